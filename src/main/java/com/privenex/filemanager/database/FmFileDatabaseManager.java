/*
 * Keeps one SQLite table of per-file rows used two ways: video-time rows keyed by file path, name
 * and video path, and path-keyed metadata holding a creation time and a Google or Evernote id. The
 * video-time methods each take a database from the shared helper and close the helper in finally,
 * so they need no setup. The metadata methods use mFileDB, which only open() sets, so open() must
 * succeed first and close() ends that session. Closing the helper closes that same database
 * object, so a video-time call made in between also ends the session.
 */
package com.privenex.filemanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.privenex.filemanager.FmFileItem;

import java.io.File;
import java.util.ArrayList;

/***
 * <div>
 * FmFileDatabaseManager.java
 * </div>
 * <p/>
 * FileManager DB 관리(INSERT / UPDATE / DELETE) 담당
 */
public class FmFileDatabaseManager {

    private static final int MAX_KEEPING_FILE_COUNT		= 4096;

    /**
     * Results from checkDuplicateFile; a match returns the row's _id instead, so these negative
     * values mark no match and a failed query.
     */
    private static final int DUPLICATE_CHECK_ERROR		= -2;
    private static final int DUPLICATE_CHECK_NOTDUP	    = -1;
    private static volatile FmFileDatabaseManager mFileManager	= null;
    /**
     * Static and set by the constructor, which getInstance runs once, so the helper is built with
     * the context passed on the first call.
     */
    private static FmFileDBHelper mFileDBHelper	= null;
    /**
     * Set only by open() and cleared by close(); the metadata methods read it directly.
     */
    private SQLiteDatabase mFileDB				= null;

    private FmFileDatabaseManager(Context context) {
        mFileDBHelper = new FmFileDBHelper(context);
    }

    /**
     * Double-checked locking on the volatile field builds at most one instance; contexts passed
     * after the first call are ignored.
     */
    public static FmFileDatabaseManager getInstance(Context context) {
        if(mFileManager == null) {
            synchronized(FmFileDatabaseManager.class) {
                if(mFileManager == null) {
                    mFileManager = new FmFileDatabaseManager(context);
                }
            }
        }
        return mFileManager;
    }

    public FmFileDBHelper getHelper(){
        return mFileDBHelper;
    }

    /**
     * Adds a video-time row unless checkDuplicateFile finds one with the same path, name and video
     * time, in which case it goes to updateVideoTime. An error result of -2 is not >= 0, so it
     * also takes the insert branch.
     */
    public void insertVideoTime(FmVideoItem videoItem) {

        if(videoItem == null) {
            return;
        }

        int dupIdx = checkDuplicateFile(videoItem);

        Log.e(null, "[insertVideoTime] dupIdx :" + dupIdx);

        if(dupIdx >= 0) {
            updateVideoTime(videoItem);

        } else {
            try {
                SQLiteDatabase db = mFileDBHelper.getWritableDatabase();
                // Values follow the column order of onCreate: a null _id lets AUTOINCREMENT assign
                // it, both web ids are null, CreateTime is 0, then VideoPath, VideoTime and
                // PageNumber. The two numbers go straight into the SQL text while the strings are
                // bound, and String.valueOf turns a null field into the text "null".
                String sql = "INSERT INTO " + FmFileDBHelper.FILE_TABLE_NAME + " VALUES ("
                        + "null, "
                        + "?, "
                        + "?, "
                        + "null, "
                        + "null, "
                        + "0, "
                        + "?, "
                        + videoItem.m_nVideoTime + ", "
                        + videoItem.m_nPageNumber
                        + ");";
                db.execSQL(sql, new Object[] {
                        String.valueOf(videoItem.m_strFilePath),
                        String.valueOf(videoItem.m_strFileName),
                        String.valueOf(videoItem.m_strVideoPath) });

            } catch(Exception e) {
                e.printStackTrace();

            } finally {
                // Closing the helper after each write also closes any database that open() stored
                // in mFileDB.
                if(mFileDBHelper != null) mFileDBHelper.close();
            }
        }
    }

    public void updateVideoTime(FmVideoItem videoItem) {

    }

