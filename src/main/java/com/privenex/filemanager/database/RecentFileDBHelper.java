/*
 * Opens "filemanager.db" at a caller-chosen version and creates the recentopen table of opened
 * files with thumbnails and last-opened times; an upgrade drops and rebuilds it, discarding its
 * rows.
 */
package com.privenex.filemanager.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecentFileDBHelper extends SQLiteOpenHelper {

    public RecentFileDBHelper(Context a_oContext, SQLiteDatabase.CursorFactory a_oFactory, int a_nVersion) {
        super(a_oContext, "filemanager.db", a_oFactory, a_nVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase a_oDB) {
        // _data is UNIQUE, so each path has at most one row.
        a_oDB.execSQL("CREATE TABLE recentopen(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " _data TEXT UNIQUE," + " thumbnail_data BLOB," + " last_opened INTEGER," +
                " thumbnail_path TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase a_oDB, int a_nOldVersion, int a_nNewVersion) {
        a_oDB.execSQL("DROP TABLE IF EXISTS recentopen");
        onCreate(a_oDB);
    }
}
