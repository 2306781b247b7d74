/*
 * Runs the note editor's toolbar and the drawing canvas that lies over the document surface. It
 * swaps in a button layout for each view mode and maps the text, draw, handwriting and eraser
 * buttons to an InteractionMode. For each mode it sets up the CanvasView, the touch listener and
 * the handwriting recognizers to match. Canvas strokes are flattened into the core document
 * through CoCoreFunctionInterface on mode or page changes, and the core's zoom and origin are
 * pushed back into the canvas so both stay aligned. It also records, saves and replays per-page
 * drawing history through StrokeHistoryThread and m_oHistoryDrawingHandler, and keeps the voice
 * button in step with UiVoiceRecorderHelper.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.privenex.SNote;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoLog;
import com.privenex.common.UxDocViewerBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.note.UxNoteActivity;
import com.privenex.note.UxNoteCoreStatusHelper;
import com.privenex.uxcontrol.hwrecognizer.EquationRecognizerController;
import com.privenex.uxcontrol.hwrecognizer.HWRecognizeController;
import com.privenex.uxcontrol.hwrecognizer.PrimitiveData;
import com.privenex.uxcontrol.hwrecognizer.RecognizerFactory;
import com.privenex.uxcontrol.hwrecognizer.TextRecognizeController;
import com.privenex.uxcontrol.hwrecognizer.UiEquationView;
import com.privenex.uxcontrol.hwrecognizer.UiQuestionRecognizeView;
import com.privenex.uxcontrol.hwrecognizer.UiTextRecognizeView;
import com.privenex.uxcontrol.hwrecognizer.floatingmenu.HWFloatingMenu;
import com.privenex.uxcontrol.uicontrol.drawing.DrawingHistoryDataManager;
import com.privenex.uxcontrol.uicontrol.drawing.StrokeEventInfo;
import com.privenex.uxcontrol.uicontrol.drawing.StrokeHistoryThread;
import com.privenex.uxcontrol.uicontrol.drawing.StrokeSettingInfo;
import com.privenex.uxcontrol.uicontrol.helper.UiVoiceRecorderHelper;
import com.privenex.widget.CheckableFrameLayout;
import com.samsung.sdraw.CanvasView;
import com.samsung.sdraw.PenSettingInfo;
import com.samsung.sdraw.StrokeInfo;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Registers itself for the toolbar buttons, the view-mode checkbox, the insert menu, pen settings,
 * core status, surface size, bitmap refresh, history playback status and locale changes. All of
 * these callbacks read and update the shared mode fields below.
 */
public class UiNoteToolbar implements View.OnClickListener, View.OnLongClickListener, UiInsertDropdown.InsertMenuListener, UxNoteCoreStatusHelper.OnCoreStatusUpdateListener, UiPenSetting.OnPenSettingChangeListener, UxSurfaceView.OnSurfaceChangedListener, UxNoteActivity.OnRefreshDocumentBitmapListener, StrokeHistoryThread.OnNotifyDrawingHistoryStatusListener, CompoundButton.OnCheckedChangeListener, UxDocViewerBase.OnLocaleChangeListener
{
	/**
	 * Toolbar의 Text, Draw, Handwriting, Eraser 버튼을 눌렀을 때 변경되는 모드
	 */
	public enum InteractionMode
	{
		/**
		 * Each value is bound to one toolbar button id in ID_TO_INTERACTION_MAP, and
		 * setInteractionMode configures the canvas per value.
		 */
		TEXT, DRAW, HAND_WRITING, ERASE;
	};

	/**
	 * Draw 버튼을 통해 설정할 수 있는 펜 종류
	 */
	public enum Brush
	{
		/**
		 * The ordinals double as the stored "last_pen_type" preference, the type passed to
		 * onChangePenType and the image level of the draw button, so the order PEN 0 to MAGICPEN 3
		 * must match those.
		 */
		PEN, BRUSH, PENCIL, MAGICPEN;
	};
	
	/**
	 * Handwriting 인식 모드<br>
	 * (인식 모드, 인식 지연 시간, 지우개 사용 여부, History 크기, 아이콘 Level)
	 */
	public enum RecognitionMode
	{
		// 인식 없음
		NONE(0, 500, true, 30, 0),
		// 수식 인식
		EQUATION(2, 500, true, 60, 2),
		// 도형 인식
		SHAPE(3, 300, false, 30, 3),
		// 텍스트 인식
		TEXT(1, 500, false, 30, 1),
		// 질문 입력(텍스트 인식)
		QUESTION(1, 500, false, 30, 4);
		
		/**
		 * Code passed to RecognizerFactory and CanvasView.setRecognitionMode. TEXT and QUESTION
		 * share code 1, so comparisons against the canvas recognition code cannot tell them apart;
		 * only the enum identity can.
		 */
		private final int mRecognizeMode;
		/**
		 * Handed to CanvasView.setDelayMillis by setRecognizeMode.
		 */
		private final int mRecogDelayTime;
		/**
		 * Handed to CanvasView.setEnableEraser; only NONE and EQUATION allow it.
		 */
		private final boolean mEraseEnable;
		/**
		 * Handed to CanvasView.setHistorySize; EQUATION uses 60 and every other mode 30.
		 */
		private final int mHistorySize;
		/**
		 * Image level of the handwriting button icon; QUESTION gets its own level 4 even though it
		 * shares recognition code 1 with TEXT.
		 */
		private final int mImageLevel;
		
		RecognitionMode(int recognizeMode, int recogDelayTime,
				boolean bEraseEnable, int nHistorySize, int nImageLevel)
		{
			mRecognizeMode = recognizeMode;
			mRecogDelayTime = recogDelayTime;
			mEraseEnable = bEraseEnable;
			mHistorySize = nHistorySize;
			mImageLevel = nImageLevel;
		}
		
		public int getRecognizeMode ()
		{
			return mRecognizeMode;
		}
		
		public int getRecogDelayTime ()
		{
			return mRecogDelayTime;
		}
		
		public boolean isEraseModeEnable ()
		{
			return mEraseEnable;
		}
		
		public int getHistorySize ()
		{
			return mHistorySize;
		}
		
		public int getImageLevel ()
		{
			return mImageLevel;
		}
	};

	/**
	 * Document Mode 변경 Listener
	 */
	public interface OnModeChangeListener
	{
		void onModeChanged(UxNoteActivity.ViewMode mode);
	}

	/**
	 * Interaction Mode 변경 Listener
	 */
	public interface OnInteractionModeChangeListener
	{
		void onInteractionModeChanged(InteractionMode oldMode, InteractionMode newMode);
	}

	/**
	 * Drawing 진행 상태 Listener
	 */
	public interface OnDrawingProgressListener
	{
		void onDrawingProgress(boolean bDrawing);
	}

	/**
	 * Favorite Page 상태 변경 Listener
	 */
	public interface OnFavoriteStateChangeListener
	{
		void onFavoriteStateChanged(int pageIndex, boolean favorite);
	}

	/**
	 * One entry per tool button. setInteractionMode and onClick also read it in reverse through
	 * indexOfValue and keyAt, which works only because each of the four modes appears exactly
	 * once.
	 */
	private static SparseArray<InteractionMode> ID_TO_INTERACTION_MAP = new SparseArray<>();

	/**
	 * 10,800,000 ms, three hours. checkMaxRecord stops a voice recording once the elapsed time
	 * passes it.
	 */
	private final static long      LIMITED_RECORD_MILLISECONDS        = 10800000;
	private final static String    LOG_CAT                            = UiNoteToolbar.class.getSimpleName();
	/**
	 * Static, so it is shared by every toolbar instance. The touch listener sets it when a second
	 * finger lands and clears it when one lifts. Long presses and updateStackButton are skipped
	 * while it is set.
	 */
	static boolean                 m_bDoubleTouched                   = false;
	
	static
	{
		ID_TO_INTERACTION_MAP.append(R.id.text, InteractionMode.TEXT);
		ID_TO_INTERACTION_MAP.append(R.id.draw, InteractionMode.DRAW);
		ID_TO_INTERACTION_MAP.append(R.id.handwriting, InteractionMode.HAND_WRITING);
		ID_TO_INTERACTION_MAP.append(R.id.eraser, InteractionMode.ERASE);
	}

	private Time							mTime;

	/**
	 * Document Mode 가 바뀔 때 호출되는 Listener<br>
	 * OnModeChangeListener
	 */
	private OnModeChangeListener            mOnModeChangeListener;
	/**
	 * Interaction Mode 가 바뀔 때 호출되는 Listener<br>
	 * OnInteractionModeChangeListener
	 */
	private OnInteractionModeChangeListener mOnInteractionModeChangeListener;
	/**
	 * Drawing Progress 가 바뀔 때 호출되는 Listener<br>
	 * OnDrawingProgressListener
	 */
	private OnDrawingProgressListener       mOnDrawingProgressListener;
	/**
	 * Favorite Page 가 바뀔 때 호출되는 Listener<br>
	 * OnFavoriteStateChangeListener
	 */
	private OnFavoriteStateChangeListener   mOnFavoriteStateChangeListener;

	/**
	 * Activity
	 */
	private UxNoteActivity                  mActivity;
    
    /**
     * Voice 녹음 과 재생에 사용하는 Helper class<br>
     * UiVoiceRecorderHelper
     */
    private UiVoiceRecorderHelper       	m_oVoiceRecorderHelper;
    
    /**
     * UiNoteToolbar Pan Zoom 정보를 담는 정보창 View<br>
     * ImageView
     */
    private ImageView               	    m_oZoomInfoView;
    
    /**
     * Instance of UiVoiceRecorderDropdown<br>
     * UiVoiceRecorderDropdown
     */
    private UiVoiceRecorderDropdown     	m_oVoiceRecorderDropdown;
    
    /**
     * Toolbar View<br>
     * Document Mode, Interaction Mode 에 따라서 다른 Layout으로 활성화 된다.<br>
     */
    private ViewGroup                       mView;

	/**
	 * View Mode 와 Edit Mode 간의 전환 CheckBox<br>
	 * CheckBox
	 */
	private CheckBox                        mViewModeCheckBox;

	/**
	 * Text 버튼<br>
	 * CheckBox
	 */
	private CheckBox                        mTextButton;

	/**
	 * Draw 버튼<br>
	 * CheckableFrameLayout
	 */
	private CheckableFrameLayout            mDrawButton;
	/**
	 * Draw 펜 Type 이미지<br>
	 * ImageView
	 */
	private ImageView                       mDrawBrushView;
	/**
	 * Draw 펜 색 View<br>
	 * View
	 */
	private View                            mDrawColorView;

	/**
	 * Handwriting 버튼<br>
	 * CheckableFrameLayout
	 */
	private CheckableFrameLayout            mHandWritingButton;

	/**
	 * Handwriting 오브젝트 아이콘<br>
	 * ImageView
	 */
	private ImageView                       mHandWritingObjectView;

	/**
	 * Eraser 버튼<br>
	 * CheckBox
	 */
	private CheckBox                        mEraserButton;

	/**
	 * Voice, Favorite, Insert, Play, Undo, Redo 버튼<br>
	 * View
	 */
	private View                            mVoiceButton;
	private View                            mFavoriteButton;
	private View                            mInsertButton;
	private View                            mPlayButton;
	private View                            mUndoButton;
	private View                            mRedoButton;

	/**
	 * 현재 표시 중인 Dropdown<br>
	 * UiDropdown
	 */
	private UiDropdown                      mCurrentDropdownInteraction;
	/**
	 * The voice or insert dropdown, kept apart from mCurrentDropdownInteraction so that one of
	 * these and a tool dropdown can be tracked at the same time. dismissCurrentDialog and
	 * onPageChanged close both.
	 */
	private UiDropdown                      mCurrentDropdownNormal;

	/**
	 * UiInsertDropdown<br>
	 * UiInsertDropdown
	 */
	private UiInsertDropdown                mInsertDropdown;

	/**
	 * View Mode Checked Changed Flag<br>
	 * boolean
	 */
	private boolean                         mSuppressViewModeCheckChange;

	/**
	 * Drawing History 데이터 로딩 중 여부<br>
	 * boolean
	 */
	private boolean                         mSuppressHistoryDrawingMode;

	/**
	 * 전체 삭제 직후 상태 Flag<br>
	 * boolean
	 */
	private boolean                         mJustClearedAll;
	/**
	 * While set, stopRecordingForce leaves a running voice recording alone (clearing a page).
	 */
	private boolean                         mSkipStopRecording;
	/**
	 * Set together with mJustClearedAll. onPageContentChanged consumes it once, so the content
	 * change caused by the clear-all itself does not end the just-cleared state.
	 */
	private boolean                         mIgnoreFirstContentChange;

	/**
	 * Document Mode<br>
	 * ViewMode
	 */
	private UxNoteActivity.ViewMode				mMode;

	/**
	 * Interaction Mode<br>
	 * InteractionMode
	 */
	private InteractionMode                 mInteractionMode;
	/**
	 * Previous Interaction Mode<br>
	 * InteractionMode
	 */
	private InteractionMode                 mPrevInteractionMode;
	/**
	 * Eraser 선택 전 Interaction Mode<br>
	 * InteractionMode
	 */
	public InteractionMode                  m_ePreEraserMode;
	/**
	 * 마지막으로 확인한 화면 Orientation<br>
	 * int
	 */
	private int                             m_nOrientation;
	/**
	 * Recognize Mode<br>
	 */
	int                                     mPrevRecognizeMode = 0;
	/**
	 * Recognize Mode<br>
	 */
	RecognitionMode				            mRecognizeButtonState = RecognitionMode.TEXT;

	/**
	 * Zoom Data<br>
	 * SNOTE_SET_ZOOM_EVENT
	 */
	EV.SNOTE_SET_ZOOM_EVENT                 m_oZoomData;
	
	/**
	 * Shared Preference<br>
	 * SharedPreferences
	 */
	SharedPreferences                       m_oPreferences;
	/**
	 * 마지막 페이지 인덱스<br>
	 * int
	 */
	private int                             m_nLastPageIndex                    = 0;
	
	/**
	 * CanvasView 초기화 완료 Flag<br>
	 * boolean
	 */
	private boolean                         m_bDrawingViewinit                  = false;
	
	/**
	 * Pan Zoom 정보_X<br>
	 * int
	 */
	private int                             m_nOffsetX                          = 0;
	/**
	 * Pan Zoom 정보_Y<br>
	 * int
	 */
	private int                             m_nOffsetY                          = 0;
	/**
	 * Pan Zoom 정보_Ratio<br>
	 * float
	 */
	private float                           m_fZoomRatio                        = 100;
	
	/**
	 * Core에서 받아온 이미지를 담는 Bitmap<br>
	 * Bitmap
	 */
	private Bitmap                          m_oDrawingBitmap                    = null;
	
	/**
	 * Drawing History Play 중인지 여부<br>
	 * boolean
	 */
	private boolean                         m_bDrawingHistoryMode               = false;
	/**
	 * 마지막으로 처리한 Drawing History 메시지 종류<br>
	 * int
	 */
	private int                             m_nStrokeSequence                   = 0;			
	/**
	 * Drawing History 기록 중 인지 여부<br>
	 * boolean
	 */
	private boolean                         m_bIsRecording                      = false;
	/**
	 * Mode 변경 중인지 여부<br>
	 * boolean
	 */
	private boolean                         m_bIsModeChanging                   = false;
	/**
	 * Mode Changed Lock<br>
	 * boolean
	 */
	private boolean						    m_bCanCheckedChanged 				= false;
	/**
	 * Stroke Data 목록<br>
	 * LinkedList
	 */
	private LinkedList<StrokeInfo>          m_oStrokeInfoList                   = null;
	
	/**
	 * Drawing History Play 를 처리하는 Thread<br>
	 * StrokeHistoryThread
	 */
	private StrokeHistoryThread             m_oStrokeHistoryThread              = null;

	/**
	 * Drawing History Play 시작 전 PenType 백업<br>
	 * int
	 */
	private int                             m_nBackupPenType                    = 0;
	/**
	 * Drawing History Play 시작 전 Pen Color 백업<br>
	 * int
	 */
	private int                             m_nBackupPenColor                   = 0;
	/**
	 * Drawing History Play 시작 전 Pen Alpha 백업<br>
	 * int
	 */
	private int                             m_nBackupPenAlpha                   = 0;
	/**
	 * Drawing History Play 시작 전 Pen Width 백업<br>
	 * int
	 */
	private int                             m_nBackupPenWidth                   = 0;
	
	/**
	 * Progress Dialog<br>
	 * ProgressDialog
	 */
    private ProgressDialog                  m_oProgressDialog                   = null;
    /**
     * Toast Popup, 여러 군데 같은 Toast를 사용하므로 하나만 생성
     */
    private Toast							m_oToast							= null;
	
    /**
     * CanvasView 기본 Width<br>
     * final int
     */
	private final int                       CANVASVIEW_DEFAULT_WIDTH            = 800;
	/**
     * CanvasView 기본 Height<br>
     * final int
     */
	private final int                       CANVASVIEW_DEFAULT_HEIGHT           = 1006;
	/**
     * 수식 입력 영역 표시 시 세로 모드 SurfaceView 높이<br>
     * final int
     */
	private final int                       EQUATION_VISIBLE_HEIGHT_PORTRAIT    = 801;
	/**
     * 수식 입력 영역 해제 시 세로 모드 SurfaceView 높이<br>
     * final int
     */
	private final int                       EQUATION_GONE_HEIGHT_PORTRAIT       = 1000;
	/**
     * 수식 입력 영역 표시 시 가로 모드 SurfaceView 높이<br>
     * final int
     */
	private final int                       EQUATION_VISIBLE_HEIGHT_LANDSCAPE   = 337;
	/**
     * 수식 입력 영역 해제 시 가로 모드 SurfaceView 높이<br>
     * final int
     */
	private final int                       EQUATION_GONE_HEIGHT_LANDSCAPE      = 546;
	/**
     * S-Memo 호출 시 Extra 정보<br>
     * final String
     */
	private final String                    EXTRA_SMEMO_SENDAPP                 = "sendApp";
	/**
     * S-Memo 호출 시 Extra 정보<br>
     * final String
     */
	private final String                    EXTRA_SMEMO_APP_DEFINE              = "s_note";

	/**
	 * Document surface. The matrix listener locks it around the two-finger zoom call, and
	 * updateSurfaceView resizes it when the equation area opens or closes.
	 */
	UxSurfaceView m_oSurface							= null;

	/**
     * Pen Only 모드 설정 Flag<br>
     * boolean
     */
	private boolean m_bPenOnly							= false;
	/**
     * Thumbnail 요청 처리 중복 동작 방지를 위한 Lock Flag<br>
     * boolean
     */
	private boolean m_bOnPreRequestedThumbnail 			= false;
	/**
     * 현재 페이지를 추가하는 동작을 처리중인지 여부<br>
     * boolean
     */
	private boolean m_bIsAddingPage 					= false;
	
