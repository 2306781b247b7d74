/*
 * Draws a two-row, eight-column palette of color cells and turns touches and D-pad keys into a
 * selected index. The first changed layout calls initColorPicker, which loads the drawables and
 * builds the rainbow bitmap once; onDraw then paints every cell from COLORS and frames the
 * selected and focused cells. Touch coordinates go through changeColor to applyColor, which
 * updates mSelectedColorIndex and notifies the listeners. Index 14 is the custom-color slot, and
 * index 15 is the squit cell, which never becomes the selection through a touch. Callers push a
 * color in with setColor or setCustomColor, which rewrite slot 14 when the color is not one of the
 * first fourteen presets.
 */
package com.privenex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.privenex.common.CoLog;
import com.sec.android.app.snotebook.R;

public class SpuitColorPickerView extends View {

	public interface OnColorChangedListener {
		public void onColorChanged(int nColorIndex);
	}

	public interface OnSelectCustomColorListener {
		public boolean onSelectCustomColor();
	}

	/**
	 * Lets the host take over when D-pad navigation leaves the grid upward or when ENTER lands on
	 * the custom slot; onUnRequestColorPicker follows ENTER on any other cell.
	 */
	public interface OnFocusChangedListener {
		public void onRequestColorPicker(int nKeyCode, int nCurrentFocusedIndex);

		public void onUnRequestColorPicker();
	}

	/**
	 * onSquitClick receives the selected color at the moment the squit cell is released;
	 * onSquitCancel fires when a preset is chosen while index 15 is the selection.
	 */
	public interface OnSquitSelectListener {
		public void onSquitClick(int nBeforeColor);

		public void onSquitCancel();
	}

	private OnColorChangedListener mOnColorChangedListener;
	private OnSelectCustomColorListener mOnSelectCustomColorListener;
	private OnFocusChangedListener mOnFocusChangedListener;
	private OnSquitSelectListener mOnSquitSelectListener;
	private Drawable mColorShadow, mSelectDrawable, mFocusedDrawable;
	private Drawable mSquitDrawable, mSquitPressDrawable;

	/**
	 * Returns bClearFocus, which drawColors checks to decide whether the selection frame is drawn.
	 */
	public boolean isSelectedColor() {
		return bClearFocus;
	}

	public void setIsSelectedColor(boolean bSelect) {
		bClearFocus = bSelect;
	}

	private Bitmap rainbow;

	/**
	 * Keeps the replaced index in mPreviousColorIndex, which setVisibility(GONE) can restore, and
	 * moves the keyboard focus to the same cell; nothing is redrawn or reported here.
	 */
	public void setColorIndex(int nIndex) {
		mPreviousColorIndex = mSelectedColorIndex;
		mSelectedColorIndex = nIndex;
		mFocusedColorIndex = nIndex;
	}

	public int getColorIndex() {
		return mSelectedColorIndex;
	}

	/**
	 * Sixteen entries laid out row by row, eight per row. Index 14 is overwritten by
	 * setCustomColor, and index 15 sits under the squit icon, so its value is never painted. The
	 * array is an instance field, so rewriting slot 14 affects only this view.
	 */
	public final int[] COLORS = {
			Color.rgb(0xFF, 0xFF, 0xFF), Color.rgb(0xFD, 0xFF, 0x2D), Color.rgb(0xFF, 0x83, 0x5D), Color.rgb(0xFF, 0x3B, 0x5B),

			Color.rgb(0xFF, 0x49, 0xC9), Color.rgb(0xCA, 0x85, 0xFF), Color.rgb(0x38, 0xA8, 0xFF), Color.rgb(0x33, 0x67, 0xFD),

			Color.rgb(0x01, 0x94, 0x2E), Color.rgb(0x04, 0x67, 0x2E), Color.rgb(0xA5, 0xA5, 0xA5), Color.rgb(0x73, 0x72, 0x72),

			Color.rgb(0x30, 0x30, 0x30), Color.BLACK, Color.rgb(0xFE, 0xFE, 0xFE), Color.rgb(0xFF, 0xFF, 0xFF)
	};

	private int COLOR_SHADOW_WIDTH, COLOR_SHADOW_HEIGHT;
	private int COLOR_WIDTH, COLOR_HEIGHT;
	private int COLOR_PICKER_WIDTH, COLOR_PICKER_HEIGHT;

	private final String LOG_TAG = getClass().getSimpleName();
	/**
	 * changeColor uses MARGIN and GAP to find column boundaries; drawColors uses GAP between cells
	 * and MARGIN between rows.
	 */
	private int MARGIN = 7, GAP = 5;

