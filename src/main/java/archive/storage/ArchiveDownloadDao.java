/*
 * Reads and writes download-cache rows through the application's content resolver at
 * ArchiveDownloadConstants.CONTENT_URI, not through a database handle. Every method catches and
 * prints any exception, so callers see a failure only as an empty list, a null bean or no change.
 * Rows are keyed by package name plus primary key. queryCurrentUser and queryByPrimaryKey take the
 * package from the current package in ArchiveSettings, while the deletes and updateResult take it
 * as an argument. Each query sorts by start_time, newest first, and turns rows into beans with
 * fillBean.
 */
package archive.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.meti.rtstabs.tool.base.app.BaseApplication;
import com.meti.rtstabs.tool.base.provider.base.BaseProvider;
import com.meti.rtstabs.tool.bean.archive.ArchiveDownloadFileBean;

import app.base.util.StorageUtils;
import app.tool.core.common.base.util.GsonManager;
import app.archive.settings.ArchiveSettings;
import app.tool.core.common.model.detail.ArchiveDetail;

import java.util.ArrayList;

public class ArchiveDownloadDao {
    /**
     * Removes the row that matches both package and key; if either is empty or null it returns
     * without touching the store.
     */
    public static void deleteByPackageAndKey(String packageName, String primaryKey) {
        if (TextUtils.isEmpty(primaryKey) || TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            BaseApplication.instance.getContentResolver().delete(ArchiveDownloadConstants.CONTENT_URI, String.format(" %s = ? and %s = ?", ArchiveDownloadConstants.COLUMN_PACKAGE_NAME, ArchiveDownloadConstants.COLUMN_PRIMARY_KEY), new String[]{packageName, primaryKey});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row of one package; an empty or null package name returns early, so no delete
     * is issued.
     */
    public static void deleteByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            BaseApplication.instance.getContentResolver().delete(ArchiveDownloadConstants.CONTENT_URI, ArchiveDownloadConstants.COLUMN_PACKAGE_NAME + " = ? ", new String[]{packageName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * start_time and update_time are stamped with the current time in milliseconds. A null
     * fileBean throws inside the try and is only printed.
     */
    public static void insert(ArchiveDownloadFileBean fileBean) {
        try {
            Uri url = ArchiveDownloadConstants.CONTENT_URI;
            ContentValues cv = new ContentValues();
            // Column names come from ArchiveDownloadConstants, so they match the table the helper
            // creates.
            cv.put(ArchiveDownloadConstants.COLUMN_RESULT, fileBean.result);
            cv.put(ArchiveDownloadConstants.COLUMN_PRIMARY_KEY, fileBean.primaryKey);
            cv.put(ArchiveDownloadConstants.COLUMN_PACKAGE_NAME, fileBean.packageName);
            cv.put(ArchiveDownloadConstants.COLUMN_START_TIME, System.currentTimeMillis());
            cv.put(ArchiveDownloadConstants.COLUMN_UPDATE_TIME, System.currentTimeMillis());
            cv.put(ArchiveDownloadConstants.COLUMN_EXT, fileBean.getExtJson());

            // The row is passed to bulkInsert as a one-element array.
            BaseApplication.instance.getContentResolver().bulkInsert(url, new ContentValues[]{cv});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the rows of the current package in ArchiveSettings, newest start_time first; with no
     * current package it returns an empty list without querying.
     */
    public static ArrayList<ArchiveDownloadFileBean> queryCurrentUser() {
        ArrayList<ArchiveDownloadFileBean> list = new ArrayList<>();
        String id = ArchiveSettings.getInstance().getCurrentPackage();
        if (TextUtils.isEmpty(id)) {
            return list;
        }
        try {
            Uri uri = ArchiveDownloadConstants.CONTENT_URI;
            String where = String.format(" %s = ? ", ArchiveDownloadConstants.COLUMN_PACKAGE_NAME);
            Cursor cursor = BaseApplication.instance.getContentResolver().query(uri, null, where, new String[]{id}, "start_time DESC");
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
                // runs and the list stays empty.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ArchiveDownloadFileBean bean = new ArchiveDownloadFileBean();
                    fillBean(cursor, bean);
                    list.add(bean);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the row for this key within the current package, or null when there is no current
     * package, no match, or an exception.
     */
    public static ArchiveDownloadFileBean queryByPrimaryKey(String primaryKey) {
        String id = ArchiveSettings.getInstance().getCurrentPackage();
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        ArchiveDownloadFileBean bean = null;
        try {
            Uri uri = ArchiveDownloadConstants.CONTENT_URI;
            String where = String.format(" %s = ? and %s = ?", ArchiveDownloadConstants.COLUMN_PACKAGE_NAME, ArchiveDownloadConstants.COLUMN_PRIMARY_KEY);
            Cursor cursor = BaseApplication.instance.getContentResolver().query(uri, null, where, new String[]{id, primaryKey}, "start_time DESC");
            if (cursor != null) {
                // Only the first row is read; the composite primary key allows at most one match.
                if (cursor.moveToFirst()) {
                    bean = new ArchiveDownloadFileBean();
                    fillBean(cursor, bean);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Lists the rows of every package, newest start_time first, with no filter.
     */
    public static ArrayList<ArchiveDownloadFileBean> queryAll() {
        ArrayList<ArchiveDownloadFileBean> list = new ArrayList<>();
        try {
            Uri uri = ArchiveDownloadConstants.CONTENT_URI;
            Cursor cursor = BaseApplication.instance.getContentResolver().query(uri, null, null, null, "start_time DESC");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ArchiveDownloadFileBean bean = new ArchiveDownloadFileBean();
                    fillBean(cursor, bean);
                    list.add(bean);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Copies one cursor row into the bean and derives two fields: localPath from primaryKey
     * through StorageUtils.toFile, and detail by parsing the ext JSON text as an ArchiveDetail.
     * The cursor must already be positioned on a row.
     */
    public static void fillBean(Cursor cursor, ArchiveDownloadFileBean bean) {
        bean.result = BaseProvider.getInt(cursor, ArchiveDownloadConstants.COLUMN_RESULT);
        bean.primaryKey = BaseProvider.getString(cursor, ArchiveDownloadConstants.COLUMN_PRIMARY_KEY);
        bean.packageName = BaseProvider.getString(cursor, ArchiveDownloadConstants.COLUMN_PACKAGE_NAME);
        bean.ext = BaseProvider.getString(cursor, ArchiveDownloadConstants.COLUMN_EXT);
        bean.localPath = StorageUtils.toFile(bean.primaryKey);
        bean.detail = GsonManager.getInstance().fromJson(bean.ext, ArchiveDetail.class);
    }


    /**
     * Sets only the result column of the row that matches package and key. Unlike the deletes it
     * does not check for empty arguments, and a pair that matches no row updates nothing.
     */
    public static void updateResult(String packageName, String primaryKey, int result) {
        try {
            ContentResolver content = BaseApplication.instance.getContentResolver();
            Uri url = ArchiveDownloadConstants.CONTENT_URI;
            ContentValues cv = new ContentValues();
            cv.put(ArchiveDownloadConstants.COLUMN_RESULT, result);
            String where = String.format("%s= ? and %s =?", ArchiveDownloadConstants.COLUMN_PACKAGE_NAME, ArchiveDownloadConstants.COLUMN_PRIMARY_KEY);
            content.update(url, cv, where, new String[]{packageName, primaryKey});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