    /**
     * Deletes every row whose path, name and video path all match; the video time is not compared
     * here. Null fields become the text "null" as in the insert, so they match rows stored the
     * same way, and errors are only printed.
     */
    public void deleteVideoTime(FmVideoItem videoItem) {
        try {
            SQLiteDatabase db = mFileDBHelper.getWritableDatabase();
            String sql = "DELETE "
                    + "  FROM " + FmFileDBHelper.FILE_TABLE_NAME + " "
                    + " WHERE path = ? "
                    + "   AND name = ? "
                    + "   AND VideoPath = ?";
            db.execSQL(sql, new Object[] {
                    String.valueOf(videoItem.m_strFilePath),
                    String.valueOf(videoItem.m_strFileName),
                    String.valueOf(videoItem.m_strVideoPath) });

        } catch(Exception e) {
            e.printStackTrace();

        } finally {
            if( mFileDBHelper != null ) mFileDBHelper.close();
        }
    }

    /**
     * Returns every row with the given video path as new items, or null for a null path. On a
     * query error the stack trace is printed and the rows read so far are still returned, so an
     * empty list means no rows or an early failure.
     */
    public ArrayList<FmVideoItem> getVideoTimeInfoes(String videoPath) {

        if( videoPath == null ) {
            return null;
        }

        ArrayList<FmVideoItem> fileList = new ArrayList<FmVideoItem>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = mFileDBHelper.getReadableDatabase();
            String sql = "SELECT * "
                    + "  FROM " + FmFileDBHelper.FILE_TABLE_NAME + " "
                    + " WHERE VideoPath = ?";
            cursor = db.rawQuery(sql, new String[] { videoPath });

            // Columns are read by the fixed FmFileDBHelper indexes, which rely on SELECT *
            // returning columns in CREATE TABLE order.
            while(cursor.moveToNext()) {
                FmVideoItem fileItem = new FmVideoItem();
                fileItem.m_strFileName = cursor.getString(FmFileDBHelper.FILE_DB_INDEX_NAME);
                fileItem.m_nPageNumber = cursor.getInt(FmFileDBHelper.FILE_DB_INDEX_PAGE_NUMBER);
                fileItem.m_strFilePath = cursor.getString(FmFileDBHelper.FILE_DB_INDEX_PATH);
                fileItem.m_strVideoPath = cursor.getString(FmFileDBHelper.FILE_DB_INDEX_VIDEO_PATH);
                fileItem.m_nVideoTime = cursor.getLong(FmFileDBHelper.FILE_DB_INDEX_VIDEO_TIME);

                fileList.add(fileItem);
            }
        } catch(Exception e) {
            e.printStackTrace();

        } finally {
            if(cursor != null && cursor.isClosed() == false) cursor.close();
            if(mFileDBHelper != null) mFileDBHelper.close();
        }

