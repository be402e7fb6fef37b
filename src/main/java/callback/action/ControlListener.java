/*
 * Receives five control events: start, pause, resume, stop and cancel.
 */
package callback.action;

public interface ControlListener {
    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onCancel();
}
