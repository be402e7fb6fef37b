/*
 * Checks that each singleton notifier forwards its event methods, with their arguments, to every
 * registered listener, and stops calling a listener once it has been removed. The generic helper
 * relays builds two dynamic proxies of the listener interface. Each proxy logs its index, the
 * method name and the arguments to a shared list. The helper fires the event, removes one
 * listener, fires it again and compares the log. Because the notifiers are shared singletons,
 * relays removes both proxies at the end, so each later call starts without listeners left over
 * from an earlier one.
 */
package app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.base.notify.BaseNotifier;
import app.callback.archive.DownloadCallback;
import app.callback.archive.FinishCallback;
import app.callback.archive.UploadCallback;
import app.device.notifier.DeviceEventNotifier;
import app.device.notifier.TimerEventNotifier;
import app.event.dispatch.ActionBroadcaster;
import app.event.notifier.AppStateNotifier;
import app.event.notifier.CacheEventNotifier;
import archive.content.ArchiveNotifier;
import callback.action.ResultListener;
import callback.text.StringIntListener;
import callback.text.StringListener;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotifierTest {

    /**
     * Two listeners hear the event with its arguments; after one is removed, only the other does.
     */
    @SuppressWarnings("unchecked")
    public static <T, N extends BaseNotifier<T>> void relays(N notifier, Class<T> type, Consumer<N> event, String expected) {
        List<String> heard = new ArrayList<>();
        // The cast is unchecked; the array is only read back as T inside this method, so erasure
        // keeps it from failing.
        T[] listeners = (T[]) new Object[2];
        for (int i = 0; i < 2; i++) {
            int index = i;
            listeners[i] = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
                // Object methods are answered by identity instead of being logged, so an equals or
                // hashCode call the notifier makes while adding or removing adds nothing to heard.
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? (Object) (proxy == args[0]) : System.identityHashCode(proxy);
                }
                // Example: listener 1 hearing onTimerStarted("d2", 3) adds "1onTimerStarted[d2,
                // 3]"; a method without arguments has null args and adds only the index and name,
                // such as "0onReady".
                heard.add(index + method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                return null;
            });
            notifier.addListener(listeners[i]);
        }
        event.accept(notifier);
        // The expected order makes listener 0 heard before listener 1, so the notifier must call
        // listeners in the order they were added.
        assertEquals(List.of("0" + expected, "1" + expected), heard);
        notifier.removeListener(listeners[0]);
        event.accept(notifier);
        // After listener 0 is removed, the second event may append only one entry, from listener
        // 1.
        assertEquals(List.of("0" + expected, "1" + expected, "1" + expected), heard);
        notifier.removeListener(listeners[1]);
    }

    @Test
    public void everyNotifierRelaysToAllItsListenersUntilRemoved() {
        // Every event gets fresh proxies; one notifier can be checked several times because relays
        // leaves it without its own proxies afterwards.
        relays(DeviceEventNotifier.getInstance(), StringListener.class, n -> n.notifyDeviceConnected("d1"), "notifyDeviceConnected[d1]");
        relays(DeviceEventNotifier.getInstance(), StringListener.class, n -> n.notifyDeviceRemoved("d1"), "notifyDeviceRemoved[d1]");
        relays(TimerEventNotifier.getInstance(), StringIntListener.class, n -> n.onTimerStarted("d2", 3), "onTimerStarted[d2, 3]");
        relays(TimerEventNotifier.getInstance(), StringIntListener.class, n -> n.onTimerStopped("d2", 4), "onTimerStopped[d2, 4]");
        relays(AppStateNotifier.getInstance(), UploadCallback.class, AppStateNotifier::onReady, "onReady");
        relays(AppStateNotifier.getInstance(), UploadCallback.class, n -> n.onError("k"), "onError[k]");
        relays(CacheEventNotifier.getInstance(), DownloadCallback.class, n -> n.onStart("p"), "onStart[p]");
        relays(CacheEventNotifier.getInstance(), DownloadCallback.class, n -> n.onProgress("p", 512, 2048), "onProgress[p, 512, 2048]");
        relays(CacheEventNotifier.getInstance(), DownloadCallback.class, n -> n.onComplete("p"), "onComplete[p]");
        relays(CacheEventNotifier.getInstance(), DownloadCallback.class, n -> n.onFailure("p"), "onFailure[p]");
        relays(ActionBroadcaster.getInstance(), ResultListener.class, ActionBroadcaster::onSuccess, "onSuccess");
        relays(ActionBroadcaster.getInstance(), ResultListener.class, ActionBroadcaster::onFail, "onFail");
        relays(ArchiveNotifier.getInstance(), FinishCallback.class, n -> n.onFinished("p", true), "onFinished[p, true]");
    }
}
