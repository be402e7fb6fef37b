/*
 * One shared Gson behind a static INSTANCE, so every caller converts objects to and from JSON with
 * the same settings.
 */
package app.tool.core.common.base.util;

import com.google.gson.Gson;

public class GsonManager {
    public static final GsonManager INSTANCE = new GsonManager();

    public final Gson gson = new Gson();

    public static GsonManager getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
