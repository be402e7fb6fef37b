/*
 * Content provider that passes every call straight to one SQLite table from
 * ArchiveDownloadDbHelper and ignores the uri, apart from returning it from insert. Projection,
 * selection and order go to the database unchanged. All writes go through bulkInsert's
 * replace-on-conflict, so saving a record again overwrites it instead of failing.
 */
package com.meti.rtstabs.tool.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.meti.rtstabs.tool.base.provider.base.BaseProvider;

import archive.storage.ArchiveDownloadConstants;
import archive.storage.ArchiveDownloadDbHelper;

/**
 * The archive download records, in the table of ArchiveDownloadDbHelper.
 */
public class ArchiveDownProvider extends BaseProvider {
    public ArchiveDownloadDbHelper helper;

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database itself opens on the first read or write.
        helper = new ArchiveDownloadDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(ArchiveDownloadConstants.TABLE_NAME, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Single inserts reuse the bulk path so both replace on conflict; the uri given is
        // returned, not one naming the new row.
        bulkInsert(uri, new ContentValues[]{values});
        return uri;
    }

    /**
     * A record written again replaces the one with the same key.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (ContentValues cv : values) {
            // The return is values.length, 3 for three rows, whatever each insertWithOnConflict
            // returned.
            db.insertWithOnConflict(ArchiveDownloadConstants.TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed; a null selection removes every row.
        return helper.getWritableDatabase().delete(ArchiveDownloadConstants.TABLE_NAME, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(ArchiveDownloadConstants.TABLE_NAME, values, selection, selectionArgs);
    }
}
