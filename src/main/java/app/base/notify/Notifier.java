package app.base.notify;

import android.util.Log;

/**
 * A notifier whose events are logged under its TAG.
 */
public class Notifier<T> extends BaseNotifier<T> {
    public final String TAG = getClass().getSimpleName();

    public void dispatch(String tag, Listener<T> listener) {
        Log.d(tag, "dispatch to " + listeners.size());
        forEachListener(listeners, listener::onEvent);
    }

    public interface Listener<T> {
        void onEvent(T listener);
    }
}
