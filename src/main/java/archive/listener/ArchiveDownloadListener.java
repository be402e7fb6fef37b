/*
 * A request listener that receives an ArchiveDetail in two cases: when it is first loaded and when
 * it is updated.
 */
package archive.listener;

import app.tool.base.common.core.view.photo.BaseRequestListener;
import app.tool.core.common.model.detail.ArchiveDetail;

public interface ArchiveDownloadListener extends BaseRequestListener {
    void onDetailLoaded(ArchiveDetail info);

    void onDetailUpdated(ArchiveDetail info);
}
