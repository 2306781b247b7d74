package com.privenex.common;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.EvListener;
import com.privenex.evengine.ICoEngineInterface;

import java.io.File;
import java.util.ArrayList;

public class CoCoreFunctionInterface implements E, E.EV_DOCEXTENSION_TYPE, E.EV_SHEET_FIND_REPLACE, 
E.EV_ZOOM_TYPE, E.EV_KEY_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_MODE, E.EV_CELL_INSERT_DELETE, 
E.EV_CELL_DELETE_MODE, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE,
E.EV_CARET_MARK, E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION,
E.EV_REPLACE_TYPE, E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE,
E.EV_REDO_UNDO, E.EV_MOVE_TYPE, E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_INSERT_CELL,
E.EV_SHEET_CHART_TYPE, E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_LEGEND, E.EV_SHEERT_CHART_DIMENSIONS, E.EV_SHEET_FORMAT
{
	/**
	 * Static, so every instance shares one engine interface; no method checks it for null, so it
	 * must be set before any call.
	 */
	private static ICoEngineInterface m_oEngineInterface = null;
	private OnVoiceMemoChangedListener m_oVoiceMemoListener;
	private boolean m_bCropmode;
	    
    public static enum TemplateType
    {
    	NONE,
    	TRAVEL,
    	DIARY,
    	RECIPE,
    	GRIDNOTE,
    	NOTE,
    	FREENOTE,
    	MEETING_NOTE,
    	MAGAZINE,
    	PDF
    }
    
    public static enum FormatCopyPasteMode{
    	Copy,
    	Paste
    }
    public static enum TextStyle
	{
		Style1,
		Style2,
		Style3,
		Style4,
		Style5,
		Style6,
	}
    
	public void setFormatCopyPaste(FormatCopyPasteMode a_eMode){
		// Sends the ordinal, so constant order must match the engine numbering.
		m_oEngineInterface.ISetFormCopyPaste( a_eMode.ordinal() );
	}
	
	public void setMemoviewVisible(int nMemoMode, int bShowMemo, int nDirection)
	{
		m_oEngineInterface.ISetMemoView(nMemoMode, bShowMemo, nDirection);
	}
	
	public void setMemoviewMode(int bShowMemo)
	{
		m_oEngineInterface.ISetMemoView(1, bShowMemo, 0);
	}
	
	public void showMemoviewMode(int bForward)
	{
		m_oEngineInterface.ISetMemoView(2, 0, bForward);
	}
	
	public boolean getMemoSettingVisible()
	{
		int nShow = m_oEngineInterface.IIsShowMemoSetting();
		// Only 1 means visible; any other value is false.
		return (nShow==1);
	}
	
    public void setTextStyle( final TextStyle a_eStyle )
    {
		// Sends the ordinal, so Style1 goes out as 0; reordering changes the style applied.
		m_oEngineInterface.ISetFontStyle(a_eStyle.ordinal());
    }

	public void setNoMarginViewMode()
	{
		m_oEngineInterface.INoMarginView();		
	}
	
	public ImageProperty getImageProperty()
	{
		EV.BWP_GRAP_ATTR_INFO oInfo = m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
		ImageProperty oAdjustInfo = new ImageProperty();
		oAdjustInfo.nBright = oInfo.nBright;
		oAdjustInfo.nContrast = oInfo.nContrast;
		oAdjustInfo.nTransparency = oInfo.nFillTransparency;
		return oAdjustInfo;
	}
	
	public void setImageProperty( ImageProperty a_oPrpt )
	{
		ImageProperty oOld = getImageProperty();
		int nMask = oOld.getMask(a_oPrpt);
		// The mask comes from a diff against the current engine values, so only changed attributes
		// are flagged. For example, if only brightness and mirror differ, the mask is 2|0x40 = 66.
		// getImageProperty never fills bFlip or bMirror, so those are compared against false:
		// requesting true always sets the bit, and requesting false never does.
		m_oEngineInterface.ISetImageEffect( nMask, a_oPrpt.nBright, a_oPrpt.nContrast, a_oPrpt.nTransparency, (a_oPrpt.bFlip) ? 1:0, (a_oPrpt.bMirror) ? 1:0  );
	}
	
	public void setImageCropMode()
	{
		// m_bCropmode mirrors the engine state only through these two methods. Leaving crop mode
		// here passes 0 as the second argument, while setApplyCrop passes 1.
		if( m_bCropmode )
		{
			m_oEngineInterface.ISetCroppingMode( 0, 0 );			
			m_bCropmode = false;
		}
		else
		{
			m_oEngineInterface.ISetCroppingMode( 1, 0 );
			m_bCropmode = true;
		}
	}

	public void setApplyCrop()
	{
		// Does nothing unless crop mode was entered through setImageCropMode.
		if( m_bCropmode )
		{
			m_oEngineInterface.ISetCroppingMode( 0, 1 );			
			m_bCropmode = false;
		}

	}

	
	public boolean getIsCropMode(){
		return m_bCropmode;
	}
	
	//multi select mode
	public void setMultiSelectionMode(boolean a_bMode){
		m_oEngineInterface.ISetMultiSelect( a_bMode?1:0 );	
	}
	
	//multi object align
	public void setMultiObjectAlign( int a_Align ){
		m_oEngineInterface.ISetMultiObjectAlign( a_Align );
	}
	
	//multi object group
	public void SetObjectGroup( boolean a_bGroup ){
		// Grouping sends 1 and ungrouping sends 2, not 0.
		if( a_bGroup == true ){
			m_oEngineInterface.ISetFrameGroup( 1 );
		}
		else{
			m_oEngineInterface.ISetFrameGroup( 2 );
		}
	}
	
	public void setFrameRotate( int a_nAngle){
		// Angles outside 0..359 are dropped, not normalized; for example, 360 or -90 does nothing.
		if( a_nAngle >= 0 && a_nAngle <= 359){
			m_oEngineInterface.IRotateFrame( a_nAngle );
		}
	}
	
	public void setImageMirror(){
		EV.BWP_GRAP_ATTR_INFO graphicAtt = m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
		if( graphicAtt.bMirror == 0 ){
			// 64 is the mirror bit (0x40 in getMask). This toggles the state the engine currently
			// reports.
			m_oEngineInterface.ISetImageEffect( 64, 0, 0, 0, 0, 1);
		}
		else{
			m_oEngineInterface.ISetImageEffect( 64, 0, 0, 0, 0, 0);
		}
	}
	
	public void setImageFlip(){
		EV.BWP_GRAP_ATTR_INFO graphicAtt = m_oEngineInterface.IGetBWPGrapAttrInfo_Editor();
		if( graphicAtt.bFlip == 0 ){
			// 128 is the flip bit (0x80 in getMask). This toggles the state the engine currently
			// reports.
			m_oEngineInterface.ISetImageEffect( 128, 0, 0, 0, 1, 0);
		}
		else{
			m_oEngineInterface.ISetImageEffect( 128, 0, 0, 0, 0, 0);
		}
	}
	
	public void setShapeFillAlpha( int a_nTransparency ){
		// Mask 1 selects transparency only; the other values are ignored.
		m_oEngineInterface.ISetImageEffect( 1, 0, 0, a_nTransparency, 0, 0);
	}
	
	//sheet filter=======================================================================
	public Rect getSheetCommentPosition()
	{
		Rect oRect = new Rect(0,0,0,0);
		m_oEngineInterface.IGetCurCommentPos( oRect );
		return oRect;		
	}
	
	public void setSheetFilter()
	{
		m_oEngineInterface.ISheetFilter();
	}
	public boolean getIsSheetFilterEnable()
	{
		return m_oEngineInterface.ISheetFilterIsRunning();
	}
	
	public void setSheetFilterCommand( int a_nFocusedIndex, boolean a_bFixed, String a_szCommand )
	{
		m_oEngineInterface.ISheetFilterCommand( a_nFocusedIndex, (a_bFixed)?1:0, a_szCommand );
	}
	//=====================================================================================
	
	public void sendEmptyPressEvent()
	{
		// Event 0 must come before event 2. This uses the fixed point 3000,3000, not a caller
		// position.
		m_oEngineInterface.IHIDAction( 0, 3000, 3000, 0 );
		m_oEngineInterface.IHIDAction( 2, 3000, 3000, 0 );
		m_oEngineInterface.IReDraw();
	}
	
	public void sendLongClickEvent( int a_nX , int a_nY )
	{
		m_oEngineInterface.IHIDAction( 0, a_nX, a_nY, 0 );
		// Event 4 sits between 0 and 2, which is the only difference from sendClickEvent.
		m_oEngineInterface.IHIDAction( 4, a_nX, a_nY, 0 );
		m_oEngineInterface.IHIDAction( 2, a_nX, a_nY, 0 );
		m_oEngineInterface.IReDraw();
	}
	
	public void sendClickEvent( int a_nX , int a_nY )
	{
		m_oEngineInterface.IHIDAction( 0, a_nX, a_nY, 0 );
		m_oEngineInterface.IHIDAction( 2, a_nX, a_nY, 0 );
		m_oEngineInterface.IReDraw();
	}
	
	public void setTextDirection( int a_nDirection )
	{
		m_oEngineInterface.IGetParaAttInfo_Editor();
		// 1<<20 = 1048576 selects only the twelfth value, the direction.
		m_oEngineInterface.ISetParaAttributeMask((int)(1<<20), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nDirection, 0);
	}

	public void setTextFlow( int a_nTextFlow )
	{
		m_oEngineInterface.IGetParaAttInfo_Editor();
		// 1<<21 = 2097152 selects only the thirteenth value, the text flow.
		m_oEngineInterface.ISetParaAttributeMask((int)(1<<21), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nTextFlow);
	}

	
	public boolean getHasVoiceRecord()
	{
		return getHasVoiceRecord(getCurrentPageIndex());
	}
	
	public boolean getHasVoiceRecord(int a_nPageIndex)
	{
		boolean hasRecord = false;
		String szTmp = getVoiceRecordFile(a_nPageIndex);
		// A record counts only if the path is non-empty and the file exists on disk.
		if (szTmp != null && szTmp.length() != 0)
		{
			File oFile = new File(szTmp);
			if (oFile.exists())
				hasRecord = true;
		}
		return hasRecord;
	}
	
    public void requestRedraw()
    {
    	m_oEngineInterface.IReDraw();
    }

    public String getVoiceRecordFile()
    {
    	return getVoiceRecordFile(getCurrentPageIndex());
    }

    public String getVoiceRecordFile( final int a_nPageIndex )
    {
    	return m_oEngineInterface.IGetRecordDataPath(a_nPageIndex, 0);
    }
    
    public void setVoiceRecordFile( final String a_szFilePath )
    {
    	setVoiceRecordFile(a_szFilePath, getCurrentPageIndex());
    }

    public void setVoiceRecordFile( final String a_szFilePath, final int a_nPageIndex )
    {
       	// Null deletes only entry 0. An empty string deletes nothing and sets nothing, but it
       	// still notifies false and marks the document modified.
       	if(a_szFilePath==null)
       	{
       		m_oEngineInterface.IDeleteRecordDataPathString(a_nPageIndex, 0);
    	}
        
        // The listener runs before the engine is updated, so szPath below is still the old path.
        // It reports true only when there was no path and a non-empty one arrives. It reports
        // false whenever the new path is null or empty, whether or not a record existed.
        if ( m_oVoiceMemoListener != null )
        {
        	String szPath = getVoiceRecordFile( a_nPageIndex );
        	
        	if(TextUtils.isEmpty((szPath))&&!TextUtils.isEmpty(a_szFilePath))
        		m_oVoiceMemoListener.onVoiceMemoChanged( a_nPageIndex, true );
        	else if ( TextUtils.isEmpty(a_szFilePath) )
        		m_oVoiceMemoListener.onVoiceMemoChanged( a_nPageIndex, false );
        
        }
    
    	if (!TextUtils.isEmpty(a_szFilePath))
    	{
    		int nCnt = m_oEngineInterface.IGetRecordDataPathStringCount(a_nPageIndex);
    		if(nCnt > 0){
    			// Entries are deleted from the highest index down, so removing one never shifts
    			// the indices still to be visited. The page then holds exactly one path.
    			for(int i=nCnt-1;i>=0;i--){
    				m_oEngineInterface.IDeleteRecordDataPathString(a_nPageIndex, i);
    			}
    		}    			
    		
    	    m_oEngineInterface.ISetRecordDataPath( a_szFilePath, a_nPageIndex );
    	}
    	
    	// Runs on every call, including when nothing was stored or removed.
    	setUserModified();
    }
    
    public void removeVoiceRecordFile()
    {
        removeVoiceRecordFile(getCurrentPageIndex());
    }
    
    public void removeVoiceRecordFile( final int a_nPageIndex )
    {
        setVoiceRecordFile( null, a_nPageIndex );
    }
    
    public void insertString( final String a_szText )
    {
    	// A null text throws NullPointerException at length().
    	m_oEngineInterface.IInsertString( a_szText, 1, 0, a_szText.length() );
	}
    
    public int getPageTagStringCount()
    {
    	return m_oEngineInterface.IGetPageTagStringCount(getCurrentPageIndex());
    }
    public int getPageTagStringCount(int nPageNum)
    {
    	return m_oEngineInterface.IGetPageTagStringCount(nPageNum);
    }

    public String getPageTagString( final int a_nIndex )
    {
    	return m_oEngineInterface.IGetPageTagString(a_nIndex, getCurrentPageIndex());
	}
    
    public String getPageTagString( final int a_nIndex, final int a_nPageNum )
    {
    	return m_oEngineInterface.IGetPageTagString(a_nIndex, a_nPageNum);
	}

    public void setPageTagString( final String a_strTag )
    {
    	setUserModified();
    	m_oEngineInterface.ISetPageTagString(a_strTag, getCurrentPageIndex());
	}
    
    public void setPageTagString( final String a_strTag, int nPageNum )
    {
    	setUserModified();
    	m_oEngineInterface.ISetPageTagString(a_strTag, nPageNum);
	}
    
    public void deletePageTagString( final int a_nIndex )
    {
    	m_oEngineInterface.IDeletePageTagString(a_nIndex);
	}

    
    public void movePage( final int a_nDestPage, final int a_nCurPage )
    {
    	// The current page is passed twice.
    	m_oEngineInterface.ISNotePageMove(a_nDestPage, a_nCurPage, a_nCurPage);
    }

    public void deletePage( final int a_nPage )
    {
    	m_oEngineInterface.ISNotePageDelete(a_nPage, a_nPage);
    }
    
    public void insertPage( final int a_nPage )
    {
    	m_oEngineInterface.ISNotePageInsert(a_nPage);
    }
    
    public void setMasterImage( final String a_strPath )
    {
    	m_oEngineInterface.IImageInsert( a_strPath, null, -1, -1, false, 1, -1, 0,  true, null, 0 );
    }
    
    public void insertForegroundImage( final String a_strPath, final int a_nPage )
    {
    	m_oEngineInterface.IImageInsert( a_strPath, null, -1, -1, false, 2, -1, a_nPage, false, null, 0 );
    }

    public void insertForegroundImage( final Bitmap bitmap, final int a_nPage )
    {
    	// Bitmap and raw inserts use a fixed 760x1000, the same size getDocumentBitmap requests.
    	// Path inserts pass -1,-1 instead.
    	m_oEngineInterface.IImageInsert( null, bitmap, 760, 1000, false, 2, -1, a_nPage, false, null, 0 );
    }
    
    public void insertForegroundImage( final String a_strPath )
    {
    	m_oEngineInterface.IImageInsert( a_strPath, null, -1, -1, false, 2, -1, getCurrentPageIndex(), false, null, 0 );
    }

    public void insertForegroundImage( final Bitmap bitmap )
    {
    	m_oEngineInterface.IImageInsert( null, bitmap, 760, 1000, false, 2, -1, getCurrentPageIndex(), false, null, 0 );
    }
    
    public void insertForegroundImage( byte[] data, final int a_nPage )
    {
    	m_oEngineInterface.IRawImageInsert( data, 760, 1000, 2, -1, a_nPage, false, null );
    }

    public void insertForegroundImage( byte[] data )
    {
    	m_oEngineInterface.IRawImageInsert( data, 760, 1000, 2, -1, getCurrentPageIndex(), false, null );
    }

    public byte[] getForegroundImageBitmap( final int a_nPage )
    {
    	return m_oEngineInterface.IGetForegroundImage( a_nPage );
	}

    public byte[] getForegroundImageBitmap()
    {
    	return m_oEngineInterface.IGetForegroundImage( getCurrentPageIndex() );
	}

    public void removeForegroundImage( final int a_nPage )
    {
    	// Removal inserts an empty path into the same slot type 2 that insertForegroundImage uses.
    	m_oEngineInterface.IImageInsert( "", null, -1, -1, false, 2, -1, a_nPage, false, null, 0 );
    }

    public void removeForegroundImage()
    {
    	m_oEngineInterface.IImageInsert( "", null, -1, -1, false, 2, -1, getCurrentPageIndex(), false, null, 0 );
    }

    public void clearAllObjects()
    {
    	m_oEngineInterface.ISNoteClearAllObject();
	}
    
    public boolean isFavoritePage()
	{
		return m_oEngineInterface.IGetSNoteFavorite();
	}
    public boolean isFavoritePage(int a_nIndex)
	{
		return m_oEngineInterface.IIsFavoritePage(a_nIndex);
	}
	
	public void setFavoritePage(boolean favorite)
	{
		m_oEngineInterface.ISetSNoteFavorite(favorite, getCurrentPageIndex());
		setUserModified();
	}
	
	public void setFavoritePage(boolean favorite, int nPageNum)
	{
		m_oEngineInterface.ISetSNoteFavorite(favorite, nPageNum);
		setUserModified();
	}

	public TemplateType getTemplateType()
	{
		// The engine value is used directly as an index into the constants. A value outside 0..9
		// throws ArrayIndexOutOfBoundsException, and reordering TemplateType changes the meaning
		// of both get and set.
		return TemplateType.values()[m_oEngineInterface.IGetDocTemplateInfo()];
	}
	
	public void setTemplateType(TemplateType type)
	{
		m_oEngineInterface.ISetDocTemplateInfo(type.ordinal());
	}
	
	public int IGetSNoteObjType()
	{
		return m_oEngineInterface.IGetSNoteObjType();
	}
	
	public void ISetSNoteObjType(int nObjType)
	{
		m_oEngineInterface.ISetSNoteObjType(nObjType);
	}
	
	//Text Edit Toolbar ----------------------------------------------
	public void setFontPreviewInfo( FontInfo a_oFontInfo, int width, int height )
	{
		// Masks are built against the current font info, so unchanged attributes are not flagged.
		FontInfo oOldInfo = getFontInfo();
		int nMaskAtt = oOldInfo.makeMaskAtt(a_oFontInfo);
		int nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
		m_oEngineInterface.ISetFontPreview(a_oFontInfo.szFontFace, a_oFontInfo.nFontSize, nMaskAtt, nFontAtt, a_oFontInfo.nFontColor, a_oFontInfo.nBGColor, width, height, getFitToWidthRatio());
	}
	//-----------------------------------------------------------------
	
	//SNOTE Listener--------------------------------------------------
	public void setSNoteListener( EvListener.SNoteListener l )
	{
		m_oEngineInterface.ISetSNoteListener( l );
	}
	//-----------------------------------------------------------------

	
	//FontPrieview Listener--------------------------------------------------
	public void setFontPreviewListener( EvListener.FontPreviewListener l )
	{
		m_oEngineInterface.ISetFontPreviewListener( l );
	}
	//-----------------------------------------------------------------

	
	public String getTextOnPage( int a_nIndex ) 
	{
		String szText = m_oEngineInterface.IGetPageTextData(a_nIndex);
		// Empty text becomes null, so callers need only a null check.
		if (szText == null || szText.length() == 0)
			szText = null;
		return szText;
	}
	
	//Snote Object------------------------------------------------------------------
	public void ISNoteReplaceObjectText( String a_szText )
	{
		m_oEngineInterface.ISNoteReplaceObjectText(a_szText);
	}
	
	public void ISNoteSetObjectValueString( String a_szName, String a_szText )
	{
		m_oEngineInterface.ISetObjectValueString(a_szName, a_szText);
	}
	
	public String ISNoteGetObjectValueString( String a_szName )
	{
		EV.SNOTE_VALUEDATA oData = m_oEngineInterface.EV().getSnoteValueData();
		// The engine fills oData, and only its stringValue is returned.
		m_oEngineInterface.IGetObjectValueData( a_szName, oData );
		return oData.stringValue;
	}
	
	public void ISNoteSearchObject( String a_szObjName, int a_nObjType, int a_nSearchMode )
	{
		m_oEngineInterface.ISNoteSearchObject(a_szObjName, a_nObjType, a_nSearchMode);
	}
	

	public void ISNoteSetObjectText(int a_nFrameID, String a_szText)
	{
		m_oEngineInterface.ISNoteSetObjectText(a_nFrameID, a_szText);
	}
	
	public void IGetObjectDataOfID(int a_nPageNum, int a_nObjectID, String a_szName, EV.SNOTE_VALUEDATA a_oValueData)
	{
		m_oEngineInterface.IGetObjectDataOfID(a_nPageNum, a_nObjectID, a_szName, a_oValueData);
	}
	
	//-----------------------------------------------------------------------------
	
	public void ISNoteSetDrawZoomMode(int a_bMode)
	{
		m_oEngineInterface.ISNoteSetDrawZoomMode(a_bMode);
	}
	
	public EV.SNOTE_SET_ZOOM_EVENT ISNoteGetZoomData()
	{
		return m_oEngineInterface.ISNoteGetZoomData();
	}
	
	public void getDocumentBitmap( Bitmap bitmap )
	{
		m_oEngineInterface.ISNoteGetPageImageData(bitmap, 760, 1000);
	} 
	
	public int getPageBackgroundIndex()
	{
		return m_oEngineInterface.ISNoteGetBgIndex();
	}
	
	public void exportPDF( String a_pszFilePath, int a_nPageCount, int[] a_nPageArray )
	{
		m_oEngineInterface.ISNoteExportPDF(a_pszFilePath, a_nPageCount, a_nPageArray);
	}
	
	public void setPageBackground(int index, String path){
		setUserModified();
		// Uses the same type 1 on page 0 as setMasterImage, but passes false and the background
		// index last.
		m_oEngineInterface.IImageInsert( path, null, -1, -1, false, 1, -1, 0, false, null, index );
	}
	
	public String getObjectTextOfId( int a_nFrameId ){
		return m_oEngineInterface.ISNoteGetObjectTextOfID(a_nFrameId, false);
	}
	public void insertSignatureImage( String a_strFilePath, boolean a_bReplace, int a_nObjectID ){
		m_oEngineInterface.ISignatureImageInsert( a_strFilePath, null, -1, -1, a_bReplace, 0, a_nObjectID );
	}
	public boolean checkSignatureImage( int a_nObjectID ){
		return m_oEngineInterface.ICheckSignatureImage( a_nObjectID );
	}
	public void deleteSignatureImage( int a_nObjectID ){
		m_oEngineInterface.ISignatureImageDelete(a_nObjectID);
	}
	public void getObjectSizeOfId(int a_nObjectID, Rect a_oRect){
		m_oEngineInterface.ISNoteGetObjectSizeOfID(a_nObjectID, a_oRect);
	}
	public int getObjectFrameId(){
		return m_oEngineInterface.ISNoteGetObjectID();
	}
	public String getSelectedObjectText(){
		int a_nObjId = getObjectFrameId();
		String ret = null;
		// -1 means no object is selected, and the result is then null.
		if(a_nObjId != -1){
			ret = getObjectTextOfId( a_nObjId );
		}
		return ret;
	}
	
	public void forceConfigInfoUpdate(){
		m_oEngineInterface.updateConfingInfoFoced();
	}
	
	public int getVideoCount(){
		return m_oEngineInterface.IGetVideoCnt(getCurrentPageIndex());
	}

	/**
	 * Plain holder of image attributes; a new instance is all zero and false.
	 */
	public static class ImageProperty
	{
		public int nBright;
		public int nContrast;
		public int nTransparency;
		public boolean bFlip;
		public boolean bMirror;
		
		public ImageProperty()
		{
	            nBright = 0;
	            nContrast = 0;
	            nTransparency = 0;
	            bFlip = false;
	            bMirror = false;
	    }
		
		// Builds the engine mask bits for the attributes that differ from a_oNewInfo
		public int getMask(ImageProperty a_oNewInfo)
		{
			int nMask = 0;
			
			// Bits are 2 brightness, 4 contrast, 1 transparency, 0x80 flip and 0x40 mirror. With
			// only contrast changed, the result is 4.
			if( a_oNewInfo.nBright != nBright )			nMask |= 2;
			if( a_oNewInfo.nContrast != nContrast )		nMask |= 4;
			if( a_oNewInfo.nTransparency != nTransparency )nMask |= 1;
			if( a_oNewInfo.bFlip != bFlip )				nMask |= 0x80;
			if( a_oNewInfo.bMirror != bMirror )			nMask |= 0x40;
						
			return nMask;
		}
	}	
	   
	public ArrayList<String> getVideoPath(){
		ArrayList<String> szVideoPath = new ArrayList<String>();
		int nPage = getCurrentPageIndex();
		int nTotalCount = m_oEngineInterface.IGetVideoCnt(nPage);
		for(int i=0;i<nTotalCount;i++){
			String szTmp = m_oEngineInterface.IGetVideoPath(nPage, i);
			CoLog.d("CoCoreFunctionInterface", "videopath:" + szTmp);
			// Null or empty paths are skipped, so the list can be shorter than getVideoCount.
			if(szTmp != null && szTmp.length() != 0)
				szVideoPath.add(szTmp);
		}
		return szVideoPath;
	}
}
