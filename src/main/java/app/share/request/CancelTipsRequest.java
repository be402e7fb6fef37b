package app.share.request;

import app.base.data.param.RequestParams;
import app.base.network.request.ObjectRequest;

public class CancelTipsRequest
        extends ObjectRequest<Boolean> {

    /**
     * Unlike OfflineTipsRequest, deviceId comes from the caller. The local alias writes into this
     * request's own params.
     */
    public CancelTipsRequest(String deviceId) {
        RequestParams params = this.params;
        params.deviceId = deviceId;
        params.platform = "46";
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
        return "v3.toolUserOfflineTips.cancelTips";
    }
}
