/*
 * Abstract provider adding static cursor readers that find columns by name; getColumnIndexOrThrow
 * throws IllegalArgumentException for a missing column, and the cursor must be on a row.
 */
package com.meti.rtstabs.tool.base.provider.base;

import android.content.ContentProvider;
import android.database.Cursor;

/**
 * Base of the app's providers, with the cursor readers their callers use.
 */
public abstract class BaseProvider extends ContentProvider {

    public static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
