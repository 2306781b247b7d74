/*
 * Chooses the S Pen hover pointer icon for the note canvas from UI state that callers push in
 * (tool, eyedropper, equation eraser, preset changes), and turns a pen-button press while hovering
 * into a preset or eraser switch that it reports through a listener. Callers must call onNoteOpen
 * first, which binds the activity and CanvasView and loads presets from SharedPreferences. Until
 * then, and after onNoteDestroy, the guarded entry points return early. State changes only set
 * invalidation flags; onHover recomputes the icon on the next hover enter or move by mapping the
 * tool state to a HOVER_* type and a drawable. setHoverIcon then turns that type into a pointer
 * icon id for WrapperPointerIcon and tracks the single registered custom icon so it is removed
 * when replaced.
 */
package com.privenex.uxcontrol.pointericon;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.privenex.note.UxNoteActivity;
import com.privenex.widget.WrapperPointerIcon;
import com.samsung.sdraw.CanvasView;
import com.samsung.sdraw.PenSettingInfo;
import com.sec.android.app.snotebook.R;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * [UX] UI가 호버 포인터에 영향을 줘야 하는 경우 이 클래스의 함수를 적절하게 콜해주면 됨
 * UI 엘리먼트 상태 관리는 따로 하지 않으므로
 * 현재 UI 상태를 반영하기 위해서는 UI 상태가 바뀔 때 반드시 이 클래스의 메소드를 콜해 줘야 함
 */
public class UiHoverPointerOperator
{
	String LOG_NAME = "UiHoverPointerOperator";
	
	/**
	 * 이 아래 값들은 각 UI의 상태를 대변하는 값으로 한 개만 참일 수 있음
	 * 그래서 호버의 아이콘 역시 현재 참인 상태값에 대응되는 값이 됨
	 */
	public static final int UITOOL_VIEW = 0;
	public static final int UITOOL_PEN = 1;
	public static final int UITOOL_HW = 2;
	public static final int UITOOL_TEXT = 3;
	public static final int UITOOL_ERASE = 4;
	
	/**
	 * HOVER_* are this class's own pointer kinds, not icon ids; setHoverIcon maps them to ids, and
	 * m_nHoverType keeps the last one so a repeated transparent request can be skipped.
	 */
	public static final int HOVER_DEFAULT = 0;
	public static final int HOVER_PEN = 2;
	public static final int HOVER_TEXT = 4;
	public static final int HOVER_ERASE =  3;
	public static final int HOVER_TRANSPARENT = 1;
	public static final int HOVER_SPUIT = 5;
	
	int m_UiToolState = UITOOL_VIEW;	// UITOOL_* 값들
	int m_nHoverType = HOVER_DEFAULT;	// HOVER_* 값들이 들어감
	
	boolean m_bUISpuit = false;
	boolean m_bUIEquationEraser = false;	// 수식블럭의 지우개
	
	/**
	 * Starts true so the first hover after creation sets an icon; onHover clears it once handled,
	 * and a hover exit or any state change sets it again.
	 */
	public boolean m_bInvalidHover = true;	// 참이면 다음 호버 이벤트 때 호버 포인터 아이콘을 다시 설정함
	/**
	 * In pen mode the pen-shaped icon is shown only on the first hover pass after this is set;
	 * later passes fall back to the transparent pointer.
	 */
	boolean m_bInvalidPen = true;		// 참이면 다음 호버 때 현재 펜 모양의 호버 포인터를 다시 띄움
	
	UxNoteActivity m_Activity = null;
	CanvasView m_CanvasView = null;
	Drawable m_SpuitIconDrawable = null;
	
	/**
	 * Index into m_PresetDatas of the preset the pen button works from; -1 means no presets, and
	 * adjustPresetIndex wraps a stale value back into range.
	 */
	int m_nPresetIndex = -1;
	PenSettingData m_CurrentPenData = null;				// 현재 캔버스 펜 데이터와 그 아이콘
	/**
	 * Snapshot taken by onPensettingOpen and compared in onPensettingClose; null outside that
	 * window.
	 */
	PenData m_PenDataWhenPenSettingOpen = null;

	/**
	 * Presets in stored order; entries loaded by refreshPresetDatas have no icon, and only those
	 * added through onAddPreset get one.
	 */
	LinkedList<PenSettingData> m_PresetDatas = null;

	UiHoverPointerListener m_HoverPointerListener = null;
	
