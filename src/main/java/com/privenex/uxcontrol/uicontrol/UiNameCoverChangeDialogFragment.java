/*
 * Shows a dialog for naming a note and choosing its cover from a grid, then reports the choice to
 * an OnNameCoverChangeListener. One factory sets up edit mode for an existing note, and the other
 * sets up a new note with a save folder and a default name. onActivityCreated reads those
 * arguments, frames the first-page thumbnail and builds BookCoverAdapter, which fills the shared
 * cover-index array. It then binds the views, checks the current cover and registers an engine
 * callback that supplies the custom-slot bitmap. A TextWatcher on the name box caps and validates
 * the name, and updateSaveButtonState gates Save after each change. A gallery crop becomes the
 * last grid slot, and save or cancel notifies the listener and dismisses.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.Utils;
import com.privenex.evengine.ICoEngineInterfacePreOpen;
import com.privenex.evengine.ICoEngineInterfacePrev;
import com.privenex.evengine.ICoEngineInterfaceSnb;
import com.privenex.filemanager.FmFileUtil;
import com.sec.android.app.snotebook.R;

import java.io.File;

public class UiNameCoverChangeDialogFragment extends DialogFragment implements View.OnClickListener
{
	/**
	 * Number of grid slots. Slot 0 is the framed first-page thumbnail, slot 1 is the template's
	 * default cover, slots 2 to 31 are stock covers and slot 32 is the custom cover. The adapter
	 * constructor sizes both of its lookup arrays from this value.
	 */
	private static int MAX_COVER_NUM = 33;

	private GridView mCoverGridView;
	private View mGalleryButton;
	private View mSaveButton;
	private View mCancelButton;

	private BookCoverAdapter mAdapter;
	
	/**
	 * True only for the factory that takes a note path. It decides where the initial name comes
	 * from and which clash check updateSaveButtonState applies.
	 */
	private boolean mEditMode;
	
	private String mNotePath;
	
	// 새 파일명 관련
	private EditText mNameEditText;
	private String mDefaultName; // mEditMode == false
	/**
	 * Character cap enforced by the name TextWatcher. Reaching it shows a toast, and going past it
	 * trims the newest input.
	 */
	private final int MAX_INPUT_LENGTH = 60;
	
	// 커버 이미지 관련
	private int mCoverImageIndex[] = { 40, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26,
			27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 39 };

	/**
	 * Cover indices for slot 1, picked per template type in the adapter constructor. For example,
	 * NOTE uses element 2, which is 0, and PDF uses element 8, which is 38. mCoverImageIndex above
	 * supplies slot 0 (40) and, shifted by one, slots 2 to 32, whose last value 39 is the custom
	 * cover.
	 */
	private int mDefaultCoverImageIndex[] = { 3, 2, 0, 4, 6, 5, 7, 1, 38 };
	/**
	 * Cover index for each grid position, filled by the BookCoverAdapter constructor, so anything
	 * reading it must run after mAdapter exists. save reports the entry at the checked position to
	 * the listener.
	 */
	private int[] mMergeCoverImageIndex;

	private OnNameCoverChangeListener mNameCoverChangeListener;

	/**
	 * Set when the note already uses cover 39 or when a gallery crop returns. It makes getCount
	 * expose the last slot and getItemViewType treat that slot as custom.
	 */
	private boolean mHasCustomCover;
	
	private CoCoreFunctionInterface.TemplateType m_eTemplateType;
	
	/**
	 * Holder of the item view most recently bound by getView. Every call overwrites it, so it only
	 * means something within that call.
	 */
	private ViewWrapper m_oCoverViewWrapper;
	private Bitmap mFirstPageThumbnailBitmap;
	private String mSavePath;
	private ICoEngineInterfaceSnb mCoreInterface;
	/**
	 * Filled either by the engine's bitmap request in onActivityCreated or by the crop result.
	 * save hands it to the listener when the last slot is checked.
	 */
	private Bitmap mCustomCoverBitmap;
	/**
	 * Image view of the custom slot, captured only when that slot's item view is first inflated.
	 */
	private ImageView mCustomImgView;
	
	/**
	 * Edit-mode factory. The template type is stored as its ordinal and turned back into the enum
	 * through values() in onActivityCreated.
	 */
	public static UiNameCoverChangeDialogFragment newInstance(int a_nCoverType,
			String a_strNotePath, CoCoreFunctionInterface.TemplateType a_eTemplateType, Bitmap a_oThumbnailBitmap)
	{
		Bundle args = new Bundle(3);
		args.putBoolean("edit", true);
		args.putInt("cover type", a_nCoverType);
		args.putString("note path", a_strNotePath);
		args.putInt("template type", a_eTemplateType.ordinal());
		args.putParcelable("thumbnail bitmap", a_oThumbnailBitmap);

		UiNameCoverChangeDialogFragment dialog = new UiNameCoverChangeDialogFragment();
		dialog.setArguments(args);

		return dialog;
	}

	/**
	 * New-note factory. No cover type is stored, so onActivityCreated reads -1, checks no cell,
	 * and Save stays disabled until the user picks a cover.
	 */
	public static UiNameCoverChangeDialogFragment newInstance(String a_strSavePath, String a_strDefaultName, CoCoreFunctionInterface.TemplateType a_eTemplateType, Bitmap a_oThumbnailBitmap)
	{
		Bundle args = new Bundle(1);
		args.putBoolean("edit", false);
		args.putString("save path", a_strSavePath);
		args.putString("default name", a_strDefaultName);
		args.putInt("template type", a_eTemplateType.ordinal());
		args.putParcelable("thumbnail bitmap", a_oThumbnailBitmap);

		UiNameCoverChangeDialogFragment dialog = new UiNameCoverChangeDialogFragment();
		dialog.setArguments(args);

		return dialog;
	}

	public void setOnNameCoverChangeListener(OnNameCoverChangeListener a_oNameCoverChangeListener)
	{
		mNameCoverChangeListener = a_oNameCoverChangeListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// The dialog has no title and a transparent window background, so only the bookcover
		// layout shows. findViews looks its views up through this dialog.
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.bookcover);

		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// The value -1 matches no cover index, so without this argument the checking loop below
		// selects nothing.
		int nCoverType = -1;

		// get arguments
		Bundle args = getArguments();
		if (args != null)
		{
			mEditMode = args.getBoolean("edit", false);
			mSavePath = args.getString("save path");
			mDefaultName = args.getString("default name");
			nCoverType = args.getInt("cover type", -1);
			mNotePath = args.getString("note path");
			// This must be read before the adapter is built, because the adapter constructor
			// switches on the template type.
			m_eTemplateType = CoCoreFunctionInterface.TemplateType.values()[args.getInt("template type")];
			mFirstPageThumbnailBitmap = args.getParcelable("thumbnail bitmap"); 
		}
		
		// Replaces the passed thumbnail with one framed by the cover template. Grid slot 0 shows
		// the result.
		mFirstPageThumbnailBitmap = composeCoverBitmap(mFirstPageThumbnailBitmap);
		
		// 커버가 직접 선택된 커버라면 커스텀 커버를 표시한다.
		if (nCoverType == 39)
			mHasCustomCover = true;

		// Building the adapter fills mMergeCoverImageIndex. findViews (through setAdapter) and the
		// loop below both read that array, so this step must come first.
		mAdapter = new BookCoverAdapter();

		// find views
		findViews();

		// 현재 커버의 인덱스를 찾아서 선택해준다.
		for (int i = 0; i < mMergeCoverImageIndex.length; i++)
		{
			// Only the first matching position is checked. For example, a note with cover 39
			// checks position 32, which getCount exposes because mHasCustomCover was just set.
			if (nCoverType == mMergeCoverImageIndex[i])
			{
				final int position = i;
				mCoverGridView.setItemChecked(position, true);
				
				// 지연 후 선택 위치로 스크롤
				mCoverGridView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						mCoverGridView.setSelection(position);
					}
				}, 500);
				break;
			}
		}
		
		// setText 해주기
		
		// 편집 모드
		if (mEditMode)
		{
			// The name box shows the note's file name without its extension, derived from
			// mNotePath through FmFileUtil.
			mNameEditText.setText(FmFileUtil.getFileName(FmFileUtil.getFilenameWithoutExt(mNotePath)));
		}
		else
		{
			mNameEditText.setText(mDefaultName);
			mNameEditText.requestFocus();
		}
		
		
		// Places the cursor after the last character of the initial name.
		mNameEditText.setSelection(mNameEditText.getText().length());

		// enabled 결정하기
		updateSaveButtonState();

		
		// The callbacks below let the engine ask this fragment for a bitmap of a given size, draw
		// into it, and then report that drawing is done.
		mCoreInterface = ICoEngineInterfaceSnb.getInterface();
		
		mCoreInterface.ISetSnbListener(new ICoEngineInterfaceSnb.SnbListener()
		{
			@Override
			public void OnExitSNBImageMode(int a_nResult, int imageType)
			{
			}

			@Override
			public void OnDrawSNBImageBitmap(int a_nThumbnailBitmapHandle, int a_nSize)
			{
				// The bitmap is shown only when the custom slot is in use and its image view has
				// already been inflated.
				if (mHasCustomCover && mCustomImgView != null)
					mCustomImgView.setImageBitmap(mCustomCoverBitmap);
			}

			@Override
			public void OnSNBImageInitComplete(int a_nImageListCount)
			{
			}

			@Override
			public Bitmap OnSNoteGetSNBImageBitmap(int a_nWidth, int a_nHeight)
			{
				// Kept in mCustomCoverBitmap so that OnDrawSNBImageBitmap, getView and save all
				// use the same bitmap the engine drew into.
				mCustomCoverBitmap = Bitmap.createBitmap(a_nWidth, a_nHeight, Bitmap.Config.RGB_565);
				return mCustomCoverBitmap;
			}
		});

		// Starts the engine request that the callbacks above serve.
		mCoreInterface.IGetSNBImageEx(1, mNotePath);
	}
	
	/**
	 * Draws a raw page image into the cover template. The decoded background is copied as a
	 * mutable ARGB_8888 bitmap because a Canvas needs a mutable target. The raw image is scaled
	 * into the rectangle from (15,12) to (210,291), 195 by 279 pixels, and then the frame drawable
	 * is drawn over it at the origin. A null input gives the bare template.
	 */
	private Bitmap composeCoverBitmap(Bitmap a_oRawBitmap)
	{
		Bitmap snb_merge_cover_template_bg = BitmapFactory.decodeResource(getResources(), R.drawable.snote_main_template);
		Bitmap snb_merge_cover_template = BitmapFactory.decodeResource(getResources(), R.drawable.snote_main_template_01);

		Bitmap bitmap = snb_merge_cover_template_bg.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);

		if( a_oRawBitmap != null )
			canvas.drawBitmap(a_oRawBitmap, null, new Rect(15, 12, 210, 291), null);

		canvas.drawBitmap(snb_merge_cover_template, 0, 0, null);
		
		return bitmap;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// State is read from the old views before the layout is replaced, because findViews then
		// rebinds every view field to the new views.
		Editable strEditText = mNameEditText.getText();
		boolean hasFocus = mNameEditText.hasFocus();
		int nStartSelection = mNameEditText.getSelectionStart();
		int nEndSelection = mNameEditText.getSelectionEnd();
		
		int position = mCoverGridView.getCheckedItemPosition();
		int scroll = mCoverGridView.getFirstVisiblePosition();
		// 설정 변경 시 레이아웃을 다시 지정한다.
		if (getDialog() != null)
			getDialog().setContentView(R.layout.bookcover);

		findViews();
		
		// Setting the text fires the new TextWatcher, so the restored name is validated again.
		mNameEditText.setText(strEditText);
		if (hasFocus)
		{
			mNameEditText.requestFocus();
			mNameEditText.setSelection(nStartSelection, nEndSelection);
		}
		
		mCoverGridView.setItemChecked(position, true);
		mCoverGridView.setSelection(scroll);
		
		// enabled 결정하기
		updateSaveButtonState();
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Runs when the dialog is cancelled by back or by an outside touch. Like cancel(), it
		// hides the keyboard and notifies the listener.
		super.onCancel(dialog);

		Utils.hideIme(getActivity(), mNameEditText.getWindowToken());

		if (mNameCoverChangeListener != null)
			mNameCoverChangeListener.onCancel();
	}

	/**
	 * Looks up and wires every dialog view. It is called again after a configuration change
	 * because setContentView creates new views. It does nothing while there is no dialog.
	 */
	private void findViews()
	{
		Dialog dialog = getDialog();
		if (dialog != null)
		{
			// new file name
			mNameEditText = (EditText)dialog.findViewById(R.id.notetitle);
			mNameEditText.setFilters(new InputFilter[] { FmFileUtil.FILE_NAME_LENGTH_INPUT_FILTER });
			mNameEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

			mNameEditText.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					Editable edit = mNameEditText.getText();

					// Example: with 58 characters, pasting 5 at position 10 gives start 10, before
					// 0, count 5 and length 63. nLength is 5 and nDelete is 5 - 3 = 2, so
					// characters 12 to 15 are removed and 60 remain. Reaching exactly 60 shows the
					// toast without deleting anything.
					if( edit.length() >= MAX_INPUT_LENGTH)
					{
						if( edit.length() > MAX_INPUT_LENGTH)
						{
							int nPosition = start;
							int nLength = count - before;
							int nDelete = nLength - (edit.length() - MAX_INPUT_LENGTH);
							edit.delete(nPosition + nDelete, nPosition + nLength);
						}
						
						String strToastMsg = String.format((String)getActivity().getText(R.string.filemanager_filename_limit_msg), MAX_INPUT_LENGTH);
						Toast.makeText(getActivity(), strToastMsg, Toast.LENGTH_SHORT).show();
					}
					
					// Deleting from the Editable here re-enters this callback. After an invalid
					// character is removed, that nested call therefore refreshes the Save state.
					if( FmFileUtil.CheckAvailableFileString(edit.toString()) == false )
					{
						// A paste or other multi-char change clears the whole name. A single-char
						// change removes the character that was just entered, a deletion the final one.
						if( count > 1 )
							edit.delete(0, edit.length());
						else if( count == 1 )
							edit.delete(start, start + 1);
						else
							edit.delete(edit.length() - 1, edit.length());
					
						String strToastMsg = (String)getText(R.string.filemanager_file_fine_name_error);
						Toast.makeText(getActivity(), strToastMsg, Toast.LENGTH_SHORT).show();

					}
					else
						updateSaveButtonState();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
				}
			});

			mGalleryButton = dialog.findViewById(R.id.gallery);
			mGalleryButton.setOnClickListener(this);

			mSaveButton = dialog.findViewById(R.id.save);
			mSaveButton.setOnClickListener(this);

			mCancelButton = dialog.findViewById(R.id.cancel);
			mCancelButton.setOnClickListener(this);

			mCoverGridView = (GridView)dialog.findViewById(R.id.bookcovergridview);
			mCoverGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
			// Touching the grid takes focus from the name box and hides the keyboard. Returning
			// false leaves the touch to the grid's own handling.
			mCoverGridView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (mNameEditText.hasFocus())
					{
						mNameEditText.clearFocus();
						Utils.hideIme(getActivity(), mNameEditText.getWindowToken());
					}
					return false;
				}
			});

			mCoverGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> a_oAdapterView, View view, int a_nPosition, long id)
				{
					// Save is re-evaluated because a checked cell is one of its conditions.
					mCoverGridView.setItemChecked(a_nPosition, true);
					updateSaveButtonState();
				}
			});

			mCoverGridView.setAdapter(mAdapter);
			mCoverGridView.setVerticalFadingEdgeEnabled(true);
			mCoverGridView.setFadingEdgeLength(10);
		}
	}
	
	/**
	 * Asks an image picker for a 196 by 280 crop returned inline as data. Request code 3844 is
	 * matched in onActivityResult.
	 */
	public void runGallery()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", 196);
		intent.putExtra("outputY", 280);
		intent.putExtra("aspectX", 196);
		intent.putExtra("aspectY", 280);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("set_snote", true);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 3844);
	}

	@Override
	public void onActivityResult(int a_nRequestCode, int a_nResultCode, Intent a_oData)
	{
		// The three engine threads are resumed for every result, cancelled or not, before the
		// result is examined.
		ICoEngineInterfaceSnb.getInterface().IThreadResume();
		ICoEngineInterfacePreOpen.getInterface().IThreadResume();
		ICoEngineInterfacePrev.getInterface().IThreadResume();
		super.onActivityResult(a_nRequestCode, a_nResultCode, a_oData);
		
		switch(a_nResultCode)
		{
		case Activity.RESULT_CANCELED:
			// Do Nothing
			break;
		default:
			switch(a_nRequestCode)
		{
		// A finished crop stores the returned bitmap and turns on the custom slot. The runnable
		// refreshes the adapter so getCount grows to 33, checks position 32, and scrolls there
		// after 500 ms.
		case 3844:
			mHasCustomCover = true;
			mCustomCoverBitmap = (Bitmap) a_oData.getParcelableExtra("data");
			
			Runnable cropFinishedRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					mAdapter.notifyDataSetChanged();
					mCoverGridView.setItemChecked(mMergeCoverImageIndex.length - 1, true);
					
					// 지연 후 선택 위치로 스크롤
					mCoverGridView.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							mCoverGridView.setSelection(mMergeCoverImageIndex.length - 1);
						}
					}, 500);
					updateSaveButtonState();
				}
			};	
			
			if (isResumed())
			{
				// 갤러리에서 크롭 복귀 시 resume 상태일 때
				cropFinishedRunnable.run();
			}
			else
			{
				// 갤러리에서 크롭 복귀 시 resume 상태가 아닐 때는
				// 화면 상태 갱신 로직을 post로 넘겨 처리한다.
				new Handler().post(cropFinishedRunnable);
			}
			
			break;
		}
		}
		

	}
	
	/**
	 * Styles one grid label from resource arrays indexed by cover type. An out-of-range type keeps
	 * the defaults: empty name, white text, zero margins and no shadow. Type 1 becomes a two-line
	 * label with its own size and top margins. The line height comes from the single-line size
	 * plus 15. Every size is then scaled by 0.76 with int truncation, so size 20 becomes 15 and
	 * height 35 becomes 26.
	 */
	public void setBookCoverTextForGridView(int a_nBookCoverType, TextView a_oTextView)
	{
		String nameBookCover = "";
		int colorTextCover = Color.WHITE;
		int marginLeftTextCover = 0;
		int marginTopTextCover = 0;
		float shadowRadiusTextCover = 0;
		int shadowColorTextCover = 0;
		float shadowDyTextCover = 0;
		boolean hasShadowTextCover = false;
		int textSize = (int)getResources().getDimension(R.dimen.cover_text_size);
		int maxWidthTextCover = 0;
		int rotationTextCover = 0;
		int singleLineHeightTextCover = textSize + 15;
		TypedArray booksmallcover_text_color = getResources().obtainTypedArray(R.array.cover_text_color);
		TypedArray booksmallcover_text_max_width = getResources().obtainTypedArray(R.array.cover_text_max_width);
		TypedArray booksmallcover_text_margin_left = getResources().obtainTypedArray(R.array.cover_text_margin_left);
		TypedArray booksmallcover_text_margin_top;
		if( a_nBookCoverType >= 0 && a_nBookCoverType < booksmallcover_text_color.length() && a_nBookCoverType == 1 )// For Multi Line
		{
			textSize = (int)getResources().getDimension(R.dimen.cover_text_size_multiline);
			booksmallcover_text_margin_top = getResources().obtainTypedArray(R.array.cover_text_margin_top_multiline);
		}
		else // For Single Line
			booksmallcover_text_margin_top = getResources().obtainTypedArray(R.array.cover_text_margin_top);
		
		TypedArray booksmallcover_text_shadow_flag = getResources().obtainTypedArray(R.array.cover_text_shadow_flag);
		TypedArray booksmallcover_text_shadow_color = getResources().obtainTypedArray(R.array.cover_text_shadow_color);
		TypedArray booksmallcover_text_shadow_dy = getResources().obtainTypedArray(R.array.cover_text_shadow_dy);
		TypedArray arrBookCoverName = getResources().obtainTypedArray(R.array.cover_name);
		if (a_nBookCoverType >= 0 && a_nBookCoverType < booksmallcover_text_color.length()) 
		{
			nameBookCover = arrBookCoverName.getString(a_nBookCoverType);
			colorTextCover = booksmallcover_text_color.getColor(a_nBookCoverType, 0xffffffff);
			maxWidthTextCover = booksmallcover_text_max_width.getInt(a_nBookCoverType, 0);
			marginLeftTextCover = booksmallcover_text_margin_left.getInt(a_nBookCoverType, 0);
			marginTopTextCover = booksmallcover_text_margin_top.getInt(a_nBookCoverType, 0);

			hasShadowTextCover = booksmallcover_text_shadow_flag.getBoolean(a_nBookCoverType, false);
			if (hasShadowTextCover) 
			{
				shadowRadiusTextCover = 1f;
				shadowColorTextCover = booksmallcover_text_shadow_color.getColor(a_nBookCoverType, 0x00000000);
				shadowDyTextCover = booksmallcover_text_shadow_dy.getFloat(a_nBookCoverType, 0f);
			}
		}
		// Each TypedArray obtained above is recycled once read, including whichever margin-top
		// array was chosen.
		booksmallcover_text_color.recycle();
		booksmallcover_text_max_width.recycle();
		booksmallcover_text_margin_left.recycle();
		booksmallcover_text_margin_top.recycle();

		booksmallcover_text_shadow_color.recycle();
		booksmallcover_text_shadow_dy.recycle();
		booksmallcover_text_shadow_flag.recycle();
		arrBookCoverName.recycle();
		
		// FrameLayout params are set first so the cast to MarginLayoutParams below succeeds.
		a_oTextView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		
		double percent = 0.76;
		textSize *= percent;
		maxWidthTextCover *= percent;
		singleLineHeightTextCover *= percent;
		
		marginLeftTextCover *= percent;
		marginTopTextCover *= percent;
		
		ViewGroup.MarginLayoutParams oLayoutParams = (ViewGroup.MarginLayoutParams)a_oTextView.getLayoutParams();
		oLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 한줄 기준으로 얻은 값으로 높이 설정
		oLayoutParams.height = singleLineHeightTextCover;
		oLayoutParams.leftMargin = marginLeftTextCover;
		oLayoutParams.topMargin = marginTopTextCover;
		
		a_oTextView.setLayoutParams(new FrameLayout.LayoutParams(oLayoutParams));
		a_oTextView.setLayoutParams(oLayoutParams);

		a_oTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		a_oTextView.setTextColor(colorTextCover);
		a_oTextView.setShadowLayer(shadowRadiusTextCover, 0, shadowDyTextCover, shadowColorTextCover);
		a_oTextView.setMaxWidth(maxWidthTextCover);
		a_oTextView.setRotation(rotationTextCover);
		if(a_nBookCoverType != 1) // For Single Line
			a_oTextView.setSingleLine(true);
		else 
		{
			a_oTextView.setSingleLine(false);
			a_oTextView.setEllipsize(TextUtils.TruncateAt.END);
			a_oTextView.setLines(2);
			a_oTextView.setLineSpacing(0, 0.8f);
			a_oTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			a_oTextView.setPadding(a_oTextView.getPaddingLeft(), -3 , a_oTextView.getPaddingRight(), a_oTextView.getPaddingBottom());
		}
		
		a_oTextView.setText(nameBookCover);
		
		// Cover indices 40 and 39 are the thumbnail slot and the custom slot. They get a name
		// background, centred text, a width of 91 to 133 pixels and a height of 38.
		if( a_nBookCoverType == 40 || a_nBookCoverType == 39 )
		{
			a_oTextView.setBackgroundResource(R.drawable.snote_main_cover_name_bg_s);
			a_oTextView.setGravity(Gravity.CENTER);
			a_oTextView.setMaxWidth(133);
			a_oTextView.setMinWidth(91);		
			
			oLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			oLayoutParams.height = 38;
			a_oTextView.setLayoutParams(oLayoutParams);
		}
	}

	/**
	 * Enables Save only when the name is non-empty, a cell is checked, and the trimmed name plus
	 * ".snb" does not clash with an existing file. In edit mode the check is skipped when the
	 * target equals mNotePath ignoring case. For example, renaming "/x/Memo.snb" to "memo" is
	 * allowed. Each clash found also shows a toast.
	 */
	private void updateSaveButtonState()
	{
		boolean isEnabled = true;

		if (mNameEditText.length() == 0 || mCoverGridView.getCheckedItemPosition() == -1)
		{
			isEnabled = false;
		}
		else if (!mEditMode && new File(mSavePath, mNameEditText.getText().toString().trim() + ".snb")
				.exists())
		{
			String strToastMsg = (String)getText(R.string.filemanager_file_fine_name_error);
			Toast.makeText(getActivity(), strToastMsg, Toast.LENGTH_SHORT).show();
			isEnabled = false;
		}
		else if (mEditMode)
		{
			if( mNotePath.equalsIgnoreCase(FmFileUtil.getFilePath(mNotePath) + "/" + mNameEditText.getText().toString().trim() + ".snb") == false)
				if (new File(FmFileUtil.getFilePath(mNotePath), mNameEditText.getText().toString().trim() + ".snb") .exists())
					{
					String strToastMsg = (String)getText(R.string.filemanager_file_fine_name_error);
					Toast.makeText(getActivity(), strToastMsg, Toast.LENGTH_SHORT).show();
					isEnabled = false;
					}

		}

		mSaveButton.setEnabled(isEnabled);
		// A disabled Save button is dimmed to 40% opacity.
		mSaveButton.setAlpha(isEnabled ? 1.0f : 0.4f);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.gallery:
			runGallery();
			break;

		case R.id.cancel:
			cancel();
			break;

		case R.id.save:
			save();
			break;
		}
	}

	/**
	 * Does nothing while no cell is checked. Otherwise it hides the keyboard, reports the choice
	 * and dismisses.
	 */
	private void save()
	{
		int position = mCoverGridView.getCheckedItemPosition();
		if (position != -1)
		{
			// The name is trimmed here, as in the existence check in updateSaveButtonState.
			String title = mNameEditText.getText().toString().trim();
			Bitmap coverBitmap;
			// The last position holds the custom bitmap from the engine or the crop. Every other
			// cell decodes the drawable recorded for its position.
			if (position == mMergeCoverImageIndex.length - 1)
				coverBitmap = mCustomCoverBitmap;
			else
			{
				int resID = mAdapter.getItem(mCoverGridView.getCheckedItemPosition());
				coverBitmap = BitmapFactory.decodeResource(getResources(), resID);
			}

			Utils.hideIme(getActivity(), mNameEditText.getWindowToken());

			if (mNameCoverChangeListener != null)
			{
				// The listener receives the cover index, not the grid position. For example,
				// position 0 reports 40.
				mNameCoverChangeListener.onNameCoverChanged(title, mMergeCoverImageIndex[position], coverBitmap);
			}

			// dismiss does not trigger onCancel, so after Save the listener hears only
			// onNameCoverChanged.
			dismiss();
		}
	}

	private void cancel()
	{
		Utils.hideIme(getActivity(), mNameEditText.getWindowToken());

		if (mNameCoverChangeListener != null)
		{
			mNameCoverChangeListener.onCancel();
		}

		dismiss();
	}

	/**
	 * Adapter over the cover slots. Its constructor fills the fragment's mMergeCoverImageIndex and
	 * its own drawable ids from the cover_item and default_cover_item arrays.
	 */
	public class BookCoverAdapter extends BaseAdapter
	{
		private static final int VIEW_TYPE_THUMBNAIL = 0;
		private static final int VIEW_TYPE_NORMAL = 1;
		private static final int VIEW_TYPE_CUSTOM = 2;
		private int[] mCoverDrawableIds;

		public BookCoverAdapter()
		{
			TypedArray booksmallcover_item = getResources().obtainTypedArray(R.array.cover_item);
			TypedArray booksmallcover_item_default = getResources().obtainTypedArray(R.array.default_cover_item);
			mMergeCoverImageIndex = new int[MAX_COVER_NUM];
			// 디스플레이에 표현하기 위한 리소스
			mCoverDrawableIds = new int[MAX_COVER_NUM];

			// Slot 0 takes entry 0 of cover_item and of mCoverImageIndex. Each slot i from 2
			// upward takes entry i - 1, so slot 32 gets mCoverImageIndex[31], which is 39.
			for (int i = 0; i < mCoverDrawableIds.length; i++)
			{
				if (i == 0)
				{
					mMergeCoverImageIndex[i] = mCoverImageIndex[0];
					mCoverDrawableIds[i] = booksmallcover_item.getResourceId(i, 0);
				}
				else if (i == 1)
				{
					// A template type not listed leaves slot 1 at cover index 0 and drawable id 0.
					switch(m_eTemplateType)
					{
					case NOTE:
						mMergeCoverImageIndex[i] = mDefaultCoverImageIndex[2];
						mCoverDrawableIds[i] = booksmallcover_item_default.getResourceId(2, 0);
						break;
					case DIARY:
						mMergeCoverImageIndex[i] = mDefaultCoverImageIndex[1];
						mCoverDrawableIds[i] = booksmallcover_item_default.getResourceId(1, 0);
						break;
					case MAGAZINE:
						mMergeCoverImageIndex[i] = mDefaultCoverImageIndex[5];
						mCoverDrawableIds[i] = booksmallcover_item_default.getResourceId(5, 0);
						break;
					case FREENOTE:
						mMergeCoverImageIndex[i] = mDefaultCoverImageIndex[6];
						mCoverDrawableIds[i] = booksmallcover_item_default.getResourceId(6, 0);
						break;
					case GRIDNOTE:
						mMergeCoverImageIndex[i] = mDefaultCoverImageIndex[0];
						mCoverDrawableIds[i] = booksmallcover_item_default.getResourceId(0, 0);
						break;
					case MEETING_NOTE:
						mMergeCoverImageIndex[i] = mDefaultCoverImageIndex[7];
						mCoverDrawableIds[i] = booksmallcover_item_default.getResourceId(7, 0);
						break;
					case RECIPE:
						mMergeCoverImageIndex[i] = mDefaultCoverImageIndex[3];
						mCoverDrawableIds[i] = booksmallcover_item_default.getResourceId(3, 0);
						break;
					case TRAVEL:
						mMergeCoverImageIndex[i] = mDefaultCoverImageIndex[4];
						mCoverDrawableIds[i] = booksmallcover_item_default.getResourceId(4, 0);
						break;
					case PDF:
						mMergeCoverImageIndex[i] = mDefaultCoverImageIndex[8];
						mCoverDrawableIds[i] = booksmallcover_item_default.getResourceId(8, 0);
						break;
					default:
						break;
					}
				}
				else
				{
					mMergeCoverImageIndex[i] = mCoverImageIndex[i - 1];
					mCoverDrawableIds[i] = booksmallcover_item.getResourceId(i - 1, android.R.color.transparent);
				}
			}
			booksmallcover_item.recycle();
			booksmallcover_item_default.recycle();
		}

		@Override
		public int getCount()
		{
			// Without a custom cover the last slot is hidden, giving 32 cells instead of 33.
			return mMergeCoverImageIndex.length - (mHasCustomCover ? 0 : 1);
		}

		@Override
		public Integer getItem(int a_nPosition)
		{
			return mCoverDrawableIds[a_nPosition];
		}

		@Override
		public long getItemId(int a_nPosition)
		{			
			return a_nPosition;
		}
		
		/**
		 * Three view types keep recycled views from crossing between the thumbnail cell, the
		 * custom cell and the stock covers.
		 */
		@Override
		public int getItemViewType(int position)
		{
			if(position == 0)
				return VIEW_TYPE_THUMBNAIL;
			else
			{
				if(mHasCustomCover && position == mMergeCoverImageIndex.length - 1)
					return VIEW_TYPE_CUSTOM;
				else
					return VIEW_TYPE_NORMAL;
			}
		}

		@Override
		public int getViewTypeCount()
		{
			return 3;
		}

		@Override
		public View getView(int a_nPosition, View a_oConvertView, ViewGroup a_oParent)
		{
			View view = a_oConvertView;
			// A newly inflated item view gets a ViewWrapper tag, and a recycled view reuses its
			// tag.
			if (view == null && getActivity() != null)
			{
				view = LayoutInflater.from(getActivity()).inflate(R.layout.bookcover_itemchecked, a_oParent, false);
				m_oCoverViewWrapper = new ViewWrapper(view);
				view.setTag(m_oCoverViewWrapper);
				if (getItemViewType(a_nPosition) == VIEW_TYPE_CUSTOM)
					mCustomImgView = m_oCoverViewWrapper.getCoverImg();
	    	}
			else
				m_oCoverViewWrapper = (ViewWrapper)view.getTag();

			if( getItemViewType(a_nPosition) == VIEW_TYPE_THUMBNAIL )
				m_oCoverViewWrapper.getCoverImg().setImageBitmap(mFirstPageThumbnailBitmap);
			else if (getItemViewType(a_nPosition) == VIEW_TYPE_CUSTOM)
			{
				if (mHasCustomCover)
				{
					// composeCoverBitmap runs on each bind of this cell, framing the custom bitmap
					// the same way as the thumbnail.
					mCustomImgView.setImageBitmap(composeCoverBitmap(mCustomCoverBitmap));
					view.setVisibility(View.VISIBLE);
				}
				else
					view.setVisibility(View.INVISIBLE);

			}
			else
				m_oCoverViewWrapper.getCoverImg().setImageResource(mCoverDrawableIds[a_nPosition]);

			
			// Child 1 of the item frame is the label. It is replaced with a fresh TextView on each
			// bind so no styling from a previous cover carries over. The label is styled by cover
			// index, not by position.
			FrameLayout mCoverItemFrameLayout = (FrameLayout)view.findViewById(R.id.bookcoveritem);
			if (mCoverItemFrameLayout != null && getActivity() != null)
			{
				// 기존 커버 텍스트 뷰를 새 텍스트 뷰로 교체한다.
				mCoverItemFrameLayout.removeViewAt(1);
				
				TextView mCoverTextView = new TextView(getActivity());
				mCoverItemFrameLayout.addView(mCoverTextView, 1);
				
				setBookCoverTextForGridView(mMergeCoverImageIndex[a_nPosition], mCoverTextView);
			}
			return view;
		}
	}

	/**
	 * Holds an item view and looks up its cover ImageView once, on first request.
	 */
	class ViewWrapper
	{
		View view;
		ImageView mCoverImgView;
		ImageView mCheckedImgView;

		public ViewWrapper(View base)
		{
			this.view = base;
		}

		ImageView getCoverImg()
		{
			if (mCoverImgView == null)
			{
				mCoverImgView = (ImageView)view.findViewById(R.id.cover);
			}
			return (mCoverImgView);
		}
	}

	/**
	 * Host callbacks. onNameCoverChanged receives the trimmed name, cover index and bitmap on
	 * Save, and onCancel runs for both the Cancel button and a dialog cancel.
	 */
	public interface OnNameCoverChangeListener
	{
		public void onNameCoverChanged(String a_strNewFileName, int a_nSelectCoverImageIndex,
				Bitmap a_oCoverBitmap);

		public void onCancel();
	}
}
