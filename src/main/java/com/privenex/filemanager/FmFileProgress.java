/*
 * Keeps process-wide static handles to three progress widgets: a normal dialog, a transfer dialog
 * with a horizontal bar, and a title progress bar. Any caller in the file manager can drive them.
 * Dialogs must first be attached with setProgress and setTransferProgress, or built for an
 * Activity by makeProgress; until then the start methods do nothing for a null dialog. The
 * resource IDs and format arguments behind the text are kept in static fields, so relocaleText can
 * rebuild the text after a locale change. Transfer counts are read from FmFileOperatorSync's
 * iterator state, and initProgress or dismiss drop the references.
 */
package com.privenex.filemanager;

import android.app.Activity;

import com.privenex.filemanager.operator.FmFileOperatorSync;
import com.privenex.uxcontrol.uicontrol.common.UiProgressDialog;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Progressbar;
import com.sec.android.app.snotebook.R;

public class FmFileProgress
{
    private static UiProgressDialog		m_oProgressDialog		= null; 
	private static UiProgressDialog		m_oTransferProgressDialog	= null; 
	/**
	 * Hidden when setProgress replaces it and by stopProgress.
	 */
	private static UiUnit_Progressbar	m_oTitleProgressDialog  = null; 
	
    /**
     * Format arguments for the normal message, reused by relocaleText.
     */
    private static Object[]	m_oNormalProgressObjects = null;
    private static Object[] m_oTransperProgressObjects = null;
    
    private static int 		m_nNormalProgressTitleID = 0;
    private static int 		m_nNormalProgressMessageID = 0;
    
    private static int 		m_nTransperProgressTitleID = 0;
    private static int 		m_nTransperProgressMessageID = 0;
    /**
     * Message text cached by the three-argument startTransferProgress and placed before every
     * accumulate-mode update.
     */
    private static String	m_strTransperProgressText = null;
    /**
     * Running bar value for accumulate mode: reset to 0 when that mode starts and increased by
     * setProgressIncreaseBy.
     */
    private static int      m_nProgress = 0;
	
	public static Thread m_oProgressThread = null;
	/**
	 * Activity the current dialogs were built for by makeProgress; compared by reference.
	 */
	private static Activity m_oProgressActivity = null;
	
	/**
	 * Acts only when a different dialog is passed. The new dialog is made non-cancelable, and any
	 * previous title bar is hidden before the new one, possibly null, replaces it. Passing the
	 * current dialog again leaves the title bar untouched.
	 */
	public static void setProgress(UiProgressDialog a_oProgressDialog, UiUnit_Progressbar a_oTitleProgressDialog)
	{
		if(m_oProgressDialog != a_oProgressDialog)
		{
			m_oProgressDialog = a_oProgressDialog;
			m_oProgressDialog.setCancelable(false);
			if(m_oTitleProgressDialog != null)
				m_oTitleProgressDialog.show(false);
			m_oTitleProgressDialog = a_oTitleProgressDialog;
		}
	}
	
	/**
	 * Shows the normal dialog with whatever text it already holds.
	 */
	public static void startProgress()
	{
		if(m_oProgressDialog != null)
		{
			m_oProgressDialog.show(true);
		}
	}
	
	public static void setTransferProgress(UiProgressDialog a_oProgressDialog)
	{
		m_oTransferProgressDialog = a_oProgressDialog;
	}
	
