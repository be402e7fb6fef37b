/*
 * Contract for a component that takes an ArchiveDetail through update checking, downloading,
 * installing and syncing, and reports whether it is ready or busy.
 */
package app.callback.archive;

import android.content.Context;

import app.tool.core.common.model.detail.ArchiveDetail;
import app.install.listener.OnInstalledListener;

public interface ArchiveController {

    void init();

    boolean isReady();

    boolean isRunning();

    void release(Context context);

    void checkUpdate(Context context, ArchiveDetail archive);

    void startDownload(Context context, ArchiveDetail archive);

    void startInstall(ArchiveDetail archive, OnInstalledListener onInstalledListener);

    void startSync(Context context, ArchiveDetail archive);
}
