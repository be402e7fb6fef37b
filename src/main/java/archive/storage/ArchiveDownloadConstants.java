/*
 * Names the download-cache table, its columns and the content URI that reaches it, and builds the
 * table's create statement from those names. The create SQL fills its placeholders in argument
 * order, so package_name and primary_key are text, start_time and update_time bigint, ext text and
 * result int. The primary key is the pair (primary_key, package_name), so each key can appear once
 * within each package.
 */
package archive.storage;

import android.net.Uri;

public class ArchiveDownloadConstants {
    public static final String TABLE_NAME = "archive_down_cache";

    public static final String COLUMN_PACKAGE_NAME = "package_name";
    public static final String COLUMN_PRIMARY_KEY = "primary_key";
    public static final String COLUMN_START_TIME = "start_time";
    public static final String COLUMN_UPDATE_TIME = "update_time";
    public static final String COLUMN_RESULT = "result";
    public static final String COLUMN_EXT = "ext";

    public static final Uri CONTENT_URI = new Uri.Builder().scheme("content")
            .authority("com.meti.rtstabs.tool.provider.ArchiveDownProvider").path(TABLE_NAME).build();

    public static final String CREATE_TABLE_SQL = String.format("create table if not EXISTS  %s (%s text,%s text,%s bigint,%s bigint,%s text,%s int ,primary key(%s,%s))",
            TABLE_NAME,
            COLUMN_PACKAGE_NAME,
            COLUMN_PRIMARY_KEY,
            COLUMN_START_TIME,
            COLUMN_UPDATE_TIME,
            COLUMN_EXT,
            COLUMN_RESULT,
            COLUMN_PRIMARY_KEY,
            COLUMN_PACKAGE_NAME);

}
