/*
 * Resolves a UserIdBean from the device code, which the constructor reads once from the App
 * singleton.
 */
package app.share.request;

import com.meti.rtstabs.tool.app.App;

import app.base.network.request.ObjectRequest;
import app.bean.user.UserIdBean;

public class UserIdRequest
        extends ObjectRequest<UserIdBean> {

    public UserIdRequest() {
        params.deviceCode = App.getInstance().getDeviceCode();
    }

    @Override
    public String getApiName() {
        return "v3.user.getUserIdByDid";
    }
}
