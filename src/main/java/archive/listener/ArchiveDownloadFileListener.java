/*
 * A listener typed on ArchiveDownloadFileBean, plus one success-or-failure report through
 * onResult.
 */
package archive.listener;

import com.meti.rtstabs.tool.bean.archive.ArchiveDownloadFileBean;

import app.tool.core.common.base.contract.view.BaseListener;

public interface ArchiveDownloadFileListener extends BaseListener<ArchiveDownloadFileBean> {
    void onResult(boolean isSuccess);
}
