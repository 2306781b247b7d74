/*
 * Declares the operations of a library object that holds one document's data and moves it to and
 * from a file or a string. The data covers title, author, tags, string and int extras, background
 * image, color and audio, a geotag, hypertext, attached files, a list of SObject items and
 * per-page memos. Because it extends ISAMMLibraryEngineImage, every implementation also supplies
 * the bitmap filter and transparency hooks. createSAMMLibrary and closeSAMMLibrary bracket the
 * object's use, and isLibraryCreated reports the current state. Almost every setter, loader and
 * saver reports success through a boolean rather than an exception.
 */
package com.samsung.samm.lib;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.samm.common.SDataAttachFile;
import com.samsung.samm.common.SDataPageMemo;
import com.samsung.samm.common.SObject;
import com.samsung.samm.common.SOptionSAMM;

import java.util.LinkedList;

public interface ISAMMLibrary extends ISAMMLibraryEngineImage {

    /**
     * The width argument is spelled widht; it is passed together with height and the Android
     * Context.
     */
    public boolean createSAMMLibrary(Context context, int widht, int height);

    public boolean closeSAMMLibrary();

    public void setOnSAMMDataListener(SAMMLibrary.OnSAMMDataCB listener);

    public String getLoadAppIDName();

    public String getLoadAppIDVerPatchName();

    public int getLoadAppIDVerMajor();

    public int getLoadAppIDVerMinor();

    public String getLoadAppID();

    public SOptionSAMM getSaveOption();

    public boolean setSaveOption(SOptionSAMM option);

    /**
     * Page memos are stored and read back by page number.
     */
    public boolean setPageMemo(SDataPageMemo dataPageMemo, int pageNum);

    public SDataPageMemo getPageMemo(int pageNum);

    public boolean isLibraryCreated();

    public boolean setTitle(String title);

    public String getTitle();

    public int getCheckPreference();

    public boolean setCheckPreference(int nCheckPreference);

    /**
     * putExtra is overloaded for String and int values; each kind is read back by its own getter,
     * which returns the caller's default, and removed by its own clear method.
     */
    public boolean putExtra(String key, String data);

    public boolean putExtra(String key, int data);

    public String getStringExtra(String key, String defaultValue);

    public int getIntExtra(String key, int defaultValue);

    /**
     * The clear methods take the extra's key, even though the parameter is named string.
     */
    public boolean clearStringExtra(String string);

    public boolean clearIntExtra(String string);

    public long getCreateTime();

    /**
     * Name, email, phone number and image are set in one call, and each is read back through its
     * own getter.
     */
    public boolean setAuthor(String strName,
                             String strEmail,
                             String strPhoneNum,
                             Bitmap imageBitmap);

    public String getAuthorName();

    public String getAuthorEmail();

    public String getAuthorPhoneNum();

    public Bitmap getAuthorImage();

    public String getBGImagePath();

    public String getBGImagePathDecoded();

    public String getBGAudioPath();

    public int getBGAudioType();

    public int getCustomBGImageIndex();

    public boolean setCustomBGImageIndex(int index);

    public int getBGColor();

    public int getCustomBGAudioIndex();

    public boolean setCustomBGAudioIndex(int index);

    public int getObjectNum();

    /**
     * getSObject reads one object by position, while getSObjectList returns the whole LinkedList.
     */
    public SObject getSObject(int num);

    public LinkedList<SObject> getSObjectList();

    public boolean addObject(SObject sObject);

    public boolean clearObjectList();

    public String[] getTags();
    public boolean setTags(String[] tagList);
    public boolean addTag(String strTag);
    public boolean removeTag(String strTag);
    public boolean clearTags();

    public boolean clearData();

    /**
     * A file is attached by name with its MIME type, thumbnail and content type; addAttachFile
     * takes an already built SDataAttachFile instead.
     */
    public boolean attachFile(String strFileName, String strMimeType, Bitmap thumbnailBitmap, int contentType);

    /**
     * A file can be detached either by its name or by its index.
     */
    public boolean detachFile(String strFileName);
    public boolean detachFile(int index);

    public String getTempPath();

    public boolean setBGColor(int bgColor);
    public boolean setBGImageBitmap(Bitmap bgImageBitmap);
    public boolean setBGImagePath(String bgImagePath);
    public boolean setBGAudioPath(String bgAudioPath);

    public boolean setBGAudioAsRecordedVoice();
    public boolean clearBGAudio();
    public boolean isBGAudioExist();

    public boolean setGeoTag(int longitude, int latitude);

    public int getGeoTagLongitude();
    public int getGeoTagLatitude();

    public boolean filterBGImage(int filter, int intensity);

    public String getHypertext();
    public boolean setHypertext(String text);

    public boolean addAttachFile(SDataAttachFile attachFile);
    public int getAttachedFileNum();
    public SDataAttachFile getAttachedFileData(int nIndex);
    public String getEmbededVoiceObjectFileName(int index);

    /**
     * Voice recording is started, then either completed or cancelled; isVoiceRecording reports
     * whether it is in progress.
     */
    public boolean recordVoiceStart();
    public boolean recordVoiceComplete();
    public boolean recordVoiceCancel();
    public boolean isVoiceRecording();

    /**
     * Saving writes to a named file or returns the data as a String; loading reads from a file or
     * from such a string.
     */
    public boolean saveSAMMFile(String strFileName);
    public String saveSAMMData();

    public int getLibVersionMajor();
    public int getLibVersionMinor();

    public boolean loadSAMMFile(String strFileName);
    public boolean loadSAMMData(String strSAMMData);

}
