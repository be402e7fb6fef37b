/*
 * Calls the downloadShare API for one share id with a fixed downloadType and expects a String
 * result.
 */
package app.share.request;

import app.base.network.request.ObjectRequest;
import app.user.session.UserSession;

public class DownloadShareRequest
        extends ObjectRequest<String> {

    public DownloadShareRequest() {
        // Defaults the device id to the session user id at construction; setDeviceId can replace
        // it afterwards.
        params.deviceId = UserSession.getInstance().getUserId();
        params.downloadType = "8";
    }

    public void setShareId(String archiveId) {
        params.shareId = archiveId;
    }

    public void setDeviceId(String uuid) {
        this.params.deviceId = uuid;
    }

    @Override
    public String getApiName() {
        return "v4.archiveShare.downloadShare";
    }
}
