/*
 * Stand-in for the image compressor library that ArchiveFileLoader calls under its shrunk names;
 * no registry serves that library. n(Context) starts a request, o(File) is the source, l(int) the
 * size in KB at or below which the source is handed back as it is, w(String) the output folder,
 * t(g_2) the listener; m() shrinks the picture into a JPEG off the main thread and reports on the
 * main thread.
 */
package h.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class f {
    public static final int MAX_SIDE = 1280;
    public static final int QUALITY = 60;

    public Context context;
    public File source;
    public int ignoreKb = 100;
    public String targetDir;
    public g_2 listener;

    public static f n(Context context) {
        f request = new f();
        request.context = context;
        return request;
    }

    public f o(File source) {
        this.source = source;
        return this;
    }

    public f l(int ignoreKb) {
        this.ignoreKb = ignoreKb;
        return this;
    }

    public f w(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public f t(g_2 listener) {
        this.listener = listener;
        return this;
    }

    public void m() {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        new Thread(() -> {
            try {
                File result = compress();
                main.post(() -> listener.a(result));
            } catch (Throwable throwable) {
                main.post(() -> listener.b(throwable));
            }
        }).start();
    }

    public File compress() throws IOException {
        if (!source.isFile()) {
            throw new FileNotFoundException(source.getPath());
        }
        if (source.length() <= ignoreKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        File dir = new File(targetDir);
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + source.getName().hashCode() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        }
        bitmap.recycle();
        return out;
    }
}