	public static void startTitleProgress()
	{
		if(m_oTitleProgressDialog != null)
		{
			m_oTitleProgressDialog.show(true);
		}
	}
	public static void startProgress(String a_strTitle, String a_strProgressText)
	{
		if(m_oProgressDialog != null)
		{
			setProgressText(a_strTitle, a_strProgressText);
			m_oProgressDialog.show(true);
		}
	}
	/**
	 * Stores the IDs for relocaleText; a zero ID leaves that part of the text null.
	 */
	public static void startProgress(int a_nTitleID, int a_nMessageID)
	{
		if(m_oProgressDialog != null)
		{
			m_nNormalProgressTitleID = a_nTitleID;
			m_nNormalProgressMessageID = a_nMessageID;
			
			String strTitle = null;
			String strMessage = null;
			
			if(m_nNormalProgressTitleID != 0)
				strTitle = m_oProgressDialog.getResourceName(m_nNormalProgressTitleID);
			if(m_nNormalProgressMessageID != 0)
				strMessage = m_oProgressDialog.getResourceName(m_nNormalProgressMessageID);
			
			setProgressText(strTitle, strMessage);
			m_oProgressDialog.show(true);
		}
	}
	/**
	 * Format arguments are stored only when some are passed. A call with none keeps the previous
	 * call's arguments for relocaleText, while this call shows its message unformatted. With a
	 * message resource holding %d and args (3), the number 3 takes its place.
	 */
	public static void startProgress(int a_nTitleID, int a_nMessageID, Object ... args)
	{
		if(m_oProgressDialog != null)
		{
			if(args.length != 0){
				m_oNormalProgressObjects = null;
				m_oNormalProgressObjects = args;
			}
			
			m_nNormalProgressTitleID = a_nTitleID;
			m_nNormalProgressMessageID = a_nMessageID;
			
			String strTitle = null;
			String strMessage = null;
			
			if(m_nNormalProgressTitleID != 0)
				strTitle = m_oProgressDialog.getResourceName(m_nNormalProgressTitleID);
			if(m_nNormalProgressMessageID != 0)
				strMessage = m_oProgressDialog.getResourceName(m_nNormalProgressMessageID);
			
			if(args.length != 0)
				strMessage = String.format(strMessage, m_oNormalProgressObjects);
			
			setProgressText(strTitle, strMessage);
			m_oProgressDialog.show(true);
		}
	}
	/**
	 * Hides the normal dialog and shows the transfer dialog using the IDs stored by an earlier
	 * call, so it can refresh the count after each step.
	 */
	public static void startTransferProgress()
	{
		if(m_oProgressDialog != null)
		{
			m_oProgressDialog.show(false);
		}
		
		if(m_oTransferProgressDialog != null)
		{
			String strProgressTitle = null;
			String strProgressText = "";
			
			if(m_nTransperProgressTitleID != 0)
				strProgressTitle = m_oTransferProgressDialog.getResourceName(m_nTransperProgressTitleID);
			if(m_nTransperProgressMessageID != 0)
				strProgressText = m_oTransferProgressDialog.getResourceName(m_nTransperProgressMessageID);
			
			int nTotalCount;
			int nCompleteCount;
			
			// In async mode the total is the number of queued names and the completed count is one
			// less than the iterator index: index 3 of 5 shows "( 2 / 5 )" and 40%. Otherwise both
			// numbers equal the iterator index, so the bar reads 100% whenever that index is
			// nonzero.
			if(FmFileOperatorSync.getAsyncOperation() == false)
			{
				nTotalCount = FmFileOperatorSync.getIteratorIndex();
				nCompleteCount = FmFileOperatorSync.getIteratorIndex();
			} else
			{
				nTotalCount = FmFileOperatorSync.getAsyncOperationNameTotalCount();
				nCompleteCount = FmFileOperatorSync.getIteratorIndex() - 1;
			}
			
			strProgressText = strProgressText + " ( " + nCompleteCount + " / " + nTotalCount + " ) ";
			
			// Progress Dialog에 해당 파일 정보 갱신
			m_oTransferProgressDialog.setHorizonProgressText(strProgressTitle, strProgressText);
			// Integer percentage, skipped when the total is 0 so nothing divides by zero.
			if(nTotalCount != 0)
				m_oTransferProgressDialog.setProgress(nCompleteCount * 100 / nTotalCount);
			m_oTransferProgressDialog.show(true);
		}
	}
	
	/**
	 * Same as the no-argument version, but first stores new title and message IDs.
	 */
	public static void startTransferProgress(int a_nTitleID, int a_nMessageID)
	{
		if(m_oProgressDialog != null)
		{
			m_oProgressDialog.show(false);
		}
		
		if(m_oTransferProgressDialog != null) 
		{
			m_nTransperProgressTitleID = a_nTitleID;
			m_nTransperProgressMessageID = a_nMessageID;
			
			String strTitle = null;
			String strMessage = "";
			
			if(m_nTransperProgressTitleID != 0)
				strTitle = m_oTransferProgressDialog.getResourceName(m_nTransperProgressTitleID);
			if(m_nTransperProgressMessageID != 0)
				strMessage = m_oTransferProgressDialog.getResourceName(m_nTransperProgressMessageID);
			
			int nTotalCount;
			int nCompleteCount;
			
			if(FmFileOperatorSync.getAsyncOperation() == false)
			{
				nTotalCount = FmFileOperatorSync.getIteratorIndex();
				nCompleteCount = FmFileOperatorSync.getIteratorIndex();
			} else
			{
				nTotalCount = FmFileOperatorSync.getAsyncOperationNameTotalCount();
				nCompleteCount = FmFileOperatorSync.getIteratorIndex() - 1;
			}
			
			strMessage = strMessage + " ( " + nCompleteCount + " / " + nTotalCount + " ) ";
			
			// Progress Dialog에 해당 파일 정보 갱신
			m_oTransferProgressDialog.setHorizonProgressText(strTitle, strMessage);
			if(nTotalCount != 0)
				m_oTransferProgressDialog.setProgress(nCompleteCount * 100 / nTotalCount);
			m_oTransferProgressDialog.show(true);
		}
	}
	