	private int POSITION_GAP = 0;
	private int SELECT_PICKER_BOX = 4;

	private boolean setting = false;

	/**
	 * Starts on the custom slot (14), so a fresh view with no custom color shows the rainbow cell
	 * framed.
	 */
	private int mSelectedColorIndex = 14;
	private int mPreviousColorIndex = 0;

	public boolean useCustomColor = false;
	/**
	 * drawColors places these two slots by position (row 1, columns 6 and 7), not through these
	 * fields, so changing the fields does not move the cells.
	 */
	public int MAX_COLOR_INDEX = COLORS.length - 2;
	public int SQUIT_COLOR_INDEX = COLORS.length - 1;

	/**
	 * When true, picking a preset leaves useCustomColor set, and a refused custom-color request
	 * restores the earlier selection.
	 */
	private boolean m_bKeepCustomColor = false; // custom color를 유지할지 여부

	private int mFocusedColorIndex = 0;

	private boolean m_bDrawFocusImage = false;

	public SpuitColorPickerView(Context context) {
		super(context);
	}

	public SpuitColorPickerView(Context context, AttributeSet atts) {
		super(context, atts);
	}

	public SpuitColorPickerView(Context context, AttributeSet atts, int defStyle) {
		super(context, atts, defStyle);

	}

	/**
	 * Called from onLayout with the view size. The drawables are built only on the first call, and
	 * the rainbow bitmap only when it is null (first call or after cleanUp). The picker size and
	 * the swatch fill size are refreshed on every call.
	 */
	private void initColorPicker(int nWidth, int nHeight) {
		COLOR_PICKER_WIDTH = nWidth;
		COLOR_PICKER_HEIGHT = nHeight;

		if (mColorShadow == null) {

			mColorShadow = getResources().getDrawable(R.drawable.snote_colorchip_shadow);

			COLOR_SHADOW_WIDTH = mColorShadow.getIntrinsicWidth();
			COLOR_SHADOW_HEIGHT = mColorShadow.getIntrinsicHeight();

			COLOR_WIDTH = COLOR_SHADOW_WIDTH - 2;
			COLOR_HEIGHT = COLOR_SHADOW_HEIGHT - 2;

			mColorShadow.setBounds(new Rect(0, 0, COLOR_SHADOW_WIDTH, COLOR_SHADOW_HEIGHT));
		}

		// Runs on every call and replaces the values set above, so each swatch fill is the full
		// intrinsic shadow size.
		COLOR_WIDTH = mColorShadow.getIntrinsicWidth();
		COLOR_HEIGHT = mColorShadow.getIntrinsicHeight();

		if (mSelectDrawable == null)
			mSelectDrawable = getResources().getDrawable(R.drawable.snote_color_select_box);

		if (mFocusedDrawable == null)
			mFocusedDrawable = getResources().getDrawable(R.drawable.snote_color_select_box);

		// Six hues at equal 0.2 steps across the cell width; with POSITION_GAP at 0 the gradient
		// spans the full shadow width.
		int colors[] = new int[] { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF };
		float positions[] = new float[] { 0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f };
		if (rainbow == null) {
			// RGB_565 has no alpha, so the cell is opaque; the shadow drawable is drawn over the
			// gradient once and baked into the bitmap.
			rainbow = Bitmap.createBitmap(COLOR_SHADOW_WIDTH, COLOR_SHADOW_HEIGHT, Bitmap.Config.RGB_565);
			Canvas c = new Canvas(rainbow);
			LinearGradient g = new LinearGradient(0, 0, COLOR_SHADOW_WIDTH - POSITION_GAP * 2, 0, colors, positions, Shader.TileMode.CLAMP);
			Paint p = new Paint();
			p.setShader(g);
			p.setStyle(Paint.Style.FILL);
			p.setDither(true);
			c.drawRect(new Rect(POSITION_GAP, POSITION_GAP, COLOR_WIDTH, COLOR_HEIGHT), p);
			mColorShadow.draw(c);
		}
		if (mSquitDrawable == null)
			mSquitDrawable = getResources().getDrawable(R.drawable.snote_color_spuit);
		//스포이드 누른상태 이미지는 아직 사용 안함
		if (mSquitPressDrawable == null)
			mSquitPressDrawable = getResources().getDrawable(R.drawable.snote_color_spuit_press);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Hiding the picker while the custom slot is selected with no custom color in use falls
		// back to mPreviousColorIndex, the selection before the last change.
		if (visibility == GONE) {
			if (mSelectedColorIndex == MAX_COLOR_INDEX && !useCustomColor) {
				mSelectedColorIndex = mPreviousColorIndex;
			}
		}
	}

