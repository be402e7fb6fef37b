package app.base.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.meti.rtstabs.tool.app.App;

public class PackageUtils {

    /**
     * The installed package, or null when it is not installed.
     */
    public static PackageInfo getPackageInfo(String packageName) {
        try {
            return App.getInstance().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app's icon, or the system's default app icon when it is not installed.
     */
    public static Drawable getAppIcon(PackageInfo info) {
        PackageManager manager = App.getInstance().getPackageManager();
        return info == null || info.applicationInfo == null ? manager.getDefaultActivityIcon()
                : info.applicationInfo.loadIcon(manager);
    }
}
