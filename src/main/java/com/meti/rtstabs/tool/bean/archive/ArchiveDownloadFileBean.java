/*
 * Download record whose archive detail is kept as JSON; getExtJson serialises detail through the
 * shared Gson, so a null detail gives the text null.
 */
package com.meti.rtstabs.tool.bean.archive;

import app.tool.core.common.base.util.GsonManager;
import app.tool.core.common.model.detail.ArchiveDetail;

import java.io.File;

/**
 * One archive download record.
 */
public class ArchiveDownloadFileBean {
    public int result;
    public String primaryKey;
    public String packageName;
    public String ext;
    public File localPath;
    public ArchiveDetail detail;

    public String getExtJson() {
        return GsonManager.getInstance().toJson(detail);
    }
}