	/**
	 * Always stores nColor in slot 14, but moves the selection there only when useCustomColor is
	 * already true; setColor sets that flag first so that a new color becomes selected.
	 */
	public void setCustomColor(int nColor) {
		if (useCustomColor) {
			mSelectedColorIndex = MAX_COLOR_INDEX;
		}
		COLORS[MAX_COLOR_INDEX] = nColor;
		invalidate();
	}

	private void changeColor(float nX, float nY, boolean bUpWithoutMove) {
		// COLOR_PICKER_WIDTH is the width laid out in onLayout, so pl is 0 whenever the view has
		// not been resized since.
		int pl = (this.getWidth() - COLOR_PICKER_WIDTH) / 2;
		int pt = this.getHeight() / 2;

		// Walks the right edges of the eight columns. The first edge is at COLOR_SHADOW_WIDTH +
		// MARGIN, and each next edge is COLOR_SHADOW_WIDTH + GAP further. With a 40-pixel cell and
		// pl 0 the edges are 47, 92, 137 and so on, so x = 60 stops at i = 2 and picks column 1; a
		// touch past the last edge keeps column 7.
		int x = COLOR_SHADOW_WIDTH + pl + MARGIN;
		int x_idx = 0;

		for (int i = 1, length = 9; i < length; i++) {
			x_idx = i - 1;
			if (x > nX)
				break;

			x += COLOR_SHADOW_WIDTH + GAP;
		}

		// The lower half of the view is row 1, which adds 8 to the column.
		if (nY >= pt)
			x_idx += NUM_COLUMN;

		applyColor(x_idx, bUpWithoutMove);
	}

	/**
	 * bUpWithoutMove is true for ACTION_UP and ENTER and false while dragging. A drag therefore
	 * previews presets, but only a release opens the custom-color request or triggers the squit
	 * callback.
	 */
	private void applyColor(int nIndex, boolean bUpWithoutMove) {

		// The squit cell never becomes the selection here; it reports the current color and leaves
		// mSelectedColorIndex unchanged.
		if (nIndex == SQUIT_COLOR_INDEX) {
			if (bUpWithoutMove) {
				m_nSquitBeforeColorIndex = mSelectedColorIndex;
				if (mOnSquitSelectListener != null)
					mOnSquitSelectListener.onSquitClick(COLORS[mSelectedColorIndex]);
			}
		}
		else {
			if (mSelectedColorIndex == SQUIT_COLOR_INDEX) {
				if (mOnSquitSelectListener != null)
					mOnSquitSelectListener.onSquitCancel();
			}

			// Kept so that a refused custom-color request can restore it.
			int nPreviousColorIndex = mSelectedColorIndex;
			if (nPreviousColorIndex != nIndex)
				mPreviousColorIndex = nPreviousColorIndex;

			mSelectedColorIndex = nIndex;

			invalidate();

			if (nIndex == MAX_COLOR_INDEX) { // 펜 간지가 선택된 경우
				if ((!useCustomColor) && (bUpWithoutMove)) {
					// custom color를 유지하는데 선택이 취소되면 이전 색으로 되돌린다.
					if (null != mOnSelectCustomColorListener) {
						// The listener's return value decides whether slot 14 now holds a custom
						// color. If m_bKeepCustomColor is false, a refusal leaves slot 14 selected
						// and showing the rainbow.
						useCustomColor = mOnSelectCustomColorListener.onSelectCustomColor();

						if (m_bKeepCustomColor && !useCustomColor) {
							mSelectedColorIndex = nPreviousColorIndex;
						}
					}
				}
			}
			else { // 펜 간지를 누르지 않고 다른 색을 누르는 경우
				if (!m_bKeepCustomColor) { // custom color를 유지 시키지 않는 경우 펜 간지색을 사라지게한다.
					useCustomColor = false;
				}
			}

			// Reports the final index, after any revert above.
			if (mOnColorChangedListener != null)
				mOnColorChangedListener.onColorChanged(mSelectedColorIndex);
		}
	}

