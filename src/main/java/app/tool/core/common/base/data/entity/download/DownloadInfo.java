package app.tool.core.common.base.data.entity.download;

/**
 * Progress of one download, as an archive screen shows it.
 */
public class DownloadInfo {
}
