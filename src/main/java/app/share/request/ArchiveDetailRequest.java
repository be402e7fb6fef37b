/*
 * Fetches one ArchiveDetail by share id. setShareId is the only way to set that key, and the
 * request reports false for both caching and login.
 */
package app.share.request;

import app.base.network.request.ObjectRequest;
import app.tool.core.common.model.detail.ArchiveDetail;

public class ArchiveDetailRequest
        extends ObjectRequest<ArchiveDetail> {

    public void setShareId(String shareId) {
        params.shareId = shareId;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public String getApiName() {
        return "v4.archiveShare.detail4commonTool";
    }
}
