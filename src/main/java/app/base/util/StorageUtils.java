package app.base.util;

import android.content.Context;
import android.os.Environment;

import com.meti.rtstabs.tool.app.App;

import java.io.File;

public class StorageUtils {

    /**
     * The local file of a downloaded archive.
     */
    public static File toFile(String fileName) {
        return new File(App.getInstance().getExternalFilesDir("archive"), fileName);
    }

    /**
     * The public pictures folder, or "" when external storage is not mounted.
     */
    public static String getPictureDir(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
