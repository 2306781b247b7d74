package com.privenex.common;

import android.graphics.Bitmap;
import android.os.Handler;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import java.util.ArrayList;

// 여기서 Native Engine과 통신하는 부분을 모아 놓음.

public class CoCoreFunctionInterface implements
	E,
	E.EV_DOCEXTENSION_TYPE,
	E.EV_SHEET_FIND_REPLACE,
	E.EV_ZOOM_TYPE,
	E.EV_KEY_TYPE,
	E.EV_WORD_CELL_MERGE_SEP,
	E.EV_CELL_INSERT_MODE,
	E.EV_CELL_INSERT_DELETE,
	E.EV_CELL_DELETE_MODE,
	E.EV_BORDER_STYLE,
	E.EV_BORDER_TYPE,
	E.EV_MASK_ATT,
	E.EV_EDIT_OBJECT_TYPE,
	E.EV_CARET_MARK,
	E.EV_BULLETNUMBER_TYPE,
	E.EV_BULLET_NUMBERING,
	E.EV_PARAGRAPH_ALIGN,
	E.EV_INDENTATION,
	E.EV_REPLACE_TYPE,
	E.EV_ERROR_CODE,
	E.EV_STATUS,
	E.EV_EDIT_CURSOR_MODE,
	E.EV_CLIPBOARD_MODE,
	E.EV_REDO_UNDO,
	E.EV_MOVE_TYPE,
	E.EV_SHEET_EDIT,
	E.EV_SHEET_SHPW_ROWCOL,
	E.EV_SHEET_INSERT_CELL,
	E.EV_SHEET_CHART_TYPE,
	E.EV_SHEET_CHART_SERIES,
	E.EV_SHEET_CHART_LEGEND,
	E.EV_SHEERT_CHART_DIMENSIONS,
	E.EV_SHEET_FORMAT
{
	/** Align mode */
	public enum AlignMode {
		Complex, 	// mix.
		None,

		// horizontal.
		HLeft, HRight, HCenter, HJustfy,
		
		// vertical.
		VTop, VMiddle, VBottom
	}

	
	// 표지 이미지 수신 콜백.
	public interface OnCoverRetrieveListener {
		public void onCoverRetrieved(Bitmap bitmap);
	}

	public interface OnVoiceMemoChangedListener {
		public void onVoiceMemoChanged(int nMemoIndex, boolean bState);
	}

	/**
	 * FALSE and TRUE are integer forms of the two boolean values, 0 and 1.
	 */
	private static final int FALSE = 0;
	private static final int LINE_SPACING_UNIT_SIZE = 25;
	private static final int TRUE = 1;
	public static final int UNUSED_ARGUMENT = -9999;
	/**
	 * Static, so one engine interface is shared by every instance; it stays null until assigned,
	 * so code using it must not assume it is set.
	 */
	private static ICoEngineInterface m_oEngineInterface = null;
	/**
	 * Static self reference: at most one instance is held for the whole process, null until
	 * assigned.
	 */
	private static CoCoreFunctionInterface m_oThis = null;
	private OnCoverRetrieveListener mOnCoverRetrieveListener;
	/**
	 * LOG_CAT, DEFAULT_MSG_DELAY_TIME and CELL_MAX_WIDTH_HEIGHT are blank finals, so every
	 * constructor must assign each exactly once, and they cannot change afterwards.
	 */
	private final String LOG_CAT;
	protected EV.BWP_OP_INFO m_oBWPInfo;
	/** 현재 문서 타입. */
	private int m_nDocumentType;
	ArrayList<String> m_oBookClipList;
	boolean m_bReflowMode;
	boolean m_bContiousMode;
	ArrayList<String> m_aszKeyList;
	boolean m_bSortByRows;
	ArrayList<String> m_szFontList;
	private String m_szTempPath;
	private final int DEFAULT_MSG_DELAY_TIME;
	private Handler m_oHandler;
	private String m_szSavePath;
	private boolean m_bCloseWhenSaving;
	private final int CELL_MAX_WIDTH_HEIGHT;
	private OnVoiceMemoChangedListener m_oVoiceMemoListener;
	private boolean m_bCropmode;
	private boolean m_bUserCoreModified;
	private UserClasses m_oUserClasses;
}