	private void drawColors(Canvas canvas) {

		int x = MARGIN;
		int y = MARGIN;

		final Rect rect = new Rect();
		final Rect selectorRect = new Rect();
		final Rect focusedRect = new Rect();

		for (int row = 0, length = NUM_ROW; row < length; row++) {

			// Cells start SELECT_PICKER_BOX + 1 in from the edge so the enlarged selection frame
			// fits; rows are COLOR_SHADOW_HEIGHT + MARGIN apart.
			x = SELECT_PICKER_BOX + 1; //+1px offset for image
			y = SELECT_PICKER_BOX + 1 + ((COLOR_SHADOW_HEIGHT + MARGIN) * row); //+1px offset for image

			for (int column = 0, len = NUM_COLUMN; column < len; column++) {

				rect.set(x, y, COLOR_SHADOW_WIDTH + x, COLOR_SHADOW_WIDTH + y);

				final int index = (row * NUM_COLUMN) + column;
				final int color = COLORS[(row * NUM_COLUMN) + column];

				// Slot 14 shows the rainbow bitmap until a custom color is in use; after that it
				// is painted like any preset, using COLORS[14].
				if (column == 6 && row == 1 && !useCustomColor) { //7번 컬러팔레트
					canvas.drawBitmap(rainbow, rect.left, rect.top, null);
				}
				else if (column == 7 && row == 1) { //8번 cropper
					mSquitDrawable.setBounds(rect);
					mSquitDrawable.draw(canvas);
				}
				else {
					final Paint cPaint = new Paint();
					cPaint.setColor(color);
					cPaint.setStyle(Paint.Style.FILL);

					canvas.save();
					canvas.translate(rect.left, rect.top);

					// Translating first lets the shadow drawable, whose bounds are fixed at the
					// origin, be reused for every cell.
					canvas.drawRect(0, 0, COLOR_WIDTH, COLOR_HEIGHT, cPaint);
					mColorShadow.draw(canvas);
					canvas.restore();
				}

				// Only the rect is remembered; the frames are drawn after the loop so they sit
				// above all cells.
				if (index == mSelectedColorIndex) {
					selectorRect.set(rect);
				}

				if (getDrawFocus() && index == mFocusedColorIndex) {
					focusedRect.set(rect);
				}

				x += COLOR_SHADOW_WIDTH + GAP;
			}

		}

		// 저장해 둔 select rect에 drawing ( padding 만큼 영역을 넓힌다.)
		selectorRect.left -= SELECT_PICKER_BOX;
		// Together with the left edge above, each side grows by SELECT_PICKER_BOX, so a cell
		// spanning 5..45 becomes 1..49.
		selectorRect.right += SELECT_PICKER_BOX;
		selectorRect.top -= SELECT_PICKER_BOX;
		selectorRect.bottom += SELECT_PICKER_BOX;

		if (bClearFocus) {
			mSelectDrawable.setBounds(selectorRect);
			mSelectDrawable.draw(canvas);
		}
		// The focus frame uses the same select-box resource as the selection frame, so keyboard
		// focus and selection look alike.
		if (getDrawFocus()) {
			mFocusedDrawable.setBounds(focusedRect);
			mFocusedDrawable.draw(canvas);
		}
	}

	/**
	 * Searches only indices 0–13, so a color equal to the current custom slot is treated as new.
	 * The first match wins, so pure white selects index 0.
	 */
	public void setColor(int nColor) {
		boolean bExisting = false;
		for (int i = 0, length = COLORS.length - 2; i < length; i++) {
			if (COLORS[i] == nColor) {
				if (mSelectedColorIndex == SQUIT_COLOR_INDEX) {
					if (mOnSquitSelectListener != null)
						mOnSquitSelectListener.onSquitCancel();
				}
				bExisting = true;
				mSelectedColorIndex = i;
				break;
			}
		}

		// A color outside the presets becomes the custom color; setting the flag before calling
		// setCustomColor makes that call select slot 14.
		if (!bExisting) { // 선정된 색 이외의 다른 색으로 입력이 왔다면 custom color로 설정해준다.
			useCustomColor = true;
			setCustomColor(nColor);
		}
		else {
			if (!m_bKeepCustomColor) { // 펜 간지를 유지 시키지 않는 경우 선정된 색을 선택시 펜간지를 지워 준다.
				useCustomColor = false;
				// Clears slot 14 to 0; with useCustomColor false, the rainbow is drawn there
				// instead.
				setCustomColor(0);
			}
		}

		invalidate();
	}

	/**
	 * Reads from COLORS, so for slot 14 it returns the current custom color.
	 */
	public int getColor() {
		return COLORS[mSelectedColorIndex];
	}

	public int getSquitBeforeColor() {
		return COLORS[m_nSquitBeforeColorIndex];
	}

	public void setOnColorChangedListener(OnColorChangedListener l) {
		this.mOnColorChangedListener = l;
	}

