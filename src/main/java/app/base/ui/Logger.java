package app.base.ui;

import android.util.Log;

public class Logger {

    public static void log(String tag, String... parts) {
        Log.d(tag, String.join(" ", parts));
    }
}
