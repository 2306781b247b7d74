/*
 * Builds and runs the pen settings dropdown: pen type buttons, width and opacity seek bars, a
 * color palette whose custom slot is fed by a gradient picker, a list of saved presets and an
 * optional predraw canvas. The PenSettingInfo taken from the drawing CanvasView is the shared
 * model: the controls write into it, and updatePenData pushes it back out to the buttons, seek
 * bars, preview, predraw canvas and the OnPenSettingChangeListener. Per-pen width, color and
 * opacity and the last pen type are loaded from the default SharedPreferences in initSettingView
 * and written back in onDismiss, while presets live in numbered preference slots plus a stored
 * count. ChangeLayout recomputes the dialog and section sizes from the rotation code, the expand
 * button and the pen type, and it is rerun after most changes.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privenex.common.UxDocViewerBase;
import com.privenex.note.UxNoteActivity;
import com.privenex.uxcontrol.uicontrol.drawing.UiPenSettingPreview;
import com.privenex.uxcontrol.uicontrol.drawing.UiPresetPreview;
import com.privenex.widget.AdapterView;
import com.privenex.widget.ColorPickerView;
import com.privenex.widget.GradientColorPicker;
import com.privenex.widget.VerticalSeekBar;
import com.samsung.sdraw.CanvasView;
import com.samsung.sdraw.PenSettingInfo;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.List;

public class UiPenSetting extends UiDropdown implements UxDocViewerBase.OnOrientationChangeListener  {
    /**
     * Values of m_nShowType. In SHOW_ONLY_COLOR_PICKER the dialog shrinks to
     * ONLY_COLOR_PICKER_WIDTH x ONLY_COLOR_PICKER_HEIGHT, every section but the palette is hidden,
     * ChangeLayout returns at once, and picking the custom color slot switches the dialog to
     * SHOW_ALL_MENU.
     */
    public static final int SHOW_ALL_MENU                       = 0;
    public static final int SHOW_ONLY_COLOR_PICKER              = 1;
    
    // Dialog 기본 크기
    private static final int DEFAULT_DIALOG_WIDTH                   = 587;
    private static final int DEFAULT_DIALOG_HEIGHT                  = 596;

    /**
     * Pixel sizes used by ChangeLayout, which starts from PEN_SETTING_BOX_HEIGHT - 5 and
     * PRESET_LIST_BOX_HEIGHT - 5 and then subtracts GRADIENTCOLOR_BOX_HEIGHT (590 - 479 = 111) and
     * OPACITY_PROGRESS_HEIGHT as sections are hidden. resetLayout adds PREDRAW_HEIGHT when the
     * predraw canvas sits below the settings.
     */
    private static final int PEN_SETTING_BOX_HEIGHT 				= 650;
    private static final int PRESET_LIST_BOX_HEIGHT 				= 597;
    private static final int PREDRAW_HEIGHT 						= 434;
    private static final int SCROLLBAR_WIDTH                        = 59;
    private static final int ONLY_COLOR_PICKER_WIDTH                = 480;
    private static final int ONLY_COLOR_PICKER_HEIGHT 				= 240;
    private static final int GRADIENTCOLOR_BOX_HEIGHT 				= 590 - 479;
    private static final int OPACITY_PROGRESS_HEIGHT                = 70;
    private static final int EXPAND_VERTICAL_SEEKBAR_WIDTH          = 61;

    /**
     * Every ChangeLayout computation starts from this height, and the constructors request it as
     * the first window height.
     */
    private static final int EXPAND_DIALOG_HEIGHT                   = 777;
    
    /**
     * Upper bound given to the pen width seek bar in initSettingView, so stored widths are shown
     * in the range 0..72.
     */
    public static final int CANVAS_PEN_MAX_SIZE                    = 72;

    // show/hide Predraw View ImageButton
    private ImageButton m_oPredrawButton;
    private Button m_oSavePresetBtn;
    private LinearLayout m_oExpandButton;
    
    // MaxSelectablePenSize    
    private ImageView m_oMaxPenSizeCircle;
    // MaxSelectableAlpha    
    private ImageView m_oMaxPenAlphaCircle;
    
    // Predraw Layout open/close 여부
    private boolean m_bShowPredraw;
    
    // View와 같이 사용되는 Object
    private Canvas m_oCanvas;
    private Paint m_oPaint;
    
    // View size infomation
    private int m_nMaxCircleBitmapWidth;
    private int m_nMaxCircleBitmapHeight;
    private int m_nCircleCenterX;
    private int m_nCircleCenterY;
    
    // Seekbar Progress Drawable 
    private Drawable m_oColorSeekbarDrawable;
    private Drawable m_oAlphaSeekbarDrawable;
    
    // VerticalSeekBar
    private VerticalSeekBar m_oVerticalSeekBar;
    /**
     * Scroll range shared by the vertical seek bar and the scroll view: progress p maps to scrollY
     * m_nSeekbarMax - p. Only the landscape branch of ChangeLayout sets it, to 179, or to 109 when
     * the opacity row is hidden.
     */
    private int m_nSeekbarMax;
    /**
     * Rotation code. The layout methods test only for 1 or 3 (portrait), so any other value,
     * including the default 0, takes the landscape branch. The constructors map ROTATION_90 to 4
     * and ROTATION_270 to 2, and onOrientationChanged maps them to 2 and 4; both codes land in the
     * same landscape branch.
     */
    private int m_nOrientation;
    /**
     * Guard shared by the save-preset button and the delete-preset dialog. While a delete dialog
     * is open, save clicks are ignored and no second delete dialog can open.
     */
    private boolean m_bRunning;
    
    private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int MP = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Preset cap: once m_nPresetLength reaches it, the save button is made non-clickable and
     * greyed.
     */
    private final int MAX_PRESET = 10;
    
    
    /**
     * Default shared preferences, assigned in onCreate. They hold both the per-pen settings and
     * the numbered preset slots.
     */
    SharedPreferences mPref;

    // For Pen Setting
    private LinearLayout mLinear;

    // For Pen Preview
    private UiPenSettingPreview mCanvasPenPreview;
    private CanvasView mPredrawCanvasView;
    /**
     * Model of the predraw canvas, fetched lazily on the first setPenInfoToPredrawCanvas call and
     * then overwritten from mSettingInfo on every change.
     */
    private PenSettingInfo mPredrawSettingInfo;
    private CanvasView mCanvasView;
    
    private ScrollView mScrollView;
    
    private LinearLayout mBottomView;
    private LinearLayout mRightView;
    private LinearLayout mOpacityView;
    
    // For PresetList
    private ArrayList<PenData> mListData;
    private PresetAdapter mPresetAdapter;
    
    // for pen instance
    private ImageButton[] mPenType;
    private ColorPickerView mColorPalette;
    private GradientColorPicker mColorPicker;
    private SeekBar mPenWidth;
    private SeekBar mPenOpacity;
    /**
     * Arrays indexed by pen type 0..3. PEN_DEFAULT_SIZE supplies the width for a pen that has no
     * stored "pen_width<i>" key.
     */
    public static final int[] PEN_MAX_SIZE = {72, 72, 74, 72 };
    public static final int[] PEN_MIN_SIZE = {1, 1, 3, 1};
    public static final int[] PEN_DEFAULT_SIZE = {8, 8, 8, 24};

    /**
     * The pen-type buttons stand in pen-type order, so a button's index is its pen type.
     */
    public static int convertPenTypeToUIPenType(int a_nPenType)
    {
        return a_nPenType;
    }

    /**
     * Identity mapping, the inverse of convertPenTypeToUIPenType.
     */
    public static int convertUiPenTypeToPenType(int a_nUiPenType)
    {
        return a_nUiPenType;
    }
    /**
     * Model shared with the drawing canvas, taken from mCanvasView in the constructors. It stays
     * null when no canvas view is passed, and onDismiss then saves nothing.
     */
    private PenSettingInfo mSettingInfo;
    private ColorDataChangeListener mColorDataChangeListener;
    
    private OnPenSettingChangeListener m_oChangeListener;
    
    // Show Pen Setting Type
    private int m_nShowType;
    
    // for sharedpreferences.
    public static final String PREFERENCES_PEN_WIDTH = "pen_width";
    public static final String PREFERENCES_PEN_COLOR = "pen_color";
    public static final String PREFERENCES_PEN_OPACITY = "pen_opacity";
    public static final String PREFERENCES_LAST_PEN_TYPE = "last_pen_type";
    
    /**
     * Number of saved presets. It is read from the "length" key in initSettingView, raised by
     * addPreset, lowered by the delete handler, and written back to "length" each time it changes.
     */
    private int m_nPresetLength = 0;
    
    
    /**
     * Receives pen changes. The flag passed to onChangePenColor is true when the palette's custom
     * slot (MAX_COLOR_INDEX) is the selected one.
     */
    public interface OnPenSettingChangeListener 
    {
        public void onChangePenType(int a_nPenType);
        public void onChangePenColor(int a_nColor, boolean a_bCustom);
    }
    
    // for ColorData
    private final class ColorDataChangeListener implements AdapterView.OnItemSelectedListener, ColorPickerView.OnColorChangedListener, CompoundButton.OnCheckedChangeListener
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            this.setDirty();
        }
        
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
        
        @Override
        public void onColorChanged(int color)
        {
            this.setDirty();
        }
        
        /**
         * Does nothing in color-picker-only mode while the custom slot is selected and no custom
         * color is in use. Otherwise it takes the palette color and writes it to the preview, the
         * model, the predraw canvas, the paint, the seek bar tint, the circles and the listener.
         * When the custom slot is selected, it also writes the color to the gradient picker.
         */
        private void setDirty() 
        {
            if ( !(m_nShowType == SHOW_ONLY_COLOR_PICKER 
                    && mColorPalette.useCustomColor == false
                    && mColorPalette.getColorIndex() == mColorPalette.MAX_COLOR_INDEX ))
                    {
                int color = mColorPalette.getColor();
                if (mColorPalette.getColorIndex() == mColorPalette.MAX_COLOR_INDEX 
                        && mColorPalette.useCustomColor == false && color == Color.rgb(255, 255, 255)) {

                    // A custom slot showing white with no custom color chosen is not accepted as a
                    // pen color. The palette is reset to the pen's current color with its alpha
                    // forced opaque (0x00123456 becomes 0xFF123456), and nothing else changes.
                    mColorPalette.setColor(0xFF000000 | mSettingInfo.getPenColor());    
                    
                    return;
                }
                mCanvasPenPreview.setPenColor(color);
                // The model is updated before setPenInfoToPredrawCanvas, updateSeekbarColor and
                // updateCircle, because all three read the color back from mSettingInfo.
                mSettingInfo.setPenColor(color);
                setPenInfoToPredrawCanvas();
                m_oPaint.setColor(color);
                updateSeekbarColor();
                updateCircle();
                
                if ( m_oChangeListener != null )
                    m_oChangeListener.onChangePenColor(color, mColorPalette.getColorIndex() == mColorPalette.MAX_COLOR_INDEX);
    
                // Keeps the gradient picker showing the same color as the palette's custom slot.
                if (mColorPalette.getColorIndex() == mColorPalette.MAX_COLOR_INDEX)
                    mColorPicker.setColor(color);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
        {
            // Plays the click sound here because this callback comes from a checkbox toggle and
            // not from a palette touch.
            buttonView.playSoundEffect(SoundEffectConstants.CLICK);
            this.setDirty();
        }
    }

    // for PresetData
    public class PenData {
        /**
         * One saved preset. Its fields are stored under the "type<n>", "width<n>", "color<n>" and
         * "alpha<n>" keys of slot n.
         */
        public int presetType;
        public int presetWidth;
        public int presetColor;
        public int presetAlpha;
    }
    
    /**
     * Sets only the title and the rotation code. No listeners, settings or presets are loaded, and
     * mSettingInfo stays null, so onDismiss returns at once for a dialog built this way.
     */
    public UiPenSetting(UxNoteActivity a_oActivity, int a_nAnchorId, int a_nContentViewWidthId, int a_nContentViewHeightId) 
    {
        super(a_oActivity, a_nAnchorId, DEFAULT_DIALOG_WIDTH, EXPAND_DIALOG_HEIGHT);
        setTitle(getActivity().getResources().getString(R.string.pen_setting));

        WindowManager wm = (WindowManager) a_oActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Maps ROTATION_0/90/180/270 to codes 1/4/3/2. Any other rotation leaves the code at 0,
        // which the layout methods treat as landscape.
        switch (display.getRotation()) 
        {
            case Surface.ROTATION_0:
                    m_nOrientation = 1;
                break;

            case Surface.ROTATION_90:
                    m_nOrientation = 4;
                break;

            case Surface.ROTATION_180:
                    m_nOrientation = 3;
                break;

            case Surface.ROTATION_270:
                    m_nOrientation = 2;
                break;
        }

        m_bShowPredraw = false;
        m_bRunning = false;
    }
    
    /**
     * Full-menu constructor. Order matters: paint and canvas, then listeners, then the settings
     * view with the stored per-pen values, then the preset list, and finally updatePenData, which
     * pushes everything to the controls and runs ChangeLayout. The constructor relies on onCreate
     * and onCreateView having run inside the superclass constructor, because mPref and the views
     * they assign are used below.
     */
    public UiPenSetting(UxNoteActivity a_oActivity, View canvasView, 
            OnPenSettingChangeListener a_OnPenSettingChangeListener ) 
    {
        super(a_oActivity, R.id.draw, DEFAULT_DIALOG_WIDTH, EXPAND_DIALOG_HEIGHT);
        m_nShowType = SHOW_ALL_MENU;

        WindowManager wm = (WindowManager) a_oActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        switch (display.getRotation()) 
        {
            case Surface.ROTATION_0:
                    m_nOrientation = 1;
                break;

            case Surface.ROTATION_90:
                    m_nOrientation = 4;
                break;

            case Surface.ROTATION_180:
                    m_nOrientation = 3;
                break;

            case Surface.ROTATION_270:
                    m_nOrientation = 2;
                break;
        }

        // Requests the fully expanded size first. ChangeLayout, reached through updatePenData,
        // then shrinks it to fit the current state.
        this.getDialog().getWindow().setLayout(DEFAULT_DIALOG_WIDTH, EXPAND_DIALOG_HEIGHT);
        
        setTitle(getActivity().getResources().getString(R.string.pen_setting));
        mCanvasView = (CanvasView) canvasView;
        m_nPresetLength = 0;
        m_oChangeListener = a_OnPenSettingChangeListener;

        if(mCanvasView != null)
            mSettingInfo = mCanvasView.getPenSettingInfo();
        
        // Has to come before initSettingView: the setProgress calls there can fire
        // onProgressChanged, which runs updateCircle with m_oPaint and m_oCanvas.
        this.initPaintandCanvas();
        
        // Setting view와 Preset list 구성
        {
            // initListener must run before initSettingView. That method attaches
            // mPenTypeChangeListener and mSeekbarChangeListener, which stay null until
            // initListener assigns them.
            this.initListener();
            this.initSettingView();
            
            // The list and its adapter must exist before restorePreset, which appends to mListData
            // and notifies mPresetAdapter.
            mListData = new ArrayList<PenData>();
        
            mPresetAdapter = new PresetAdapter(getActivity(), R.layout.pen_setting_preset_item, mListData);
            ListView list = (ListView) mLinear.findViewById(R.id.preset_list);

            list.setAdapter(mPresetAdapter);

            this.restorePreset();
            
            m_bShowPredraw = false;
            m_bRunning = false;
            
            // Runs last, so the buttons, palette, seek bars, listener and layout reflect the
            // settings loaded by initSettingView.
            this.updatePenData();
        }
    }
    
    /**
     * Same setup as the full-menu constructor, and then it applies a_nShowType. Because
     * m_nShowType is assigned only after updatePenData, that call still lays out the full menu
     * before the color-picker-only branch hides sections and resizes the window.
     */
    public UiPenSetting(UxNoteActivity a_oActivity, View canvasView, 
            OnPenSettingChangeListener a_OnPenSettingChangeListener, int a_nShowType ) 
    {
        super(a_oActivity, R.id.draw, DEFAULT_DIALOG_WIDTH, EXPAND_DIALOG_HEIGHT);

        WindowManager wm = (WindowManager) a_oActivity.getSystemService(Context.WINDOW_SERVICE);
        
        Display display = wm.getDefaultDisplay();
        switch (display.getRotation()) 
        {
            case Surface.ROTATION_0:
                    m_nOrientation = 1;
                break;

            case Surface.ROTATION_90:
                    m_nOrientation = 4;
                break;

            case Surface.ROTATION_180:
                    m_nOrientation = 3;
                break;

            case Surface.ROTATION_270:
                    m_nOrientation = 2;
                break;
        }

        this.getDialog().getWindow().setLayout(DEFAULT_DIALOG_WIDTH, EXPAND_DIALOG_HEIGHT);

        setTitle(getActivity().getResources().getString(R.string.pen_setting));
        mCanvasView = (CanvasView) canvasView;
        m_nPresetLength = 0;
        m_oChangeListener = a_OnPenSettingChangeListener;

        if(mCanvasView != null)
            mSettingInfo = mCanvasView.getPenSettingInfo();
        
        this.initPaintandCanvas();
        
        // Setting view와 Preset list 구성
        {
            this.initListener();
            this.initSettingView();
            
            mListData = new ArrayList<PenData>();
        
            mPresetAdapter = new PresetAdapter(getActivity(), R.layout.pen_setting_preset_item, mListData);
            ListView list = (ListView) mLinear.findViewById(R.id.preset_list);

            list.setAdapter(mPresetAdapter);
            this.restorePreset();
            
            m_bShowPredraw = false;
            m_bRunning = false;
            
            this.updatePenData();
        }
        
        m_nShowType = a_nShowType;

        // Color-picker-only mode hides the preview, pen types, pen size, presets, expand button
        // and gradient picker, and adds a 15 px bottom margin. onSelectCustomColor undoes each of
        // these steps when it switches back to the full menu.
        if ( m_nShowType == SHOW_ONLY_COLOR_PICKER )
        {
            // FLAG_NOT_TOUCH_MODAL lets touches outside the small window pass to the windows
            // behind it while the palette stays open.
            this.getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            this.getDialog().getWindow().setLayout(ONLY_COLOR_PICKER_WIDTH, ONLY_COLOR_PICKER_HEIGHT);
            
            LinearLayout oPreView = (LinearLayout)mLinear.findViewById(R.id.pen_setting_preview);
            oPreView.setVisibility(LinearLayout.GONE);
            
            LinearLayout oPenTypeView = (LinearLayout)mLinear.findViewById(R.id.pen_type_select_box);
            oPenTypeView.setVisibility(LinearLayout.GONE);
            
            LinearLayout oPenSizeView = (LinearLayout)mLinear.findViewById(R.id.pen_size_select_box);
            oPenSizeView.setVisibility(LinearLayout.GONE);
            
            LinearLayout oPresetView = (LinearLayout)mLinear.findViewById(R.id.preset_list_box);
            oPresetView.setVisibility(LinearLayout.GONE);
            
            LinearLayout oBtnView = (LinearLayout)mLinear.findViewById(R.id.pen_setting_expand_btn);
            oBtnView.setVisibility(LinearLayout.GONE);
            
            LinearLayout oView = (LinearLayout)mLinear.findViewById(R.id.pen_setting_view);
            LinearLayout.LayoutParams oParam = (LinearLayout.LayoutParams)oView.getLayoutParams();
            oParam.bottomMargin = 15;
            oView.setLayoutParams(oParam);
            
            GradientColorPicker oPicker = (GradientColorPicker)mLinear.findViewById(R.id.pen_color_picker);
            oPicker.setVisibility(LinearLayout.GONE);
        }
        else
        {
            // Lays out again now that the final show type is known.
            this.ChangeLayout();
        }
    }
    
    /**
     * Writes width, color and opacity for each of the four pens under "pen_width<i>",
     * "pen_color<i>" and "pen_opacity<i>" (for i = 3: "pen_width3"), plus the index of the
     * selected pen button. initSettingView reads the same keys back with defaults.
     */
    @Override
    protected void onDismiss() 
    {
        if ( mSettingInfo == null )
            return;
        SharedPreferences.Editor editor = mPref.edit();
        
        for (int i = 0; i < mPenType.length; i++)
        {
            // If no pen button is selected, "last_pen_type" is not written and keeps its earlier
            // stored value.
            if (mPenType[i].isSelected())
                editor.putInt(PREFERENCES_LAST_PEN_TYPE, i);

            editor.putInt(PREFERENCES_PEN_WIDTH + i, mSettingInfo.getPenWidth(i));
            editor.putInt(PREFERENCES_PEN_COLOR + i, mSettingInfo.getPenColor(i));
            editor.putInt(PREFERENCES_PEN_OPACITY + i, mSettingInfo.getPenAlpha(i));
        }
        
        editor.commit();
    }

    @Override
    public void onOrientationChanged(int a_nNewOrientation) 
    {
        // The superclass runs first. The rotation code is then recomputed, and ChangeLayout
        // resizes the dialog for the new orientation.
        super.onOrientationChanged(a_nNewOrientation);

        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // This mapping is ROTATION_90 to 2 and ROTATION_270 to 4. Only the portrait test (1 or 3)
        // is used by the layout methods, so both produce the landscape layout.
        switch (display.getRotation()) 
        {
            case Surface.ROTATION_0:
                    m_nOrientation = 1;
                break;

            case Surface.ROTATION_90:
                    m_nOrientation = 2;
                break;

            case Surface.ROTATION_180:
                    m_nOrientation = 3;
                break;

            case Surface.ROTATION_270:
                    m_nOrientation = 4;
                break;
        }
        
        this.ChangeLayout();
    }

    /**
     * Computes window, settings view, pen size box and preset list sizes from orientation, the
     * expand button's activated state and whether the pen is type 3 (the only type with an opacity
     * row), then applies them. Example, portrait with expand off: nMinusHeight = 111 + 70 = 181,
     * giving a 587 x 596 dialog, a 548 x 464 settings view (650 - 5 - 181), a 411 preset list (597
     * - 5 - 181) and a 98 pen size box.
     */
    public void ChangeLayout()
    {
        if ( m_nShowType == SHOW_ONLY_COLOR_PICKER )
            return;
            
        int nMinusHeight = 0;

        int nDialogWidth = DEFAULT_DIALOG_WIDTH;
        int nDialogHeight = EXPAND_DIALOG_HEIGHT;

        int nSettinViewHeight = PEN_SETTING_BOX_HEIGHT - 5;
        int nSettingViewWidth = DEFAULT_DIALOG_WIDTH - 39;
        int nListViewHeight = PRESET_LIST_BOX_HEIGHT - 5;
        int nPenSizeViewHeight = 168;
        
        int nPenSizeSeekBar_BottomMargin = 13;
        
        // 1, 3 : 세로 화면
        if ( m_nOrientation == 1 || m_nOrientation == 3 )
        {
            // Portrait, expanded, pen type not 3: only the opacity row (70) is removed, giving a
            // 707 dialog, a 575 settings view, a 522 list and a 98 pen size box. For type 3
            // nothing is removed and the pen size seek bar loses its bottom margin, so it sits
            // above the visible opacity row.
            if (m_oExpandButton.isActivated() == true)
            {
                mColorPicker.setVisibility(LinearLayout.VISIBLE);

                if ( mSettingInfo.getPenType() != 3 )
                {
                    nMinusHeight = OPACITY_PROGRESS_HEIGHT;
                    mOpacityView.setVisibility(LinearLayout.GONE);
                }
                else
                {
                    nPenSizeSeekBar_BottomMargin = 0;
                    mOpacityView.setVisibility(LinearLayout.VISIBLE);
                }
                
                LinearLayout view = (LinearLayout)mLinear.findViewById(R.id.pen_vertical_seekbar_box);
                view.setVisibility(LinearLayout.GONE);

                nDialogHeight -= nMinusHeight;
                nSettinViewHeight -= nMinusHeight;
                nListViewHeight -= nMinusHeight;
                nPenSizeViewHeight -= nMinusHeight;
            }
            else
            {
                mColorPicker.setVisibility(LinearLayout.GONE);
                mOpacityView.setVisibility(LinearLayout.GONE);

                // Collapsed, both the gradient picker and the opacity row go. The pen size box
                // subtracts nMinusHeight - GRADIENTCOLOR_BOX_HEIGHT, which is 181 - 111 = 70, so
                // it ends at 168 - 70 = 98.
                nMinusHeight = GRADIENTCOLOR_BOX_HEIGHT + OPACITY_PROGRESS_HEIGHT;
                LinearLayout view = (LinearLayout)mLinear.findViewById(R.id.pen_vertical_seekbar_box);
                view.setVisibility(LinearLayout.GONE);

                nDialogHeight -= nMinusHeight;
                nSettinViewHeight -= nMinusHeight;
                nListViewHeight -= nMinusHeight;
                nPenSizeViewHeight -= nMinusHeight - GRADIENTCOLOR_BOX_HEIGHT;
            }
        }
        else
        {
            // Landscape, expanded: the vertical seek bar box is shown, and the dialog and settings
            // view widen by 61 (587 to 648, 548 to 609). For pen types other than 3, the scroll
            // range drops from 179 to 109 together with the hidden opacity row. Height follows the
            // collapsed numbers: 596 dialog, 464 settings view, 411 list.
            m_nSeekbarMax = 179;
            if (m_oExpandButton.isActivated() == true)
            {
                mColorPicker.setVisibility(LinearLayout.VISIBLE);

                if ( mSettingInfo.getPenType() != 3 )
                {
                    nPenSizeViewHeight -= OPACITY_PROGRESS_HEIGHT;
                    m_nSeekbarMax = m_nSeekbarMax - OPACITY_PROGRESS_HEIGHT;
                    mOpacityView.setVisibility(LinearLayout.GONE);
                }
                else
                {
                    nPenSizeSeekBar_BottomMargin = 0;
                    mOpacityView.setVisibility(LinearLayout.VISIBLE);
                }

                nMinusHeight = GRADIENTCOLOR_BOX_HEIGHT + OPACITY_PROGRESS_HEIGHT;
                LinearLayout view = (LinearLayout)mLinear.findViewById(R.id.pen_vertical_seekbar_box);
                view.setVisibility(LinearLayout.VISIBLE);

                m_oVerticalSeekBar.setMax(m_nSeekbarMax);
                // Progress at its maximum maps to scrollY 0, the top of the settings.
                m_oVerticalSeekBar.setProgress(m_nSeekbarMax);

                nDialogWidth += EXPAND_VERTICAL_SEEKBAR_WIDTH;
                nSettingViewWidth += EXPAND_VERTICAL_SEEKBAR_WIDTH;
                nDialogHeight -= nMinusHeight;
                nListViewHeight -= nMinusHeight;
                nSettinViewHeight -= nMinusHeight;
            }
            else
            {
                mColorPicker.setVisibility(LinearLayout.GONE);
                mOpacityView.setVisibility(LinearLayout.GONE);

                nMinusHeight = GRADIENTCOLOR_BOX_HEIGHT + OPACITY_PROGRESS_HEIGHT;
                LinearLayout view = (LinearLayout)mLinear.findViewById(R.id.pen_vertical_seekbar_box);
                view.setVisibility(LinearLayout.GONE);

                nDialogHeight -= nMinusHeight;
                nSettinViewHeight -= nMinusHeight;
                nListViewHeight -= nMinusHeight;
                nPenSizeViewHeight -= nMinusHeight - GRADIENTCOLOR_BOX_HEIGHT;
            }
        }

        // The sizes computed above are applied only here, after every branch.
        this.getDialog().getWindow().setLayout(nDialogWidth, nDialogHeight);

        LinearLayout oPenSizeSeekbarView = (LinearLayout)mLinear.findViewById(R.id.pen_size_seekbar_box);
        LinearLayout.LayoutParams oPenSizeSeekbarParam = (LinearLayout.LayoutParams)oPenSizeSeekbarView.getLayoutParams();
        oPenSizeSeekbarParam.bottomMargin = nPenSizeSeekBar_BottomMargin;
        oPenSizeSeekbarView.setLayoutParams(oPenSizeSeekbarParam);
        
        LinearLayout oPenSizeView = (LinearLayout)mLinear.findViewById(R.id.pen_size_select_box);
        LinearLayout.LayoutParams oPenSizeParam = (LinearLayout.LayoutParams)oPenSizeView.getLayoutParams();
        oPenSizeParam.height = nPenSizeViewHeight;
        oPenSizeView.setLayoutParams(oPenSizeParam);

        LinearLayout oSettingView = (LinearLayout)mLinear.findViewById(R.id.pen_setting_view);
        LinearLayout.LayoutParams oSettingParam = (LinearLayout.LayoutParams)oSettingView.getLayoutParams();
        oSettingParam.width = nSettingViewWidth;
        oSettingParam.height = nSettinViewHeight;
        oSettingView.setLayoutParams(oSettingParam);
        
        LinearLayout oPresetView = (LinearLayout)mLinear.findViewById(R.id.preset_list_view);
        LinearLayout.LayoutParams oPresetParam = (LinearLayout.LayoutParams)oPresetView.getLayoutParams();
        oPresetParam.height = nListViewHeight;
        oPresetView.setLayoutParams(oPresetParam);

        // Repositions the resized dialog relative to its anchor through the superclass.
        super.adjustDialogPosition();
        
        // When expanded with a custom color in the custom slot, the gradient picker is set to the
        // palette color 10 ms later on the UI thread's message queue, not inline.
        if (m_oExpandButton.isActivated() == true && mColorPalette.useCustomColor == true &&
                mColorPalette.getColorIndex() == mColorPalette.MAX_COLOR_INDEX)
        {
            Handler oHandler = new Handler();
            oHandler.postDelayed(new Runnable()
            {
                public void run()
                {
                    mColorPicker.setColor( mColorPalette.getColor() );
                }
            },10);
            
        }
    }

    @Override
    public void onCreate() 
    {
        super.onCreate();
        // mPref is needed by initSettingView, restorePreset, addPreset, the delete handler and
        // onDismiss.
        mPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public View onCreateView() 
    {

        // Inflates the settings layout and binds the fields that the constructors use right after
        // the superclass constructor returns.
        mLinear = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pen_settingpopup, getContentView(), false);

        // preview
        LinearLayout oPreviewLayout = (LinearLayout)mLinear.findViewById(R.id.pen_setting_preview);
        mCanvasPenPreview = new UiPenSettingPreview(getActivity());
        mCanvasPenPreview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCanvasPenPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mCanvasPenPreview.setEraserMode(false);
        oPreviewLayout.addView(mCanvasPenPreview);

        // A single predraw canvas is created here. showPredrawView moves it between the bottom and
        // right containers instead of making a second one.
        mPredrawCanvasView = new CanvasView(getActivity());

        // Button index i is pen type i. Both mPenTypeChangeListener and updatePenData depend on
        // this order.
        mPenType = new ImageButton[4];
        mPenType[0] = (ImageButton) mLinear.findViewById(R.id.pentype_0);
        mPenType[1] = (ImageButton) mLinear.findViewById(R.id.pentype_1);
        mPenType[2] = (ImageButton) mLinear.findViewById(R.id.pentype_2);
        mPenType[3] = (ImageButton) mLinear.findViewById(R.id.pentype_3);

        mPenWidth = (SeekBar) mLinear.findViewById(R.id.pen_size_seekbar);

        mPenOpacity = (SeekBar) mLinear.findViewById(R.id.pen_alpha_seekbar);
        mOpacityView = (LinearLayout) mLinear.findViewById(R.id.opacity_view);
        
        m_oMaxPenSizeCircle = (ImageView) mLinear.findViewById(R.id.pen_size_maximum);
        m_oMaxPenAlphaCircle = (ImageView) mLinear.findViewById(R.id.pen_alpha_maximum);

        mColorPalette = (ColorPickerView) mLinear.findViewById(R.id.pen_color_select);
        mColorPalette.setKeepCustomColor(true);
        mColorPicker = (GradientColorPicker) mLinear.findViewById(R.id.pen_color_picker);

        mScrollView = (ScrollView) mLinear.findViewById(R.id.scroll_view);

        // Only the progress layer of each seek bar is kept, so updateSeekbarColor tints the filled
        // part and leaves the track as it is.
        LayerDrawable pensizebarDrawable = (LayerDrawable) mPenWidth.getProgressDrawable();
        m_oColorSeekbarDrawable = pensizebarDrawable.findDrawableByLayerId(android.R.id.progress);
        
        LayerDrawable penAlphaDrawable = (LayerDrawable) mPenOpacity.getProgressDrawable();
        m_oAlphaSeekbarDrawable = penAlphaDrawable.findDrawableByLayerId(android.R.id.progress);

        m_oVerticalSeekBar = (VerticalSeekBar)mLinear.findViewById(R.id.pen_setting_vertical_seekbar);
        
        // Add Preset Button
        m_oSavePresetBtn = (Button)mLinear.findViewById(R.id.pen_preset_save_btn);

        m_oSavePresetBtn.setOnClickListener(new View.OnClickListener()  
        {
            public void onClick(View v)
            {
                // m_bRunning blocks saving while a delete-preset dialog is open and stops a nested
                // click from saving twice.
                if (m_bRunning == false)
                {
                    m_bRunning = true;
                    addPreset();
                    m_bRunning = false;
                }
            }
        });
        // VerticalSeekBarBox Button
        m_oExpandButton = (LinearLayout)mLinear.findViewById(R.id.pen_setting_expand_btn);
        // The layout logic reads isActivated, not isSelected, and the click handler below flips
        // the activated state.
        m_oExpandButton.setSelected(false);

        m_oExpandButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Toggles between the expanded layout (gradient picker and, in landscape, vertical
                // seek bar) and the collapsed one, then recomputes sizes.
                if ( m_oExpandButton.isActivated() )
                {
                    m_oExpandButton.setActivated(false);;
                }
                else
                {
                    m_oExpandButton.setActivated(true);
                }
                
                ChangeLayout();
            }
        });
        
        return mLinear;
    }
    
    /**
     * Rebuilds the list from preference slots in slot order. A slot with no stored width counts as
     * empty and is skipped, and it stops after m_nPresetLength presets are found.
     */
    private void restorePreset() {
        // A count of 0 leaves the list empty; updatePenData then shows the "no preset" text.
        if (m_nPresetLength > 0) {
            int i, j, nCount;
            j = 0;
            nCount = 0;
            for (i = 0; i < m_nPresetLength; i++) {
                while (nCount <= m_nPresetLength) {
                    // A slot with no stored width is empty.
                    if (!mPref.contains("width" + j))
                        j++;

                    else {
                        PenData preset = new PenData();
                        preset.presetAlpha = mPref.getInt("alpha" + j, 0);
                        preset.presetColor = mPref.getInt("color" + j, 0);
                        preset.presetType = mPref.getInt("type" + j, 0);
                        preset.presetWidth = mPref.getInt("width" + j, 0);
                        j++;
                        nCount++;
                        mListData.add(preset);
                        mPresetAdapter.notifyDataSetChanged();
                        break;
                    }

                }
            }
        }
    }
    
    /**
     * Widens or heightens the window to make room for the predraw canvas: portrait gives 587 x
     * 1211 (777 + 434), landscape gives 1174 x 777.
     */
    private void resetLayout()
    {
        if ( m_nOrientation == 1 || m_nOrientation == 3 )
        {
            this.getDialog().getWindow().setLayout(DEFAULT_DIALOG_WIDTH , EXPAND_DIALOG_HEIGHT + PREDRAW_HEIGHT);
        }
        else
        {
            this.getDialog().getWindow().setLayout(DEFAULT_DIALOG_WIDTH * 2, EXPAND_DIALOG_HEIGHT);
        }
    }

    // 출력될 PredrawCanvas는  항상 우측 or 하단에 1개만 생성되야한다.
    private void showPredrawView()
    {
        // Puts the single predraw canvas below the settings in portrait (codes 1 and 3) and to the
        // right otherwise. If it currently sits in the other container, its drawing is saved, the
        // canvas is detached and cleared, re-added to the new container and the drawing restored.
        // On a first show it is attached empty. A view can have only one parent, so each move
        // removes it from the old parent before addView.
        m_bShowPredraw = true;
        this.resetLayout();
        if ( m_nOrientation == 1 || m_nOrientation == 3 )
        {
            LinearLayout oBottomLayout = (LinearLayout) this.getDialog().findViewById(R.id.bottom_content);
            oBottomLayout.setVisibility(LinearLayout.VISIBLE);

            if ( mRightView != null && mRightView.isShown() )
            {
                mRightView.setVisibility(LinearLayout.GONE);

                // The data is read before clear(), which would otherwise erase the drawing carried
                // over to the new container.
                byte[] data = mPredrawCanvasView.getData();
                if ( mPredrawCanvasView.getParent() != null )
                    ((ViewGroup) mPredrawCanvasView.getParent()).removeView(mPredrawCanvasView);
                mPredrawCanvasView.clear();
                
                if ( mBottomView != null && mBottomView.isShown() == false )
                {
                    if ( mBottomView.getParent() != null )
                        ((ViewGroup) mBottomView.getParent()).removeView(mBottomView);
                    
                    mBottomView.setVisibility(LinearLayout.VISIBLE);

                    oBottomLayout.addView(mBottomView);
                    LinearLayout oLayout = (LinearLayout) mBottomView.findViewById(R.id.predraw_canvas);
                    oLayout.addView(mPredrawCanvasView);
                    // Pen settings are re-applied after re-attaching, so strokes on the predraw
                    // canvas use the current pen.
                    setPenInfoToPredrawCanvas();
                    if ( data != null )
                        mPredrawCanvasView.setData(data);
                }
            }
            else if ( mBottomView != null && mBottomView.isShown() == false )
            {
                if ( mBottomView.getParent() != null )
                    ((ViewGroup) mBottomView.getParent()).removeView(mBottomView);
                
                oBottomLayout.addView(mBottomView);
                mBottomView.setVisibility(LinearLayout.VISIBLE);
                
                if ( mPredrawCanvasView != null )
                {
                    if ( mPredrawCanvasView.getParent() != null )
                    {
                        ((ViewGroup) mPredrawCanvasView.getParent()).removeView(mPredrawCanvasView);
                    }
                    
                    LinearLayout oLayout = (LinearLayout) mBottomView.findViewById(R.id.predraw_canvas);
                    oLayout.addView(mPredrawCanvasView);
                    mPredrawCanvasView.clear();
                    setPenInfoToPredrawCanvas();
                }
            }
        }
        else
        {
            RelativeLayout oRightLayout = (RelativeLayout) this.getDialog().findViewById(R.id.right_content);
            oRightLayout.setVisibility(LinearLayout.VISIBLE);

            if (mBottomView != null && mBottomView.isShown() )
            {
                mBottomView.setVisibility(LinearLayout.GONE);

                byte[] data = mPredrawCanvasView.getData();
                if ( mPredrawCanvasView.getParent() != null )
                    ((ViewGroup) mPredrawCanvasView.getParent()).removeView(mPredrawCanvasView);
                mPredrawCanvasView.clear();
                
                if ( mRightView != null && mRightView.isShown() == false )
                {
                    if ( mRightView.getParent() != null )
                        ((ViewGroup) mRightView.getParent()).removeView(mRightView);
                    
                    mRightView.setVisibility(LinearLayout.VISIBLE);
                    oRightLayout.addView(mRightView);
                    LinearLayout oLayout = (LinearLayout) mRightView.findViewById(R.id.predraw_canvas);
                    oLayout.addView(mPredrawCanvasView);
                    setPenInfoToPredrawCanvas();
                    if ( data != null )
                        mPredrawCanvasView.setData(data);
                }
            }
            else if ( mRightView != null && mRightView.isShown() == false )
            {
                if ( mRightView.getParent() != null )
                    ((ViewGroup) mRightView.getParent()).removeView(mRightView);
                
                oRightLayout.addView(mRightView);
                mRightView.setVisibility(LinearLayout.VISIBLE);

                if ( mPredrawCanvasView != null )
                {
                    if ( mPredrawCanvasView.getParent() != null )
                        ((ViewGroup) mPredrawCanvasView.getParent()).removeView(mPredrawCanvasView);
                    
                    LinearLayout oLayout = (LinearLayout) mRightView.findViewById(R.id.predraw_canvas);
                    oLayout.addView(mPredrawCanvasView);
                    mPredrawCanvasView.clear();
                    setPenInfoToPredrawCanvas();
                }
            }
        }
    }
    
    /**
     * Copies type, width, alpha and color from the shared model into the predraw canvas. Every
     * setting change calls it, so strokes drawn there match the pen being configured.
     */
    private void setPenInfoToPredrawCanvas()
    {
        if ( mPredrawSettingInfo == null )
            mPredrawSettingInfo = mPredrawCanvasView.getPenSettingInfo();
        
        mPredrawSettingInfo.setPenType(mSettingInfo.getPenType());
        mPredrawSettingInfo.setPenWidth(mSettingInfo.getPenWidth());
        mPredrawSettingInfo.setPenAlpha(mSettingInfo.getPenAlpha());
        mPredrawSettingInfo.setPenColor(mSettingInfo.getPenColor());
    }
    
    /**
     * Hides whichever predraw container is showing and edits the window attributes' height or
     * width back to the size without the predraw canvas.
     */
    private void hidePredrawView()
    {
        m_bShowPredraw = false;
        if ( mBottomView.isShown() )
        {
            this.getDialog().getWindow().getAttributes().height = EXPAND_DIALOG_HEIGHT;
                    
            LinearLayout oBottomLayout = (LinearLayout) this.getDialog().findViewById(R.id.bottom_content);
            oBottomLayout.setVisibility(LinearLayout.GONE);
        }
        else if ( mRightView.isShown() )
        {
            this.getDialog().getWindow().getAttributes().width = DEFAULT_DIALOG_WIDTH;
            RelativeLayout oRightLayout = (RelativeLayout) this.getDialog().findViewById(R.id.right_content);
            oRightLayout.setVisibility(LinearLayout.GONE);
        }
    }
    
    View.OnClickListener mPenTypeChangeListener;
    
    SeekBar.OnSeekBarChangeListener mSeekbarChangeListener;
    
    /**
     * Attached to the gradient picker and palette: while a finger is down, the scroll view is told
     * not to intercept, so drags adjust the color instead of scrolling. It returns false, so the
     * touched view still handles the event itself.
     */
    View.OnTouchListener mTouchListener = new View.OnTouchListener() 
    {
        @Override
        public boolean onTouch(View v, MotionEvent event) 
        {
            switch (event.getAction()) 
            {
                case MotionEvent.ACTION_DOWN:
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                    break;
                    
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return false;
        }
    };

    private void initListener() 
    {
        mPenTypeChangeListener = new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                // Maps the button id to the same pen type index used for mPenType.
                if (v.getId() == R.id.pentype_0) 
                    mSettingInfo.setPenType(0);
                else if (v.getId() == R.id.pentype_1)
                    mSettingInfo.setPenType(1);
                else if (v.getId() == R.id.pentype_2)
                    mSettingInfo.setPenType(2);
                else if (v.getId() == R.id.pentype_3)
                    mSettingInfo.setPenType(3);
                
                // ChangeLayout follows because the opacity row and sizes depend on whether the new
                // type is 3.
                updatePenData();
                ChangeLayout();
            }
        };

        mSeekbarChangeListener = new SeekBar.OnSeekBarChangeListener() 
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
            {
                // The model always gets the raw progress. The preview for pen type 2 gets progress
                // + 2; for example progress 8 stores 8 and previews 10.
                if (seekBar == mPenWidth) 
                {
                    mSettingInfo.setPenWidth(progress);
                    if (mSettingInfo.getPenType() == 2)
                        progress += 2;
                    
                    mCanvasPenPreview.setPenWidth(progress);
                }
                else if (seekBar == mPenOpacity) 
                {
                    // Opacity changes the tint of the opacity seek bar, so it is refreshed here.
                    mSettingInfo.setPenAlpha(progress);
                    mCanvasPenPreview.setPenAlpha(progress);
                    updateSeekbarColor();
                }
                // Both seek bars end by syncing the predraw canvas and redrawing the size and
                // opacity circles.
                setPenInfoToPredrawCanvas();
                updateCircle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) 
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) 
            {
            }
        };

        // 세로 Seekbar 위치에 맞춰 ScrollView 스크롤
        m_oVerticalSeekBar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener() 
        {
            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar)
            {
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser)
            {
                // Inverse mapping: with m_nSeekbarMax 109, progress 109 scrolls to 0 and progress
                // 0 scrolls to 109.
                mScrollView.scrollTo(0, m_nSeekbarMax - progress);
            }
        });
        mScrollView.setOnTouchListener(new View.OnTouchListener() 
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Keeps the vertical seek bar in step while the scroll view is dragged: scrollY 40
                // with range 109 gives progress 69. The scroll position is read before the scroll
                // view handles this event, and false is returned so it still scrolls.
                int nYPos = mScrollView.getScrollY();
                int action = event.getAction() & MotionEvent.ACTION_MASK; 
                switch ( action )
                {
                    case MotionEvent.ACTION_UP:
                        m_oVerticalSeekBar.setProgress(m_nSeekbarMax - nYPos);
                        break;
                        
                    case MotionEvent.ACTION_MOVE:
                        m_oVerticalSeekBar.setProgress(m_nSeekbarMax - nYPos);
                        break;
                        
                    case MotionEvent.ACTION_CANCEL:
                        m_oVerticalSeekBar.setProgress(m_nSeekbarMax - nYPos);
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Pushes the model out to the controls: selects the matching pen button, sets the palette and
     * seek bars, notifies the listener, syncs the predraw canvas, updates the preset hint and save
     * button, and re-lays out. The preset click and pen type handlers call it after changing
     * mSettingInfo.
     */
    private void updatePenData()
    {
        int nPenType = mSettingInfo.getPenType();
        
        for (int i = 0; i < mPenType.length; i++) 
        {
            mPenType[i].setSelected(false);
            // A pen type outside 0..3 leaves every button unselected and the preview type
            // unchanged.
            if (nPenType == i) 
            {
                mCanvasPenPreview.setPenType(nPenType);
                mPenType[i].setSelected(true);
                mSettingInfo.setPenType(i);
            }
        }

        // Stored colors may carry any alpha; OR with 0xFF000000 makes the palette color opaque, so
        // 0x00FF0000 becomes 0xFFFF0000.
        mColorPalette.setColor(0xFF000000 | mSettingInfo.getPenColor());
        // Called explicitly so the palette color reaches the preview, model, tint, circles and
        // listener, whether or not setColor raised a change callback.
        mColorDataChangeListener.setDirty();
        mPenWidth.setProgress(mSettingInfo.getPenWidth());
        mPenOpacity.setProgress(mSettingInfo.getPenAlpha());

        if ( m_oChangeListener != null )
        {
            m_oChangeListener.onChangePenColor(0xFF000000 | mSettingInfo.getPenColor(), 
                    mColorPalette.getColorIndex() == mColorPalette.MAX_COLOR_INDEX );
            m_oChangeListener.onChangePenType(nPenType);
        }
        
        setPenInfoToPredrawCanvas();
        // PresetList에 Preset 표기
        if ( m_nPresetLength == 0 )
        {
            TextView tv = (TextView)mLinear.findViewById(R.id.no_preset);
            tv.setVisibility(TextView.VISIBLE);
        }
        
        // The save button is disabled and greyed at MAX_PRESET presets or more and enabled
        // otherwise; addPreset and the delete handler apply the same rule.
        if ( m_oSavePresetBtn != null && m_nPresetLength >= MAX_PRESET )
        {    
            m_oSavePresetBtn.setClickable(false);
            m_oSavePresetBtn.setTextColor(Color.rgb(180, 180, 180));
        }
        else
        {
            m_oSavePresetBtn.setClickable(true);
            m_oSavePresetBtn.setTextColor(Color.rgb(0, 0, 0));
        }

        this.ChangeLayout();
    }

    /**
     * Wires the listeners created by initListener, sets seek bar ranges, reads the preset count
     * and loads each pen's stored settings into mSettingInfo. It uses mPref and the views from
     * onCreateView, so both must already be set.
     */
    private void initSettingView() 
    {
    
        // The circle bitmaps are square, and both circles are drawn around their center point.
        m_nMaxCircleBitmapWidth = m_nMaxCircleBitmapHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.pen_setting_circle_size);
        m_nCircleCenterX = m_nMaxCircleBitmapWidth / 2;
        m_nCircleCenterY = m_nMaxCircleBitmapHeight / 2;
        
        int i;
        for ( i = 0 ; i < mPenType.length ; i++ ) 
            mPenType[i].setOnClickListener(mPenTypeChangeListener);
        
        mPenWidth.setOnSeekBarChangeListener(mSeekbarChangeListener);
        mPenWidth.setMax(CANVAS_PEN_MAX_SIZE);
        
        mPenOpacity.setOnSeekBarChangeListener(mSeekbarChangeListener);
        // Opacity is a full 0..255 alpha value, which updateSeekbarColor shifts into the top byte
        // of a color.
        mPenOpacity.setMax(255);
        
        mColorDataChangeListener = new ColorDataChangeListener();
        mColorPalette.setOnColorChangedListener(mColorDataChangeListener);
        // Called when the palette's custom slot is chosen. In full mode it expands the layout if
        // needed, scrolls to the gradient picker end, rejects a white custom slot with no custom
        // color (returning false after resetting the palette), and otherwise copies the gradient
        // picker's color into the custom slot. In color-picker-only mode with no custom color yet,
        // it first restores the full menu.
        mColorPalette.setOnSelectCustomColorListener(new ColorPickerView.OnSelectCustomColorListener() 
        {
            @Override
            public boolean onSelectCustomColor() 
            {
                if ( m_nShowType != SHOW_ONLY_COLOR_PICKER )
                {
                    if ( m_oExpandButton.isActivated() == false )
                    {
                        m_oExpandButton.setActivated(true);
                        ChangeLayout();
                        // Posted 50 ms later so the scroll runs after ChangeLayout's size changes,
                        // moving to scrollY m_nSeekbarMax with the seek bar at 0.
                        Handler oHandler = new Handler();
                        oHandler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                m_oVerticalSeekBar.setProgress(0);
                                mScrollView.scrollTo(0, m_nSeekbarMax);
                            }
                        },50);
                    }
    
                    final int color = mColorPalette.getColor();
                    if (mColorPalette.getColorIndex() == mColorPalette.MAX_COLOR_INDEX 
                            && mColorPalette.useCustomColor == false && color == Color.rgb(255, 255, 255)) 
                    {
                        mColorPalette.setColor(0xFF000000 | mSettingInfo.getPenColor());
                        return false;
                    }
                    
                    mColorPalette.setCustomColor(mColorPicker.getColor());   
                }
                else
                {
                    if ( mColorPalette.useCustomColor == false )
                    {
                        // Switching back to the full menu reverses each step of the
                        // color-picker-only setup in the constructor and then opens the expanded
                        // layout.
                        m_nShowType = SHOW_ALL_MENU;
                        
                        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                        getDialog().getWindow().setLayout(DEFAULT_DIALOG_WIDTH, EXPAND_DIALOG_HEIGHT);
                        
                        LinearLayout oPreView = (LinearLayout)mLinear.findViewById(R.id.pen_setting_preview);
                        oPreView.setVisibility(LinearLayout.VISIBLE);
                        
                        LinearLayout oPenTypeView = (LinearLayout)mLinear.findViewById(R.id.pen_type_select_box);
                        oPenTypeView.setVisibility(LinearLayout.VISIBLE);
                        
                        LinearLayout oPenSizeView = (LinearLayout)mLinear.findViewById(R.id.pen_size_select_box);
                        oPenSizeView.setVisibility(LinearLayout.VISIBLE);
                        
                        LinearLayout oPresetView = (LinearLayout)mLinear.findViewById(R.id.preset_list_box);
                        oPresetView.setVisibility(LinearLayout.VISIBLE);
                        
                        LinearLayout oBtnView = (LinearLayout)mLinear.findViewById(R.id.pen_setting_expand_btn);
                        oBtnView.setVisibility(LinearLayout.VISIBLE);
                        
                        LinearLayout oView = (LinearLayout)mLinear.findViewById(R.id.pen_setting_view);
                        LinearLayout.LayoutParams oParam = (LinearLayout.LayoutParams)oView.getLayoutParams();
                        oParam.bottomMargin = 0;
                        oView.setLayoutParams(oParam);
                                                
                        m_oExpandButton.setActivated(true);
                        ChangeLayout();
                        Handler oHandler = new Handler();
                        oHandler.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                m_oVerticalSeekBar.setProgress(0);
                                mScrollView.scrollTo(0, m_nSeekbarMax);
                            }
                        },50);
        
                        final int color = mColorPalette.getColor();
                        if (mColorPalette.getColorIndex() == mColorPalette.MAX_COLOR_INDEX 
                                && mColorPalette.useCustomColor == false && color == Color.rgb(255, 255, 255)) 
                        {
                            mColorPalette.setColor(0xFF000000 | mSettingInfo.getPenColor());
                            return false;
                        }
                        
                        mColorPalette.setCustomColor(mColorPicker.getColor());
                    }
                }
                
                return true;
            }
        });

        // A gradient picker change goes into the palette first and then through setDirty, so the
        // custom slot and the model stay the same color.
        mColorPicker.setOnColorChangedListener(new GradientColorPicker.OnColorChangedListener() 
        {
            @Override
            public void onColorChanged(int color) 
            {
                mColorPalette.setColor(color);
                mColorDataChangeListener.setDirty();
            }
        });
        mColorPicker.setOnTouchListener(mTouchListener);
        mColorPalette.setOnTouchListener(mTouchListener);

        // The preset count comes from the "length" key; restorePreset later uses it to decide how
        // many slots to read.
        if ( mPref != null )
            m_nPresetLength = mPref.getInt("length", 0);
        
        // PresetList에 Preset 표기
        if ( m_nPresetLength == 0 )
        {
            TextView tv = (TextView)mLinear.findViewById(R.id.no_preset);
            tv.setVisibility(TextView.VISIBLE);
        }
        
        if ( m_oSavePresetBtn != null && m_nPresetLength >= MAX_PRESET )
        {    
            m_oSavePresetBtn.setClickable(false);
            m_oSavePresetBtn.setTextColor(Color.rgb(180, 180, 180));
        }
        else
        {
            m_oSavePresetBtn.setClickable(true);
            m_oSavePresetBtn.setTextColor(Color.rgb(0, 0, 0));
        }
        
        // LoadSettingInfo
        {
                
            // Defaults for pens with no stored values: width from PEN_DEFAULT_SIZE, color opaque
            // black, opacity 125 for pen type 3 and 255 for the others.
            for ( i = 0 ; i < mPenType.length ; i++ )
            {
                mSettingInfo.setPenWidth(i, mPref.getInt(PREFERENCES_PEN_WIDTH + i, PEN_DEFAULT_SIZE[i]));
                mSettingInfo.setPenColor(i, mPref.getInt(PREFERENCES_PEN_COLOR + i, 0xff000000));
                if (i == 3)
                    mSettingInfo.setPenAlpha(i, mPref.getInt(PREFERENCES_PEN_OPACITY + i, 125));
                else
                    mSettingInfo.setPenAlpha(i, mPref.getInt(PREFERENCES_PEN_OPACITY + i, 255));
            }
    
            // Selects the button for the last stored pen type (0 if none) and makes it the model's
            // current type.
            int nLastPenType = mPref.getInt(PREFERENCES_LAST_PEN_TYPE, 0);
            
            for ( i = 0 ; i < mPenType.length ; i++ )
            {
                if ( i == nLastPenType )
                {
                    mPenType[nLastPenType].setSelected(true);
                    mSettingInfo.setPenType(i);
                }
                else
                    mPenType[i].setSelected(false);
            }
    
            // A non-zero last custom color from the note toolbar becomes the palette's custom
            // color; 0 is treated as none.
            int nCustomColor = getActivity().getNoteToolbar().m_nLastCustomPenColor;
            if (nCustomColor != 0)
            {
                mColorPalette.setCustomColor(nCustomColor);
                mColorPalette.useCustomColor = true;
            }
            
            // These setProgress calls can fire mSeekbarChangeListener, which writes the same
            // values back to the model and redraws the circles.
            mPenOpacity.setProgress(mSettingInfo.getPenAlpha());
            mPenWidth.setProgress(mSettingInfo.getPenWidth());
            mColorPalette.setColor(0xFF000000 | mSettingInfo.getPenColor());
            
        }
    }

    /**
     * Tints the width seek bar's progress layer with the opaque pen color. It tints the opacity
     * seek bar's progress layer with the pen color carrying the pen alpha, or with transparent 0
     * for pen types other than 3. PorterDuff SRC replaces the layer's pixels with the filter
     * color.
     */
    private void updateSeekbarColor() 
    {
        // PenWidth Seekbar Color 변경
        {
            PorterDuffColorFilter oAlphaColorFilter = new PorterDuffColorFilter(
                    0xFF000000 | mSettingInfo.getPenColor(),
                    PorterDuff.Mode.SRC);
            m_oColorSeekbarDrawable.setColorFilter(oAlphaColorFilter);
            m_oColorSeekbarDrawable.invalidateSelf();
        }

        // AlphaSeekbar Color 변경
        {
            // Puts the alpha in the top byte, in place of the pen color's own. Example: alpha 125
            // (0x7D) and color 0xFFFF0000 give 0x7DFF0000.
            int penColor = (mSettingInfo.getPenAlpha() << 24)
                    | (mSettingInfo.getPenColor() & 0x00FFFFFF);
            
            if (mSettingInfo.getPenType() != 3) 
                penColor = 0;
            
            PorterDuffColorFilter oColorFilter = new PorterDuffColorFilter(penColor, PorterDuff.Mode.SRC);
            
            m_oAlphaSeekbarDrawable.setColorFilter(oColorFilter);
            m_oAlphaSeekbarDrawable.invalidateSelf();
        }
    }

    /**
     * Redraws the two indicator bitmaps. The size circle uses the opaque pen color with radius
     * (int)(width * 0.9) / 2, at least 1: width 8 gives 3, width 72 gives 32, width 1 gives 0 and
     * is raised to 1. The opacity circle has a fixed radius of 28.
     */
    private void updateCircle() 
    {
        Bitmap oBitmap;

        // View Bitmap 초기화
        oBitmap = Bitmap.createBitmap(m_nMaxCircleBitmapWidth, m_nMaxCircleBitmapWidth, Bitmap.Config.ARGB_8888);
        m_oPaint.setStyle(Paint.Style.FILL);
        m_oPaint.setColor(mSettingInfo.getPenColor());
        // Alpha is reset to 255 after setColor, so the size circle is opaque whatever alpha the
        // stored color carries.
        m_oPaint.setAlpha(255);
        m_oCanvas.setBitmap(oBitmap);
        m_oCanvas.drawCircle(m_nCircleCenterX, m_nCircleCenterY, 1, m_oPaint);

        // MaxPenSize추출 Circle 그리기
        oBitmap = Bitmap.createBitmap(m_nMaxCircleBitmapWidth, m_nMaxCircleBitmapWidth, Bitmap.Config.ARGB_8888);
        m_oCanvas.setBitmap(oBitmap);
        float fPenSize = mSettingInfo.getPenWidth();
            
        int nCircleRadius = (int)(fPenSize*0.9f)/2;
        if(nCircleRadius == 0) nCircleRadius = 1;
        m_oCanvas.drawCircle(m_nCircleCenterX, m_nCircleCenterY, nCircleRadius, m_oPaint);
        m_oMaxPenSizeCircle.setImageBitmap(oBitmap);
        m_oMaxPenSizeCircle.invalidate();

        // MaxPenAlpha추출 Circle 그리기
        oBitmap = Bitmap.createBitmap(m_nMaxCircleBitmapWidth, m_nMaxCircleBitmapWidth, Bitmap.Config.ARGB_8888);

        // For pen types other than 3, the opacity circle is drawn fully transparent; for type 3 it
        // takes the pen alpha.
        if ( mSettingInfo.getPenType() != 3 )
            m_oPaint.setColor(0x00000000);
        else
            m_oPaint.setAlpha(mSettingInfo.getPenAlpha());

        m_oCanvas.setBitmap(oBitmap);
        m_oCanvas.drawCircle(m_nCircleCenterX, m_nCircleCenterY, 28, m_oPaint);
        m_oMaxPenAlphaCircle.setImageBitmap(oBitmap);
        m_oMaxPenAlphaCircle.invalidate();
        
    }
    
    /**
     * One Paint and one Canvas are reused by updateCircle, which points the canvas at a fresh
     * bitmap before each drawing.
     */
    private void initPaintandCanvas()
    {
        // CanvasObject 및 Paint 초기화
        m_oPaint = new Paint();
        m_oPaint.setStrokeCap(Paint.Cap.ROUND);
        m_oPaint.setAntiAlias(true);
        m_oCanvas = new Canvas();
    }
    
    /**
     * Inflates the action-bar view whose button toggles the predraw canvas through m_bShowPredraw.
     */
    private void createCustomMenu()
    {
        LinearLayout oCustomMenu = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.pen_setting_menu, getContentView(), false);
        ViewGroup.LayoutParams oCustomMenuParam = new LinearLayout.LayoutParams(MP, MP);
        oCustomMenu.setLayoutParams(new LinearLayout.LayoutParams(oCustomMenuParam));
        
        m_oPredrawButton = (ImageButton) oCustomMenu.findViewById(R.id.pen_setting_predraw_btn);
        
        m_oPredrawButton.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                if ( v.getId() == R.id.pen_setting_predraw_btn )
                {
                    if ( m_bShowPredraw == false )
                        showPredrawView();
                    else
                        hidePredrawView();
                }
            }
        });

        setCustomActionView(oCustomMenu);
    }
    
 // button 클릭시 현재 pen info 저장 for SharedPreference
    public void addPreset() 
    {
        // Saves the current pen as a preset in the first free slot and appends it to the list. The
        // "no preset" text is hidden before the limit check runs.
        TextView tv = (TextView)mLinear.findViewById(R.id.no_preset);
        tv.setVisibility(TextView.GONE);
        
        // Returns without saving only when the count is above MAX_PRESET. Below that, the enable
        // rule further down greys the save button once the count reaches MAX_PRESET.
        if ( m_nPresetLength > MAX_PRESET )
            return;

        SharedPreferences.Editor editor = mPref.edit();
        // Searches upward from m_nPresetLength for the first slot with no "width" key, so existing
        // presets are not overwritten. Example: slots 0..2 filled and length 3 gives slot 3 and a
        // new length of 4.
        int i = m_nPresetLength;
        // Uses the first slot from m_nPresetLength up with no stored width, so existing presets are
        // never overwritten.
        while (true) {
            if (!mPref.contains("width" + i)) {
                editor.putInt("color" + i, mSettingInfo.getPenColor());
                editor.putInt("type" + i, mSettingInfo.getPenType());
                editor.putInt("width" + i, mSettingInfo.getPenWidth());
                editor.putInt("alpha" + i, mSettingInfo.getPenAlpha());
                m_nPresetLength++;
                
                if ( m_oSavePresetBtn != null && m_nPresetLength >= MAX_PRESET )
                {    
                    m_oSavePresetBtn.setClickable(false);
                    m_oSavePresetBtn.setTextColor(Color.rgb(180, 180, 180));
                }
                else
                {
                    m_oSavePresetBtn.setClickable(true);
                    m_oSavePresetBtn.setTextColor(Color.rgb(0, 0, 0));
                }

                // The count is committed together with the slot values, so restorePreset finds the
                // same number of presets next time.
                editor.putInt("length", m_nPresetLength);
                editor.commit();

                PenData preset = new PenData();
                preset.presetAlpha = mSettingInfo.getPenAlpha();
                preset.presetColor = mSettingInfo.getPenColor();
                preset.presetType = mSettingInfo.getPenType();
                preset.presetWidth = mSettingInfo.getPenWidth();
                mListData.add(preset);
                mPresetAdapter.notifyDataSetChanged();
                break;

            }

            else
                i++;
        }
    }
    
    @Override
    public View onCreateBottomView()
    {
        // Bottom container for the predraw canvas, used in portrait. Its clear button clears the
        // shared canvas only while it is visible.
        mBottomView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.pen_setting_predraw, getContentView(), false);
        
        TextView oTitle = (TextView) mBottomView.findViewById(R.id.predraw_title);
        oTitle.setText(R.string.predraw);
        
        Button oClearBtn = (Button) mBottomView.findViewById(R.id.clear_predraw);
        
        oClearBtn.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                if ( mPredrawCanvasView != null )
                {
                    if (mPredrawCanvasView.getVisibility() == View.VISIBLE)
                        mPredrawCanvasView.clear();
                }
            }
        });
        
        LinearLayout.LayoutParams oParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomView.setLayoutParams(oParams);
        return mBottomView;
    }
    
    @Override
    public View onCreateRightView()
    {
        // Right-hand container for the predraw canvas, used in landscape. It comes from the same
        // layout and behaves like the bottom one.
        mRightView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.pen_setting_predraw, getContentView(), false);
        
        TextView oTitle = (TextView) mRightView.findViewById(R.id.predraw_title);
        oTitle.setText(R.string.predraw);
        
        Button oClearBtn = (Button) mRightView.findViewById(R.id.clear_predraw);
         
        oClearBtn.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                if ( mPredrawCanvasView != null )
                {
                    if (mPredrawCanvasView.getVisibility() == View.VISIBLE)
                        mPredrawCanvasView.clear();
                }
            }
        });
        
        
        LinearLayout.LayoutParams oParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRightView.setLayoutParams(oParams);
        return mRightView;
    }
    
    
    /**
     * Renders each PenData as a stroke preview with a pen-type background and a delete button.
     * Tapping a row applies the preset.
     */
    public class PresetAdapter extends ArrayAdapter<PenData> 
    {
        Context context;
        
        public PresetAdapter(Context a_oContext, int a_nItemViewResourceId, List<PenData> a_oItemList) 
        {
          super(a_oContext, a_nItemViewResourceId, a_oItemList);
          this.context = a_oContext;
        }
        
        /**
         * A new row is inflated on every call; convertView is not reused. The final index is
         * captured by the click handlers and points into mListData.
         */
        public View getView(final int position, View convertView, ViewGroup parent) 
        {
            View v;
            PenData oItem = getItem(position);
            final int index = position;
            
            // View를 Inflate한다.
            LayoutInflater vi;
            vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.pen_setting_preset_item, parent, false);
            
            LinearLayout linear = (LinearLayout)v.findViewById(R.id.preset_preview);
            linear.setOnClickListener(new View.OnClickListener() 
            {
                @Override
                public void onClick(View v)
                {
                    // Copies the preset into the shared model and then lets updatePenData push it
                    // to every control and the listener.
                    mSettingInfo.setPenType(mListData.get(index).presetType);
                    mSettingInfo.setPenWidth(mListData.get(index).presetWidth);
                    mSettingInfo.setPenAlpha(mListData.get(index).presetAlpha);
                    mSettingInfo.setPenColor(mListData.get(index).presetColor);
                    updatePenData();
                    ChangeLayout();
                }
            });
            
            // Five fixed points for the preview stroke, chosen by pen type and by whether the
            // width is within 50 (or 32 for type 3). For a type outside 0..3 all five entries stay
            // null.
            PointF[] point = new PointF[5];
            switch (oItem.presetType)
            {
                case 0:
                    if (oItem.presetWidth <= 50)
                    {
                        point[0] = new PointF(30, 63);   
                        point[1] = new PointF(35, 62);
                        point[2] = new PointF(45, 61);
                        point[3] = new PointF(55, 60);
                        point[4] = new PointF(61, 59);
                    }
                    else
                    {
                        point[0] = new PointF(40, 60);
                        point[1] = new PointF(42, 59);
                        point[2] = new PointF(44, 58);
                        point[3] = new PointF(46, 57);
                        point[4] = new PointF(45, 57);
                    }
                    break;
    
                case 3:
                    if (oItem.presetWidth <= 32)
                    {
                        point[0] = new PointF(20, 63);
                        point[1] = new PointF(30, 62);
                        point[2] = new PointF(40, 61);
                        point[3] = new PointF(50, 60);
                        point[4] = new PointF(56, 59);
                    }
                    else if (oItem.presetWidth <= 50)
                    {
                        point[0] = new PointF(45, 63);
                        point[1] = new PointF(60, 62);
                        point[2] = new PointF(70, 61);
                        point[3] = new PointF(80, 60);
                        point[4] = new PointF(86, 59);
                    }
                    else
                    {
                        point[0] = new PointF(20, 60);
                        point[1] = new PointF(30, 59);
                        point[2] = new PointF(35, 58);
                        point[3] = new PointF(40, 57);
                        point[4] = new PointF(45, 56);
                    }
                    break;
        
                case 1:
                case 2:
                    if (oItem.presetWidth <= 50)
                    {
                        point[0] = new PointF(30, 63);
                        point[1] = new PointF(35, 62);
                        point[2] = new PointF(45, 61);
                        point[3] = new PointF(55, 60);
                        point[4] = new PointF(61, 59);
                    }
                    else
                    {
                        point[0] = new PointF(40, 60);
                        point[1] = new PointF(43, 59);
                        point[2] = new PointF(46, 58);
                        point[3] = new PointF(49, 57);
                        point[4] = new PointF(52, 56);
                    }
                    break;
            }
    
            UiPresetPreview presetView = new UiPresetPreview(context, point);
            presetView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            presetView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            presetView.setEraserMode(false);
            presetView.setPenAlpha(oItem.presetAlpha);
            presetView.setPenColor(oItem.presetColor);
            presetView.setPenWidth(oItem.presetWidth);
            presetView.setType(oItem.presetType);

            // pen type별 배경 지정
            LinearLayout linearItem = (LinearLayout)v.findViewById(R.id.preset_preview);
            // The row background depends on the pen type; other values keep the layout's default
            // background.
            switch (oItem.presetType)
            {
                case 0:
                    linearItem.setBackgroundResource(R.drawable.snote_popup_btn_01);
                    break;

                case 1:
                    linearItem.setBackgroundResource(R.drawable.snote_popup_btn_02);
                    break;

                case 2:
                    linearItem.setBackgroundResource(R.drawable.snote_popup_btn_03);
                    break;

                case 3:
                    linearItem.setBackgroundResource(R.drawable.snote_popup_btn_04);
                    break;
    
                default:
                    break;
            }
    
            ImageButton delete = (ImageButton)v.findViewById(R.id.delete_preset);
            
            // The delete dialog clears m_bRunning on OK, Cancel, cancel and the first Back press.
            // Its key listener returns true for every key, so the dialog receives no other key
            // handling.
            delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Only one delete dialog at a time. The flag is cleared by OK, Cancel, Back or
                    // cancelling the dialog.
                    if (m_bRunning == false)
                    {
                        m_bRunning = true;
                        new AlertDialog.Builder(getActivity()).setOnCancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                m_bRunning = false;
                            }
                        })
                        .setOnKeyListener(new DialogInterface.OnKeyListener() 
                        {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if ( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 )
                                {
                                    m_bRunning = false;
                                    dialog.dismiss();
                                }
                                return true;
                            }
                        })
                        .setTitle(R.string.delete_preset_popup_title)
                        .setMessage(R.string.delete_preset_message)
                        .setPositiveButton(R.string.delete_preset_ok, 
                                new DialogInterface.OnClickListener() 
                        {
                            public void onClick(DialogInterface dialog, int whichButton) 
                            {
                                // Shifts later presets down one slot from mListData and removes
                                // the now-duplicate last slot. Example: deleting index 1 of 3
                                // copies list item 2 into slot 1, the loop ends with i = 2, and
                                // slot 2's keys are removed, leaving slots 0..1 and length 2.
                                int i;
                                m_bRunning = false;
                                SharedPreferences.Editor editor = mPref.edit();
    
                                // 삭제된 위치 이후의 preset을 한 칸씩 앞으로 당긴다.
                                for (i = index; i < m_nPresetLength - 1; i++) {
                                    editor.putInt("color" + i, mListData.get(i + 1).presetColor);
                                    editor.putInt("type" + i, mListData.get(i + 1).presetType);
                                    editor.putInt("width" + i, mListData.get(i + 1).presetWidth);
                                    editor.putInt("alpha" + i, mListData.get(i + 1).presetAlpha);
                                }
                                
                                // 가장 마지막 Index 값 제거
                                editor.remove("color" + i);
                                editor.remove("type" + i);
                                editor.remove("width" + i);
                                editor.remove("alpha" + i);
    
                                m_nPresetLength--;
    
                                editor.putInt("length", m_nPresetLength);
                                editor.commit();
                                
                                // Any exception from removing the list item is swallowed. The
                                // preference changes above are already committed either way.
                                try
                                {
                                    mListData.remove(index);
                                }
                                catch(Exception e)
                                {
                                    // catch시 아무것도 안한다.
                                }

                                mPresetAdapter.notifyDataSetChanged();
    
                                // Deleting always leaves room below MAX_PRESET, so the save button
                                // is re-enabled.
                                if ( m_oSavePresetBtn != null && m_nPresetLength >= 0 )
                                {    
                                    m_oSavePresetBtn.setClickable(true);
                                    m_oSavePresetBtn.setTextColor(Color.rgb(0, 0, 0));
                                }
                                
                                // The "no preset" text returns only when both the stored count and
                                // the list are empty.
                                if ( m_nPresetLength == 0 && mListData != null &&  mListData.size() == 0 )
                                {
                                    TextView tv = (TextView)mLinear.findViewById(R.id.no_preset);
                                    tv.setVisibility(TextView.VISIBLE);
                                }
                            }
                        })
                        .setNegativeButton(R.string.delete_preset_cancel, new  DialogInterface.OnClickListener()   
                        {
                            public void onClick(DialogInterface dialog, int whichButton)    
                            {
                                m_bRunning = false;
                                dialog.dismiss();   
                            }
                        }).show();
                    }
                }
            });

            linear.addView(presetView);
            return v;
        }
    }
}
