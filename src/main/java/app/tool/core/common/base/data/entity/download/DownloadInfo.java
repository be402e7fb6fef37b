package app.tool.core.common.base.data.entity.download;

/**
 * Progress of one download.
 */
public class DownloadInfo {
    public String packageName;
    public long contentLength;
    public long downloadedLength;
}