	public void setOnSelectCustomColorListener(OnSelectCustomColorListener l) {
		this.mOnSelectCustomColorListener = l;
	}

	public void setOnSquitSelectListener(OnSquitSelectListener l) {
		this.mOnSquitSelectListener = l;
	}

	public void setOnFocusChangedListener(OnFocusChangedListener l) {
		this.mOnFocusChangedListener = l;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Only a change in size or position reaches initColorPicker, and its null checks keep the
		// drawables from being reloaded.
		if (changed) {
			initColorPicker(r - l, b - t);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawColors(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// ACTION_DOWN is ignored: the selection follows the finger on MOVE and is committed on UP,
		// where the click sound plays.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_MOVE:
				changeColor(x, y, false);
				break;

			case MotionEvent.ACTION_UP:
				playSoundEffect(SoundEffectConstants.CLICK);
				changeColor(x, y, true);
				break;
		}

		// Returning true for every action keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event) {
		event.getAction();

		return super.dispatchTrackballEvent(event);
	}

	/**
	 * Frees the rainbow bitmap; initColorPicker rebuilds it on the next changed layout.
	 */
	public void cleanUp() {
		if (rainbow != null) {
			rainbow.recycle();
			rainbow = null;
		}
	}

	public boolean useCustomColor() {
		return useCustomColor;
	};

	public void setKeepCustomColor(boolean keepCustomColor) {
		m_bKeepCustomColor = keepCustomColor;
	}

	private static final int NUM_ROW = 2;
	private static final int NUM_COLUMN = 8;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		CoLog.d(LOG_TAG, event.toString());

		// The click sound plays for every key, including keys passed on to View.
		playSoundEffect(SoundEffectConstants.CLICK);

		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { //KEYCODE_UP
			// Indices 0–7 are the top row. Moving up from there hides the focus frame and passes
			// the key and column to the listener instead of moving focus.
			if (mFocusedColorIndex < NUM_COLUMN) {
				setDrawFocus(false);
				if (mOnFocusChangedListener != null)
					mOnFocusChangedListener.onRequestColorPicker(keyCode, mFocusedColorIndex);
			}
			else {
				setDrawFocus(true);
				mFocusedColorIndex -= NUM_COLUMN;
				this.postInvalidate();
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { //KEYCODE_DOWN
			if (mFocusedColorIndex >= NUM_COLUMN) {
				setDrawFocus(false);
				result = false;
			}
			else {
				setDrawFocus(true);
				mFocusedColorIndex += NUM_COLUMN;
				this.postInvalidate();
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) { //KEYCODE_LEFT
			// Left and right move linearly through 0–15, so RIGHT from 7 goes to 8 at the start of
			// the lower row and LEFT from 8 goes back to 7. Only the ends, 0 and 15, hand focus to
			// a neighbouring view.
			if (mFocusedColorIndex == 0) {
				setDrawFocus(false);
				result = false;
			}
			else {
				setDrawFocus(true);
				mFocusedColorIndex--;
				this.postInvalidate();
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { //KEYCODE_RIGHT
			if (mFocusedColorIndex == NUM_COLUMN * NUM_ROW - 1) {
				setDrawFocus(false);
				result = false;
			}
			else {
				setDrawFocus(true);
				mFocusedColorIndex++;
				this.postInvalidate();
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_ENTER) { //KEYCODE_ENTER
			// Passing true makes ENTER act like a tap release.
			this.postInvalidate();
			applyColor(mFocusedColorIndex, true);
			if (mOnFocusChangedListener != null) {
				// The listener is asked for the color picker only for the custom slot and is
				// released otherwise.
				if (mFocusedColorIndex == MAX_COLOR_INDEX) {
					mOnFocusChangedListener.onRequestColorPicker(keyCode, mFocusedColorIndex);
				}
				else {
					mOnFocusChangedListener.onUnRequestColorPicker();
				}
			}
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean result = true;

		CoLog.d(LOG_TAG, event.toString());

		// The five keys handled in onKeyDown are consumed here with no action instead of being
		// passed to View.onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

		}
		else if (keyCode == KeyEvent.KEYCODE_ENTER) {

		}
		else {
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}

	public boolean getDrawFocus() {
		return m_bDrawFocusImage;
	}

	public void setDrawFocus(boolean bDrawFocusImage) {
		this.m_bDrawFocusImage = bDrawFocusImage;
	}

	private int m_nSquitBeforeColorIndex = mSelectedColorIndex;

	/**
	 * Defaults to true, so the selection frame is drawn until setIsSelectedColor(false) is called.
	 */
	private boolean bClearFocus = true;
}
