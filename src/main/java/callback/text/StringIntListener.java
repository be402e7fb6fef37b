package callback.text;

/**
 * Timer start and stop reports both carry the device id and timer count they belong to.
 */
public interface StringIntListener {
    void onTimerStarted(String deviceId, int timerCount);

    void onTimerStopped(String deviceId, int timerCount);
}
