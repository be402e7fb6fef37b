package app.base.net.callback;

public interface DownloadListener {

    void onFail();

    void onSuccess(String data) throws Exception;
}
