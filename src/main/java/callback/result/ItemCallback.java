/*
 * Hands a selected DownloadItem to its single method, onItemSelect.
 */
package callback.result;

import app.tool.core.common.base.data.entity.download.DownloadItem;

public interface ItemCallback {
    void onItemSelect(DownloadItem item);

}
