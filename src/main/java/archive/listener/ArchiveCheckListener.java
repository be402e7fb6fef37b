/*
 * A listener for ArchiveDetail results that also receives DownloadCallback calls and a separate
 * package-name report through onPackage.
 */
package archive.listener;

import app.tool.core.common.base.contract.view.BaseListener;
import app.callback.archive.DownloadCallback;
import app.tool.core.common.model.detail.ArchiveDetail;

public interface ArchiveCheckListener extends BaseListener<ArchiveDetail>, DownloadCallback {

    void onPackage(String packageName);
}
