/*
 * Signals that an operation succeeded or was cancelled, carrying no data.
 */
package app.callback.archive;

public interface VoidCallback {

    void onSuccess();

    void onCancel();
}