	/**
	 * Starts accumulate mode: caches the message text, resets the running value to 0 and shows
	 * only the title and the cached text. Later steps call setHorizonAccumulateProgressText and
	 * setProgressIncreaseBy. A zero message ID keeps the previously cached text.
	 */
	public static void startTransferProgress(int a_nTitleID, int a_nMessageID, int a_nMax)
	{
		if(m_oProgressDialog != null)
		{
			m_oProgressDialog.show(false);
		}
		
		if(m_oTransferProgressDialog != null) 
		{
			m_nTransperProgressTitleID = a_nTitleID;
			m_nTransperProgressMessageID = a_nMessageID;
			
			if(m_nTransperProgressMessageID != 0)
				m_strTransperProgressText = m_oTransferProgressDialog.getResourceName(m_nTransperProgressMessageID);
			m_nProgress = 0;
			String strTitle = null;
			
			if(m_nTransperProgressTitleID != 0)
				strTitle = m_oTransferProgressDialog.getResourceName(m_nTransperProgressTitleID);
			
			setProgressIncreaseBy(0);
			
			 // Progress Dialog에 해당 파일 정보 갱신
			 setHorizonAccumulateProgressText(strTitle, "", 0);
			 
			m_oTransferProgressDialog.show(true);
		}
	}
	/**
	 * Puts three spaces and the given text after the cached message; the transfer dialog must
	 * exist.
	 */
	public static void setHorizonAccumulateProgressText(String a_strTitle, String a_strProgressText, int a_nIncrease)
	{
		String strProgressText = m_strTransperProgressText+"   "; 
		strProgressText +=a_strProgressText;
		// Progress Dialog에 해당 파일 정보 갱신
		m_oTransferProgressDialog.setHorizonProgressText(a_strTitle, strProgressText);
	}
	/**
	 * Adds to the running value rather than setting it: calls with 10, then 15, leave the bar at
	 * 25. The transfer dialog must exist.
	 */
	public static void setProgressIncreaseBy(int a_nProgress)
	{
		m_nProgress += a_nProgress;
		m_oTransferProgressDialog.setProgress(m_nProgress);
	}
	public static boolean isShowTransferProgress()
	{
		if(m_oTransferProgressDialog == null)
		{
			return false;
		}
		return m_oTransferProgressDialog.isShow();
	}
	public static boolean isShowNormalProgress()
	{
		if(m_oProgressDialog == null)
		{
			return false;
		}
		return m_oProgressDialog.isShow();
	}
	public static void setProgressText(String a_strTitle, String a_strProgressText)
	{
		if(m_oProgressDialog != null)
			m_oProgressDialog.setProgressText(a_strTitle, a_strProgressText);
	}
	
	public static void showTransferProgress()
	{
		if(m_oTransferProgressDialog != null)
			m_oTransferProgressDialog.show(true);
	}
	
	/**
	 * Hides all three widgets but keeps the references, so a later start call can show them again.
	 */
	public static void stopProgress()
	{
		if(m_oProgressDialog != null)
		{
			m_oProgressDialog.show(false);
		}
		if(m_oTitleProgressDialog != null)
			m_oTitleProgressDialog.show(false);
		
		if(m_oTransferProgressDialog != null)
		{
			m_oTransferProgressDialog.show(false);
		}
	}
	
	/**
	 * Registers only on the dialogs present now; dialogs attached later do not get the listener.
	 */
	public static void registerCommandListener(UiUnitView.OnCommandListener a_oOnCommandListener)
	{
		if(m_oProgressDialog != null)
		{
			m_oProgressDialog.registerCommandListener(a_oOnCommandListener);
		}
		
		if(m_oTransferProgressDialog != null)
		{
			m_oTransferProgressDialog.registerCommandListener(a_oOnCommandListener);
		}
	}
	
