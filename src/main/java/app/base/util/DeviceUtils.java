package app.base.util;

import android.os.Build;

public class DeviceUtils {

    /**
     * True from Android 11 on, where other apps' Android/data folders are closed to plain file
     * access and are reached through the document tree.
     */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * True where a document can be addressed inside a granted tree (Android 7 on).
     */
    public static boolean supportsDocumentUri() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
