/*
 * Declares the callback interfaces the engine uses to reach the app: viewer lifecycle and drawing,
 * sheet, word and general editing, font previews, PDF links and annotations, slides and note
 * objects. Three adapters, for the viewer, slide and note listeners, implement every method with
 * an empty body, return null for Bitmap and String queries and false for boolean ones, so a
 * subclass overrides only what it needs. The sheet, word, editor, font-preview and PDF listeners
 * have no adapter, so implementers must supply every method. Classes nested in an interface are
 * implicitly public and static, so the adapters need no outer instance.
 */
package com.privenex.evengine;

import android.graphics.Bitmap;

public interface EvListener
{
	/**
	 * Covers loading, closing, page moves, progress, search, printing and string lookups. Bitmap
	 * getters return an app-supplied Bitmap of the requested width and height; their OnDraw
	 * partners carry only a page number, user mode or call id.
	 */
	public interface ViewerListener
	{
		public void OnLoadComplete();
		public void OnLoadFail(int EEV_ERROR_CODE);
		public void OnCloseDoc();
		public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode);
		public void OnProgressStart(int EV_PROGRESS_TYPE);
		public void OnProgress(int EV_PROGRESS_TYPE, int nProgressValue);
		public void OnTerminate();
		public void OnSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage, int nReplaceAllCount);
		
		public Bitmap GetThumbnailBitmap(int nPageNum, int w, int h);
		public void OnDrawThumbnailBitmap(int nPageNum, int nUserMode);

		public Bitmap GetBitmap(int w, int h);
		public void OnDrawBitmap(int nCallId, int bShowAutomap);

		public void OnPrintedCount(int nTotalCount);
		public void OnTextToSpeachString(String outstr);
		public String OnGetResID(int nStrID);

		public void OnNotify(int nNotifyCode);
		public void OnTotalLoadComplete();
		
		public void OnPageChanged();
		
		public void OnPrintMode(int a_nPage, String strPrintFile);
		
		public boolean OnIsHintTextID(int nStrID);
		
		public Bitmap OnGetPrintBitmap(int a_nWidth, int a_nHeight);
		public void OnDrawPrintBitmap(int a_nPage);
	}
	
	/**
	 * Every callback is a no-op; GetBitmap, GetThumbnailBitmap, OnGetPrintBitmap and OnGetResID
	 * return null and OnIsHintTextID returns false unless overridden.
	 */
	public class ViewerListenerAdapter implements ViewerListener
	{

		@Override public void OnLoadComplete() {}
		@Override public void OnLoadFail(int EEV_ERROR_CODE) {}
		@Override public void OnCloseDoc() {}
		@Override public void OnPageMove(int nCurrentPage, int nTotalPage, int nErrorCode) {}
		@Override public void OnProgressStart(int EV_PROGRESS_TYPE) {}
		@Override public void OnProgress(int EV_PROGRESS_TYPE, int nProgressValue) {}
		@Override public void OnTerminate() {}
		@Override public void OnSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage, int nReplaceAllCount) {}

		@Override public Bitmap GetThumbnailBitmap(int nPageNum, int w, int h) {return null;}
		@Override public void OnDrawThumbnailBitmap(int nPageNum, int nUserMode) {}

		@Override public Bitmap GetBitmap(int w, int h) {return null;}
		@Override public void OnDrawBitmap(int nCallId, int bShowAutomap) {}

		@Override public void OnPrintedCount(int nTotalCount) {}
		@Override public void OnTextToSpeachString(String outstr) {}
		@Override public String OnGetResID(int nStrID) {return null;}

		@Override public void OnNotify(int nNotifyCode) {}
		@Override public void OnTotalLoadComplete(){}
		
		@Override public void OnPageChanged() {}
		
		@Override public void OnPrintMode(int a_nPage, String strPrintFile) {}
		
		@Override public boolean OnIsHintTextID(int nStrID) {return false;}
		
		@Override
		public Bitmap OnGetPrintBitmap(int a_nWidth, int a_nHeight)
		{
			return null;
		}
		@Override
		public void OnDrawPrintBitmap(int a_nPage)
		{
		}
	}
	
	/**
	 * Besides sheet-state events, the engine reads and writes the app's formula field through the
	 * get and set pairs for its text and selection, and exchanges scroll information through
	 * OnGetSheetScrollIInfo and OnSetSheetScrollIInfo.
	 */
	public interface SheetEditorListener
	{
		public void OnSheetFocus();
		public void OnSheetEdit(int nType, int nState);
		public void OnSheetChart(int nType);
		public void OnSheetSort(int nState);
		public void OnSheetProtection(int nType);
		public void OnSheetInputField(int nState, int nType);
		public void OnSheetFunction(int nState, int nStartIndex, int nCurPos);
		
		public String OnGetFormulaFieldText();
		public void OnSetFormulaFieldText(String strText);
		
		public void OnSetNameBoxText(String strText);
		
		public int[] OnGetFormulaFieldSelection();
		public void OnSetFormulaFieldSelection(int nSelectStart, int nSelectEnd);
		
		public void OnSheetAutoFilterIndexCellRect(int[] iCellRectXYWH, int nColIndex);
		
		/**
		 * The value list and the two boolean arrays arrive together for one column's filter menu,
		 * so handlers should read them by the same index.
		 */
		public void OnSheetAutoFilterMenu(int iRow, String[] szValueList, boolean[] bCheck, boolean[] bDisable, int iCol);
		
		public int[] OnGetSheetScrollIInfo();
		public void OnSetSheetScrollIInfo(int iType, int iVisibleX, int iVisibleCol, int iTopMargin, int iPageRow);
	}
	
	/**
	 * Mode-change notifications for word documents; none return a value.
	 */
	public interface WordEditorListener
	{
		public void OnWordCellDeleteMode();
		public void OnWordCellInsertMode();
		public void OnWordCellSplitMode(int nMode);
		public void OnWordInsertStringMode();
		public void OnWordMemoViewMode(String title, int flag, int top, int bottom, int right, int left);
		public void OnWordMultiSelectCellMode();
		public void OnWordOneSelectCellMode();
		public void OnWordPageLayout();
	}
	

	/**
	 * OnUndoOrRedo reports undo and redo availability as ints, and OnEditCopyCut delivers the
	 * copied content both as plain text and as HTML.
	 */
	public interface EditorListener
	{
		public void OnHidAction(int nSelection);
		public void OnEditOrViewMode( int nOldMode, int nNewMode);
		public void OnNewDoc(int nNewMode);
		public void OnSaveDoc(int nSaveMode);
		public void OnImageInsert(int nEditorType);
		public void OnInsertTableMode(int nEditorType);
		public void OnBookMarkEditorMode();
		public void OnIMEInsertMode();
		public void OnObjectPoints( EV.EDITOR_OBJECT_POINTARRAY array );
		public void OnUndoOrRedo( int nCommandType, int nRedoEnable, int nUndoEnable );
		public void OnEditCopyCut(int nScrapType, int nCopyEnable, String szCopyText, String szCopyHtml);
	}

	/**
	 * Same get-then-draw pairing as the viewer, keyed by preview index.
	 */
	public interface FontPreviewListener
	{
		public void OnDrawFontPreviewBitmap(int nIndex);
		public Bitmap OnGetFontPreviewBitmap(int nIndex, int w, int h);
	}

	/**
	 * Annotation callbacks carry page, index, type, rectangle and text. The OnReceive methods put
	 * the text before the rectangle; the OnSet methods put it last, which matches the Annotation
	 * constructor order.
	 */
	public interface PdfViewerListener
	{
		public void OnPDFHyperLink(String strLink);
		public void OnReceiveNextAnnot(int nPageNum, int nIndex, int nType, String strText, float left, float top, float right, float bottom);
		public void OnReceivePrevAnnot(int nPageNum, int nIndex, int nType, String strText, float left, float top, float right, float bottom);
		public void OnSetCurrAnnot(int nPageNum, int nIndex, int nType, float left, float top, float right, float bottom, String strText);
		public void OnSetNextAnnot(int nPageNum, int nIndex, int nType, float left, float top, float right, float bottom, String strText);
		public void OnSetPrevAnnot(int nPageNum, int nIndex, int nType, float left, float top, float right, float bottom, String strText);
		public void printAnnot();
	}



	/**
	 * Empty slide-editor adapter; both Bitmap getters return null. It may sit before its interface
	 * because member order in a Java type does not matter.
	 */
	public class PptEditorListenerAdapter implements PptEditorListener
	{

		@Override
		public void OnPptSlidenoteStart() {}
		@Override
		public void OnPptSlideexInsert() {}
		@Override
		public void OnPptSlideMovePrev() {}
		@Override
		public void OnPptSlideMoveNext() {}
		@Override
		public void OnPptSlideDelete() {}
		@Override
		public Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum, int w, int h, String strSlideTitle) {return null;}
		@Override
		public void OnPptDrawSlidesBitmap(int nPageNum) {}
		@Override
		public Bitmap OnPptGetSlidenoteBitmap(int w, int h) {return null;}
		@Override
		public void OnPptOnDrawSlidenote(int pageNum) {}
		
	}
	
	
	
	/**
	 * Slide navigation and editing events, plus get and draw pairs for slide and slide-note
	 * bitmaps.
	 */
	public interface PptEditorListener
	{
		public void OnPptSlidenoteStart();
		public void OnPptSlideexInsert();
		public void OnPptSlideMovePrev();
		public void OnPptSlideMoveNext();
		public void OnPptSlideDelete();
		
		public Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum, int w, int h, String strSlideTitle);
		public void OnPptDrawSlidesBitmap(int nPageNum);
		
		public Bitmap OnPptGetSlidenoteBitmap(int w, int h);
		public void OnPptOnDrawSlidenote(int pageNum);
	}
	
    /**
     * Empty note-object adapter; the thumbnail and animation getters return null and
     * IsForegroundDrawing returns false.
     */
    public class SNoteListenerAdapter implements SNoteListener

    {

        @Override

        public void OnSNoteObjectSearch(int a_nSearchMode, int[] a_nszIncludedPageIndexes) {}

        @Override

        public void OnSNoteObjectTypeSearch(int a_nSearchMode, int[] a_nPages, int[] a_nObjIDs) {}

        @Override

        public void OnSNoteObjectNameSearch(int[] a_nPages, int[] a_nObjIDs, int[] a_nNameIndexes) {}

        @Override

        public Bitmap OnSNoteGetPageThumbnail(int a_nRetVal, int a_nWidth, int a_nHeight) { return null; }

        @Override

        public void OnSNoteDrawPageThumbnail(int a_nRetVal, int nUserMode) {}

        @Override

        public void OnSNoteOverFrame(int nLeft, int nTop, int nRight, int nBottom) {}

        @Override

        public void OnSNoteReleaseOverFrame(int nLeft, int nTop, int nRight, int nBottom) {}

        @Override

        public void OnSNoteSetGroupObject(int a_nResult) {}

        @Override

        public void OnSNoteShowDrawingImage(int a_nResult) {}

        @Override

        public void OnSNoteMovePrevPageByFlick() {}

        @Override

        public void OnSNoteMoveNextPageByFlick() {}

        @Override

        public void OnSNoteInsertSignature(int a_nResult) {}

        @Override

        public void OnSNoteDeleteSignature(int a_nResult) {}

        @Override

        public void OnSNoteContactTextBoxEdited() {}

        @Override

        public void OnSNoteInsertRecognizedStr(int a_nResult) {}

        @Override

        public Bitmap OnSNoteGetAnimationImage(int a_nRetVal, int a_nWidth, int a_nHeight) { return null; }

        @Override

        public void OnSNoteDrawAnimationImage(int a_nRetVal) {}

		@Override
		public boolean IsForegroundDrawing() {
			return false;
		}

		@Override
		public void OnCaretInPos(int a_nResult) {};
    }



    /**
     * Note-object callbacks: search results delivered as int arrays of pages, object ids and name
     * indexes, frame enter and leave rectangles, page moves by flick, signature and
     * recognised-text results, and get and draw pairs for page thumbnails and animation images.
     */
    public interface SNoteListener
    {
        public void OnSNoteObjectSearch(int a_nSearchMode, int[] a_nszIncludedPageIndexes);

        public void OnSNoteObjectTypeSearch(int a_nSearchMode, int[] a_nPages, int[] a_nObjIDs);

        public void OnSNoteObjectNameSearch(int[] a_nPages, int[] a_nObjIDs, int[] a_nNameIndexes);

        public Bitmap OnSNoteGetPageThumbnail(int a_nRetVal, int a_nWidth, int a_nHeight);

        public void OnSNoteDrawPageThumbnail(int a_nRetVal, int nUserMode);

        public void OnSNoteOverFrame(int nLeft, int nTop, int nRight, int nBottom);

        public void OnSNoteReleaseOverFrame(int nLeft, int nTop, int nRight, int nBottom);

        public void OnSNoteSetGroupObject(int a_nResult);

        public void OnSNoteShowDrawingImage(int a_nResult);

        public void OnSNoteMovePrevPageByFlick();

        public void OnSNoteMoveNextPageByFlick();

        public void OnSNoteInsertSignature(int a_nResult);

        public void OnSNoteDeleteSignature(int a_nResult);

        public void OnSNoteContactTextBoxEdited();

        public void OnSNoteInsertRecognizedStr(int a_nResult);

        public Bitmap OnSNoteGetAnimationImage(int a_nRetVal, int a_nWidth, int a_nHeight);

        public void OnSNoteDrawAnimationImage(int a_nRetVal);
        /**
         * Unlike the other members this returns a boolean to the engine.
         */
        public boolean IsForegroundDrawing();
        public void OnCaretInPos(int a_nResult);
    }
    
}
