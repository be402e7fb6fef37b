/*
 * A lazily created shared notifier that implements FinishCallback itself and forwards each
 * onFinished event to the listeners registered with the Notifier base.
 */
package archive.content;

import app.base.notify.Notifier;
import app.callback.archive.FinishCallback;

/**
 * 游戏模组通知类
 */
public class ArchiveNotifier extends Notifier<FinishCallback> implements FinishCallback {

    public static volatile ArchiveNotifier INSTANCE;

    /**
     * Double-checked locking; the volatile INSTANCE makes the fully built object visible to other
     * threads.
     */
    public static final ArchiveNotifier getInstance() {
        if (INSTANCE == null) {
            synchronized (ArchiveNotifier.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ArchiveNotifier();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onFinished(String packageName, boolean install) {
        // packageName and install pass unchanged to each listener through the base class dispatch.
        dispatch(TAG, new Listener<FinishCallback>() {
            @Override
            public void onEvent(FinishCallback listener) {
                listener.onFinished(packageName, install);
            }
        });
    }

}
