/*
 * Fans device connect and remove events out to every StringListener registered with BaseNotifier.
 * The class also implements StringListener, so a producer calls the one shared instance as if it
 * were a single listener, and each call is relayed with the same device id. getInstance creates
 * that shared object on first use.
 */
package app.device.notifier;

import app.base.notify.BaseNotifier;
import callback.text.StringListener;

public class DeviceEventNotifier extends BaseNotifier<StringListener>
        implements StringListener {
    public static volatile DeviceEventNotifier instance;

    public static DeviceEventNotifier getInstance() {
        if (instance == null) {
            // The second null check runs under the class lock, so when several callers race only
            // the first constructs the notifier; volatile lets other threads see the finished
            // reference.
            synchronized (DeviceEventNotifier.class) {
                if (instance == null) {
                    instance = new DeviceEventNotifier();
                }
            }
        }
        return instance;
    }

    @Override
    public void notifyDeviceConnected(final String deviceId) {
        // The id is final so the anonymous Dispatcher can capture it; forEachListener receives the
        // inherited listeners field together with this dispatcher.
        forEachListener(listeners, new Dispatcher<StringListener>() {
            @Override
            public void dispatch(StringListener stringListener) {
                stringListener.notifyDeviceConnected(deviceId);
            }
        });
    }

    @Override
    public void notifyDeviceRemoved(final String deviceId) {
        forEachListener(listeners, new Dispatcher<StringListener>() {
            @Override
            public void dispatch(StringListener stringListener) {
                stringListener.notifyDeviceRemoved(deviceId);
            }
        });
    }
}
