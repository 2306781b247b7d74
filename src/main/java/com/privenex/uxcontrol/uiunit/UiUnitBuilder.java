/*
 * Builds dialog, toggle-group and spinner units from a style enum, all tied to the one Activity
 * given at construction. That Activity supplies the button labels from string resources and the
 * LayoutInflater used for dialog content, so every factory method relies on state set in the
 * constructor. Each factory returns null for a style it does not handle, so callers must check the
 * result.
 */
package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.List;

public class UiUnitBuilder {

	Activity		   		m_oActivity ;
	LayoutInflater 	  		m_oInflater ;
	/**
	 * The three toolbar lists start empty and nothing here fills them; the getters hand back these
	 * same list objects, so callers add to them directly.
	 */
	private	ArrayList<UiUnit_ImageButton> m_oWordToolbarButton;
	private	ArrayList<UiUnit_ImageButton> m_oSheetToolbarButton;
	private	ArrayList<UiUnit_ImageButton> m_oSlideToolbarButton;

	
	public UiUnitBuilder( Activity a_oActivity ) {
		
		m_oActivity = a_oActivity ;
		// Fetched once here and reused by createDialog for every content layout it inflates.
		m_oInflater = a_oActivity.getLayoutInflater();
		m_oWordToolbarButton = new ArrayList<UiUnit_ImageButton>();
		m_oSheetToolbarButton = new ArrayList<UiUnit_ImageButton>();
		m_oSlideToolbarButton = new ArrayList<UiUnit_ImageButton>();
	}

	/**
	 * Chooses the preset buttons from the style, then inflates the content layout if one is given.
	 * For example, eUS_Dialog2Button gets a positive and a negative button, while
	 * eUS_DialogSpinner gets none. An unlisted style falls to default and yields null.
	 */
	public UiUnit_Dialog createDialog ( EUnitStyle a_eStyle, int a_nContentLayoutId )
	{
		UiUnit_Dialog	oUnitDialog = null ;

		switch ( a_eStyle )
		{
			case eUS_DialogNoButton :
			case eUS_DialogContextMenu :
			case eUS_DialogContextMenuNoTitle :

			case eUS_DialogSpinner :
			case eUS_DialogSpinnerDropDown:
			case eUS_DialogSpinnerGridDropDown:

			// All six styles above share this branch, which builds a dialog with no preset
			// buttons.
			oUnitDialog = new UiUnit_Dialog ( m_oActivity, 0, a_eStyle ) ;		break ;

			case eUS_Dialog1Button :

				oUnitDialog = new UiUnit_Dialog ( m_oActivity, 0, a_eStyle ) ;
				oUnitDialog.setButton ( DialogInterface.BUTTON_POSITIVE, m_oActivity.getResources().getString ( R.string.string_common_button_ok ) ) ;
				break;

			case eUS_Dialog2Button :
				oUnitDialog = new UiUnit_Dialog ( m_oActivity, 0, a_eStyle ) ;
				oUnitDialog.setButton ( DialogInterface.BUTTON_POSITIVE, m_oActivity.getResources().getString ( R.string.string_common_button_ok ) ) ;
				oUnitDialog.setButton ( DialogInterface.BUTTON_NEGATIVE, m_oActivity.getResources().getString ( R.string.string_filemanager_web_download_overriding_negative ) ) ;
				break;
			case eUS_Dialog2SaveFileButton :
				oUnitDialog = new UiUnit_Dialog ( m_oActivity, 0, a_eStyle ) ;
				oUnitDialog.setButton ( DialogInterface.BUTTON_POSITIVE, m_oActivity.getResources().getString ( R.string.string_common_contextmenu_save ) ) ;
				oUnitDialog.setButton ( DialogInterface.BUTTON_NEGATIVE, m_oActivity.getResources().getString ( R.string.string_filemanager_web_download_overriding_negative ) ) ;
				break;
			case eUS_Dialog3Button :
				oUnitDialog = new UiUnit_Dialog ( m_oActivity, 0, a_eStyle ) ;
				oUnitDialog.setButton ( DialogInterface.BUTTON_POSITIVE, m_oActivity.getResources().getString ( R.string.string_user_registration_btn_yes ) ) ;
				oUnitDialog.setButton ( DialogInterface.BUTTON_NEUTRAL, m_oActivity.getResources().getString ( R.string.string_common_button_no ) ) ;
				oUnitDialog.setButton ( DialogInterface.BUTTON_NEGATIVE, m_oActivity.getResources().getString ( R.string.string_filemanager_web_download_overriding_negative ) ) ;
				break;
			case eUS_Dialog1CancelButton :
				oUnitDialog = new UiUnit_Dialog ( m_oActivity, 0, a_eStyle ) ;
				oUnitDialog.setButton ( DialogInterface.BUTTON_NEGATIVE, m_oActivity.getResources().getString ( R.string.string_common_button_cancel ) ) ;
				break;

			case eUS_DialogContextMenuButton :
				oUnitDialog = new UiUnit_Dialog ( m_oActivity, 0, a_eStyle ) ;
				oUnitDialog.setButton ( DialogInterface.BUTTON_POSITIVE, m_oActivity.getResources().getString ( R.string.string_common_button_select ) ) ;
				break;

			case eUS_DialogSpinnerButton :
				oUnitDialog = new UiUnit_Dialog ( m_oActivity, 0, a_eStyle ) ;
				// This style's only button goes in the neutral slot rather than the positive one.
				oUnitDialog.setButton ( DialogInterface.BUTTON_NEUTRAL, m_oActivity.getResources().getString ( R.string.string_common_button_more ) ) ;
				break;
			default			: break ;
		}

		// Skips the inflate when the style was unhandled, which avoids a call on null, and when
		// the layout id is 0, which here means no custom content.
		if ( oUnitDialog != null && a_nContentLayoutId != 0 )
		{
			// Inflated with no parent ViewGroup, so the root view comes back unattached and is
			// handed to the dialog.
			View	oView = m_oInflater.inflate ( a_nContentLayoutId, null ) ;

			oUnitDialog.setNativeView ( oView ) ;
		}

		return oUnitDialog ;
	}




	
	/**
	 * Returns the live list, not a copy, so a caller's changes are seen by every later call.
	 */
	public ArrayList<UiUnit_ImageButton> getWordToolbar()
	{
	    return m_oWordToolbarButton;
	}