	static final int HOVER_ICON_WIDTH = 100;
	static final int HOVER_ICON_HEIGHT = 100;
	
	/**
	 * Id returned by WrapperPointerIcon for the custom icon currently registered, or -1 when none
	 * is; setHoverIcon removes it when it is replaced or a built-in id is set.
	 */
	int m_nCustomIconId = -1;
	
	/**
	 * Receives the choices made by onPenButtonOnHovering; the index passed is m_nPresetIndex after
	 * the change.
	 */
	public interface UiHoverPointerListener
	{
		public void onChangePresetBySpenButton(int a_index, int a_type, int a_width, int a_color, int a_alpha);
		public void onEraserBySpenButton();
	}
	
	/**
	 * Pairs a pen setting with its hover bitmap; the bitmap is owned here and recycled when the
	 * entry is cleared or removed.
	 */
	class PenSettingData
	{
		Bitmap mIcon = null;
		PenData mInfo = null;
	}
	
	/**
	 * Plain copy of the four PenSettingInfo values this class compares; mWidth starts at -1 until
	 * filled.
	 */
	public class PenData
	{
		public int mType;
		public int mWidth = -1;
		public int mColor;
		public int mAlpha;
	}
	
	public UiHoverPointerOperator()
	{
		m_PresetDatas = new LinkedList<PenSettingData>();
	}
	

	
	/**
	 * 노트를 열기 전엔 CanvasView를 쓸 수 없으므로 노트를 열 때 콜해 줘야 하는 메소드
	 * @param a_Activity
	 */
	public void onNoteOpen(UxNoteActivity a_Activity)
	{
		m_Activity = a_Activity;
		// Looked up here because the canvas exists only once a note is open; the guarded methods
		// use m_CanvasView after checking m_Activity.
		m_CanvasView = (CanvasView) m_Activity.findViewById(R.id.canvas_view);

		refreshPresetDatas();
		// Starts from the last preset; with no presets this gives -1.
		m_nPresetIndex = m_PresetDatas.size() - 1;	// 펜 버튼을 누를 때 보일 펜들의 인덱스
	}
	
	public void setOnHoverPointerListener(UiHoverPointerListener a_Listener)
	{
		m_HoverPointerListener = a_Listener;
	}
	
	
	/**
	 * 이 클래스를 더 이상 사용 할 수 없음을 알려주기 위해 콜해줄 메소드
	 */
	public void onNoteDestroy()
	{
		m_HoverPointerListener = null;
		// 이미지 반환
		setHoverIcon(HOVER_DEFAULT, null);
		m_SpuitIconDrawable = null;
		
		clearPresetDatas();
		m_PresetDatas = null;
		
		clearCurrentPenData();
		// With the activity null, the guarded hover and pen-setting methods return early from here
		// on.
		m_Activity = null;
		m_CanvasView = null;
	}

	public void onPensettingOpen()
	{
		if(null != m_Activity)
		{
			// Records the canvas pen as it was when the settings panel opened, so close can tell
			// whether it changed.
			PenSettingInfo info = m_CanvasView.getPenSettingInfo();	
			m_PenDataWhenPenSettingOpen = new PenData();
			m_PenDataWhenPenSettingOpen.mType = info.getPenType();
			m_PenDataWhenPenSettingOpen.mWidth = info.getPenWidth();
			m_PenDataWhenPenSettingOpen.mColor = info.getPenColor();
			m_PenDataWhenPenSettingOpen.mAlpha = info.getPenAlpha();
		}
	}
	
	public void onPensettingClose()
	{
		if(null != m_Activity)
		{
			PenSettingInfo info = m_CanvasView.getPenSettingInfo();
			if(null != m_PenDataWhenPenSettingOpen)
			{
				// compareInfo is true when any of the four values differ, so the pen icon is
				// rebuilt only when the panel actually changed the pen.
				if(compareInfo(info, m_PenDataWhenPenSettingOpen))
				{
					invalidateHover();
					invalidatePen();
				}
			}
			
			// Cleared so a close without a matching open does nothing.
			m_PenDataWhenPenSettingOpen = null;
		}
	}

