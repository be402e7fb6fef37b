package app.data.model;

import app.io.file.FileNode;
import app.tool.core.common.model.detail.ArchiveDetail;

import java.io.File;

/**
 * Describes a file or document of the game's folder by its name, path and size.
 */
public class ArchiveDetailFactory {

    public static ArchiveDetail fromFile(File file) {
        ArchiveDetail detail = new ArchiveDetail();
        detail.id = file.getName();
        detail.path = file.getAbsolutePath();
        detail.size = file.length();
        return detail;
    }

    public static ArchiveDetail fromNode(FileNode node) {
        ArchiveDetail detail = new ArchiveDetail();
        detail.id = node.getName();
        detail.path = node.document.getUri().toString();
        detail.size = node.document.length();
        return detail;
    }
}
