package com.privenex.uxcontrol.uiunit;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.sec.android.app.snotebook.R;

public class UiUnit_ToggleButtonGroup extends UiUnitViewContainer
{
	/**
	 * Holds the settings for one group button. A background ID or holder ID of 0 means none was
	 * given.
	 */
	public static class Item
	{
		int 					m_nButtonDrawableId;
		int						m_nBackgroundDrawableId;
		UiEnum.EUnitEvent		m_eEvent;
		UiEnum.EUnitCommand		m_eCommand;
		int						m_nHolderLayoutId;
		
		public Item(int a_nButtonDrawableId, UiEnum.EUnitEvent a_eEvent, UiEnum.EUnitCommand a_eCommand)
		{
			this(a_nButtonDrawableId, 0, a_eEvent, a_eCommand, 0);
		}
		
		public Item(int a_nButtonDrawableId, UiEnum.EUnitEvent a_eEvent, UiEnum.EUnitCommand a_eCommand, int a_nHolderLayoutId)
		{
			this(a_nButtonDrawableId, 0, a_eEvent, a_eCommand, a_nHolderLayoutId);
		}
		
		public Item(int a_nButtonDrawableId, int a_nBackgroundDrawableId, UiEnum.EUnitEvent a_eEvent, UiEnum.EUnitCommand a_eCommand)
		{
			this(a_nButtonDrawableId, a_nBackgroundDrawableId, a_eEvent, a_eCommand, 0);
		}
		
		public Item(int a_nButtonDrawableId, int a_nBackgroundDrawableId, UiEnum.EUnitEvent a_eEvent, UiEnum.EUnitCommand a_eCommand, int a_nHolderLayoutId)
		{
			m_nButtonDrawableId = a_nButtonDrawableId;
			m_nBackgroundDrawableId = a_nBackgroundDrawableId;
			m_eEvent = a_eEvent;
			m_eCommand = a_eCommand;
			m_nHolderLayoutId = a_nHolderLayoutId;
		}
	}
	
	private boolean				m_bMultipleSelect;
	/**
	 * In an exclusive group, this is the button the group treats as selected.
	 */
	private UiUnit_ToggleButton	m_oCheckedButton;
	/**
	 * True while the group changes check states itself, so the callbacks this causes are ignored.
	 */
	private boolean				m_bChecking;
	
	/**
	 * 생성자
	 * @param a_oActivity			Activity 객체
	 * @param a_nLayoutResourceId	버튼 그룹 Layout resource ID를 받아옴
	 * @param a_bMultipleSelect		중복체크 여부
	 */
	public UiUnit_ToggleButtonGroup(Activity a_oActivity, int a_nLayoutResourceId, boolean a_bMultipleSelect)
	{
		super(a_oActivity, a_nLayoutResourceId);
		
		m_bMultipleSelect = a_bMultipleSelect;
	}

	@Override
	protected void createNativeView(int a_nLayoutResourceId) {
		int nLayoutResourceId = a_nLayoutResourceId;
		
		if (nLayoutResourceId == 0)
		{
			// A layout ID of 0 falls back to the default group layout.
			nLayoutResourceId = R.layout.frame_togglebuttongroup_common_default;
		}
		
		//지정된 레이아웃으로 Native 버튼 그룹을 설정해줌
		LinearLayout oButtonGroup = (LinearLayout) View.inflate(	m_oActivity,
																	nLayoutResourceId,
																	null);
		
		setNativeView(oButtonGroup);
	}

	@Override
	public boolean addComponent(UiUnitView a_oUnitView)
	{
		return super.addComponent(a_oUnitView);
	}
	
