/*
 * Resolves an archive's local file from its stored file name and judges a download complete by
 * comparing that file's length with the expected size.
 */
package archive.content;

import app.base.util.StorageUtils;
import app.tool.core.common.model.detail.ArchiveDetail;

import java.io.File;

/**
 * 游戏存档文件辅助类
 */
public class ArchiveFiles {

    /**
     * 获取存档文件路径
     */
    public static final File archiveFile(ArchiveDetail archive) {
        return StorageUtils.toFile(archive.getFileName());
    }

    /**
     * 判断存档是否下载完成
     */
    public static boolean isDownloadComplete(ArchiveDetail archive) {
        File file = archiveFile(archive);
        // A missing file reports length 0, so it never counts as complete, and a size of 0 can
        // never count as complete either.
        return file.length() > 0 && file.length() == archive.size;
    }

}
