/*
 * Process-wide fan-out point: it is itself a ResultListener, and each success or failure it
 * receives is forwarded to every listener registered with its ListenerManager base through
 * dispatch.
 */
package app.event.dispatch;

import app.base.listener.ListenerManager;
import callback.action.ResultListener;

public class ActionBroadcaster extends ListenerManager<ResultListener>
        implements ResultListener {

    public static volatile ActionBroadcaster instance;

    /**
     * Double-checked locking: volatile publishes the fully built instance to other threads, and
     * the lock means getInstance creates only one.
     */
    public static final ActionBroadcaster getInstance() {
        if (instance == null) {
            synchronized (ActionBroadcaster.class) {
                if (instance == null) {
                    instance = new ActionBroadcaster();
                }
            }
        }

        return instance;
    }

    @Override
    public void onFail() {
        dispatch(listeners, new Action<ResultListener>() {
            @Override
            public void call(ResultListener l) {
                l.onFail();
            }
        });
    }

    @Override
    public void onSuccess() {
        dispatch(listeners, new Action<ResultListener>() {
            @Override
            public void call(ResultListener l) {
                l.onSuccess();
            }
        });
    }
}
