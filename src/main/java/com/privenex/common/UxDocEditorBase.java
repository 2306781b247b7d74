/*
 * Adds editing on top of the document viewer: it starts outside activities (gallery, camera, crop,
 * video picker), prepares the returned images through PNG files in the external cache directory,
 * and hands the results to m_oCoreInterface.insertImage. onActivityResultProc routes each request
 * code to a handler: onInsertImage reads tmp_attach_outputimage.png, onCropInsertImage blends
 * temp_crop_img1.png with a template background, and onPickedVideo builds a thumbnail with a play
 * icon. The device clipboard is opened through showClipboard, and its paste callback runs
 * doPasteAction, which inserts text, HTML or an image. Saving locks the screen orientation and
 * shows a progress dialog in onSave, and onSaveComplete puts the orientation back. The crop
 * geometry fields and the insert-size fields are shared state: changeBitmap or getCropIntent must
 * fill the crop fields before the crop result reaches onCropInsertImage.
 */
package com.privenex.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.IClipboardDataPasteEvent;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataBitmap;
import android.sec.clipboard.data.list.ClipboardDataHTMLFragment;
import android.sec.clipboard.data.list.ClipboardDataText;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Toast;

import com.privenex.common.helper.EvClipboardHelper;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.MTPSyncManager;
import com.privenex.uxcontrol.uicontrol.UiNoteToolbar;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The class stays abstract: it adds the image, video, clipboard, save and key-shortcut flows, and
 * leaves many UI hooks (bubble menus, toolbar defocus, search mode, close animation) as empty
 * methods for subclasses to override.
 */
public abstract class UxDocEditorBase extends UxDocViewerBase implements com.privenex.evengine.E.EV_EDIT_OBJECT_TYPE, UDM.UDM_CONTEXT_ID {

    //////////////////////////////////////////////////////////////////////////
    // Definition
    //////////////////////////////////////////////////////////////////////////
    
    public interface OnClipboardListener {
        /**
         * Returning true means the listener has handled the data, so doPasteAction returns early
         * and skips its own text, HTML or image handling.
         */
        boolean onClipboardData(ClipboardData data);
    }
    
    public interface OnImageInsertListener {
        /**
         * The listener that doPasteAction installs ignores this result value; it only adds the
         * link, removes itself and refreshes the toolbar.
         */
        void onImageInsert(int nResult);
    }
    
    /**
     * Tracks whether its action mode is currently shown: the flag becomes true when the mode is
     * prepared and false when it is destroyed.
     */
    private static abstract class ObjectActionModeCallback implements ActionMode.Callback{
        private boolean m_bVisible;
        private ActionMode m_oMode;
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            m_oMode = mode;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            m_bVisible = true;
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            m_bVisible = false;
        }
        
        public boolean isVisible() {
            return m_bVisible;
        }
        
        /**
         * Depends on onCreateActionMode having run first, because that is the only place m_oMode
         * is assigned.
         */
        public void finish() {
            m_oMode.finish();
        }
        
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Member
    //////////////////////////////////////////////////////////////////////////
    
    private final String                LOG_CAT = "UxDocEditorBase";
    
    /**
     * Created in onCreate together with m_oObjectHandler; until then they are null, which is why
     * sendDummyEvent and showCursor check them before use.
     */
    protected EvCaretTask               m_oCaretHandler = null;
    protected EvObjectProc              m_oObjectHandler = null;
    protected Menu                      m_oMenu = null;
    /**
     * Told about inserted images by onInsertImage, which checks it for null, and by the one-shot
     * listener in doPasteAction, which does not check.
     */
    protected UiNoteToolbar                   m_oToolBar;
    
    /**
     * Holds at most one listener; the listener set during a clipboard image paste removes itself
     * the first time it is called.
     */
    protected OnImageInsertListener      m_oImageInsertListener;
    protected UxCoreStatusHelper        m_oCoreStatusHelper;
    
    /**
     * Size of the last image prepared by the resize helpers; exifOrientationToDegress swaps the
     * two values for quarter turns, and doPasteAction resets both to 0 after it starts the crop.
     */
    protected int                       m_nInsertImageWidth = 0;
    protected int                       m_nInsertImageHeight = 0;
    
    /**
     * Set from the replace argument of insertGalleryImage and insertCameraImage before the picker
     * or camera starts.
     */
    private boolean                     m_bReplaceImage;
    
    protected String m_strSavePath;
    protected String m_strTempSavePath;
    
    /**
     * Both dialogs are created on first use and then reused; showImageAlertDialog only changes the
     * message of the existing alert.
     */
    private AlertDialog                 m_oImageAlertDialog;
    private ProgressDialog              m_oImageProcessDialog;
    
    public boolean                      m_bSaveThenExit                 = false;
    
    protected final int                 GESTURE_NONE                    = 0;
    protected final int                 GESTURE_DRAG                    = 1;
    protected final int                 GESTURE_PINCH_ZOOM              = 2;
    protected final int                 GESTURE_FLING                   = 3;
    protected final int                 GESTURE_LATE_DRAG               = 4;
    protected final int                 GESTURE_DOUBLE_TAP              = 5;
    protected final int                 GESTURE_LONG_PRESS              = 6;
    protected final int                 GESTURE_SINGLE_UP               = 7;
    
    /**
     * Set in onActionModeStarted and cleared in onActionModeFinished, so a non-null value means an
     * action mode is active; onPrepareOptionsMenu and isActionModeVisible read it.
     */
    private ActionMode m_oActionMode=null;
    private ObjectActionModeCallback m_oObjectActionModeCallback;
    /**
     * Written by onSave and read later in the delayed runnable of onConfigurationChanged.
     */
    protected SavingType                m_eSavingType = SavingType.None;
    protected boolean                   m_bExportedPdf = false;
    protected boolean                   m_bShareViaPdf = false;
    protected ICoDocEditorCB            m_oEditorCB = null;
    protected EvClipboardHelper         m_oClipboard;
    /**
     * Set by insertClipboard: the two-argument form stores the caller's listener, the no-argument
     * form clears it so that doPasteAction uses its default paste.
     */
    OnClipboardListener                 m_oClipboardListener;
    
    // Samsung clipboard
    protected ClipboardExManager m_oClipboardManager;
    SamsungClipboardPasteEvent m_oClipboardPasteEvent;
    
