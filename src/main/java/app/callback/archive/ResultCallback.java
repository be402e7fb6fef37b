/*
 * Generic callback that signals a start, then delivers archive info with a typed result.
 */
package app.callback.archive;

import app.data.info.ArchiveInfo;
import app.bean.archive.ArchiveResult;

public interface ResultCallback<T extends ArchiveResult> {

    void onStarted();

    void onResult(ArchiveInfo info, T result);
}
