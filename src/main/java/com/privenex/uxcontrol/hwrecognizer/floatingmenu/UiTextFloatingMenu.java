/*
 * Builds a draggable text-format panel whose font face, size, bold, italic, underline and color
 * controls read their start values from CoCoreFunctionInterface's font info and write every user
 * change straight back through applyFontChange. initializeFont fills and selects the controls
 * once, and onUpdateFontInfo later re-reads the font info and moves only the controls that differ.
 * Color selection has two side paths: a custom-color request hides the panel and goes to an
 * OnCustomColorSelect listener, and the palette's squit slot is forwarded to an OnSquitSelect
 * listener. That listener also gets a cancel when the panel is hidden while the squit slot is
 * selected.
 */
package com.privenex.uxcontrol.hwrecognizer.floatingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.Utils;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.widget.AdapterView;
import com.privenex.widget.Spinner;
import com.privenex.widget.SpuitColorPickerView;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class UiTextFloatingMenu extends DraggablePanel {
	
	/**
	 * Set to the last constructed menu; null until then.
	 */
	private static UiTextFloatingMenu		mInstance;
	private CoCoreFunctionInterface			mCoreInterface;

	// txt
	private CheckBox 						mBoldCheckBox;
	private CheckBox 						mItalicCheckBox;
	private CheckBox 						mUnderlineCheckBox;
	/**
	 * Sorted, filtered copy of the engine's face list; spinner positions index into it, so
	 * applyFontChange and both adapters depend on it matching the face spinner.
	 */
	private List<String>					mFontFaces;
	View.OnHoverListener					mHoverListener;
	
	// UI		
	private View 							mView;
	Activity mActivity;
	private Spinner 						mFontFaceSpinner;
	private Spinner 						mFontSizeSpinner;
	private SpuitColorPickerView 			mColorPalette;
	/**
	 * Snapshot of the font info the controls were last synced from; onUpdateData replaces it and
	 * compares the controls against it.
	 */
	private CoCoreFunctionInterface.FontInfo mInitialFontInfo;
	/**
	 * When true, the palette's custom color counts as a real choice: custom-color requests stay
	 * inside the palette, and MAX_COLOR_INDEX changes are applied.
	 */
	private boolean							mKeepCustomColor = false;
	
	public UiTextFloatingMenu(final Activity activity, int holder_id, View dragAreaView) {
		super(activity, holder_id, dragAreaView);
		mActivity = activity;
		
		// Consumes every hover event over the panel's root layout by returning true.
		mHoverListener = new View.OnHoverListener() {
			@Override
			public boolean onHover(View v, MotionEvent event) {
				return true;
			}
		};			
		
		mView = LayoutInflater.from(activity).inflate(R.layout.text_setting_floating, null);
		LinearLayout oTextView = (LinearLayout)mView.findViewById(R.id.text_setting_float);
		oTextView.setOnHoverListener(mHoverListener);
		
		mCoreInterface = CoCoreFunctionInterface.getInstance();
		setContent(mView);
		setTitle(R.string.string_title_textsetting_dropdown);
		findView();
		
		// Must run after findView, since mColorPalette is only assigned there.
		if(mColorPalette.useCustomColor()) {
			mKeepCustomColor = true;
			mColorPalette.setKeepCustomColor(true);
		}
		setIsCannotShowEnable(true);
		mInstance = this;
		
		// If the setting is missing, the mode stays 0, so SpinnerTouchListener plays no click
		// sound.
		try {
			mSystemSoundEffectMode = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public static UiTextFloatingMenu getInstance() {
		return mInstance;
	}
	
	/**
	 * Assigns the controls from mView and then fills them, so mView and mCoreInterface must
	 * already be set.
	 */
	public void findView() {

		mFontFaceSpinner 	   = (Spinner) 	  		mView.findViewById(R.id.fontface);
		mFontSizeSpinner       = (Spinner) 	  		mView.findViewById(R.id.size);
		
		mBoldCheckBox          = (CheckBox) 	  mView.findViewById(R.id.bold);
		mItalicCheckBox	       = (CheckBox)   	  mView.findViewById(R.id.italic);
		mUnderlineCheckBox     = (CheckBox) 	  mView.findViewById(R.id.underline);
		
		mColorPalette	       = (SpuitColorPickerView) mView.findViewById(R.id.palette);
		
		initializeFont();
	}
	
	private void initializeFont() {
		
		final FontDataChangeListener fontDataChangeListener = new FontDataChangeListener();

		mInitialFontInfo = mCoreInterface.getFontInfo();

		// Copied into a new list so the removals and sorting below do not touch the list the
		// engine returned.
		mFontFaces = new ArrayList<>(mCoreInterface.getFontFaceList());
		String[] m_strExcludeFont = {
			    "GS45_Arab(AndroidOS)",
			    "Droid Sans Armenian",
			    "Droid Sans Ethiopic",
			    "Droid Sans Hebrew",
			    "GS_Thai",
			    "Lohit Bengali",
			    "Lohit Devanagari",
			    "Lohit Tamil",
			    "Droid Sans Georgian",
			    "SamsungBengali","SamsungDevanagari","SamsungGujarathi","SamsungKannada","SamsungMalayalam",
			    "SamsungOriya","SamsungPunjabi","SamsungSinhala","SamsungTamil","SamsungTelugu",
		};
		// List.remove(Object) drops the first equal entry and ignores names that are not present.
		for(int i = 0; i < m_strExcludeFont.length; i++){
			mFontFaces.remove(m_strExcludeFont[i]);
		}
		Collections.sort(mFontFaces);
		// The index is looked up before the locale conversion below, so it uses the face name as
		// the core reports it.
		int index = mFontFaces.indexOf(mInitialFontInfo.szFontFace); 
		
		Locale locale = mActivity.getResources().getConfiguration().locale;
		
		if(!locale.equals(Locale.KOREA)){
			mInitialFontInfo.szFontFace = Utils.getEnglishFontName(mInitialFontInfo.szFontFace);
		}

		// When the current face is not in the filtered list, a default face is chosen instead,
		// picking between two fallback names by whether the locale is Korea; index stays -1 if
		// none of them is present.
		if (index == -1) {
			if((index = mFontFaces.indexOf("Roboto")) == -1) {
				if(!locale.equals(Locale.KOREA)){
					index = mFontFaces.indexOf("Droid Sans Fallback");
				}else {
					index = mFontFaces.indexOf("기본서체");
				}
			}
		}
		
		mFontFaceSpinner.setAdapter(new FontFaceAdapter());
		mFontFaceSpinner.setSelection(index);
		mFontFaceSpinner.setOnTouchListener(new SpinnerTouchListener());
		// The spinner listener is attached on a later message, after the initial setSelection, so
		// setup itself is not reported as a user change.
		mFontFaceSpinner.post(new Runnable() {
			public void run() {
				mFontFaceSpinner.setOnItemSelectedListener(fontDataChangeListener);
			}
		});
		
		int[] fontSizeValues = mActivity.getResources().getIntArray(R.array.font_size_values);
		// The capacity leaves room for one extra entry when the current size is not a preset.
		List<Integer> values = new ArrayList<Integer>(fontSizeValues.length + 1);
		int selectedFontsize = mInitialFontInfo.nFontSize;
        int targetIdx = -1;

		for (int i = 0; i < fontSizeValues.length; i++) {
			int nFontSizeValue = fontSizeValues[i];
			values.add(nFontSizeValue);
			if (selectedFontsize == nFontSizeValue)
				targetIdx = i;
		}
		
		// Inserts a non-preset size at its sorted position; binarySearch requires font_size_values
		// to be ascending. Example: with presets 8, 10, 12 and size 11, binarySearch gives -3, pos
		// becomes 2, the list becomes 8, 10, 11, 12 and index 2 is selected.
		if( targetIdx == -1 ) {
		    int pos = Collections.binarySearch(values, selectedFontsize);
            pos = -(pos + 1);
            values.add(pos, selectedFontsize);
            targetIdx = pos;
		}
		mFontSizeSpinner.setAdapter(new SpinnerAdapterInteger(mActivity, android.R.layout.simple_spinner_dropdown_item, values));
		mFontSizeSpinner.setSelection(targetIdx);
		mFontSizeSpinner.setOnTouchListener(new SpinnerTouchListener());
		mFontSizeSpinner.post(new Runnable() {
			public void run() {
				mFontSizeSpinner.setOnItemSelectedListener(fontDataChangeListener);
			}
		});
	
		// The checked state is set before the listener is attached, so initial values do not
		// trigger applyFontChange.
		mBoldCheckBox.setChecked(mInitialFontInfo.bBold);
		mBoldCheckBox.setOnCheckedChangeListener(fontDataChangeListener);
	
		mItalicCheckBox.setChecked(mInitialFontInfo.bItalic);
		mItalicCheckBox.setOnCheckedChangeListener(fontDataChangeListener);
		
		mUnderlineCheckBox.setChecked(mInitialFontInfo.bUnderLine);
		mUnderlineCheckBox.setOnCheckedChangeListener(fontDataChangeListener);

		mColorPalette.setColor(mInitialFontInfo.nFontColor);
		mColorPalette.setOnColorChangedListener(fontDataChangeListener);
		// The return value goes back to the palette: false after hiding the panel and notifying
		// the custom-color listener, true when mKeepCustomColor is set.
		mColorPalette.setOnSelectCustomColorListener(new SpuitColorPickerView.OnSelectCustomColorListener() {
			@Override
			public boolean onSelectCustomColor() {
				
				if(!mKeepCustomColor){
					show(false);
					if( mCustomColorSelectListner != null ) {
						mCustomColorSelectListner.onCustomColorSelect();
					}

					return false;
				} else {
					return true;
				}
			}
		});
		
		// Only forwards squit clicks and cancels; the listener decides what the color is used for.
		mColorPalette.setOnSquitSelectListener(new SpuitColorPickerView.OnSquitSelectListener() {
			
			@Override
			public void onSquitClick(int a_nCurColor) {
				if( mSquitSelectListner != null ) {
					mSquitSelectListner.onSquitSelect(a_nCurColor);
				}
			}

			@Override
			public void onSquitCancel() {
				if( mSquitSelectListner != null ) {
					mSquitSelectListner.onSquitSelectCancel();
				}
			}
		});
	}
	
	/**
	 * Copy of the system sound-effects setting read in the constructor; 1 means on.
	 */
	private int	mSystemSoundEffectMode = 0;	
	private OnSquitSelect	mSquitSelectListner = null; 
	public interface OnSquitSelect {
		void onSquitSelect(int a_nColor);	
		void onSquitSelectCancel();
	}
	
	@Override
	public void show(boolean bShow) {
		// Hiding while the palette sits on SQUIT_COLOR_INDEX notifies onSquitSelectCancel; showing
		// never does.
		super.show(bShow);
		if (bShow == false) {
			if (mColorPalette.getColorIndex() == mColorPalette.SQUIT_COLOR_INDEX) {
				if( mSquitSelectListner != null )
					mSquitSelectListner.onSquitSelectCancel();
			}
		}
	}
	
	public void onLocaleChanged() {
		setTitle(R.string.string_title_textsetting_dropdown);
	}
	
	/**
	 * Starts from a fresh getFontInfo and overwrites all six fields the panel controls, so every
	 * value is sent whenever any one changes; the face spinner's position must be a valid index
	 * into mFontFaces.
	 */
	private void applyFontChange() {
		
		CoCoreFunctionInterface.FontInfo data = mCoreInterface.getFontInfo();
		String szFontFace = mFontFaces.get(mFontFaceSpinner.getSelectedItemPosition());
		int nFontColor = mColorPalette.getColor();
		// The cast holds because the size adapter only holds Integer items.
		int nFontSize = (Integer)mFontSizeSpinner.getSelectedItem();
		data.szFontFace = szFontFace;
		data.nFontColor = nFontColor;
		data.nFontSize = nFontSize;
		data.bBold = mBoldCheckBox.isChecked();
		data.bItalic = mItalicCheckBox.isChecked();
		data.bUnderLine = mUnderlineCheckBox.isChecked();
		
		mCoreInterface.setFontInfo(data);
	}
	
	OnCustomColorSelect mCustomColorSelectListner;
	
	public interface OnCustomColorSelect {
		void onCustomColorSelect();
	}
	
	public void setOnCustomColorSelect(OnCustomColorSelect l) {
		mCustomColorSelectListner = l;
	}

	/**
	 * 폰트 정보 갱신 
	 */
	public void onUpdateFontInfo() {
		// Keep-custom is turned off first so updateFontStyle can move the palette to the core's
		// color; it is turned back on only if the palette still uses a custom color afterwards.
		mColorPalette.setKeepCustomColor(false);
		onUpdateData();
		if (mColorPalette.useCustomColor()) {
			mKeepCustomColor = true;
			mColorPalette.setKeepCustomColor(true);
		} else {
			mKeepCustomColor = false;
		}
	}
	
	private void updateFontFace() {
		// Repositions only when the core's face differs from the selected entry, using the same
		// fallback chain as initializeFont.
		if(!mInitialFontInfo.szFontFace.equals(mFontFaces.get(mFontFaceSpinner.getSelectedItemPosition()))){
			int index = mFontFaces.indexOf(mInitialFontInfo.szFontFace); 
			Locale locale = mActivity.getResources().getConfiguration().locale;
			if (index == -1) {
				if((index = mFontFaces.indexOf("Roboto")) == -1) {
					if(!locale.equals(Locale.KOREA)){
						index = mFontFaces.indexOf("Droid Sans Fallback");
					}else {
						index = mFontFaces.indexOf("기본서체");
					}
				}
			}
			
			mFontFaceSpinner.setSelection(index);
		}
	}
	
	private void updateFontSize() {
		
		// Rebuilds the size list only when the selection differs, because a non-preset size may
		// need inserting the same way as in initializeFont.
		if(mInitialFontInfo.nFontSize != (Integer)mFontSizeSpinner.getSelectedItem()) {
			int[] fontSizeValues = mActivity.getResources().getIntArray(R.array.font_size_values);
			List<Integer> values = new ArrayList<Integer>(fontSizeValues.length + 1);
			int selectedFontsize = mInitialFontInfo.nFontSize;
	        int targetIdx = -1;
	        
	        for (int i = 0; i < fontSizeValues.length; i++) {
				int nFontSizeValue = fontSizeValues[i];
				values.add(nFontSizeValue);
				if (selectedFontsize == nFontSizeValue)
					targetIdx = i;
			}
	        
	        if( targetIdx == -1 ) {
			    int pos = Collections.binarySearch(values, selectedFontsize);
	            pos = -(pos + 1);
	            values.add(pos, selectedFontsize);
	            targetIdx = pos;
			}
	        
	        // Replacing the adapter also drops any non-preset size inserted earlier.
	        mFontSizeSpinner.setAdapter(new SpinnerAdapterInteger(mActivity, android.R.layout.simple_spinner_dropdown_item, values));
			mFontSizeSpinner.setSelection(targetIdx);
		}
	}
	
	/**
	 * Each setChecked or setColor here fires the attached FontDataChangeListener, so correcting a
	 * control also calls applyFontChange; the checks skip controls that already match.
	 */
	private void updateFontStyle() {
		if(mBoldCheckBox.isChecked() != mInitialFontInfo.bBold) {
			mBoldCheckBox.setChecked(mInitialFontInfo.bBold);
		}

		if(mItalicCheckBox.isChecked() != mInitialFontInfo.bItalic) {
			mItalicCheckBox.setChecked(mInitialFontInfo.bItalic);
		}
		
		if(mUnderlineCheckBox.isChecked() != mInitialFontInfo.bUnderLine) {
			mUnderlineCheckBox.setChecked(mInitialFontInfo.bUnderLine);
		}
		
		if(mColorPalette.getColor() != mInitialFontInfo.nFontColor) {
			mColorPalette.setColor(mInitialFontInfo.nFontColor);
		}
	}
	
	/**
	 * Reads the core font info once, then syncs face, size, and finally style and color against
	 * it.
	 */
	private void onUpdateData() {
		mInitialFontInfo = mCoreInterface.getFontInfo();
		updateFontFace();
		updateFontSize();
		updateFontStyle();
	}
	
	public void setOnSquitSelectListner(OnSquitSelect a_pListner) {
		mSquitSelectListner = a_pListner;
	}
	
	/**
	 * Marks the palette as using a custom color and sends it to the core at once, without waiting
	 * for a palette callback.
	 */
	public void setCustomTextColor(int a_nColor) {
		mColorPalette.useCustomColor = true;
		mColorPalette.setCustomColor(a_nColor);
		applyFontChange();
	}

	public void setSquitMode() {
		mColorPalette.setColorIndex(mColorPalette.SQUIT_COLOR_INDEX);			
	}
	
	public void cancelSquit() {		
		CoCoreFunctionInterface.FontInfo data = mCoreInterface.getFontInfo();
		// OR with 0xFF000000 sets the alpha byte to fully opaque, so a stored color with zero
		// alpha still shows.
		mColorPalette.setColor(data.nFontColor | 0xFF000000);
	}

	@Override
	public void onOrientationChanged(final int a_nWidth, final int a_nHeight) {
		
		// Any open dropdown is dismissed before the panel reacts to the new size.
		if( mView != null) {
			if(mFontFaceSpinner.isDropdownShowing()) {
				mFontFaceSpinner.dropdownDismiss();
			}
			if(mFontSizeSpinner.isDropdownShowing()) {
				mFontSizeSpinner.dropdownDismiss();
			}
			
		}
		super.onOrientationChanged(a_nWidth, a_nHeight);
	}
	
	public class FontFaceAdapter extends BaseAdapter {

		/**
		 * Length of the fixed font directory prefix, 14 characters, which getTypeFace strips from
		 * each font file path.
		 */
		private int pathPrefixLength = "/system/fonts/".length();
		private HashMap<String, Typeface> mFontCache = new HashMap<>();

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
		
		/**
		 * The closed spinner shows plain text; only the dropdown rows are drawn in their own
		 * typeface.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
	        if (view == null) {
	        	 view = LayoutInflater.from(mActivity).inflate(R.layout.text_setting_spinner_item,parent,false);
	        }
	        
	        String fontFace = mFontFaces.get(position);
	        
	        TextView fontFaceTextView = (TextView) view.findViewById(android.R.id.text1);    	
	    	fontFaceTextView.setText(fontFace);
	    	
	        return view;
		}
		
		@Override
		public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
	        View view = convertView;
	        if (view == null) {
	        	 view = LayoutInflater.from(mActivity).inflate(R.layout.text_setting_spinner_dropdown_item, parent, false);
	        }
			
	    	String fontFace = mFontFaces.get(position);
	    	Typeface typeFace = getTypeFace(fontFace);
	        
	    	TextView fontFaceTextView = (TextView)view.findViewById(android.R.id.text1);
	    	
	    	fontFaceTextView.setText(fontFace);
	    	fontFaceTextView.setTypeface(typeFace);
	    	
	        return view;
	    }
		
		/**
		 * Looks for a font file whose stripped name matches the face name, ignoring case and
		 * spaces, and otherwise asks Typeface.create for the family; every result is cached per
		 * name. Example: face "My Font" matches "/system/fonts/MyFont-Light.ttf", which becomes
		 * "MyFont" after removing the prefix, the last four characters and the weight suffix.
		 * Every path is assumed to start with the prefix.
		 */
		private Typeface getTypeFace(String fontname) {
			Typeface typeface = null;
			
			if (!mFontCache.containsKey(fontname)) {
				String withoutPrefixAndNdx;
				for (String fontFilePath : ICoEngineInterface.getInterface().getFontFileList()) {
					withoutPrefixAndNdx = fontFilePath.substring(pathPrefixLength, fontFilePath.length() - 4);
					withoutPrefixAndNdx = withoutPrefixAndNdx.replace("-Regular", "").replace("-Light", "").replace("-Medium", "");
					if (withoutPrefixAndNdx.equalsIgnoreCase(fontname.replace(" ", ""))) {
						typeface = Typeface.createFromFile(fontFilePath);
						break;
					}
				}
				if (typeface == null) {
					typeface = Typeface.create(fontname, Typeface.NORMAL);
				}
				mFontCache.put(fontname, typeface);
			} else {
				typeface = mFontCache.get(fontname);
			}
			
			return typeface;
		}

	}
	
	/**
	 * Returns false so the spinner still handles the touch; it only adds a click sound on release.
	 */
	public class SpinnerTouchListener implements View.OnTouchListener{
		
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			// 현재 시스템 사운드 설정값이 ON(1) 상태일때만 클릭 사운드를 재생.
			if (e.getAction() == MotionEvent.ACTION_UP
					&& mSystemSoundEffectMode == 1) {
				v.playSoundEffect(SoundEffectConstants.CLICK);
			}
			return false;
		}
		
	}
	
	/**
	 * One instance is shared by all controls; each reported change applies the whole panel state
	 * to the core.
	 */
	private final class FontDataChangeListener implements AdapterView.OnItemSelectedListener, SpuitColorPickerView.OnColorChangedListener, CompoundButton.OnCheckedChangeListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
			setDirty();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
		@Override
		public void onColorChanged(int color) {
			// A value equal to MAX_COLOR_INDEX is applied only when mKeepCustomColor is set.
			if(color != mColorPalette.MAX_COLOR_INDEX || mKeepCustomColor) {
				setDirty();
				}
		}
		private void setDirty() {
			applyFontChange();
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Plays the click sound on every check change, including those made in code by
			// updateFontStyle.
			buttonView.playSoundEffect(SoundEffectConstants.CLICK);
			setDirty();
		}
	}
	
	/**
	 * Keeps its own reference to the list so both views can format each Integer as text.
	 */
	private class SpinnerAdapterInteger extends ArrayAdapter<Integer> {
	    Context context;
	    List<Integer> items;  
	
	    public SpinnerAdapterInteger(Context context, int textViewResourceId, List<Integer> objects) {
	        super(context, textViewResourceId, objects);
	        this.items = objects;
	        this.context = context;
	    }
	
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	
	        if (convertView == null) {
	            convertView = LayoutInflater.from(context).inflate(R.layout.text_setting_spinner_item,parent,false);
	        }
	
	        TextView mSpinnerTextView = (TextView) convertView.findViewById(android.R.id.text1);
	        mSpinnerTextView.setText(String.valueOf(items.get(position)));
	        
	        return convertView;
	    }
	
	    @Override
	    public View getDropDownView(int position, View convertView,ViewGroup parent) {
	        if (convertView == null) {
	            convertView = LayoutInflater.from(context).inflate(R.layout.text_setting_spinner_dropdown_item,parent,false);
	        }
	        
	        TextView mDropDownItemView = (TextView) convertView.findViewById(android.R.id.text1);
	        mDropDownItemView.setText(String.valueOf(items.get(position)));
	
	        return convertView;
	    }
	}
}
