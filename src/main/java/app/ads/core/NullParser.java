/*
 * Registered as the decoder's constructor parser; its result is always null.
 */
package app.ads.core;

import app.ads.core.parsing.ResponseDecoder;

/**
 * Parser that never produces an object.
 */
@SuppressWarnings("WeakerAccess")
public class NullParser implements ResponseDecoder.BodyParser {
    public NullParser(PayloadReader.Callback callback) {
    }

    @Override
    public Object parse(int code, int flag, byte[] source) {
        return null;
    }
}
