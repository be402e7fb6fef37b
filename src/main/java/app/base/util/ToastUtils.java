package app.base.util;

import android.widget.Toast;

import com.meti.rtstabs.tool.app.App;

public class ToastUtils {
    public static volatile ToastUtils instance;

    public static ToastUtils getInstance() {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                if (instance == null) {
                    instance = new ToastUtils();
                }
            }
        }
        return instance;
    }

    public void showToast(int resId) {
        showText(App.getInstance().getString(resId));
    }

    /**
     * Shows the text on the main thread, whichever thread asks.
     */
    public void showText(String text) {
        App.getInstance().runOnMainThread(() -> Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show());
    }
}
