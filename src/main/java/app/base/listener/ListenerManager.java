package app.base.listener;

import java.util.List;

import app.base.notify.BaseNotifier;

/**
 * A notifier whose events are actions called on each listener.
 */
public class ListenerManager<T> extends BaseNotifier<T> {

    public void dispatch(List<T> listeners, Action<T> action) {
        forEachListener(listeners, action::call);
    }

    public interface Action<T> {
        void call(T listener);
    }
}
