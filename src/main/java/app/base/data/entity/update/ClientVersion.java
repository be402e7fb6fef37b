package app.base.data.entity.update;

/**
 * The newest build of this tool, when it is newer than the one asking.
 */
public class ClientVersion {
    public int versionCode;
    public String versionName;
    public String url;
}
