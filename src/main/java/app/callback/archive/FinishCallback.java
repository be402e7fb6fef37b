/*
 * Told when a named archive finishes, with a flag saying whether to notify.
 */
package app.callback.archive;

public interface FinishCallback {

    void onFinished(String archiveName, boolean notify);
}
