/*
 * Declares a callback marker type that adds nothing to BaseCallback.
 */
package archive.callback;

import app.tool.core.common.base.contract.view.BaseCallback;

public interface ArchiveCallbackBase extends BaseCallback {

}
