/*
 * Queries offline tips for the current session user, whose id is read once in the constructor,
 * with platform fixed. Caching and login both report false.
 */
package app.share.request;

import app.base.network.request.ObjectRequest;
import app.user.session.UserSession;

public class OfflineTipsRequest
        extends ObjectRequest<Boolean> {

    public OfflineTipsRequest() {
        params.deviceId = UserSession.getInstance().getUserId();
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
        return "v3.toolUserOfflineTips.queryByToolIdWithUserId";
    }
}
