// Stand-in for the ad SDK's payload decoder (not served): hands a stored record to the parser
// registered for its leading byte, the record's kind.
package app.ads.core.parsing;

import java.util.HashMap;
import java.util.Map;

public class ResponseDecoder {
    public interface BodyParser {
        Object parse(int code, int flag, byte[] payload);
    }

    private final Map<Integer, BodyParser> parsers = new HashMap<>();
    private final BodyParser fallback;

    public ResponseDecoder(BodyParser fallback) {
        this.fallback = fallback;
    }

    public ResponseDecoder register(int kind, BodyParser parser) {
        parsers.put(kind, parser);
        return this;
    }

    public Object decode(byte[] record) {
        if (record == null || record.length == 0) {
            return null;
        }
        BodyParser parser = parsers.get((int) record[0]);
        return (parser != null ? parser : fallback).parse(record[0], record.length, record);
    }
}
