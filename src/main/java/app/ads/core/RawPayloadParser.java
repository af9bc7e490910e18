/*
 * Turns a raw record into a RawPayload without its leading kind byte; a null or empty payload
 * gives null.
 */
package app.ads.core;

import app.ads.core.model.RawPayload;
import app.ads.core.parsing.ResponseDecoder;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public class RawPayloadParser implements ResponseDecoder.BodyParser {

    public RawPayloadParser(PayloadReader.Callback callback) {
    }

    @Override
    public Object parse(int code, int flag, byte[] payload) {
        return payload != null && payload.length > 0
                ? new RawPayload(Arrays.copyOfRange(payload, 1, payload.length)) : null;
    }
}
