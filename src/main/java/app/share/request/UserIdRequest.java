package app.share.request;

import com.meti.rtstabs.tool.app.App;

import app.base.network.request.ObjectRequest;
import app.model.common.UserId;

public class UserIdRequest
        extends ObjectRequest<UserId> {

    /**
     * deviceCode is read once here. Caching and login follow the base defaults.
     */
    public UserIdRequest() {
        params.deviceCode = App.getInstance().getDeviceId();
    }

    @Override
    public String getApiName() {
        return "v3.user.getUserIdByDid";
    }
}
