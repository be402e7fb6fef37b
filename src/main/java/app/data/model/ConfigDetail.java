package app.data.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The settings of a downloaded config: the keys of a JSON object, or the key=value lines of plain
 * text.
 */
public class ConfigDetail extends DownloadedConfig {
    public Map<String, String> values = new HashMap<>();

    public void parseJson(JSONObject object) {
        raw = object.toString();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, object.optString(key));
        }
    }

    public void parseRaw(String text) {
        raw = text;
        for (String line : text.split("\n")) {
            int index = line.indexOf('=');
            if (index > 0) {
                values.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
            }
        }
    }
}
