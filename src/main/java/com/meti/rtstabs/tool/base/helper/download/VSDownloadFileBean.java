/*
 * Download record whose downloadedLength is volatile, so a reader on another thread sees the
 * latest value written.
 */
package com.meti.rtstabs.tool.base.helper.download;

/**
 * One game build download: what it is, how long it is and how much of it has arrived.
 */
public class VSDownloadFileBean {
    public String packageName;
    public String url;
    public int versionCode;
    public long contentLength;
    public volatile long downloadedLength;

    public long getDownloadedLength() {
        return downloadedLength;
    }
}
