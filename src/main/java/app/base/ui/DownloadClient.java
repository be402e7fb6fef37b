package app.base.ui;

import com.meti.rtstabs.tool.app.App;

import java.net.HttpURLConnection;
import java.net.URL;

import app.base.net.callback.DownloadListener;
import app.base.util.StringUtils;
import app.base.util.thread.ThreadPool;

/**
 * Fetches a text file off the main thread and hands it on on the main thread.
 */
public class DownloadClient {

    public static void download(String url, DownloadListener listener) {
        ThreadPool.getExecutor().execute(() -> {
            String text = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    text = StringUtils.readString(connection.getInputStream());
                }
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String data = text;
            App.getInstance().runOnMainThread(() -> {
                if (data == null) {
                    listener.onFail();
                    return;
                }
                try {
                    listener.onSuccess(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
    }
}
