// Stand-in for the ad SDK's stored setting record (not served): an id and string values, kept as
// JSON bytes.
package app.ads.core.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigSetting {
    public final String id;
    public final Map<String, String> values = new LinkedHashMap<>();

    public ConfigSetting(String id) {
        this.id = id;
    }

    public ConfigSetting(byte[] body) {
        JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        this.id = json.get("id").getAsString();
        for (Map.Entry<String, com.google.gson.JsonElement> e : json.getAsJsonObject("values").entrySet()) {
            values.put(e.getKey(), e.getValue().getAsString());
        }
    }

    public void put(String key, Object value) {
        values.put(key, String.valueOf(value));
    }

    public byte[] toBytes() {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        JsonObject map = new JsonObject();
        for (Map.Entry<String, String> e : values.entrySet()) {
            map.addProperty(e.getKey(), e.getValue());
        }
        json.add("values", map);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
