/*
 * Broadcasts a package-keyed DownloadCallback lifecycle (start, progress, completion and failure)
 * to every DownloadCallback registered with BaseNotifier. The class implements DownloadCallback
 * too, so a single producer reports to the shared instance from getInstance and each event is
 * forwarded with its arguments intact. The notifier keeps no state and imposes no order among the
 * four events.
 */
package app.event.notifier;

import app.base.notify.BaseNotifier;
import app.callback.archive.DownloadCallback;

public class CacheEventNotifier extends BaseNotifier<DownloadCallback>
        implements DownloadCallback {

    public static volatile CacheEventNotifier instance;

    public static CacheEventNotifier getInstance() {
        if (instance == null) {
            // The second check under the class lock limits construction to the first racing
            // caller.
            synchronized (CacheEventNotifier.class) {
                if (instance == null) {
                    instance = new CacheEventNotifier();
                }
            }
        }
        return instance;
    }

    @Override
    public void onStart(final String packageName) {
        forEachListener(listeners, new Dispatcher<DownloadCallback>() {
            @Override
            public void dispatch(DownloadCallback downloadCallback) {
                downloadCallback.onStart(packageName);
            }
        });
    }

    @Override
    public void onProgress(final String packageName, final long totalSize, final long existSize) {
        // The sizes pass through unchecked and are not turned into a ratio here. A listener that
        // computes one, for example 250 of 1000 as 25%, handles a zero total itself.
        forEachListener(listeners, new Dispatcher<DownloadCallback>() {
            @Override
            public void dispatch(DownloadCallback downloadCallback) {
                downloadCallback.onProgress(packageName, totalSize, existSize);
            }
        });
    }

    @Override
    public void onComplete(final String packageName) {
        forEachListener(listeners, new Dispatcher<DownloadCallback>() {
            @Override
            public void dispatch(DownloadCallback downloadCallback) {
                downloadCallback.onComplete(packageName);
            }
        });
    }

    @Override
    public void onFailure(final String packageName) {
        forEachListener(listeners, new Dispatcher<DownloadCallback>() {
            @Override
            public void dispatch(DownloadCallback downloadCallback) {
                downloadCallback.onFailure(packageName);
            }
        });
    }
}
