/*
 * Builds content addresses under a game's Android/data folder by joining the prefixes
 * ArchiveManager holds, and opens input streams over a plain File or a FileNode. The address
 * builders only join strings; nothing here checks that the address exists.
 */
package app.io.file;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import archive.content.ArchiveManager;

/**
 * Spells the document tree addresses of a game's Android/data folder.
 */
public class FileLocator {

    /**
     * The granted tree of Android/data/packageName.
     */
    public static FileNode locate(Context context, String packageName) {
        Uri tree = Uri.parse(ArchiveManager.CONTENT_URI_PREFIX + ArchiveManager.ANDROID_DATA_PATH + packageName);
        return new FileNode(context, DocumentFile.fromTreeUri(context, tree));
    }

    /**
     * A path below the storage root as a document of the tree of Android/data/packageName.
     */
    public static Uri ofDocument(String path, String packageName) {
        // Uri.encode turns each slash of path into %2F, so the whole path becomes one document id
        // after the suffix.
        return Uri.parse(ArchiveManager.CONTENT_URI_PREFIX + ArchiveManager.ANDROID_DATA_PATH + packageName
                + ArchiveManager.DOCUMENT_SUFFIX + Uri.encode(path));
    }

    /**
     * A path below the storage root as a document of the tree of Android/data.
     */
    public static Uri ofPath(String path) {
        return Uri.parse(ArchiveManager.CONTENT_URI_PREFIX + ArchiveManager.DOCUMENT_PATH_PREFIX + Uri.encode(path));
    }

    /**
     * Accepts only a File or a FileNode; any other object fails the cast. The caller owns the
     * stream and must close it.
     */
    public static InputStream openStream(Object fileOrNode) throws Exception {
        if (fileOrNode instanceof File) {
            return new FileInputStream((File) fileOrNode);
        }
        FileNode node = (FileNode) fileOrNode;
        return node.context.getContentResolver().openInputStream(node.document.getUri());
    }
}
