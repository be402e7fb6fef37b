/*
 * Rebroadcasts UploadCallback events to every callback registered with BaseNotifier: a no-argument
 * ready signal and an error message. The notifier is itself an UploadCallback that upstream code
 * can call, and one instance is shared through getInstance.
 */
package app.event.notifier;

import app.base.notify.BaseNotifier;
import app.callback.archive.UploadCallback;

public class AppStateNotifier extends BaseNotifier<UploadCallback>
        implements UploadCallback {

    public static volatile AppStateNotifier instance;

    public static AppStateNotifier getInstance() {
        if (instance == null) {
            // Checked again under the lock, so a caller that waited here does not build a second
            // instance.
            synchronized (AppStateNotifier.class) {
                if (instance == null) {
                    instance = new AppStateNotifier();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReady() {
        forEachListener(listeners, new Dispatcher<UploadCallback>() {
            @Override
            public void dispatch(UploadCallback uploadCallback) {
                uploadCallback.onReady();
            }
        });
    }

    @Override
    public void onError(final String errorMessage) {
        // The message string is captured by the dispatcher and handed unchanged to each callback.
        forEachListener(listeners, new Dispatcher<UploadCallback>() {
            @Override
            public void dispatch(UploadCallback uploadCallback) {
                uploadCallback.onError(errorMessage);
            }
        });
    }
}
