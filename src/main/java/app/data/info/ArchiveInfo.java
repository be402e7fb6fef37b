package app.data.info;

import android.graphics.Bitmap;

import app.tool.core.common.model.detail.ArchiveDetail;

/**
 * One custom unit of the game, and the base of what an archive load is about.
 */
public class ArchiveInfo {
    public ArchiveDetail detail;
    public String name;
    public transient Bitmap icon;
}
