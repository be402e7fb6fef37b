/*
 * A DownloadItem listener that also receives a text string through onText.
 */
package text.listener;

import app.tool.core.common.base.contract.view.BaseListener;
import app.tool.core.common.base.data.entity.download.DownloadItem;

public interface StringCallback extends BaseListener<DownloadItem> {
    void onText(String text);
}