	/**
	 * canvas의 펜정보와 a_info의 펜정보가 일치하지 않는지 보고 리턴해 줌
	 * @param a_cvInfo -- 캔버스의 펜 설정 정보
	 * @param a_info -- 비교할 펜 정보
	 * @return 펜 세팅 정보가 바꼈으면 참
	 */
	private boolean compareInfo(PenSettingInfo a_cvInfo, PenData a_info)
	{
		return ( ( a_info.mType != a_cvInfo.getPenType() 
				|| a_info.mWidth != a_cvInfo.getPenWidth() 
				|| a_info.mColor != a_cvInfo.getPenColor() 
				|| a_info.mAlpha != a_cvInfo.getPenAlpha() ) ? true : false );
	}
	

	
	/**
	 * 호버러 펜정보, 아이콘 등의 데이터를 클리어
	 * SharedPreference에 있는 펜데이터는 지우지 않음
	 */
	private void clearPresetDatas()
	{
		// Recycles each icon before dropping the references; a bitmap already recycled is skipped
		// rather than recycled again.
		for(PenSettingData data : m_PresetDatas)
		{
			if(null != data.mIcon)
			{
				if(false == data.mIcon.isRecycled())
				{
					data.mIcon.recycle();
				}
			}
			data.mIcon = null;
			data.mInfo = null;
		}
		m_PresetDatas.clear();
	}
	
	
	/**
	 * 현재 펜데이터의 아이콘을 반환해주고 아이콘 변수의 NULL 할당
	 */
	private void clearCurrentPenData()
	{
		if(null != m_CurrentPenData)
		{
			if(null != m_CurrentPenData.mIcon)
			{
				if(false == m_CurrentPenData.mIcon.isRecycled())
				{
					m_CurrentPenData.mIcon.recycle();
				}	
			}
			
			m_CurrentPenData.mInfo = null;
			m_CurrentPenData.mIcon = null;
			m_CurrentPenData = null;
		}
	}
	
