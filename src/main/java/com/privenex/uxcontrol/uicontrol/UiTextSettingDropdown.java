/*
 * Shows a four-tab text settings dropdown (font, paragraph, style, list) that reads the current
 * formatting from the CoCoreFunctionInterface singleton, lets the user edit it, and writes it
 * back. onCreateView inflates the tab host and finds every widget, then onCreate fills each tab
 * from the core and attaches change listeners. The listeners mostly just set dirty flags, and
 * onDismiss applies each dirty group through the core. In fixed mode the window shrinks to the
 * font controls, stops being modal and focusable, applies font edits at once, and reloads the font
 * tab when the cursor moves to another object. In a Korean locale some font names are shown in
 * Korean and mapped back to engine names before being sent to the core, and the core renders the
 * font preview into a bitmap this class supplies.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.privenex.SNote;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.CoCoreFunctionInterface.AlignMode;
import com.privenex.common.CoCoreFunctionInterface.BulletNumberInfo;
import com.privenex.common.CoCoreFunctionInterface.BulletNumberMode;
import com.privenex.common.CoCoreFunctionInterface.BulletNumberType;
import com.privenex.common.CoCoreFunctionInterface.FontInfo;
import com.privenex.common.CoCoreFunctionInterface.FontStyle;
import com.privenex.common.CoCoreFunctionInterface.LinespaceType;
import com.privenex.common.CoCoreFunctionInterface.ParagraphInfo;
import com.privenex.common.Utils;
import com.privenex.evengine.EvListener;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.note.UxNoteActivity;
import com.privenex.widget.AdapterView;
import com.privenex.widget.ColorPickerView;
import com.privenex.widget.GradientColorPicker;
import com.privenex.widget.Spinner;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UiTextSettingDropdown extends UiDropdown implements EvListener.FontPreviewListener, UxNoteActivity.CursorPositionChangeListener {

    /**
     * Sample text for the font preview when the locale is Korean and the selected face appears in
     * m_strKorFontList; FONT_PREVIEW_STRING is used in every other case.
     */
    private static String FONT_PREVIEW_STRING_KR = "가나다 ABC";
    private static String FONT_PREVIEW_STRING = "ABC abc";

    /**
     * Full window size in pixels, passed to the base class and restored with setLayout when the
     * custom color swatch leaves fixed mode; DROPDOWN_MINI_HEIGHT is the height used while fixed
     * mode is on.
     */
    private static final int DROPDOWN_WIDTH = 477;
    private static final int DROPDOWN_HEIGHT = 610;
    private static final int DROPDOWN_MINI_HEIGHT = 302;

    /**
     * Step, in the core's left-indent units, that each indent button adds or subtracts; the left
     * button never takes the indent below zero.
     */
    private static final int INDENTATION_UNIT = 5;

    /**
     * Maps alignment radio button ids to AlignMode. It is read both ways: by value when checking
     * the initial button, and by id when applying the choice.
     */
    private static final SparseArray<AlignMode> ALIGN_MAP = new SparseArray<AlignMode>();
    /**
     * Face names whose typeface is loaded from an app asset path instead of being searched for in
     * the engine's font file list; filled in the static block.
     */
    private static final HashMap<String, String> CUSTOM_FONT_MAP = new HashMap<String, String>();

    /**
     * Cells of the list tab grid in display order: index 0 is no list, 1 to 4 are bullet types and
     * 5 to 8 are number types. BulletAdapter.getView picks each cell's image or text by the same
     * indices, so the two must change together.
     */
    private static final BulletItem[] BULLET_ITEMS = new BulletItem[] {
            new BulletItem(BulletNumberMode.None, BulletNumberType.None),
            new BulletItem(BulletNumberMode.Bullet, BulletNumberType.Type1),
            new BulletItem(BulletNumberMode.Bullet, BulletNumberType.Type2),
            new BulletItem(BulletNumberMode.Bullet, BulletNumberType.Type3),
            new BulletItem(BulletNumberMode.Bullet, BulletNumberType.Type4),
            new BulletItem(BulletNumberMode.Number, BulletNumberType.Type1),
            new BulletItem(BulletNumberMode.Number, BulletNumberType.Type2),
            new BulletItem(BulletNumberMode.Number, BulletNumberType.Type3),
            new BulletItem(BulletNumberMode.Number, BulletNumberType.Type5),
    };
    /**
     * Face names, both Korean display names and engine names, for which requestFontPreview uses
     * the Korean sample text; matching ignores case.
     */
    String[] m_strKorFontList = {
            "애플민트",
            "Applemint",
            "초코쿠키",
            "Choco cooky",
            "기본서체",
            "Droid Sans Fallback",
            "HelveticaNeueRoman",
            "아이리스",
            "Iris",
            "나눔명조",
            "NanumMyeongjo",
            "로즈마리",
            "Rosemary",
            "Timem New Roman"
    };

    private TabHost mTabHost;
    private TabWidget mTabWidget;

    private CoCoreFunctionInterface mCoreInterface;

    /**
     * True while the dropdown runs in its reduced, non-modal mode, where font edits are applied at
     * once instead of at dismiss.
     */
    private boolean mFixedModeEnabled;

    private ImageView mFontPreview;
    private Spinner mFontFaceSpinner;
    private Spinner mFontSizeSpinner;

    private CheckBox mBoldCheckBox;
    private CheckBox mItalicCheckBox;
    private CheckBox mUnderlineCheckBox;

    private ViewGroup mColorGroup;
    private ColorPickerView mColorPalette;
    private GradientColorPicker mColorPicker;
    private OnCustomColorSelectedListener mOnCustomColorSelectedListener;

    private RadioGroup mAlignmentRadioGroup;
    private ImageButton mIndentToLeftButton;
    private ImageButton mIndentToRightButton;
    private Spinner mLineSpacingSpinner;

    private ListView mStyleListView;
    private GridView mBulletGridView;

    /**
     * Dirty flags set by the listener classes and read by onDismiss to choose which apply methods
     * run; mLineSpaceingDataChanged also gates the line spacing part of applyParagraphChange.
     */
    protected boolean mFontDataChanged;
    public boolean mParagraphDataChanged;
    public boolean mLineSpaceingDataChanged;
    public boolean mStyleDataChanged;
    public boolean mListDataChanged;
    
    /**
     * While true, the palette is told to keep its custom color; set when fixed mode starts with a
     * custom color, and cleared when fixed mode ends or the font tab reloads for a new object.
     */
    private boolean mKeepCustomColor;

    /**
     * Set only when the palette reports a color change; it makes applyFontChange also call
     * setFontColor.
     */
    private boolean m_bIsChangeFontColor = false;
    
    /**
     * While true, FontDataChangeListener ignores callbacks, so setChecked and setSelection calls
     * made while filling the tab neither mark the font as changed nor apply it.
     */
    private boolean mSuppressFontDataChangeListener;
    /**
     * Object frame id the font tab was last loaded for; onCursorPositionChange compares the
     * current id against it.
     */
    private int mCurrentObjectId;

    public interface OnCustomColorSelectedListener {
        public void onCustomColorSelected();
    }

    /**
     * Sorted face names as shown in the spinner, with some entries possibly replaced by Korean
     * display names; spinner positions index this list.
     */
    private List<String> mFontFaces;

    /**
     * Formatting read from the core when the tabs were filled; the apply methods compare widget
     * values against these so they send only what changed.
     */
    private FontInfo mInitialFontInfo;
    private ParagraphInfo mInitialParagraphInfo;

    /**
     * Pair of list mode and numbering type, used to match the core's current list setting against
     * BULLET_ITEMS and to carry the chosen cell to applyListChange.
     */
    private static class BulletItem {
        private BulletNumberType mType = BulletNumberType.None;
        private BulletNumberMode mMode = BulletNumberMode.None;

        public BulletItem(BulletNumberMode mode, BulletNumberType type) {
            mMode = mode;
            mType = type;
        }

        /**
         * Equal when both mode and type match; null or any object that is not a BulletItem is
         * unequal.
         */
        @Override
        public boolean equals(Object o) {
            if ( o == null || ! (o instanceof BulletItem) ) {
                return false;
            }

            BulletItem rhs = (BulletItem)o;
            return (mMode.equals(rhs.mMode) && mType.equals(rhs.mType));
        }

        public static BulletItem fromInfo(BulletNumberInfo info) {
            return new BulletItem(info.eMode, info.eType);
        }
    }

    /**
     * Sizes the window with the full dropdown dimensions and sets the dialog title; no widget
     * exists until onCreateView runs.
     */
    public UiTextSettingDropdown(UxNoteActivity activity) {
        super(activity, R.id.text, DROPDOWN_WIDTH, DROPDOWN_HEIGHT);

        this.setTitle(R.string.string_title_textsetting_dropdown);
    }

    @Override
    public View onCreateView() {
        // Inflated without attaching it to the content view; the tab host reaches the base class
        // as the returned view.
        mTabHost = (TabHost)LayoutInflater.from(getActivity()).inflate(R.layout.text_setting, getContentView(), false);
        // setup must run before addTab when a TabHost is inflated from a layout instead of being
        // hosted by a TabActivity.
        mTabHost.setup();

        // Add tabs
        mTabHost.addTab(mTabHost.newTabSpec("font").setIndicator(createTabIndicator(R.string.text_setting_tab_font)).setContent(R.id.font));
        mTabHost.addTab(mTabHost.newTabSpec("paragraph").setIndicator(createTabIndicator(R.string.text_setting_tab_paragraph)).setContent(R.id.paragraph));
        mTabHost.addTab(mTabHost.newTabSpec("style").setIndicator(createTabIndicator(R.string.text_setting_tab_style)).setContent(R.id.style));
        mTabHost.addTab(mTabHost.newTabSpec("list").setIndicator(createTabIndicator(R.string.text_setting_tab_list)).setContent(R.id.list));

        mTabWidget = (TabWidget)mTabHost.findViewById(android.R.id.tabs);

        // Font tab widgets
        mFontPreview = (ImageView)mTabHost.findViewById(R.id.preview);
        mFontFaceSpinner = (Spinner)mTabHost.findViewById(R.id.fontface);
        mFontSizeSpinner = (Spinner)mTabHost.findViewById(R.id.size);
        mBoldCheckBox = (CheckBox)mTabHost.findViewById(R.id.bold);
        mItalicCheckBox = (CheckBox)mTabHost.findViewById(R.id.italic);
        mUnderlineCheckBox = (CheckBox)mTabHost.findViewById(R.id.underline);
        mColorGroup = (ViewGroup)mTabHost.findViewById(R.id.colorgroup);
        mColorPalette = (ColorPickerView)mTabHost.findViewById(R.id.palette);
        mColorPicker = (GradientColorPicker)mTabHost.findViewById(R.id.picker);

        // Paragraph tab widgets
        mAlignmentRadioGroup = (RadioGroup)mTabHost.findViewById(R.id.alignment);
        mIndentToLeftButton = (ImageButton)mTabHost.findViewById(R.id.indent_to_left);
        mIndentToRightButton = (ImageButton)mTabHost.findViewById(R.id.indent_to_right);
        mLineSpacingSpinner = (Spinner)mTabHost.findViewById(R.id.line_spacing);

        // Style tab widgets
        mStyleListView = (ListView)mTabHost.findViewById(R.id.style_list);

        // List Tab widgets
        mBulletGridView = (GridView)mTabHost.findViewById(R.id.bullet_grid);

        // Each indicator built by createTabIndicator is expected to be a LinearLayout whose first
        // child is the label TextView; that label's text size is forced to 24 pixels.
        for( int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++ ) {
            LinearLayout linearLayout = (LinearLayout)mTabHost.getTabWidget().getChildAt(i);
            TextView textview = (TextView)linearLayout.getChildAt(0);
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f);
        }

        return mTabHost;
    }

    @Override
    public void onCreate() {
        // Every initializer below uses widgets found in onCreateView, so this must run after it.
        // The suppress flag stays on across all four initializers so that loading the initial
        // values is not counted as a user edit.
        mCoreInterface = CoCoreFunctionInterface.getInstance();

        mSuppressFontDataChangeListener = true;
        initializeFontTab();
        initializeParagraphTab();
        initializeStyleTab();
        initializeListTab();

        mSuppressFontDataChangeListener = false;
    }

    /**
     * Fills the font tab from the core's current FontInfo and wires its listeners. It runs from
     * onCreate and again from onCursorPositionChange; each call creates a new
     * FontDataChangeListener that replaces the previous one on every widget.
     */
    private void initializeFontTab() {
        m_bIsChangeFontColor = false;
        final FontDataChangeListener fontDataChangeListener = new FontDataChangeListener();

        mInitialFontInfo = mCoreInterface.getFontInfo();
        // Copied so the removal and renames below do not touch the list the core returned.
        mFontFaces = new ArrayList<String>(mCoreInterface.getFontFaceList());

        // font 리스트에서 초코쿠키 제외
        if (!SNote.isKoreanModel()) {
            // On models that are not Korean this face is dropped before sorting, so it never
            // appears in the spinner.
            mFontFaces.remove("Choco cooky");
        }

        // Sorted once by engine names; the Korean renames below use set, so entries keep this
        // order and the position found on the next line stays valid.
        Collections.sort(mFontFaces);
        // Position of the current face, or -1 if it is not listed; the fallbacks further down
        // handle -1.
        int pos = mFontFaces.indexOf(mInitialFontInfo.szFontFace);

        int index = 0;
        Locale locale = getActivity().getResources().getConfiguration().locale;
        // In a Korean locale some engine names are replaced by Korean display names. The further
        // renames run only when Rosemary is present and the device is a Korean model.
        if(locale.equals(Locale.KOREA)) {
            index = mFontFaces.indexOf("Droid Sans Fallback");
            mFontFaces.set(index,"기본서체");

            index = mFontFaces.indexOf("Rosemary");
            if( -1 != index) {
                mFontFaces.set(index,"로즈마리");

                // 한국어 일 경우 폰트 명칭을 한국어에 맞게 변경
                if (SNote.isKoreanModel()) {
                    mFontFaces.set(mFontFaces.indexOf("Applemint"),"애플민트");
                    mFontFaces.set(mFontFaces.indexOf("NanumMyeongjo"),"나눔명조");
                    mFontFaces.set(mFontFaces.indexOf("Droid Serif"),"아이리스");
                    mFontFaces.set(mFontFaces.indexOf("Choco cooky"),"초코쿠키");
                }
            }

        } else {
            // Outside the Korean locale the stored initial face is converted by
            // Utils.getEnglishFontName, so applyFontChange compares the spinner's name against
            // that converted value.
            mInitialFontInfo.szFontFace = Utils.getEnglishFontName(mInitialFontInfo.szFontFace);
        }

        // Fallbacks when the current face is not listed: Roboto first, then the default face under
        // its locale-specific name. If neither is found, pos stays -1.
        if( pos == -1 )
        {
            pos = mFontFaces.indexOf("Roboto");
            if( pos == -1 )
            {
                if(!locale.equals(Locale.KOREA)) {
                    pos = mFontFaces.indexOf("Droid Sans Fallback");
                } else {
                    pos = mFontFaces.indexOf("기본서체");
                }
            }
        }


        mFontFaceSpinner.setAdapter(new FontFaceAdapter());
        mFontFaceSpinner.setSelection(pos);
        // Attached in a posted runnable, after setSelection, so the selection made here is not
        // reported as a user edit.
        mFontFaceSpinner.post(new Runnable() {
            @Override
            public void run() {
                mFontFaceSpinner.setOnItemSelectedListener(fontDataChangeListener);
            }
        });

        // The size list is built from the resource array, which must be sorted ascending for the
        // binary search below to work.
        pos = -1;
        final int[] sizeArray = getActivity().getResources().getIntArray(R.array.font_size_values);
        List<Integer> sizeList = new ArrayList<Integer>(sizeArray.length + 1);
        final int initialFontSize = mInitialFontInfo.nFontSize;
        for ( int i = 0; i < sizeArray.length; ++i ) {
            int fontSize = sizeArray[i];
            sizeList.add(fontSize);
            if (initialFontSize == fontSize) {
                pos = i;
            }
        }
        // 현재 폰트 사이즈가 중간에 있는 사이즈인 경우 삽입한다.
        if ( pos == -1 ) {
            int searchIndex = Collections.binarySearch(sizeList, initialFontSize);
            pos = -(searchIndex + 1);
            sizeList.add(pos, initialFontSize);
        }
        mFontSizeSpinner.setAdapter(new SpinnerAdapterInteger(getActivity(), android.R.layout.simple_spinner_dropdown_item, sizeList));
        mFontSizeSpinner.setSelection(pos);
        mFontSizeSpinner.post(new Runnable() {
            @Override
            public void run() {
                mFontSizeSpinner.setOnItemSelectedListener(fontDataChangeListener);
            }
        });

        // Each initial state is set before the new listener is attached. On a reload the previous
        // listener is still attached, and mSuppressFontDataChangeListener swallows its callbacks.
        mBoldCheckBox.setChecked(mInitialFontInfo.bBold);
        mBoldCheckBox.setOnCheckedChangeListener(fontDataChangeListener);

        mItalicCheckBox.setChecked(mInitialFontInfo.bItalic);
        mItalicCheckBox.setOnCheckedChangeListener(fontDataChangeListener);

        mUnderlineCheckBox.setChecked(mInitialFontInfo.bUnderLine);
        mUnderlineCheckBox.setOnCheckedChangeListener(fontDataChangeListener);

        mColorPalette.setColor(mInitialFontInfo.nFontColor);
        mColorPalette.setOnColorChangedListener(fontDataChangeListener);
        // Runs when the custom color swatch is chosen. In fixed mode without a kept custom color
        // it leaves fixed mode and restores full size, which makes the gradient picker visible,
        // and returns false; otherwise it applies the picker's color as the custom color and
        // returns true.
        mColorPalette.setOnSelectCustomColorListener(new ColorPickerView.OnSelectCustomColorListener() {
            @Override
            public boolean onSelectCustomColor() {
                boolean ret = false;
                if ( mFixedModeEnabled && ! mKeepCustomColor ) {
                    setFixedModeEnabled(false);
                    UiTextSettingDropdown.this.getDialog().getWindow().setLayout(DROPDOWN_WIDTH, DROPDOWN_HEIGHT);
                }
                else {
                    mColorPalette.setCustomColor(mColorPicker.getColor());

                    ret = true;
                }
                return ret;
            }
        });
        // Moving the gradient picker copies its color into the palette, which applyFontChange and
        // requestFontPreview read, and then marks the font dirty.
        mColorPicker.setOnColorChangedListener(new GradientColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                mColorPalette.setColor(color);
                fontDataChangeListener.setDirty();
            }
        });

        // Registers for the core's preview bitmap callbacks. The first preview is requested 100
        // milliseconds later instead of at once, because requestFontPreview reads the preview
        // view's width and height.
        mCoreInterface.setFontPreviewListener(this);
        mTabHost.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestFontPreview();
            }
        }, 100);
    }

    /**
     * Fills alignment, indentation and line spacing from the core's ParagraphInfo. Alignment and
     * spacing edits are only recorded for onDismiss, but indent clicks go to the core at once.
     */
    private void initializeParagraphTab() {
        ParagraphDataChangeListener paraChangeListener = new ParagraphDataChangeListener();

        mInitialParagraphInfo = mCoreInterface.getParagraphInfo();

        // Finds the radio id whose mapped AlignMode equals the paragraph's alignment.
        int pos = ALIGN_MAP.indexOfValue(mInitialParagraphInfo.eHAlignMode);
        mAlignmentRadioGroup.check(ALIGN_MAP.keyAt(pos));
        mAlignmentRadioGroup.setOnCheckedChangeListener(paraChangeListener);

        updateIndentButtonState();
        // Each click reads the left indent fresh from the core, so repeated clicks build on the
        // applied value. Example: with indent 3 a left click gives max(0, -2) = 0, and the left
        // button is then disabled.
        View.OnClickListener indentButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int indent = mCoreInterface.getParagraphInfo().nLeftIndent;
                switch (v.getId()) {
                    case R.id.indent_to_left:
                        indent = Math.max(0, indent - INDENTATION_UNIT);
                        mCoreInterface.setParagraphIndent(indent, -1, -1);
                        updateIndentButtonState();
                        break;

                    case R.id.indent_to_right:
                        indent += INDENTATION_UNIT;
                        mCoreInterface.setParagraphIndent(indent, -1, -1);
                        updateIndentButtonState();
                        break;

                    default:
                        break;
                }
            }
        };
        mIndentToLeftButton.setOnClickListener(indentButtonClickListener);
        mIndentToRightButton.setOnClickListener(indentButtonClickListener);

        // Converts the paragraph's spacing into the point value the spinner shows. For POINT it is
        // used as is; otherwise nLineSpace is treated as a percentage of the font size, so size 20
        // at 150 gives 30.
        int lineSpacing;
        if (mInitialParagraphInfo.eLineSpaceType == LinespaceType.POINT) {
            lineSpacing = mInitialParagraphInfo.nLineSpace;
        } else {
            lineSpacing = (int)(mInitialFontInfo.nFontSize * (mInitialParagraphInfo.nLineSpace / 100f));
        }
        pos = -1;
        final int[] sizeArray = getActivity().getResources().getIntArray(R.array.linespacing_values);
        List<Integer> sizeList = new ArrayList<Integer>(sizeArray.length + 1);
        for ( int i = 0; i < sizeArray.length; ++i ) {
            int linespacing = sizeArray[i];
            sizeList.add(linespacing);
            if ( lineSpacing == linespacing ) {
                pos = i;
            }
        }

        // 현재 라인스페이싱이 중간에 있는 사이즈인 경우 삽입한다.
        if ( pos == -1 ) {
            int index = Collections.binarySearch(sizeList, lineSpacing);
            pos = -(index + 1);
            sizeList.add(pos, lineSpacing);
        }

        mLineSpacingSpinner.setAdapter(new SpinnerAdapterInteger(getActivity(), android.R.layout.simple_spinner_dropdown_item, sizeList));
        mLineSpacingSpinner.setSelection(pos);
        // Attached directly, not posted; ParagraphDataChangeListener ignores its first
        // onItemSelected instead.
        mLineSpacingSpinner.setOnItemSelectedListener(paraChangeListener);
    }

    /**
     * The list shows every FontStyle except the first constant, so a row's position is the ordinal
     * minus one here and plus one in applyStyleChange; a null style or Other leaves no row
     * checked.
     */
    private void initializeStyleTab() {
        StyleDataChangeListener styleChangeListener = new StyleDataChangeListener();

        mStyleListView.setAdapter(new StyleAdapter());

        FontStyle fontStyle = mCoreInterface.getFontStyle();

        if ( fontStyle != null && ! fontStyle.equals(FontStyle.Other)  )
            mStyleListView.setItemChecked(fontStyle.ordinal() - 1, true);

        mStyleListView.setOnItemClickListener(styleChangeListener);
    }

    /**
     * Checks the grid cell whose mode and type equal the core's current list setting; if none
     * matches, no cell is checked.
     */
    private void initializeListTab() {
        ListDataChangeListener listChangeListener = new ListDataChangeListener();

        BulletItem item = BulletItem.fromInfo(mCoreInterface.getBulletNumberInfo());

        mBulletGridView.setAdapter(new BulletAdapter());
        for ( int i = 0; i < BULLET_ITEMS.length; ++i ) {
            if ( item.equals(BULLET_ITEMS[i]) ) {
                mBulletGridView.setItemChecked(i, true);
                mBulletGridView.setSelection(i);
                break;
            }
        }

        mBulletGridView.setOnItemClickListener(listChangeListener);
    }

    /**
     * In fixed mode each change was applied when it was made, so dismissing only leaves fixed
     * mode. Otherwise dirty groups are applied in the order style, font, paragraph, list, unless
     * the dialog is closing because the locale changed.
     */
    @Override
    protected void onDismiss() {

        if ( mFixedModeEnabled ) {
            setFixedModeEnabled(false);
        } else {
            if ( !isBeingDismissedByLocaleChange() ) {
                if ( mStyleDataChanged )
                    applyStyleChange();

                if ( mFontDataChanged )
                    applyFontChange();

                if ( mParagraphDataChanged )
                    applyParagraphChange();

                if ( mListDataChanged )
                    applyListChange();
            }
        }
    }

    /**
     * Dims and disables the left indent button when the applied indent is zero or less, so it
     * cannot be pressed at the minimum.
     */
    private void updateIndentButtonState() {
        int indent = mCoreInterface.getParagraphInfo().nLeftIndent;
        final boolean hasIndent = (indent > 0);
        mIndentToLeftButton.setAlpha(hasIndent ? 1.0f : 0.4f);
        mIndentToLeftButton.setEnabled(hasIndent);
    }

    /**
     * Starts from the core's current FontInfo and overwrites face, color and size only when they
     * differ from the initial values, so untouched fields keep what the core reports now. Bold,
     * italic and underline are always written from the check boxes.
     */
    private void applyFontChange() {
        FontInfo fontInfo = mCoreInterface.getFontInfo();

        String fontFace = mFontFaces.get(mFontFaceSpinner.getSelectedItemPosition());
        int fontColor = mColorPalette.getColor();
        int fontSize = (Integer)mFontSizeSpinner.getSelectedItem();

        // Korean display names are mapped back to engine names before being stored; other names
        // pass through unchanged. requestFontPreview holds the same mapping.
        if (!fontFace.equals(mInitialFontInfo.szFontFace)) {
            if( fontFace.equals("로즈마리") ) {
                fontFace = "Rosemary";
            } else if( fontFace.equals("애플민트") ) {
                fontFace = "Applemint";
            } else if( fontFace.equals("나눔명조") ) {
                fontFace = "NanumMyeongjo";
            } else if( fontFace.equals("기본서체") ) {
                fontFace = "Droid Sans Fallback";
            } else if( fontFace.equals("아이리스") ) {
                fontFace = "Droid Serif";
            } else if( fontFace.equals("초코쿠키") ) {
                fontFace = "Choco cooky";
            }

            fontInfo.szFontFace = fontFace;
        }

        if ( fontColor != mInitialFontInfo.nFontColor )
            fontInfo.nFontColor = fontColor;

        if ( fontSize != mInitialFontInfo.nFontSize )
            fontInfo.nFontSize = fontSize;

        fontInfo.bBold = mBoldCheckBox.isChecked();
        fontInfo.bItalic = mItalicCheckBox.isChecked();
        fontInfo.bUnderLine = mUnderlineCheckBox.isChecked();

        // A color picked on the palette is also sent through setFontColor before the full FontInfo
        // is set.
        if (m_bIsChangeFontColor) {
            mCoreInterface.setFontColor(fontInfo.nFontColor, -9999);
        }

        mCoreInterface.setFontInfo(fontInfo);
    }

    /**
     * Alignment and line spacing are applied separately. Spacing is sent as a point value only
     * when the user touched the spinner and the value differs from the initial nLineSpace.
     */
    private void applyParagraphChange() {
        AlignMode align = ALIGN_MAP.get(mAlignmentRadioGroup.getCheckedRadioButtonId());

        Integer sel = (Integer)mLineSpacingSpinner.getSelectedItem();

        if (mLineSpaceingDataChanged) {
            if (sel != mInitialParagraphInfo.nLineSpace) {
                mCoreInterface.setLinespace(sel, LinespaceType.POINT);
            }
        }

        if ( align != mInitialParagraphInfo.eHAlignMode )
            mCoreInterface.setParagraphAlign(align);
    }

    /**
     * Nothing is applied when no row is checked; otherwise the row maps to the FontStyle one past
     * its position.
     */
    private void applyStyleChange() {
        int pos = mStyleListView.getCheckedItemPosition();
        if ( pos != -1 ) {
            FontStyle style = FontStyle.values()[pos + 1];
            mCoreInterface.setFontStyle(style);
        }
    }

    /**
     * getItemAtPosition returns a fresh copy from BulletAdapter.getItem, so rewriting its fields
     * below leaves BULLET_ITEMS unchanged.
     */
    private void applyListChange() {
        int pos = mBulletGridView.getCheckedItemPosition();
        if ( pos != -1 ) {
            BulletItem item = (BulletItem)mBulletGridView.getItemAtPosition(pos);
            boolean isOld = true;
            // The no-list cell has no mode of its own: it takes the paragraph's current mode with
            // type None and isOld false, so the core receives type None for that kind of list. If
            // the current mode is also None, both insert calls run.
            if ( item.mMode == BulletNumberMode.None ) {
                BulletNumberInfo info = mCoreInterface.getBulletNumberInfo();
                item.mMode = info.eMode;
                item.mType = BulletNumberType.None;
                isOld = false;
            }

            if ( item.mMode == BulletNumberMode.Bullet ) {
                mCoreInterface.insertBulletting(item.mType);
            }
            else if ( item.mMode == BulletNumberMode.Number ) {
                mCoreInterface.insertNumberring(item.mType, isOld);
            }
            else if ( item.mMode == BulletNumberMode.None ){
                mCoreInterface.insertBulletting(item.mType);
                mCoreInterface.insertNumberring(item.mType, isOld);
            }
        }
    }

    /**
     * Inflates an indicator with the tab widget as layout parent, so mTabHost must already be
     * inflated when this runs.
     */
    public View createTabIndicator(int labelResId) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.text_setting_tab, mTabHost.getTabWidget(), false);

        TextView name = (TextView)root.findViewById(R.id.name);
        name.setText(labelResId);
        return root;
    }

    /**
     * Core callback asking for a bitmap of the given size to draw the preview into; a new RGB_565
     * bitmap is shown in the preview view at once and returned to the core.
     */
    @Override
    public Bitmap OnGetFontPreviewBitmap(int a_nRetVal, int a_nWidth, int a_nHeight) {
        Bitmap bmp = Bitmap.createBitmap(a_nWidth, a_nHeight, Bitmap.Config.RGB_565);
        mFontPreview.setImageBitmap(bmp);
        return bmp;
    }

    @Override
    public void OnDrawFontPreviewBitmap(int a_nRetVal) {
    }

    @Override
    public View onCreateBottomView() {
        return null;
    }

    /**
     * Sends the core a FontInfo built from the current widget values so it renders a preview,
     * which comes back through OnGetFontPreviewBitmap.
     */
    void requestFontPreview() {
        Locale locale = getActivity().getResources().getConfiguration().locale;

        if(locale.equals(Locale.KOREA)) {
            // Uses the Korean sample when any entry matches the selected face; setting i to the
            // array length ends the loop at the first match, and each miss before it sets the
            // Latin sample.
            for(int i=0; i<m_strKorFontList.length; i++) {
                if(mFontFaceSpinner.getSelectedItem().toString().equalsIgnoreCase(m_strKorFontList[i])) {
                    getActivity().m_strFontPreview = FONT_PREVIEW_STRING_KR;
                    i = m_strKorFontList.length;
                } else {
                    getActivity().m_strFontPreview = FONT_PREVIEW_STRING;
                }
            }
        } else {
            getActivity().m_strFontPreview = FONT_PREVIEW_STRING;
        }

        FontInfo info = mCoreInterface.getFontInfo();
        // The spinner holds display names, so Korean names are mapped back to engine names, as
        // applyFontChange does.
        info.szFontFace = (String)mFontFaceSpinner.getSelectedItem();

        if( info.szFontFace.equals("로즈마리") ) {
            info.szFontFace = "Rosemary";
        } else if( info.szFontFace.equals("애플민트") ) {
            info.szFontFace = "Applemint";
        } else if( info.szFontFace.equals("나눔명조") ) {
            info.szFontFace = "NanumMyeongjo";
        } else if( info.szFontFace.equals("기본서체") ) {
            info.szFontFace = "Droid Sans Fallback";
        } else if( info.szFontFace.equals("아이리스") ) {
            info.szFontFace = "Droid Serif";
        } else if( info.szFontFace.equals("초코쿠키") ) {
            info.szFontFace = "Choco cooky";
        }

        info.nFontSize = (Integer)mFontSizeSpinner.getSelectedItem();
        info.nFontColor = mColorPalette.getColor();
        // The preview background is a fixed value; every other field comes from the controls.
        info.nBGColor = 0x00EFF0EF;
        info.bBold = mBoldCheckBox.isChecked();
        info.bItalic = mItalicCheckBox.isChecked();
        info.bUnderLine = mUnderlineCheckBox.isChecked();
        mCoreInterface.setFontPreviewInfo(info, mFontPreview.getWidth(), mFontPreview.getHeight());
    }

    @Override
    public View onCreateRightView() {
        return null;
    }

    public boolean isFixedModeEnabled() {
        return mFixedModeEnabled;
    }

    /**
     * Switches between the full dropdown and a reduced one that shows only the font controls,
     * without tabs, preview or gradient picker. In fixed mode the window stops being touch-modal
     * and focusable, so touches outside it go to the windows behind, and the dropdown listens for
     * cursor changes; turning it off undoes each of these.
     */
    public void setFixedModeEnabled(boolean enable) {

        mFixedModeEnabled = enable;

        mTabWidget.setVisibility(enable ? View.GONE : View.VISIBLE);
        mFontPreview.setVisibility(enable ? View.GONE : View.VISIBLE);
        mColorPicker.setVisibility(enable ? View.GONE : View.VISIBLE);

        getPicker().setVisibility(!enable ? View.VISIBLE : View.GONE);
        // Touching outside closes the dialog only in full mode; in fixed mode outside touches do
        // not close it.
        getDialog().setCanceledOnTouchOutside(!enable);

        WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();

        if ( enable ) {
            attr.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // The option background moves from the color group to the palette while fixed, and
            // back when leaving.
            attr.height = DROPDOWN_MINI_HEIGHT;

            getAnchor().setPressed(true);
            mColorPalette.setBackgroundResource(R.drawable.snote_option_in_bg);
            mColorGroup.setBackgroundDrawable(null);

            // onCursorPositionChange is registered only while fixed mode is on; the else branch
            // removes it.
            getActivity().addOnObjectSelectionChangeListener(this);

            // A custom color in use when fixed mode starts is kept, so later reloads of the font
            // tab do not drop it.
            if (mColorPalette.useCustomColor()) {
                mKeepCustomColor = true;
                mColorPalette.setKeepCustomColor(true);
            }
        } else {
            attr.flags &= ~(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            attr.height = DROPDOWN_HEIGHT;

            getActivity().removeOnObjectSelectionChangeListener(this);

            mColorPalette.setBackgroundDrawable(null);
            mColorGroup.setBackgroundResource(R.drawable.snote_option_in_bg);

            mKeepCustomColor = false;
            mColorPalette.setKeepCustomColor(false);
        }
    }

    public void setOnCustomColorSelectedListener(OnCustomColorSelectedListener l) {
        mOnCustomColorSelectedListener = l;
    }

    /**
     * Reloads the font tab when the cursor is in a different object frame, or whenever the object
     * type is 0, with callbacks suppressed so the reload is not taken as an edit. The custom color
     * is released before the reload and kept again if the palette still uses one.
     */
    @Override
    public void onCursorPositionChange() {
        int currentObjectId = mCoreInterface.getObjectFrameId();
        int currentObjectType = getActivity().getObjectHandler().getObjectType();

        // We don't need to update text setting menu if the selected object is not changed
        if ( mCurrentObjectId != currentObjectId || currentObjectType == 0 ) {
            mSuppressFontDataChangeListener = true;
            mCurrentObjectId = currentObjectId;
            mKeepCustomColor = false;
            mColorPalette.setKeepCustomColor(false);
            initializeFontTab();
            if (mColorPalette.useCustomColor()) {
                mKeepCustomColor = true;
                mColorPalette.setKeepCustomColor(true);
            }
            mSuppressFontDataChangeListener = false;
        }
    }

    /**
     * One instance serves every font tab widget; every callback ends in setDirty, and a palette
     * change also sets m_bIsChangeFontColor.
     */
    private final class FontDataChangeListener implements
            AdapterView.OnItemSelectedListener, ColorPickerView.OnColorChangedListener, CompoundButton.OnCheckedChangeListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            setDirty();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        @Override
        public void onColorChanged(int color) {
            m_bIsChangeFontColor = true;
            setDirty();
        }

        /**
         * Ignored while the tab is being filled. In fixed mode the change is applied straight
         * away; otherwise it is recorded for onDismiss and the preview is redrawn.
         */
        private void setDirty() {
            if ( mSuppressFontDataChangeListener ) {
                return ;
            }

            if ( mFixedModeEnabled ) {
                applyFontChange();
            } else {
                mFontDataChanged = true;
                requestFontPreview();
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            buttonView.playSoundEffect(SoundEffectConstants.CLICK);
            setDirty();
        }

    }

    /**
     * Records alignment and line spacing edits. m_bInitLineSpace swallows the first spinner
     * selection, the one reported for the value set in initializeParagraphTab, so only later
     * selections mark spacing as changed.
     */
    private final class ParagraphDataChangeListener implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {
        boolean m_bInitLineSpace = false;
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            mAlignmentRadioGroup.playSoundEffect(SoundEffectConstants.CLICK);
            mParagraphDataChanged = true;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            if (!m_bInitLineSpace) {
                m_bInitLineSpace = true;
            } else {
                mLineSpaceingDataChanged = true;
                mParagraphDataChanged = true;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Only records that a style row was clicked; applyStyleChange reads the checked row at
     * dismiss.
     */
    private final class StyleDataChangeListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                                long id) {
            mStyleDataChanged = true;
        }
    }

    /**
     * Only records that a grid cell was clicked; applyListChange reads the checked cell at
     * dismiss.
     */
    private final class ListDataChangeListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                                long id) {
            mListDataChanged = true;
        }
    }

    /**
     * Serves mFontFaces to the face spinner, showing each name as plain text in both the closed
     * and dropdown layouts.
     */
    @SuppressWarnings("static-access")
    public class FontFaceAdapter extends BaseAdapter {

        private HashMap<String, Typeface> mFontCache;

        /**
         * Length of the font directory prefix stripped from each engine font path in getTypeFace.
         */
        private int pathPrefixLength = "/system/fonts/".length();

        public FontFaceAdapter() {
            mFontCache = new HashMap<String, Typeface>();
        }

        @Override
        public int getCount() {
            return mFontFaces.size();
        }

        @Override
        public String getItem(int position) {
            return mFontFaces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View ret = convertView;
            if (ret == null) {
                ret = LayoutInflater.from(getActivity()).inflate(R.layout.text_setting_spinner_item, parent, false);
            }

            String szFaceName = mFontFaces.get(position);

            TextView text = (TextView)ret.findViewById(android.R.id.text1);
            text.setText(szFaceName);

            return ret;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View ret = convertView;
            if (ret == null) {
                ret = LayoutInflater.from(getActivity()).inflate(R.layout.text_setting_spinner_dropdown_item, parent, false);
            }

            String szFaceName = mFontFaces.get(position);

            TextView text = (TextView)ret.findViewById(android.R.id.text1);
            text.setText(szFaceName);

            return ret;
        }

        /**
         * Resolves a face name to a Typeface and caches every result, fallbacks included, so each
         * name is resolved once. Asset fonts come from CUSTOM_FONT_MAP; otherwise the engine's
         * font files are searched, and Typeface.create by family name is the last resort.
         */
        private Typeface getTypeFace(String szFaceName) {

            Typeface ret = null;

            if (mFontCache.containsKey(szFaceName)) {
                ret = mFontCache.get(szFaceName);
            } else {
                if (CUSTOM_FONT_MAP.containsKey(szFaceName)) {
                    ret = Typeface.createFromAsset(getActivity().getAssets(), CUSTOM_FONT_MAP.get(szFaceName));
                } else {
                    for (String szFontPath : ICoEngineInterface.getInterface().getFontFileList()) {
                        // Assumes each path starts with the font directory prefix and ends in
                        // .ttf. Example: a path ending in Foo-Regular.ttf yields Foo; a face such
                        // as Foo Bar has its spaces removed and matches a file name FooBar
                        // ignoring case.
                        int subTail = szFontPath.length() - ".ttf".length();

                        String szFontName = szFontPath.substring(pathPrefixLength, subTail);
                        // Remove the weight suffix
                        // MutnaNewM-Medium -> MutnaNewM
                        // MutnaNewM-Regular -> MutnaNewM
                        szFontName = szFontName.replace("-Regular", "")
                                .replace("-Light", "").replace("-Medium", "");

                        if (szFontName.equalsIgnoreCase(szFaceName.replace(" ", ""))) {
                            ret = Typeface.createFromFile(szFontPath);
                            break;
                        }
                    }
                }

                if (ret == null) {
                    ret = Typeface.create(szFaceName, Typeface.NORMAL);
                }

                mFontCache.put(szFaceName, ret);
            }

            return ret;
        }
    }

    /**
     * Lists FontStyle names from a string array resource whose entries line up with the list
     * positions.
     */
    private class StyleAdapter extends BaseAdapter {

        private String[] mNames;

        public StyleAdapter() {
            mNames = getActivity().getResources().getStringArray(R.array.style_values);
        }

        @Override
        public int getCount() {
            return FontStyle.values().length - 1;
        }

        @Override
        public FontStyle getItem(int position) {
            return FontStyle.values()[position + 1];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View ret = convertView;
            if (ret == null) {
                ret = LayoutInflater.from(getActivity()).inflate(R.layout.single_choice_list_item, parent, false);
            }

            String szName;
            // Entries at positions 1 and 2 are format strings, filled with their own position
            // number.
            if ( position == 1 || position == 2 )
                szName = String.format(mNames[position], position);
            else
                szName = mNames[position];

            TextView text = (TextView)ret.findViewById(android.R.id.text1);
            text.setText(szName);

            return ret;
        }
    }

    /**
     * Shows BULLET_ITEMS in the grid, with images for bullets and text for numbers taken from two
     * typed array resources.
     */
    private class BulletAdapter extends BaseAdapter implements ListAdapter {
        TypedArray mImgArray = getActivity().getResources().obtainTypedArray(R.array.list_values_drawable);
        TypedArray mTextArray = getActivity().getResources().obtainTypedArray(R.array.list_values_text);
        /**
         * Field initializers run in order, so both typed arrays exist when these sizes are read;
         * the initializer block below copies the values out and recycles the arrays, after which
         * only the copies are used.
         */
        private final int[] mImgIds = new int[mImgArray.length()];
        private final String[] mTexts = new String[mTextArray.length()];

        {
            for (int i = 0; i < mImgIds.length; ++i) {
                mImgIds[i] = mImgArray.getResourceId(i, 0);
            }
            for (int i = 0; i < mTexts.length; ++i) {
                mTexts[i] = mTextArray.getString(i);
            }
            mImgArray.recycle();
            mTextArray.recycle();
        }

        @Override
        public int getCount() {
            return BULLET_ITEMS.length;
        }

        /**
         * Returns a copy, so a caller such as applyListChange can change it without touching
         * BULLET_ITEMS.
         */
        @Override
        public BulletItem getItem(int position) {
            return new BulletItem(BULLET_ITEMS[position].mMode, BULLET_ITEMS[position].mType);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View ret;
            // A fresh cell is inflated for every position, and only one of its three child views
            // is filled.
            ret = LayoutInflater.from(getActivity()).inflate(R.layout.single_choice_grid_item, parent, false);

            ImageView mValueImg = (ImageView) ret.findViewById(R.id.listvaluesimg);
            TextView mValueText = (TextView) ret.findViewById(R.id.listvaluestext);
            TextView mValueNone = (TextView) ret.findViewById(R.id.listvaluesnone);
            // Position 0 shows the none label, 1 to 4 show images 0 to 3, and 5 to 8 show texts 0
            // to 3; any other position leaves the cell blank.
            switch (position) {
                case 0:
                    mValueNone.setText(R.string.text_setting_list_style_none);
                    mValueNone.setGravity(Gravity.CENTER);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    mValueImg.setImageResource(mImgIds[position-1]);
                    break;
                case 5:
                case 7:
                    mValueText.setText(mTexts[position-5]);
                    break;
                case 6:
                case 8:
                    mValueText.setText(mTexts[position-5]);
                    break;
                default:
                    break;
            }
            return ret;
        }
    }

    /**
     * Integer list adapter that shows each value as plain text in the dropdown's own spinner item
     * layouts; it keeps the list it was given, including any inserted off-preset value, for
     * getView and getDropDownView.
     */
    private class SpinnerAdapterInteger extends ArrayAdapter<Integer> {

        List<Integer> items;
        Context context;

        public SpinnerAdapterInteger(Context context, int textViewResourceId, List<Integer> objects) {
            super(context, textViewResourceId, objects);

            this.items = objects;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if ( convertView == null )
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.text_setting_spinner_item, parent, false);
            }

            TextView mSpinnerTextView = (TextView)convertView.findViewById(android.R.id.text1);
            mSpinnerTextView.setText(String.valueOf(items.get(position)));

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if ( convertView == null ) {
                convertView = LayoutInflater.from(context).inflate(R.layout.text_setting_spinner_dropdown_item, parent, false);
            }

            TextView mDropDownItemView = (TextView)convertView.findViewById(android.R.id.text1);
            mDropDownItemView.setText(String.valueOf(items.get(position)));

            return convertView;
        }
    }

    static {
        // Filled once when the class loads, before any dropdown is created.
        ALIGN_MAP.append(R.id.left, AlignMode.HLeft);
        ALIGN_MAP.append(R.id.center, AlignMode.HCenter);
        ALIGN_MAP.append(R.id.right, AlignMode.HRight);
        ALIGN_MAP.append(R.id.justify, AlignMode.HJustfy);

        CUSTOM_FONT_MAP.put("Comic Sans MS", "fonts/comic.ttf");
        CUSTOM_FONT_MAP.put("Andale Mono", "fonts/andalemo.ttf");
        CUSTOM_FONT_MAP.put("Georgia", "fonts/georgia.ttf");
        CUSTOM_FONT_MAP.put("Rosemary", "fonts/Rosemary_20100603.ttf");
        CUSTOM_FONT_MAP.put("Trebuchet MS", "fonts/trebuc.ttf");
    }
}
