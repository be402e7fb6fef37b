/*
 * Relays timer start and stop events to the StringIntListener set held by BaseNotifier; each event
 * carries a device id and a count. The class implements the same interface, so callers report a
 * timer event once on the shared instance and it is repeated to each subscriber with identical
 * arguments.
 */
package app.device.notifier;

import app.base.notify.BaseNotifier;
import callback.text.StringIntListener;

public class TimerEventNotifier extends BaseNotifier<StringIntListener>
        implements StringIntListener {

    public static volatile TimerEventNotifier instance;

    public static TimerEventNotifier getInstance() {
        if (instance == null) {
            // The re-check under the class lock means only one racing caller creates the notifier;
            // the volatile field publishes it to other threads.
            synchronized (TimerEventNotifier.class) {
                if (instance == null) {
                    instance = new TimerEventNotifier();
                }
            }
        }
        return instance;
    }

    @Override
    public void onTimerStarted(final String deviceId, final int timerCount) {
        // Both arguments are final because the anonymous Dispatcher captures them and passes them
        // on unchanged.
        forEachListener(listeners, new Dispatcher<StringIntListener>() {
            @Override
            public void dispatch(StringIntListener stringIntListener) {
                stringIntListener.onTimerStarted(deviceId, timerCount);
            }
        });
    }

    @Override
    public void onTimerStopped(final String deviceId, final int timerCount) {
        forEachListener(listeners, new Dispatcher<StringIntListener>() {
            @Override
            public void dispatch(StringIntListener stringIntListener) {
                stringIntListener.onTimerStopped(deviceId, timerCount);
            }
        });
    }
}
