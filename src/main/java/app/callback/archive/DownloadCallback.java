/*
 * Receives a named file's download start, progress counts, completion or failure.
 */
package app.callback.archive;

public interface DownloadCallback {

    void onStart(String filename);

    void onProgress(String filename, long count, long size);

    void onComplete(String filename);

    void onFailure(String filename);
}