	/**
	 * onHover()시 실제로 바뀌는 호버 이벤트가 들어오면 호버 포인터의 아이콘을 다시 설정해 줘야 함
	 * 이 때는 invalidation flag값을 보고 아이콘을 설정해야 함
	 * 그리고 현재 호버 포인터가 스크롤하고 있는 경우엔 이 함수가 적용되어서는 안됨
	 * 호버 포인터 상태 정보를 파악해서 아이콘을 설정하는 핵심 부분
	 * @param event
	 * @return
	 */
	public boolean onHover(MotionEvent event)
	{
		// Nothing is bound before onNoteOpen or after onNoteDestroy.
		if(null == m_Activity) return false;
		
		// 호버 스크롤 중이 아닐 때만 동작
		if(0 != m_CanvasView.getHoverScrollState() ) return false;
		
		switch(event.getActionMasked())
		{
		case MotionEvent.ACTION_HOVER_MOVE:
		case MotionEvent.ACTION_HOVER_ENTER:
			// Only the first hover event after an invalidation recomputes the icon; later moves
			// keep what was set, so the pointer is not rebuilt on every move.
			if(false == m_bInvalidHover) break;
			m_bInvalidHover = false;
			
			// The eyedropper overrides every tool state.
			if(m_bUISpuit)
			{
				setHoverIcon(HOVER_SPUIT, getSpuitIcon());
				break;
			}
			
			switch(m_UiToolState)
			{
			// View mode leaves the current pointer untouched.
			case UITOOL_VIEW:
				break;
			case UITOOL_PEN:
				// After a pen change the stroke-preview icon is shown once; the next invalidation
				// in the same pen state switches to the transparent pointer.
				if(true == m_bInvalidPen)
				{
					// 펜 정보를 표시하는 호버 포인터를 띄워줌
					m_bInvalidPen = false;
					setHoverIcon(HOVER_PEN, getCurrentPenIcon());
				}
				else
				{
					// 투명 포인터 사용
					setHoverIcon(HOVER_TRANSPARENT, null);
				}
				break;
			case UITOOL_HW:
				// In the handwriting state the eraser icon is used only while the equation eraser
				// flag is on.
				if(m_bUIEquationEraser)
				{
					setHoverIcon(HOVER_ERASE, getEraserIcon());
				}
				else
				{
					setHoverIcon(HOVER_DEFAULT, null);
				}
				break;
			case UITOOL_TEXT:
				setHoverIcon(HOVER_TEXT, getTextIcon());
				break;
			case UITOOL_ERASE:
				setHoverIcon(HOVER_ERASE, getEraserIcon());
				break;
			}
			break;
		// Leaving hover forces a recompute on the next enter and restores the default pointer,
		// which also removes any custom icon.
		case MotionEvent.ACTION_HOVER_EXIT:
			m_bInvalidHover = true;
			setHoverIcon(HOVER_DEFAULT, null);
			break;
		}
		// Always returns false, so the caller never sees the hover event as consumed here.
		return false;
	}
	
	
	/*
	 * 호버 스크롤 방향에 따라 호버 포인터 아이콘을 화살표 아이콘으로 바꿔줌
	 * 그 외의 값이면 기본 S펜 아이콘으로 바꿔줌
	 */
	public void onHoverScrollChange(int a_Direction)
	{
		int nIconID;
		if(null == m_Activity) return;
		
		// Cleared so a hover move during scrolling does not replace the arrow; onHoverScrollEnd
		// sets it again.
		m_bInvalidHover = false;
		// Directions 1, 2, 4 and 8 each select their own icon id; any other value, such as 0 or 3,
		// gets 19, the same id onHoverScrollEnd restores.
		switch(a_Direction)
		{
		case 1:
			nIconID = 17;
			break;
		case 2:
			nIconID = 11;
			break;
		case 4:
			nIconID = 13;
			break;
		case 8:
			nIconID = 15;
			break;
		default:
			nIconID = 19;
			break;
		}
		
		try 
		{
			// This sets a built-in id directly and leaves m_nCustomIconId alone, so a custom icon
			// registered before scrolling stays registered.
			WrapperPointerIcon.getInstance().setHoveringSpenIcon(nIconID);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 호버 포인터를 원래 형태로 바꿔주고 다음 호버 때 아이콘을 다시 설정하도록 함
	 */
	public void onHoverScrollEnd()
	{
		int nIconID;
		if(null == m_Activity) return;
		
		// Forces the next hover event to recompute the icon for the current tool state, replacing
		// the built-in id set here.
		m_bInvalidHover = true;
		nIconID = 19;
		try
		{
			WrapperPointerIcon.getInstance().setHoveringSpenIcon(nIconID);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * invalidate state 변수를 참으로 셋함
	 */
	public void invalidateHover()
	{
		m_bInvalidHover = true;
	}
	
	public void invalidatePen()
	{
		m_bInvalidPen = true;
	}

	/**
	 * 호버 중 S펜 버튼이 눌렸을 때 호출됨
	 * 펜 모드에서는 누를 때마다 프리셋 펜을 뒤에서부터 차례로 선택하고, 첫 번째 프리셋 다음엔 지우개로 넘어감
	 * 지우개 모드에서는 마지막 프리셋 펜으로 돌아감
	 */
	public void onPenButtonOnHovering()
	{
		if(null == m_Activity) return;
		
		// 스포이드 모드일 때는 버튼 동작을 하지 않도록 한다.
		if(m_bUISpuit) return;
		
		// No switching while hover scrolling is active.
		if(0 != m_CanvasView.getHoverScrollState()) return;
		
		switch(m_UiToolState)
		{
		case UITOOL_VIEW:
			break;
		case UITOOL_PEN:
			if(m_PresetDatas.size() == 0)
			{
				// 프리셋이 한 개도 없다면 무조건 지우개로 넘어감
				goErase();
			}
			else
			{
				// 캔버스의 펜정보에서 프리셋의 몇 번째 인덱스를 가르키고 있는지 검색해서
				int nIndex = getPresetIndexByCurrentSetting();
				// Example with presets A, B, C and the canvas on C: nIndex is 2 and the pen
				// matches, so the index steps to 1 and B is reported; from A, at index 0, the
				// press goes to the eraser instead.
				if(-1 != nIndex)
				{
					PenData info;
					m_nPresetIndex = nIndex;
					info = m_PresetDatas.get(m_nPresetIndex).mInfo;
					
					if(true == isCurrentPenInfo(info.mType, info.mWidth, info.mColor, info.mAlpha))
					{
						if(0 == m_nPresetIndex)
						{
							goErase();
						}
						else
						{
							m_nPresetIndex--;
							info = m_PresetDatas.get(m_nPresetIndex).mInfo;
							m_HoverPointerListener.onChangePresetBySpenButton(m_nPresetIndex, info.mType, info.mWidth, info.mColor, info.mAlpha);
							invalidatePen();
						}
					}
					else
					{
						m_HoverPointerListener.onChangePresetBySpenButton(m_nPresetIndex, info.mType, info.mWidth, info.mColor, info.mAlpha);
						invalidatePen();
					}
				}
				else
				{
					// 현재 펜정보가 프리셋에 없는 정보이므로... 무조건 프리셋의 가장 마지막 것으로 함
					m_nPresetIndex = m_PresetDatas.size() - 1;
					PenData info = m_PresetDatas.get(m_nPresetIndex).mInfo;
					m_HoverPointerListener.onChangePresetBySpenButton(m_nPresetIndex, info.mType, info.mWidth, info.mColor, info.mAlpha);
					invalidatePen();
				}
			}
			// Every pen-mode press forces the icon to be recomputed on the next hover event.
			invalidateHover();
			break;
		case UITOOL_HW:
			// 수식블럭에서는 호버로 펜버튼 눌러봤자 아무 동작도 하지 않도록 함.
			break;
		case UITOOL_ERASE:
			// 현재 지우개 모드인데 펜버튼 눌렀을 경우는 그냥 마지막 펜 모습으로 돌려줌
			{
				// With no presets the press returns to the canvas's own current pen, reported with
				// whatever m_nPresetIndex holds.
				if(m_PresetDatas.size() == 0)
				{
					PenSettingInfo info = m_CanvasView.getPenSettingInfo();
					m_HoverPointerListener.onChangePresetBySpenButton(m_nPresetIndex, info.getPenType(), info.getPenWidth(), info.getPenColor(), info.getPenAlpha());
				}
				else
				{
					// 마지막 펜 보여주는 동작이 돌아옴
					m_nPresetIndex = m_PresetDatas.size()-1;
					PenData info = m_PresetDatas.get(m_nPresetIndex).mInfo;
					m_HoverPointerListener.onChangePresetBySpenButton(m_nPresetIndex, info.mType, info.mWidth, info.mColor, info.mAlpha);
				}
				
				invalidateHover();
				invalidatePen();
			}
			break;
		}
	}
	
	/**
	 * The listener performs the actual switch to the eraser.
	 */
	private void goErase()
	{
		// 지우개 동작으로 넘어가도록 함
		m_HoverPointerListener.onEraserBySpenButton();
	}
	
	/**
	 * 현재 펜정보와 인자값이 같다면 참 아니면 거짓을 리턴함
	 * @param a_type
	 * @param a_width
	 * @param a_color
	 * @param a_alpha
	 * @return
	 */
	private boolean isCurrentPenInfo(int a_type, int a_width, int a_color, int a_alpha)
	{
		PenSettingInfo oSettingInfo = m_CanvasView.getPenSettingInfo();		
		return 	oSettingInfo.getPenType() == a_type &&
				oSettingInfo.getPenWidth() == a_width &&
				oSettingInfo.getPenColor() == a_color &&
				oSettingInfo.getPenAlpha() == a_alpha;
	}
	
	/**
	 * 현재 펜 설정과 같은 프리셋 펜의 index를 반환해준다.
	 * @return -1은 그 정보가 프리셋 펜 중에 없다는 의미이다.
	 */
	private int getPresetIndexByCurrentSetting()
	{
		// Linear scan that returns the first preset whose four values all match the canvas pen, so
		// with duplicate presets the lowest index wins.
		int nIndex = -1;
		PenData info;
		PenSettingInfo oSettingInfo = m_CanvasView.getPenSettingInfo();
		Iterator<PenSettingData> iterator = m_PresetDatas.iterator();
		int i = 0;
		while(iterator.hasNext())
		{
			info = iterator.next().mInfo;
			if(	info.mType == oSettingInfo.getPenType() &&
				info.mWidth == oSettingInfo.getPenWidth() &&
				info.mColor == oSettingInfo.getPenColor() &&
				info.mAlpha == oSettingInfo.getPenAlpha() )
			{
				return i;
			}
			i++;
		}
		return nIndex;
	}
	
	/**
	 * UI의 도구 상태가 바뀔 때 호출함
	 * @param a_UiToolState
	 */
	public void onChangeToolState(int a_UiToolState)
	{
		// Repeated calls with the same state do nothing, so no flags are reset needlessly.
		if(m_UiToolState != a_UiToolState)
		{
			m_UiToolState = a_UiToolState;
			// Any tool change turns the equation eraser off; it has to be turned on again with
			// onEquationEraser after the change.
			m_bUIEquationEraser = false;
			switch(m_UiToolState)
			{
			case UITOOL_PEN:
				invalidatePen();
				break;
			}
			invalidateHover();
		}
	}
	
	public void onSpuit(boolean a_on)
	{
		// Only a real change invalidates the hover icon.
		if(m_bUISpuit != a_on)
		{
			m_bUISpuit = a_on;
			invalidateHover();
		}
	}
	
	public void onEquationEraser(boolean a_on)
	{
		if(m_bUIEquationEraser != a_on)
		{
			m_bUIEquationEraser = a_on;
			invalidateHover();
		}
	}
	
	/**
	 * 사용자가 직접 추가한 펜 정보를 목록에 집어 넣음
	 * @param a_type
	 * @param a_width
	 * @param a_color
	 * @param a_alpha
	 */
	public void onAddPreset(int a_type, int a_width, int a_color, int a_alpha)
	{
		PenSettingData setting = new PenSettingData();
		setting.mInfo = new PenData();
		setting.mInfo.mType = a_type;
		setting.mInfo.mWidth = a_width;
		setting.mInfo.mColor = a_color;
		setting.mInfo.mAlpha = a_alpha;
		
		PenSettingInfo info = new PenSettingInfo();
		info.setPenType(setting.mInfo.mType);
		info.setPenWidth(setting.mInfo.mWidth);
		info.setPenColor(setting.mInfo.mColor);
		info.setPenAlpha(setting.mInfo.mAlpha);
		// The icon is drawn by the canvas at the fixed 100x100 hover size from a fresh
		// PenSettingInfo carrying only these four values.
		setting.mIcon = m_CanvasView.createCanvasHoverPointerForStroke(info, HOVER_ICON_WIDTH, HOVER_ICON_HEIGHT);
		
		m_PresetDatas.add(setting);
		// A new preset becomes the selected one.
		m_nPresetIndex = m_PresetDatas.size() - 1;
		
		invalidateHover();
	}
	
	/**
	 * 사용자가 직접 추가한 펜 정보를 목록에서 제거함
	 * @param a_nIndex 몇 번째 프리셋 펜정보를 제외할 지
	 */
	public void onRemovePreset(int a_nIndex)
	{
		// LinkedList.remove(int) throws IndexOutOfBoundsException for a bad index, so the null
		// check only covers a null stored entry.
		PenSettingData setting = m_PresetDatas.remove(a_nIndex);
		if(null != setting)
		{
			setting.mInfo = null;
			if(null != setting.mIcon)
			{
				if(false == setting.mIcon.isRecycled())
				{
					setting.mIcon.recycle();
					setting.mIcon = null;
				}
			}
		}
		
		// Only an index after the removed one shifts down: with four presets and index 3, removing
		// 1 leaves index 2. Removing the selected entry keeps the index, which then points at the
		// next preset or, if it was last, is wrapped to 0 when read through getPresetIndex.
		if(m_nPresetIndex > a_nIndex)
		{
			m_nPresetIndex--;
			adjustPresetIndex();
		}
		
		invalidateHover();
	}
	
	/**
	 * 목록이 변경되어서 현재 목록의 선택된 항목을 바꿔주기 위해
	 * @param a_nIndex 목록의 위치고 바뀔 인덱스
	 */
	public void onSelectPreset(int a_nIndex)
	{
		// Stored as given; the range is fixed only when it is read through getPresetIndex.
		m_nPresetIndex = a_nIndex;
		invalidateHover();
	}
	
	public int getPresetIndex()
	{
		// Wraps a stale index before returning it; -1 when there are no presets.
		adjustPresetIndex();
		return m_nPresetIndex;
	}
	
	
	
	
	
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 888 아이콘 얻어오는 부분 8888888888888888888888 //
	// 888 아이콘 얻어오는 부분 8888888888888888888888 //
	// 888 아이콘 얻어오는 부분 8888888888888888888888 //
	// 888 아이콘 얻어오는 부분 8888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	
	private Drawable getSpuitIcon()
	{		
		// Loaded once and cached until onNoteDestroy clears it.
		if(m_SpuitIconDrawable == null)
		{
			m_SpuitIconDrawable = m_Activity.getResources().getDrawable(R.drawable.snote_color_spuit_cursor);
		}
		
		return m_SpuitIconDrawable;
	}
	
	private Drawable getCurrentPenIcon()
	{
		boolean bNewIcon = false;
		
		PenSettingInfo info = m_CanvasView.getPenSettingInfo();

		// Rebuild when nothing is cached or any of the four canvas values differ from the cached
		// ones; otherwise the cached bitmap is reused.
		if(null == m_CurrentPenData)
		{
			bNewIcon = true;
		}
		else if(null == m_CurrentPenData.mInfo)
		{
			bNewIcon = true;
		}
		else if(
				(m_CurrentPenData.mInfo.mType != info.getPenType())
				|| (m_CurrentPenData.mInfo.mWidth != info.getPenWidth())
				|| (m_CurrentPenData.mInfo.mColor != info.getPenColor() )
				|| (m_CurrentPenData.mInfo.mAlpha != info.getPenAlpha() )
				)
		{
			bNewIcon = true;
		}
		
		if(bNewIcon)
		{
			clearCurrentPenData();	// 이전 펜 아이콘 이미지 할당 해제
			m_CurrentPenData = new PenSettingData();
			m_CurrentPenData.mInfo = new PenData();
			m_CurrentPenData.mInfo.mType = info.getPenType();
			m_CurrentPenData.mInfo.mWidth = info.getPenWidth();
			m_CurrentPenData.mInfo.mColor = info.getPenColor();
			m_CurrentPenData.mInfo.mAlpha = info.getPenAlpha();
		}
		
		
		// Also covers a cached entry whose bitmap was never made.
		if(null == m_CurrentPenData.mIcon)
		{
			m_CurrentPenData.mIcon = m_CanvasView.createCanvasHoverPointerForStroke(info, HOVER_ICON_WIDTH, HOVER_ICON_HEIGHT);
		}
		
		// A new BitmapDrawable wraps the cached bitmap on each call; the bitmap stays owned by
		// m_CurrentPenData and is recycled on the next pen change.
		return new BitmapDrawable(m_Activity.getResources(), m_CurrentPenData.mIcon);
	}
	
	private Drawable getTextIcon()
	{
		// Fetched fresh on every call, unlike the cached eyedropper icon.
		return m_Activity.getResources().getDrawable(R.drawable.snote_text_cursor);
	}
	
	private Drawable getEraserIcon()
	{
		// The eraser pointer is the hover_eraser shape sized to a square of the eraser width, so
		// it follows the eraser setting.
		int nWidth = m_CanvasView.getPenSettingInfo().getEraserWidth();
		GradientDrawable drawable = (GradientDrawable)m_Activity.getResources().getDrawable(R.drawable.hover_eraser);
		drawable.setSize(nWidth,  nWidth);
		
		return drawable;
	}

	
	
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 888 프리셋까지 설정되는 계산식 8888888888888888888888 //
	// 888 프리셋까지 설정되는 계산식 8888888888888888888888 //
	// 888 프리셋까지 설정되는 계산식 8888888888888888888888 //
	// 888 프리셋까지 설정되는 계산식 8888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //

	
	private void adjustPresetIndex()
	{
		// Wraps around: with 3 presets an index of 3 becomes 0 and an index of -1 becomes 2; with
		// none it is -1.
		if(m_PresetDatas.size() == 0)
		{
			m_nPresetIndex = -1;
		}
		else
		{
			if(m_nPresetIndex >= m_PresetDatas.size())
			{
				m_nPresetIndex = 0;
			}
			if(m_nPresetIndex < 0)
			{
				m_nPresetIndex = m_PresetDatas.size() - 1;
			}
		}
	}

	
	
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 888 그 외 비트맵 관리 메소드들 8888888888888888888888 //
	// 888 그 외 비트맵 관리 메소드들 8888888888888888888888 //
	// 888 그 외 비트맵 관리 메소드들 8888888888888888888888 //
	// 888 그 외 비트맵 관리 메소드들 8888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	// 8888888888888888888888888888888888888888888888888 //
	
	/**
	 * SharedPreferences에 저장된 프리셋 정보를 읽어들여서 리스트에 할당
	 */
	private void refreshPresetDatas()
	{	
		// 일단 기존 프리셋 설정 데이터를 삭제
		clearPresetDatas();
		
		// 저장된 프리셋 설정이 있는지 검색 후 가져옴
		SharedPreferences oPref = PreferenceManager.getDefaultSharedPreferences(m_Activity);
		// Presets come from the default SharedPreferences keys length, alpha<i>, color<i>, type<i>
		// and width<i>; a missing key reads as 0, so with no stored length nothing is loaded.
		int nPresetlength = oPref.getInt("length", 0);
		if(1 <= nPresetlength)
		{
			for(int i=0; i < nPresetlength; i++)
			{
				PenSettingData setting = new PenSettingData();
				setting.mInfo = new PenData();
				
				setting.mInfo.mAlpha = oPref.getInt("alpha" + i, 0);
				setting.mInfo.mColor = oPref.getInt("color" + i, 0);
				setting.mInfo.mType = oPref.getInt("type" + i, 0);
				setting.mInfo.mWidth = oPref.getInt("width" + i, 0);
				
				// No icon is created for loaded presets.
				m_PresetDatas.add(setting);
			}	
		}
	}
	
	
	
	/**
	 * HOVER_* 값을 포인터 아이콘 id로 바꿔서 설정함
	 * 0은 커스텀 아이콘, 1과 19는 시스템 아이콘
	 */
	private void setHoverIcon(int a_nType, Drawable a_drawable)
	{
		int nIconId = -1;
		Point pt = null;		// 비트맵의 핫스팟 좌표를 변경해 줄 경우 null 이 아닌 값이 할당
		
		// Only three ids come out: 0 registers the given drawable as a custom icon, while 1 and 19
		// select built-in icons and ignore the drawable. A type not listed leaves -1, for which
		// the three-argument overload does nothing.
		switch(a_nType)
		{
		case HOVER_SPUIT:
			nIconId = 0;
			pt = new Point(2, 28);	// 스포이드 이미지의 핫스팟 좌표
			break;
		case HOVER_DEFAULT:
			nIconId = 1;
			break;
		case HOVER_ERASE:
		case HOVER_TEXT:
			nIconId = 0;
			break;
		case HOVER_TRANSPARENT:
			// Repeating the transparent pointer is skipped, so pen-mode hover passes after the
			// first don't set it again.
			if(m_nHoverType == a_nType)
			{
				return;
			}
			nIconId = 19;
			break;
		case HOVER_PEN:
			nIconId = 0;
			// Hotspot at (75, 75) in the 100x100 pen icon.
			pt = new Point(HOVER_ICON_WIDTH - 25, HOVER_ICON_HEIGHT - 25);	// 펜 아이콘의 핫스팟 좌표
			break;
		}
		// Recorded before the call, even if the wrapper then fails.
		m_nHoverType = a_nType;
		setHoverIcon(nIconId, a_drawable, pt);
	}
	
	/**
	 * @param a_IconId
	 * @param a_drawable
	 * @param a_pt
	 */
	private void setHoverIcon(int a_IconId, Drawable a_drawable, Point a_pt)
	{
		int nPrevCustom;
		
		try 
		{
			switch (a_IconId) 
			{
			case 0:
			{
				// 커스텀 아이콘을 등록하고 이전 커스텀 아이콘은 제거
				nPrevCustom = m_nCustomIconId;
				// Uses the hotspot overload only when a point was given.
				if(null != a_pt)
				{
					m_nCustomIconId = WrapperPointerIcon.getInstance().setHoveringSpenIcon(a_IconId, a_drawable, a_pt);	
				}
				else
				{
					m_nCustomIconId = WrapperPointerIcon.getInstance().setHoveringSpenIcon(a_IconId, a_drawable);
				}
				
				// The new icon is registered before the old one is removed, and an id the wrapper
				// hands back again is not removed.
				if((-1 != nPrevCustom) && (nPrevCustom != m_nCustomIconId))
				{	
					WrapperPointerIcon.getInstance().removeHoveringSpenCustomIcon(nPrevCustom);
				}
			}
			break;
			case 1:
			case 19:
			{
				WrapperPointerIcon.getInstance().setHoveringSpenIcon(a_IconId);
				// A built-in id leaves no custom icon in use, so the registered one is released
				// and the id reset.
				if(-1 != m_nCustomIconId)
				{
					WrapperPointerIcon.getInstance().removeHoveringSpenCustomIcon(m_nCustomIconId);	
					m_nCustomIconId = -1;
				}
			}
			break;
			}
		} catch (IllegalArgumentException e) 
		{
			e.printStackTrace();
		} catch (NoSuchMethodException e) 
		{
			e.printStackTrace();
		} catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		} catch (InvocationTargetException e) 
		{
			e.printStackTrace();
		} catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
		}
		return;
	}
}
