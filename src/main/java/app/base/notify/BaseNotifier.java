package app.base.notify;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps listeners and relays each event to every one of them.
 */
public class BaseNotifier<T> {
    public final List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public void forEachListener(List<T> listeners, Dispatcher<T> dispatcher) {
        for (T listener : listeners) {
            dispatcher.dispatch(listener);
        }
    }

    public interface Dispatcher<T> {
        void dispatch(T listener);
    }
}
