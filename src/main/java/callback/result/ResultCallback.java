/*
 * Receives download clicks on a DownloadItem and each item's binding to a GameItemViewHolder.
 */
package callback.result;

import app.tool.core.common.base.data.entity.download.DownloadItem;
import app.game.list.GameItemViewHolder;

public interface ResultCallback {
    void onDownloadClick(DownloadItem item);

    void onItemBound(DownloadItem item, GameItemViewHolder holder);

}
