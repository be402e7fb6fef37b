/*
 * Signals that an upload is ready, or reports an error as text.
 */
package app.callback.archive;

public interface UploadCallback {

    void onReady();

    void onError(String error);
}
