package app.base.network.request;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.meti.rtstabs.tool.R;
import com.meti.rtstabs.tool.app.App;

import org.json.JSONArray;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.base.AppConstants;
import app.base.data.param.RequestParams;
import app.base.http.response.SimpleResponse;
import app.base.net.callback.RequestCallback;
import app.base.util.StringUtils;
import app.base.util.thread.ThreadPool;
import app.user.session.UserSession;

/**
 * A call to the server whose answer is one T. It posts its API name and params as JSON to the
 * server address setting and hands the answer's data to its callback on the main thread.
 */
public abstract class ObjectRequest<T> {
    public static final String CACHE_NAME = "request_cache";
    public static final Gson GSON = new GsonBuilder().registerTypeHierarchyAdapter(JSONArray.class,
            (JsonSerializer<JSONArray>) (array, type, context) -> JsonParser.parseString(array.toString())).create();

    public RequestParams params = new RequestParams();
    public Activity activity;
    public RequestCallback<T> callback;

    public abstract String getApiName();

    public boolean isCacheable() {
        return true;
    }

    public boolean isLoginRequired() {
        return true;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * The type of the answer's data: the request's type argument.
     */
    public Type getDataType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public JsonObject buildBody() {
        JsonObject body = GSON.toJsonTree(params).getAsJsonObject();
        body.addProperty("api", getApiName());
        body.addProperty("appVersionCode", AppConstants.VERSION_CODE);
        body.addProperty("appVersionName", AppConstants.VERSION_NAME);
        if (isLoginRequired()) {
            body.addProperty("userId", UserSession.getInstance().getUserId());
            body.addProperty("token", UserSession.getInstance().getToken());
        }
        return body;
    }

    /**
     * Sends the request on a worker thread. With no answer, a cacheable request hands on the last
     * good answer to the same body.
     */
    public void execute() {
        final String body = buildBody().toString();
        ThreadPool.getExecutor().execute(() -> {
            SharedPreferences cache = App.getInstance().getSharedPreferences(CACHE_NAME, 0);
            String answer = null;
            String error = null;
            try {
                answer = post(body);
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
                if (isCacheable()) {
                    answer = cache.getString(body, null);
                }
            }
            SimpleResponse<T> response = null;
            if (answer != null) {
                try {
                    response = GSON.fromJson(answer, TypeToken.getParameterized(SimpleResponse.class, getDataType()).getType());
                } catch (Exception e) {
                    error = "bad answer: " + e.getMessage();
                }
            }
            if (response == null) {
                response = new SimpleResponse<>();
                response.code = -1;
                response.msg = error;
            } else if (response.code == 0 && error == null && isCacheable()) {
                cache.edit().putString(body, answer).apply();
            }
            deliver(response);
        });
    }

    public void deliver(SimpleResponse<T> response) {
        App.getInstance().runOnMainThread(() -> {
            if (callback == null || (activity != null && (activity.isFinishing() || activity.isDestroyed()))) {
                return;
            }
            if (response.code == 0) {
                callback.onSuccess(response);
            } else {
                callback.onFail(response);
            }
        });
    }

    public static String post(String body) throws Exception {
        String server = App.getInstance().getString(R.string.server_url);
        HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try {
            return StringUtils.readString(in);
        } finally {
            connection.disconnect();
        }
    }
}