    /**
     * Any message sent to this handler starts a native paste through the clipboard helper;
     * processKeyShortcutEvent sends one for the V key after a 100 ms delay.
     */
    Handler m_oDirectPasteHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            EvClipboardHelper.getInstance(UxDocEditorBase.this.m_oActivity).doNativePaste();
        }
    };
    
    /**
     * Cache for getTempImagePath, filled on its first call.
     */
    String TEMP_IMAGEPATH;
    
    //////////////////////////////////////////////////////////////////////////
    // Comment
    //////////////////////////////////////////////////////////////////////////
    
    public EvCaretTask getCaretTask() {
        return m_oCaretHandler;
    }
    
    public EvObjectProc getObjectHandler() {
        return m_oObjectHandler;
    }
    
    public UxCoreStatusHelper getCoreStatusHelper() {
        return m_oCoreStatusHelper;
    }
    
    public void onImageInsert(int a_nResult) {};
    
    public void setOnImageInsertListener(OnImageInsertListener listener) {
        m_oImageInsertListener = listener;
    }
    
    /**
     * Asks for an image with crop extras and points the "output" extra at temp_capture_img.png;
     * the result comes back as request code 3843, which onActivityResultProc reads from that same
     * file.
     */
    public void insertGalleryImage(boolean replace) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        m_bReplaceImage = replace;
        intent.putExtra("crop", "true");
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("set_snote", true);
        intent.putExtra("output", Uri.fromFile(new File(getTempImagePath())));

        // Checks that some activity can handle the intent; when the list is empty the method
        // returns without starting anything or telling the user.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(  intent , PackageManager.
                MATCH_DEFAULT_ONLY    );

        if (list.size() > 0) {
            startActivityForResult(intent, 3843);
        }
    }

    /**
     * Checks storage first, so an unusable card shows the write-failure alert rather than opening
     * the camera.
     */
    public void insertCameraImage(boolean replace) {      
        if(!m_oSdListener.canUse()){
            showImageAlertDialog(R.string.failed_to_write_file);
        } else {
          Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

          File oFile = new File(getTempImagePath());
          // Any capture file left from earlier is deleted, so the result handler for 3842 cannot
          // read an old image; a file that cannot be written to stops the flow with an alert.
          if(oFile.exists() && oFile.isFile()){
              if(!oFile.canWrite()){
                  showImageAlertDialog(R.string.failed_to_write_file);
                  return; 
              }
              oFile.delete();
          }
          intent.putExtra("crop", "true");
          intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
          intent.putExtra("noFaceDetection", true);
          intent.putExtra("set_snote", true);
          intent.putExtra("output", Uri.fromFile(new File(getTempImagePath())));
          m_bReplaceImage = replace;
          List<ResolveInfo> list = getPackageManager().queryIntentActivities(  intent , PackageManager.
                  MATCH_DEFAULT_ONLY   );
          if (list.size() > 0) {
              startActivityForResult(intent, 3842);
          }
        }
    }

    /**
     * The pick result arrives as request code 3856 and is passed to onPickedVideo.
     */
    public void insertVideoFile() {
        Intent oIntent = new Intent(Intent.ACTION_PICK);
        oIntent.setType(MediaStore.Video.Media.CONTENT_TYPE);
        startActivityForResult(oIntent, 3856);
    }
    
    /**
     * Like insertCameraImage, this checks storage before it resolves the capture intent; the
     * result arrives as request code 3849 and also goes to onPickedVideo.
     */
    public void insertVideoCapture() {
        if(!m_oSdListener.canUse()){
            showImageAlertDialog(R.string.failed_to_write_file);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(  intent , PackageManager.
                    MATCH_DEFAULT_ONLY   );
            if (list.size() > 0) {
                startActivityForResult(intent, 3849);
            }
        }
    }
    
    public void insertClipboard() {
        int nClipboardType;
        // Uses clipboard type 1 (the IMAGE_OR_TEXT value of the two-argument overload) when the
        // caret is on with object type 0, or when the object type is 3; every other case uses 3,
        // the IMAGE_ONLY value.
        if((m_oCaretHandler.isCaretEnable() && m_oObjectHandler.getObjectType() == 0) || m_oObjectHandler.getObjectType() == 3){
            nClipboardType = 1;
        } else {
            nClipboardType = 3;
        }
        
        // Clearing the listener makes the paste follow the default text, HTML and image handling
        // in doPasteAction.
        m_oClipboardListener = null;
        showClipboard(nClipboardType);
    }
    
    private void showClipboard(final int a_nType) {
        // The clipboard UI opens 500 ms after the call, run on the surface view's queue, and
        // reports the picked item through m_oClipboardPasteEvent.
        m_oSurfaceView.postDelayed( new Runnable() {
            @Override
            public void run() {
                m_oClipboardManager.getData(UxDocEditorBase.this, a_nType, m_oClipboardPasteEvent);
            }
        }, 500);
    }
    
    /**
     * Does nothing if the manager was never obtained or its UI is not showing.
     */
    public void dismissClipboard(){
        if ( m_oClipboardManager != null ) {
            if ( m_oClipboardManager.isShowing() ){
                m_oClipboardManager.dismissUIDataDialog();
            }
        }
    }
    
    public void insertClipboard(int a_nUDM_ClipboardType, OnClipboardListener a_oListener) {
        int nClipboardType = 0;
        // Converts the UDM clipboard type into the manager's code; an unrecognised value leaves
        // the code at 0.
        switch (a_nUDM_ClipboardType) {
        case UDM.ClipboardType.IMAGE_ONLY: nClipboardType = 3; break;
        case UDM.ClipboardType.TEXT_ONLY: nClipboardType = 2; break;
        case UDM.ClipboardType.IMAGE_OR_TEXT: nClipboardType = 1; break;
        }
        m_oClipboardListener = a_oListener;
        showClipboard(nClipboardType);
    }

    /**
     * Sends each request code to its handler: 3842/3843 (camera or gallery), 3858/3859/3860
     * (template crop), 3877 (clipboard image crop), 3849/3856 (video). Only the video path looks
     * at resultCode.
     */
    protected void onActivityResultProc(int requestCode, int resultCode, Intent data) {
        /** AttachImage AttachVideo 처리및 Chart이미지 처리담당 */
        Bitmap bitmap;
        boolean isAttachCropCheck = false;
        boolean isCropCheck = false;
        switch (requestCode) {
        case 3842:
        case 3843:
            // Reads the capture file, shrinking it to at most 700 px and applying its EXIF
            // rotation; if the file is missing this returns null, bitmap.compress below then
            // throws, and the catch shows the insert-failure alert.
            bitmap = getResizedImageFromFilePath(getTempImagePath());

            File tFile = new File(getTempImagePath());
            // The image is written again to tmp_attach_outputimage.png because onInsertImage only
            // reads from that path.
            File file = new File(getExternalCacheDir().getAbsolutePath(), "/tmp_attach_outputimage.png");

            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showImageAlertDialog(R.string.failed_to_insert_image);
                return;
            }
            // The capture file is deleted only after the copy succeeded; on failure the method
            // returns before this line and the file stays.
            tFile.delete();
            isAttachCropCheck = onInsertImage();
            // The insufficient-memory alert is suppressed when the activity was recreated for an
            // outside reason, which appears to be how these branches tell a real failure from a
            // restart.
            if(isAttachCropCheck == false && m_bRecreatedDueToExternalCause == false)
            {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(R.string.app_name);
                alertDialog.setMessage(getString(R.string.insufficient_memory));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
                alertDialog.show();
            }
            break;
        // Both codes go to onCropInsertImage, which uses the crop fields and temp_crop_img1.png;
        // unlike 3858 and 3877, this branch does not close the progress dialog on success.
        case 3859:
        case 3860:
            isCropCheck = onCropInsertImage(resultCode,data);
            if(isCropCheck == false && m_bRecreatedDueToExternalCause == false) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(R.string.app_name);
                alertDialog.setMessage(getString(R.string.insufficient_memory));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
                alertDialog.show();
            }
            break;
        // Result of the crop started by changeBitmap; on success the progress dialog opened during
        // the paste or replace flow is closed here.
        case 3858:
            isCropCheck = onCropInsertImage(resultCode,data);
            if(isCropCheck == false && m_bRecreatedDueToExternalCause == false){
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(R.string.app_name);
                alertDialog.setMessage(getString(R.string.insufficient_memory));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
                alertDialog.show();
            } else {
                showImageProcessDialog(false);
            }
            break;
        // Result of the crop started by onCropImage for clipboard images; onInsertImage reads the
        // cropped output, and a successful insert also closes the progress dialog.
        case 3877:
            isAttachCropCheck = onInsertImage();
            if(isAttachCropCheck == false && m_bRecreatedDueToExternalCause == false){
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(R.string.app_name);
                alertDialog.setMessage(getString(R.string.insufficient_memory));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
                alertDialog.show();
            } else {
                showImageProcessDialog(false);
            }
            break;
        // The video picker and video capture results take the same path.
        case 3856:
        case 3849:
            onPickedVideo(resultCode, data);
            break;
        }
    }

    /**
     * Blends the cropped photo with the template's transparent frame drawable into one bitmap the
     * size of the selection, saves it, inserts it, then deletes both files. It returns false when
     * the crop fields are unset or a bitmap cannot be decoded.
     */
    private boolean onCropInsertImage(int resultCode, Intent data) {
        boolean bResult=true;
        // The fields come from changeBitmap or getCropIntent; any one of them at 0 means no
        // geometry was computed, so nothing is drawn.
        if(m_nCropImgAspectX == 0 || m_nCropImgAspectY == 0 || m_nCropImgOutputX == 0 || m_nCropImgOutputY == 0){
            bResult = false;
        }else{
            Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), m_nCropBgImgResId);
            Bitmap mergeBitmap = Bitmap.createBitmap(m_nCropImgOutputX, m_nCropImgOutputY, Bitmap.Config.ARGB_8888);
            // changeBitmap writes temp_crop_img1.png and also uses it as the crop output, so this
            // file holds the cropped result.
            File cFile = new File(getExternalCacheDir(), "temp_crop_img1.png");
        
            Bitmap cropBitmap = BitmapFactory.decodeFile(cFile.getAbsolutePath());

            Canvas mergeCanvas = new Canvas(mergeBitmap);
            // Both canvases draw into mergeBitmap; only tempCanvas is rotated, so the photo is
            // tilted while the background drawn after the restore is not.
            Canvas tempCanvas = new Canvas(mergeBitmap);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setDither(true);
            paint.setAntiAlias(true);
            tempCanvas.save();
            // m_CropImgRotation is in degrees; only the TRAVEL branches set it (to -2), and other
            // template types leave it at whatever value it had.
            tempCanvas.rotate(m_CropImgRotation);
            if(cropBitmap ==null){
                bResult = false;
            } else {
                // The photo is scaled to the inner area and placed at the start point; for a
                // TRAVEL selection of 500x400 that is 400x283 drawn at (36, 37).
                cropBitmap = Bitmap.createScaledBitmap(cropBitmap, m_nCropImgAspectX, m_nCropImgAspectY, false);
                tempCanvas.drawBitmap(cropBitmap, m_nCropImgStartPointX, m_nCropImgStartPointY, paint);
                tempCanvas.restore();
                if(bgBitmap ==null){
                    bResult = false;
                } else {
                    bgBitmap = Bitmap.createScaledBitmap(bgBitmap, m_nCropImgOutputX, m_nCropImgOutputY, false);
                    // The background is drawn after the photo, so the frame drawable sits on top
                    // of it.
                    tempCanvas.drawBitmap(bgBitmap, 0, 0, paint);
                    mergeCanvas.drawBitmap(mergeBitmap, 0, 0, paint);
                
                    File file = new File(getExternalCacheDir(), "temp_merge_img.png");
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        mergeBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                    } catch(Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    // Width and height are passed as 0 here, while onInsertImage passes the
                    // bitmap's size; the files are deleted only after the engine has been given
                    // the path.
                    m_oCoreInterface.insertImage( file.getAbsolutePath(), null, 0, 0, true, 0, 0, 0, false, null);
            
                    cropBitmap.recycle();
                    bgBitmap.recycle();
                    mergeBitmap.recycle();
                    file.delete();
                    cFile.delete();
                    bResult = true;
                }
            }
        }
        return bResult;
    }

    /**
     * Builds an image the size of the current selection: the video's thumbnail scaled to fit with
     * its aspect ratio kept and centred, with the play drawable scaled by the zoom ratio and
     * centred on top. The result goes to the engine together with the video path.
     */
    private void onPickedVideo(int resultCode, Intent oData) {
        String szFilePath;
        Bitmap oBitmap;
        Bitmap oPlayBitmap;
        
        Bitmap oResizedBitmap;
        Bitmap oFinalBitmap;
        
        int nWidth;
        int nHeight;

        int nLeft;
        int nTop;
        int nPlayLeft;
        int nPlayTop;
        
        int nZoomRatio;
        float nPlayRatio;

        // A cancelled pick or an empty result returns without any message.
        if(resultCode != Activity.RESULT_OK || oData == null) {
            return;
        }

        Uri oUri = oData.getData();
        if (oUri == null) {
            return;
        }
        
        // 1. Get video file path
        Cursor oCursor = getContentResolver().query(oUri, new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA }, null, null, null);
        // The cursor gives the row id, used to fetch the thumbnail, and the DATA path, which is
        // stored with the inserted image.
        oCursor.moveToFirst();
        
        if (oCursor.getCount() == 0) {
            oCursor.close();
            return;
        }
        
        long nId = oCursor.getLong(oCursor.getColumnIndex(MediaStore.Video.Media._ID));
        szFilePath = oCursor.getString(oCursor.getColumnIndex(MediaStore.Video.Media.DATA));
        oCursor.close();
        
        // 2. create video thumbnail image
        ContentResolver crThumb = getContentResolver();
        // A null thumbnail is handled below together with a bad selection rectangle; both show the
        // insert-failure alert.
        oBitmap = MediaStore.Video.Thumbnails.getThumbnail(crThumb, nId, MediaStore.Video.Thumbnails.MINI_KIND, null);
        
        // 3. get crop frame
        Rect oFrameRect = m_oObjectHandler.getSelectionRect();
        nZoomRatio = m_oCoreInterface.getCurrentZoomRatio();
        // Every later division uses these sizes, so any zero width or height stops the method
        // here.
        if (oBitmap == null || oFrameRect == null || oFrameRect.width() <= 0 || oFrameRect.height() <= 0 || oBitmap.getHeight() <= 0 || oBitmap.getWidth() <= 0) {
            if (oBitmap != null) {
                oBitmap.recycle();
            }
            showImageAlertDialog(R.string.failed_to_insert_image);
            return;
        }
        
        try {
            boolean bFitToWidth = false;
            // 4. calculate ratio of frame and image
            float nFrameRatio = (float)oFrameRect.height() / (float)oFrameRect.width();
            float nImageRatio = (float)oBitmap.getHeight() / (float)oBitmap.getWidth();
            
            // Compares height/width ratios: a 400x300 frame has 0.75, and a 320x180 thumbnail has
            // 0.5625, which is less, so the thumbnail is fitted to the frame width.
            if (nImageRatio < nFrameRatio) {
                bFitToWidth = true;
            } else {
                bFitToWidth = false;
            }
            
            // 5. scale play bitmap
            oPlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.snote_template_magazine_play_mod);
            // The icon follows the zoom: at 150 percent a 100x100 icon becomes 150x150.
            if(nZoomRatio != 100){
                // apply zoom value
                Bitmap oTmpBitmap = Bitmap.createScaledBitmap(
                    oPlayBitmap, 
                    (int)Math.floor((float)oPlayBitmap.getWidth() * nZoomRatio / 100.0f),
                    (int)Math.floor((float)oPlayBitmap.getHeight() * nZoomRatio / 100.0f),
                    false);
                oPlayBitmap.recycle();
                oPlayBitmap = oTmpBitmap;
            }
            // shrink the play bitmap to fit inside the frame
            if (oPlayBitmap.getWidth() > oFrameRect.width() || oPlayBitmap.getHeight() > oFrameRect.height()) {
                nPlayRatio = (float)oPlayBitmap.getHeight() / (float)oPlayBitmap.getWidth();
                
                if (nPlayRatio < nFrameRatio) {
                    nWidth = oFrameRect.width();
                    nHeight = (int)Math.floor((float)oPlayBitmap.getHeight() * oFrameRect.width() / oPlayBitmap.getWidth());
                    
                    oResizedBitmap = Bitmap.createScaledBitmap( oPlayBitmap, nWidth, nHeight, false);
                    oPlayBitmap.recycle();
                    oPlayBitmap = oResizedBitmap;
                } else {
                    nWidth = (int)Math.floor((float)oPlayBitmap.getWidth() * oFrameRect.height() / oPlayBitmap.getHeight());
                    nHeight = oFrameRect.height();
                    
                    oResizedBitmap = Bitmap.createScaledBitmap( oPlayBitmap, nWidth, nHeight, false);
                    oPlayBitmap.recycle();
                    oPlayBitmap = oResizedBitmap;
                }
            }
            
            // 6. create merged bitmap
            if (bFitToWidth) { 
                // 1) scale the video thumnail image to fit the width
                nWidth = oFrameRect.width();
                // For the 320x180 thumbnail in a 400x300 frame: height floor(180*400/320)=225 and
                // nTop=150-112=38, which centres it vertically.
                nHeight = (int)Math.floor((float)oBitmap.getHeight() * oFrameRect.width() / oBitmap.getWidth());
                nTop = oFrameRect.height() / 2 - nHeight / 2;
                
                // 2) create final bitmap
                oFinalBitmap = Bitmap.createBitmap(oFrameRect.width(), oFrameRect.height(), Bitmap.Config.RGB_565);
                oFinalBitmap.eraseColor(Color.TRANSPARENT);
                oResizedBitmap = Bitmap.createScaledBitmap(oBitmap, nWidth, nHeight, false);
                // 3) calculate position of the play bitmap
                nPlayTop = oFrameRect.height() / 2 - oPlayBitmap.getHeight() / 2;
                nPlayLeft = oFrameRect.width() / 2 - oPlayBitmap.getWidth() / 2;
                
                // 4) draw video thumnail first and then draw play icon
                Paint paint = new Paint();
                paint.setDither(true);
                paint.setAntiAlias(true);
                Canvas oCanvas = new Canvas(oFinalBitmap);
                oCanvas.drawBitmap(oResizedBitmap, 0, nTop, paint);
                oCanvas.drawBitmap(oPlayBitmap, nPlayLeft, nPlayTop, paint);
                
                // The source bitmaps are recycled right after drawing; oFinalBitmap lives until
                // the engine call below returns.
                oBitmap.recycle();
                oPlayBitmap.recycle();
                oResizedBitmap.recycle();
            } else {
                // 1) scale the video thumnail image to fit the height
                nWidth = (int)Math.floor((float)oBitmap.getWidth() * oFrameRect.height() / oBitmap.getHeight());
                nHeight = oFrameRect.height();
                nLeft = oFrameRect.width() / 2 - nWidth / 2;
                
                // 2) create final bitmap
                oFinalBitmap = Bitmap.createBitmap(oFrameRect.width(), oFrameRect.height(), Bitmap.Config.RGB_565);
                oFinalBitmap.eraseColor(Color.TRANSPARENT);
                oResizedBitmap = Bitmap.createScaledBitmap(oBitmap, nWidth, nHeight, false);
                // 3) calculate position of the play bitmap
                nPlayTop = oFrameRect.height() / 2 - oPlayBitmap.getHeight() / 2;
                nPlayLeft = oFrameRect.width() / 2 - oPlayBitmap.getWidth() / 2;
                
                // 4) draw video thumnail first and then draw play icon
                Paint paint = new Paint();
                paint.setDither(true);
                paint.setAntiAlias(true);
                Canvas oCanvas = new Canvas(oFinalBitmap);
                oCanvas.drawBitmap(oResizedBitmap, nLeft, 0, paint);
                oCanvas.drawBitmap(oPlayBitmap, nPlayLeft, nPlayTop, paint);
                
                oBitmap.recycle();
                oPlayBitmap.recycle();
                oResizedBitmap.recycle();
            }
                        
            // 7. insert video thumbnail image
            m_oCoreInterface.insertImage(null, oFinalBitmap, 0, 0, true, 0, 7, 0, false, szFilePath);
            
            oFinalBitmap.recycle();

        } catch (OutOfMemoryError e) {
            showImageAlertDialog(R.string.failed_to_insert_image);
            System.gc();
            return;
        }
    }
    
    /**
     * For images over 700 px the longer side becomes 700 and the other side is scaled in
     * proportion. Example: 1400x500 becomes 700x250. The stored insert size is updated only when
     * no scaling happens.
     */
    public Bitmap getResizedImageFromFileDescriptor(ParcelFileDescriptor pfd) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // options is only used to hold sizes; the decode below does not take it, so the whole
        // image is decoded before it is scaled.
        options.inJustDecodeBounds = true;

        final int nReqSize = 700;
        Bitmap orgBitmap;
        Bitmap oBitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
        if (oBitmap == null)
            return null;
        options.outWidth = oBitmap.getWidth();
        options.outHeight = oBitmap.getHeight();
        if (options.outWidth > nReqSize || options.outHeight > nReqSize) {
            if (options.outWidth >= options.outHeight) {
                options.outHeight = (options.outHeight * nReqSize) / options.outWidth;
                options.outWidth = nReqSize;
            }
            else {
                options.outWidth = (options.outWidth * nReqSize) / options.outHeight;
                options.outHeight = nReqSize;
            }
            orgBitmap = Bitmap.createScaledBitmap(oBitmap, options.outWidth, options.outHeight, true);
        }
        else {
            orgBitmap = oBitmap;

            if (orgBitmap == null)
                return null;

            // The insert size is stored here only; the scaling branch leaves m_nInsertImageWidth
            // and m_nInsertImageHeight unchanged.
            m_nInsertImageWidth = options.outWidth;
            m_nInsertImageHeight = options.outHeight;
        }

        return orgBitmap;
    }
    
    /**
     * Decodes an image file so that its longer side is at most 700 px and records the final size
     * in the insert fields; temp_capture_img.png also gets its EXIF rotation. Returns null when
     * decoding fails or runs out of memory.
     */
    public Bitmap getResizedImageFromFilePath(String a_szFilePath) {
        Bitmap orgBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without loading pixels; for a missing
        // or unreadable file they stay -1, so the else branch runs and its decode returns null.
        BitmapFactory.decodeFile(a_szFilePath, options);

        final int nReqSize = 700;

        if (options.outWidth > nReqSize || options.outHeight > nReqSize) {
            int nDstWidth = options.outWidth;
            int nDstHeight = options.outHeight;
            if (nDstWidth >= nDstHeight) {
                // The sample size is the floor of log2 of the integer ratio: 2800x1000 gives
                // 2800/700=4 and log2=2, so the decode reads 1400x500, which is then scaled to
                // 700x250.
                options.inSampleSize = (int)(Math.log(nDstWidth / nReqSize) / Math.log(2));
                nDstWidth = nReqSize;
                nDstHeight = (options.outHeight * nReqSize) / options.outWidth;
            }
            else {
                options.inSampleSize = (int)(Math.log(nDstHeight / nReqSize) / Math.log(2));
                nDstWidth = (options.outWidth * nReqSize) / options.outHeight;
                nDstHeight = nReqSize;
            }

            // Turning bounds-only mode off makes this second decode load pixels at the chosen
            // sample size; a ratio below 2 gives 0, which the decoder treats as 1.
            options.inJustDecodeBounds = false;
            try {
                Bitmap tmpBitmap = BitmapFactory.decodeFile(a_szFilePath, options);
                if (tmpBitmap == null)
                    return null;

                // The sampled bitmap is then scaled to the exact target size and recycled.
                orgBitmap = Bitmap.createScaledBitmap(tmpBitmap, nDstWidth, nDstHeight, true);
                tmpBitmap.recycle();
                if (orgBitmap == null)
                    return null;
            } catch(OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                return null;
            }
            // The stored size is the target size computed before any EXIF rotation;
            // exifOrientationToDegress swaps it when needed.
            m_nInsertImageWidth = nDstWidth;
            m_nInsertImageHeight = nDstHeight;
        }
        else {
            try {
                // Images of 700 px or less on both sides are decoded at full size, and their
                // bounds become the insert size.
                orgBitmap = BitmapFactory.decodeFile(a_szFilePath, null);
                if (orgBitmap == null)
                    return null;
            } catch(OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                return null;
            }
            m_nInsertImageWidth = options.outWidth;
            m_nInsertImageHeight = options.outHeight;
        }
        
        // if file is a temporary file, get rotate exif value
        if (a_szFilePath.equalsIgnoreCase(getTempImagePath())) {
            try {
                ExifInterface exif = new ExifInterface(a_szFilePath);
                int nExifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int nExifDegree = exifOrientationToDegress(nExifOrientation);
                orgBitmap = rotate(orgBitmap, nExifDegree);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return orgBitmap;
    }
    
    /**
     * Fits a bitmap into 700 px on its longer side and records the original size in the insert
     * fields; unlike the file-based version, the scaled size is not stored.
     */
    public Bitmap getResizedImageFromBitmap(Bitmap a_oBitmap) {
        Bitmap oBitmap;
        final int nReqSize = 700;
        
        m_nInsertImageWidth = a_oBitmap.getWidth();
        m_nInsertImageHeight = a_oBitmap.getHeight();
        // This check uses >=, so a side of exactly 700 also goes through scaling, which produces
        // the same size: 700x400 stays 700x400.
        if (m_nInsertImageWidth >= nReqSize || m_nInsertImageHeight >= nReqSize) {
            
            BitmapFactory.Options options = new BitmapFactory.Options();
            
            int nWidth = m_nInsertImageWidth;
            int nHeight = m_nInsertImageHeight;
            
            options.outWidth = nWidth;
            options.outHeight = nHeight;
            
            if (nWidth >= nHeight) {
                options.inSampleSize = (int) (Math.log(nWidth / nReqSize) / Math.log(2));
                nWidth = nReqSize;
                nHeight = (options.outHeight * nReqSize) / options.outWidth;
            } else {
                options.inSampleSize = (int) (Math.log(nHeight / nReqSize) / Math.log(2));
                nWidth = (options.outWidth * nReqSize) / options.outHeight;
                nHeight = nReqSize;
            }
            
            try {
                oBitmap = Bitmap.createScaledBitmap(a_oBitmap, nWidth, nHeight, false);
            } catch(OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                return null;
            }
        } else {
            oBitmap = Bitmap.createBitmap(a_oBitmap);
        }

        return oBitmap;
    }
    
    /**
     * Returns a bitmap rotated around its centre; when a new bitmap is made, the input is
     * recycled, so callers must use only the returned bitmap.
     */
    public Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, ((float) bitmap.getWidth() / 2), ((float) bitmap.getHeight() / 2));
            try {
                Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m,
                        true);
                // createBitmap can return the same object, and recycling it then would destroy the
                // result, so it is recycled only when they differ; on OutOfMemoryError the
                // unrotated input is returned.
                if (bitmap != converted) {
                    bitmap.recycle();
                    bitmap = converted;
                }
            } catch (OutOfMemoryError ex) {
                // Do nothing, becasue the out of memory exception occurred while the image being rotated
                ex.printStackTrace();
            }
        }
        return bitmap;
    }
    
    /**
     * Maps the EXIF orientation to degrees (90, 180, 270, otherwise 0) and swaps the stored insert
     * size for quarter turns, so a 700x250 image rotated 90 is recorded as 250x700.
     */
    public int exifOrientationToDegress(int a_nOrientation) {
        int nDegree = 0;
        if (a_nOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            nDegree = 90;
            
            int nWidth = m_nInsertImageWidth;
            int nHeight = m_nInsertImageHeight;
            m_nInsertImageHeight = nWidth;
            m_nInsertImageWidth = nHeight;
        } else if (a_nOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            nDegree = 180;
        } else if (a_nOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            nDegree = 270;
            
            int nWidth = m_nInsertImageWidth;
            int nHeight = m_nInsertImageHeight;
            m_nInsertImageHeight = nWidth;
            m_nInsertImageWidth = nHeight;
        }
        return nDegree;
    }

    ////////////////////////////////////////////////////////////////////////// 
    // Override
    //////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The viewer's onCreate may already have decided to finish; then no editor helpers are
        // created, and the fields that need them stay null.
        if(isFinishing()){
            return;
        }
        
        // General Helper
        m_oCaretHandler = new EvCaretTask(m_oSurfaceView);
        // The object handler must exist before the editor callback object, which receives it
        // together with the clipboard helper.
        m_oObjectHandler = new EvObjectProc(this, m_oSurfaceView, getViewMode());
        
        m_oClipboard = EvClipboardHelper.getInstance(this);
        m_oEditorCB = new ICoDocEditorCB(this, m_oObjectHandler, m_oClipboard);

        // Samsung clipboard
        m_oClipboardManager = ( ClipboardExManager )getSystemService( "clipboardEx" );
        // The paste event is created once and passed to every getData call in showClipboard.
        m_oClipboardPasteEvent = new SamsungClipboardPasteEvent();
    }
    
    /**
     * Built from the external cache directory on first use; every caller compares or opens this
     * same string, so getResizedImageFromFilePath can recognise the capture file by path.
     */
    private String getTempImagePath() {
        if (TEMP_IMAGEPATH == null) {
            TEMP_IMAGEPATH = new StringBuilder( getExternalCacheDir().getAbsolutePath()).append("/temp_capture_img.png").toString();
        }
        
        return TEMP_IMAGEPATH;
    }
    
    /***
     * onPrepareOptionsMenu에 Menu가 필요없다면 super호출 안함
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The options menu is hidden while an action mode is active or g_bProgressFlag is set;
        // doPasteAction sets that flag when it starts loading a clipboard image.
        if ( m_oActionMode == null && !g_bProgressFlag ){
            return super.onPrepareOptionsMenu( menu );
        }
        return false;
    }
    
    ////////////////////////////////////////////////////////////////////////// 
    // Interface Method
    //////////////////////////////////////////////////////////////////////////
    
    public void setSavePath(String a_strNewPath) {
        m_strSavePath = a_strNewPath;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // Reapplies fit-to-width only when the view was in a fit mode and the zoom equals the
        // fit-to-width ratio, or m_bLastFitToWidth is set.
        if (m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH || m_oCoreInterface.getZoomViewMode() == UserClasses.VIEW_MODE.VIEW_FIT_TO_ORIGIN) {
            boolean bSetFitToWidth = false;
            
            int nCurZoom = m_oCoreInterface.getCurrentZoomRatio();
            int nFitToWidthRatio = m_oCoreInterface.getFitToWidthRatio();
            if (nCurZoom == nFitToWidthRatio) {
                bSetFitToWidth = true;
            }
            
            if (bSetFitToWidth || m_bLastFitToWidth) {              
                m_oHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The saving state is checked when the runnable runs 500 ms later, not
                        // when it is posted.
                        if ( m_eSavingType == SavingType.None || m_bExportedPdf != true ||  m_bShareViaPdf != true ) {
                            CoLog.e( "UxDocEditorBase", "onConfiguration - setViewMode");
                            m_oCoreInterface.setViewMode(UserClasses.VIEW_MODE.VIEW_FIT_TO_WIDTH);
                        }
                    }
                }, 500);
            }
        }
    }   
    
    public void finishActionMode() {
        if (m_oActionMode != null) {
            m_oActionMode.finish();
        }
    }
    
    /**
     * Reports true for any active action mode, as tracked by the started and finished callbacks
     * below.
     */
    public boolean isActionModeVisible() {
        return m_oActionMode != null;
    }
    
    @Override
    public void onActionModeFinished(ActionMode mode){
        super.onActionModeFinished(mode);
        m_oActionMode = null;
    }
    @Override
    public void onActionModeStarted(ActionMode mode){
        // Stores the mode so that finishActionMode can end it and onPrepareOptionsMenu can hide
        // the options menu meanwhile.
        super.onActionModeStarted(mode);
        m_oActionMode = mode;
    }
    
    public enum SavingType {
        None,
        Saving,
        SavingThenClose,
        SavingThenShortCut,
        SavingThenPrint,
        SavingThenShare,
        SavingThenExport,
        SavingThenCreateEvent
    }
    
    /**
     * Records the saving type, shows a progress dialog, locks the orientation, and posts the save
     * to m_oHandler; onSaveComplete restores the orientation and reports the result.
     */
    public void onSave(final SavingType a_eSavingType) {
        m_eSavingType = a_eSavingType;
        
        // leave search mode first, then retry saving
        if ( m_eSavingType == SavingType.SavingThenClose ) {
            if ( isSearchMode() ) {
                setSearchMode(false);
                // Search mode is turned off first and the same save is retried after 200 ms; the
                // retry reads m_eSavingType, which still holds this call's type unless another
                // onSave changed it in between.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        onSave(m_eSavingType);
                    }
                }, 200);
                return;
            }
            prepareCloseAnimation();
        }
        
        // An existing progress dialog is reused rather than replaced, so repeated saves do not
        // stack dialogs.
        if (m_oProgressDialog == null) {
            // Only a save before closing cannot be cancelled; for other types, cancelling asks the
            // engine to stop and dismisses the dialog.
            m_oProgressDialog = ProgressDialog.show(this, null, getText(R.string.progress_saving), true,  
                    (m_eSavingType != SavingType.SavingThenClose)?true:false,
                    new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            m_oCoreInterface.Cancel();
                            dialog.dismiss();
                        }
                    }
                );
        }
        // The current orientation request is kept so that onSaveComplete can restore it after the
        // lock.
        m_nRequestedOrientation = getRequestedOrientation();
        Utils.requestFixOrientation(this);
        
        m_oHandler.post(new Runnable() {
            
            public void run() {
                if (a_eSavingType == SavingType.SavingThenClose) {
                    // Only SavingThenClose passes true to saveDocument; the returned path replaces
                    // m_strSavePath.
                    m_strSavePath = m_oCoreInterface.saveDocument(m_strOpenPath, true);
                } else {
                    m_strSavePath = m_oCoreInterface.saveDocument(m_strOpenPath, false);
                }
                
                // When m_bSkipPause is set, the engine thread is suspended right after the save
                // has been requested.
                if (m_bSkipPause) {
                    ICoEngineInterface.getInterface().IThreadSuspend();
                }
            }
        });
    }

    /**
     * Restores the orientation saved by onSave whether or not the save succeeded.
     */
    public void onSaveComplete(boolean success) {
        setRequestedOrientation(m_nRequestedOrientation);
        if (success) {
            // A new file is registered through the sync manager's create, update and release calls
            // in that order, and is then marked as no longer new.
            if (m_bNewFile) {
                MTPSyncManager.createDataBaseInstance(this);
                MTPSyncManager.updateFileCreated(m_strSavePath);
                MTPSyncManager.releaseDataBaseInstance();
                clearNewFile();
            }
            // completed message for export to pdf
            if( m_bExportedPdf == true ){
                // Syncs the media store for the export folder, and m_bExportedPdf is reset so the
                // message appears once; the share branch below leaves m_bShareViaPdf set.
                Utils.syncMediaStoreDir(this, FmFileDefine.SNOTE_EXPORT_DEFAULT);
                Toast.makeText(this, R.string.export_completed, Toast.LENGTH_SHORT).show();
                m_bExportedPdf = false;
            } else if( m_bShareViaPdf == true ) {
                Toast.makeText(this, R.string.export_completed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.string_common_filesave_resultmsg_error, Toast.LENGTH_SHORT).show();
            // After a failed save of a new file, the open path is reset to the "key_filename"
            // extra of the launch intent.
            if (m_bNewFile) {
                String szOpenPath = getIntent().getStringExtra("key_filename");
                if(szOpenPath != m_strOpenPath)
                    m_strOpenPath = szOpenPath;
            }
        }
    }
    
    @Override
    protected void OnTextToSpeachString(String strTTS) {}
    
    ////////////////////////////////////////////////////////////////////////// 
    // Callback Interface
    ////////////////////////////////////////////////////////////////////////// 
    public void onContextMenuTTSSelect() {
        
        if(m_oObjectHandler.getObjectType() ==  3 ){
        }    
    }
    
    public void focusSurface() {
        if (m_oSurfaceView != null) {
            m_oSurfaceView.requestFocus();
        }
    }
    
    @Override
    public void sendDummyEvent() {
        // Needs the view, the gesture detector and the caret task; if any is missing the call does
        // nothing.
        if (m_oSurfaceView == null || m_oGestureDetector == null || m_oCaretHandler == null) {
            return;
        }
        
        m_oSurfaceView.requestFocus();
        // A tap at (50, 50) is simulated by a down then an up event, and the caret is redrawn
        // afterwards.
        m_oGestureDetector.onSingleTouchDownProc(50, 50);
        m_oGestureDetector.onSingleTouchUpProc(50, 50);
        m_oCaretHandler.updateCaret();
    }
    
    @Override
    public void showCursor() {
        if (m_oSurfaceView == null || m_oGestureDetector == null || m_oCaretHandler == null) {
            return;
        }
        
        m_oSurfaceView.requestFocus();
        m_oCaretHandler.updateCaret();
    }
    
    public void toolbarDefocus() {}
    
    public Rect getSurfaceRect() {
        Rect oRect = new Rect();
        m_oSurfaceView.getGlobalVisibleRect(oRect);
        return oRect;
    }

    /**
     * Showing is run on the UI thread, while hiding is done directly on the calling thread with
     * the surface view's window token.
     */
    public void showIme(boolean a_bShow) {
        if (a_bShow) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.showIme(UxDocEditorBase.this, m_oSurfaceView);
                }
            });
        } else {
            Utils.hideIme(this, m_oSurfaceView.getWindowToken());
        }
    }
    
    /**
     * The delay is counted on the surface view's message queue, and the IME is then shown through
     * runOnUiThread; hiding ignores the delay.
     */
    public void showIme(boolean a_bShow, int a_nDelay) {
        if (a_bShow) {
            m_oSurfaceView.postDelayed( new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showIme(UxDocEditorBase.this, m_oSurfaceView);
                        }
                    });
                }
            }, a_nDelay );
        } else {
            Utils.hideIme(this, m_oSurfaceView.getWindowToken());
        }
    }
    
    public void onImageMaskMode() {}
    
    /////////////////////////////////////////////////////////////////////////////////////
    // UxGestureListener Implement
    /////////////////////////////////////////////////////////////////////////////////////
    public boolean isEditorableTextBox(int a_nTemplateObjectType) { return true; }
    public void onChartEditMode() {};
    public void onTemplateObjSelect() {};
    public void onSearchResult( int[] a_nPageIndex, int[] a_nObjId, int[] a_nNameIndex) {};
    
    protected void onPdfExport(){}
    /////////////////////////////////////////////////////////////////////////////////////
    // Popup Menu Callback Method
    /////////////////////////////////////////////////////////////////////////////////////
    public void showObjectBubbleMenu( int a_nObjectType, Rect objectRect, int rotateAngle, int a_nEvObjectType ) {}
    public void showObjectConditionPopup( Rect objeRect, int conditionType ) {}
    public void showObjectContextMenu() {}
    public void hideObjectBubbleMenu() {}
    public void hideObjectConditionPopup() {}
    
    /////////////////////////////////////////////////////////////////////////////////////////
    // Core Event
    /////////////////////////////////////////////////////////////////////////////////////////
    
    private class SamsungClipboardPasteEvent implements IClipboardDataPasteEvent {
        public SamsungClipboardPasteEvent(){}
        
        /**
         * Called when the user picks an item: the progress dialog appears at once, and the paste
         * runs 400 ms later on m_oHandler, which then hides the dialog.
         */
        public void onClipboardDataPaste( final ClipboardData data ) {
            m_oHandler.post( new Runnable() {
                @Override
                public void run() {
                    showImageProcessDialog(true);
                }
            });

            m_oHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doPasteAction(data);
                    showImageProcessDialog(false);
                }
            }, 400);
        }

        /**
         * The clipboard service calls through this binder stub, which passes the data to the outer
         * onClipboardDataPaste so that both routes follow the same flow.
         */
        private final IClipboardDataPasteEvent.Stub mBinder = new IClipboardDataPasteEvent.Stub(){
            @Override
            public void onClipboardDataPaste(ClipboardData data) {
                SamsungClipboardPasteEvent.this.onClipboardDataPaste( data );
            }
        };

        @Override
        public IBinder asBinder(){
            return mBinder;
        }
    }
    
    /**
     * Handles a picked clipboard item by format: 2 is text, 4 is an HTML fragment, 3 is a bitmap
     * file; any other format is ignored unless the listener takes it.
     */
    private void doPasteAction( ClipboardData a_oData ) {
        // A bitmap item closes the clipboard UI before anything else, even when a listener then
        // consumes it.
        if (a_oData.GetFomat() == 3) {
            m_oClipboardManager.dismissUIDataDialog();
        }
        
        if(m_oClipboardListener != null && m_oClipboardListener.onClipboardData(a_oData)) {
            return;
        }
        
        switch(a_oData.GetFomat()) {
        case 2: {
            ClipboardDataText txt = (ClipboardDataText)a_oData;
            CharSequence textCS = txt.GetText();
            if(textCS != null){
                String strText = textCS.toString();
                if(strText != null){
                    // Text is inserted only when the gesture detector is the editor type; the
                    // empty commit is sent first, before insertString.
                    if( m_oGestureDetector instanceof UxEditorGestureDetector ) {
                        UxEditorGestureDetector oDetector = (UxEditorGestureDetector)m_oGestureDetector;
                        oDetector.sendEmptyCommit();
                        m_oCoreInterface.insertString(strText);
                    }
                }
            }
        } break;
        case 4: {
            // A non-empty fragment is pasted through the clipboard helper's native paste, not
            // through insertString.
            ClipboardDataHTMLFragment html = (ClipboardDataHTMLFragment)a_oData;
            if(html != null){
                CharSequence htmlCS = html.GetHTMLFragment();
                if(htmlCS != null && htmlCS.length() != 0){
                    String szHtml = htmlCS.toString();
                    if (szHtml.length() > 0) {
                        m_oClipboard.doNativePaste(szHtml);
                    }
                }
            }
        } break;
        case 3: {
            ClipboardDataBitmap oBitmap = (ClipboardDataBitmap)a_oData;

            // The bitmap item carries a file path; an empty path ends the paste silently.
            String szImagePath = oBitmap.GetBitmapPath();
            if (szImagePath == null || szImagePath.length() == 0) {
                return;
            }

            String szUrl = null;
            // GetHtmlUrl may be missing on some devices, so NoSuchMethodError is caught
            try {
                szUrl = oBitmap.GetHtmlUrl();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
            // An empty URL is treated as no URL, so no link is added later.
            if (szUrl == null || szUrl.length() == 0 ) {
                szUrl = null;
            }

            // loading the image can be slow, so show a progress dialog meanwhile
            if (m_oHandler != null) {
                // Setting g_bProgressFlag also hides the options menu through
                // onPrepareOptionsMenu; this method does not reset it.
                g_bProgressFlag = true;
                showImageProcessDialog(true);
            }

            Bitmap bitmap = getResizedImageFromFilePath( szImagePath );
            if ( bitmap == null ) {
                showImageAlertDialog( R.string.failed_to_insert_image );
            } else {
                final String szFinalUrl = szUrl;
                // The listener adds the item's URL as a hyperlink with empty text when the image
                // is inserted, then removes itself and refreshes the toolbar.
                setOnImageInsertListener( new OnImageInsertListener() {

                    @Override
                    public void onImageInsert(int a_nResult) {
                        if (szFinalUrl != null && szFinalUrl.length() > 0) {
                            m_oCoreInterface.insertHyperText("", szFinalUrl);
                        }

                        // remove listener
                        setOnImageInsertListener(null);
                    
                        // update toolbar state
                        m_oToolBar.onImageInserted();
                    }
                } );
                
                // onCropImage writes the bitmap to a file and starts the crop (request 3877), so
                // the bitmap can be recycled here and the insert sizes cleared.
                onCropImage( bitmap );
                
                m_nInsertImageWidth = 0;
                m_nInsertImageHeight = 0;
                bitmap.recycle();
            }
        } break;
        }
    }
    
    ////////////////////////////////////////////////////////////////////////// 
    // Text Action Mode Callback
    ////////////////////////////////////////////////////////////////////////// 
    public ActionMode.Callback getTextActionModeCallback() { return null; }
    public void prepareCloseAnimation() {};
    public boolean isSearchMode() { return false; }
    
    /**
     * Decodes the file and passes it to changeBitmap(Bitmap), which writes it to its own temp
     * file; the decoded copy is recycled after that.
     */
    public void changeBitmap(String a_szPath) {
        if (a_szPath == null || a_szPath.length() == 0) {
            return;
        }
        
        Bitmap oBitmap = BitmapFactory.decodeFile(a_szPath);
        if (oBitmap == null) {
            return;
        }
        
        changeBitmap(oBitmap);
        oBitmap.recycle();
    }
    
    /**
     * Crop geometry shared between the methods that set it (getCropIntent, changeBitmap) and
     * onCropInsertImage, which reads it; OutputX/Y are the selection size, AspectX/Y the photo's
     * inner size, StartPoint its offset.
     */
    int m_nCropImgOutputX=0, m_nCropImgOutputY=0, m_nCropImgAspectX=0, m_nCropImgAspectY=0;
    float m_CropImgRotation=0;
    int m_nCropImgStartPointX=0, m_nCropImgStartPointY=0;
    /**
     * Resource id of the transparent frame drawable that onCropInsertImage draws over the photo.
     */
    int m_nCropBgImgResId=0;
    
    /**
     * Builds a crop intent for the given action sized to the inner photo area of the selected
     * template, and fills the crop fields; returns null after a recreation when the selection has
     * no area.
     */
    public Intent getCropIntent(String a_sIntentAction)
    {
        Intent intent = new Intent(a_sIntentAction);
        String strSizeValue;
        
        // The object's "size" value picks between the two RECIPE layouts; a missing or empty value
        // counts as "large".
        if( m_oCoreInterface.ISNoteGetObjectValueString("size") != null && !m_oCoreInterface.ISNoteGetObjectValueString("size").equals("") )
            strSizeValue =  m_oCoreInterface.ISNoteGetObjectValueString("size");
        else
            strSizeValue = "large";
        
        m_nCropImgOutputX = m_oObjectHandler.getSelectionRect().width();
        m_nCropImgOutputY = m_oObjectHandler.getSelectionRect().height();
        
        // Only a recreated activity with an empty selection stops here; a normal call with a
        // zero-size selection still continues, and the photo size will then be 0.
        if(m_bRecreatedDueToExternalCause == true && m_nCropImgOutputX*m_nCropImgOutputY <= 0) {
            showImageProcessDialog(false);
            return null;
        } else {
            // Each template shrinks the selection by fixed divisors: a TRAVEL selection of 500x400
            // gives a 400x283 photo at (36, 37), turned -2 degrees.
            if(m_eTemplateType == CoCoreFunctionInterface.TemplateType.TRAVEL){
                m_nCropImgAspectX = (int)(m_nCropImgOutputX/1.25);
                m_nCropImgAspectY = (int)(m_nCropImgOutputY/1.41);
                m_nCropImgStartPointX = (int)(m_nCropImgOutputX/13.7);
                m_nCropImgStartPointY = (int)(m_nCropImgOutputY/10.8);
                m_CropImgRotation = -2.0f;
                m_nCropBgImgResId = R.drawable.snote_template_travel_picture_trans;
                
            }else if(m_eTemplateType == CoCoreFunctionInterface.TemplateType.RECIPE){
                if(strSizeValue.equals("large")){
                    m_nCropImgAspectX = (int)(m_nCropImgOutputX/1.02);
                    m_nCropImgAspectY = (int)(m_nCropImgOutputY/1.02);
                    m_nCropImgStartPointX = (int)(m_nCropImgOutputX/115.4);
                    m_nCropImgStartPointY = (int)(m_nCropImgOutputY/115.4);
                    m_nCropBgImgResId = R.drawable.snote_template_recipe_picture1_trans;
                }else{
                    m_nCropImgAspectX = (int)(m_nCropImgOutputX/1.04);
                    m_nCropImgAspectY = (int)(m_nCropImgOutputY/1.04);
                    m_nCropImgStartPointX = (int)(m_nCropImgOutputX/47);
                    m_nCropImgStartPointY = (int)(m_nCropImgOutputY/47);
                    m_nCropBgImgResId = R.drawable.snote_template_recipe_picture2_trans;
                }
            }else if(m_eTemplateType == CoCoreFunctionInterface.TemplateType.DIARY){
                m_nCropImgAspectX = (int)(m_nCropImgOutputX/1.04);
                m_nCropImgAspectY = (int)(m_nCropImgOutputY/1.06);
                m_nCropImgStartPointX = (int)(m_nCropImgOutputX/84);
                m_nCropImgStartPointY = (int)(m_nCropImgOutputY/63);
                m_nCropBgImgResId = R.drawable.notebook_template_diary_picture_trans;
            }else if(m_eTemplateType == CoCoreFunctionInterface.TemplateType.MAGAZINE){
                // MAGAZINE uses the whole selection and leaves the start point and rotation at
                // their previous values; an unlisted template type keeps every previous crop
                // value.
                m_nCropImgAspectX = m_nCropImgOutputX;
                m_nCropImgAspectY = m_nCropImgOutputY;
                m_nCropBgImgResId = R.drawable.snote_template_magazine_picture_trans;
                
            }
            // outputX/Y and aspectX/Y get the same numbers, so the crop keeps the photo area's
            // ratio and size.
            intent.putExtra("crop", "true");
            intent.putExtra("outputX", m_nCropImgAspectX);
            intent.putExtra("outputY", m_nCropImgAspectY);
            intent.putExtra("aspectX",m_nCropImgAspectX);
            intent.putExtra("aspectY", m_nCropImgAspectY);
            intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("set_snote", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            
            return intent;
        }
    }
    
    @Override
    public boolean processKeyShortcutEvent(KeyEvent a_oEvent) {
        boolean bResult=false;
        if(m_oCoreStatusHelper != null){
            switch(a_oEvent.getKeyCode()){
            case KeyEvent.KEYCODE_C:
                if(m_oCoreStatusHelper.canCopyCut()){
                    m_oCoreInterface.copy();
                    bResult=true;
                }
                break;

            case KeyEvent.KEYCODE_V:
                // Paste runs 100 ms later through m_oDirectPasteHandler rather than directly.
                m_oDirectPasteHandler.sendEmptyMessageDelayed(0, 100 );
                bResult=true;
                break;
                
            case KeyEvent.KEYCODE_A:
                // Select-all runs but returns false, so the caller still treats the key as
                // unhandled.
                m_oCoreInterface.selectAll();
                break;
                
            case KeyEvent.KEYCODE_X:
                if(m_oCoreStatusHelper.canCopyCut()){
                    m_oCoreInterface.cut();
                    bResult=true;
                }
                break;
                
            default:
                break;
            }
        }
        return bResult;
    }
    
    /**
     * Writes the bitmap to temp_crop_img1.png, computes the template crop fields like
     * getCropIntent, and starts the crop with that same file as output; the result comes back as
     * request 3858 for onCropInsertImage.
     */
    public void changeBitmap(Bitmap bitmap) {
        // onCropInsertImage reads the crop result from this exact path, so the two names must
        // match.
        String TEMP_CROP_IMAGEPATH = new StringBuilder( getExternalCacheDir().getAbsolutePath()).append("/temp_crop_img1.png").toString();

        File file = new File(TEMP_CROP_IMAGEPATH);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch(Exception e) {
            e.printStackTrace();
            showImageAlertDialog(R.string.failed_to_insert_image);
            return;
        }

        Uri path = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(path, "image/*");
        String strSizeValue;
        
        if (m_oCoreInterface.ISNoteGetObjectValueString("size") != null && !m_oCoreInterface.ISNoteGetObjectValueString("size").equals("")) {
            strSizeValue = m_oCoreInterface.ISNoteGetObjectValueString("size");
        } else {
            strSizeValue = "large";
        }

        m_nCropImgOutputX = m_oObjectHandler.getSelectionRect().width();
        m_nCropImgOutputY = m_oObjectHandler.getSelectionRect().height();
        
        // Returning here after a recreation also closes the progress dialog that the paste flow
        // opened.
        if(m_bRecreatedDueToExternalCause == true && m_nCropImgOutputX*m_nCropImgOutputY <= 0){
            showImageProcessDialog(false);
            return;
        } else {
            if(m_eTemplateType == CoCoreFunctionInterface.TemplateType.TRAVEL){
                m_nCropImgAspectX = (int)(m_nCropImgOutputX/1.25);
                m_nCropImgAspectY = (int)(m_nCropImgOutputY/1.41);
                m_nCropImgStartPointX = (int)(m_nCropImgOutputX/13.7);
                m_nCropImgStartPointY = (int)(m_nCropImgOutputY/10.8);
                m_CropImgRotation = -2.0f;
                m_nCropBgImgResId = R.drawable.snote_template_travel_picture_trans;
                
            }else if(m_eTemplateType == CoCoreFunctionInterface.TemplateType.RECIPE){
                if(strSizeValue.equals("large")){
                    m_nCropImgAspectX = (int)(m_nCropImgOutputX/1.02);
                    m_nCropImgAspectY = (int)(m_nCropImgOutputY/1.02);
                    m_nCropImgStartPointX = (int)(m_nCropImgOutputX/115.4);
                    m_nCropImgStartPointY = (int)(m_nCropImgOutputY/115.4);
                    m_nCropBgImgResId = R.drawable.snote_template_recipe_picture1_trans;
                }else{
                    m_nCropImgAspectX = (int)(m_nCropImgOutputX/1.04);
                    m_nCropImgAspectY = (int)(m_nCropImgOutputY/1.04);
                    m_nCropImgStartPointX = (int)(m_nCropImgOutputX/47);
                    m_nCropImgStartPointY = (int)(m_nCropImgOutputY/47);
                    m_nCropBgImgResId = R.drawable.snote_template_recipe_picture2_trans;
                }
            }else if(m_eTemplateType == CoCoreFunctionInterface.TemplateType.DIARY){
                // The DIARY divisors here (1.11, 83.7, 62.2) differ from those in getCropIntent,
                // so changing one method does not change the other.
                m_nCropImgAspectX = (int)(m_nCropImgOutputX/1.04);
                m_nCropImgAspectY = (int)(m_nCropImgOutputY/1.11);
                m_nCropImgStartPointX = (int)(m_nCropImgOutputX/83.7);
                m_nCropImgStartPointY = (int)(m_nCropImgOutputY/62.2);
                m_nCropBgImgResId = R.drawable.notebook_template_diary_picture_trans;
            }else if(m_eTemplateType == CoCoreFunctionInterface.TemplateType.MAGAZINE){
                m_nCropImgAspectX = m_nCropImgOutputX;
                m_nCropImgAspectY = m_nCropImgOutputY;
                m_nCropBgImgResId = R.drawable.snote_template_magazine_picture_trans;
                
            }
            
            intent.putExtra("outputX", m_nCropImgAspectX);
            intent.putExtra("outputY", m_nCropImgAspectY);
            intent.putExtra("aspectX",m_nCropImgAspectX);
            intent.putExtra("aspectY", m_nCropImgAspectY);
            intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("set_snote", true);

            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            
            // The output points at the input file, so the cropped result overwrites
            // temp_crop_img1.png.
            intent.putExtra("output", path);
               
            try {
                // With no crop activity installed, the exception is only logged and the progress
                // dialog stays as it was.
                startActivityForResult(intent, 3858);
            } catch(ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
                
    }

    public void onHistoryStackChanged() {}
    
    /**
     * Shows one shared alert with the given message; the progress dialog is closed first, and an
     * alert already on screen has its message changed rather than being shown twice.
     */
    protected void showImageAlertDialog(int a_nMessageId) {
        if (m_oImageAlertDialog == null) {
            m_oImageAlertDialog = new AlertDialog.Builder(this).create();
            m_oImageAlertDialog.setTitle(R.string.string_filedownload_longfile_error_title);
            m_oImageAlertDialog.setIcon(android.R.drawable.ic_dialog_alert);
            m_oImageAlertDialog.setMessage(getString(a_nMessageId));
            m_oImageAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.string_common_button_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        
        // The message is set again each time, because the alert is built only once, with the first
        // caller's message.
        m_oImageAlertDialog.setMessage(getString(a_nMessageId));
        
        // if dialog cannot click, cancel progress dialog.
        showImageProcessDialog(false);
        
        if (m_oImageAlertDialog.isShowing() == false) {
            m_oImageAlertDialog.show();
        }
    }

    
    /**
     * Shows or hides one shared progress dialog, which the back key can cancel but a touch outside
     * cannot; hiding is always done, even before it was shown.
     */
    protected void showImageProcessDialog(boolean a_bShow) {
        if (m_oImageProcessDialog == null) {
            m_oImageProcessDialog = new ProgressDialog(this);
            m_oImageProcessDialog.setMessage(getString(R.string.string_progress_loading));
            m_oImageProcessDialog.setIndeterminate(true);
            m_oImageProcessDialog.setCanceledOnTouchOutside(false);
            m_oImageProcessDialog.setCancelable(true);
        }
        
        if (a_bShow) {
            if (m_oImageProcessDialog.isShowing() == false) {
                m_oImageProcessDialog.show();
            }
        } else {
            m_oImageProcessDialog.dismiss();
        }
    }
    
    protected void onObjectSelectionChanged(boolean selected) {}
    
    /**
     * Writes the bitmap to tmp_attach_inputimage.png and starts a free crop whose output is
     * tmp_attach_outputimage.png, the file onInsertImage reads for request 3877.
     */
    private void onCropImage(Bitmap bitmap) {
        String TEMP_CROP_IMAGEPATH = new StringBuilder( getExternalCacheDir().getAbsolutePath()).append("/tmp_attach_inputimage.png").toString();

        File file = new File(TEMP_CROP_IMAGEPATH);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch(Exception e) {
            e.printStackTrace();
            showImageAlertDialog(R.string.failed_to_insert_image);
            return;
        }

        Uri path = Uri.fromFile(file);
        Uri outputPath = Uri.fromFile(new File( getExternalCacheDir().getAbsolutePath(), "/tmp_attach_outputimage.png"));

        Intent intent = new Intent("com.android.camera.action.CROP");   
        
        // After a recreation the crop is not started; the progress dialog is closed, and the input
        // file that was just written stays in the cache.
        if( m_bRecreatedDueToExternalCause == true )
        {
            showImageProcessDialog(false);
            return;
        } else {
            intent.setDataAndType(path, "image/*");
            
            intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("set_snote", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            
            intent.putExtra("output", outputPath);
                
            try {
                // Any failure to start, including a missing crop activity, is only logged; the
                // progress dialog opened by the paste flow is not closed here.
                startActivityForResult(intent, 3877);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Inserts the crop result from tmp_attach_outputimage.png at its decoded size, deletes the
     * file, closes the progress dialog and tells the toolbar; it returns false when the file
     * cannot be decoded, which the caller reports as insufficient memory.
     */
    private boolean onInsertImage() {
        boolean bResult=false;
        File cFile = new File( getExternalCacheDir().getAbsolutePath(), "/tmp_attach_outputimage.png");
        Bitmap cropBitmap = BitmapFactory.decodeFile(cFile.getAbsolutePath());
        if(cropBitmap != null){
            m_oCoreInterface.insertImage( cFile.getAbsolutePath(), null, cropBitmap.getWidth(), cropBitmap.getHeight(), false, 0, 0, 0, false, null);
            cropBitmap.recycle();
            cFile.delete();
            showImageProcessDialog(false);
            
            if(m_oToolBar != null){
                m_oToolBar.onImageInserted();
            }
            bResult = true;
        }
        return bResult;
    }
}