	/**
	 * Toolbar 의 UI 상태 업데이트용 Handler<br>
	 * Handler
	 */
	private Handler m_oUpdateToolHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// msg.what carries a tool button id. Posting it makes the checked states refresh again
			// after setInteractionMode or onClickProcess has returned.
			updateToolSelection(msg.what);
		}
	};
	
	/**
	 * CanvasView 에서 Undo 명령 처리 한 횟수<br>
	 * int
	 */
	private int                             m_nCanvasUndoCount                  = 0;
	
	/**
	 * TouchListener 에서 확인하는 TouchPoint 갯수 임시백업<br>
	 * int
	 */
	private int                             m_nPointCount                       = 0;
	/**
	 * Main-thread handler for the delayed mode switch, the view-mode change, the zoom release and
	 * the recognizer popup steps.
	 */
	private Handler                         mHandler                            = new Handler();
	
    /**
     * True while a replay is paused by the system (an orientation change or a minimap touch)
     * rather than by the user. onStatus then suppresses the playing and stopped toasts, and
     * onOrientationChanged or setStatusStrokeHistory resumes playback.
     */
    private boolean	                    	m_bPauseDrawPlayToSystem 			= false;

	/**
	 * 마지막 Pen Type<br>
	 * Brush
	 */
	private Brush                           mBrushMode;
	/**
	 * 마지막 Pen Color<br>
	 * int
	 */
	private int                             m_nLastPenColor;
	/**
	 * 마지막 사용자 지정 Pen Color<br>
	 * int
	 */
	public int                              m_nLastCustomPenColor;
    
	/**
	 * Pinch Zoom 이후 Core 의 Zoom 을 해제하기 위한 Runnable<br>
	 * Runnable<br>
	 */
	private Runnable						m_oZoomReleaseRunnable				= new Runnable() {
		@Override
		public void run ()
		{
			// Posted 200 ms after each two-finger matrix change. Each new change removes the
			// pending post first, so releaseZoom runs only once the pinch has paused.
			if (mCoreInterface != null)
				mCoreInterface.releaseZoom();
		}
	};
	
	/**
	 * Matrix 변경 종료 수신 여부<br>
	 * boolean<br>
	 */
	private boolean                         bReceiveMatrixEnd                   = false;
	
	/**
	 * CanvasView 의 Matrix 가 변경 되었을 경우 전달받기 위한 Listener<br>
	 * CanvasView.OnCanvasMatrixChangeListener<br>
	 */
	CanvasView.OnCanvasMatrixChangeListener m_oMatrixChangeListener = new CanvasView.OnCanvasMatrixChangeListener()
	{
		@Override
		public void onMatrixChanged(Matrix matrix)
		{
			bReceiveMatrixEnd = false;
			// Reads the 3x3 values: the X scale times 100 becomes the zoom percent and the
			// translations become the origin. A scale of 1.5 with translation -120, -40 gives
			// ratio 150 and offsets -120, -40.
			float fMatrix[] = new float[9];
			matrix.getValues(fMatrix);
			int nRatio = (int) (fMatrix[Matrix.MSCALE_X] * 100);
			int nOffsetX = (int) (fMatrix[Matrix.MTRANS_X]);
			int nOffsetY = (int) (fMatrix[Matrix.MTRANS_Y]);
			
			// Only a real change is forwarded, so repeated callbacks with the same matrix make no
			// core calls.
			if (nRatio != m_fZoomRatio || m_nOffsetX != nOffsetX
					|| m_nOffsetY != nOffsetY)
			{
				m_fZoomRatio = nRatio;
				m_nOffsetX = nOffsetX;
				m_nOffsetY = nOffsetY;
			
				// The surface is locked only around the two-finger zoom call and unlocked again
				// before the position update below.
				m_oSurface.setSurfaceLock(true);
				
				// m_nPointCount is 2 only after the touch listener has seen a second finger, so
				// single-finger pans skip setZoomByMatrixData and the delayed release.
				if (m_nPointCount == 2)
				{
					mCoreInterface.setZoomByMatrixData(nRatio);
					mHandler.removeCallbacks(m_oZoomReleaseRunnable);
					mHandler.postDelayed(m_oZoomReleaseRunnable, 200);
				}
				
				m_oSurface.setSurfaceLock(false);
				
				// The core gets the new ratio and origin on every change, and the zoom overlay is
				// redrawn.
				mCoreInterface.ISNoteSetZoomPos((int) m_fZoomRatio, m_nOffsetX
						, m_nOffsetY);
				
				onDrawZoomInfo();
			}
		}
		
		@Override
		public void onMatrixChangeEnd()
		{
			// At gesture end the final position is pushed once more and the zoom is released at
			// once, not after the delayed runnable. The zoom overlay is hidden here.
			bReceiveMatrixEnd = true;
			mCoreInterface.ISNoteSetZoomPos((int) m_fZoomRatio, m_nOffsetX
					, m_nOffsetY);
			mCoreInterface.releaseZoom();
			
			// Matrix Change가 끝나면 Zoom Info View 숨기기
			m_oZoomInfoView.setVisibility(View.INVISIBLE);

			// In text editing the canvas took the gesture only for panning, so the zoom data is
			// cached for onPagePositionChanged and drawing is turned off again.
			if (isTextEditMode())
			{
				m_oZoomData = mCoreInterface.ISNoteGetZoomData();
				mCanvasView.setDrawable(false);
			}
		}
	};
	
	/**
	 * CanvasView 에서 Tap 입력을 전달받기 위한 Listener
	 * CanvasView.OnTapListener
	 */
	CanvasView.OnTapListener m_oTapListener = new CanvasView.OnTapListener()
	{
		@Override
		public boolean onSingleTapPressed(float x, float y)
		{
			// True when no object is under the tap; see checkObjectSelected.
			return checkObjectSelected((int) x, (int) y);
		}
	};

	/**
	 * CanvasView 의 Touch 입력을 제어하기 위한 DrawingTouchListener<br>
	 * DrawingTouchListener<br>
	 */
	DrawingTouchListener         m_oCanvasViewTouchListener          	= new DrawingTouchListener();
	/**
	 * Whether the press was already sent to the core for the current object drag. It is reset on
	 * every ACTION_DOWN.
	 */
	private boolean              m_bSendDownEvent                       = false;
	/**
	 * Set by a long press and read on release, so a long-pressed text frame is not opened for
	 * typing. It is cleared on every release.
	 */
	private boolean              m_bLongPressed                         = false;
	
	/**
	 * CanvasView Long Press 처리를 위해 사용하는 GestureDetector<br>
	 * GestureDetector<br>
	 */
	GestureDetector m_oGestureDetector = new GestureDetector(mActivity,
			new GestureDetector.OnGestureListener()
			{
				public boolean onDown(MotionEvent e)
				{
					return false;
				}
                public void onLongPress(MotionEvent e)
                {
                	// Long presses are ignored while a second finger is down.
                	if (!m_bDoubleTouched)
                	{
                		if (mInteractionMode == InteractionMode.DRAW
                				|| mInteractionMode == InteractionMode.ERASE
                				|| (mInteractionMode == InteractionMode.HAND_WRITING))
                		{
                			// Only object types 5, 7 and 9 at the press point start a selection,
                			// the same set IsPtInObject accepts.
                			if (mCoreInterface.getObjectTypeOfPt(
                					(int)e.getX(), (int)e.getY()) == 5
                				|| mCoreInterface.getObjectTypeOfPt(
                						(int)e.getX(), (int)e.getY()) == 7
                				|| mCoreInterface.getObjectTypeOfPt(
                						(int)e.getX(), (int)e.getY()) == 9)
                			{
                				// Marks the listener as holding an object so the following moves
                				// drag it. It also reports the long click to the core and ends the
                				// drawing-progress state.
                				m_oCanvasViewTouchListener.setObjectSelected(true);
                				mCoreInterface.sendLongClickEvent((int)e.getX(), (int)e.getY());
			    				if (mOnDrawingProgressListener != null)
			    					mOnDrawingProgressListener.onDrawingProgress(false);
                				// Anchors the position that checkClickPosition uses to tell a drag
                				// from a still press.
                				m_oCanvasViewTouchListener.setTouchPosition((int)e.getX(),
                						(int)e.getY());
		    		    		// Template 객체가 선택된 경우 처리
		    		    		int nObjectType 	= ICoEngineInterface.getInterface().IGetSNoteObjType();
		    		    		int nCaret 			= ICoEngineInterface.getInterface().IGetCaretInfo_Editor().bCaret ;
		    		    		// A selected core object with caret type 7 shows the template
		    		    		// options.
		    		    		if(nObjectType != 0 && nCaret == 7)
		    		    			mActivity.onTemplateObjSelect();
		    		    		
                				// Feeds the canvas a synthetic ACTION_CANCEL, so the press that
                				// became a long press is ended there rather than kept as a stroke.
                				MotionEvent endEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                					    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0, 1, 0, 0, 0, 0, 0);
					    		mCanvasView.onTouchEvent(endEvent);
                			}
                		}
                		// Set for any long press, even one off an object, and the undo and redo
                		// buttons are refreshed.
                		m_bLongPressed = true;
                		updateStackButton();
                	}
    			}
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						float velocityY)
				{
					return false;
				}

				public boolean onSingleTapUp(MotionEvent arg0)
				{
					return false;
				}

				public void onShowPress(MotionEvent arg0)
				{
					
				}

				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
						float distanceY)
				{
					if (e2 == null || e2.getPointerCount() == 2) // Page가 pinch zoom되고 있는 경우.
						return false;
					else
						return false;
				}
			});
	
	/**
	 * History 단계 별 View 업데이트 호출을 위한 Handler<br>
	 * Handler<br>
	 */
	Handler m_oHistoryDrawingHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Messages still queued after forceStop has dropped the thread are ignored.
			if (m_oStrokeHistoryThread == null)
				return;

			// msg.what follows the history thread's sequence: 1 pen setting, 2 down, 3 move, 4 up,
			// 5 end.
			switch (msg.what)
			{
				case 1: // Pen Setting 변경
				{
					StrokeSettingInfo oInfo = (StrokeSettingInfo) msg.obj;
					
					mCanvasView.getPenSettingInfo().setPenType(oInfo.penType);
					// Recorded pen type 4 switches the canvas to eraser mode, so the width goes to
					// the eraser width instead of the pen width. Alpha and color are applied in
					// both cases.
					if (oInfo.penType == 4)
					{
						mCanvasView.setEraserMode();
						mCanvasView.getPenSettingInfo().setEraserWidth(
								oInfo.penWidth);
					} 
					else
					{
						mCanvasView.setPenMode();
						mCanvasView.getPenSettingInfo().setPenWidth(
								oInfo.penWidth);
					}
					mCanvasView.getPenSettingInfo().setPenAlpha(
							oInfo.penAlpha);
					mCanvasView.getPenSettingInfo()
							.setPenColor(oInfo.penColor);
					break;
				}
				case 2: // Pen Down
				{
					StrokeEventInfo oInfo = (StrokeEventInfo) msg.obj;
					float positionX = oInfo.x;
					float positionY = oInfo.y;

					EV.SNOTE_SET_ZOOM_EVENT oZoomData = mCoreInterface
							.ISNoteGetZoomData();

					// Recorded points are in unzoomed page units. They are scaled by the current
					// zoom percent and shifted by the origin, so zoom 200, x 10 and origin -50
					// give 2 × 10 − 50 = −30.
					positionX = ((oZoomData.nZoom / 100.0f)
							* positionX + oZoomData.nXOrgPos);
					positionY = ((oZoomData.nZoom / 100.0f)
							* positionY + oZoomData.nYOrgPos);

					// The first argument is 0 for down messages, 2 for moves and 1 for up. Both
					// timestamps and the pressure are passed through unchanged.
					mCanvasView.addTouchEvent(0, positionX,
							positionY, oInfo.pressure, oInfo.meta_state,
							oInfo.event_time_first, oInfo.event_time, 0);

					break;
				}
				case 3: // Pen Move
				{
					StrokeEventInfo oInfo = (StrokeEventInfo) msg.obj;
					
					float positionX = oInfo.x;
					float positionY = oInfo.y;
					
					// 현재 Zoom 데이터를 적용한 좌표로 변환
					EV.SNOTE_SET_ZOOM_EVENT oZoomData = mCoreInterface
							.ISNoteGetZoomData();

					// Same transform as the down case. The zoom data is read again for every
					// point, so a zoom change during replay applies at once.
					positionX = ((oZoomData.nZoom / 100.0f)
							* positionX + oZoomData.nXOrgPos);
					positionY = ((oZoomData.nZoom / 100.0f)
							* positionY + oZoomData.nYOrgPos);

					mCanvasView.addTouchEvent(2, positionX,
							positionY, oInfo.pressure, oInfo.meta_state,
							oInfo.event_time_first, oInfo.event_time, 0);

					break;
				}
				case 4: // Pen Up
				{
					StrokeEventInfo oInfo = (StrokeEventInfo) msg.obj;
					float positionX = oInfo.x;
					float positionY = oInfo.y;
					
					EV.SNOTE_SET_ZOOM_EVENT oZoomData = mCoreInterface
							.ISNoteGetZoomData();

					positionX = ((oZoomData.nZoom / 100.0f)
							* positionX + oZoomData.nXOrgPos);
					positionY = ((oZoomData.nZoom / 100.0f)
							* positionY + oZoomData.nYOrgPos);

					mCanvasView.addTouchEvent(1, positionX,
							positionY, oInfo.pressure, oInfo.meta_state,
							oInfo.event_time_first, oInfo.event_time, 0);
					break;
				}
				case 5: // History 끝
				{
					// Code 3 with all-zero values closes the replay on the canvas; forceStop sends
					// the same event. The buttons are then refreshed.
					mCanvasView
							.addTouchEvent(3, 0, 0, 0, 0, 0, 0, 0);
					updateStackButton();
					break;
				}
			}
			// Stored after handling, so rewindStrokeHistory knows whether a stroke was left half
			// drawn (codes 2 or 3).
			m_nStrokeSequence = msg.what;
		}
	};
	
	/**
	 * onStatus posts the history status callbacks here, so the toasts and UI changes run on the
	 * thread that created the toolbar.
	 */
	Handler m_oMessageHandler = new Handler();
	
	/**
	 * 가장 최근 Stroke Data 를 전달받기 위한 Listener<br>
	 * CanvasView.OnRecognitionSyncListener<br>
	 */
	CanvasView.OnRecognitionSyncListener mRecognitionSyncListener = new CanvasView.OnRecognitionSyncListener()
			{
				@Override
				public void onTextSync (LinkedList<StrokeInfo> strokeInfo)
				{
					// While an object is selected the strokes are not recognized; drawing is only
					// switched back on.
					if (m_oCanvasViewTouchListener.getObjectSelected())
					{
						mCanvasView.setDrawable(true);
						return;
					}
					
		    		float fLeftOfBoundaries = 0;
		    		float fRightOfBoundaries = 0;
		    		float fTopOfBoundaries = 0;
		    		float fBottomOfBoundaries = 0;
		    		
		    		// An empty list clears the equation view and disposes the recognizer instead
		    		// of running it.
		    		if (strokeInfo.size() == 0)
		    		{
		    			mEquationView.clearView();
		    			
		    			mCanvasView.setDrawable(true);
		    			mRecognizer.dispose();
		    			return;
		    		}
		    		
		    		// The bounds start at the first point rather than at zero, so the origin stays
		    		// out of the box. With points (100,50) and (140,80) the box becomes 100,50 to
		    		// 140,80.
		    		if (strokeInfo.get(0).points[0] != null)
		    		{
		    			fLeftOfBoundaries = strokeInfo.get(0).points[0].x;
		    			fRightOfBoundaries = strokeInfo.get(0).points[0].x;
		    			fTopOfBoundaries = strokeInfo.get(0).points[0].y;
		    			fBottomOfBoundaries = strokeInfo.get(0).points[0].y;
		    		}
					
					for (int i = 0; i < strokeInfo.size(); i++)
					{
						StrokeInfo info = strokeInfo.get(i);
						
						for (int j = 0; j < info.points.length; j++)
						{
							float fPointX = info.points[j].x;
							// NaN coordinates become 0 before they are used for bounds or
							// recognition.
							if (Float.isNaN(fPointX))
								fPointX = 0;

							float fPointY = info.points[j].y;
							if (Float.isNaN(fPointY))
								fPointY = 0;

							PointF strokePoint = new PointF(fPointX,
									fPointY);

							if (strokePoint.x < fLeftOfBoundaries)
								fLeftOfBoundaries = strokePoint.x;
							if (strokePoint.x > fRightOfBoundaries)
								fRightOfBoundaries = strokePoint.x;
							if (strokePoint.y < fTopOfBoundaries)
								fTopOfBoundaries = strokePoint.y;
							if (strokePoint.y > fBottomOfBoundaries)
								fBottomOfBoundaries = strokePoint.y;

							TextRecognizeController.getInstance()
									.setData(strokePoint);
						}
						// endStroke closes each stroke's run of points. The stroke count is set
						// again after every stroke to the total size of the list.
						TextRecognizeController.getInstance().endStroke();
						TextRecognizeController.getInstance().setStrokeSize(strokeInfo.size());
					}

					RectF inputBoundaries = new RectF(fLeftOfBoundaries, fTopOfBoundaries,
							fRightOfBoundaries, fBottomOfBoundaries);
					// The box around all strokes is handed over with the points before the
					// recognizer runs once.
					TextRecognizeController.getInstance().setInputRect(inputBoundaries);
					mRecognizer.run();
				}
				@Override
				public void onShapeSync (LinkedList<StrokeInfo> strokeInfo)
				{
					// While an object is selected the shape strokes are skipped and drawing is
					// switched back on.
					if(!m_oCanvasViewTouchListener.getObjectSelected())
					{
						for (int i = 0; i < strokeInfo.size(); i++)
						{
							StrokeInfo info = strokeInfo.get(i);
							float x[] = new float[info.points.length];
							float y[] = new float[info.points.length];
							
							for (int j = 0; j < info.points.length; j++)
							{
								float fPointX = info.points[j].x;
								if (Float.isNaN(fPointX))
									fPointX = 0;
								
								float fPointY = info.points[j].y;
								if (Float.isNaN(fPointY))
									fPointY = 0;
								
								x[j] = fPointX;
								y[j] = fPointY;
							}
							// Each stroke is passed on its own with the total stroke count, and
							// recognition then runs once for the whole batch.
							mRecognizer.setData(x, y, strokeInfo.size());
						}
						mRecognizer.run();
					}		
					else
						mCanvasView.setDrawable(true);
				}
				@Override
				public void onEquationSync (LinkedList<StrokeInfo> strokeInfo)
				{
		    		float fLeftOfBoundaries = 0;
		    		float fRightOfBoundaries = 0;
		    		float fTopOfBoundaries = 0;
		    		float fBottomOfBoundaries = 0;
		    		
		    		// Empty input also clears the equation controller's stored data, which the
		    		// text path does not do.
		    		if (strokeInfo.size() == 0)
		    		{
		    			mEquationView.clearView();
						mCanvasView.setDrawable(true);
		    			mRecognizer.dispose();
		    			EquationRecognizerController.getInstance().clearData();
		    			return;
		    		}
		    		
		    		((EquationRecognizerController)mRecognizer).setPenColor(m_nLastPenColor);
		    		
		    		if (strokeInfo.get(0).points[0] != null)
		    		{
		    			fLeftOfBoundaries = strokeInfo.get(0).points[0].x;
		    			fRightOfBoundaries = strokeInfo.get(0).points[0].x;
		    			fTopOfBoundaries = strokeInfo.get(0).points[0].y;
		    			fBottomOfBoundaries = strokeInfo.get(0).points[0].y;
		    		}
		    		
					for (int i = 0; i < strokeInfo.size(); i++)
					{
						StrokeInfo info = strokeInfo.get(i);
						float x[] = new float[info.points.length];
						float y[] = new float[info.points.length];
						
						for (int j = 0; j < info.points.length; j++)
						{
							float fPointX = info.points[j].x;
							if (Float.isNaN(fPointX))
								x[j] = 0;
							else
								x[j] = fPointX;
							
							float fPointY = info.points[j].y;
							if (Float.isNaN(fPointY))
								y[j] = 0;
							else
								y[j] = fPointY;
							
							// 왼쪽 값 비교
							if (x[j] < fLeftOfBoundaries)
								fLeftOfBoundaries = x[j];
							
							// 오른쪽 값 비교
							if (x[j] > fRightOfBoundaries)
								fRightOfBoundaries = x[j];
								
							// 위쪽 값 비교
							if (y[j] < fTopOfBoundaries)
								fTopOfBoundaries = y[j];
							
							// 아래쪽 값 비교
							if (y[j] > fBottomOfBoundaries)
								fBottomOfBoundaries = y[j];
						}
						// Points are cleaned and bounded as in onTextSync, but they are passed per
						// stroke as arrays, after the last pen color has been set on the equation
						// recognizer.
						mRecognizer.setData(x, y, strokeInfo.size());
					}
					RectF inputBoundaries = new RectF(fLeftOfBoundaries, fTopOfBoundaries,
							fRightOfBoundaries, fBottomOfBoundaries);
					EquationRecognizerController.getInstance().setInputRect(inputBoundaries);
					mRecognizer.run();
				}
	};
	
	/**
	 * HWRecognizeController 에서 처리 결과를 받기 위한 Listener<br>
	 * HWRecognizeController.OnResultListener<br>
	 */
	HWRecognizeController.OnResultListener m_oRecognizerResultListener  = new HWRecognizeController.OnResultListener()
	{
		@Override
		public void onTextRecognize (String szText, int nLastStrokeCount)
		{
			// A null result means nothing was recognized: the recognizer is disposed and the
			// strokes are left in place.
			if (szText != null)
			{
				// Removes the last nLastStrokeCount handwriting strokes from the canvas, since
				// text or a failure toast replaces them.
				mCanvasView.removeTextStrokeInfo(nLastStrokeCount);
				
				if(szText.length() > 0)
				{
					// TEXT inserts the text into the document; QUESTION only puts it in the
					// question view. Both restore the caret and mark the document modified.
					if(mRecognizeButtonState.equals(RecognitionMode.TEXT))
						TextRecognizeController.getInstance()
							.insertTextToDocument(szText);
					else
						mQuestionView.setText(szText);
						
					mCoreInterface.showPrevCaret();
					mCoreInterface.setUserModified(true, true);
					mActivity.getCaretTask().updateCaret();
				}
				else
					showToast(R.string.string_failed);

				mCanvasView.setDrawable(true);
			}
			mRecognizer.dispose();
		}
		
		@Override
		public void onEquationRecognize (String szEquation)
		{
			// The result is shown in the equation view, drawing is switched back on and the
			// equation controller is disposed.
			mEquationView.showResult(mActivity, szEquation);
			mCanvasView.setDrawable(true);
			updateStackButton();
			EquationRecognizerController.getInstance().dispose();
		}
	
		@Override
		public void onShapeRecognized(int strokeId,
				ArrayList<PrimitiveData> primitiveData, int[] mergedIds, boolean isP1Arrow, boolean isP2Arrow, float p1angle, float p2angle)
		{
			int nUpdatedDataCount = primitiveData.size();
			RectF rectDatalist[];
			boolean[] plist;
			boolean[] plist2;
			boolean bShapePolyline = false;

			// An empty result leaves the strokes untouched.
			if (nUpdatedDataCount < 1)
				return;

			// A new shape clears the recognizer's redo stack before the buttons refresh, so older
			// redos cannot follow it.
			mRecognizer.clearRedoStack();
			updateStackButton();
			
			rectDatalist = new RectF[nUpdatedDataCount]; // 개체생성
			plist = new boolean[nUpdatedDataCount]; // 개체생성
			plist2 = new boolean[nUpdatedDataCount]; // 개체생성

			// Lines and decorated lines collect their rectangles; arcs go straight to the canvas.
			// [LINE, LINE] gives one polygon of two rectangles, and [DECORATED_LINE] takes the
			// arrow path. For [ARC, LINE] the arc is returned, but slot 0 stays null, so the
			// rectangle step below is skipped.
			for (int i = 0; i < nUpdatedDataCount; i++)
			{
				PrimitiveData data = primitiveData.get(i);

				if (data.type == PrimitiveData.PRIMITIVE_TYPE_LINE)
				{
					rectDatalist[i] = data.rect;
					plist[i] = false;
					plist2[i] = false;
				}
				else if (data.type == PrimitiveData.PRIMITIVE_TYPE_ARC)
				{
					mCanvasView.returnArcShapeInfo(strokeId,
							data.centerPoint, data.shortRadius,
							data.longRadius, data.startRadian,
							data.endRadian, data.rotateRadian,
							data.isClockWise, mergedIds);

				}
				else if (data.type == PrimitiveData.PRIMITIVE_TYPE_DECORATED_LINE)
				{
					bShapePolyline = true;

					rectDatalist[i] = data.rect;
					plist[i] = data.isP1Arrow;
					plist2[i] = data.isP2Arrow;
				}
				else if (data.type == PrimitiveData.PRIMITIVE_TYPE_DECORATED_ARC)
				{
					PointF p = new PointF(data.centerPoint.x,
							data.centerPoint.y);
					mCanvasView.returnArcArrowShapeInfo(strokeId,
							p, data.shortRadius, data.longRadius,
							data.startRadian, data.endRadian,
							data.rotateRadian, data.isClockWise,
							isP1Arrow, isP2Arrow, p1angle, p2angle, mergedIds);
				}
			}

			if (rectDatalist[0] == null)
				return;
			
			// One decorated line in the batch sends the whole set as arrows, with the end flags of
			// each entry.
			if (bShapePolyline)
				mCanvasView.returnArrowShapeInfo(strokeId, rectDatalist,
						plist, plist2, mergedIds);
			else
				mCanvasView.returnPolygonShapeInfo(strokeId, rectDatalist,
						mergedIds);
		}

		@Override
		public void onShapeErased(int[] mergedIds)
		{
		}

		@Override
		public void onShapeRejected(int strokeId, int[] mergedIds)
		{
			// A rejected shape has its strokes removed from the canvas by stroke id and merged
			// ids.
			mCanvasView.removeShapeStrokeInfo(strokeId, mergedIds);
		}

		@Override
		public void onShapeScratchOut(int strokeId, int[] deleteIds,
				int[] mergedIds)
		{
			mCanvasView.removeScratchOutInfo(strokeId, deleteIds);
		}
		
		@Override
		public void onEquationImageInsert ()
		{
			// After the equation image is inserted, the equation strokes and view are cleared and
			// an empty press drops the core selection.
			mCanvasView.removeEquationInfo();
			mEquationView.clearView();
			m_oCanvasViewTouchListener.notifyObjectSelected();
		}

		@Override
		public void onShapeInvalidateVO ()
		{
			mCanvasView.invalidateVO();
		}
	};
	
	/**
	 * Core 기능 Interface<br>
	 * CoCoreFunctionInterface
	 */
	private CoCoreFunctionInterface mCoreInterface;
	/**
	 * Replaced by setRecognizeMode for every mode other than NONE. The sync and result listeners
	 * always act on the current instance.
	 */
	HWRecognizeController mRecognizer;
	
	/**
	 * Equation 을 처리하는 Custom View<br>
	 * UiEquationView
	 */
	private UiEquationView mEquationView;

	/**
	 * Text 를 처리하는 Custom View<br>
	 * UiTextRecognizeView
	 */
	private UiTextRecognizeView mTextView;
	
	/**
	 * Question 을 처리하는 Custom View<br>
	 * UiQuestionRecognizeView
	 */
	private UiQuestionRecognizeView mQuestionView;
	
	/**
	 * Created on the first long press of the handwriting button and reused afterwards.
	 */
	private HWFloatingMenu mFloatingMenu;

	/**
	 * Equation 및 Text 처리를 위해 Custom View 가 위치하는 View Container<br>
	 * View
	 */
	View popupHolder;
	
	/**
	 * body 와 같은 레벨로 들어가는 fake 컨테이너<br>
	 * View
	 */
	View popupHolderFake;

	/**
	 * CanvasView<br>
	 * CanvasView
	 */
	private CanvasView mCanvasView = null;
	/**
	 * 인식 지연 시간<br>
	 * final int<br>
	 */
	private final int RECOGNIZER_DELAY_TIME = 500;

	/**
	 * CanvasView 에서 Touch 입력 처리를 위한 DrawingTouchListener<br>
	 * View.OnTouchListener<br>
	 */
	public class DrawingTouchListener implements View.OnTouchListener
	{
		/**
		 * True while a document object owns the touch stream. Moves then drag it through
		 * IHIDAction instead of drawing.
		 */
		private boolean mObjectSelected = false;
		/**
		 * Set once a drag passes the click threshold.
		 */
		private boolean mObjectMoving = false;

		/**
		 * Scratch record shared by every hit test and cleared before each getObjectTypeOfPtExt
		 * call.
		 */
		final EV.SNOTE_OBJECT_TYPE_ID mObject = ICoEngineInterface
				.getInterface().EV().getSnoteObjectTypeId();

		/**
		 * -1 means no anchor; setTouchPosition(-1, -1) resets it after each release with a
		 * selection.
		 */
		private int mPosX = -1;
		private int mPosY = -1;
		/**
		 * Whether the current press started on the selected object. A release off the object
		 * deselects it.
		 */
		private boolean m_bDownPointInObject = false;

		/**
		 * Resets the whole selection and drag state, used when a tap finds no object.
		 */
		public void initTouchData()
		{
			mObject.clear();
			mPosX = mPosY = -1;
			mObjectMoving = mObjectSelected = false;
			m_bDownPointInObject = false;
		}

		public void notifyObjectSelected()
		{
			mCoreInterface.sendEmptyPressEvent();
		}

		public EV.SNOTE_OBJECT_TYPE_ID getObjectObject()
		{
			return mObject;
		}
		
		public void releaseSelectedObject ()
		{
			mCoreInterface.releaseSelectedObject();
		}
		
		/**
		 * Clearing with bSendEmptyPress also tells the core. Both overloads set the down-in-object
		 * flag to the same value as the selection.
		 */
		public void setObjectSelected (boolean bSelected, boolean bSendEmptyPress)
		{
			if (!bSelected && bSendEmptyPress)
				mCoreInterface.sendEmptyPressEvent();
			mObjectSelected = m_bDownPointInObject = bSelected;
		}
		
		public void setObjectSelected (boolean bSelected)
		{
			mObjectSelected = m_bDownPointInObject = bSelected;
		}
		
		public boolean getObjectSelected ()
		{
			return mObjectSelected;
		}
		
		/**
		 * True for a text frame (type 7) at the point whose id differs from getObjectFrameId.
		 */
		public boolean isTextFrameSelected (int x, int y)
		{
    		if (mCoreInterface.getObjectTypeOfPt(x, y) == 7)
    		{
    			mObject.clear();
    			mCoreInterface.getObjectTypeOfPtExt(x, y, mObject);
    			int nObjId  = mCoreInterface.getObjectFrameId();

    			if (mObject.ObjID != nObjId)
    			{
    				return true;
    			}
    		}
    		return false;
		}
		
		/**
		 * Only types 5 and 7 are compared by id; any other type counts as the same object.
		 */
		public boolean sameObjectByPt (int x, int y)
		{
    		int nObjType = mCoreInterface.getObjectTypeOfPt(x, y);
    		if (nObjType == 5 
    			|| nObjType == 7)
    		{
    			mObject.clear();
    			mCoreInterface.getObjectTypeOfPtExt(x, y, mObject);
    			int nObjId  = mCoreInterface.getObjectFrameId();

    			if (mObject.ObjID != nObjId)
				{
    				return false;
				}
    		}
    		return true;
		}
		
		public void setTouchPosition (int x, int y)
		{
			mPosX = x;
			mPosY = y;
		}

		/**
		 * A point within 16 pixels of the anchor on both axes counts as a click: with anchor 100,
		 * 116 is a click and 117 is not.
		 */
		public boolean checkClickPosition (int x, int y)
		{
			if (Math.abs(mPosX - x) < 17 &&
				Math.abs(mPosY - y) < 17)
				return true;
			return false;
		}
		
		/**
		 * Object types 5, 7 and 9 count as hits.
		 */
		public boolean IsPtInObject (int x, int y)
		{
			int nObjectType = mCoreInterface.getObjectTypeOfPt(x, y);
			if (nObjectType == 5)
				return true;
			if (nObjectType == 7)
				return true;
			if (nObjectType == 9)
				return true;

			return false;
		}

		public boolean onTouch(View v, MotionEvent event)
		{
			// During replay, or while a history thread exists, all touches are consumed so the
			// replay is not disturbed.
			if (m_bDrawingHistoryMode || m_oStrokeHistoryThread != null)
				return true;

			// In pen-only mode a single finger is consumed, while two-finger gestures still pass
			// for zoom and pan.
			if (m_bPenOnly)
			{
				// Pen Only 모드에서는 손가락 한 개의 입력을 무시
				if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER && event.getPointerCount() < 2)
					return true;
			}
			
			int action = event.getAction() & MotionEvent.ACTION_MASK;

			CanvasView oView 	= (CanvasView) v;
			
			switch (action)
			{
				case MotionEvent.ACTION_MOVE:
				{
					if (mObjectSelected)
					{
						if (mObjectMoving)
						{
							// The first move of a drag sends code 0 at the current point before
							// any move code 1, and re-anchors there.
							if (!m_bSendDownEvent)
							{
								m_bSendDownEvent = true;
								ICoEngineInterface.getInterface()
								.IHIDAction(0, (int)event.getX(), (int)event.getY(), 0);
								setTouchPosition((int)event.getX(), (int)event.getY());
							}
							ICoEngineInterface.getInterface()
									.IHIDAction(1, (int)event.getX(), (int)event.getY(), 0);
						}
						else
						{
							// A move past the click threshold from inside the object starts the
							// drag on the next move; the break falls through to the gesture
							// detector.
							if(!checkClickPosition((int)event.getX(), (int)event.getY()) && m_bDownPointInObject)
							{
								mObjectMoving = true;
								break;
							}
						}
						return true;
					}
					else if (isTextEditMode())
					{
						// In text editing the canvas gets only multi-touch, for pinch and pan; a
						// single finger is consumed.
						if (event.getPointerCount() >= 2)
						{
							v.onTouchEvent(event);
						}
						else
						{
							if (!mObjectSelected)
							{
								return true;
							}
						}
					}
					break;
				}
				case MotionEvent.ACTION_DOWN:
				{
					// Reset for every new gesture; the matrix listener reads it to detect a pinch.
					m_nPointCount = 1;
					m_bSendDownEvent = false;
					
					if (mObjectSelected)
					{
						// A press on the selected object itself starts the drag at once. A press
						// elsewhere is marked so the release deselects.
						if (IsPtInObject((int)event.getX(), (int)event.getY()) &&
								sameObjectByPt((int)event.getX(), (int)event.getY()))
						{
							ICoEngineInterface.getInterface()
								.IHIDAction(0, (int)event.getX(), (int)event.getY(), 0);
							setTouchPosition((int)event.getX(), (int)event.getY());
							
							m_bSendDownEvent = true;
							m_bDownPointInObject = true;
							return true;
						}
						else
						{
							m_bDownPointInObject = false;
						}
					}
					else
					{
						// Without a selection the press starts a stroke, so the listener hears
						// that drawing began.
						if (mOnDrawingProgressListener != null)
							mOnDrawingProgressListener.onDrawingProgress(true);
					}
					
					if (event.getPointerCount() >= 2 && isTextEditMode())
						v.onTouchEvent(event);
					break;
				}
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				{
					// Records the pointer count at release; a pinch ending with two pointers keeps
					// the value 2.
					m_nPointCount = event.getPointerCount();
					if (mObjectSelected)
					{
						if (mObjectMoving)
						{
							ICoEngineInterface.getInterface()
									.IHIDAction(2, (int)event.getX(), (int)event.getY(), 0);
							mObjectMoving = false;
							m_bLongPressed = false;
							// A drag that began outside the object ends by deselecting it.
							if (!m_bDownPointInObject)
							{
								setObjectSelected(false);
								releaseSelectedObject();
								mObjectSelected = mObjectMoving = false;
								mObject.clear();
							}
						}
						else if (!m_bDownPointInObject)
						{
							// Tapping off the selected object deselects it and sends the canvas a
							// cancel, so the tap leaves no stroke.
							setObjectSelected(false);
							releaseSelectedObject();
							mObjectSelected = mObjectMoving = false;
							mObject.clear();
							
							MotionEvent endEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
								    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0, 1, 0, 0, 0, 0, 0);
				    		mCanvasView.onTouchEvent(endEvent);
							updateStackButton();
						}
						else if ((mCoreInterface.getObjectTypeOfPt((int)event.getX(), (int)event.getY()) == 7 
								|| mCoreInterface.IGetSNoteObjType() == 21)
								&& !m_bLongPressed)
						{
			    		// A release on a text frame, or on core object type 21, opens it for
			    		// typing unless the press was a long press. The mode switch skips the
			    		// empty press so the core selection survives.
			    		if(mMode != UxNoteActivity.ViewMode.EDIT ||	mInteractionMode != InteractionMode.TEXT)
			    		{
							setInteractionMode(InteractionMode.TEXT, true, false);
						}
							int x = (int)event.getX();
							int y = (int)event.getY();
							// Delayed 100 ms so the mode switch has applied first; x and y are
							// captured for the posted runnable.
							mActivity.getSurfaceView().postDelayed(new Runnable() {
								public void run(){
									ICoEngineInterface.getInterface().IHIDAction(2, x, y, 0);
					    			mCoreInterface.setObjectTextEdit();
					    			
									boolean bShow = mActivity.getCaretTask()
											.updateCaret();
									mActivity.getSurfaceView().requestFocus();
									mActivity.showIme(bShow, 100);
								}
							}, 100);
						}
						else
						{
							// Core object types 2 and 3 show the template options; any other type
							// hides the object popup.
							if(mCoreInterface.IGetSNoteObjType() == 2
									|| mCoreInterface.IGetSNoteObjType() == 3)
							{
								mActivity.onTemplateObjSelect();
							}else{
								mActivity.hideObjectConditionPopup();
							}
						}
						// Drops the anchor so the next press starts fresh.
						setTouchPosition(-1, -1);
					}
					else
					{
						if (mOnDrawingProgressListener != null)
							mOnDrawingProgressListener.onDrawingProgress(false);
						 
						// A finished stroke is new content: it ends the just-cleared state without
						// clearing the undo stacks.
						clearJustClearedAll(false);
						
						if (mUndoButton != null && mRedoButton != null)
						{
							// The buttons are refreshed only when the canvas undo or redo state
							// differs from what they show.
							if (oView.isUndoable() != mUndoButton
									.isEnabled()
									|| oView.isRedoable() != mRedoButton
											.isEnabled())
							{
								updateStackButton();
							}
						}
					}
					// Lifting one of two fingers ends the double touch, so updateStackButton and
					// long presses work again.
					if (event.getPointerCount() >= 2)
					{
						m_bDoubleTouched = false;
						if (isTextEditMode())
							v.onTouchEvent(event);
					}
					
					m_bDownPointInObject = false;
					m_bLongPressed = false;
					break;
				}
				case MotionEvent.ACTION_POINTER_DOWN:
				{
					// A second finger cancels any selection and marks a double touch. In text
					// editing the canvas switches into panning and takes the event.
					if (event.getPointerCount() == 2)
					{
						m_nPointCount = 2;
						
						if (mObjectSelected)
						{
							setObjectSelected(false);
							releaseSelectedObject();
							mObjectSelected = mObjectMoving = false;
							mObject.clear();
							m_bDownPointInObject = false;
							m_bLongPressed = false;
						}
						
						if (mObjectMoving)
							return true;
						m_bDoubleTouched = true;
						
						if (isTextEditMode())
						{
							mCanvasView.setDrawable(true);
						    mCanvasView.setPanningMode(true);
							v.onTouchEvent(event);
						}
						if (!m_bDownPointInObject)
						{
							setObjectSelected(false);
							releaseSelectedObject();
							mObjectSelected = mObjectMoving = false;
							mObject.clear();
						}
					}
					else if (event.getPointerCount() >= 3)
					{
						// Three or more fingers are counted and consumed without further handling.
						m_nPointCount = event.getPointerCount();
						return true;
					}
					break;
				}
				case MotionEvent.ACTION_POINTER_UP:
				{
					if (event.getPointerCount() == 2)
					{
						m_nPointCount = 2;
						
						if (mObjectMoving)
							return true;
						
						if (isTextEditMode())
						{
							// In text editing the keyboard is hidden when a finger lifts during a
							// pinch.
							mActivity.showIme(false);
							v.onTouchEvent(event);
						}
					}
					else if (event.getPointerCount() >= 3)
					{
						m_nPointCount = event.getPointerCount();
						return true;
					}
					m_bDoubleTouched= false;
					break;
				}
				default:
					// Other actions reach the canvas only during multi-touch text editing.
					if (event.getPointerCount() >= 2
							&& isTextEditMode())
					{
						m_nPointCount = event.getPointerCount();
						v.onTouchEvent(event);
					}
					break;
			}
			// Every path that did not return early also feeds the gesture detector, which drives
			// long-press selection.
			return m_oGestureDetector.onTouchEvent(event);
		}
	};

	/**
	 * Voice Recorder에서 발생한 상태값(Progress) 데이터를 전달하기위한 Listener<br>
	 * UiVoiceRecorderHelper.OnProgressListener<br>
	 */
	private UiVoiceRecorderHelper.OnProgressListener m_oProgressListener = new UiVoiceRecorderHelper.OnProgressListener()
	{
		/**
		 * Recording 진행 상태 갱신 및 최대 녹음 시간 체크
		 */
		@Override
		public void onProgressChanged(int a_nRecoderMode, long nStart, long nPastTime, boolean a_bFromUser)
		{
			// The dropdown is updated only while it is shown and the elapsed time is nonzero. The
			// limit check and the button state update run every time.
			if ((m_oVoiceRecorderDropdown != null) && (m_oVoiceRecorderDropdown.isVisible()) && (nPastTime != 0))
			{
				m_oVoiceRecorderDropdown.setProgress(nStart,nPastTime,a_bFromUser);
			}
			checkMaxRecord(nPastTime);
			
            setRecorderState(a_nRecoderMode);
		}	
	};
	
	/**
	 * Constructor
	 */
	public UiNoteToolbar(UxNoteActivity a_oActivity)
	{
		mActivity 				= a_oActivity;
		mCoreInterface			= CoCoreFunctionInterface.getInstance();

		mView 					= (ViewGroup)mActivity.findViewById(R.id.toolbar);
		mViewModeCheckBox 		= (CheckBox)mView.findViewById(R.id.view_mode);
		mViewModeCheckBox.setOnCheckedChangeListener(this);
		// Returning m_bCanCheckedChanged consumes touches on the checkbox while a mode change is
		// still pending.
		mViewModeCheckBox.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, final MotionEvent event)
			{
				return m_bCanCheckedChanged;
			}
		});

		m_oPreferences			= PreferenceManager.getDefaultSharedPreferences(mActivity);
		int nMode 				= m_oPreferences.getInt("recognize_mode", 1);
		// The stored value is an ordinal, as onDestroy writes it. The default 1 selects EQUATION,
		// and the field's initial TEXT is overwritten here.
		mRecognizeButtonState 	= RecognitionMode.values()[nMode];

		// mMode is still null here, so findViews binds only the voice and favorite buttons;
		// setViewMode binds the rest.
		findViews();

		m_oVoiceRecorderHelper 	= UiVoiceRecorderHelper.getInstance(mActivity);
		m_oVoiceRecorderHelper.setOnProgressListener(m_oProgressListener);
		mActivity.addLocaleChangeListener(this);

		mEquationView 			= new UiEquationView(mActivity);
		mTextView 				= new UiTextRecognizeView(mActivity);
		mQuestionView			= new UiQuestionRecognizeView(mActivity);
		popupHolder 			= mActivity.findViewById(R.id.holder_recognizer_popup);
		popupHolderFake 		= mActivity.findViewById(R.id.holder_recognizer_popup_fake);
		mCanvasView 			= (CanvasView)mActivity.findViewById(R.id.canvas_view);
		// Accepts every drag at start so the drop is delivered, then hands the drop point to the
		// floating menu.
		mCanvasView.setOnDragListener(new View.OnDragListener()
		{
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				boolean bResult = false;
				switch(event.getAction())
				{
				case DragEvent.ACTION_DRAG_STARTED:
					bResult = true;
					break;
				case DragEvent.ACTION_DROP:
					mFloatingMenu.onDroped(event.getX(), event.getY(), v);
					break;
				}
				return bResult;
			}
		});
		m_oSurface				= (UxSurfaceView)mActivity.findViewById(R.id.document);
		m_oPreferences			= PreferenceManager.getDefaultSharedPreferences(mActivity);
		// The preference may be stored as an Integer or a Boolean. A nonzero integer or true
		// enables pen-only mode; a missing or other-typed value leaves it off.
		Object oPenOnly = m_oPreferences.getAll().get("s_pen_only");
		m_bPenOnly = (oPenOnly instanceof Integer) ? ((Integer) oPenOnly != 0) : (oPenOnly instanceof Boolean && (Boolean) oPenOnly);
		
		// The width limits are set on PenSettingInfo before the saved widths are applied.
		PenSettingInfo.setEraserMaxWidth(89);
		PenSettingInfo.setPenMaxWidth(72);
		// Per-pen preferences use the pen type as key suffix, so the pencil (2) reads "pen_color2"
		// and "pen_width2". The stored type must be a Brush ordinal, 0 to 3.
		int nPenType = m_oPreferences.getInt("last_pen_type", 0);
		
		mBrushMode	= Brush.values()[nPenType];
		// OR-ing in 0xFF000000 forces full opacity on the stored color, so 0x00FF0000 becomes
		// 0xFFFF0000.
		m_nLastPenColor = 0xFF000000 | m_oPreferences.getInt("pen_color" + nPenType, 0);
		
		PenSettingInfo oInfo = mCanvasView.getPenSettingInfo();
		oInfo.setPenType(nPenType);
		oInfo.setPenColor(m_nLastPenColor);
		oInfo.setPenWidth(m_oPreferences.getInt("pen_width" + nPenType,
				UiPenSetting.PEN_DEFAULT_SIZE[nPenType]));

		// Magic Pen 은 반투명 기본값 사용
		if (nPenType == 3)
			oInfo.setPenAlpha(m_oPreferences.getInt("pen_opacity" + nPenType, 125));
		else
			oInfo.setPenAlpha(m_oPreferences.getInt("pen_opacity" + nPenType, 255));
		
		oInfo.setEraserWidth(m_oPreferences.getInt("eraser_width", 60));
		// Zero means no palette color has been chosen yet; onChangePenColor sets it.
		m_nLastCustomPenColor = 0;
		
		m_bPauseDrawPlayToSystem = false;
	}
	
	private void findViews()
	{
		mVoiceButton = mView.findViewById(R.id.voice);
		mVoiceButton.setOnClickListener(this);
		checkVoiceDrawable();
		
		mFavoriteButton = mView.findViewById(R.id.favorite);
		mFavoriteButton.setOnClickListener(this);
		
		m_oZoomInfoView	= (ImageView)mActivity.findViewById(R.id.zoomInfo);
		
		// The tool, undo, redo and insert buttons exist only in the layout that setViewMode
		// inflated, so they are looked up per mode. VIEW mode binds none of them.
		if (mMode == UxNoteActivity.ViewMode.EDIT)
		{
			mTextButton = (CheckBox)mView.findViewById(R.id.text);
			mTextButton.setOnClickListener(this);
			mTextButton.setOnLongClickListener(this);
			
			mDrawButton 	= (CheckableFrameLayout)mView.findViewById(R.id.draw);
			mDrawButton.setOnClickListener(this);
			mDrawButton.setOnLongClickListener(this);
			mDrawBrushView = (ImageView)mDrawButton.findViewById(R.id.draw_brush);
			mDrawColorView = mDrawButton.findViewById(R.id.draw_color);
			restoreToolbarDrawButton();
				
			mHandWritingButton 	= (CheckableFrameLayout)mView.findViewById(R.id.handwriting);
			mHandWritingButton.setOnClickListener(this);
			mHandWritingButton.setOnLongClickListener(this);
			
			mHandWritingObjectView = (ImageView)mHandWritingButton.findViewById(R.id.handwriting_object);
			// 마지막에 사용한 recognize mode로 handwriting object 적용
			mHandWritingObjectView.setImageLevel(mRecognizeButtonState.getImageLevel());
				
			mEraserButton 	= (CheckBox)mView.findViewById(R.id.eraser);
			mEraserButton.setOnClickListener(this);
			mEraserButton.setOnLongClickListener(this);
			
			mUndoButton = mView.findViewById(R.id.undo);
			mUndoButton.setOnClickListener(this);
			mUndoButton.setOnLongClickListener(this);
			mRedoButton = mView.findViewById(R.id.redo);
			mRedoButton.setOnClickListener(this);
			mRedoButton.setOnLongClickListener(this);
			
			mInsertButton = mView.findViewById(R.id.insert);
			mInsertButton.setOnClickListener(this);
		}
		else if (mMode == UxNoteActivity.ViewMode.VIEW_SKETCH)
		{
			mPlayButton = mView.findViewById(R.id.play);
			mPlayButton.setOnClickListener(this);
			// Play is enabled only when a history file exists for the current page. Undo and redo
			// start disabled until playback history allows them.
			mPlayButton.setEnabled(existRecordingData());
			
			mUndoButton = mView.findViewById(R.id.undo);
			mUndoButton.setOnClickListener(this);
			mRedoButton = mView.findViewById(R.id.redo);
			mRedoButton.setOnClickListener(this);

			disableStackButton();
		}
	}
	
	private void checkVoiceDrawable ()
	{
		// The button is activated when the core reports a voice record file for the page.
		if (mCoreInterface.getVoiceRecordFile() == null)
			mVoiceButton.setActivated(false);
		else
			mVoiceButton.setActivated(true);
	}
	
	private void restoreToolbarDrawButton ()
	{
		// A color of 0 falls back to opaque black on both the canvas pen and the swatch. The brush
		// icon level is the Brush ordinal.
		if (m_nLastPenColor == 0)
		{
			mCanvasView.getPenSettingInfo().setPenColor(0xFF000000);
			mDrawColorView.setBackgroundColor(0xFF000000);
		}
		else
		{
			mDrawColorView.setBackgroundColor(m_nLastPenColor);
		}
		mDrawBrushView.setImageLevel(mBrushMode.ordinal());
	}
	
	/**
	 * Set UiNoteToolbar Document Mode Listener<br>
	 * @param l - OnModeChangeListener
	 */
	public void setOnModeChangeListener(OnModeChangeListener l)
	{
		mOnModeChangeListener = l;
	}
	/**
	 * 문서 편집 모드를 변경한다.
	 * @param mode - 변경할 모드
	 * @param a_bCreateDocument - 신규 문서 여부(문서가 열려있지 않은 상태 : true, 문서가 열린 상태 : false)
	 */
	public void setViewMode(final UxNoteActivity.ViewMode mode, final boolean a_bCreateDocument)
	{
		mMode = mode;
		mActivity.setViewModeByToolBar(mode);
		
		// The previous mode's buttons are removed and the new layout inflated before findViews
		// rebinds the fields.
		ViewGroup modeSpecificView = (ViewGroup)mView.findViewById(R.id.mode_specific_toolbar);
		modeSpecificView.removeAllViews();
		
		int modeSpecificLayoutId = 0;
		
		switch (mode)
		{
			case VIEW:
				modeSpecificLayoutId = R.layout.toolbar_view;
				break;
			case EDIT:
				modeSpecificLayoutId = R.layout.toolbar_edit;
				break;
			case VIEW_SKETCH:
				modeSpecificLayoutId = R.layout.toolbar_sketch;
				break;
			default:
				break;
		}
		
		LayoutInflater.from(mActivity).inflate(modeSpecificLayoutId, modeSpecificView, true);
		findViews();
		
		// The suppress flag keeps this setChecked from re-entering onCheckedChanged and starting
		// another mode change.
		mSuppressViewModeCheckChange = true;
		mViewModeCheckBox.setChecked(mode == UxNoteActivity.ViewMode.EDIT);
		mSuppressViewModeCheckChange = false;
		
		updateFavoriteState();
		
		if (mode == UxNoteActivity.ViewMode.EDIT)
		{
			// Entering EDIT stops any replay and shows the canvas. For an opened document it
			// copies the core foreground image into the canvas and hides the core's own copy 110
			// ms later. EDIT then starts in DRAW.
			forceStop();
			mCanvasView.setVisibility(View.VISIBLE);
			if (!a_bCreateDocument)
			{
				setDocumentImageToCanvasView();
				mActivity.getSurfaceView().postDelayed(new Runnable() {
					@Override
					public void run ()
					{
						mCoreInterface.ShowDocumentForegroundImage(false);
					}
				}, 110);
			}
			setInteractionMode(InteractionMode.DRAW, true);
		}
		else
		{
			// Leaving EDIT flattens the canvas into the document as a mode change, clears it and
			// hides it. The mode falls back to TEXT with drawing off.
			finalizeCanvas(true, false, true, false);
			mCanvasView.setVisibility(View.GONE);
			setInteractionMode(InteractionMode.TEXT, true);
			mCanvasView.setDrawable(false);
		}
		
		updateStackButton();
		updateRecordButton();
		
		if (mCurrentDropdownInteraction != null && mCurrentDropdownInteraction.isVisible())
			mCurrentDropdownInteraction.dismiss();
		
		if (mFloatingMenu != null && mFloatingMenu.isShow())
			mFloatingMenu.show(false);
		
		mActivity.finishActionMode();
		
		if (mOnModeChangeListener != null)
			mOnModeChangeListener.onModeChanged(mMode);
		hideFloatingMenu();
	}
	
	/**
	 * Set InteractionMode Changed Listener
	 * @param l - OnInteractionModeChangeListener
	 */
	public void setOnInteractionModeChangeListener(OnInteractionModeChangeListener l)
	{
		mOnInteractionModeChangeListener = l;
	}
	
	/**
	 * Set Drawng Progress Listener
	 * @param listener - OnDrawingProgressListener
	 */
	public void setOnDrawingProgressListener(OnDrawingProgressListener listener)
	{
		mOnDrawingProgressListener = listener;
	}
	
	/**
	 * Set Favorite Page Changed Listener
	 * @param l - OnFavoriteStateChangeListener
	 */
	public void setOnFavoriteStateChangeListener(OnFavoriteStateChangeListener l)
	{
		mOnFavoriteStateChangeListener = l;
	}
	
	/**
	 * 현재 InteractionMode Get
	 * @return InteractionMode
	 */
	public InteractionMode getInteractionMode()
	{
		return mInteractionMode;
	}	
	/**
	 * 현재 RecognizeMode Get
	 * @return RecognitionMode
	 */
	public RecognitionMode getRecognitionMode()
	{
		return mRecognizeButtonState;
	}
	/**
	 * Set UiNoteToolbar InteractionMode<br>
	 * @param mode - uxnoteToolbar.InteractionMode
	 * @param updateSelection - UiNoteToolbar Selection update
	 */
	public void setInteractionMode(InteractionMode mode, boolean updateSelection)
	{
		setInteractionMode(mode, updateSelection, true);
	}
	/**
	 * Set UiNoteToolbar InteractionMode<br>
	 * @param mode - uxnoteToolbar.InteractionMode
	 * @param updateSelection - UiNoteToolbar Selection update
	 * @param a_bSendEmptyPress - force empty press interface
	 */
	public void setInteractionMode(InteractionMode mode, boolean updateSelection, boolean a_bSendEmptyPress)
	{
		// Both the previous mode and, for ERASE, the mode before the eraser are kept:
		// handleDrawingData compares against the first, and UiEraserSetting receives the second.
		InteractionMode oldMode = mInteractionMode;

		mPrevInteractionMode = oldMode;
		mInteractionMode = mode;
		
		if (mInteractionMode == InteractionMode.ERASE)
		{
			m_ePreEraserMode = oldMode; 
		}
				
		if (updateSelection)
		{
			// Reverse lookup from mode to button id, so the mode must be one of the four mapped
			// values.
			updateToolSelection(ID_TO_INTERACTION_MAP.keyAt(ID_TO_INTERACTION_MAP.indexOfValue(mInteractionMode)));
		}
				
		if (oldMode != null)
		{
			// Leaving DRAW or ERASE for TEXT or HAND_WRITING closes the pen or eraser dropdown.
			// While history recording in EDIT it also collects the canvas strokes and saves the
			// history, without flattening the canvas.
			if ((mInteractionMode == InteractionMode.TEXT || mInteractionMode == InteractionMode.HAND_WRITING) &&
				(oldMode == InteractionMode.DRAW || oldMode == InteractionMode.ERASE))
			{
				if (mCurrentDropdownInteraction != null)
					mCurrentDropdownInteraction.dismiss();
				
				if ((mMode == UxNoteActivity.ViewMode.EDIT) && m_bIsRecording)
					finalizeCanvas(false, false, false, false);
			}
		}
		
		if (mInteractionMode == InteractionMode.TEXT)
		{
			// Each branch also posts its button id, so the checked state refreshes once more after
			// this call.
			m_oUpdateToolHandler.sendEmptyMessage(R.id.text);
			hideFloatingMenu();
			setupCanvasView(mCanvasView, false);
			m_oSurface.setVisibility(View.VISIBLE);
			showProgress(false, 0, false);
			mCanvasView.setDrawable(false);
			// The empty press can be skipped by callers that need the core selection kept, as the
			// text-frame release does.
			m_oCanvasViewTouchListener.setObjectSelected(false, a_bSendEmptyPress);
			
			if (mFloatingMenu != null && mFloatingMenu.isShow())
			{
				mFloatingMenu.setBtnSelected(RecognitionMode.NONE);
			}
			// TEXT is the only branch that passes false to setTSPConfig.
			setTSPConfig(false);
		}
		else if (mInteractionMode == InteractionMode.DRAW)
		{
			m_oUpdateToolHandler.sendEmptyMessage(R.id.draw);
			hideFloatingMenu();
			mActivity.showIme(false);
			
			m_oCanvasViewTouchListener.setObjectSelected(false, true);
			mCanvasView.setPenMode();
			mCanvasView.setDrawable(true);
			setupCanvasView(mCanvasView, false);
			showProgress(false, 0, false);
			
			if (mFloatingMenu != null && mFloatingMenu.isShow())
				mFloatingMenu.setBtnSelected(RecognitionMode.NONE);
			
			setTSPConfig(true);
		}
		else if (mInteractionMode == InteractionMode.HAND_WRITING)
		{
			m_oUpdateToolHandler.sendEmptyMessage(R.id.handwriting);
			mActivity.showIme(false);
			mActivity.getCaretTask().updateCaret();
			mCanvasView.setPenMode();
			// Only handwriting attaches the recognition sync listener.
			mCanvasView.setOnRecognitionSyncListener(mRecognitionSyncListener);
			
			mCanvasView.setDrawable(true);
			setupCanvasView(mCanvasView, false);
			showProgress(false, 0, false);
			
			if (mFloatingMenu != null && mFloatingMenu.isShow())
					mFloatingMenu.setEnable(true, mRecognizeButtonState);
			
			// field click 및 touch 처리
			if (mRecognizeButtonState.equals(RecognitionMode.TEXT))
			{
				// In text recognition the caret type decides: types 0 and 2 drop the selection
				// with an empty press, and type 1 releases a held selection without one. Other
				// recognition modes always drop it.
				int nCaretType = mActivity.getObjectHandler().getCaretType();
				switch (nCaretType)
				{
				case 0:
				case 2:
					m_oCanvasViewTouchListener.setObjectSelected(false, true);
					break;
				case 1:
					if (m_oCanvasViewTouchListener.getObjectSelected())
					{
						m_oCanvasViewTouchListener.setObjectSelected(false);
						m_oCanvasViewTouchListener.releaseSelectedObject();
					}
					break;
				}
			}
			else
			{
				m_oCanvasViewTouchListener.setObjectSelected(false, true);
			}
			
			setTSPConfig(true);
		}
		else
		{
			m_oUpdateToolHandler.sendEmptyMessage(R.id.eraser);
			hideFloatingMenu();
			mActivity.showIme(false);
			m_oCanvasViewTouchListener.setObjectSelected(false, true);
			mCanvasView.setEraserMode();
			mCanvasView.setDrawable(true);
			setupCanvasView(mCanvasView, false);
			showProgress(false, 0, false);
			
			if (mFloatingMenu != null && mFloatingMenu.isShow())
				mFloatingMenu.setBtnSelected(RecognitionMode.NONE);
			
			setTSPConfig(true);
		}

		// Orientation at the last mode change; setRecognizeMode compares it with
		// ORIENTATION_LANDSCAPE.
		m_nOrientation = 
				mActivity.getResources().getConfiguration().orientation;
		mActivity.finishActionMode();
		// Clears the guard that onClick set, so the next tool tap is accepted.
		m_bIsModeChanging = false;
		updateStackButton();
		
		if (mOnInteractionModeChangeListener != null)
			mOnInteractionModeChangeListener.onInteractionModeChanged(oldMode, mInteractionMode);
	}
	
	/**
	 * Equation 발생 및 해제 시 SurfaceView 영역 설정
	 * @param a_bVisible - UiNoteToolbar true or false
	 */
	public void updateSurfaceView(boolean a_bVisible)
	{
		// Picks one of four fixed heights: portrait 801 with the equation area shown and 1000
		// without, landscape 337 and 546. The core screen and the surface layout are both set to
		// that height at the current width.
		boolean bLandScape = false;
		int nDisplayHeight = 0;
		Resources oResources = m_oSurface.getResources();
		Configuration oConfig = oResources.getConfiguration();
		
		if(oConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			bLandScape = true;
		
		if(a_bVisible)
		{
			if(bLandScape)
				nDisplayHeight = EQUATION_VISIBLE_HEIGHT_LANDSCAPE;
			else
				nDisplayHeight = EQUATION_VISIBLE_HEIGHT_PORTRAIT;
		}
		else
		{
			if(bLandScape)
				nDisplayHeight = EQUATION_GONE_HEIGHT_LANDSCAPE;
			else
				nDisplayHeight = EQUATION_GONE_HEIGHT_PORTRAIT;
		}

		ICoEngineInterface.getInterface().IChangeScreen(
				bLandScape ? 1 : 0, m_oSurface.getWidth(), nDisplayHeight); // 가로모드, 넓이, 높이
		ICoEngineInterface.getInterface().IReDraw();
		m_oSurface.layout(0, 0, m_oSurface.getWidth(), nDisplayHeight);
	}
	
	/**
	 * Scribe 변경
	 * @param eRecognizeMode - Recognition Mode
	 * @return boolean
	 */
	public boolean changeRecogMode (RecognitionMode eRecognizeMode)
	{
		boolean bResult = false;
		// Text box outlines are hidden when a recognizer other than TEXT is chosen outside TEXT
		// interaction, and shown otherwise; the core redraws either way.
		if(RecognitionMode.TEXT != eRecognizeMode && InteractionMode.TEXT != mInteractionMode)
		{
			m_oCanvasViewTouchListener.setObjectSelected(false, true);
			CoCoreFunctionInterface.getInstance().setHideTextBoxBoundary(true);
			ICoEngineInterface.getInterface().IReDraw();
		}
		else
		{
			CoCoreFunctionInterface.getInstance().setHideTextBoxBoundary(false);
			ICoEngineInterface.getInterface().IReDraw();
		}
	
		// Switching to a different recognizer turns the equation eraser toggle off and returns to
		// pen. Staying in equation keeps eraser mode if the toggle was active.
		if (eRecognizeMode != RecognitionMode.NONE)
		{
			if (mCanvasView.getRecogMode() != eRecognizeMode.getRecognizeMode()
					&& mEraserButton.isActivated())
			{
				mEraserButton.setActivated(false);
				mCanvasView.setPenMode();
			}
			else if (mCanvasView.getRecogMode() == RecognitionMode.EQUATION.getRecognizeMode()
					&& eRecognizeMode.getRecognizeMode() == RecognitionMode.EQUATION.getRecognizeMode()
					&& mEraserButton.isActivated())
			{
				mCanvasView.setEraserMode();
			}
		}
		
		// The rest runs only when the recognition code changes or the target is TEXT, which is
		// always applied again. Asking again for the current SHAPE returns false and changes
		// nothing.
		if(mCanvasView.getRecogMode() != eRecognizeMode.getRecognizeMode() ||
				eRecognizeMode.getRecognizeMode() == RecognitionMode.TEXT.getRecognizeMode())
		{
			// Setting the previous interaction to HAND_WRITING lets handleDrawingData see only the
			// recognition change.
			if (mCanvasView.getRecogMode() != 0 && mInteractionMode == InteractionMode.HAND_WRITING)
				mPrevInteractionMode = mInteractionMode;
			
			mPrevRecognizeMode = mCanvasView.getRecogMode();
			
			if(RecognitionMode.TEXT.getRecognizeMode() == mPrevRecognizeMode && eRecognizeMode.equals(RecognitionMode.TEXT))
             	m_oCanvasViewTouchListener.setObjectSelected(false, true);
			
			// NONE leaves the remembered button state alone, so returning to handwriting restores
			// the last real mode.
			if (!eRecognizeMode.equals(RecognitionMode.NONE))
				mRecognizeButtonState = eRecognizeMode;
			
			setRecognizeMode(eRecognizeMode);

			// Handwriting in any mode except shape shows the matching popup. Otherwise the holder
			// is hidden in a post followed by a surface resize, and the equation, question and
			// text views are hidden.
			if(mInteractionMode == InteractionMode.HAND_WRITING && 
					mRecognizeButtonState.getRecognizeMode() != RecognitionMode.SHAPE.getRecognizeMode())
				updateHandwriteView();
			else
			{
				if(popupHolder.isShown())
				{
					mHandler.post(new Runnable() {
						public void run()
						{
							popupHolder.setVisibility(View.GONE);
							popupHolderFake.setVisibility(View.GONE);
							updateSurfaceView(false);
						}
					});
				}
				
				mEquationView.show(false);
				if(mQuestionView.isShown())
					mQuestionView.show(false);
				mTextView.show(false);
			}
			
			if (mFloatingMenu != null && mFloatingMenu.isShow())
				if (!mFloatingMenu.getCurrentMode().equals(mRecognizeButtonState))
					mFloatingMenu.setBtnSelected(mRecognizeButtonState);
			
			bResult = true;
		}
		
		return bResult;
	}
	/**
	 * Scribe 업데이트
	 */
	private void updateHandwriteView ()
	{
		// Opening equation or question first shows the fake holder. 100 ms later it shows the real
		// holder and the requested view and hides the other two.
		if (!popupHolder.isShown() && 
				(mRecognizeButtonState.equals(RecognitionMode.EQUATION) || 
					mRecognizeButtonState.equals(RecognitionMode.QUESTION)))
		{
			mHandler.post(new Runnable() {
				public void run()
				{
					popupHolderFake.setVisibility(View.VISIBLE);
					mHandler.postDelayed(new Runnable() {
						public void run()
						{
							popupHolder.setVisibility(View.VISIBLE);
								
							if(mRecognizeButtonState.equals(RecognitionMode.EQUATION))
							{
								mEquationView.show(true);
								if(mQuestionView.isShown())
									mQuestionView.show(false);
								if(mTextView.isShown())
									mTextView.show(false);
							}
							else if(mRecognizeButtonState.equals(RecognitionMode.QUESTION))
							{
								mQuestionView.show(true);
								if(mEquationView.isShown())
									mEquationView.show(false);
								if(mTextView.isShown())
									mTextView.show(false);
							}
						}
					}, 100);
				}
			});
		}
		else if (popupHolder.isShown() && mRecognizeButtonState.equals(RecognitionMode.TEXT))
		{
			// Returning to text hides both holders. The surface background is white until that
			// post runs and is cleared there.
			mActivity.getSurfaceView().setBackgroundResource(R.color.color_white);
			mHandler.post(new Runnable() {
				public void run()
				{
					popupHolder.setVisibility(View.GONE);
					popupHolderFake.setVisibility(View.GONE);
					
					if(mEquationView.isShown())
						mEquationView.show(false);
					if(mQuestionView.isShown())
						mQuestionView.show(false);

					mActivity.getSurfaceView().setBackgroundResource(0);
				}
			});
		}
		else if (popupHolder.isShown() && 
					(mRecognizeButtonState.equals(RecognitionMode.EQUATION) ||
						mRecognizeButtonState.equals(RecognitionMode.QUESTION)))
		{
			// With the holder already open, only the visible view is swapped.
			if(mRecognizeButtonState.equals(RecognitionMode.EQUATION))
			{
				mEquationView.show(true);
				if(mQuestionView.isShown())
					mQuestionView.show(false);
				if(mTextView.isShown())
					mTextView.show(false);
			}
			else if(mRecognizeButtonState.equals(RecognitionMode.QUESTION))
			{
				mQuestionView.show(true);
				if(mEquationView.isShown())
					mEquationView.show(false);
				if(mTextView.isShown())
					mTextView.show(false);
			}
		}
		

		// Equation and question set a white surface background for one post; text shows its
		// recognition view.
		switch (mRecognizeButtonState)
		{
			case EQUATION :
				// 수식인식 모드에서 뒷배경 흰색으로 깜빡임 방지
				mActivity.getSurfaceView().setBackgroundResource(R.color.color_white);
				mHandler.post(new Runnable() {
					public void run()
					{
						mActivity.getSurfaceView().setBackgroundResource(0);
					}
				});
				break;
			case TEXT :
				mTextView.show(true);
				break;
			case QUESTION:
				mActivity.getSurfaceView().setBackgroundResource(R.color.color_white);
				mHandler.post(new Runnable() {
					public void run()
					{
						mActivity.getSurfaceView().setBackgroundResource(0);
					}
				});
				break;
			default:
				break;
		}
	}
	
	/**
	 * Set Scribe Mode
	 * @param recognizeMode - Recognition Mode
	 * @return boolean
	 */
	private boolean setRecognizeMode(RecognitionMode recognizeMode)
	{
		int nRecognizeMode = recognizeMode.getRecognizeMode();
		
		// NONE keeps the previous recognizer and icon but still applies its own erase, delay and
		// history settings.
		if (nRecognizeMode != RecognitionMode.NONE.getRecognizeMode())
		{
			// A fresh recognizer is created and initialized on every call.
			// setShapeRecognizeModeInit relies on this to restart shape recognition.
			mRecognizer = RecognizerFactory.getRecognizer(nRecognizeMode);
			mRecognizer.init();
			
			mRecognizer.setResultListener(m_oRecognizerResultListener);

			mHandWritingObjectView.setImageLevel(mRecognizeButtonState.getImageLevel());
		}

		mCanvasView.setEnableEraser(recognizeMode.isEraseModeEnable());
		mCanvasView.setDelayMillis(recognizeMode.getRecogDelayTime());
		mCanvasView.setHistorySize(recognizeMode.getHistorySize());
		
		// TEXT and QUESTION share code 1, so the enum identity separates them: only TEXT updates
		// the caret, and every other mode stops its timer.
		if(nRecognizeMode == RecognitionMode.TEXT.getRecognizeMode() && recognizeMode != RecognitionMode.QUESTION)
		{
			mActivity.getCaretTask().updateCaret();
		}
		else
		{
			mActivity.getCaretTask().setTimerOff();
		}
		
		// m_nOrientation is the value cached by the last setInteractionMode or
		// onOrientationChanged.
		if (Configuration.ORIENTATION_LANDSCAPE == m_nOrientation &&
				(recognizeMode.equals(RecognitionMode.EQUATION) ||
						recognizeMode.equals(RecognitionMode.QUESTION)))
		{
			mActivity.hidePageGallery();
		}
		
		mCanvasView.setRecognitionMode(nRecognizeMode);
		
		return true;
	}

	/**
	 * Dismiss Current Dialog
	 */
	public void dismissCurrentDialog()
	{
		if(mCurrentDropdownInteraction != null)
		{
			mCurrentDropdownInteraction.dismiss();
		}

		if(mCurrentDropdownNormal != null)
		{
			mCurrentDropdownNormal.dismiss();
		}
	}
	
	/**
	 * Set Draw Mode Changed
	 * @param drawMode
	 */
	public void setDrawBrush(Brush drawMode)
	{
		mDrawBrushView.setImageLevel(drawMode.ordinal());
		mBrushMode = drawMode;
	}
	/**
	 * Set Draw Color Changed
	 * @param color
	 */
	public void setDrawColor(int color)
	{
		mDrawColorView.setBackgroundColor(color);
		m_nLastPenColor = color;
	}
	/**
	 * Set Handwriting Object ImageLevel
	 * @param nRecognizeMode
	 */
	public void setHandWritingObject (int nRecognizeMode)
	{
		mHandWritingObjectView.setImageLevel(nRecognizeMode);
	}
	/**
	 * Get Toolbar Layout Height
	 * @return Layout Height
	 */
	public int getHeight()
	{
		return mView.getHeight();
	}
	/**
	 * View Mode Changed Checkbox Tap Confirmed 이벤트를 가공하여 onCheckedChagned로 데이터 전달
	 */
	public void changeModeByTapConfirmed()
	{
		// Replays the checkbox's current state through the same guarded path as a real change.
		onCheckedChanged(mViewModeCheckBox, mViewModeCheckBox.isChecked());
	}
	/**
	 * View Mode Changed (CheckBox Changed Listener)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Ignored before the document has loaded, during setViewMode's own setChecked, and while a
		// change is already pending.
		if (!mActivity.m_bLoadComplete)
			return;
		
		if(mSuppressViewModeCheckChange)
			return;

		if (m_bCanCheckedChanged == true)
			return;

		m_bCanCheckedChanged = true;
		
		// VIEW and VIEW_SKETCH go to EDIT. EDIT goes to VIEW_SKETCH for free and grid note
		// templates and to VIEW otherwise. An unset mode goes to VIEW.
		UxNoteActivity.ViewMode nextMode = UxNoteActivity.ViewMode.VIEW;
		
		if(mMode != null)
		{
			switch(mMode)
			{
			case VIEW:
			case VIEW_SKETCH:
				nextMode = UxNoteActivity.ViewMode.EDIT;
				break;
			case EDIT:
				if(mCoreInterface.getTemplateType() == CoCoreFunctionInterface.TemplateType.FREENOTE
					|| mCoreInterface.getTemplateType() == CoCoreFunctionInterface.TemplateType.GRIDNOTE)
					nextMode = UxNoteActivity.ViewMode.VIEW_SKETCH;
				else
					nextMode = UxNoteActivity.ViewMode.VIEW;
				break;
			}
		}
		
		final UxNoteActivity.ViewMode mode = nextMode;
		
		// A progress dialog covers the 500 ms delay. setViewMode then runs and the lock is
		// released.
		showProgress(true, R.string.string_drawing_progress_messageg_record_ready, false);
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				setViewMode(mode, false);
				m_bCanCheckedChanged = false;
			}
		}, 500);
	}
	
	/**
	 * click event 처리<br>
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			// Voice and insert are ignored while the activity menu is open; otherwise they fall
			// through to the shared handling below.
			case R.id.voice:
			case R.id.insert:
				if (mActivity.isMenuOpened())
					break;
			default:
			{
				switch (v.getId())
				{
					case R.id.text:
					case R.id.draw:
					case R.id.handwriting:
					case R.id.eraser:
						// m_bIsModeChanging blocks repeated tool taps until setInteractionMode or
						// onClickProcess clears it.
						if (!m_bIsModeChanging)
						{
							m_bIsModeChanging = true;
						}
						else
							break;
						
						if (mCurrentDropdownInteraction != null && mCurrentDropdownInteraction.isVisible())
						{
							mCurrentDropdownInteraction.dismiss();
						}
						
						InteractionMode interactionMode = ID_TO_INTERACTION_MAP.get(v.getId());
						
						// Tapping the active tool opens its dropdown through onClickProcess.
						if (mInteractionMode == interactionMode)
						{
							onClickProcess (v, false);
							break;
						}
						else if (mInteractionMode == InteractionMode.HAND_WRITING && 
									mCanvasView.getRecogMode() == 2 &&
									interactionMode == InteractionMode.ERASE)
						{
							// In equation handwriting the eraser button only toggles eraser
							// strokes on the canvas. The mode stays HAND_WRITING and the button is
							// unchecked, so activation is its only indicator.
							mEraserButton.setChecked(false);
							if (!mEraserButton.isActivated())
							{
								mEraserButton.setActivated(true);
								mCanvasView.setEraserMode();
							}
							else
							{
								mEraserButton.setActivated(false);
								mCanvasView.setPenMode();
							}
							m_bIsModeChanging = false;
						}
						else
						{
							// Otherwise the new button is checked at once, and the mode switch
							// itself runs 100 ms later.
							mEraserButton.setActivated(false);
							
							updateToolSelection(ID_TO_INTERACTION_MAP.keyAt(ID_TO_INTERACTION_MAP.indexOfValue(interactionMode)));
							
							final InteractionMode modeForThread = interactionMode;
							mHandler.postDelayed(new Runnable() {
								public void run()
								{
									setInteractionMode(modeForThread, false);
								}
							}, 100);
						}
						break;
						
					case R.id.favorite:
					{
						boolean favorite = mCoreInterface.isFavoritePage();
						mCoreInterface.setFavoritePage(!favorite);
						updateFavoriteState();
						break;
					}
					
					case R.id.voice:
					{
						// A tap while the recorder dropdown is open does nothing. Each open builds
						// a new dropdown that reports stop completion back to setRecorderState.
						if ((m_oVoiceRecorderDropdown != null) && (m_oVoiceRecorderDropdown.isVisible()))
						{
							return;
						}
						
						m_oVoiceRecorderDropdown = new UiVoiceRecorderDropdown(mActivity,R.id.voice,602,136,R.layout.dropdown_record);
						m_oVoiceRecorderDropdown.setOnRecordStopCompleteListener( new UiVoiceRecorderDropdown.OnRecordStopCompleteListener() {
							
							@Override
							public void onRecordStopCompleteListener(int a_nRecoderMode)
							{
								setRecorderState(a_nRecoderMode);
							}
						});
						mCurrentDropdownNormal = m_oVoiceRecorderDropdown;
						m_oVoiceRecorderDropdown.show();
						
						
						break;
					}
					case R.id.undo:
					{
						mActivity.hideObjectConditionPopup();
						
						// Right after a clear-all the core undo restores the page. The voice
						// record file is read before and written back after, so the undo does not
						// change it.
						if (mJustClearedAll)
						{
							String szLastVoiceMemo = mCoreInterface.getVoiceRecordFile();
							mCoreInterface.unDo();
							mCoreInterface.setVoiceRecordFile(szLastVoiceMemo);
						}
						else
						{
							Undo(true);
							updateStackButton();
						}
						break;
					}
					case R.id.redo:
					{
						mActivity.hideObjectConditionPopup();
						Redo();
						updateStackButton();
						break;
					}
					case R.id.insert:
					{
						if ((mInsertDropdown != null) && (mInsertDropdown.isVisible()))
						{
							return;
						}
						
						mInsertDropdown = new UiInsertDropdown(mActivity);
						mInsertDropdown.setListener(this);
						mCurrentDropdownNormal = mInsertDropdown;
						mInsertDropdown.show();
						break;
					}
					
					case R.id.play:
					{
						// Play toggles. The first tap loads the page's history off the main
						// thread, a later tap resumes an existing paused thread, and a tap during
						// playback pauses it.
						if (!m_bDrawingHistoryMode)
						{
							if (m_oStrokeHistoryThread == null && m_oProgressDialog == null)
							{
								// Marks loading for isLodingHistoryDrawingData until
								// playStrokeHistory has run.
								mSuppressHistoryDrawingMode = true;
								showProgress(true, R.string.string_progress_loading, false);

								Thread oLoadDataThread = new Thread(new Runnable() {
									public void run()
									{
										m_oStrokeInfoList = DrawingHistoryDataManager
												.getInstance().loadDrawingDataFile(mCoreInterface.getDrawingHistoryPath(mCoreInterface.getCurrentPageIndex()));
										// Playback starts on the UI thread 200 ms after loading
										// finishes.
										mActivity.getSurfaceView().postDelayed(new Runnable() {
											public void run()
											{
												playStrokeHistory();
												mSuppressHistoryDrawingMode = false;
											}
										}, 200);
									}
								});
								oLoadDataThread.start();
							}
							else
							{
								replayStrokeHistory();
							}
						}
						else
						{
							stopStrokeHistory();
						}
						
						// 사용자에 의한 재생 제어이므로 시스템에 의한 일시정지 상태 해제
				        m_bPauseDrawPlayToSystem = false;
						// A user tap ends any system pause and leaves search mode.
						if (mActivity.isSearchMode())
						{
							mActivity.setSearchMode(false);
						}
					}
				}
				break;
			}
		}
	}
	
	public void updatePlayButton ()
	{
		if (mPlayButton != null)
		{
			mPlayButton.setActivated(m_bDrawingHistoryMode);
			mPlayButton.setEnabled(existRecordingData());
		}
	}
	
	@Override
	public boolean onLongClick(View v)
	{
		showProgress(false, 0, false);
		switch (v.getId())
		{
			case R.id.text:
			case R.id.draw:
			case R.id.handwriting:
			case R.id.eraser:
				if (mCurrentDropdownInteraction != null && mCurrentDropdownInteraction.isVisible())
				{
					mCurrentDropdownInteraction.dismiss();
				}
				break;
		}
		// Long presses reuse the click handler with a_bLongClick set, after hiding the progress
		// dialog and closing an open tool dropdown.
		return onClickProcess(v, true);
	}
	
	public boolean onClickProcess (View v, boolean a_bLongClick)
	{
		int id = v.getId();
		
		InteractionMode interactionMode = ID_TO_INTERACTION_MAP.get(id);
		// Same equation eraser toggle as in onClick. Otherwise a tool button switches mode at once
		// if it differs from the current one.
		if (mInteractionMode == InteractionMode.HAND_WRITING && 
				mCanvasView.getRecogMode() == 2 &&
				interactionMode == InteractionMode.ERASE)
		{
			mEraserButton.setChecked(false);
			if (!mEraserButton.isActivated())
			{
				mEraserButton.setActivated(true);
				mCanvasView.setEraserMode();
			}
			else
			{
				mEraserButton.setActivated(false);
				mCanvasView.setPenMode();
			}
		}
		else if (interactionMode != null)
		{
			if (mInteractionMode != interactionMode)
				setInteractionMode(interactionMode, true);
		}

		switch (id)
		{
			case R.id.text:
			{
				// A visible dropdown is closed only if it is the text settings one, and none opens
				// in its place, so the button works as a toggle.
				if (mCurrentDropdownInteraction != null && mCurrentDropdownInteraction.isVisible())
				{
					if (mCurrentDropdownInteraction instanceof UiTextSettingDropdown)
					{
						UiTextSettingDropdown dropdown = (UiTextSettingDropdown)mCurrentDropdownInteraction;
						dropdown.dismiss();
					}
					break;
				}
				
				UiTextSettingDropdown dropdown = new UiTextSettingDropdown(mActivity);
				// A long press opens the text settings with fixed mode enabled.
				dropdown.setFixedModeEnabled(a_bLongClick);
				mCurrentDropdownInteraction = dropdown;
				mCurrentDropdownInteraction.show();
				break;
			}
			case R.id.draw:
				if (mCurrentDropdownInteraction != null && mCurrentDropdownInteraction.isVisible())
				{
					break;
				}
				
				// A plain click opens the full pen settings; a long press opens only the color
				// picker.
				if (a_bLongClick == false)
				{
					mCurrentDropdownInteraction = new UiPenSetting(mActivity, mCanvasView, this);
				}
				else
				{
					mCurrentDropdownInteraction = new UiPenSetting(mActivity, mCanvasView, this, UiPenSetting.SHOW_ONLY_COLOR_PICKER);
				}
				
				mCurrentDropdownInteraction.show();
				break;
			case R.id.handwriting:
			{
				// A click opens the handwriting dropdown. A long press shows the floating
				// recognition menu with the remembered mode selected.
				if (!a_bLongClick)
				{
					if (mCurrentDropdownInteraction != null && mCurrentDropdownInteraction.isVisible())
					{
						break;
					}
					
					mCurrentDropdownInteraction = new UiHandwritingDropdown(mActivity, mRecognitionSyncListener);
					mCurrentDropdownInteraction.show();
				}
				else
				{
					if(mFloatingMenu == null)
						mFloatingMenu = new HWFloatingMenu(mActivity, R.id.note_main, m_oSurface);

					mFloatingMenu.setBtnSelected(mRecognizeButtonState);
					mFloatingMenu.show(true);
				}
				break;
			}
			case R.id.eraser:
				if (mCurrentDropdownInteraction != null && mCurrentDropdownInteraction.isVisible())
				{
					break;
				}
				// The eraser settings receive the mode that was active before the eraser was
				// chosen.
				mCurrentDropdownInteraction = new UiEraserSetting(mActivity, mCanvasView, m_ePreEraserMode);
				((UiEraserSetting)mCurrentDropdownInteraction).setRefreshDocumentBitmapListener(this);
				mCurrentDropdownInteraction.show();
				break;
			// Undo and redo reach this switch only through long press, and they undo or redo
			// everything. TEXT asks the core. Drawing modes loop on the canvas. Shape handwriting
			// loops through Undo or Redo, so the recognizer stack stays in step.
			case R.id.undo:
				switch (mInteractionMode)
				{
					case TEXT:
						mCoreInterface.undoAll();
						break;
						
					case DRAW:
					case ERASE:
						while (mCanvasView.isUndoable())
						{
							mCanvasView.undo();
						}
						mUndoButton.setPressed(false);
						updateStackButton();
						break;
						
					case HAND_WRITING:
						if (isShapeRecognitionMode())
						{
							while (mCanvasView.isUndoable())
							{
								Undo(false);
							}
						}
						else
						{
							while (mCanvasView.isUndoable())
							{
								mCanvasView.undo();
							}
						}
						updateStackButton();
						break;
						
					default:
						break;
				}
				break;
			case R.id.redo:
				switch (mInteractionMode)
				{
					case TEXT:
						mCoreInterface.redoAll();
						break;
						
					case DRAW:
					case ERASE:
						while (mCanvasView.isRedoable())
						{
							mCanvasView.redo();
						}
						mRedoButton.setPressed(false);
						updateStackButton();
						break;

					case HAND_WRITING:
						if (isShapeRecognitionMode())
						{
							while (mCanvasView.isRedoable())
							{
								Redo();
							}
						}
						else
						{
							while (mCanvasView.isRedoable())
							{
								mCanvasView.redo();
							}
						}
						updateStackButton();
						break;
						
					default:
						break;
				}
				break;
			default:
				break;
		}
		
		// The posted selection refresh is skipped for handwriting, equation recognition, the
		// eraser button and undo or redo.
		if (mInteractionMode != InteractionMode.HAND_WRITING && mCanvasView.getRecogMode() != 2 &&
				(interactionMode != InteractionMode.ERASE) &&
				(id != R.id.redo && id != R.id.undo))
			m_oUpdateToolHandler.sendEmptyMessage(id);
		
		m_bIsModeChanging = false;
		showProgress(false, 0, false);
		return true;
	}

	/**
	 * UiInsertDropdown에서 항목 선택 시 처리<br>
	 * @see com.privenex.uxcontrol.uicontrol.UiInsertDropdown.InsertMenuListener#onItemSelected(int)
	 */
	@Override
	public void onItemSelected(int id)
	{
		switch (id)
		{
			case R.id.camera:
			{
				mActivity.insertCameraImage(false);
				mActivity.getCaretTask().setTimerOff();
				break;
			}

			case R.id.gallery:
			{
				mActivity.insertGalleryImage(false);
				mActivity.getCaretTask().setTimerOff();
				break;
			}
			case R.id.clipboard:
				mActivity.insertClipboard();
				break;

			case R.id.s_memo:
			{
				// The attach intent carries the sender extras. Results return under request code
				// 3845, and a missing handler is only logged.
				Intent oIntent = new Intent("android.intent.action.PENMEMO_ATTACH");
				oIntent.putExtra(EXTRA_SMEMO_SENDAPP, EXTRA_SMEMO_APP_DEFINE);

				try
				{
					mActivity.startActivityForResult(oIntent, 3845);
				}
				catch (ActivityNotFoundException e)
				{
					e.printStackTrace();
				}
				break;
			}

			case R.id.map:
			{
				mActivity.getAddressFromMapView(2);
				break;
			}

			case R.id.clipart:
			{
				Intent oIntent = new Intent(mActivity, UiClipArtDialogFragmentActivity.class);
				// m_bSkipPause is set before the picker activity starts; its result returns under
				// code 3889.
				mActivity.m_bSkipPause = true;
				mActivity.startActivityForResult(oIntent, 3889);
				break;
			}

			case R.id.textbox:
			{
				// The text box is inserted in TEXT mode. 100 ms later the page gallery is hidden
				// and the caret, keyboard and focus are set up.
				if (mInteractionMode != InteractionMode.TEXT)
				{
					setInteractionMode(InteractionMode.TEXT, true);
				}
				mCoreInterface.insertTextbox();
				mActivity.m_oHandler.postDelayed(new Runnable() {
					public void run()
					{
						UiPageGalleryFragment galleryFragment = (UiPageGalleryFragment)mActivity
								.getFragmentManager().findFragmentById(R.id.page_list);
						galleryFragment.hide();

						mActivity.getCaretTask().updateCaret();
						mActivity.showIme(true);
						mActivity.getSurfaceView().requestFocus();
					}
				}, 100);
				break;
			}
			case R.id.shape:
			{
				Intent oIntent = new Intent(mActivity, UiShapeDialogFragmentActivity.class);
				mActivity.m_bSkipPause = true;
				mActivity.startActivityForResult(oIntent, 3880);
				break;
			}
		}
	}

	/**
	 * Update Toolbar Selection
	 * @param id - 선택된 버튼 ID
	 */
	private void updateToolSelection(int id)
	{
		// All four buttons must be bound, which holds after an EDIT layout. Exactly the one
		// matching id is checked.
		if(mTextButton != null && mDrawButton != null
				&& mHandWritingButton != null && mEraserButton != null)
		{
			mTextButton.setChecked(id == R.id.text);
			mDrawButton.setChecked(id == R.id.draw);
			mHandWritingButton.setChecked(id == R.id.handwriting);
			mEraserButton.setChecked(id == R.id.eraser);
		}
	}

	/**
	 * Update Favorite Button State
	 */
	public void updateFavoriteState()
	{
		boolean favoriteChecked = mCoreInterface.isFavoritePage();
		
		if (mOnFavoriteStateChangeListener != null)
			mOnFavoriteStateChangeListener.onFavoriteStateChanged(mCoreInterface.getCurrentPageIndex(), favoriteChecked);
		mFavoriteButton.setActivated(favoriteChecked);
	}
	
	/**
	 * Undo 기능수행<br>
	 */
	public void Undo(boolean a_bCoreUndo)
	{
		if (mInteractionMode == InteractionMode.TEXT)
		{
			// In sketch view with TEXT, undo steps the replay back one stroke. In EDIT the core
			// undoes only when a_bCoreUndo is set. The keyboard is hidden in both cases.
			if (mMode == UxNoteActivity.ViewMode.VIEW_SKETCH)
			{
				if (mCanvasView.isUndoable())
					rewindStrokeHistory();
			}
			else
			{
				if (a_bCoreUndo)
					mCoreInterface.unDo();
			}
			mActivity.showIme(false);
		}
		else if (mInteractionMode == InteractionMode.HAND_WRITING)
		{
			// In shape recognition each canvas undo is paired with a recognizer undo while the
			// recognizer has one. Otherwise it is counted in m_nCanvasUndoCount, so Redo can tell
			// the two kinds apart.
			if (isShapeRecognitionMode())
			{
				if (mCanvasView.isUndoable())
				{
					if (mRecognizer.isUndoable())
					{
						mRecognizer.undo();
						mCanvasView.undo();
					}
					else
					{
						m_nCanvasUndoCount++;
						mCanvasView.undo();
					}
				}
			}
			else if (isEquationRecognitionMode())
			{
				if (mCanvasView.isUndoable())
					mCanvasView.undo();
			}
		}
		else if (mInteractionMode == InteractionMode.DRAW ||
				mInteractionMode == InteractionMode.ERASE)
		{
			if (mCanvasView.isUndoable())
			{
				m_nCanvasUndoCount++;
				mCanvasView.undo();
			}
		}
	}
	
	/**
	 * Redo 기능수행<br>
	 */
	public void Redo()
	{
		if (mInteractionMode == InteractionMode.TEXT)
		{
			if (mMode == UxNoteActivity.ViewMode.VIEW_SKETCH)
			{
				if (mCanvasView.isRedoable())
					ffStrokeHistory();
			}
			else
			{
				mCoreInterface.reDo();
			}
			mActivity.showIme(false);
		}
		else if (mInteractionMode == InteractionMode.HAND_WRITING && isShapeRecognitionMode())
		{
			if (mCanvasView.isRedoable())
			{
				// Canvas-only undos are redone on their own while the recognizer has nothing to
				// redo. With two such undos pending, two redos go to the canvas alone and the
				// count drops from 2 to 0.
				if (!mRecognizer.isRedoable() && m_nCanvasUndoCount > 0)
				{
					m_nCanvasUndoCount--;
					mCanvasView.redo();
				}
				else if (mRecognizer.isRedoable())
				{
					mRecognizer.redo();
					mCanvasView.redo();
				}
			}
		}
		else if (mInteractionMode == InteractionMode.DRAW ||
				mInteractionMode == InteractionMode.ERASE ||
				(mInteractionMode == InteractionMode.HAND_WRITING && isEquationRecognitionMode()))
		{
			if (mCanvasView.isRedoable())
				mCanvasView.redo();
		}
	}

	/**
	 * Undo/Redo Button State 업데이트<br>
	 * Double Touch 중에는 갱신하지 않음
	 */
	public void updateStackButton()
	{
		// Skipped during a two-finger gesture. Recording disables both buttons before any mode is
		// checked.
		if (mUndoButton != null && mRedoButton != null && !m_bDoubleTouched)
		{
			// Recording 중에는 Undo/Redo Button Lock
			if (m_bIsRecording)
			{
				mUndoButton.setEnabled(false);
				mRedoButton.setEnabled(false);
			}
			else if (mInteractionMode == InteractionMode.TEXT)
			{
				// In sketch view the canvas history stack decides, except during playback, when
				// the buttons keep their disabled state.
				if (mMode == UxNoteActivity.ViewMode.VIEW_SKETCH)
				{
					if (!m_bDrawingHistoryMode)
					{
						mUndoButton.setEnabled(mCanvasView.isUndoable());
						mRedoButton.setEnabled(mCanvasView.isRedoable());
					}
				}
				else
				{
					mUndoButton.setEnabled(mActivity.getCoreStatusHelper().canUndo());
					mRedoButton.setEnabled(mActivity.getCoreStatusHelper().canRedo());
				}
			}
			else if (mInteractionMode == InteractionMode.HAND_WRITING && mCanvasView.getRecogMode() == 3)
			{
				mUndoButton.setEnabled(mCanvasView.isUndoable());
				mRedoButton.setEnabled(mCanvasView.isRedoable());
			}
			else if ((mInteractionMode == InteractionMode.DRAW || mInteractionMode == InteractionMode.ERASE) ||
					(mInteractionMode == InteractionMode.HAND_WRITING && mCanvasView.getRecogMode() == 2))
			{
				// Right after a clear-all, undo stays available even with an empty canvas stack,
				// since the core can restore the page.
				if (mJustClearedAll)
					mUndoButton.setEnabled(true);
				else
					mUndoButton.setEnabled(mCanvasView.isUndoable());
				mRedoButton.setEnabled(mCanvasView.isRedoable());
			}
			else if ((mInteractionMode == InteractionMode.HAND_WRITING && mCanvasView.getRecogMode() == 3) ||
					(mInteractionMode == InteractionMode.HAND_WRITING && mCanvasView.getRecogMode() == 1))
			{
				mUndoButton.setEnabled(false);
				mRedoButton.setEnabled(false);
			}
			else if (
					(mInteractionMode == InteractionMode.HAND_WRITING && mCanvasView.getRecogMode() == 2))
			{
				mUndoButton.setEnabled(mCanvasView.isEquationUndoable());
				mRedoButton.setEnabled(mCanvasView.isEquationRedoable());
			}
		}
	}
	
	/**
	 * Button Disable
	 */
	private void disableStackButton()
	{
		mUndoButton.setEnabled(false);
		mRedoButton.setEnabled(false);
	}

	/**
	 * Record Button State Update<br>
	 * (0: 정지/녹음 없음, 1: 녹음, 2: 재생, 3: 정지/녹음 있음)
	 */
    private void updateRecordButton()
    {
    	// Playing takes priority over recording, then an existing memo file; state 0 is used only
    	// when none applies.
    	if (m_oVoiceRecorderHelper.isPlaying())
    	{
    		setRecorderState(2);
    	}
    	else if (m_oVoiceRecorderHelper.isRecording())
    	{
            setRecorderState(1);
        }
    	else if (m_oVoiceRecorderHelper.getVoiceMemoFile() != null)
    	{
    		setRecorderState(3);
    	}
    	else
		{
    		setRecorderState(0);
		}
    }
    
    /**
     * 녹음 기능을 수행할 때마다 실행되는 UI 갱신 
     * @param a_nRecoderMode 호출한 Widget의 녹음 재생 상태
     */
    public void setRecorderState( int a_nRecoderMode)
    {
    	int nDrawableId = 0;
    	
    	// In EDIT the state mostly picks the icon: state 1 flips activation, 2 and 3 read the core
    	// file again, and 3 also calls setStopTask.
    	if (mMode == UxNoteActivity.ViewMode.EDIT)
    	{
	    	switch (a_nRecoderMode) 
	    	{
			case 0:
				nDrawableId = R.drawable.snote_ic_voice_selector;
				break;
			case 1:
				mVoiceButton.setActivated(!mVoiceButton.isActivated());
				nDrawableId = R.drawable.snote_ic_record_selector;
				
				break;
			case 2:
				nDrawableId = R.drawable.snote_option_ic_voice_play_selector;
				checkVoiceDrawable();
				break;
			case 3:
				m_oVoiceRecorderHelper.setStopTask();
				nDrawableId = R.drawable.snote_option_ic_voice_play_selector;
				checkVoiceDrawable();
				break;
			}
    	}
    	else if (mMode == UxNoteActivity.ViewMode.VIEW || mMode == UxNoteActivity.ViewMode.VIEW_SKETCH )
    	{
    		// Outside EDIT a running recording is stopped and its file saved to the core. The
    		// button is enabled only when a memo file exists and always shows the play icon.
    		if(m_oVoiceRecorderHelper.isRecording())
    		{
    			m_oVoiceRecorderHelper.stopRecording(false);
    			String szFilePath = m_oVoiceRecorderHelper.getVoiceMemoFile();
				mCoreInterface.setVoiceRecordFile(szFilePath);
    		}
         	
    		if (m_oVoiceRecorderHelper.getVoiceMemoFile() != null)
	    	{
    			mVoiceButton.setEnabled(true);
    			mVoiceButton.setActivated(true);
	    	}
    		else 
	    	{
    			mVoiceButton.setEnabled(false);
    			mVoiceButton.setActivated(false);
	    	}
    		nDrawableId = R.drawable.snote_option_ic_voice_play_selector;
		}
    	
    	((ImageButton)mVoiceButton).setImageResource(nDrawableId);
	}
	
	/**
	 * Voice Recording 된 파일이 있는지 체크하고, 녹음 Helper 에 설정한다.
	 */
	public void loadVoiceRecordedFile(boolean a_bPageChanged) 
	{
		// On a page change, playback stops, or a recording stops and is saved under
		// m_nLastPageIndex, the page it was made on, before the helper switches to the new page's
		// file.
		if(a_bPageChanged)
		{
			if (m_oVoiceRecorderHelper.isPlaying()) 
			{
				m_oVoiceRecorderHelper.stop();
			}
			else if (m_oVoiceRecorderHelper.isRecording())
			{
				m_oVoiceRecorderHelper.stopRecording(false);
				mCoreInterface.setVoiceRecordFile(m_oVoiceRecorderHelper.getVoiceMemoFile(), m_nLastPageIndex);
			}
		}
		
		if(mCoreInterface.getHasVoiceRecord() == true)
		{
			m_oVoiceRecorderHelper.setVoiceMemoFile(mCoreInterface.getVoiceRecordFile(), a_bPageChanged);
		}
		else
		{
			m_oVoiceRecorderHelper.setVoiceMemoFile(null, a_bPageChanged);
		}
		// Remembers the current page for the next change.
		m_nLastPageIndex = mCoreInterface.getCurrentPageIndex();
	}
	
	/**
	 * Page 변경 발생 시 Toolbar 정보 업데이트
	 */
	public void onPageChanged()
	{
		// Eraser mode is not carried across pages; the previous mode is restored first.
		if (mInteractionMode == InteractionMode.ERASE)
		{
			setInteractionMode(mPrevInteractionMode, true);
		}
		
		// Only a real page change flushes the canvas to the old page, unless the change came from
		// adding a page, which just clears that flag.
		if(m_nLastPageIndex != CoCoreFunctionInterface.getInstance().getCurrentPageIndex())
		{
			
			if (isAddingPage())
				m_bIsAddingPage = false;
			else
				setDrawingImageToDocument(m_nLastPageIndex);
			// The new page's own drawing comes to the canvas, and it becomes the last page.
			onChangePageHandleDrawingData(0, false);
			loadVoiceRecordedFile(true);
		}
		
		updateButtonState();

		if (mCurrentDropdownInteraction != null && mCurrentDropdownInteraction.isVisible())
			mCurrentDropdownInteraction.dismiss();
		if (mCurrentDropdownNormal != null && mCurrentDropdownNormal.isVisible())
			mCurrentDropdownNormal.dismiss();
	}
    
    /**
     * -1 stands for the current page. A valid index is stored plus one, so index 2 with five pages
     * stores 3; an index outside 0 to pageCount−1 leaves the field unchanged.
     */
    public void OnUpdateLastPageIndex(int a_nIndex)
    {
    	int nIndex = a_nIndex;
    	
    	nIndex = (a_nIndex != -1) ? a_nIndex : CoCoreFunctionInterface.getInstance().getCurrentPageIndex();
    
    	if (nIndex >= 0 && nIndex < CoCoreFunctionInterface.getInstance().getPageCount())
		{
			m_nLastPageIndex = nIndex + 1;
		}
    }
	
	/**
	 * Page 삭제 시 Toolbar 정보 업데이트
	 */
	public void onPageDeleted()
	{
		updateButtonState();
	}

	/**
	 * Page 변경 발생 시 Toolbar 정보 업데이트 (PageGallery 전용)
	 */
	public void onPageChangedThroughGallary()
	{
		// With a history thread present the replay is stopped; otherwise the canvas is flattened
		// as for a page change.
		if(m_oStrokeHistoryThread != null)
		{
			forceStop();
		}
		else
		{
			finalizeCanvas(true, false, true, false);
		}
	}

	/**
	 * Button State Update
	 */
	public void updateButtonState()
	{
		updateFavoriteState();
		updateStackButton();
		updatePlayButton();
		if (mPlayButton != null)
			mPlayButton.setEnabled(existRecordingData());
	}
	
	/**
	 * UiNoteToolbar resource Change
	 * @param resourceId - 배경 리소스 ID
	 */
	public void setBackgroundResource(int resourceId)
	{
		mView.setBackgroundResource(resourceId);
	}

	/**
	 * UiPenSetting ColorPicker 변경
	 * @param color - Pen Color
	 * @param isPalette - 사용자 지정 컬러 여부
	 */
	@Override
	public void onChangePenColor(int color, boolean isPalette)
	{
		setDrawColor(color);
		if(isPalette)
			m_nLastCustomPenColor = color;
	}

	/**
	 * UiPenSetting Mode 변경
	 * @param type - Pen Mode
	 */
	@Override
	public void onChangePenType(int type)
	{
		// type must be a Brush ordinal, 0 to 3.
		setDrawBrush(Brush.values()[type]);
	}
	
	/**
	 * Matches the canvas zoom to the core, then overlays the core foreground image without
	 * clearing first.
	 */
	public void setDocumentImageToCanvasViewWithoutClear()
	{
		byte[] oBitmap = null;

		setZoomDataToCanvasView(mCanvasView, false);
		if (mCoreInterface.getForegroundImageBitmap() != null)
		{
			oBitmap = mCoreInterface.getForegroundImageBitmap();
			mCanvasView.setDataWithoutClear(oBitmap);
		}
	}
	
	/**
	 * The zoom is applied and the canvas cleared before the core image loads, so a null image
	 * leaves an empty canvas.
	 */
	public void setDocumentImageToCanvasView()
	{
		byte[] oBitmap = null;

		setZoomDataToCanvasView(mCanvasView, false);
		mCanvasView.clear();

		oBitmap = mCoreInterface.getForegroundImageBitmap();
		if (oBitmap != null)
		{
			mCanvasView.setData(oBitmap);
		}
	}
	
	/**
	 * CanvasView의 이미지를 Core에 설정하고 필요 시 CanvasView Clear
	 */
	public void setDrawingImageToDocument(boolean bClear)
	{
		// Nothing happens before the canvas has initialized or when it has no changes. The undo
		// and redo state goes to the core with the image, and the optional clear runs on the UI
		// thread.
		if (m_bDrawingViewinit && mCanvasView.isCanvasModified())
		{
			m_oZoomInfoView.setVisibility(View.INVISIBLE);
			byte []image = mCanvasView.getData();
			mCoreInterface.setUserModified(mCanvasView.isUndoable(), mCanvasView.isRedoable());
			mCoreInterface.insertForegroundImage(image);
			if (bClear)
			{
				mActivity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						mCanvasView.clear();
					}
				});
			}
		}
	}
	
	/**
	 * Writes the canvas to a given page, used when leaving that page, and clears the canvas at
	 * once.
	 */
	public void setDrawingImageToDocument(int pageIndex)
	{
		if (mCanvasView.isCanvasModified())
		{
			m_oZoomInfoView.setVisibility(View.INVISIBLE);
			byte []image = mCanvasView.getData();
			mCoreInterface.insertForegroundImage(image, pageIndex);
			mCanvasView.clear();
		}
	}
	
	/**
	 * Flattens without clearing and without hiding the zoom overlay; onPreRequestThumbnail uses
	 * it.
	 */
	public void setOnlyDrawingImageToDocumentWithoutClear()
	{
		if (mCanvasView.isCanvasModified())
		{
			byte []image = mCanvasView.getData();
			mCoreInterface.setUserModified(mCanvasView.isUndoable(), mCanvasView.isRedoable());
			mCoreInterface.insertForegroundImage(image);
		}
	}
	
	@Override
	public void onCoreStatusUpdated()
	{
		updatePlayButton();
		updateFavoriteState();
		updateStackButton();
	}

	/**
	 * Recording 강제종료
	 * @param bSave - Recording file Keep
	 * @param bPlayStop - Playing stop
	 */
	public void stopRecordingForce(boolean bSave, boolean bPlayStop)
	{
		// Stops recording unless setSkipStopRecording is in effect. bSave keeps the file in the
		// core; otherwise the temporary file is removed. Playback stops only when bPlayStop is
		// set.
		if(m_oVoiceRecorderHelper.isRecording() && !mSkipStopRecording)
		{
			m_oVoiceRecorderHelper.stopRecording(false);
			if (bSave)
			{
				String szVoicePath = m_oVoiceRecorderHelper.getVoiceMemoFile();
				mCoreInterface.setVoiceRecordFile(szVoicePath);
			}
			else
			{
				m_oVoiceRecorderHelper.removeTempFile();
			}
		}
		if (bPlayStop && m_oVoiceRecorderHelper.isPlaying())
		{
			m_oVoiceRecorderHelper.stop();
		}
	}

	/**
	 * Dismiss Recording Dropdown If Visible
	 */
	public void hideRecordDropdown()
	{
		if(m_oVoiceRecorderDropdown != null && m_oVoiceRecorderDropdown.isVisible())
		{
			m_oVoiceRecorderDropdown.dismiss();
		}
	}
	
	/**
	 * Drawing History Play 중 Orientation 이 변경되었을 경우 화면갱신을 위한 Handle
	 */
	public void onConfigurationChangedActivity(Configuration newConfig) 
	{
		if(m_bDrawingHistoryMode)
		{
			int orientation = newConfig.orientation;
			
			// A switch between landscape and portrait during replay pauses it as a system pause,
			// which onOrientationChanged resumes. Any other configuration change during replay
			// stops it completely.
			if (m_nOrientation != orientation &&
					(orientation == Configuration.ORIENTATION_LANDSCAPE
					|| orientation == Configuration.ORIENTATION_PORTRAIT))
			{
				m_bPauseDrawPlayToSystem = true;
				stopStrokeHistory();
			}
			else
			{
				forceStop();
			}
		}
	}

	/**
	 * Orientation 변경 시 CanvasView Padding 및 Zoom 데이터 재적용
	 */
	public void onOrientationChanged(final boolean a_bHorizontal, final int a_nWidth, final int a_nHeight)
	{
		if (mEquationView.isShown())
		{
			EquationRecognizerController.getInstance().refreshResult();
		}
		
		if (mMode == UxNoteActivity.ViewMode.EDIT && mInteractionMode == InteractionMode.TEXT)
		{
			if (mCurrentDropdownInteraction instanceof UiTextSettingDropdown)
			{
				UiTextSettingDropdown oDropdown = (UiTextSettingDropdown)mCurrentDropdownInteraction;
				if (oDropdown.isVisible())
				{
					oDropdown.requestFontPreview();
				}
			}
		}
			
		EV.SNOTE_SET_ZOOM_EVENT oZoomData 	= mCoreInterface.ISNoteGetZoomData();
		final int nXPos 				= oZoomData.nXOrgPos;
		final int nYPos 				= oZoomData.nYOrgPos;
		
		final int orientation 			= mActivity.getResources().getConfiguration().orientation;
		
		// When the orientation differs from the cached one, the canvas padding is recomputed from
		// the core origin. Landscape uses 0.625 of the right and bottom values, so right 400 gives
		// 250. The core zoom then resets to fit width at the old origin.
		if (m_nOrientation != orientation)
		{
			Rect oRect = new Rect();
			mCoreInterface.getOrigin(oRect);
			
			if(orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				mCanvasView.setPadding((int)(oRect.right * 0.625), (int)(oRect.bottom * 0.625), (int)(oRect.right * 0.625), (int)(oRect.bottom * 0.625));
			}
			else if(orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				mCanvasView.setPadding(oRect.left, oRect.top, oRect.left, oRect.top);
			}
			
			CoLog.e(LOG_CAT, "ISNoteSetZoomPos");
			mCoreInterface.ISNoteSetZoomPos(mCoreInterface
					.getFitToWidthRatio(), nXPos, nYPos);
		}
		
		// Outside VIEW the canvas takes the core zoom again, and a replay paused by the system
		// resumes.
		if(mMode != UxNoteActivity.ViewMode.VIEW)
		{
			setZoomDataToCanvasView(mCanvasView, true);
			if(m_bPauseDrawPlayToSystem)
			{
				replayStrokeHistory();
			}
		}
		m_nOrientation = orientation;
	}
	
	public void onOrientationChangedByUXNoteActivity()
	{
		mEquationView.onOrientationChanged();
	}
	
	/**
	 * value 를 min ~ max 범위로 제한한다.
	 */
	protected float minMax(float val, float min, float max) { return val < min ? min : (val > max ? max : val); }
	@Override
	public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth, int a_nHeight)
	{
		onOrientationChanged(a_bHorizontal, a_nWidth, a_nHeight);
		if (mFloatingMenu != null && mFloatingMenu.isShow())
			mFloatingMenu.onOrientationChanged(a_nWidth, a_nHeight);
	}
	
	private void setupCanvasView (final CanvasView oView, final boolean bDirectPlay)
	{
		final Rect oRect = new Rect();
		mCoreInterface.getOrigin(oRect);
		// The first call must wait for the canvas init callback; later calls configure at once.
		if (!m_bDrawingViewinit)
		{
			oView.setVisibility(View.VISIBLE);
			oView.setInitializeFinishListener(new CanvasView.InitializeFinishListener()
			{
				@Override
				public void onFinish ()
				{
					// Capture Image와 CanvasView 해상도 맞추기
					oView.setCanvasSize(CANVASVIEW_DEFAULT_WIDTH, CANVASVIEW_DEFAULT_HEIGHT);
					// Normal setup selects the recognizer for the current mode and reconciles
					// drawing data. Direct play skips that and starts the history thread at the
					// end.
					if (!bDirectPlay)
					{
						if (mInteractionMode == InteractionMode.HAND_WRITING)
						{
							changeRecogMode(mRecognizeButtonState);
						}
						else
						{
							changeRecogMode(RecognitionMode.NONE);
						}
						handleDrawingData();
					}
					oView.setMaxZoom(4.0f);
					if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
							|| mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_SQUARE)
					{
						oView.setPadding(oRect.left, oRect.top, oRect.left, oRect.top);
					}
					else
					{
						oView.setPadding((int)(oRect.right * 0.625), (int)(oRect.bottom * 0.625), (int)(oRect.right * 0.625), (int)(oRect.bottom * 0.625));
					}
					
					setZoomDataToCanvasView(oView, false);
					oView.setOnCanvasMatrixChangeListener(m_oMatrixChangeListener);
					oView.setOnTapListener(m_oTapListener);
					oView.setOnTouchListener(m_oCanvasViewTouchListener);
					oView.setPenOnlyMode(m_bPenOnly);
					oView.setSingleTapEnable(false);
					// From here on later calls take the fast path, and
					// setDrawingImageToDocument(boolean) may flatten the canvas.
					m_bDrawingViewinit = true;
					
					if(bDirectPlay)
					{
						startHistoryDrawing();
					}
				}
			});
		}
		else
		{
			if (!bDirectPlay)
			{
				if (mInteractionMode == InteractionMode.HAND_WRITING)
				{
					changeRecogMode(mRecognizeButtonState);
				}
				else
				{
					changeRecogMode(RecognitionMode.NONE);
				}
				handleDrawingData();
			}
			else
				setZoomDataToCanvasView(oView, false);
				
			oView.setOnCanvasMatrixChangeListener(m_oMatrixChangeListener);
			oView.setOnTapListener(m_oTapListener);
			oView.setOnTouchListener(m_oCanvasViewTouchListener);
			
			if(bDirectPlay)
			{
				startHistoryDrawing();
			}
		}
	}

	/**
     * Core 의 Zoom+Origin 정보를 해당 CanvasView에 적용한다. 
     * @param a_oView Zoom+Origin 데이터를 적용할 CanvasView
     * @param a_bIgnoreEdge 
     */
	public void setZoomDataToCanvasView(CanvasView a_oView, boolean a_bIgnoreEdge)
	{
		// The core zoom is clamped between fit-to-width and the maximum. With fit 160, max 640 and
		// core 100, the canvas zooms to 1.6 and m_fZoomRatio becomes 160.
		EV.SNOTE_SET_ZOOM_EVENT oZoomData = mCoreInterface.ISNoteGetZoomData();
		float fZoomRatio = oZoomData.nZoom;
		
		fZoomRatio = minMax(fZoomRatio, mCoreInterface.getFitToWidthRatio(), mCoreInterface.getMaxZoomRatio());
		m_fZoomRatio = fZoomRatio;
		
		// The canvas minimum zoom is fit-to-width as a factor, so the canvas cannot be zoomed out
		// past what the core allows.
		a_oView.setMinZoom(mCoreInterface.getFitToWidthRatio() / 100.0f);
		a_oView.zoomTo(fZoomRatio / 100.0f);
		a_oView.panTo(oZoomData.nXOrgPos, oZoomData.nYOrgPos, a_bIgnoreEdge);
	}

	public void onDestroy()
	{
		// Saved as an ordinal, which the constructor reads back through values().
		SharedPreferences.Editor editor = m_oPreferences.edit();
		editor.putInt("recognize_mode", mRecognizeButtonState.ordinal());
		editor.commit();
		if (mRecognizer != null)
		{
			mEquationView.onDestroy();
		}
	}
	
	/**
	 * Update Bitmap From Core, Editor data
	 */
	private void getDocumentBitmap()
	{
		// Recycles the held bitmap. The core then renders into a temporary 760x1000 RGB_565 bitmap
		// that is recycled right after.
		if (m_oDrawingBitmap != null && !m_oDrawingBitmap.isRecycled())
		{
			m_oDrawingBitmap.recycle();
			m_oDrawingBitmap = null;
		}
		
		Bitmap oBitmap = Bitmap.createBitmap(760, 1000, Bitmap.Config.RGB_565);
		mCoreInterface.getDocumentBitmap(oBitmap);
		oBitmap.recycle();
	}

	
	public void onPagePositionChanged(EV.SCROLLINFO_EDITOR a_oScreenInfo)
	{
		// Outside VIEW and not during a two-finger gesture, the canvas follows the core only when
		// the origin has moved since the cached zoom data.
		if(mMode != UxNoteActivity.ViewMode.VIEW && !m_bDoubleTouched){
			EV.SNOTE_SET_ZOOM_EVENT oZoomData = mCoreInterface.ISNoteGetZoomData();
			
			if (m_oZoomData == null || m_oZoomData != null && (m_oZoomData.nXOrgPos != oZoomData.nXOrgPos || m_oZoomData.nYOrgPos != oZoomData.nYOrgPos))
			{
				m_oZoomData = oZoomData;
				setZoomDataToCanvasView(mCanvasView, true);
			}
	    }
	}
	
	/**
	 * Zoom Info(Ratio)
	 */
    private void onDrawZoomInfo() 
    {
    	// The overlay sits 70 pixels below the toolbar in portrait text handwriting and 2 pixels
    	// below it otherwise.
    	if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
    			getInteractionMode() == InteractionMode.HAND_WRITING &&
    			getRecognitionMode() == RecognitionMode.TEXT)
    		m_oZoomInfoView.setY(mView.getHeight() + 70);
    	else
    		m_oZoomInfoView.setY(mView.getHeight() + 2);

    	// The first call only makes the overlay visible. Later calls in the same gesture render
    	// the percent into a new bitmap.
    	if (m_oZoomInfoView.getVisibility() != View.VISIBLE)
    	{
    		m_oZoomInfoView.setVisibility(View.VISIBLE);
    	}
    	else
    	{
	        Canvas oCanvas = new Canvas();
	        Bitmap oBitmap = Bitmap.createBitmap(m_oZoomInfoView.getWidth(), 
	        		m_oZoomInfoView.getHeight(), Bitmap.Config.ARGB_8888);
	        
	        Paint oPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	        oPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	        oPaint.setColor(Color.WHITE);
	        oPaint.setTextSize(20f);
	        oPaint.setTextAlign(Paint.Align.CENTER);
	        Paint.FontMetrics fm = oPaint.getFontMetrics();
	        oCanvas.setBitmap(oBitmap);
	        float x = m_oZoomInfoView.getWidth() / 2;
	        // Centers the text vertically using the font ascent and descent.
	        float y = m_oZoomInfoView.getHeight() / 2 - (fm.ascent + fm.descent) / 2;
	        // The percent shown is m_fZoomRatio divided by 1.6: 160 shows 100% and 320 shows 200%.
	        oCanvas.drawText(Integer.toString((int)(m_fZoomRatio / 1.6f))+"%", x, y, oPaint);
	        m_oZoomInfoView.setImageBitmap(oBitmap);
	        m_oZoomInfoView.invalidate();
    	}
    }
    
    /**
     * Current Interaction Mode 질의
     * @return boolean
     */
    public boolean isTextEditMode()
    {
    	return mMode == UxNoteActivity.ViewMode.EDIT && mInteractionMode == InteractionMode.TEXT;
    }
	
	/**
	 * Dispatch Touch Event to Drawing Controller
	 * @param e - MotionEvent
	 * @return boolean
	 */
	public boolean dispatchEvent(MotionEvent e)
	{
		// Events from outside run through the same touch listener, and the return value is always
		// false.
		m_oCanvasViewTouchListener.onTouch(mCanvasView, e);
		return false;
	}
	
	/**
	 * Pointer Count Value
	 */
	public int getPointerCount()
	{
		// One less than the last counted pointers: two fingers give 1 and one finger gives 0.
		return m_nPointCount - 1;
	}
	
	/**
	 * ZoomInfoView Hide
	 */
	public void hideZoomInfoView()
	{
		if(m_oZoomInfoView.getVisibility() == View.VISIBLE)
		{
			m_oZoomInfoView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * check selected object type
	 * @param x - touched position (x)
	 * @param y - touched position (y)
	 * @return 선택된 객체가 없으면 true
	 */
	private boolean checkObjectSelected (int x, int y)
	{
		boolean bRet = false;
		
		EV.SNOTE_OBJECT_TYPE_ID oObject;
		int nObjectType = mCoreInterface.getObjectTypeOfPt(x, y);
		// Type 5 selects the object. If its id differs from getObjectFrameId, it is clicked in the
		// core and the selected type is checked: 2 or 3 shows the template options, 21 leaves the
		// popup alone, and others hide it.
		if (nObjectType == 5)
		{
			m_oCanvasViewTouchListener.setObjectSelected(true);
			oObject = m_oCanvasViewTouchListener.getObjectObject();
			oObject.clear();
			mCoreInterface.getObjectTypeOfPtExt(x, y, oObject);
			int nObjId = mCoreInterface.getObjectFrameId();
    
			if (oObject.ObjID != nObjId)
			{
				mCoreInterface.sendClickEvent(x, y);
				int nObjectTypeSelected = mCoreInterface.IGetSNoteObjType();
				
				if (nObjectTypeSelected == 2
						|| nObjectTypeSelected == 3)
				{
					mActivity.onTemplateObjSelect();
				}
				else if(nObjectTypeSelected != 21)
				{
					mActivity.hideObjectConditionPopup();
				}

			}
		}
		else if (nObjectType == 7)
		{
			// Type 7 is selected, and clicked only when it is a different frame.
			m_oCanvasViewTouchListener.setObjectSelected(true);
    		oObject = m_oCanvasViewTouchListener.getObjectObject();
    		oObject.clear();
    		mCoreInterface.getObjectTypeOfPtExt(x, y, oObject);
    		int nObjId = mCoreInterface.getObjectFrameId();
    
    		if (oObject.ObjID != nObjId)
    		{
    			mCoreInterface.sendClickEvent(x, y);
    		}
		}
		else
		{
			// Anything else resets the touch state and reports that nothing was selected.
			m_oCanvasViewTouchListener.initTouchData();
    		bRet = true;
		}
		
		return bRet;
	}
	
	/**
	 * Update Toolbar UI State
	 */
    @Override
    public void onRefreshDocumentBitmap()
    {
        updateStackButton();
    }
    
    /**
     * Clear DrawingHistory Data<br>
     */
    public void clearDrawingData()
    {
    	DrawingHistoryDataManager.getInstance().clearCacheData();
    }
    
    /**
     * Drawing History 기록을 통해 View 업데이트 처리<br>
     * @return boolean 기록 유/무
     */
    private boolean playStrokeHistory()
	{
		boolean bStatus = true;
		
		if ((m_oStrokeInfoList == null) || (m_oStrokeInfoList.size() < 1))
		{
			showProgress(false, 0, false);
			bStatus = false;
		}
		else
		{
			// Keeps the screen on, hides the core foreground and disables undo and redo. The
			// canvas is then cleared and set up for direct play, which starts the thread.
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			m_bDrawingHistoryMode = true;
			mCoreInterface.ShowDocumentForegroundImage(false);
			disableStackButton();
			mCanvasView.setVisibility(View.VISIBLE);
			mCanvasView.setPenMode();
			mCanvasView.clear();
			setupCanvasView(mCanvasView, true);
			updatePlayButton();
		}
		
		return bStatus;
	}
    
    /**
     * Drawing History 기록 중단<br>
     * @return boolean 중단 처리 유/무
     */
    public boolean stopStrokeHistory()
    {
		boolean bStatus = false;
		
		// The thread is paused, not dropped, so replayStrokeHistory can restart it; only forceStop
		// ends it for good.
		if (m_oStrokeHistoryThread != null)
		{
			m_oStrokeHistoryThread.stopDrawing();
			m_bDrawingHistoryMode = false;
			updateStackButton();
			bStatus = true;
		}
		
		return bStatus;
	}
    
    /**
     * Drawing History 기록이 중단된 상태에서 연속 처리 실행<br>
     * @return boolean 연속 처리 성공 유/무
     */
	private boolean replayStrokeHistory()
	{
		boolean bStatus = true;
		
		if (m_oStrokeHistoryThread == null)
		{
			bStatus = false;
		}
		else
		{
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			m_bDrawingHistoryMode = true;
			disableStackButton();
			m_oStrokeHistoryThread.restartDrawing();
			updatePlayButton();
		}
		
		return bStatus;
	}
	
	/**
	 * Drawing History 기록이 중단된 상태에서 Drawing 최소 단위(1 Stroke Line) 뒤로 이동 Drawing<br>
	 * @return boolean 역재생 처리 유/무
	 */
	private boolean rewindStrokeHistory()
	{
		boolean bStatus = true;
		
		if (m_oStrokeHistoryThread == null)
		{
			bStatus = false;
		}
		else
		{
			// Stroke 진행 중(Pen Move, Pen Down)이면 진행 중인 Stroke 정리
			if(m_nStrokeSequence == 3
				|| m_nStrokeSequence == 2)
				m_oStrokeHistoryThread.truncateStroke();
			
			// Posted to the history handler, so it runs after any stroke messages already queued
			// there.
			m_oHistoryDrawingHandler.post(new Runnable() {
				public void run()
				{
					if (mCanvasView.isUndoable())
					{
						mCanvasView.undo();
						m_oStrokeHistoryThread.rewind();
						updateStackButton();
					}
				}
			});
		}
			
		return bStatus;
	}
	
	/**
	 * Drawing History 기록이 중단된 상태에서 Drawing 최소 단위(1 Stroke Line) 앞으로 이동 Drawing<br>
	 * @return boolean 정재생 처리 유/무
	 */
	private boolean ffStrokeHistory()
	{
		boolean bStatus;
		
		if (m_oStrokeHistoryThread == null)
		{
			bStatus = false;
		}
		else
		{
			// Redoes one canvas stroke and advances the thread. The return value is whatever
			// fastForward reports.
			mCanvasView.redo();
			bStatus = m_oStrokeHistoryThread.fastForward();
			updateStackButton();
		}
			
		return bStatus;
	}
	
	/**
	 * Drawing History 기록 처리를 시작<br>
	 */
	private void startHistoryDrawing()
	{
		showProgress(false, 0, false);
		m_oStrokeHistoryThread = new StrokeHistoryThread.Builder(mActivity).
							strokeInfoData(m_oStrokeInfoList).
							setDrawingHandler(m_oHistoryDrawingHandler).
							setNotifyStatusListener(this).
							setDrawingInterval(StrokeHistoryThread.STROKE_PLAY_MIN_INTERVAL).
							build();
		m_oStrokeHistoryThread.start();
	}
	
	/**
	 * Drawing History 기록 시작 처리 <br>
	 * @return boolean 기록 시작
	 */
	public boolean recordingStart()
	{
		boolean bStatus = false;
		if (!m_bIsRecording)
		{
			// Set at once, so a second call returns false while preparation runs.
			m_bIsRecording = true;
			
			showProgress(true, R.string.string_drawing_progress_messageg_record_ready, false);
			
			// Created on the calling thread, which receives the ready step 500 ms after loading.
			final Handler oHandler = new Handler();
			
			Thread oPrepareRecordingThread = new Thread(new Runnable()
			{
				public void run()
				{
					// The page's existing history is loaded so that finalizeCanvas appends new
					// strokes to it. The canvas stroke list is emptied, so only strokes drawn from
					// now on are counted.
					m_oStrokeInfoList = DrawingHistoryDataManager.getInstance()
							.loadDrawingDataFile(mCoreInterface.getDrawingHistoryPath(mCoreInterface.getCurrentPageIndex()));

					mCanvasView.getStrokeInfos().clear();
					
					oHandler.postDelayed(new Runnable()
					{
						public void run()
						{
							showProgress(false, 0, false);
							updateStackButton();
							mActivity.invalidateOptionsMenu();
							mActivity.startRecordingProgress();
						}
					}, 500);
				}
			});
			oPrepareRecordingThread.start();
			bStatus = true;
		}
		return bStatus;
	}
	
	/**
	 * Drawing History 기록 취소 처리<br>
	 */
	public void recordingCancel()
	{
		if (m_bIsRecording)
		{
			mCanvasView.getStrokeInfos().clear();
			mActivity.stopRecordingProgress();
			mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					m_bIsRecording = false;
					showProgress(false, 0, false);
					mActivity.invalidateOptionsMenu();
					updateStackButton();
				}
			});
		}
	}
	
	/**
	 * Drawing History 재생 강제 중단<br>
	 */
	public void forceStop()
	{
		if (m_oStrokeHistoryThread != null)
		{
			m_bPauseDrawPlayToSystem = false;
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// The thread is interrupted and dropped, so isPlaying becomes false and a later play
			// tap loads the data again.
			m_oStrokeHistoryThread.interrupt();
			m_oStrokeHistoryThread = null;
			
			mCanvasView.addTouchEvent(3, 0, 0, 0, 0, 0, 0, 0);

			// Restores the pen values that onStatus saved when playback started.
			PenSettingInfo oInfo = mCanvasView.getPenSettingInfo();
			oInfo.setPenType(m_nBackupPenType);
			oInfo.setPenColor(m_nBackupPenColor);
			oInfo.setPenAlpha(m_nBackupPenAlpha);
			oInfo.setPenWidth(m_nBackupPenWidth);
			
			mCanvasView.clear();
			mCanvasView.setVisibility(View.GONE);
			m_bDrawingHistoryMode = false;
			mCoreInterface.ShowDocumentForegroundImage(true);
			updateStackButton();
			updatePlayButton();
		}
	}
	
	/**
	 * Page 변경 시 데이터 초기화 및 기록들 중지<br>
	 * @return boolean 기록 저장 유/무
	 */
	public boolean finalizeCanvas (final boolean a_bIsModeChange, boolean a_bSaveThenClose, boolean a_bPageChange, boolean a_bSyncSave)
	{
		boolean bRet = false;
		
		mActivity.stopRecordingProgress();
		// Handwriting recognizers are cleared on save-and-close or on a page change.
		if (mInteractionMode == InteractionMode.HAND_WRITING)
		{
			if (a_bSaveThenClose || a_bPageChange)
				onClearRecognizer();
		}
		
		mActivity.runOnUiThread(new Runnable() {
			public void run ()
			{
				updateStackButton();
			}
		});
		
		// While recording, the canvas strokes are appended to the loaded history, or become it
		// when none was loaded.
		if (m_bIsRecording)
		{
			LinkedList<StrokeInfo> oStrokeInfoList = mCanvasView.getStrokeInfos();
			if (m_oStrokeInfoList == null)
				m_oStrokeInfoList = oStrokeInfoList;
			else
				m_oStrokeInfoList.addAll(oStrokeInfoList);
		}
		
		if (a_bIsModeChange)
		{
			// A mode change first strips pending equation and text recognition strokes, then
			// flattens the canvas without clearing it and clears the recognizer. On save or page
			// change the canvas is cleared and the core foreground shown again on the UI thread.
			if (mCanvasView.getRecogMode() == RecognitionMode.EQUATION.getRecognizeMode())
			{
				mCanvasView.removeEquationInfo();
				mEquationView.clearView();
				EquationRecognizerController.getInstance().clearData();
			}
			
			if (mCanvasView.getRecogMode() == RecognitionMode.TEXT.getRecognizeMode())
				mCanvasView.removeTextStrokeInfo();
			
			setDrawingImageToDocument(false);
			onClearRecognizer();
			
			if (a_bSaveThenClose || a_bPageChange)
			{
				mActivity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						mCanvasView.clear();
						mCoreInterface.ShowDocumentForegroundImage(true);
					}
				});
			}
		}
		
		// Saving the history is the only case that returns true.
		if (m_bIsRecording)
		{
			try
			{
				saveDrawingHistory(a_bSyncSave, mCoreInterface.getCurrentPageIndex());
			}
			catch (ActivityNotFoundException e)
			{
				e.printStackTrace();
			}
			bRet = true;
		}
		
		return bRet;
	}
	
	/**
	 * Drawing History 데이터 저장 처리<br>
	 * @param a_bSync
	 * @param pageIndex Drawing Data 저장시 현재 페이지 정보
	 */
	public void saveDrawingHistory(boolean a_bSync, final int pageIndex) 
	{
		// History for page 3 is saved to DRAWING_HISTORY_PATH plus "_3", and the path is
		// registered in the core only on success. The synchronous path saves only while recording;
		// the asynchronous one saves on a new thread. Both clear the recording flag and refresh
		// the UI on the UI thread.
		if (a_bSync)
		{
			if (isRecording())
			{
				String savePath = FmFileDefine.DRAWING_HISTORY_PATH + "_" + pageIndex;
				if(DrawingHistoryDataManager.getInstance().saveDrawingDataFile(m_oStrokeInfoList,
							pageIndex, savePath))
				{
					mCoreInterface.setDrawingHistoryPath(savePath, pageIndex);
				}
				
				mActivity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						m_bIsRecording = false;
						updateStackButton();
						
						if (mPlayButton != null)
							mPlayButton.setEnabled(existRecordingData());
							
						showProgress(false, 0, false);
						mActivity.invalidateOptionsMenu();
					}
				});
				
			}
		}
		else
		{
			// 저장은 별도의 Thread 에서 처리
			Thread oStopRecordingThread = new Thread(new Runnable() 
			{
				public void run() 
				{
					String savePath = FmFileDefine.DRAWING_HISTORY_PATH + "_" + pageIndex;
					if(DrawingHistoryDataManager.getInstance().saveDrawingDataFile(m_oStrokeInfoList,
								pageIndex, savePath))
					{
						mCoreInterface.setDrawingHistoryPath(savePath, pageIndex);
					}
					mActivity.runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							m_bIsRecording = false;
							updateStackButton();
							
							if (mPlayButton != null)
								mPlayButton.setEnabled(existRecordingData());
							
							showProgress(false, 0, false);
							mActivity.invalidateOptionsMenu();
						}
					});
				}
			});
			oStopRecordingThread.start();
		}
	}
 
	/**
	 * Drawing History 기록 상태 질의
	 * @return boolean 기록 유/무
	 */
	public boolean isRecording()
	{
		return m_bIsRecording;
	}
	
	/**
	 * Drawing History 재생 상태 질의
	 * @return boolean 재생 유/무
	 */
	public boolean isPlaying ()
	{
		// Stays true while the replay is paused.
		return m_oStrokeHistoryThread != null;
	}
	
	/**
	 * Drawing History 데이터 유/무 질의
	 * @return boolean 데이터 유/무
	 */
	public boolean existRecordingData()
	{
		boolean bStatus = false;
		if(mCoreInterface.getDrawingHistoryPath(mCoreInterface.getCurrentPageIndex()) != null)
		{
			File oFile = new File(mCoreInterface.getDrawingHistoryPath(mCoreInterface.getCurrentPageIndex()));
			if (oFile.exists()) 
			{
				bStatus = true;
			}
		}
		
		return bStatus;
	}

	/**
	 * Drawing History Play 상태 Listener<br>
	 * (1: 준비, 2: 시작, 3: 재시작, 4: 끝, 5: 중단)
	 * @see com.privenex.uxcontrol.uicontrol.drawing.StrokeHistoryThread.OnNotifyDrawingHistoryStatusListener#onStatus(int)
	 */
	@Override
	public void onStatus(int statusCode)
	{
		switch (statusCode)
		{
			case 1:
			m_oMessageHandler.post(new Runnable()
			{
				public void run()
				{
					showToast(R.string.ready_to_playing);
				}
			});
			break;
			// Start backs up the pen settings that end and forceStop restore.
			case 2:
			m_oMessageHandler.post(new Runnable()
			{
				public void run()
				{
					showToast(R.string.now_playing);
					
					PenSettingInfo oInfo = mCanvasView.getPenSettingInfo();
					m_nBackupPenType = oInfo.getPenType();
					m_nBackupPenColor = oInfo.getPenColor();
					m_nBackupPenAlpha = oInfo.getPenAlpha();
					m_nBackupPenWidth = oInfo.getPenWidth();
				}
			});
			break;
			// No toast when the restart is a resume after a system pause.
			case 3:
			m_oMessageHandler.post(new Runnable()
			{
				public void run()
				{
					if(!m_bPauseDrawPlayToSystem)
					{
						showToast(R.string.now_playing);
					}
				}
			});
			break;
			// End restores the normal view: screen-on cleared, core foreground shown, pen
			// restored, canvas hidden and the thread dropped.
			case 4:
			m_oMessageHandler.post(new Runnable()
			{
				public void run()
				{
					mActivity.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					mCoreInterface.ShowDocumentForegroundImage(true);
		
					PenSettingInfo oInfo = mCanvasView.getPenSettingInfo();
					oInfo.setPenType(m_nBackupPenType);
					oInfo.setPenColor(m_nBackupPenColor);
					oInfo.setPenAlpha(m_nBackupPenAlpha);
					oInfo.setPenWidth(m_nBackupPenWidth);

					mCanvasView.clear();
					mCanvasView.setVisibility(View.GONE);

					updateStackButton();
					
					m_bDrawingHistoryMode = false;
					m_oStrokeHistoryThread = null;
					updatePlayButton();
		
					showToast(R.string.end_of_playing);
					mActivity.invalidateOptionsMenu();

					m_bPauseDrawPlayToSystem = false;
				}
			});
			break;
			case 5:
				m_oMessageHandler.post(new Runnable()
				{
					public void run()
					{
						if(!m_bPauseDrawPlayToSystem)
						{
							mActivity.getWindow().clearFlags(
									WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
							updatePlayButton();
							showToast(R.string.stop_playing);
						}
					}
				});
				break;
		}
	}

	/**
	 * Toast 표시해 주기 위한 루틴<br>
	 * @param a_nResourceID 표시할 문자열 ID
	 */
	public void showToast( int a_nResourceID ) 
	{
		
		// One Toast is reused; a visible one is cancelled before its text changes.
		if(m_oToast == null)
		{
			m_oToast = Toast.makeText(mActivity, a_nResourceID, Toast.LENGTH_SHORT);
		}
		else
		{
			if(m_oToast.getView() != null && m_oToast.getView().isShown())
			{
				m_oToast.cancel();
			}
			m_oToast.setText(mActivity.getString(a_nResourceID));
		}
		
		m_oToast.show();
	}
	
	/**
	 * Progress Dialog 표시/해제<br>
	 * @param a_bShow 표시 여부
	 * @param a_nMessageId 표시할 문자열 ID
	 * @param a_bNoDim 배경 Dim 해제 여부
	 */
	public void showProgress(boolean a_bShow, int a_nMessageId, boolean a_bNoDim)
	{
		
		// Only one dialog exists at a time. a_bNoDim applies only when it is created, and a later
		// show just updates the message. Hiding drops it, so the next show builds a new one.
		if (a_bShow)
		{
			if (m_oProgressDialog == null)
			{
				m_oProgressDialog = new ProgressDialog(mActivity);
				if (a_bNoDim)
				{
					m_oProgressDialog.getWindow().getAttributes();
					m_oProgressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				}
			}
			
			m_oProgressDialog.setCanceledOnTouchOutside(false);
			m_oProgressDialog.setIndeterminate(true);
			m_oProgressDialog.setMessage(mActivity.getString(a_nMessageId));
			m_oProgressDialog.show();
		}
		else
		{
			if (m_oProgressDialog != null)
			{
				m_oProgressDialog.dismiss();
				m_oProgressDialog = null;
			}
		}
	}
	
	/**
	 * onPause 시 녹음 중이 아니면 음성 파일 정보 저장<br>
	 */
	public void checkVoiceRecordingWhileOnPause()
	{
		// Outside recording, the current memo file is stored for m_nLastPageIndex and the helper's
		// progress is refreshed.
		if (!m_oVoiceRecorderHelper.isRecording())
		{
			String szFilename = m_oVoiceRecorderHelper.getVoiceMemoFile();
			mCoreInterface.setVoiceRecordFile(szFilename, m_nLastPageIndex);
			if (m_oVoiceRecorderHelper != null)
			{
				m_oVoiceRecorderHelper.updateProgress();
			}
		}
	}
	
	/**
	 * Voice Recording 상태 질의
	 * @return boolean 녹음 유/무
	 */
	public boolean isVoiceRecording()
	{
		return (m_oVoiceRecorderHelper != null) && (m_oVoiceRecorderHelper.isRecording());
	}

	/**
	 * Device Locale Changed<br>
	 * @see com.privenex.common.UxDocViewerBase.OnLocaleChangeListener#onLocaleChanged()
	 */
	@Override
	public void onLocaleChanged ()
	{
		if (mInteractionMode == InteractionMode.HAND_WRITING && mRecognizeButtonState.equals(RecognitionMode.TEXT))
		{
			TextRecognizeController.getInstance().onLocaleChanged();
		}
		
		if(mFloatingMenu != null)
		{
			mFloatingMenu.onLocaleChanged();
		}
	}

	/**
	 * Thumbnail 요청 전 처리<br>
	 */
	public void onPreRequestThumbnail()
	{
		// 중복 수행 방지
		if (m_bOnPreRequestedThumbnail == false)
			m_bOnPreRequestedThumbnail = true;
		else
			return;
			
		// Pre and post run as a pair guarded by the flag. In drawing modes and shape handwriting
		// the canvas is flattened and the core foreground shown for the thumbnail; post hides it
		// again.
		if (mInteractionMode == InteractionMode.DRAW || mInteractionMode == InteractionMode.ERASE ||
				(mInteractionMode == InteractionMode.HAND_WRITING && mCanvasView.getRecogMode() == 3))
		{
			CoLog.e(LOG_CAT, "onPreRequestThumbnail - draw");
			setOnlyDrawingImageToDocumentWithoutClear();
			mCoreInterface.ShowDocumentForegroundImage(true);
		}
		else if (isTextEditMode())
		{
			CoLog.e(LOG_CAT, "onPreRequestThumbnail - text");
			mCoreInterface.ShowDocumentForegroundImage(true);
		}
		CoLog.e(LOG_CAT, "onPreRequestThumbnail - end");
	}

	/**
	 * Thumbnail 요청 완료 시 처리<br>
	 */
	public void onPostRequestThumbnail()
	{
		if (m_bOnPreRequestedThumbnail)
			m_bOnPreRequestedThumbnail = false;
		else
			return;
			
		if (mInteractionMode == InteractionMode.DRAW || mInteractionMode == InteractionMode.ERASE ||
				(mInteractionMode == InteractionMode.HAND_WRITING && mCanvasView.getRecogMode() == 3))
		{
			CoLog.e(LOG_CAT, "onPostRequestThumbnail - draw");
			mCoreInterface.ShowDocumentForegroundImage(false);
		}
		else if (isTextEditMode())
		{
			CoLog.e(LOG_CAT, "onPostRequestThumbnail - text");
			mCoreInterface.ShowDocumentForegroundImage(false);
		}
		CoLog.e(LOG_CAT, "onPostRequestThumbnail - end");
	}

	/**
	 * Drawing History 데이터 로딩 상태 질의
	 * @return mSuppressHistoryDrawingMode
	 */
	public boolean isLodingHistoryDrawingData ()
	{
		return mSuppressHistoryDrawingMode;
	}
	
	/**
	 * onClearRecognizer<br>
	 */
	public void onClearRecognizer()
	{
		if (mRecognizer != null)
			mRecognizer.clear();
	}
	
	/**
	 * Page 변경 발생시 호출<br>
	 */
	public void onChangePageHandleDrawingData(final int a_nDelay, final boolean a_bCreateDoc)
	{
		// Only EDIT reloads the canvas from the core foreground and hides the core copy 50 ms
		// later. Drawing is enabled for draw, erase and handwriting.
		if (mMode == UxNoteActivity.ViewMode.EDIT)
		{
			if (a_bCreateDoc == false)
			{
				setDocumentImageToCanvasView();
				mActivity.getSurfaceView().postDelayed(new Runnable() {
					public void run ()
					{
						mCoreInterface.ShowDocumentForegroundImage(false);
					}
				}, 50);
			}
	        
	        if (getInteractionMode() == InteractionMode.DRAW
					|| getInteractionMode() == InteractionMode.ERASE
					|| getInteractionMode() == InteractionMode.HAND_WRITING
					|| isShapeRecognitionMode())
	        {
	        	mCanvasView.setDrawable(true);
	        }
	        else
	        {
	        	mCanvasView.setDrawable(false);
	        }
		}
	}
	
	/**
	 * 현재 Mode 따라 필요한 경우 데이터 표시<br>
	 */
	public void handleDrawingData ()
	{
		// Nothing is done before the first mode change. After that, work happens only if the
		// recognition or interaction mode changed.
		if(mPrevInteractionMode == null)
		{
			showProgress(false, 0, false);
			return;
		}
		// Interaction Mode의 변화가 없을 경우 Drawing Data 변경 작업 Skip
		if (mPrevRecognizeMode != mCanvasView.getRecogMode() ||
				mPrevInteractionMode != mInteractionMode)
		{
			// Leaving equation handwriting removes the pending equation strokes from the canvas.
			if (mPrevInteractionMode == InteractionMode.HAND_WRITING &&
					mPrevRecognizeMode == RecognitionMode.EQUATION.getRecognizeMode())
				mCanvasView.removeEquationInfo();
			updateStackButton();
		}
		else
			showProgress(false, 0, false);
	}
	
	public boolean isHandwritingMode ()
	{
		return (mInteractionMode == InteractionMode.HAND_WRITING);
	}
	
	public void setSkipStopRecording(boolean a_bSkip)
	{
		mSkipStopRecording = a_bSkip;
	}

	/**
	 * Whether a recognition result view (text or question) is showing over the canvas.
	 */
	public boolean isShowingHandwritingViewer()
	{
		return mTextView.isShown() || mQuestionView.isShown();
	}

	/**
	 * Starts shape recognition over with a fresh recognizer, so strokes after a pen change are
	 * recognized on their own.
	 */
	public void setShapeRecognizeModeInit()
	{
		setRecognizeMode(RecognitionMode.SHAPE);
	}

	/**
	 * While the minimap is touched (true) a running drawing-history replay pauses as a system
	 * pause; on release (false) it resumes.
	 */
	public void setStatusStrokeHistory(boolean a_bTouching)
	{
		if (a_bTouching && m_bDrawingHistoryMode)
		{
			m_bPauseDrawPlayToSystem = true;
			stopStrokeHistory();
		}
		else if (!a_bTouching && m_bPauseDrawPlayToSystem)
		{
			replayStrokeHistory();
			m_bPauseDrawPlayToSystem = false;
		}
	}

	public boolean isShapeRecognitionMode ()
	{
		return mCanvasView.getRecogMode() == 3;
	}

	public boolean isEquationRecognitionMode ()
	{
		return mCanvasView.getRecogMode() == 2;
	}
	
	/**
	 * Floating Menu hide
	 */
	public void hideFloatingMenu()
	{
		FrameLayout menuLayout = (FrameLayout)mActivity.findViewById(R.id.recognize_floating_container);
		if (menuLayout != null && menuLayout.isShown())
		{
			menuLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 이미지 삽입 후 처리<br>
	 */
	public void onImageInserted()
	{
		// After an insert in EDIT outside TEXT, the touch listener treats the image as selected,
		// so the next touches move it.
		if(mMode == UxNoteActivity.ViewMode.EDIT && mInteractionMode != InteractionMode.TEXT)
		{
			m_oCanvasViewTouchListener.setObjectSelected(true);
		}
	}
	
	public void save (int pageIndex)
	{
		// Only shape handwriting flattens and clears the canvas here.
		if (mInteractionMode.equals(InteractionMode.HAND_WRITING) && mRecognizeButtonState.equals(RecognitionMode.SHAPE))
		{
			setDrawingImageToDocument(true);
		}
	}
	
	public void syncPanCanvas ()
	{
		if (mCanvasView != null)
		{
			EV.SNOTE_SET_ZOOM_EVENT oZoomData = mCoreInterface.ISNoteGetZoomData();
			mCanvasView.panTo(oZoomData.nXOrgPos, oZoomData.nYOrgPos);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) 
	{
		mEquationView.onConfigurationChanged();
		mQuestionView.onConfigurationChanged();
	}
	
	public boolean isCanvasViewInitComplete() 
	{
		return m_bDrawingViewinit;
	}

	public void setRecognizeButtonState(RecognitionMode ButtonState)
	{
		this.mRecognizeButtonState = ButtonState;
	}
	
    public void setJustClearedAll()
    {
    	mJustClearedAll = true;
    	mIgnoreFirstContentChange = true;
    }

    public void onHistoryStackChanged()
    {
    	// A history stack change ends the just-cleared state and also clears undo in both the core
    	// and the canvas.
    	clearJustClearedAll(true);
    }
    
    public void onPageContentChanged()
    {
    	// Skips the one change caused by the clear-all; the next one ends the state without
    	// clearing undo.
    	if (mIgnoreFirstContentChange)
    		mIgnoreFirstContentChange = false;
    	else
    		clearJustClearedAll(false);
    }
    
    private void clearJustClearedAll(boolean a_bUndo)
    {
    	if (mJustClearedAll)
    	{
    		if (a_bUndo)
    		{
    			mCoreInterface.clearUndoState();
    			mCanvasView.clearUndoStack();
    			updateStackButton();
    		}
    		mJustClearedAll = false;
    	}
    }
    
    public void updateVoiceRecorderDropdown()
    {
    	if( m_oVoiceRecorderDropdown != null && m_oVoiceRecorderDropdown.isVisible() )
    	{
        	// Dismissing and showing again rebuilds the visible dropdown.
        	m_oVoiceRecorderDropdown.dismiss();
        	m_oVoiceRecorderDropdown.show();
    	}
    }
    
	/**
	 * @return m_oCanvasViewTouchListener
	 */
	public DrawingTouchListener getCanvasViewTouchListener()
	{
		return m_oCanvasViewTouchListener;
	}
	
	/**
     * @return m_bIsAddingPage
     */
    public boolean isAddingPage() 
    {
    	return m_bIsAddingPage;
    }

    /**
     * @param a_bIsAddingPage - 페이지 추가 처리 중 여부
     */
    public void setAddingPageStatus(boolean a_bIsAddingPage) 
    {
        m_bIsAddingPage = a_bIsAddingPage;
    }
    
    public boolean isCanvasViewModified ()
    {
    	// Counts as modified only when there is also something to undo.
    	return (mCanvasView != null) && mCanvasView.isCanvasModified() && mCanvasView.isUndoable();
    }
    
    /**
     * voice recorder max time check<br>
     */
    public void checkMaxRecord (long nPast)
    {
    	// Past three hours the recording stops and is saved, and a visible dropdown switches to
    	// state 3.
    	if (nPast > LIMITED_RECORD_MILLISECONDS)
    	{
    		m_oVoiceRecorderHelper.stopRecording(false);
    		String szFilePath = m_oVoiceRecorderHelper.getVoiceMemoFile();
			mCoreInterface.setVoiceRecordFile(szFilePath);
			if ((m_oVoiceRecorderDropdown != null) && (m_oVoiceRecorderDropdown.isVisible()) && (nPast != 0))
			{
				m_oVoiceRecorderDropdown.setRecorderMode(3);
			}
    	}
    }
    
    /**
     * Korean 모델에서 TSP 설정 적용
     */
	public void setTSPConfig (boolean a_bStatus)
	{
		// Runs only when SNote.isKoreanModel is true. true is passed as 1 and false as 0, and a
		// failed lookup or call is printed and otherwise ignored.
		if (SNote.isKoreanModel())
		{
			PowerManager mPW = (PowerManager)mActivity.getSystemService(
						"power");
			
			if (mPW != null)
			{
				try
				{
					// A vendor call of the device's PowerManager, reached by reflection.
					PowerManager.class.getMethod("setTspConfigforMemo", int.class).invoke(mPW, a_bStatus ? 1 : 0);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