	/**
	 * 토글 버튼을 그룹에 추가
	 * 
	 * @param a_nHolderResourceId		
	 * @param a_oUnitView
	 */
	@Override
	public boolean addComponent(int a_nHolderResourceId, UiUnitView a_oUnitView) 
	{
		boolean bResult = true;
		
		// Anything other than a toggle button is rejected with false and nothing is added.
		if ((a_oUnitView instanceof UiUnit_ToggleButton) == false)
		{
			bResult = false;
		}
		else
		{
			UiUnit_ToggleButton oButton = (UiUnit_ToggleButton) a_oUnitView;
			
			// The first button of an exclusive group starts checked, which makes m_oCheckedButton
			// non-null. onCommand relies on this. The check happens before the group registers as
			// a listener.
			if (m_bMultipleSelect == false	// Exclusive 버튼 그룹에서
					&&
				m_oChildren.size() == 0)	// 최초로 추가된 버튼의 경우,
			{
				m_oCheckedButton = oButton;				// 체크해주고,
				oButton.setChecked(true);
			}
			
			//해당 객체를 List type으로 추가해줌. 순서대로 들어가있을 List에 지정
			m_oChildren.add(oButton);
			
			//파라미터로 넘겨받은 리소스 ID 레이아웃을 지정해줌
			LinearLayout oPlaceholder = (LinearLayout) m_oView;
			
			// 원하는 위치에 추가하고 싶다면..
			if (a_nHolderResourceId != 0)
			{
				// The holder must exist inside the group layout and must be a LinearLayout.
				oPlaceholder = (LinearLayout) m_oView.findViewById(a_nHolderResourceId);
			}
			
			// 추가될 컴포넌트는 match_parent로 설정
			LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			
			//네이티브 view 추가
			oPlaceholder.addView(oButton.getNativeView(), oLayoutParams);
			
			//이벤트 리스너를 delegate로 등록(각각의 버튼객체에 이벤트 준것을, 받아서 동작하도록)
			oButton.registerCommandListener(this);
		}
		return bResult;
	}
	
	/**
	 * index번째 버튼을 체크함
	 * @param a_nIndex
	 */
	public void setSelected(int a_nIndex)
	{
		((UiUnit_ToggleButton) m_oChildren.get(a_nIndex)).setChecked(true);
	}
	
	/**
	 * index번째 버튼의 체크를 해제함
	 * @param a_nIndex
	 */
	public void setUnselected(int a_nIndex)
	{
		((UiUnit_ToggleButton) m_oChildren.get(a_nIndex)).setChecked(false);
	}
	
	public void setFocusable(int a_nIndex, boolean a_bFocus)
	{
		// The index must be in 0..size-1, in the order buttons were added.
		UiUnit_ToggleButton oButton = (UiUnit_ToggleButton) m_oChildren.get(a_nIndex);
		oButton.getNativeView().setFocusable(a_bFocus);
	}
	
	/**
	 *	1개의 item만 체크하는 버튼 그룹에서, 현재 선택한 아이템 리턴
	 * @return
	 */
	public UiUnit_ToggleButton getCurrentSelection()
	{
		// Returns the first checked button, in add order, other than m_oCheckedButton. It returns
		// null in multi-select groups, or when only the stored button is checked.
		UiUnit_ToggleButton oSelection = null;
		
		if (m_bMultipleSelect == false) // 1개의 item만 체크하는 버튼 그룹에서
		{
			for (UiUnitView oView : m_oChildren)
			{
				// 지금 체크된놈이 이전에 체크됐던놈과 다를 때 CurrentSelection에 추가
				if (oView.equals(m_oCheckedButton) == false)
				{
					UiUnit_ToggleButton oButton = (UiUnit_ToggleButton) oView;
					//현재 선택된 버튼이 체크되어있는 버튼일때, oSelection에 추가
					if (oButton.isChecked())
					{
						oSelection = oButton;
						break;
					}
				}
			}
		}
		
		return oSelection;
	}
	
	//커맨드를 수신 받는곳. 리스너
	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eUnitCommand, Object... a_aoArgs)
	{
		//체크 상태를 변경하는 중이 아닐 때만 처리
		if (m_bChecking == false)
		{
			if (m_bMultipleSelect == false)
			{
				//현재 선택된 버튼이 무엇인지에 대한 정보를 가져옴.
				UiUnit_ToggleButton oNewlyCheckedButton = getCurrentSelection();
				
				// Set before calling setChecked so the check-change callbacks that re-enter
				// onCommand are skipped.
				m_bChecking = true;
				
				// null means the stored button was unchecked, for example by clicking it again.
				// Re-checking it keeps exactly one button checked.
				if (oNewlyCheckedButton == null)
				{
					//새로 체크된 버튼이 없으면 기존 버튼의 체크를 유지
					m_oCheckedButton.setChecked(true);
				}
				else
				{
					// Uncheck the old button first, then remember the new one as the selection.
					m_oCheckedButton.setChecked(false);
					m_oCheckedButton = oNewlyCheckedButton;
				}
				
				m_bChecking = false;
			}
			
			// Reached once per user change, because nested callbacks are dropped by the
			// m_bChecking guard.
			super.onCommand(a_oView, a_eUnitCommand);
		}
		
	}
}
