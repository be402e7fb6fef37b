package app.base.data.param;

import org.json.JSONArray;

/**
 * The parameters a request sends to the server. Unset ones are left out.
 */
public class RequestParams {
    public String platform;
    public String deviceId;
    public String nickname;
    public String timestamp;
    public String content;
    public String imageUrl;
    public String title;
    public String packageName;
    public String archiveSize;
    public String archiveName;
    public String shareCode;
    public String versionName;
    public String shareId;
    public String category;
    public String description;
    public String status;
    public String publishState;
    public String source;
    public String downloadType;
    public String appType;
    public String deviceCode;
    public JSONArray packageInfos;
}
