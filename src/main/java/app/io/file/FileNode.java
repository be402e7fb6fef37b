/*
 * Wraps a DocumentFile with the Context needed to open it, so a tree can be walked by name and
 * listed without null checks at each step. resolve answers null for a missing document, while
 * getChild and listChildren always return something: a node that does not exist, or an empty
 * array.
 */
package app.io.file;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

/**
 * A file or folder of the system's document tree.
 */
public class FileNode {
    public final Context context;
    public final DocumentFile document;

    public FileNode(Context context, DocumentFile document) {
        this.context = context;
        this.document = document;
    }

    /**
     * The document behind a document address, or null when there is none.
     */
    public static FileNode resolve(Context context, Uri uri) {
        DocumentFile document = DocumentFile.fromSingleUri(context, uri);
        return document != null && document.exists() ? new FileNode(context, document) : null;
    }

    /**
     * The child of that name. It is never null; a child that is not there does not exist().
     */
    public FileNode getChild(String name) {
        // findFile searches the folder's listing, so it runs only on an existing folder; a missing
        // parent or a child it does not find falls through to a built address.
        DocumentFile child = exists() && isDirectory() ? document.findFile(name) : null;
        if (child == null) {
            child = DocumentFile.fromSingleUri(context,
                    Uri.parse(document.getUri() + Uri.encode("/" + name)));
        }
        return new FileNode(context, child);
    }

    public boolean exists() {
        return document.exists();
    }

    public boolean delete() {
        return document.delete();
    }

    public boolean isDirectory() {
        return document.isDirectory();
    }

    public FileNode[] listChildren() {
        if (!exists() || !isDirectory()) {
            return new FileNode[0];
        }
        DocumentFile[] files = document.listFiles();
        FileNode[] nodes = new FileNode[files.length];
        for (int i = 0; i < files.length; i++) {
            nodes[i] = new FileNode(context, files[i]);
        }
        return nodes;
    }

    public String getName() {
        return document.getName();
    }
}
