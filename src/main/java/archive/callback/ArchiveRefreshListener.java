/*
 * A callback with one argument-free notification, onRefresh, on top of BaseCallback.
 */
package archive.callback;

import app.tool.core.common.base.contract.view.BaseCallback;

public interface ArchiveRefreshListener extends BaseCallback {

    void onRefresh();
}
