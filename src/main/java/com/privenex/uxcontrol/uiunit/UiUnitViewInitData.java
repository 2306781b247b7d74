/*
 * Carries the parent unit view, the style, event and command codes (stored as ints), a resource id
 * and an optional parent ViewGroup as one bundle.
 */
package com.privenex.uxcontrol.uiunit;

import android.view.ViewGroup;

public class UiUnitViewInitData
{
	public	UiUnitView					m_oParentUnitView ;
	public	int					m_eUnitStyle ;
	public	int					m_eUnitEvent ;
	public	int					m_eUnitCommand ;
	public	int								m_nResourceId ;
	public	ViewGroup						m_oParentViewGroup ;


	/**
	 * Leaves every field at its Java default: null references and 0 ints.
	 */
	public UiUnitViewInitData()
	{

	}


	public UiUnitViewInitData (

			UiUnitView					a_oParentUnitView,
			int					a_eUnitStyle,
			int					a_eUnitEvent,
			int					a_eUnitCommand,
			int								a_nResourceId
						)
	{
		m_oParentUnitView = a_oParentUnitView ;
		m_eUnitStyle = a_eUnitStyle ;
		m_eUnitEvent = a_eUnitEvent ;
		m_eUnitCommand = a_eUnitCommand ;
		m_nResourceId = a_nResourceId ;
		// The five-argument form always leaves the parent ViewGroup null; the six-argument
		// constructor is the one that sets it.
		m_oParentViewGroup = null ;
	}


	public UiUnitViewInitData (

			UiUnitView						a_oParentUnitView,
			int 							a_eUnitStyle,
			int 							a_eUnitEvent,
			int 							a_eUnitCommand,
			int								a_nResourceId,
			ViewGroup						a_oParentViewGroup
							)
	{
		m_oParentUnitView = a_oParentUnitView ;
		m_eUnitStyle = a_eUnitStyle ;
		m_eUnitEvent = a_eUnitEvent ;
		m_eUnitCommand = a_eUnitCommand ;
		m_nResourceId = a_nResourceId ;
		m_oParentViewGroup = a_oParentViewGroup ;
	}

}
