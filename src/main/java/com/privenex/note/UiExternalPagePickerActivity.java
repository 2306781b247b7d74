/*
 * Lets the user pick pages from a document file that is opened through the pre-open engine
 * interface, and returns them to the calling activity as a result Intent. onResume asks the engine
 * to open the file. The engine answers in OnPreOpen, after which the page count is loaded into the
 * grid and thumbnails are drawn page by page into a cache keyed by zero-based position. A
 * selection is made by tapping, by checking pages and pressing done, or through a context menu
 * that picks the output type. It becomes page text, voice memo copies, page images, a PDF, the
 * whole file, or a page id with a thumbnail. The result helpers set the result and call IPreClose,
 * and the engine's OnPreClose callback then finishes the activity; background tasks wait on engine
 * callbacks that arrive through shared listener fields.
 */
package com.privenex.note;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.privenex.SNote;
import com.privenex.common.CoLog;
import com.privenex.common.Utils;
import com.privenex.common.helper.EvSyncDefine;
import com.privenex.common.helper.VNote;
import com.privenex.evengine.ICoEngineInterfacePreOpen;
import com.privenex.filemanager.FmFileTreeListActivity;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the picker screen and the engine's pre-open listener, so every engine callback
 * below runs against this activity's state.
 */
public class UiExternalPagePickerActivity extends UiPagePickerActivity implements ICoEngineInterfacePreOpen.PreOpenListener 
{
	private final String		LOG_TAG = getClass().getSimpleName();
	
	/**
	 * Fetched in onCreate and set to null in onDestroy; every open, draw, export and close request
	 * goes through it.
	 */
	ICoEngineInterfacePreOpen	m_oPreInterface = null;
	private String			m_szFilename;
	ProgressDialog 			m_oProgressDialog;
	/**
	 * Read from the launching Intent. Single and Page hide the select-all row and the checkboxes;
	 * Single finishes on a tap, and Page returns a page id with a thumbnail.
	 */
	FmFileTreeListActivity.PickerSelectMode		m_ePickerSelectMode = FmFileTreeListActivity.PickerSelectMode.None;
	/**
	 * Engine page numbers run from 1 to this count, while grid positions and thumbnail keys run
	 * from 0 to count minus one.
	 */
	int						m_nPageCount;
	/**
	 * Keyed by zero-based position, which is the engine page number minus one, so page 3 is stored
	 * under key 2. OnPreDrawThumbnail and GetThumbnailAsyncTask lock on this map while reading or
	 * writing it.
	 */
	SparseArray<Bitmap>		m_aoThumbnail = new SparseArray<Bitmap>();
	/**
	 * Holds a context-menu item id that makePositiveResult switches on to choose the output type,
	 * so it must be set before either makePositiveResult overload is called.
	 */
	int						m_nPreOpenMode;
	/**
	 * True from a successful OnPreOpen until OnPreClose. It decides whether finish first closes
	 * the engine and whether onResume opens the file again.
	 */
	private boolean			m_bIsOpened = false;
	/**
	 * Draw buffer handed to the engine by OnPreGetThumbnail. OnPreDrawThumbnail copies it into the
	 * cache and recycles it.
	 */
	private Bitmap			m_oThumbnailBitmap;
	/**
	 * The one position tapped in Single mode, kept until the user picks an output type from the
	 * context menu.
	 */
	private ArrayList<Integer>	m_anSelectedItem;
	
	/**
	 * Used for a single retry when the engine reports -5, then cleared so that a second -5 shows
	 * the error dialog.
	 */
	private String				m_szPassword;
	private AlertDialog			m_oAlertDialog;
	/**
	 * Attach or Insert selects which context menu is inflated and which text-only id a tap or done
	 * uses.
	 */
	private FmFileTreeListActivity.PickerActionMode		m_ePickerActionMode = FmFileTreeListActivity.PickerActionMode.None;

	/**
	 * Set by ImageMakerTask for the length of its run; OnPrePrintMode forwards each rendered page
	 * to it.
	 */
	private OnPrintModeListener m_oPrintModeListener = null;				// PrintMode 설정 카운트와 생성시 파일명
	/**
	 * One-shot flag. onCreateContextMenu builds a menu only while it is set, so a long press that
	 * no tap or done has armed shows nothing. It is cleared after inflating.
	 */
	private boolean			m_bCreateContext = false; 
	/**
	 * Set by PdfMakerTask and SaveAsyncTask while they wait; OnPreSaveDoc forwards the engine's
	 * save result to it.
	 */
	private OnSaveDocListener	m_oSaveDocListener = null;
	/**
	 * Text-only mode disables pages that have no text and shows a message when the whole document
	 * has none. The result it returns is text.
	 */
	private boolean			m_bReturnTextOnly = false;
	/**
	 * Compared in onConfigurationChanged so that only a real orientation change rebuilds the grid.
	 */
	private int				m_nLastOrientation = 0;
	/**
	 * Set when a Page-mode tap starts producing the result, and blocks further taps. While it is
	 * set, thumbnails are handed to setThumbnail through runOnUiThread instead of directly.
	 */
	private boolean			m_bProcessing = false;
	/**
	 * File name with no directory and no extension; used as the base for the temporary files that
	 * the result builders write.
	 */
	String					m_szFileNameOnly;
	
	/**
	 * Progress dialog shared by ImageMakerTask and PdfMakerTask. Each task shows it in
	 * onPreExecute and dismisses it when it ends.
	 */
	private ProgressDialog	mTaskProgressDialog;
	private boolean			m_bCreatedResult = false;
	
