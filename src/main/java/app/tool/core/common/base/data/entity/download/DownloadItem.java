/*
 * Plain holder of one build's name, package, version, sizes, address and selection flag, with no
 * logic.
 */
package app.tool.core.common.base.data.entity.download;

/**
 * One game build that the server offers.
 */
public class DownloadItem {
    public String name;
    public String packageName;
    public String versionName;
    public int versionCode;
    public long fileSize;
    public long size;
    public String url;
    public boolean selected;
}
