/*
 * Application that registers itself as the shared instance when created and offers a main-thread
 * handler, its private preferences and a stable device id. getInstance and runOnMainThread need
 * onCreate to have run first.
 */
package com.meti.rtstabs.tool.app;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.meti.rtstabs.tool.base.app.BaseApplication;

import java.util.UUID;

public class App extends BaseApplication {
    public static final String DEVICE_CODE_KEY = "deviceCode";

    public Handler mainHandler;

    public static App getInstance() {
        return (App) instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so getInstance returns this App from then on.
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The preferences file is named after the package and is private to the app.
     */
    public SharedPreferences getPreferences() {
        return getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    /**
     * The device's Android id, or where there is none, a random id kept in the preferences.
     */
    public String getDeviceCode() {
        String code = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The stored value is reused on later calls, so the fallback id stays the same across
        // launches.
        if (TextUtils.isEmpty(code)) {
            code = getPreferences().getString(DEVICE_CODE_KEY, "");
            if (TextUtils.isEmpty(code)) {
                code = UUID.randomUUID().toString();
                // apply writes in the background, but the in-memory preferences hold the value at
                // once, so a call right after gets the same id.
                getPreferences().edit().putString(DEVICE_CODE_KEY, code).apply();
            }
        }
        return code;
    }

    public void runOnMainThread(Runnable runnable) {
        // The runnable runs later on the main looper, even when posted from the main thread.
        mainHandler.post(runnable);
    }
}