	/**
	 * Sets RESULT_CANCELED and asks the engine to close. The activity actually finishes later,
	 * from OnPreClose.
	 */
	private void makeCancelResult()
	{
		m_bCreatedResult = true;
		setResult(RESULT_CANCELED);
		m_oPreInterface.IPreClose();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		m_bCreatedResult = false;
		m_nLastOrientation = getResources().getConfiguration().orientation;
		m_oPreInterface = ICoEngineInterfacePreOpen.getInterface();
		
		// The loading dialog is shown at once and stays up until onPageLoaded dismisses it.
		// Cancelling it cancels the whole pick.
		m_oProgressDialog = new ProgressDialog(this);
		m_oProgressDialog.setMessage(getString(R.string.string_progress_loading));
		m_oProgressDialog.setIndeterminate(true);
		m_oProgressDialog.setCanceledOnTouchOutside(false);
		m_oProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
    	{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				dialog.dismiss();
				makeCancelResult();
			}
    	});
		m_oProgressDialog.show();
		// The listener is registered here, before onResume issues the open request, so the
		// OnPreOpen for that open reaches this activity.
		m_oPreInterface.ISetPreOpenListener(this);
		
		m_szFilename = getIntent().getStringExtra("szFilename");
		m_ePickerActionMode = (FmFileTreeListActivity.PickerActionMode)getIntent().getSerializableExtra("PickerActionMode");
		m_ePickerSelectMode = (FmFileTreeListActivity.PickerSelectMode)getIntent().getSerializableExtra("SelectMode");
		m_bReturnTextOnly = getIntent().getBooleanExtra("Textonly", false);
		m_szPassword = getIntent().getStringExtra("password");
		
		// The single-choice modes have no select-all row.
		if (m_ePickerSelectMode == FmFileTreeListActivity.PickerSelectMode.Single || m_ePickerSelectMode == FmFileTreeListActivity.PickerSelectMode.Page)
		{
			getSelectAllLayout().setVisibility(View.GONE);
		}
		
		m_szFileNameOnly = Utils.removeExt(Utils.getFileNameWithExtFromPath(m_szFilename));
		// Needed so that showContextMenu on the grid routes to onCreateContextMenu in this class.
		getPageGridView().setOnCreateContextMenuListener(this);
	}
	
	@Override
	protected void onDestroy()
	{
		// Every bitmap owned here, meaning the draw buffer and all cached thumbnails, is recycled
		// before its reference is dropped.
		m_oPreInterface = null;
		if(m_oThumbnailBitmap != null && m_oThumbnailBitmap.isRecycled() == false){
			m_oThumbnailBitmap.recycle();
		}
		m_oThumbnailBitmap = null;
		if(m_oProgressDialog != null && m_oProgressDialog.isShowing() )
		{
			m_oProgressDialog.dismiss();
			m_oProgressDialog = null;
		}
		if (m_aoThumbnail != null)
		{
			for (int nIndex = 0; nIndex < m_aoThumbnail.size(); nIndex++)
			{
				Bitmap oBitmap = m_aoThumbnail.valueAt(nIndex);
				if (oBitmap != null && !oBitmap.isRecycled())
				{
					oBitmap.recycle();
				}
			}
			m_aoThumbnail.clear();
		}

		m_aoThumbnail = null;
		m_oAlertDialog = null;
		m_oPrintModeListener = null;
		
		if(m_anSelectedItem != null )
			m_anSelectedItem.clear();
		
		m_anSelectedItem = null;
		
		m_oSaveDocListener = null;
		
		if (getPageGridView() != null) getPageGridView().setOnCreateContextMenuListener(null);
		
		mTaskProgressDialog = null;
		
		super.onDestroy();

	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {		
		// All seven output types share one path: remember the type, then build the result from the
		// tapped item in Single mode or from the grid's checked positions otherwise. Any item id
		// is reported as consumed.
		switch (item.getItemId()) {
		case R.id.menu_context_attach_textonly:
		case R.id.menu_context_attach_image:
		case R.id.menu_context_attach_voicememo:
		case R.id.menu_context_attach_snote:
		case R.id.menu_context_attach_pdf:
		case R.id.menu_context_insert_textonly:
		case R.id.menu_context_insert_image:
			m_nPreOpenMode = item.getItemId();
			
			if (m_ePickerSelectMode != FmFileTreeListActivity.PickerSelectMode.Single)
			{
				makePositiveResult();
			}
			else
			{
				makePositiveResult(m_anSelectedItem);
			}

			break;
		}
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// A menu is built only when a tap or done has armed m_bCreateContext. If the action mode
		// is neither Attach nor Insert, nothing is inflated and the flag stays set.
		if (m_bCreateContext)
		{
			if (m_ePickerActionMode == FmFileTreeListActivity.PickerActionMode.Attach)
			{	
				getMenuInflater().inflate(R.menu.menu_context_attach, menu);
			}
			else if (m_ePickerActionMode == FmFileTreeListActivity.PickerActionMode.Insert)
			{
				getMenuInflater().inflate(R.menu.menu_context_insert, menu);
			}
			else
			{
				return;
			}
			menu.setHeaderTitle(R.string.string_context_selecttype);

			m_bCreateContext = false;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// The selected position is captured before changeGridView replaces the grid, and it is
		// restored in a posted runnable once the new grid exists.
		if (m_nLastOrientation != newConfig.orientation)
		{
			m_nLastOrientation = newConfig.orientation;
			
			final int nPosition = getPageGridView().getSelectedItemPosition();
			
			changeGridView(R.layout.edit_page_grid_small);
			if(m_ePickerSelectMode == FmFileTreeListActivity.PickerSelectMode.Single || m_ePickerSelectMode == FmFileTreeListActivity.PickerSelectMode.Page)
			{
				getSelectAllLayout().setVisibility(View.GONE);
			}
			else 
			{
				// Syncs the select-all checkbox to whether every item is checked, with
				// mCheckStateChangedByItemClick raised only for the duration of that setChecked
				// call.
				mCheckStateChangedByItemClick = true;
				getSelectAllCheckBox().setChecked((getPageGridView().getCheckedItemCount() == getPageGridView().getCount()) ? true : false );
				mCheckStateChangedByItemClick = false;
			}
			// The replacement grid needs the context-menu listener registered again.
			getPageGridView().setOnCreateContextMenuListener(this);
			getPageGridView().post(new Runnable()
			{
				@Override
				public void run()
				{
					// Null check because the runnable can run after the grid is gone.
					if (getPageGridView() != null)
					{
						getPageGridView().setSelection(nPosition);
						getPageGridView().requestFocus();
					}
				}
			});
		}
	}
	
	/**
	 * Runs on mHandler after a successful open. It sets the grid's page count and removes the
	 * loading dialog.
	 */
	private void onPageLoaded()
	{
		m_nPageCount = m_oPreInterface.IPreGetTotalPageCount();

		// In text-only mode the cleaned text of every page is joined, to test whether the document
		// has any text at all. If it has none, the grid is never filled and a message dialog is
		// shown instead.
		if( m_bReturnTextOnly )
		{
			String szContents = "";
			for( int nPage = 1; nPage <= m_nPageCount; nPage++ ) 
			{
				String szContent	= m_oPreInterface.IPreGetContentText( nPage );
				szContent = Utils.removeWasteString( szContent );
				if( szContent != null && szContent.length() > 0 ) 
				{
					szContents += szContent;
				}
			}
			if( szContents.length() == 0 ) 
			{		
				final AlertDialog oDialog = new AlertDialog.Builder( this ).create();
				oDialog.setMessage( getString( R.string.pick_no_text_data ) );
				oDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
				{
					
					@Override
					public void onCancel(DialogInterface dialog) 
					{
						dialog.dismiss();
						makeCancelResult();
						
					}
				});
				// The loading dialog is dismissed before the message appears.
				if( m_oProgressDialog != null && m_oProgressDialog.isShowing() ) 
				{
					m_oProgressDialog.dismiss();
				}				
				oDialog.setButton( DialogInterface.BUTTON_NEGATIVE, getString( R.string.string_common_button_ok ), new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick( DialogInterface dialog, int which ) 
					{
						// cancel rather than dismiss, so that the cancel listener runs and the
						// pick ends with a cancel result.
						dialog.cancel();
					}
				});			
				oDialog.show();
				return;
			}
		}
		
		setPageCount( m_nPageCount );

		if( m_oProgressDialog != null && m_oProgressDialog.isShowing() ) 
		{
			m_oProgressDialog.dismiss();
		}
		
	}
	
	@Override
	protected PageAdapter onCreatePageAdapter()
	{
		return new PageAdapter()
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// In the single-choice modes the checkbox is kept INVISIBLE rather than GONE, so
				// the cell layout does not shift.
				if (m_ePickerSelectMode == FmFileTreeListActivity.PickerSelectMode.Single || m_ePickerSelectMode == FmFileTreeListActivity.PickerSelectMode.Page)
				{
					((CheckBox)view.findViewById(R.id.check)).setVisibility(View.INVISIBLE);
				}
				// Disabled pages are drawn at 0.4 alpha. isEnabled is asked on every bind.
				if (!isEnabled(position))
				{
					view.setAlpha(0.4f);
				}
				else
				{
					view.setAlpha(1f);
				}
				return view;
			}
			
			@Override
			public boolean isEnabled(int position) {
				// In text-only mode a page is enabled only if its cleaned text is non-empty. The
				// position is zero-based and the engine page is one-based, so position 0 asks for
				// page 1.
				if (m_bReturnTextOnly) {
					String szContent = m_oPreInterface.IPreGetContentText(position + 1);
					szContent = Utils.removeWasteString(szContent);
					if (szContent == null || szContent.length() == 0) {
						return false;
					}
				}
				return true;
			}

		};
	}

	@Override
	public void finish()
	{
		// While the engine has the document open, finishing is routed through IPreClose.
		// OnPreClose clears m_bIsOpened and calls finish again, which then takes the else branch.
		if (m_bIsOpened)
		{
			makeCancelResult();
		}
		else
		{
			// Dismissed here so that the loading dialog does not outlive the window.
			if(m_oProgressDialog != null && m_oProgressDialog.isShowing() )
			{
				m_oProgressDialog.dismiss();
				m_oProgressDialog = null;
			}
			m_oAlertDialog = null;
			super.finish();
		}
	}
	
	@Override
	protected void onStop()
	{
		CoLog.d(LOG_TAG, "onStop");
		super.onStop();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		CoLog.d(LOG_TAG, "onStart");
		// Resumes the engine thread on each start.
		ICoEngineInterfacePreOpen.getInterface().IThreadResume();
	}

	@Override
	protected void onResume()
	{
		CoLog.d(LOG_TAG, "onResume");
		// The file is opened only while it is not open, so returning from the background does not
		// reopen it. The open is asynchronous, and its result arrives in OnPreOpen.
		if (!m_bIsOpened)
		{
    		// The engine takes orientation as an int: 1 for landscape, 0 otherwise.
    		int bLandscape = 0; 
    		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
    			bLandscape = 1;
    		}
    		
    		int locale = Utils.getCurrentLocaleType(this.getResources());
    		String szTempPath = Utils.getDefaultTempDirectory(this);
    		
    		m_oPreInterface.IPreOpen(m_szFilename, 760, 1000, locale, bLandscape, szTempPath );
		}
		super.onResume();
	}
	
	@Override
	protected void requestThumbnail(int nPageNumber)
	{
		// Thumbnails are asked for by one-based page number; page 1 maps to cache key 0. A cached
		// bitmap is reused, otherwise the engine is asked to draw one. Once the map has been
		// cleared to null, nothing is requested.
		if (m_aoThumbnail != null)
		{
			boolean bExist = false;
			final int pageIndex = nPageNumber;
			final Bitmap oBitmap = m_aoThumbnail.get(nPageNumber - 1);
			if (oBitmap != null && !oBitmap.isRecycled())
			{
				bExist = true;
				if (!m_bProcessing) {
					setThumbnail(nPageNumber-1, oBitmap);
				} else {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							setThumbnail(pageIndex-1, oBitmap);		
						}
					});
				}
			}
			// OnPreDrawThumbnail copies from the buffer made in OnPreGetThumbnail, so the engine
			// has to ask for that buffer before it reports the draw.
			if (!bExist) m_oPreInterface.IPreGetThumbnail(nPageNumber, 183, 240);
		}
	}
	
	@Override
	public void OnPreOpen(int nResult)
	{
		// Result 1 means the document is open. Any other result, or -5 once the password was
		// tried or with none given, takes the error path.
		if (nResult == -5 && m_szPassword != null) {
			// the document needs a password
			m_oPreInterface.IPreOpenEx(m_szFilename, m_szPassword);
			m_szPassword = null;
		} else if (nResult != 1) {
			showErrorDialog(R.string.string_error_voice_recorder_internal);
		} else {
			m_bIsOpened = true;
			// Registers this activity as the picker activity on the application-wide instance.
			// OnPreClose clears it again.
			SNote.getInstance().setPickerActivity(this);
			
			// Page loading is posted to mHandler instead of running inside the engine callback.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					onPageLoaded();
				}
			});
		}
	}
	
	@Override
	public void OnPreOpenPageMove(int nCurrentPage, int nTotalPage,
			int nResult) {
	}

	@Override
	public void OnPreClose(int nResult)
	{
		// m_bIsOpened is cleared before finish(), so finish does not close the engine a second time
		// or replace the result already set.
		m_bIsOpened = false;
		SNote.getInstance().setPickerActivity(null);
		finish();
	}

	@Override
	public Bitmap OnPreGetThumbnail(int nWidth, int nHeight)
	{
		Bitmap bitmap = null;
		
		// A fresh RGB_565 buffer is made for every request, and the previous one is recycled
		// first. A zero or negative size returns null.
		if (nWidth > 0 && nHeight > 0) {
			if(m_oThumbnailBitmap != null && m_oThumbnailBitmap.isRecycled() == false){
				m_oThumbnailBitmap.recycle();
			}
			m_oThumbnailBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
			bitmap = m_oThumbnailBitmap;
		}
		
		return bitmap;
	}

	@Override
	public void OnPreDrawThumbnail( final int nPageIndex )
	{
		// A copy is taken because the draw buffer is recycled a few lines below, and the cache
		// owns the copy.
		final Bitmap oResultBitmap = Bitmap.createBitmap(m_oThumbnailBitmap);
		synchronized (m_aoThumbnail)
		{
		// A page drawn again replaces its old entry, and the old bitmap is recycled.
		Bitmap oBitmap = m_aoThumbnail.get(nPageIndex - 1);
		if (oBitmap != null)
		{
			m_aoThumbnail.remove(nPageIndex - 1);
			if (!oBitmap.isRecycled()) oBitmap.recycle();
		}
		
		m_aoThumbnail.put(nPageIndex - 1, oResultBitmap);
		}
		m_oThumbnailBitmap.recycle();
		m_oThumbnailBitmap = null;
		if (!m_bProcessing)	setThumbnail(nPageIndex-1, oResultBitmap);
		else
		{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					setThumbnail(nPageIndex-1, oResultBitmap);		
				}
			});
		}		
	}
	
	@Override
	public void OnPreSaveDoc( int nResult )
	{
		// PdfMakerTask relies on this callback for the end of a PDF export, and SaveAsyncTask for
		// the end of a save. With no listener set, the result is dropped.
		if (m_oSaveDocListener != null)
		{
			m_oSaveDocListener.onSaveDoc(nResult);
		}
	}
	
	@Override
	public void OnPreSearchMode( int EEV_SEARCH_TYPE, int nFoundPage, int nTotalPage, int nReplaceAllCount ) {
		// Do nothing
	}
	
	@Override
	public void OnPreObjectSearch( int nObjectType, int[] nFoundPages ) {
		// Do nothing
	}
	
	@Override
	public void OnPreObjectTypeSearch( int a_nObjectType, int[] a_pFoundPages, int[] a_pFoundObjects ) {
		// Do nothing
	}

	@Override
	public void OnPreObjectNameSearch( int[] a_pFoundPages, int[] a_pFoundObjects, int[] a_pFoundNames ) {
		// Do nothing
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// done is hidden in the single-choice modes because a tap completes the choice there.
		if (m_ePickerSelectMode == FmFileTreeListActivity.PickerSelectMode.Single || m_ePickerSelectMode == FmFileTreeListActivity.PickerSelectMode.Page)
		{
			menu.findItem(R.id.done).setVisible(false);
			return true;
		}
		else
		{
			return super.onPrepareOptionsMenu(menu);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		// In Single mode the tap itself is the selection. Text-only returns at once with the text
		// type that matches the action mode; otherwise the context menu is armed and shown so the
		// user can pick an output type.
		if (m_ePickerSelectMode == FmFileTreeListActivity.PickerSelectMode.Single)
		{
			m_anSelectedItem = new ArrayList<Integer>(1);
			m_anSelectedItem.add(position);
			if (m_bReturnTextOnly)
			{
				if (m_ePickerActionMode == FmFileTreeListActivity.PickerActionMode.Attach)
				{
					m_nPreOpenMode = R.id.menu_context_attach_textonly;
				}
				else
				{
					m_nPreOpenMode = R.id.menu_context_insert_textonly;
				}
				makePositiveResult(m_anSelectedItem);
			}
			else
			{
				m_bCreateContext = true;
				getPageGridView().showContextMenu();
			}
		}
		else if (m_ePickerSelectMode == FmFileTreeListActivity.PickerSelectMode.Page)
		{
			// Only the first tap is handled. The loading dialog is made non-cancelable and shown
			// while the page id and thumbnail are produced.
			if (!m_bProcessing)
			{
				m_bProcessing = true;
				m_oProgressDialog.setCancelable(false);
				m_oProgressDialog.show();
				// The page name is returned as the page id. The engine takes one-based page
				// numbers, so position 0 asks for page 1.
				String szUniquePageName = m_oPreInterface.IPreGetPageNameByNumber(position + 1);
				if (szUniquePageName != null && szUniquePageName.length() != 0)
				{
					makeThumbnailForResult(position, szUniquePageName);
				}
				else
				{
					// the page has no name yet: give it one and save the document first
					szUniquePageName = Utils.getUniquePageName();
					m_oPreInterface.IPreSetPageName(position + 1, szUniquePageName);
					// The save runs in the background; when it completes, SaveAsyncTask goes on to
					// makeThumbnailForResult.
					new SaveAsyncTask(position, szUniquePageName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		}
		else
		{
			// Multi-select taps fall through to the base class.
			super.onItemClick(parent, v, position, id);
		}
	}
	
	private void makeThumbnailForResult(int position, String szUniquePageName)
	{
		// A cached thumbnail is written at JPEG quality 100 to sync/thumb.jpg in the external
		// cache dir, overwriting any earlier one. If there is no cached thumbnail, a task waits
		// until it is drawn.
		Bitmap oBitmap = m_aoThumbnail.get(position);
		if (oBitmap != null && !oBitmap.isRecycled())
		{
			String szThumbnailPath = getExternalCacheDir().getAbsolutePath() + "/sync/thumb.jpg";
			Utils.checkDir(getExternalCacheDir().getAbsolutePath() + "/sync/");
			Utils.bitmap2ImageFile(oBitmap, szThumbnailPath, Bitmap.CompressFormat.JPEG, 100);
			makeSelectPageResult(szUniquePageName, szThumbnailPath);
		}
		else
		{
			new GetThumbnailAsyncTask(position, szUniquePageName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	private void makeSelectPageResult(String a_szPageId, String a_szThumbPath)
	{
		if (m_oProgressDialog != null)
		{
			m_oProgressDialog.dismiss();
		}
		Intent oIntent = new Intent();
		// The result carries the document's file Uri, the thumbnail's file Uri and the page id.
		// The engine is then closed, and OnPreClose finishes the activity.
		oIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + m_szFilename));
		oIntent.putExtra(EvSyncDefine.THUMBNAIL_ID, Uri.parse("file://" + a_szThumbPath));
		oIntent.putExtra(EvSyncDefine.PAGE_ID, a_szPageId);
		m_bCreatedResult = true;
		setResult(RESULT_OK, oIntent);
		m_oPreInterface.IPreClose();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case R.id.cancel:
			makeCancelResult();
			break;
		case R.id.done:
			// In text-only mode, done picks the text type directly: Insert gives insert text and
			// any other action mode gives attach text. Otherwise the context menu is armed so the
			// user can choose.
			if (m_bReturnTextOnly)
			{
				if (m_ePickerActionMode == FmFileTreeListActivity.PickerActionMode.Insert)
				{
					m_nPreOpenMode = R.id.menu_context_insert_textonly;
				}
				else
				{
					m_nPreOpenMode = R.id.menu_context_attach_textonly;
				}
				makePositiveResult();
			}
			else
			{
				m_bCreateContext = true;
				getPageGridView().showContextMenu();
			}
		}
		return true;
	}
	
	private void makePositiveResult()
	{
		// Unchecked positions can stay in this array with false values, so only true entries are
		// kept. For example {0:true, 2:false, 5:true} gives [0, 5].
		SparseBooleanArray oCheckedItems = getPageGridView().getCheckedItemPositions();
		ArrayList<Integer> anCheckedItems = new ArrayList<Integer>(oCheckedItems.size());

		for(int i = 0; i < oCheckedItems.size(); i++)
		{
			if(oCheckedItems.valueAt(i) == true)
				anCheckedItems.add(oCheckedItems.keyAt(i));
		}
		makePositiveResult(anCheckedItems);
	}
	
	private void makePositiveResult(ArrayList<Integer> anCheckedItems )
	{
		// Positions are zero-based and the engine calls take nPage + 1. A case with no matching id
		// sets no result.
		switch(m_nPreOpenMode)
		{
		case R.id.menu_context_attach_textonly:
		{
			// For each page, its text is written as a .vnt file whose unique name comes from the
			// base name and page number, and its voice recording is copied into the temp dir. Uris
			// are kept in page order, text first and then recording.
			ArrayList<Uri> aoUris = new ArrayList<Uri>();
			String szAttachTemp = getExternalCacheDir() + "/temp/";
			Utils.checkDir( szAttachTemp );
			
			VNote oVntConvertor = new VNote( this );
	
			for( int nPage : anCheckedItems ) {
				try {
	
					String szTmpPath = Utils.getUniqueName( szAttachTemp, m_szFileNameOnly, ".vnt", nPage + 1 );
					String szText = m_oPreInterface.IPreGetContentText(nPage + 1);
					if( szText != null && szText.length() > 0 ) {
						oVntConvertor.convertToVnt( null, szText, szTmpPath );
						aoUris.add(Uri.parse("file://" + szTmpPath));
					}
					
					String szRecordTempFilePath = m_oPreInterface.IPreGetRecordDataPath(nPage + 1);
					if (szRecordTempFilePath != null && szRecordTempFilePath.length() != 0)
					{
						String szFilename = Utils.getFileNameFromPath(szRecordTempFilePath);
						String szRealFilePath = szAttachTemp + szFilename;
						Utils.copyFile(this, szRecordTempFilePath, szRealFilePath, false);
						
						File oFile = new File(szRealFilePath);
						if (oFile == null || oFile.exists() || oFile.isFile() || oFile.canRead())
						{
							Uri oUri = Uri.fromFile(oFile);
							if (oUri != null)
							{
								aoUris.add(oUri);
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// An IOException stops the loop, shows the error dialog and sets no OK result;
					// OK on that dialog cancels the pick.
					showErrorDialog(R.string.string_error_voice_recorder_internal);
					return;
				}
			}
	
			Intent oIntent = new Intent();
			oIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, aoUris);
			
			setCustomResult(RESULT_OK, oIntent);
			
			break;
		}
		case R.id.menu_context_attach_image:
		case R.id.menu_context_insert_image:
		{
			
			String szAttachTemp = getExternalCacheDir() + "/temp/";
			Utils.checkDir( szAttachTemp );
			final ArrayList<Uri> aoUris = new ArrayList<Uri>();
			// Attach image also copies each page's recording. Those Uris are appended after the
			// page images in the callback; insert image returns only images.
			if (m_nPreOpenMode == R.id.menu_context_attach_image)
			{
				for (int nPage : anCheckedItems)
				{
					String szRecordTempFilePath = m_oPreInterface.IPreGetRecordDataPath(nPage + 1);
					if (szRecordTempFilePath != null && szRecordTempFilePath.length() != 0)
					{
						String szFilename = Utils.getFileNameFromPath(szRecordTempFilePath);
						String szRealFilePath = szAttachTemp + szFilename;
						Utils.copyFile(this, szRecordTempFilePath, szRealFilePath, false);
						
						File oFile = new File(szRealFilePath);
						if (oFile == null || oFile.exists() || oFile.isFile() || oFile.canRead())
						{
							Uri oUri = Uri.fromFile(oFile);
							if (oUri != null)
							{
								aoUris.add(oUri);
							}
						}
					}
				}
			}
			// The print flag is false, so the pages are rendered as .jpg files. The listener runs
			// in onPostExecute, on the UI thread.
			ImageMakerTask oTask = new ImageMakerTask(anCheckedItems, szAttachTemp, false, new OnPageImageFileCreateListener() {
				
				@Override
				public void onPageImageFileCreated(ArrayList<String> pageImagePathList)
				{
					ArrayList<Uri> oImageUris = new ArrayList<Uri>(pageImagePathList.size());
					for (String szPagePath : pageImagePathList)
					{
						oImageUris.add(Uri.parse("file://" + szPagePath));
					}
					oImageUris.addAll(aoUris);
					
					Intent oIntent = new Intent();
					oIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, oImageUris);
					
					setCustomResult(RESULT_OK, oIntent);
				}
			});
			oTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			break;
		}
		case R.id.menu_context_attach_voicememo:
		{
			ArrayList<Uri> aoUris = new ArrayList<Uri>();
			String szAttachTemp = getExternalCacheDir() + "/temp/";
			Utils.checkDir( szAttachTemp );
			
			// Pages with no recording add nothing. If none of the pages has one, a toast is shown,
			// but the result is still OK with an empty list.
			for (int nPage : anCheckedItems)
			{
				String szRecordTempFilePath = m_oPreInterface.IPreGetRecordDataPath(nPage + 1);
				if (szRecordTempFilePath != null && szRecordTempFilePath.length() != 0)
				{
					String szFilename = Utils.getFileNameFromPath(szRecordTempFilePath);
					String szRealFilePath = szAttachTemp + szFilename;
					Utils.copyFile(this, szRecordTempFilePath, szRealFilePath, false);
					
					File oFile = new File(szRealFilePath);
					if (oFile == null || oFile.exists() || oFile.isFile() || oFile.canRead())
					{
						Uri oUri = Uri.fromFile(oFile);
						if (oUri != null)
						{
							aoUris.add(oUri);
						}
					}
				}
			}
			
			if (aoUris.size() == 0)
			{
				Toast.makeText(this, getString(R.string.string_filemanager_recentfile_nofile_title), Toast.LENGTH_SHORT).show();
			}
			Intent oIntent = new Intent();
			oIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, aoUris);
			setCustomResult(RESULT_OK, oIntent);
			break;
		}
		case R.id.menu_context_attach_snote:
		{ 
			// Asks for confirmation. OK returns the whole document file plus every page's video
			// paths; Cancel only closes the dialog and leaves the picker open.
			AlertDialog oDialog = new AlertDialog.Builder( this ).create();
			oDialog.setMessage( getString( R.string.select_snote_files ) );
			DialogInterface.OnClickListener oClickListener = new DialogInterface.OnClickListener() 
			{				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					switch( which )
					{
					case DialogInterface.BUTTON_POSITIVE:
						ArrayList<Uri> aoUris = new ArrayList<Uri>();
						aoUris.add(Uri.parse("file://" + m_szFilename));
						
						// Walks every page from 1 to the engine's total, whatever the selection.
						for (int nIndex = 1; nIndex <= m_oPreInterface.IPreGetTotalPageCount(); nIndex++)
						{
							ArrayList<String> oVideos = m_oPreInterface.IPreGetVideoPathOfPage(nIndex);
							for (String szPath : oVideos) {
								aoUris.add(Uri.parse("file://" + szPath));
							}
						}
						Intent oIntent = new Intent();
						oIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, aoUris);
						
						setCustomResult(RESULT_OK, oIntent);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						break;
					}
				}
			};
			
			oDialog.setButton( DialogInterface.BUTTON_POSITIVE, getString(R.string.string_common_button_ok), oClickListener );
			oDialog.setButton( DialogInterface.BUTTON_NEGATIVE, getString(R.string.string_common_button_cancel), oClickListener );
			
			// Not cancelable, so the user must pick one of the two buttons.
			oDialog.setCancelable(false);
			oDialog.show();

			break;
		}
		case R.id.menu_context_attach_pdf:
		{
			String szAttachTemp = getExternalCacheDir() + "/temp/";
			Utils.checkDir( szAttachTemp );
			PdfMakerTask oTask = new PdfMakerTask(anCheckedItems, szAttachTemp, new OnPdfCreatedListener() {
				
				@Override
				public void onPdfCreated(String a_szFilePath) {
					// A null path means the export failed. OK on the failure dialog ends the pick
					// with a cancel result.
					if (a_szFilePath == null)
					{
						AlertDialog oDialog = new AlertDialog.Builder( UiExternalPagePickerActivity.this ).create();
						oDialog.setMessage( getString(R.string.string_common_filesave_resultmsg_error) );
						oDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.string_common_button_ok), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								makeCancelResult();
							}
						});
						
						oDialog.setCancelable(false);
						oDialog.show();
					}
					else
					{
						ArrayList<Uri> oUris = new ArrayList<Uri>(1);
						oUris.add(Uri.parse("file://" + a_szFilePath));
						
						Intent oIntent = new Intent();
						oIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, oUris);
						
						setCustomResult(RESULT_OK, oIntent);
					}
				}
			});
			oTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			break;
		}
		case R.id.menu_context_insert_textonly:
		{
			// Page texts are joined with a newline after each one, so pages "A" and "B" give
			// "A\nB\n".
			StringBuilder sb = new StringBuilder();
			for( int nPage : anCheckedItems ) {
				String szContents = m_oPreInterface.IPreGetContentText(nPage + 1);
				sb.append( szContents ).append( "\n" );
			}
			Intent oIntent = new Intent();
			oIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
			setCustomResult(RESULT_OK, oIntent);
			
			break;
		}
		}
	}
	
	/**
	 * Same closing sequence as the other result helpers: mark the result, set it, then let
	 * OnPreClose finish the activity.
	 */
	private void setCustomResult(int a_nResultCode, Intent oIntent)
	{
		m_bCreatedResult = true;
		setResult(a_nResultCode, oIntent);
		m_oPreInterface.IPreClose();
	}
	
	private void showErrorDialog( int a_nMsg )
	{
		// Stored in m_oAlertDialog, which finish and onDestroy clear. Pressing OK cancels the
		// whole pick.
		m_oAlertDialog = new AlertDialog.Builder(this).create();
		m_oAlertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		m_oAlertDialog.setTitle(R.string.string_filedownload_longfile_error_title);
		m_oAlertDialog.setMessage(getString(a_nMsg));
		m_oAlertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.string_common_button_ok), new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				makeCancelResult();
			}
		});
		m_oAlertDialog.show();
	}
	
    /**
     * Recycles every cached thumbnail and drops the map. After that, requestThumbnail does
     * nothing.
     */
    public void clearTmpData()
    {
		if (m_aoThumbnail != null && m_aoThumbnail.size() > 0)
		{
			for (int nIndex = 0; nIndex < m_aoThumbnail.size(); nIndex++)
			{
				Bitmap oBitmap = m_aoThumbnail.valueAt(nIndex);
				if (oBitmap != null && !oBitmap.isRecycled())
				{
					oBitmap.recycle();
				}
			}
			m_aoThumbnail.clear();
		}
		m_aoThumbnail = null;
    }
    
	private interface OnPrintModeListener
	{
		void OnPrintMode(int nPage, String strPrintFile);
	}
	
	@Override
	public void OnPrePrintMode(int nPage, String strPrintFile)
	{
		// Forwards each printed page (page number and rendered file path) to the running
		// ImageMakerTask, if there is one.
		if (m_oPrintModeListener != null)
		{
			m_oPrintModeListener.OnPrintMode(nPage, strPrintFile);
		}
	}
	
	@Override
	public void OnPrePrintedCount(int nTotalCount)
	{
	}
	
	private interface OnPageImageFileCreateListener
	{
		void onPageImageFileCreated(ArrayList<String> pageImagePathList);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back does not finish directly; it cancels through the engine close, like the cancel menu
		// item.
		makeCancelResult();
	}

	@Override
	protected boolean hasVoicememo(int nPage)
	{
		// nPage is passed to the engine unchanged, and any non-empty recording path counts as a
		// voice memo.
		String szPath = m_oPreInterface.IPreGetRecordDataPath(nPage);
		return (szPath != null && szPath.length() > 0);
	}
	
	@Override
	protected boolean isSetFavorite(int nPage)
	{
		return m_oPreInterface.IPreGetIsFavorite(nPage);
	}
	
	/**
	 * Page-mode fallback for when no thumbnail is cached yet: it waits in the background until the
	 * bitmap appears, writes it to sync/thumb.jpg, then builds the page result on the UI thread.
	 */
	private class GetThumbnailAsyncTask extends AsyncTask<Void, Void, Void>
	{
		String		m_szThumbnailPath;
		boolean		m_bDone = false;
		int			m_nPosition = 0;
		String		m_szPageId;
		
		public GetThumbnailAsyncTask(int a_nPosition, String szPageId)
		{
			m_szPageId = szPageId;
			m_nPosition = a_nPosition;
		}
		
		@Override
		protected void onPreExecute()
		{
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			// If the cache holds fewer entries than the position, all thumbnails are requested so
			// that the page gets drawn.
			if (m_aoThumbnail.size() < m_nPosition)
			{
				requestAllThumbnails();
			}
			// wait until the thumbnail of the page has been drawn
			while (!m_bDone)
			{
				Bitmap oBitmap = null;
				synchronized (m_aoThumbnail)
				{
					// The size check and the read happen under the same lock that
					// OnPreDrawThumbnail writes under. The loop spins with no pause until the
					// bitmap is present.
					if (m_aoThumbnail.size() > m_nPosition)
					{
						oBitmap = m_aoThumbnail.get(m_nPosition);
					}
				}
				{
					if (oBitmap != null && !oBitmap.isRecycled())
					{
						m_szThumbnailPath = getExternalCacheDir().getAbsolutePath() + "/sync/thumb.jpg";
						Utils.checkDir(getExternalCacheDir().getAbsolutePath() + "/sync/");
						Utils.bitmap2ImageFile(oBitmap, m_szThumbnailPath, Bitmap.CompressFormat.JPEG, 100);
						// Once the file is written, the remaining thumbnail requests are
						// cancelled.
						cancelThumbnailRequest();
						m_bDone = true;
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			makeSelectPageResult(m_szPageId, m_szThumbnailPath);
		}
	}
	
	/**
	 * Renders the selected pages one at a time through the engine's print mode, copies each
	 * rendered file into the export dir, and then hands the ordered list of paths to the listener
	 * on the UI thread.
	 */
	private class ImageMakerTask extends AsyncTask<Void, Void, Void>
	{
		private String						m_szExportDir;
		private String						m_szTempDir;
		private ArrayList<String>			mPageImagePathList;
		private List<Integer>				mPageIndexList;
		private final int					mPageCount;
		private OnPageImageFileCreateListener	mOnPageImageFileCreateListener;
		private volatile boolean				mDone;
		private boolean						m_bPrint = false;
		
		ImageMakerTask(List<Integer> pageIndexList, String dirName, boolean a_bPrint, OnPageImageFileCreateListener listener)
		{
			m_szExportDir = dirName;
			mPageIndexList = pageIndexList;
			mPageCount = mPageIndexList.size();
			mOnPageImageFileCreateListener = listener;
			mPageImagePathList = new ArrayList<String>(mPageCount);
			m_bPrint = a_bPrint;
			// Rendering goes to the default temp dir with "share" appended; the copies go to the
			// export dir.
			m_szTempDir = Utils.getDefaultTempDirectory(UiExternalPagePickerActivity.this) + "share";			
		}
		
		@Override
		protected void onPreExecute()
		{
			// Cancelling the dialog marks the task cancelled without interrupting it. The print
			// listener then ignores later callbacks, and onCancelled runs instead of
			// onPostExecute.
			mTaskProgressDialog = ProgressDialog.show(UiExternalPagePickerActivity.this, null, getString(R.string.preparing_pages), true, false, new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					cancel(false);
				}
			});
		}
		
		@Override
		protected void finalize() throws Throwable
		{
			mTaskProgressDialog = null;
			mPageIndexList = null;
			mOnPageImageFileCreateListener = null;
			if (mPageImagePathList != null) mPageImagePathList.clear();
			mPageImagePathList = null;
			super.finalize();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			Utils.checkDir(m_szTempDir);
			Utils.checkDir(m_szExportDir);
			// In print mode, old files in the export dir are deleted first.
			if( m_bPrint ) Utils.deleteFileInFolder( m_szExportDir );
			// Each callback copies one rendered page and then posts the request for the next one,
			// so only one page is in flight at a time. For pages [0, 3]: page 1 is requested
			// below, its callback requests page 4, and page 4's callback finds the list empty and
			// sets mDone.
			m_oPrintModeListener = new OnPrintModeListener()
			{
				@Override
				public void OnPrintMode(final int a_nPage, final String a_szPath)
				{
					// Callbacks for page numbers below 1 are ignored.
					if (isCancelled() || a_nPage < 1) {
						return;
					}
					String szDest;
					if( m_bPrint ) {
						// Print mode writes .png and sharing writes .jpg, each with a unique name
						// built from the base name and the page number.
						szDest = Utils.getUniqueName(m_szExportDir, m_szFileNameOnly, ".png", a_nPage);						
					} else {
						szDest = Utils.getUniqueName(m_szExportDir, m_szFileNameOnly, ".jpg", a_nPage);
					}
					Utils.copyFile(UiExternalPagePickerActivity.this, a_szPath, szDest, false);
					mPageImagePathList.add(szDest);
					if (!isCancelled()) {
						mHandler.post(new Runnable()
						{
							@Override
							public void run() {
								if (mPageIndexList.size() > 0) {
									m_oPreInterface.IPreSetPrintEx(mPageIndexList.remove(0) + 1, m_bPrint ? 2 : 0, m_szTempDir, 760, 1000);									
								} else {
									mDone = true;
								}
							}
						});
					}
				}
			};
						
			// Consumes the list passed in, which must hold at least one position.
			m_oPreInterface.IPreSetPrintEx(mPageIndexList.remove(0) + 1, m_bPrint ? 2 : 0, m_szTempDir, 760, 1000);
			
			// Spins until the last page's callback sets mDone through mHandler.
			while (!mDone) {}

			return null;
		}
		@Override
		protected void onProgressUpdate(Void... values)
		{
		}
		
		/**
		 * On cancel a copy-error toast is shown and no result is set, so the picker stays open.
		 */
		@Override
		protected void onCancelled(Void result)
		{
			m_oPrintModeListener = null;
			if (mTaskProgressDialog != null)
			{
				mTaskProgressDialog.dismiss();
			}
			mTaskProgressDialog = null;
			Toast.makeText(UiExternalPagePickerActivity.this, R.string.filemanager_file_copy_error_msg, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			m_oPrintModeListener = null;
			if (mTaskProgressDialog != null)
			{
				mTaskProgressDialog.dismiss();
			}
			mTaskProgressDialog = null;
			// Paths arrive in the order the pages were rendered.
			mOnPageImageFileCreateListener.onPageImageFileCreated(mPageImagePathList);
		}
		
	}
	

	private interface OnSaveDocListener
	{
		void onSaveDoc(int nResult);
	}
	
	private interface OnPdfCreatedListener
	{
		void onPdfCreated(String a_szFilePath);
	}
	
	/**
	 * Exports the selected pages as one PDF through the engine. It waits for the engine to report
	 * the export through OnPreSaveDoc, then passes the file path, or null on failure, to the
	 * listener.
	 */
	private class PdfMakerTask extends AsyncTask<Void, Void, Void>
	{
		private String						m_szExportDir;
		private String						m_szTempDir;
		private String						mPdfPath;
		private List<Integer>				mPageIndexList;
		private OnPdfCreatedListener		mOnPdfCreatedListener;
		private volatile boolean				mDone;

		PdfMakerTask(List<Integer> pageIndexList, String dirName, OnPdfCreatedListener listener)
		{
			m_szExportDir = dirName;
			mPageIndexList = pageIndexList;
			mOnPdfCreatedListener = listener;
			m_szTempDir = Utils.getDefaultTempDirectory(UiExternalPagePickerActivity.this);			
		}
		
		@Override
		protected void onPreExecute()
		{
			mTaskProgressDialog = ProgressDialog.show(UiExternalPagePickerActivity.this, null, getString(R.string.preparing_pages), true, false, new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					cancel(false);
				}
			});
		}
		
		@Override
		protected void finalize() throws Throwable
		{
			mTaskProgressDialog = null;
			mPageIndexList = null;
			mOnPdfCreatedListener = null;
			super.finalize();
		}

		@Override
		protected Void doInBackground(Void... params)
		{	
			Utils.checkDir(m_szTempDir);
			Utils.checkDir(m_szExportDir);
			
			// A result of 1 keeps the path. Any other result clears it, and the listener then
			// shows the failure dialog.
			m_oSaveDocListener = new OnSaveDocListener() {
				
				@Override
				public void onSaveDoc(int a_nResult) {
					if (a_nResult == 1)
					{
						mDone = true;
					}
					else
					{
						mPdfPath = null;
						mDone = true;
					}
				}
			};
			
			// A unique .pdf name built from the base name in the export dir.
			mPdfPath = Utils.getUniqueName(m_szExportDir, m_szFileNameOnly, ".pdf");
			int nTotalPageCount = m_oPreInterface.IPreGetTotalPageCount(); 
			// When the selection holds as many pages as the document, a count of 0 and null are
			// passed to export the whole document. Otherwise one-based pages are passed, so
			// positions [0, 2] become pages [1, 3] with a count of 2.
			if (mPageIndexList.size() != nTotalPageCount)
			{
				int[] arrPages = new int[mPageIndexList.size()];
				int nIndex = 0;
				for (int nPageIndex : mPageIndexList)
				{
					arrPages[nIndex++] = nPageIndex + 1;
				}
				m_oPreInterface.IPreExportPDF(mPdfPath, nIndex, arrPages);
			}
			else
			{
				m_oPreInterface.IPreExportPDF(mPdfPath, 0, null);
			}
			
			// Spins until OnPreSaveDoc reports the end of the export.
			while (!mDone) {}

			return null;
		}
		@Override
		protected void onProgressUpdate(Void... values)
		{
		}
		
		@Override
		protected void onCancelled(Void result)
		{
			m_oSaveDocListener = null;
			if (mTaskProgressDialog != null)
			{
				mTaskProgressDialog.dismiss();
			}
			mTaskProgressDialog = null;
			Toast.makeText(UiExternalPagePickerActivity.this, R.string.filemanager_file_copy_error_msg, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			m_oSaveDocListener = null;
			if (mTaskProgressDialog != null)
			{
				mTaskProgressDialog.dismiss();
			}
			mTaskProgressDialog = null;
			mOnPdfCreatedListener.onPdfCreated(mPdfPath);
		}
		
	}
	
	/**
	 * Saves the document after a new page name is set, so the id returned later is stored in the
	 * file. The task then moves on to the thumbnail.
	 */
	private class SaveAsyncTask extends AsyncTask<Void, Void, Void>
	{
		private volatile boolean	m_bSaveTaskDone = false;
		int					nPosition;
		String				szUniquePagename;
		
		public SaveAsyncTask(int position, String szPageid)
		{
			nPosition = position;
			szUniquePagename = szPageid;
		}
		
		@Override
		protected void onPreExecute()
		{
			// The listener is set in onPreExecute, on the UI thread, before the background save
			// starts, so the save callback has somewhere to go. Any result ends the wait, whether
			// it is success or not.
			m_oSaveDocListener = new OnSaveDocListener() {
				
				@Override
				public void onSaveDoc(int a_nResult) {
					m_bSaveTaskDone = true;
				}
			};
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			m_oSaveDocListener = null;
			makeThumbnailForResult(nPosition, szUniquePagename);
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			// Spins after the save request until OnPreSaveDoc arrives.
			m_oPreInterface.IPreSave(m_szFilename);
			while (!m_bSaveTaskDone) {}
			return null;
		}
	}

}
