/*
 * Binds BaseListener to ArchiveInfo without adding any further methods.
 */
package archive.listener;

import app.tool.core.common.base.contract.view.BaseListener;
import app.data.info.ArchiveInfo;

public interface ArchiveInfoListener extends BaseListener<ArchiveInfo> {
}
