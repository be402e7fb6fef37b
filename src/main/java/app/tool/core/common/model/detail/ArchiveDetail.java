/*
 * Plain record of one archive's fields, filled from JSON or by callers; its only logic names the
 * local file.
 */
package app.tool.core.common.model.detail;

/**
 * A shared archive: the server's share record, the detail kept with a download record, and the
 * detail of a file read from the game's folder.
 */
public class ArchiveDetail {
    public String id;
    public String title;
    public String content;
    public String nickname;
    public String packageName;
    public String category;
    public String status;
    public String publishState;
    public String url;
    public String contentUriPrefix;
    public String path;
    public long size;

    /**
     * The local file of an archive is named by its id.
     */
    public String getFileName() {
        // The id is used unchanged, with no extension, so two details with the same id map to one
        // file.
        return id;
    }
}
