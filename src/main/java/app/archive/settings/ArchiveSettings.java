package app.archive.settings;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.meti.rtstabs.tool.app.App;

import java.io.File;

import app.base.helper.download.DownloadHelper;

/**
 * The archive settings, kept in the app's preferences: the current game, the mode and external
 * access.
 */
public class ArchiveSettings {
    public static final String CURRENT_PACKAGE_KEY = "current_package";
    public static final String ENABLED_KEY = "archive_mode";
    public static final String EXTERNAL_ACCESS_KEY = "external_access";

    public static final ArchiveSettings INSTANCE = new ArchiveSettings();

    public static ArchiveSettings getInstance() {
        return INSTANCE;
    }

    public SharedPreferences preferences() {
        return App.getInstance().getPreferences();
    }

    public String getCurrentPackage() {
        return preferences().getString(CURRENT_PACKAGE_KEY, "");
    }

    public void setCurrentPackage(String packageName) {
        preferences().edit().putString(CURRENT_PACKAGE_KEY, packageName).apply();
    }

    public boolean isEnabled() {
        return preferences().getBoolean(ENABLED_KEY, false);
    }

    public boolean isExternalAccess() {
        return preferences().getBoolean(EXTERNAL_ACCESS_KEY, false);
    }

    /**
     * The storage root under which Android/data/packageName lies.
     */
    public File getExternalRoot(String packageName) {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Whether the installed APK is the one downloaded for the package: both must be there with
     * the same size.
     */
    public boolean isArchiveMatch(String packageName, ApplicationInfo info) {
        File apk = DownloadHelper.getApkFile(packageName);
        return apk.exists() && info != null && info.sourceDir != null
                && new File(info.sourceDir).length() == apk.length();
    }
}
