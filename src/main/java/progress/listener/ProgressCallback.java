/*
 * Receives integer progress values and a finish signal.
 */
package progress.listener;

import app.tool.core.common.base.contract.view.BaseCallback;

public interface ProgressCallback extends BaseCallback {
    void onProgress(int progress);

    void onFinish();
}
