/*
 * Keeps a content provider's fileMgr table of note files and folders in step with the file system
 * and with sync state, through static methods that all go through ContentResolver on one fixed
 * content URI. Writes build ContentValues from an FmSnbInfoItem, and reads turn cursor rows back
 * into FmSnbInfoItem through getSnbInfoFromCursor. Rows whose account_type is "com.osp.app.signin"
 * are treated as synced: removing or re-homing them sets the deleted and dirty flags instead of
 * deleting the row, while rows of any other account type are deleted outright. Every sync-relevant
 * write stamps sync2 with getCurrentTime, which subtracts a device time offset that is read once
 * and cached in a static field. Most public methods are static synchronized, so calls from
 * different threads run one at a time on the class lock.
 */
package com.privenex.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.privenex.snoteutil.common.Util;
import com.privenex.filemanager.database.FmSnbInfoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class SNoteContentManager
{
    /**
     * Cached offset in milliseconds that getCurrentTime subtracts from the wall clock; -1 means
     * the TIME_DIFFERENCE setting has not been read yet. A stored setting of exactly -1 cannot be
     * told apart from that mark, so in that case the setting is read again on every call.
     */
    private static long mtimeDifference = -1;
    /**
     * When true, delete removes rows of the "com.osp.app.signin" account type outright instead of
     * only flagging them. It is set only through setRemoveSamsungAccount, read only by delete, and
     * stays set until it is changed back.
     */
    private static boolean removeSamsungAccount = false;
    
    /* Sends the init request to the provider */
    public synchronized static void initialize(Context a_oContext)
    {
        ContentValues oValue = new ContentValues();
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        // Inserts an empty ContentValues on this URI with the query parameter init=true. Any
        // exception is swallowed, so callers get no signal of failure.
        String strURI = "content://com.privenex.provider.SNoteProvider/fileMgr?init=true";
        
        try 
        {
            oContentResolver.insert(Uri.parse(strURI), oValue);
        } catch (Exception e)
        {
        }
    }   
    /**
     * Builds the values for a new row from an item. ChangeOrder is written as the item's count
     * plus one, so an item with m_nChangeOrderCount 4 is stored with ChangeOrder 5, and booleans
     * become 1 or 0. Account and sync columns are left out; insert adds them.
     */
    private static ContentValues getContentValues(FmSnbInfoItem a_snbItem)
    {
        ContentValues oValue = new ContentValues();
        oValue.put("path", a_snbItem.m_strFilePath);
        oValue.put("name", a_snbItem.m_strName);
        oValue.put("ModifiedTime", a_snbItem.m_nModifiedTime);
        oValue.put("FileSize", a_snbItem.m_nFileSize);
        oValue.put("IsLocked", a_snbItem.m_bIsLocked ? 1 : 0);
        oValue.put("HasFavorites", a_snbItem.m_bHasFavorites ? 1 : 0);
        oValue.put("HasVoiceRecord", a_snbItem.m_bHasVoiceRecord ? 1 : 0);            
        oValue.put("HasTag", a_snbItem.m_bHasTag ? 1 : 0);
        oValue.put("TemplateType", a_snbItem.m_nTemplateType);
        oValue.put("CoverType", a_snbItem.m_nCoverType);
        oValue.put("FolderPath", a_snbItem.m_strFolderPath);
        oValue.put("IsFolder", a_snbItem.m_bIsFolder ? 1 : 0);
        oValue.put("ChildFolderCount", a_snbItem.m_nChildFolderCount);
        oValue.put("InnerNoteCount", a_snbItem.m_nInnerItemCount);
        oValue.put("ChangeOrder",a_snbItem.m_nChangeOrderCount+1);
        
        
        return oValue;
    }  
    
    /**
     * Copies every column of an item as it stands, including the account and sync columns, so an
     * item read by getSnbInfoFromCursor can be written back unchanged. Unlike getContentValues,
     * ChangeOrder is not incremented. setLock uses this to reinsert a row.
     */
    private static ContentValues getContentValuesAll(FmSnbInfoItem a_snbItem)
    {
        ContentValues oValue = new ContentValues();
        oValue.put("path", a_snbItem.m_strFilePath);
        oValue.put("name", a_snbItem.m_strName);
        oValue.put("ModifiedTime", a_snbItem.m_nModifiedTime);
        oValue.put("FileSize", a_snbItem.m_nFileSize);
        oValue.put("IsLocked", a_snbItem.m_bIsLocked ? 1 : 0);
        oValue.put("HasFavorites", a_snbItem.m_bHasFavorites ? 1 : 0);
        oValue.put("HasVoiceRecord", a_snbItem.m_bHasVoiceRecord ? 1 : 0);            
        oValue.put("HasTag", a_snbItem.m_bHasTag ? 1 : 0);
        oValue.put("TemplateType", a_snbItem.m_nTemplateType);
        oValue.put("CoverType", a_snbItem.m_nCoverType);
        oValue.put("FolderPath", a_snbItem.m_strFolderPath);
        oValue.put("IsFolder", a_snbItem.m_bIsFolder ? 1 : 0);
        oValue.put("ChildFolderCount", a_snbItem.m_nChildFolderCount);
        oValue.put("InnerNoteCount", a_snbItem.m_nInnerItemCount);
        oValue.put("account_name", a_snbItem.m_strSCloudAccountName);
        oValue.put("account_type", a_snbItem.m_strSCloudAccountType);
        oValue.put("dirty", a_snbItem.m_nDirty);
        oValue.put("deleted", a_snbItem.m_nDeleted);
        oValue.put("sync1", a_snbItem.m_strSCloudSync1);
        oValue.put("sync2", a_snbItem.m_strSCloudSync2);
        oValue.put("sync3", a_snbItem.m_strSCloudSync3);
        oValue.put("sync4", a_snbItem.m_strSCloudSync4);
        oValue.put("ChangeOrder",a_snbItem.m_nChangeOrderCount);
        oValue.put("syncpath",a_snbItem.m_strSCloudSyncPath);
        oValue.put("syncname",a_snbItem.m_strSCloudSyncName);
        
        return oValue;
    }  
    
    /**
     * Adds a row for an item and returns the provider's Uri for it, or null if the insert failed.
     * With copyFolder false the account is decided here; with copyFolder true the item's own
     * account fields are kept. Either way the row starts dirty and not deleted, with sync2 set to
     * the corrected current time.
     */
    public synchronized static Uri insert(Context a_oContext, FmSnbInfoItem a_snbItem, boolean copyFolder)
    {
        ContentValues oValue = SNoteContentManager.getContentValues(a_snbItem);

        // Without a Samsung account items stay local; the "S Note" root folder stays local in any case.
        if (copyFolder == false)
        {
            boolean isSamsungAcc = true;
            // A null account name means there is no signed-in account, so the row is written with
            // account_type "local" and no account_name.
            String accName = Util.getSamsungAccountName(a_oContext);
            if (accName == null)
                isSamsungAcc = false;
            if(isSamsungAcc && a_snbItem.m_bIsFolder)
            {
                // The path is compared with a trailing slash added, so both "/storage/sdcard0/S
                // Note" and "/storage/sdcard0/S Note/" match. This check applies only to folders,
                // so a non-folder item at that path still takes the account.
                String path = a_snbItem.m_strFilePath;
                if(!path.endsWith("/"))
                    path += "/";
                if(path.equals("/storage/sdcard0/S Note/"))
                    isSamsungAcc = false;
            }
            if(!isSamsungAcc)
            {
                oValue.put("account_type", "local");
            }
            else
            {
                oValue.put("account_name", accName);
                oValue.put("account_type", "com.osp.app.signin");
            }
        }
        /* A copied folder keeps the account of its source */
        else
        {
            oValue.put("account_name", a_snbItem.m_strSCloudAccountName);
            oValue.put("account_type", a_snbItem.m_strSCloudAccountType);
        }
        oValue.put("dirty", 1);
        oValue.put("deleted", 0);
        oValue.put("sync2", getCurrentTime(a_oContext));
        Uri ret = null;
        try
        {
            // insertValue already swallows its own exceptions and returns null, so this catch only
            // guards the call itself.
            ret = insertValue(a_oContext, oValue);
        }
        catch (Exception e)
        {
        }

        return ret;
    }

    /**
     * Shorthand for insert with copyFolder false, so the account is taken from the current sign-in
     * state.
     */
    public synchronized static Uri insert(Context a_oContext, FmSnbInfoItem a_snbItem)
    {
       return insert(a_oContext, a_snbItem, false);
    }
    
    /**
     * Inserts the given values as they are, adding no account or flag columns, and returns null on
     * any failure. Callers that need dirty or sync2 set must put those values in first, as setLock
     * does through getContentValuesAll.
     */
    public synchronized static Uri insertValue(Context a_oContext, ContentValues values)
    {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.privenex.provider.SNoteProvider/fileMgr";
        Uri ret = null;
        
        try 
        {
            ret = oContentResolver.insert(Uri.parse(strURI), values);
        }
        catch (Exception e)
        {
        }
        
        return ret;
    }
    
    // S Note 계정에서는 파일이 삭제되더라도 삭제 플래그만 set 해줘서 따로 동기화를 한다.
    public synchronized static boolean delete(Context a_oContext, String a_strDBPath)
    {
        // Returns false only when a provider call throws. A path that matches no row still returns
        // true.
        boolean ret = true;
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.privenex.provider.SNoteProvider/fileMgr";
        String selection = null;
        // For example, the path /n/a"b.snb becomes the selection path = "/n/a""b.snb", so the
        // quote stays inside the quoted SQL string.
        try
        {
            // double quotes in the path are escaped for the selection
            if (a_strDBPath != null)
                selection = "path = \"" + a_strDBPath.replace("\"", "\"\"") + "\"";
            // The account type is read from the first row that matches the path. A missing row or
            // a non-text value leaves it empty, which falls through to an outright delete.
            String accType = null;
            if (selection != null)
                accType = (String)getField(oContentResolver, "account_type", selection, null);
            if (accType == null)
                accType = "";

            // With no path, the whole table is cleared: rows of the signed-in account type are
            // flagged deleted and dirty so a later sync can see them, and all other rows are
            // removed. The update runs before the delete, so if the delete throws, the flags
            // already written remain and false is returned.
            if (selection == null)
            {

                ContentValues oValue = new ContentValues();
                oValue.put("deleted", 1);
                oValue.put("dirty", 1);
                oValue.put("sync2", getCurrentTime(a_oContext));
                oContentResolver.update(Uri.parse(strURI), oValue, "account_type = \"com.osp.app.signin\"", null);
                oContentResolver.delete(Uri.parse(strURI), "account_type <> \"com.osp.app.signin\"", null);
            }
            else if (accType.equals("com.osp.app.signin") && !removeSamsungAccount)
            {

                // The row is kept and only flagged, unless setRemoveSamsungAccount(true) was
                // called, in which case the else branch deletes it instead.
                ContentValues oValue = new ContentValues();
                oValue.put("deleted", 1);
                oValue.put("dirty", 1);
                oValue.put("sync2", getCurrentTime(a_oContext));
                oContentResolver.update(Uri.parse(strURI), oValue, selection, null);
            }
            else
            {
                // Rows of any other account type, and rows when the removal flag is set, are
                // deleted by path.
                oContentResolver.delete(Uri.parse(strURI), selection, null);
            }
           
        }
        catch (Exception eb)
        {   
            ret = false;
        }
        return ret;        
    }
    
    /**
     * Rewrites the descriptive columns of the row at a_strDBPath from the item. The path is among
     * the new values, so the row may end up under a different path than a_strDBPath. Unlike
     * getContentValues, booleans are put as Java booleans, and ChangeOrder and the account columns
     * are not touched. Because IsLocked is always among the values, updateValue always marks the
     * row dirty here.
     */
    public synchronized static boolean update(Context a_oContext, FmSnbInfoItem a_snbItem, String a_strDBPath)
    {
        ContentValues oValue = new ContentValues();
        oValue.put("path", a_snbItem.m_strFilePath);
        oValue.put("name", a_snbItem.m_strName);
        oValue.put("ModifiedTime", a_snbItem.m_nModifiedTime);
        oValue.put("FileSize", a_snbItem.m_nFileSize);
        oValue.put("IsLocked", a_snbItem.m_bIsLocked);
        oValue.put("HasFavorites", a_snbItem.m_bHasFavorites);
        oValue.put("HasVoiceRecord", a_snbItem.m_bHasVoiceRecord);
        oValue.put("HasTag", a_snbItem.m_bHasTag);
        // TemplateType is written only for notes, so a folder's stored TemplateType stays as it
        // was.
        if (!a_snbItem.m_bIsFolder)
        {
            oValue.put("TemplateType", a_snbItem.m_nTemplateType);
        }
        oValue.put("CoverType", a_snbItem.m_nCoverType);
        oValue.put("FolderPath", a_snbItem.m_strFolderPath);
        oValue.put("IsFolder", a_snbItem.m_bIsFolder);
        oValue.put("ChildFolderCount", a_snbItem.m_nChildFolderCount);
        oValue.put("InnerNoteCount", a_snbItem.m_nInnerItemCount);

        // double quotes in the path are escaped for the selection
        String strPath = (a_strDBPath != null) ? a_strDBPath.replace("\"", "\"\"") : null;
        return updateValue(a_oContext, oValue, "path = \"" + strPath + "\"");
    }
    
    /**
     * Updates the matching rows and returns false only if an exception is thrown; a selection that
     * matches nothing still returns true. If values holds any of IsLocked, HasFavorites,
     * HasVoiceRecord, HasTag, TemplateType, CoverType or ChangeOrder, dirty is set to 1 and sync2
     * to the corrected time before the update. The caller's ContentValues is changed in place.
     */
    public synchronized static boolean updateValue(Context a_oContext, ContentValues values, String selection)
    {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        boolean ret = true;
        try
        {
            String strURI = "content://com.privenex.provider.SNoteProvider/fileMgr";
            boolean bUpdateFile = false;
            Set<String> keys = values.keySet();
            // For example, values with only name and path leave bUpdateFile false, so the row
            // changes without being marked dirty; adding HasTag makes it true. The loop stops at
            // the first such key it finds.
            for (String key : keys)
            {
                if (key.equals("IsLocked"))
                {
                    bUpdateFile = true;
                    break;
                }
                else if (key.equals("HasFavorites"))
                {
                    bUpdateFile = true;
                    break;
                }
                else if (key.equals("HasVoiceRecord"))
                {
                    bUpdateFile = true;
                    break;
                }
                else if (key.equals("HasTag"))
                {
                    bUpdateFile = true;
                    break;
                }
                else if (key.equals("TemplateType"))
                {
                    bUpdateFile = true;
                    break;
                }
                else if (key.equals("CoverType"))
                {
                    bUpdateFile = true;
                    break;
                }
                else if (key.equals("ChangeOrder"))
                {
                    bUpdateFile = true;
                    break;
                }
            }
            if (bUpdateFile)
            {

                values.put("dirty", 1);
                values.put("sync2", getCurrentTime(a_oContext));
            }
            
            oContentResolver.update(Uri.parse(strURI),values, selection , null );
            
        } 
        catch (Exception e) 
        {
            ret = false;
        }
        
        return ret;
    }
    
    /**
     * Counts the matching rows by querying only _id. Returns 0 when the query gives no cursor or
     * reading the count throws; an exception from query itself is not caught here.
     */
    public synchronized static int getCount(Context a_oContext, String selection)
    {
        int result = 0;
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.privenex.provider.SNoteProvider/fileMgr";
        Cursor oCursor;
        String[] strProjection = {"_id"};
        
        oCursor = oContentResolver.query(Uri.parse(strURI), strProjection, selection, null, null);
        if(oCursor != null)
        {
            try 
            {   
                result = oCursor.getCount();
            }
            catch (Exception e) 
            {

            }
            finally 
            {
                if(oCursor != null && !oCursor.isClosed())
                {
                    oCursor.close();
                }
            }
        }
        
        return result;
    }
    
    /**
     * Reads all matching rows, in a_strSort order, into new items. The list is never null: it is
     * empty when there are no rows or no cursor, and an exception part way through leaves the rows
     * read so far.
     */
    public synchronized static ArrayList<FmSnbInfoItem> getList(Context a_oContext, String selection, String a_strSort)
    {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.privenex.provider.SNoteProvider/fileMgr";
        FmSnbInfoItem fileItem;
        
        ArrayList<FmSnbInfoItem> fileList = new ArrayList<FmSnbInfoItem>();
        
        Cursor oCursor;
        oCursor = oContentResolver.query(Uri.parse(strURI), null, selection, null, a_strSort);   
        if(oCursor != null)
        {
            try 
            {
                while(oCursor.moveToNext())
                {
                    fileItem = getSnbInfoFromCursor(oCursor);
                    fileList.add(fileItem);
                }
            }
            catch (Exception e) 
            {
            }
            finally 
            {
                if(oCursor != null && !oCursor.isClosed())
                {
                    oCursor.close();
                }
            }
        }
        
        return fileList;
    }
    
    /**
     * Returns the first matching row as an item, or null when the cursor is null or reading fails.
     * Further matches are ignored. For an empty result, moveToNext leaves the cursor past the end,
     * and any exception from reading at that position gives null.
     */
    public synchronized static FmSnbInfoItem get(Context a_oContext, String selection)
    {
        FmSnbInfoItem fileItem = null;    

        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.privenex.provider.SNoteProvider/fileMgr";
        Cursor oCursor;
        oCursor = oContentResolver.query(Uri.parse(strURI), null, selection, null, null);   
        if(oCursor != null)
        {
            try 
            {   
                oCursor.moveToNext();
                fileItem = getSnbInfoFromCursor(oCursor);
            } 
            catch (Exception e) 
            {
                fileItem = null;
            }
            finally 
            {
                if(oCursor != null && !oCursor.isClosed())
                {
                    oCursor.close();
                }
            }
        }
        
        return fileItem;
    }
    
    /**
     * Walks every row not flagged deleted and handles those whose path no longer exists on disk:
     * rows of the signed-in account type are flagged deleted and dirty for sync, and other rows
     * are deleted. Always returns true. An exception stops the walk, and the rows already handled
     * stay handled.
     */
    public synchronized static boolean garbageCollection(Context a_oContext)
    {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.privenex.provider.SNoteProvider/fileMgr";

        Cursor oCursor;
        String[] strProjection = {"path", "account_type"};
        oCursor = oContentResolver.query(Uri.parse(strURI), strProjection, "deleted = 0", null, null);
        //deleted = 0 으로 필터링
        if (oCursor != null)
        {
            try
            {
                // The do-while form handles the first row before moveToNext is tested, so each row
                // is visited exactly once.
                oCursor.moveToFirst();
                do
                {
                    String path = SNoteContentUtil.getValueString(oCursor, "path");
                    String accType = SNoteContentUtil.getValueString(oCursor, "account_type");
                    if (accType == null)
                        accType = "";
                    
                    File oFile = new File(path);
                    
                    if (!oFile.exists())
                    {
                        // double quotes in the path are escaped for the selection
                        String selection = "path = \"" + path.replace("\"", "\"\"") + "\"";

                        if (accType.equals("com.osp.app.signin"))
                        {

                            ContentValues oValue = new ContentValues();
                            oValue.put("deleted", 1);
                            oValue.put("dirty", 1);
                            oValue.put("sync2", getCurrentTime(a_oContext));
                            oContentResolver.update(Uri.parse(strURI), oValue, selection, null);
                        }
                        else
                        {
                            oContentResolver.delete(Uri.parse(strURI), selection, null);
                        }
                    }
                } while (oCursor.moveToNext());
            }

            catch (Exception e)
            {
            }
            finally
            {
                if (oCursor != null && !oCursor.isClosed())
                {
                    oCursor.close();
                }
            }
        }
        return true;
    }
    
    /**
     * Returns the first matching row's field as a long, or defValue when no row matches, the value
     * is null or the read fails. The field must hold integers, because getField returns a Long
     * only for integer storage and this method casts the result to Long.
     */
    public synchronized static long getFieldValueLong(Context a_oContext, String a_strField, String a_strSelection, long defValue)
    {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        Long oValue = (Long)getField(oContentResolver, a_strField, a_strSelection, null);
        
        return (oValue != null) ? oValue.longValue() : defValue;  
    }
    
    /**
     * Works like getFieldValueLong but for text. For example, asking for "account_type" with
     * default "" gives "" when no row matches.
     */
    public synchronized static String getFieldValueString(Context a_oContext, String a_strField, String a_strSelection, String defValue)
    {
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String oValue = (String)getField(oContentResolver, a_strField, a_strSelection, null);
        if(oValue == null)
            oValue = defValue;
        return oValue;
    }
    
    /**
     * Queries one column and returns the first row's value as a Long for integer storage or a
     * String for text. It returns null when there are no rows, when the value is null, float or
     * blob, or when any exception occurs. Only the first matching row is read.
     */
    private synchronized static Object getField(ContentResolver a_oContentResolver, String a_strField, String a_strSelection, String[] a_strSelectionArgs)
    {
        String strURI = "content://com.privenex.provider.SNoteProvider/fileMgr";
        String[] columns = {a_strField};
        Object oValue = null;

        Cursor oCursor = a_oContentResolver.query(Uri.parse(strURI), columns, a_strSelection, a_strSelectionArgs, null);
        if (oCursor != null)
        {
            try
            {
                if (oCursor.getCount() > 0)
                {
                    oCursor.moveToFirst();
                    switch (oCursor.getType(0))
                    {
                        case Cursor.FIELD_TYPE_INTEGER:
                            oValue = oCursor.getLong(0);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            oValue = oCursor.getString(0);
                            break;
                        default:
                            break;
                    }
                }
            }
            catch (Exception e)
            {
                oValue = null;
            }
            finally
            {
                if (oCursor != null && !oCursor.isClosed())
                {
                    oCursor.close();
                }
            }
        }

        return oValue;
    }
    
    /**
     * Maps one cursor row to a new item. Each flag column becomes true only for the stored value
     * 1, so 0 or any other number gives false. Columns are looked up by name; get and getList
     * query with a null projection, so every column is present in the rows they pass in.
     */
    private synchronized static FmSnbInfoItem getSnbInfoFromCursor(Cursor a_oCursor)
    {
        FmSnbInfoItem fileInfo = new FmSnbInfoItem();

        fileInfo.m_nID = SNoteContentUtil.getValueInt(a_oCursor, "_id").intValue();
        fileInfo.m_nModifiedTime = SNoteContentUtil.getValueLong(a_oCursor, "ModifiedTime");
        fileInfo.m_nFileSize = SNoteContentUtil.getValueLong(a_oCursor, "FileSize");
        if(SNoteContentUtil.getValueInt(a_oCursor, "IsLocked") == 1)
        {
            fileInfo.m_bIsLocked = true;
        }
        else
        {
            fileInfo.m_bIsLocked = false;
        }
        if(SNoteContentUtil.getValueInt(a_oCursor, "HasFavorites") == 1)
        {
            fileInfo.m_bHasFavorites = true;
        }
        else
        {
            fileInfo.m_bHasFavorites = false;
        }
        if(SNoteContentUtil.getValueInt(a_oCursor,"HasVoiceRecord") == 1)
        {
            fileInfo.m_bHasVoiceRecord = true;
        }
        else
        {
            fileInfo.m_bHasVoiceRecord = false;
        }
        if(SNoteContentUtil.getValueInt(a_oCursor, "HasTag") == 1)
        {
            fileInfo.m_bHasTag = true;
        }
        else
        {
            fileInfo.m_bHasTag = false;
        }
        fileInfo.m_nTemplateType = SNoteContentUtil.getValueLong(a_oCursor, "TemplateType");
        fileInfo.m_nCoverType = SNoteContentUtil.getValueInt(a_oCursor, "CoverType");
        fileInfo.m_strFolderPath = SNoteContentUtil.getValueString(a_oCursor, "FolderPath");
        
        fileInfo.m_strFilePath = SNoteContentUtil.getValueString(a_oCursor, "path");
        fileInfo.m_strName = SNoteContentUtil.getValueString(a_oCursor, "name");
        if(SNoteContentUtil.getValueInt(a_oCursor, "IsFolder") == 1)
        {
            fileInfo.m_bIsFolder = true;
        }
        else
        {
            fileInfo.m_bIsFolder = false;
        }
        
        fileInfo.m_nChildFolderCount = SNoteContentUtil.getValueInt(a_oCursor, "ChildFolderCount");
        fileInfo.m_nInnerItemCount = SNoteContentUtil.getValueInt(a_oCursor, "InnerNoteCount");
        
        fileInfo.m_strSCloudAccountType = SNoteContentUtil.getValueString(a_oCursor, "account_type");
        fileInfo.m_strSCloudAccountName = SNoteContentUtil.getValueString(a_oCursor, "account_name");
        fileInfo.m_strSCloudSync1 = SNoteContentUtil.getValueString(a_oCursor, "sync1");
        fileInfo.m_strSCloudSync2 = SNoteContentUtil.getValueString(a_oCursor, "sync2");
        fileInfo.m_strSCloudSync3 = SNoteContentUtil.getValueString(a_oCursor, "sync3");
        fileInfo.m_strSCloudSync4 = SNoteContentUtil.getValueString(a_oCursor, "sync4");
        fileInfo.m_nChangeOrderCount = SNoteContentUtil.getValueInt(a_oCursor, "ChangeOrder");
        fileInfo.m_nDirty = SNoteContentUtil.getValueInt(a_oCursor, "dirty");
        fileInfo.m_nDeleted = SNoteContentUtil.getValueInt(a_oCursor, "deleted");
        
        fileInfo.m_strSCloudSyncPath = SNoteContentUtil.getValueString(a_oCursor, "syncpath");
        fileInfo.m_strSCloudSyncName = SNoteContentUtil.getValueString(a_oCursor, "syncname");
        return fileInfo;
    }
    
    /**
     * Returns the wall-clock time minus the TIME_DIFFERENCE system setting. For example, a clock
     * of 1,000,000 ms and a stored difference of 2,500 gives 997,500. If the setting does not
     * exist, the difference is cached as 0 and the raw clock is returned. The setting is read once
     * and reused for the life of the process.
     */
    private static long getCurrentTime(Context a_oContext)
    {
        Long correctedTime = System.currentTimeMillis();
        if (mtimeDifference == -1)
        {
            try
            {
                mtimeDifference = Settings.System.getLong(a_oContext.getContentResolver(), "TIME_DIFFERENCE");
            }
            catch (Settings.SettingNotFoundException e)
            {
                mtimeDifference = 0;
            }
        }
        return correctedTime - mtimeDifference;
    }

    /**
     * Unlike the other public methods, this one is not synchronized, so it does not wait for a
     * delete in progress. The new value applies from the next check in delete.
     */
    public static void setRemoveSamsungAccount(boolean b)
    {
        removeSamsungAccount = b;      
    }
    /**
     * Locks a note by path and returns true if the provider reported at least one updated row. For
     * a row of the signed-in account type, the synced row is flagged deleted and dirty, and a copy
     * is inserted as a local, locked, dirty row with sync1 cleared and sync2 stamped. Other rows
     * are updated in place with IsLocked 1, dirty and sync2. The result reflects only the update,
     * not the outcome of the insert.
     */
    public synchronized static boolean setLock(Context a_oContext, String a_strFilePath)
    {
        boolean ret = false;
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.privenex.provider.SNoteProvider/fileMgr";

        // The row is looked up with the same SNoteContentHelper.buildQuery(5, path) selection used
        // for the updates below.
        FmSnbInfoItem snbItem = SNoteContentManager.get(a_oContext, SNoteContentHelper.buildQuery(SNoteContentHelper.GET, a_strFilePath));
        String strCurAcctype = (snbItem != null) ? snbItem.m_strSCloudAccountType : null;

        int nResult = 0;
        if ("com.osp.app.signin".equals(strCurAcctype))
        {

            ContentValues oValue = new ContentValues();
            oValue.put("dirty", 1);
            oValue.put("deleted", 1);
            oValue.put("sync2", getCurrentTime(a_oContext));

            nResult = oContentResolver.update(Uri.parse(strURI), oValue, SNoteContentHelper.buildQuery(SNoteContentHelper.GET, a_strFilePath), null);

            snbItem.m_bIsLocked = true;
            // The copy keeps account_name, syncpath and syncname from the synced row, and
            // getContentValuesAll keeps its ChangeOrder unchanged. setUnLock later uses the kept
            // syncname to choose the account type. The sync2 text here comes from a second
            // getCurrentTime reading.
            snbItem.m_strSCloudAccountType = "local";
            snbItem.m_strSCloudSync1 = null;
            snbItem.m_nDirty = 1;
            snbItem.m_strSCloudSync2 = Long.toString(getCurrentTime(a_oContext));

            ContentValues values = getContentValuesAll(snbItem);
            SNoteContentManager.insertValue(a_oContext, values);
        }
        else
        {

            ContentValues oValue = new ContentValues();
            oValue.put("IsLocked", 1);
            oValue.put("dirty", 1);
            oValue.put("sync2", getCurrentTime(a_oContext));
            nResult = oContentResolver.update(Uri.parse(strURI), oValue, SNoteContentHelper.buildQuery(SNoteContentHelper.GET, a_strFilePath), null);
        }
        if (nResult != 0)
            ret = true;

        return ret;
    }
    
    /**
     * Clears the lock on a note by path, marks it dirty and stamps sync2, returning true if any
     * row changed. The account type is set back to "com.osp.app.signin" when the row has a
     * non-empty syncname, which setLock keeps on its local copy, and to "local" otherwise.
     * account_name is not changed.
     */
    public synchronized static boolean setUnLock(Context a_oContext, String a_strFilePath)
    {
        boolean ret = false;
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.privenex.provider.SNoteProvider/fileMgr";
        
        FmSnbInfoItem snbItem = SNoteContentManager.get(a_oContext, SNoteContentHelper.buildQuery(SNoteContentHelper.GET, a_strFilePath));
        ContentValues oValue = new ContentValues();
        
        if(snbItem != null && snbItem.m_strSCloudSyncName != null && !snbItem.m_strSCloudSyncName.isEmpty())
            oValue.put("account_type", "com.osp.app.signin");
        else
            oValue.put("account_type", "local");
        oValue.put("dirty", 1);
        oValue.put("sync2", getCurrentTime(a_oContext));
        oValue.put("IsLocked", 0);
        int nResult = oContentResolver.update(Uri.parse(strURI),oValue, SNoteContentHelper.buildQuery(SNoteContentHelper.GET,a_strFilePath) , null );
        if(nResult != 0)
            ret = true;
            
        return ret;   
    }
    
    /**
     * Moves a row to the local account by clearing account_name, sync1, syncpath and syncname,
     * setting account_type to "local", and marking the row dirty with a new sync2. The deleted
     * flag is left as stored. Returns false only if an exception is thrown, not when no row
     * matches.
     */
    public synchronized static boolean convertToLocalFile(Context a_oContext, String a_strFilePath)
    {
        boolean ret = true;
        ContentResolver oContentResolver = a_oContext.getContentResolver();
        String strURI = "content://com.privenex.provider.SNoteProvider/fileMgr";
        
        try 
        {
            ContentValues oValue = new ContentValues();
            File oFile = new File(a_strFilePath);
            
            oValue.put("account_name", "");
            oValue.put("account_type", "local");
            oValue.put("dirty", 1);
            oValue.put("sync1", "");
            oValue.put("sync2", getCurrentTime(a_oContext));
            oValue.put("syncpath", "");
            oValue.put("syncname", "");
            
            // The selection is built from the absolute form of the path, so a relative argument is
            // resolved against the process's working directory before matching.
            oContentResolver.update(Uri.parse(strURI), oValue, SNoteContentHelper.buildQuery(SNoteContentHelper.GET ,oFile.getAbsolutePath()) , null);
        } 
        catch (Exception e) 
        {
            ret = false;
        }
        
        return ret;
    }
    

   
}
