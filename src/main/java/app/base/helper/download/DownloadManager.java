package app.base.helper.download;

import com.meti.rtstabs.tool.app.App;
import com.meti.rtstabs.tool.base.helper.download.VSDownloadFileBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.base.util.thread.ThreadPool;
import app.event.notifier.CacheEventNotifier;
import app.tool.core.common.base.data.entity.download.DownloadItem;

/**
 * Downloads game builds into storage and reports every start, progress, completion and failure
 * to CacheEventNotifier on the main thread. A download counts as running until its end is
 * reported there.
 */
public class DownloadManager {
    public static final DownloadManager INSTANCE = new DownloadManager();

    public final Map<String, VSDownloadFileBean> running = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isDownloading(String packageName, int versionCode) {
        VSDownloadFileBean bean = running.get(packageName);
        return bean != null && bean.versionCode == versionCode;
    }

    public VSDownloadFileBean getDownloadFile(String packageName) {
        return running.get(packageName);
    }

    public void download(DownloadItem item) {
        if (running.containsKey(item.packageName)) {
            return;
        }
        VSDownloadFileBean bean = new VSDownloadFileBean();
        bean.packageName = item.packageName;
        bean.url = item.url;
        bean.versionCode = item.versionCode;
        running.put(item.packageName, bean);
        CacheEventNotifier notifier = CacheEventNotifier.getInstance();
        App app = App.getInstance();
        app.runOnMainThread(() -> notifier.onStart(bean.packageName));
        ThreadPool.getExecutor().execute(() -> {
            File apk = DownloadHelper.getApkFile(bean.packageName);
            File part = new File(apk.getPath() + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(bean.url).openConnection();
                // An unknown length (-1) is kept as 0, which the game list shows as plain downloading.
                bean.contentLength = Math.max(0, connection.getContentLengthLong());
                try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    long reported = 0;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        bean.downloadedLength += count;
                        if (bean.downloadedLength - reported >= bean.contentLength / 100) {
                            reported = bean.downloadedLength;
                            long done = reported;
                            app.runOnMainThread(() -> notifier.onProgress(bean.packageName, done, bean.contentLength));
                        }
                    }
                }
                connection.disconnect();
                if (!part.renameTo(apk)) {
                    throw new java.io.IOException("cannot keep " + apk);
                }
                DownloadHelper.save(bean);
                app.runOnMainThread(() -> {
                    running.remove(bean.packageName);
                    notifier.onComplete(bean.packageName);
                });
            } catch (Exception e) {
                e.printStackTrace();
                part.delete();
                app.runOnMainThread(() -> {
                    running.remove(bean.packageName);
                    notifier.onFailure(bean.packageName);
                });
            }
        });
    }
}