	/**
	 * Re-reads the stored resource IDs in the current locale and reapplies the title, message and
	 * button labels to each dialog present. strTitle and strMessage carry over from the normal
	 * dialog's block, so a zero transfer ID leaves the normal dialog's text in that slot for the
	 * transfer dialog.
	 */
	public static void relocaleText()
	{
		if(m_oProgressDialog != null || m_oTransferProgressDialog != null)
		{
			
			String strTitle = null;
			String strMessage = null;
			if(m_oProgressDialog != null)
			{
				if(m_nNormalProgressTitleID != 0)
					strTitle = m_oProgressDialog.getResourceName(m_nNormalProgressTitleID);
				if(m_nNormalProgressMessageID != 0)
					strMessage = m_oProgressDialog.getResourceName(m_nNormalProgressMessageID);
				
				if(m_oNormalProgressObjects != null)
					strMessage = String.format(strMessage, m_oNormalProgressObjects);
				
				// The cached text for accumulating mode is reloaded from the transfer message ID.
				if(m_oTransferProgressDialog != null && m_nTransperProgressMessageID != 0)
					m_strTransperProgressText = m_oTransferProgressDialog.getResourceName(m_nTransperProgressMessageID);
				
				m_oProgressDialog.setProgressText(strTitle, strMessage);
				m_oProgressDialog.relocalButton();
			}
			
			if(m_oTransferProgressDialog != null)
			{
				if(m_nTransperProgressTitleID != 0)
					strTitle = m_oTransferProgressDialog.getResourceName(m_nTransperProgressTitleID);
				if(m_nTransperProgressMessageID != 0)
					strMessage = m_oTransferProgressDialog.getResourceName(m_nTransperProgressMessageID);
				
				if(m_oTransperProgressObjects != null)
					strMessage = String.format(strMessage, m_oTransperProgressObjects);
				
				m_oTransferProgressDialog.setProgressText(strTitle, strMessage);
				m_oTransferProgressDialog.relocalButton();
			}
		}
	}
	
	/**
	 * Hides all three widgets, then forgets them without dismissing; the next makeProgress builds
	 * new dialogs.
	 */
	public static void initProgress()
	{
		stopProgress();
		
		m_oProgressDialog = null; 
		m_oTransferProgressDialog = null;
		m_oTitleProgressDialog = null;
	}
	
	public static void setCanceledOnTouchOutside(boolean a_bCancel)
	{
		if(m_oProgressDialog != null)
			m_oProgressDialog.setCanceledOnTouchOutside(a_bCancel);
		if(m_oTransferProgressDialog != null)
			m_oTransferProgressDialog.setCanceledOnTouchOutside(a_bCancel);
	}
	
	/**
	 * For a screen other than the file list: the progress dialogs are made for that activity
	 * first, unless they already belong to it.
	 */
	public static void startProgress(Activity a_oActivity, int a_nTitleID, int a_nMessageID)
	{
		makeProgress(a_oActivity);
		startProgress(a_nTitleID, a_nMessageID);
	}
	
	public static void startTransferProgress(Activity a_oActivity, int a_nTitleID, int a_nMessageID, int a_nMax)
	{
		makeProgress(a_oActivity);
		startTransferProgress(a_nTitleID, a_nMessageID, a_nMax);
	}
	
	/**
	 * Reuses the dialogs only when the same Activity asks and both still exist. After dismiss or
	 * initProgress, or for another Activity, it builds a normal dialog and a transfer dialog
	 * (createView's flag true for the latter) and attaches them. Attaching them this way also
	 * hides and clears the title bar.
	 */
	private static void makeProgress(Activity a_oActivity)
	{
		if(m_oProgressActivity == a_oActivity && m_oProgressDialog != null && m_oTransferProgressDialog != null)
			return;
		m_oProgressActivity = a_oActivity;
		UiProgressDialog oDialog = new UiProgressDialog(a_oActivity);
		oDialog.createView(a_oActivity.getText(R.string.string_progress_app_name_version), false);
		setProgress(oDialog, null);
		oDialog = new UiProgressDialog(a_oActivity);
		oDialog.createView(a_oActivity.getText(R.string.string_progress_app_name_version), true);
		setTransferProgress(oDialog);
	}
	
	public static void setCancelEnable(boolean a_bEnable)
	{
		if(m_oProgressDialog != null)
			m_oProgressDialog.setCancelable(a_bEnable);
	}
	
	/**
	 * Dismisses and clears the two dialogs; the title bar reference is kept.
	 */
	public static void dismiss()
	{
		if(m_oProgressDialog != null)
		{
			m_oProgressDialog.dismiss();
			m_oProgressDialog = null;
		}
		
		if(m_oTransferProgressDialog != null)
		{
			m_oTransferProgressDialog.dismiss();
			m_oTransferProgressDialog = null;
		}
	}
}
