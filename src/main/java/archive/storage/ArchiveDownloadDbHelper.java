/*
 * Opens archive_down_info.db and creates the cache table when the file is new.
 */
package archive.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ArchiveDownloadDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade the next time the database is
     * opened.
     */
    public static final int DATABASE_VERSION = 2022111417;

    public ArchiveDownloadDbHelper(Context context) {
        super(context, "archive_down_info.db", null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ArchiveDownloadConstants.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reruns the if-not-exists create, so an existing table is left as it is, rows and columns
        // included.
        onCreate(db);
    }
}