        return fileList;
    }

    /**
     * Looks for a row with the same path, name and video time and returns its _id, so a matching
     * stored row 12 gives 12. When several rows match, only the first counts.
     */
    private int checkDuplicateFile(FmVideoItem videoItem) {
        Cursor cursor = null;
        int Duplicated = DUPLICATE_CHECK_NOTDUP;

        try{
            SQLiteDatabase db = mFileDBHelper.getReadableDatabase();
            String sql = "SELECT *"
                    + "  FROM " + FmFileDBHelper.FILE_TABLE_NAME
                    + " WHERE path= ?"
                    + "   AND name = ?"
                    + "   AND VideoTime = ? ";

            cursor = db.rawQuery(sql, new String[] {
                    String.valueOf(videoItem.m_strFilePath),
                    String.valueOf(videoItem.m_strFileName),
                    String.valueOf(videoItem.m_nVideoTime) });
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                Duplicated = cursor.getInt(FmFileDBHelper.FILE_DB_INDEX_PKEY);
            }else{
                Duplicated = DUPLICATE_CHECK_NOTDUP;
            }

        }catch(Exception e){
            // Any exception, such as a database that can't be opened, is reported as
            // DUPLICATE_CHECK_ERROR rather than thrown.
            Duplicated = DUPLICATE_CHECK_ERROR;
        }finally{
            if(cursor != null && cursor.isClosed() == false) cursor.close();
            if(mFileDBHelper != null) mFileDBHelper.close();
        }

        return Duplicated;
    }


    /**
     * Selects the rows whose path equals the given text; mFileDB must already be open.
     */
    private Cursor getCursor(String a_oDBPath){
        return mFileDB.rawQuery( "SELECT * FROM " +
            FmFileDBHelper.FILE_TABLE_NAME + " WHERE "+
            FmFileDBHelper.FILE_DB_FIELD_PATH +
            " = ?;", new String[] { String.valueOf(a_oDBPath) });
    }

    /**
     * Returns the CreateTime stored for the file's absolute path, falling back to the file's
     * lastModified() when no row exists. If several rows share the path, the first is used.
     */
    public long getCreatedTime( File a_oFile ){
        long t_nCreateTime;
        Cursor oCursor = getCursor( a_oFile.getAbsolutePath() );

        if ( oCursor == null)
            return a_oFile.lastModified();

        if ( oCursor.getCount() > 0){
            oCursor.moveToFirst();
            t_nCreateTime = oCursor.getLong(FmFileDBHelper.FILE_DB_INDEX_CREATE_TIME);
            oCursor.close();
            return t_nCreateTime;
        }
        oCursor.close();
        return a_oFile.lastModified();
    }

    /**
     * Service type 0 reads GoogleId and any other value reads EvernoteId. A path with no row gives
     * an empty string, while a row whose chosen column is SQL NULL gives null.
     */
    public String getWebID(int a_nServiceType, String a_oDBPath){
        String t_oWebId;
        Cursor oCursor = getCursor(a_oDBPath);

        if (oCursor == null)
            return "";

        if (oCursor.getCount() <= 0){
            oCursor.close();
            return "";
        }

        oCursor.moveToFirst();
        if (a_nServiceType == 0)
            t_oWebId = oCursor.getString(FmFileDBHelper.FILE_DB_INDEX_GOOGLE_ID);
        else
            t_oWebId = oCursor.getString(FmFileDBHelper.FILE_DB_INDEX_EVERNOTE_ID);
        oCursor.close();

        return t_oWebId;
    }

    /**
     * Writes CreateTime from m_nUpdateTime and the item's id into GoogleId for service type 0 or
     * EvernoteId otherwise. A known path updates every matching row; otherwise a new row is
     * inserted, so type 0 with no row stores path, CreateTime and GoogleId with the other columns
     * null.
     */
    public void update(String a_oDBPath, FmFileItem a_oFileItem) {

        Cursor oCursor = getCursor(a_oDBPath);
        if ( oCursor == null)
            return;

        ContentValues oValues = new ContentValues();
        oValues.put(FmFileDBHelper.FILE_DB_FIELD_CREATE_TIME, a_oFileItem.m_nUpdateTime);

        if ((a_oFileItem.m_nServiceType) == 0)
            oValues.put(FmFileDBHelper.FILE_DB_FIELD_GOOGLE_ID, a_oFileItem.m_strFileId);
        else
            oValues.put(FmFileDBHelper.FILE_DB_FIELD_EVERNOTE_ID, a_oFileItem.m_strFileId);

        if (oCursor.getCount() > 0 )
            mFileDB.update(FmFileDBHelper.FILE_TABLE_NAME, oValues, FmFileDBHelper.FILE_DB_FIELD_PATH + " = ?", new String[] { String.valueOf(a_oDBPath) } );
        else {
            // The path is added only for the insert, because the update already selects rows by
            // path.
            oValues.put(FmFileDBHelper.FILE_DB_FIELD_PATH, a_oDBPath );
            mFileDB.insert(FmFileDBHelper.FILE_TABLE_NAME, null, oValues);
        }

        oCursor.close();
    }

    /**
     * Unlike update, this only changes CreateTime on rows that already exist; an unknown path gets
     * no row.
     */
    public void updateModifiedTime(String a_oDBPath, long a_nModifiedTime){
        Cursor oCursor = getCursor(a_oDBPath);
        if ( oCursor == null)
            return;

        ContentValues oValues = new ContentValues();
        if (oCursor.getCount() > 0 ) {
            oValues.put(FmFileDBHelper.FILE_DB_FIELD_CREATE_TIME, a_nModifiedTime );
            mFileDB.update(FmFileDBHelper.FILE_TABLE_NAME, oValues, FmFileDBHelper.FILE_DB_FIELD_PATH + " = ?", new String[] { String.valueOf(a_oDBPath) } );
        }

        oCursor.close();
    }

    /**
     * Walks every row and deletes those whose path no longer names an existing file, video-time
     * rows included since they store a path too. Needs a prior successful open().
     */
    public void garbageCollection() {
        String t_oStrPath;
        Cursor oCursor = mFileDB.rawQuery( "SELECT * FROM " + FmFileDBHelper.FILE_TABLE_NAME + ";", null);

        if ( oCursor != null ){
            // On an empty table moveToFirst fails and getCount is 0, so the loop is skipped.
            oCursor.moveToFirst();
            if (oCursor.getCount() > 0) {
                do {
                    t_oStrPath = oCursor.getString( FmFileDBHelper.FILE_DB_INDEX_PATH );
                    File oDelFile = new File( t_oStrPath );
                    // Drop entries whose file no longer exists
                    if (!oDelFile.exists()) {
                        mFileDB.delete(FmFileDBHelper.FILE_TABLE_NAME, FmFileDBHelper.FILE_DB_FIELD_PATH + " = ?", new String[] { String.valueOf(t_oStrPath) });
                    }
                } while ( oCursor.moveToNext() );
            }
            oCursor.close();
        }
    }

    /**
     * Opens mFileDB in the requested mode only when it is not already open; an open database keeps
     * whatever mode it had and true is returned. On failure close() clears the state and false is
     * returned.
     */
    public boolean open( boolean bReadOnly ) {
        if ( !isOpen() ){
            try {
                if ( bReadOnly ){
                    mFileDB = mFileDBHelper.getReadableDatabase();
                } else {
                    mFileDB = mFileDBHelper.getWritableDatabase();
                }
            } catch (Exception e){
                close();
                return false;
            }
        }
        return true;
    }

    public void close() {
        mFileDBHelper.close();
        mFileDB = null;
    }

    public boolean isOpen() {
        // A null field counts as closed, so this is false before open() and after close().
        return mFileDB == null ? false : mFileDB.isOpen();
    }

    public class FmFileDBHelper extends SQLiteOpenHelper {
        public FmFileDBHelper(Context context) {
            super(context, FILE_DB_NAME, null, FILE_DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // This column order fixes the FILE_DB_INDEX_* values below; adding or reordering a
            // column means changing those indexes and the positional INSERT in insertVideoTime.
            String sql = "CREATE TABLE " + FILE_TABLE_NAME + "(" +
                FILE_DB_FIELD_PKEY			+ " INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                FILE_DB_FIELD_PATH			+ " TEXT" + "," +
                FILE_DB_FIELD_NAME			+ " TEXT" + "," +
                FILE_DB_FIELD_GOOGLE_ID	    + " TEXT" + "," +
                FILE_DB_FIELD_EVERNOTE_ID	+ " TEXT" + "," +
                FILE_DB_FIELD_CREATE_TIME	+ " INTEGER" + "," +
                FILE_DB_FIELD_VIDEO_PATH	+ " TEXT" + "," +
                FILE_DB_FIELD_VIDEO_TIME	+ " LONG" + "," +
                FILE_DB_FIELD_PAGE_NUMBER + " INTEGER" +
            ");";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version upgrade drops the table with all its rows and recreates it empty.
            String sql = "DROP TABLE IF EXISTS " + FILE_TABLE_NAME;
            db.execSQL(sql);
            onCreate(db);
        }

        public final static String	FILE_DB_NAME						= "FmFiles.db";
        public final static String	FILE_TABLE_NAME					= "Files";
        public final static int		FILE_DB_VERSION					= 1;

        /**
         * Each field name is paired with its position in the CREATE TABLE statement; the pairs are
         * not listed in column order.
         */
        public final static String 	FILE_DB_FIELD_PKEY	 			= "_id";
        public final static int		FILE_DB_INDEX_PKEY				= 0;

        public final static String	FILE_DB_FIELD_PATH				= "path";
        public final static int		FILE_DB_INDEX_PATH				= 1;

        public final static String	FILE_DB_FIELD_NAME				= "name";
        public final static int		FILE_DB_INDEX_NAME				= 2;

        public final static String	FILE_DB_FIELD_VIDEO_TIME		= "VideoTime";
        public final static int		FILE_DB_INDEX_VIDEO_TIME		= 7;

        public final static String	FILE_DB_FIELD_GOOGLE_ID			= "GoogleId";
        public final static int		FILE_DB_INDEX_GOOGLE_ID			= 3;

        public final static String	FILE_DB_FIELD_EVERNOTE_ID		= "EvernoteId";
        public final static int		FILE_DB_INDEX_EVERNOTE_ID		= 4;

        public final static String	FILE_DB_FIELD_CREATE_TIME		= "CreateTime";
        public final static int		FILE_DB_INDEX_CREATE_TIME		= 5;

        public final static String	FILE_DB_FIELD_VIDEO_PATH		= "VideoPath";
        public final static int		FILE_DB_INDEX_VIDEO_PATH			= 6;

        public final static String	FILE_DB_FIELD_PAGE_NUMBER		= "PageNumber";
        public final static int		FILE_DB_INDEX_PAGE_NUMBER		= 8;
    }
}
