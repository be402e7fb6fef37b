package app.data.model;

import app.bean.archive.ArchiveResult;

/**
 * A config file that has been downloaded.
 */
public class DownloadedConfig implements ArchiveResult {
    public String raw;
}
