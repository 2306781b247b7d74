/*
 * Shows a contextual action bar over a file list on Honeycomb and newer, and passes its file
 * commands on to one registered listener. show(true) starts an action mode whose callback inflates
 * a menu picked from m_oMode. Choosing Move or Copy switches to paste mode and invalidates the bar
 * so the paste menu replaces the selection menu. Paste returns to check mode and closes the bar.
 * The outer class and its callback share m_oActionMode, m_oMode and m_bVisible, and commands reach
 * no one until registerCommandListener has been called.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.privenex.common.UDM;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_Button;
import com.privenex.uxcontrol.uiunit.UiUnit_GridControl;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;
import com.sec.android.app.snotebook.R;

public class UiFileQuickMenu implements UiUnitView.OnCommandListener {
	
	private Activity m_oActivity;
	private Animation m_oIncomingAnimation;
	private Animation m_oOutgoingAnimation;
	private UiUnitView.OnCommandListener m_oCommandListener;	
	private UiUnit_Button m_oCopyBtn;
	private UiUnit_Button m_oMoveBtn;
	private UiUnit_Button m_oDeleteBtn;
	private UiUnit_Button m_oSendBtn;
	private LinearLayout m_oHolderLayout;	
	private UiUnit_GridControl m_oGridControl;
	private UiUnit_ListControl m_oListControl;
	private UiLocalFileList m_oUi;	
	
	private boolean m_bVisible;
	private int m_nAdapterMode;
	private ActionMode m_oActionMode;
	/**
	 * Starts in CHECKMODE, which selects the selection menu; item clicks switch it between
	 * CHECKMODE and PASTEMODE.
	 */
	private UDM.FileManagerMode m_oMode = UDM.FileManagerMode.CHECKMODE;
	
	public UiFileQuickMenu( Activity a_oActivity, int a_nAdapterMode, UiUnit_GridControl a_oGridControl, UiLocalFileList a_oUi )	
	{
		m_oActivity = a_oActivity;
		m_nAdapterMode = a_nAdapterMode;
		m_oGridControl = a_oGridControl;
		m_oListControl = null;
		m_oUi = a_oUi;
	}
	
	public UiFileQuickMenu( Activity a_oActivity, int a_nAdapterMode, UiUnit_ListControl a_oListControl, UiLocalFileList a_oUi )	
	{
		m_oActivity = a_oActivity;
		m_nAdapterMode = a_nAdapterMode;
		m_oListControl = a_oListControl;
		m_oGridControl = null;
		m_oUi = a_oUi;
	}
		
	public void createView()
	{
		if ( !UiHoneycombUtils.isHoneycombAvailable() )
			createViewForFroyo();
	}
	
	private void createViewForFroyo()
	{
	}
	
	/**
	 * On Honeycomb and newer, showing starts a fresh action mode, and hiding finishes the current
	 * one. On older versions the holder layout is animated in or out instead. In every case that
	 * does not return early, m_bVisible ends equal to a_bShow.
	 */
	public void show( boolean a_bShow )
	{
		if ( UiHoneycombUtils.isHoneycombAvailable() )
		{
			if ( a_bShow )
			{
				if ( m_oGridControl == null )
					m_oActivity.startActionMode( new FileActionModeCallback() );
				else
					m_oActivity.startActionMode( new FileActionModeCallback() );
			}
			else 
			{
				if( m_oActionMode != null )
				{
					// Only a bar marked visible is finished, so a second hide does not call
					// finish() again.
					if( m_bVisible )
					{
						m_bVisible = a_bShow;
						m_oActionMode.finish();
					}
				}
			}
		}
		else
		{
			if ( m_oHolderLayout == null )
				return;
			if ( a_bShow )
				m_oHolderLayout.startAnimation( m_oIncomingAnimation );
			else
				m_oHolderLayout.startAnimation( m_oOutgoingAnimation );			
		}
		m_bVisible = a_bShow;				
	}
	
	public void setActionModeTitle( String a_strTitle )
	{
		// Does nothing until onCreateActionMode has stored the mode.
		if( m_oActionMode != null )
		{
			m_oActionMode.setTitle( a_strTitle );	
		}
	}
	

	public void setChangeAdapterMode( int a_nAdapterMode )
	{
		m_nAdapterMode = a_nAdapterMode;
	}
	
	public boolean isVisible()
	{
		return m_bVisible;
	}
	
	public void onLocale()
	{
		
	}
	
	public void setButtonVisible( int buttonId, boolean show )
	{
		
	}
	
	@Override
	public void onCommand( UiUnitView a_oView, EUnitCommand a_eCommand, Object... args )
	{
		// Only these five file commands are forwarded, always with null arguments; other commands
		// are dropped, and nothing happens when no listener is registered.
		switch( a_eCommand )
		{
			case eUC_File_CheckedMove:
			case eUC_File_CheckedCopy:
			case eUC_File_CheckedDelete:
			case eUC_File_CheckedPaste:
			case eUC_File_PasteCancel:
				if ( m_oCommandListener != null )
					m_oCommandListener.onCommand( a_oView, a_eCommand, null );
				break;
		}
	}
	
	public void registerCommandListener( UiUnitView.OnCommandListener a_oOnCommandListener)
	{
		m_oCommandListener = a_oOnCommandListener;
	}
	
	private class FileActionModeCallback implements ActionMode.Callback
	{
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item)
		{
			boolean bConsumed = true;
			
			// While the list reports a touch in progress, clicks are marked consumed but otherwise
			// ignored.
			if ( m_oUi.getIsTouchPressed() )
				return bConsumed;
			
			switch ( item.getItemId() ){
			case R.id.menu_filemanager_actionmode_move :
				 m_oMode = UDM.FileManagerMode.PASTEMODE;				
				 // The mode must be set before invalidate(), because the system then calls
				 // onPrepareActionMode, which reads PASTEMODE and inflates the paste menu.
				 m_oActionMode.invalidate();
				 onCommand(null, EUnitCommand.eUC_File_CheckedMove);				 
				break;
			case R.id.menu_filemanager_actionmode_copy :   
				 m_oMode = UDM.FileManagerMode.PASTEMODE;
				 m_oActionMode.invalidate();				
				 onCommand(null, EUnitCommand.eUC_File_CheckedCopy);				 
				break;
			case R.id.menu_filemanager_actionmode_delete :
				onCommand(null, EUnitCommand.eUC_File_CheckedDelete);
				break;
			case R.id.menu_filemanager_actionmode_paste :
				 m_oMode = UDM.FileManagerMode.CHECKMODE;
				 onCommand(null, EUnitCommand.eUC_File_CheckedPaste);
				 // If the bar is visible, this finishes the action mode, so onDestroyActionMode
				 // also runs and sends eUC_File_PasteCancel after the paste command.
				 show( false );			
				break;
			default :
				// Unhandled items return false so the system can process them.
				bConsumed = false;
				break;
			}
			
			return bConsumed;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu)
		{
			
			m_oActionMode = mode;
			MenuInflater inflater = mode.getMenuInflater();
			
			int nMenuID = getMenuID();
			menu.clear();			
			inflater.inflate( nMenuID, menu );
			
			return true;
		}
		
		/**
		 * For example, after Move, m_oMode is PASTEMODE and this returns
		 * menu_filepaste_actionmode; the three picker modes share one menu.
		 */
		public int getMenuID()
		{
			if( m_oMode == UDM.FileManagerMode.CHECKMODE )
			{
				return R.menu.menu_fileselection_actionmode;
			}
			else if( m_oMode == UDM.FileManagerMode.PASTEMODE )
			{
				return R.menu.menu_filepaste_actionmode;
			}
			else if( m_oMode == UDM.FileManagerMode.PICKERATTACHMODE
				||	m_oMode == UDM.FileManagerMode.PICKERINSERTMODE 
				||	m_oMode == UDM.FileManagerMode.PICKERSELECTMODE 	
			)
			{
				return R.menu.mainmenu_pickermode_localfilelist;	
			}

			return 0;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode)
		{
			// Runs however the bar closes, whether by back, done or show(false). It resets check
			// mode so the next show opens with the selection menu, and tells the listener the
			// paste was cancelled.
			m_oUi.updateListControlForQuickMenu();
			m_bVisible = false;
			m_oMode = UDM.FileManagerMode.CHECKMODE;
			onCommand(null, EUnitCommand.eUC_File_PasteCancel);
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu)
		{			
			m_oActionMode = mode;
			MenuInflater inflater = m_oActionMode.getMenuInflater();
			
			int nMenuID = getMenuID();
			// The menu is cleared before inflating, so repeated prepares replace the items rather
			// than adding duplicates.
			menu.clear();
			inflater.inflate( nMenuID, menu );
			
			return true;
		}	
	}
}