	public ArrayList<UiUnit_ImageButton> getSheetToolbar()
	{
	    return m_oSheetToolbarButton;
	}

	public ArrayList<UiUnit_ImageButton> getSlideToolbar()
	{
	    return m_oSlideToolbarButton;
	}

	//TOGGLE BUTTON
	public	UiUnit_ToggleButtonGroup createToggleButtonGroup ( EUnitStyle a_eStyle, int a_nLayoutId, UiUnit_ToggleButtonGroup.Item[] a_aoItems )
	{
		// The group gets the multiple flag only for eUS_ToggleButtonGroupCheckBox; every other
		// style passes false.
		boolean							bIsMultiple	=	false ;

		if ( a_eStyle == EUnitStyle.eUS_ToggleButtonGroupCheckBox )
		{
			bIsMultiple	 = true ;
		}


		UiUnit_ToggleButtonGroup oUnitToggleButtonGroup	= new UiUnit_ToggleButtonGroup( m_oActivity, a_nLayoutId, bIsMultiple ) ;

		// Creates one toggle button per item, in array order, and places it in the holder layout
		// that the item names. An empty array gives a group with no buttons, and a null array
		// throws NullPointerException here.
		for ( UiUnit_ToggleButtonGroup.Item oItem : a_aoItems )
		{
		    
			UiUnit_ToggleButton	oButton	= new UiUnit_ToggleButton( m_oActivity, oItem.m_nButtonDrawableId, oItem.m_nBackgroundDrawableId ) ;
			oButton.setEvent( oItem.m_eEvent, oItem.m_eCommand );

			oUnitToggleButtonGroup.addComponent( oItem.m_nHolderLayoutId, oButton );
		}

		return oUnitToggleButtonGroup ;
	}
	
	//SPINNER
	public UiUnit_Spinner createSpinner( EUnitStyle a_eStyle, int a_nItemLayoutResourceId, List<?> a_oItemList)
	{
		// Accepts five list-based styles and passes each through unchanged with the item layout
		// and list. Any other style, such as eUS_SpinnerFontList, returns null.
		UiUnit_Spinner		oUnitSpinner = null ;

		switch ( a_eStyle )
		{
			case eUS_SpinnerList				: oUnitSpinner = new UiUnit_Spinner( m_oActivity, EUnitStyle.eUS_SpinnerList, a_nItemLayoutResourceId, a_oItemList );		break;
			case eUS_SpinnerGrid				: oUnitSpinner = new UiUnit_Spinner( m_oActivity, EUnitStyle.eUS_SpinnerGrid, a_nItemLayoutResourceId, a_oItemList);		break ;
			case eUS_SpinnerDropDown				: oUnitSpinner = new UiUnit_Spinner( m_oActivity, EUnitStyle.eUS_SpinnerDropDown, a_nItemLayoutResourceId, a_oItemList );		break;
			case eUS_SpinnerCompositedDropDown	: oUnitSpinner = new UiUnit_Spinner( m_oActivity, EUnitStyle.eUS_SpinnerCompositedDropDown, a_nItemLayoutResourceId,a_oItemList );	break;
			case eUS_SpinnerGridDropDown		: oUnitSpinner = new UiUnit_Spinner( m_oActivity, EUnitStyle.eUS_SpinnerGridDropDown, a_nItemLayoutResourceId, a_oItemList );		break;
			default						: break ;
		}

		return oUnitSpinner ;
	}
	
	/**
	 * Accepts only three adapter-based styles and returns null for any other; eUS_SpinnerDropDown
	 * is the one style both overloads take.
	 */
	public UiUnit_Spinner createSpinner( EUnitStyle a_eStyle, UiCustomAdapter<?> a_oAdapter )
	{
		UiUnit_Spinner	oUnitSpinner = null ;

		if ( a_eStyle == EUnitStyle.eUS_SpinnerListButton
				|| a_eStyle == EUnitStyle.eUS_SpinnerFontList
					|| a_eStyle == EUnitStyle.eUS_SpinnerDropDown )
		{
			oUnitSpinner = new UiUnit_Spinner( m_oActivity, a_eStyle, a_oAdapter );
		}

		return oUnitSpinner ;
	}


}
