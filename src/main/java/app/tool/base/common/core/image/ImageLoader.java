/*
 * Fetches a picture on a pool thread, caches http downloads under the app's cache directory, and
 * decodes with a power-of-two sample size to bound memory. The bitmap is then set on the main
 * thread. ImageLoaderBuilder gathers the target and addresses; load tags the view with the cache
 * key, so only the latest request for a view is shown. fetch blocks on network and disk and
 * belongs on a worker thread.
 */
package app.tool.base.common.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.meti.rtstabs.tool.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import app.base.util.FileUtils;
import app.base.util.thread.ThreadPool;

/**
 * Loads pictures from a local path or an http address into image views. An http picture is kept
 * at getCachePath(url).
 */
public class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();
    public static final int MAX_SIDE = 1024;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static boolean isHttp(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Where the picture of that address is kept: the file itself for a local path.
     */
    public String getCachePath(String url) {
        if (!isHttp(url)) {
            return String.valueOf(url);
        }
        File dir = new File(App.getInstance().getCacheDir(), "images");
        dir.mkdirs();
        // The name is the hex hash of the address plus its length; a 40-character address gives a
        // name ending in _40, and the same address always maps to the same file.
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length()).getAbsolutePath();
    }

    /**
     * The picture, shrunk to at most MAX_SIDE pixels a side; an http one is downloaded first.
     */
    public Bitmap fetch(String url, String cacheKey) throws Exception {
        File file = new File(getCachePath(cacheKey));
        if (isHttp(url) && !file.exists()) {
            // Writing to a .part file and renaming it keeps a half-written download from passing
            // the exists check later; a failed copy leaves only the .part, which the next try
            // overwrites.
            File part = new File(file.getPath() + ".part");
            try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(part)) {
                FileUtils.copy(in, out, new byte[8192]);
            }
            part.renameTo(file);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: a 4000x3000 picture gives 4000, then 2000 at size 2, then 1000 at 4, which
        // stops the loop, so it decodes at about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    public static class ImageLoaderBuilder {
        public Context context;
        public String url;
        public String cacheKey;
        public int placeholder;
        public ImageView imageView;

        public ImageLoaderBuilder context(Context context) {
            this.context = context;
            return this;
        }

        public ImageLoaderBuilder url(String url) {
            this.url = url;
            return this;
        }

        public ImageLoaderBuilder cacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public ImageLoaderBuilder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public ImageLoaderBuilder into(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        /**
         * Shows the placeholder, then the picture once it is loaded off the main thread.
         */
        public void load() {
            if (placeholder != 0) {
                imageView.setImageResource(placeholder);
            }
            // The key falls back to the address, so cacheKey may be left unset.
            final String key = cacheKey == null ? url : cacheKey;
            imageView.setTag(key);
            ThreadPool.getExecutor().execute(() -> {
                Bitmap bitmap = null;
                try {
                    bitmap = getInstance().fetch(url, key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                App.getInstance().runOnMainThread(() -> {
                    // A recycled view gets a new tag from a later load, so an older result is
                    // dropped instead of covering the newer picture; a failed fetch leaves the
                    // placeholder or whatever was shown.
                    if (result != null && key.equals(imageView.getTag())) {
                        imageView.setImageBitmap(result);
                    }
                });
            });
        }
    }
}
