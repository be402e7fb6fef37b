/*
 * A view contract for a download list. It shows DownloadItem lists with a next-version flag,
 * single items and DownloadInfo, and it switches between loading, error and empty states.
 */
package archive.view;

import app.tool.core.common.base.contract.view.BaseView;
import app.tool.core.common.base.data.entity.download.DownloadInfo;
import app.tool.core.common.base.data.entity.download.DownloadItem;

import java.util.List;

public interface ArchiveView extends BaseView {
    void showItems(List<DownloadItem> list, boolean hasNextVersion);

    void setEmpty(boolean isEmpty);

    void showItem(DownloadItem item);

    void showInfo(DownloadInfo info);

    void showLoading();

    void hideLoading();

    void showError();

    void showEmpty();
}
