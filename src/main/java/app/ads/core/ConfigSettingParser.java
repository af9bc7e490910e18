/*
 * Turns a stored setting record into a ConfigSetting, dropping the leading kind byte; a null or
 * empty payload gives null.
 */
package app.ads.core;

import app.ads.core.model.ConfigSetting;
import app.ads.core.parsing.ResponseDecoder;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public class ConfigSettingParser implements ResponseDecoder.BodyParser {

    public ConfigSettingParser(PayloadReader.Callback callback) {
    }

    @Override
    public Object parse(int code, int flag, byte[] payload) {
        // For example, a 5-byte record gives a 4-byte body. A 1-byte record gives an empty body.
        return payload != null && payload.length > 0
                ? new ConfigSetting(Arrays.copyOfRange(payload, 1, payload.length)) : null;
    }
}
