/*
 * Collects the fields for publishing a downloaded archive as a share. The constructor presets
 * platform and device id, and callers fill in the rest through the setters before the request is
 * sent under the API name from getApiName.
 */
package app.share.request;

import app.base.network.request.ObjectRequest;
import app.tool.core.common.base.data.entity.download.DownloadItem;
import app.user.session.UserSession;

public class AddArchiveShareRequest
        extends ObjectRequest<String> {

    public AddArchiveShareRequest() {
        params.platform = "46";
        // The user id is read once here, so a request built before the session changes keeps the
        // old id.
        params.deviceId = UserSession.getInstance().getUserId();
    }

    public void setNickname(String nickname) {
        params.nickname = nickname;
    }

    public void setTimestamp(long timestamp) {
        // Stored as decimal text; for example, 1500 becomes "1500".
        params.timestamp = String.valueOf(timestamp);
    }

    public void setContent(String content) {
        params.content = content;
    }

    public void setImageUrl(String imageUrl) {
        params.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        params.title = title;
    }

    public void setArchive(DownloadItem archive) {
        // Copies three fields from the item. The argument is dereferenced directly, so it must not
        // be null.
        params.packageName = archive.packageName;
        params.archiveSize = String.valueOf(archive.size);
        params.archiveName = archive.name;
    }

    public void setShareCode(String shareCode) {
        params.shareCode = shareCode;
    }

    public void setVersionName(String version) {
        params.versionName = version;
    }

    @Override
    public String getApiName() {
        return "v4.archiveShare.addArchiveShareFromTool";
    }
}
