/*
 * Parses a placement record with Placement.parse and then calls handleKey for each of its keys. A
 * null result is returned as is.
 */
package app.ads.core;

import app.ads.core.model.Placement;
import app.ads.core.parsing.ResponseDecoder;

@SuppressWarnings("WeakerAccess")
public class PlacementParser implements ResponseDecoder.BodyParser {

    public PlacementParser(PayloadReader.Callback callback) {
    }

    @Override
    public Object parse(int code, int flag, byte[] payload) {
        Placement asset = Placement.parse(payload);
        if (null != asset) {
            for (String key : asset.getKeys()) {
                asset.handleKey(key);
            }
        }
        return asset;
    }
}
