/*
 * Asks the server to cancel offline tips for the device id given to the constructor, with platform
 * fixed, and reports false for caching and login.
 */
package app.share.request;

import app.base.network.request.ObjectRequest;

public class CancelTipsRequest
        extends ObjectRequest<Boolean> {

    /**
     * Unlike OfflineTipsRequest, deviceId comes from the caller.
     */
    public CancelTipsRequest(String deviceId) {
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
