// Stand-in for the ad SDK's placement (not served): read from its config JSON or from a stored
// record (leading kind byte, then the JSON).
package app.ads.core.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Set;

public class Placement {
    public JsonObject json;
    public String placementId;
    public boolean incentivized;

    private Placement() {
    }

    public Placement(JsonObject json) {
        this.json = json;
        for (String key : getKeys()) {
            handleKey(key);
        }
    }

    public static Placement parse(byte[] record) {
        if (record == null || record.length < 2) {
            return null;
        }
        Placement placement = new Placement();
        placement.json = JsonParser.parseString(
                new String(record, 1, record.length - 1, StandardCharsets.UTF_8)).getAsJsonObject();
        return placement;
    }

    public Set<String> getKeys() {
        return json.keySet();
    }

    /** Takes the value of one key of the JSON into its field. */
    public void handleKey(String key) {
        if ("reference_id".equals(key)) {
            placementId = json.get(key).getAsString();
        } else if ("is_incentivized".equals(key)) {
            incentivized = json.get(key).getAsBoolean();
        }
    }

    public byte[] toBytes() {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
