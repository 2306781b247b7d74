/*
 * Shows a floating bubble menu of actions beside the selected note object, inside an overlay
 * container, and runs the action the user taps. show() picks a menu resource from the object type,
 * inflates it into one reused ViewGroup, hides buttons that don't apply, measures the menu and
 * places it with update(), which tries below, above, right and then left of the object before
 * overlapping the object's bottom edge. A tap sets the gesture detector's m_bBubbleMenuIgnore flag
 * and posts the button's view id to a Handler, which calls the core interface or opens a picker,
 * camera, gallery, clipboard or signature dialog, then posts MSG_TOUCH_ENABLE to clear the flag.
 * Surface size changes re-run placement after a delay, and clear() detaches the menu and sets
 * m_bShutdown so later show and hide calls do nothing.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.sec.clipboard.data.ClipboardData;
import android.sec.clipboard.data.list.ClipboardDataBitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.Utils;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.UxGestureDetector;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.privenex.note.TemplateObjectDefine;
import com.privenex.note.UxNoteActivity;
import com.privenex.note.UxNoteEditorGestureDetector;
import com.samsung.sdraw.CanvasView;
import com.sec.android.app.snotebook.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the surface view's size listener so the bubble can be placed again when the
 * surface changes.
 */
public class UiObjectBubbleMenu implements UxSurfaceView.OnSurfaceChangedListener
{
	private UxNoteActivity m_oActivity;
	private CoCoreFunctionInterface m_oCoreInterface;
	
	/**
	 * Parent of the bubble; its local visible rect bounds every placement computed in update().
	 */
	private ViewGroup m_oOverlayContainer;
	/**
	 * Created lazily by the first onCreateBubbleMenu call and reused afterwards; each inflate
	 * refills it with the buttons of the chosen menu.
	 */
	private ViewGroup m_oBubbleMenu;
	private OnBubbleClickListener m_oBubbleClickListener;
	private UiObjectBubbleMenuInflator m_oBubbleInflator;
	private UiImageSettingDropdown m_oUiImageSetting;

	private DatePickerDialog m_oDatePickerDialog;
	private TimePickerDialog m_oTimePickerDialog;
	
	/**
	 * Set by getMenuRes for engine object type 9 (true) or 7 (false) and passed to the shape color
	 * dialog when it is shown.
	 */
	private boolean m_bCheckOnlyLineTab;
	private UiShapeColorSettingDialog m_oUiShapeColorSettingDialog;
	/**
	 * When true, the next select_shape_color tap builds a fresh dialog; cleared once that dialog
	 * is shown.
	 */
	private boolean m_bNewShapeDialog = false;
	
	/**
	 * Natural size from the last measureForced call; update() relies on it, so it must be
	 * refreshed after each inflate.
	 */
	private int m_nBubbleMenuWidth;
	private int m_nBubbleMenuHeight;

	/**
	 * Set only by clear(); show, hide and update then return without touching the views.
	 */
	private boolean m_bShutdown;

	/**
	 * Negative, so it cannot collide with the view ids the same handler receives as message codes,
	 * which are positive resource ids.
	 */
	private static final int MSG_TOUCH_ENABLE = -255;
	/**
	 * Pixel offsets used by update(): MARGIN is the gap between object and bubble, HANDLE_RADIUS
	 * is added as extra clearance, and ROTATOR_OFFSET is added below a flipped object or
	 * subtracted above any object that is not a line.
	 */
	private static final int MARGIN = 20;
	private static final int HANDLE_RADIUS = 10;
	private static final int ROTATOR_OFFSET = 47;

	private View.OnClickListener mSignMenuClickListener;
	private CanvasView mSignCanvasView;
	private Dialog mPopup;
	private LinearLayout m_signatureView;
	
	/**
	 * Frame id of the signature box, read when the signature bubble is prepared; while it is 0
	 * createSignImage returns null.
	 */
	private int	m_nSignBoxId = 0;
    boolean m_bSignatureExist;
    
	/**
	 * Window and canvas sizes chosen by onChangeLayout; the horizontal pair is also the drawing
	 * canvas size set when the canvas finishes initializing.
	 */
	private static final int VERTICAL_SIGNATURE_DIALOG_WIDTH = 632;
    private static final int VERTICAL_SIGNATURE_DIALOG_HEIGHT = 176;
    
    private static final int HORIZONTAL_SIGNATURE_DIALOG_WIDTH = 1011;
    private static final int HORIZONTAL_SIGNATURE_DIALOG_HEIGHT = 281;
    
	/**
	 * Fixed path in the external cache where the camera writes its capture; sendIntent deletes an
	 * old file there before each new capture.
	 */
	public String TEMP_IMAGEPATH;
	/**
	 * True from canvas initialization until the signature dialog is dismissed; onChangeLayout does
	 * nothing while it is false.
	 */
	private boolean m_bShowSignatureDialog;
	
	/**
	 * 1 to 4 after onChangeLayout maps the display rotation; values 1 and 3 select the smaller
	 * signature layout.
	 */
	private int m_nOrientation;
	
	/**
	 * Rotation passed to show(); -1 marks a line object for update(), and the rotate buttons add
	 * 90 or 270 to it.
	 */
	private int m_nRotateAngle;
	
	/**
	 * Builds the click listener and inflator once and registers as surface listener; clear() must
	 * be called to undo the registration and detach the menu.
	 */
	public UiObjectBubbleMenu(UxNoteActivity a_oActivity)
	{
 		m_oActivity = a_oActivity;
		
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
		
		m_oOverlayContainer = (ViewGroup) a_oActivity.findViewById(R.id.overlay_container);

		m_oBubbleClickListener = new OnBubbleClickListener();
		m_oBubbleInflator = new UiObjectBubbleMenuInflator(m_oActivity, m_oBubbleClickListener);
		
		TEMP_IMAGEPATH = m_oActivity.getExternalCacheDir().getAbsolutePath() + "/temp_crop_img1.png";
		m_bShowSignatureDialog = false;
		m_oActivity.getSurfaceView().setOnSurfaceChangedListener(this);
	}

	/**
	 * Returns true only when the object type maps to a menu; the menu is then inflated and trimmed
	 * but still invisible until show() has placed it.
	 */
	public boolean onCreateBubbleMenu(int a_nObjectType, int a_nEvObjectType)
	{
		boolean bCreated = false;
		
		if (m_oBubbleMenu == null)
		{
			// Inflated without a parent and kept GONE so it is not seen before it has been
			// measured and positioned.
			m_oBubbleMenu = (ViewGroup) LayoutInflater.from(m_oActivity).inflate(R.layout.object_bubble_vertical, null);
			m_oBubbleMenu.setClickable(true);
			// With splitting off, a second finger cannot press another button while one is already
			// down.
			m_oBubbleMenu.setMotionEventSplittingEnabled(false);
			m_oBubbleMenu.setVisibility(View.GONE);
			m_oOverlayContainer.addView(m_oBubbleMenu);
		}

		int nMenuRes = getMenuRes(a_nObjectType, a_nEvObjectType);
		// getMenuRes returns 0 for object types 2 and 3, which get no bubble at all.
		if (nMenuRes == 0)
		{
			m_oBubbleMenu.setVisibility(View.GONE);
			bCreated = false;
		}
		else
		{
			m_oBubbleInflator.inflate(nMenuRes, m_oBubbleMenu);
			onPrepareBubbleMenu(a_nObjectType, nMenuRes);
			bCreated = true;
		}
		
		return bCreated;
	}

	/**
	 * Must run right after inflate, since it looks up buttons in the freshly filled menu and hides
	 * those that do not apply to the object.
	 */
	public void onPrepareBubbleMenu(int a_nObjectType, int nMenuRes)
	{
		if (nMenuRes == R.menu.bubble_contact)
		{
			String szInputText = m_oCoreInterface.getSelectedObjectText();
			
			if (szInputText != null)
			{
				// Drops one trailing newline and then trims, so "abc\n" becomes "abc"; a null or
				// empty result hides the view-contact button.
				if (szInputText.endsWith("\n"))
					szInputText = szInputText.substring(0, szInputText.lastIndexOf("\n"));

				szInputText = szInputText.trim();
			}
			
			if (szInputText == null || szInputText.length() == 0)
			{
				Button oButton = (Button)m_oBubbleMenu.findViewById(R.id.contact_view_contact);
				oButton.setVisibility(View.GONE);
			}
		}
		else if (nMenuRes == R.menu.bubble_signature)
		{
			// The dialog is created once and reused; createSignaturePopup needs it to exist, so
			// the signature bubble has to be prepared first.
			if(mPopup == null){
				mPopup = new Dialog(m_oActivity);				
			}
			
			m_nSignBoxId = m_oCoreInterface.getObjectFrameId();
			m_bSignatureExist =	m_oCoreInterface.checkSignatureImage(m_nSignBoxId);
            
            // Without a saved signature only "make" stays; with one, "make" is hidden and edit and
            // remove stay.
            if(m_bSignatureExist == false){
            	Button oButton = (Button)m_oBubbleMenu.findViewById(R.id.edit_signature);
            	oButton.setVisibility(View.GONE);

            	oButton = (Button)m_oBubbleMenu.findViewById(R.id.remove_signature);
            	oButton.setVisibility(View.GONE);
            }
            else{
            	Button oButton = (Button)m_oBubbleMenu.findViewById(R.id.make_signature);
            	oButton.setVisibility(View.GONE);
            }
		}
		else if (nMenuRes == R.menu.bubble_image_normal)
		{
			UxGestureDetector oDetector = m_oActivity.getGestureDetector();
			
			if(oDetector instanceof UxNoteEditorGestureDetector)
			{
				// The open-URL button appears only under the note editor gesture detector and a
				// non-empty hyperlink; a "geo:" link relabels it as open map.
				EV.HYPERLINK_INFO info = m_oCoreInterface.GetHyperLinkInfo();
				if(info != null)
				{
					String url = info.szHyperLink;
					if(url != null && url.length() > 0)
					{
						Button oButton = (Button)m_oBubbleMenu.findViewById(R.id.image_open_url);
						
						if(url.startsWith("geo:"))
							oButton.setText(R.string.open_map);
						
						oButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		else if (nMenuRes == R.menu.bubble_time)
		{
			// Object type 27 hides the start-time button; every other type using this menu hides
			// the end-time button.
			if(a_nObjectType == 27)
			{
				Button oButton = (Button)m_oBubbleMenu.findViewById(R.id.time_start_time);
				oButton.setVisibility(View.GONE);
			}
			else
			{
				Button oButton = (Button)m_oBubbleMenu.findViewById(R.id.time_end_time);
				oButton.setVisibility(View.GONE);
			}
		}
		else if (nMenuRes == R.menu.bubble_image_expended)
		{
			// When text wrap is possible for the object, the z-order buttons are hidden.
			if(m_oCoreInterface.getObjectTextWrapPossible())
			{
				Button oButton = (Button)m_oBubbleMenu.findViewById(R.id.move_forward);
				oButton.setVisibility(View.GONE);
				
				oButton = (Button)m_oBubbleMenu.findViewById(R.id.move_backward);
				oButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Sizes the signature dialog for the screen rotation; passing 0 means read the rotation from
	 * the display. ROTATION_0 maps to 1, 90 to 2, 180 to 3 and 270 to 4.
	 */
	public void onChangeLayout(int a_nOrientation){
		if (m_bShowSignatureDialog) {
			m_nOrientation = a_nOrientation;
			if (m_nOrientation == 0) {
				WindowManager wm = (WindowManager) m_oActivity.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				switch (display.getRotation()) {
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
			}
			// Orientations 1 and 3 use the smaller layout, whose sizes are the horizontal ones
			// scaled by the same 0.625 zoom: 1011 × 0.625 ≈ 632 and 281 × 0.625 ≈ 176.
			if (m_nOrientation == 1 || m_nOrientation == 3) {
				mSignCanvasView.setMinZoom(0.625f);
				mSignCanvasView.zoomTo(0.625f);
				mPopup.getWindow().setLayout(VERTICAL_SIGNATURE_DIALOG_WIDTH, 235);
				LinearLayout.LayoutParams ohideViewParam = (LinearLayout.LayoutParams) m_signatureView.getLayoutParams();
				ohideViewParam.height = VERTICAL_SIGNATURE_DIALOG_HEIGHT;
				m_signatureView.setLayoutParams(ohideViewParam);
			} else {
				mSignCanvasView.setMinZoom(1.0f);
				mSignCanvasView.zoomTo(1.0f);
				mPopup.getWindow().setLayout(HORIZONTAL_SIGNATURE_DIALOG_WIDTH, 340);
				LinearLayout.LayoutParams ohideViewParam = (LinearLayout.LayoutParams) m_signatureView.getLayoutParams();
				ohideViewParam.height = HORIZONTAL_SIGNATURE_DIALOG_HEIGHT;
				m_signatureView.setLayoutParams(ohideViewParam);
			}

		}
	}
	
	/**
	 * Maps the object type to a menu resource, also setting the shape dialog flags for engine
	 * types 7 and 9. Types 2 and 3 return 0 (no menu); any unlisted type, and type 0 with an
	 * engine type other than 5, 7 or 9, gets the delete-only menu.
	 */
	private int getMenuRes(int a_nObjectType, int a_nEvObjectType)
	{
		switch (a_nObjectType)
		{
		case 1:
		case 25:
			return R.menu.bubble_image_expended;
		case 7:
			return R.menu.bubble_video;
		case 10:
		case 11:
			return R.menu.bubble_location;
		case 12:
			return R.menu.bubble_date;
		case 19:
			return R.menu.bubble_contact;
		case 20:
			return R.menu.bubble_signature;
		case 21:
			// Type 21 gets the image menu only in the recipe template, otherwise the text box
			// menu.
			if (m_oCoreInterface.getTemplateType() != CoCoreFunctionInterface.TemplateType.RECIPE)
				return R.menu.bubble_normal_textbox;
			
			return R.menu.bubble_image_normal;
		case 9:
		case 22:
		case 23:
		case 28:
			return R.menu.bubble_normal_textbox;
			
		case 26:
		case 27:
			return R.menu.bubble_time;
		case 24:
			return R.menu.bubble_image_normal;
		case 0:
			{
				if (a_nEvObjectType == 5)
					return R.menu.bubble_image_normal;
				else if (a_nEvObjectType == 7)
				{
					m_bCheckOnlyLineTab = false;
					m_bNewShapeDialog = true;
					return R.menu.bubble_normal_textbox;
				}
				else if (a_nEvObjectType == 9)
				{
					m_bCheckOnlyLineTab = true;
					m_bNewShapeDialog = true;
					return R.menu.bubble_normal_textbox;
				}
			}
			// Leaves the switch so the delete-only menu is returned below.
			break;
		case 2:
		case 3:
			return 0;
		}
		
		return R.menu.bubble_delete_only;
	}
	
	/**
	 * Stores the angle before building the menu because update() reads it. The bubble becomes
	 * visible only when a menu exists and update() found a place; otherwise it is hidden.
	 */
	public void show(int a_nObjectType, Rect objectRect, int rotateAngle, int a_nEvObjectType)
	{
		if (m_bShutdown) 
		{
			return;
		}
		
	    m_nRotateAngle = rotateAngle;
	    
		if (onCreateBubbleMenu(a_nObjectType, a_nEvObjectType))
		{
			if (measureForced(objectRect))
				m_oBubbleMenu.setVisibility(View.VISIBLE);
			else
				hide();
		}
	}

	
	/**
	 * Computes the bubble position and applies it as layout margins; returns false when shut down,
	 * when the object has no area, when it lies below the container, or when an up/down bubble
	 * fits neither centered nor right-aligned. objectRect is clipped in place, so the caller's
	 * rect changes too.
	 */
	private boolean update(Rect objectRect)
	{		
		boolean bResult = true;

		if(m_bShutdown)
			bResult = false;
		else {

			// A zero width or height gives a zero product, so there is nothing to anchor to.
			if(objectRect.width() * objectRect.height() == 0)
				bResult = false;
			else {

				Rect containerRect = new Rect(0, 0, 0, 0);//get contianerRect...
				m_oOverlayContainer.getLocalVisibleRect(containerRect);

				boolean isLineObject = false;
				// An angle of -1 marks a line object, which has no rotator clearance when placing
				// the bubble above it.
				if(m_nRotateAngle == -1)
					isLineObject = true;

				if(objectRect.top > containerRect.bottom) // 화면을 벗어나 hidden 상태 
					bResult = false;
				else 
				{			
					// clip the object rect to the VisibleRect
					if ( objectRect.left < 0 )
						objectRect.left = 0;

					if ( objectRect.right > containerRect.right )
						objectRect.right = containerRect.right;

					if ( objectRect.bottom > containerRect.bottom)
						objectRect.bottom = containerRect.bottom;

					if ( objectRect.top < containerRect.top)
						objectRect.top = containerRect.top;

					boolean bSetPosition = false;
					BubblePosition ePosition = BubblePosition.DOWN;

					// First try: centered below. With object (100,200)-(300,400) and a 240x60
					// menu, nLeft = 200 - 120 = 80 and nTop = 400 + 10 + 20 = 430; 430 + 60 ≤ a
					// 1200 bottom, so DOWN wins.
					int nLeft = objectRect.centerX() - m_nBubbleMenuWidth / 2;
					int nTop = objectRect.bottom + HANDLE_RADIUS + MARGIN;

					// An object turned by more than 120 and less than 240 degrees gets the rotator
					// offset below, pushing 430 to 477 in the example.
					if(m_nRotateAngle > 120 && m_nRotateAngle < 240 ) // 180도를 중심으로 뒤집어 있는지 체크한다.
						nTop += ROTATOR_OFFSET;

					// 아래
					if (nTop + m_nBubbleMenuHeight <= containerRect.bottom )
					{
						bSetPosition = true;
						ePosition = BubblePosition.DOWN;
					}

					// 위
					if( bSetPosition == false )
					{
						// Second try: above, with top 200 giving 200 - 47 - 10 - 20 - 60 = 63,
						// accepted when it stays at or below the container top.
						nTop = objectRect.top - ((isLineObject) ? 0 : ROTATOR_OFFSET) - HANDLE_RADIUS - MARGIN - m_nBubbleMenuHeight;
						if ( nTop >= containerRect.top )
						{
							bSetPosition = true;
							ePosition = BubblePosition.UP;
						}
					}

					// 오른쪽
					if( bSetPosition == false )
					{
						// Third try: to the right, top-aligned with the object, 20 px past its
						// right edge.
						nTop = objectRect.top;
						nLeft = objectRect.right + MARGIN;
						if (nLeft + m_nBubbleMenuWidth <= containerRect.right )
						{
							bSetPosition = true;
							ePosition = BubblePosition.RIGHT;
						}
					}

					// 왼쪽
					if( bSetPosition == false )
					{
						// Fourth try: to the left, with the bubble's right edge 20 px before the
						// object's left edge.
						nTop = objectRect.top;
						nLeft = objectRect.left - MARGIN - m_nBubbleMenuWidth;
						if ( nLeft >= containerRect.left )
						{	
							bSetPosition = true;
							ePosition = BubblePosition.LEFT;
						}
					}

					// 그래도 안되면 내부에
					if ( bSetPosition )
					{
						// Up or down: recenter horizontally, clamp at 0, and if the bubble still
						// overflows the right edge align its right edge with the object's right
						// edge, failing if that passes the container's left.
						if ( ePosition == BubblePosition.UP || ePosition == BubblePosition.DOWN )
						{
							nLeft = objectRect.centerX() - m_nBubbleMenuWidth / 2;

							if(nLeft < 0)
								nLeft = 0;

							if (nLeft + m_nBubbleMenuWidth <= containerRect.right)
								setBubbleMenuMargin(nLeft, nTop);
							else {
								nLeft = objectRect.right - m_nBubbleMenuWidth;
								if(nLeft < containerRect.left)
									bResult = false;
								else
									setBubbleMenuMargin(nLeft, nTop);
							}
						}
						else // LEFT, RIGHT
						{
							// Left or right: if the bubble runs past the bottom it is pinned to
							// the container bottom; if it is taller than the container it goes
							// centered over the object's bottom edge instead.
							if (nTop + m_nBubbleMenuHeight <= containerRect.bottom)
								setBubbleMenuMargin(nLeft, nTop);
							else {
								nTop = containerRect.bottom - m_nBubbleMenuHeight;
								if(nTop < containerRect.top)
								{
									nTop = objectRect.bottom - MARGIN - m_nBubbleMenuHeight;
									nLeft = objectRect.centerX() - m_nBubbleMenuWidth / 2;
								}
								setBubbleMenuMargin(nLeft, nTop);
							}
						}
					}
					else
					{
						// No side fits, so the bubble overlaps the object, centered and 20 px
						// above its bottom edge.
						nTop = objectRect.bottom - MARGIN - m_nBubbleMenuHeight;
						nLeft = objectRect.centerX() - m_nBubbleMenuWidth / 2;
						setBubbleMenuMargin(nLeft, nTop);
					}
				}
			}
		}
		return bResult;
	}

	/**
	 * Positions the bubble with top-left gravity and margins; does nothing once clear() has
	 * removed it from its parent.
	 */
	private void setBubbleMenuMargin(int nLeft, int nTop)
	{
		if(m_oBubbleMenu.getParent() != null)
		{
			FrameLayout.LayoutParams oLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
			oLayoutParams.leftMargin = nLeft;
			oLayoutParams.topMargin = nTop;
			m_oBubbleMenu.setLayoutParams(oLayoutParams);
		}
	}
	
	
	/**
	 * Measures with no size limits to get the menu's natural size, which changes with each
	 * inflated menu, before update() uses it.
	 */
	private boolean measureForced(Rect objectRect)
	{
		m_oBubbleMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		m_nBubbleMenuWidth = m_oBubbleMenu.getMeasuredWidth();
		m_nBubbleMenuHeight = m_oBubbleMenu.getMeasuredHeight();
		return update(objectRect);
	}

	
	/**
	 * Hides the bubble but keeps it attached, so the next show() reuses it.
	 */
	public void hide()
	{
		if (m_bShutdown)
			return;

		if ( m_oBubbleMenu.getVisibility() != View.GONE ) 
			m_oBubbleMenu.setVisibility(View.GONE); 
	}
	
	


	/**
	 * Unregisters first so no delayed surface callback is queued after this point, then detaches
	 * the bubble and marks shutdown.
	 */
	public void clear()
	{
		m_oActivity.getSurfaceView().removeOnSurfaceChangedListener(this);		
		m_oOverlayContainer.removeView(m_oBubbleMenu);
		m_bShutdown = true;
	}

	@Override
	public void onSurfaceChanged(boolean a_bHorizontal, int a_nWidth, int a_nHeight)
	{
        // Runs 300 ms later on the activity's handler and reads the selection rect at that time,
        // so a newer selection is used.
        m_oActivity.m_oHandler.postDelayed(new Runnable()
		{
			public void run()
			{
				if (m_oActivity.getObjectHandler().getObjectType() > 0)
				{
					int nObjectType = ICoEngineInterface.getInterface().IGetSNoteObjType();
					// Engine object types 2 and 3 keep the bubble hidden, matching the no-menu
					// types in getMenuRes.
					if (nObjectType != 3 && nObjectType != 2 && measureForced(m_oActivity.getObjectHandler().getSelectionRect()))
						m_oBubbleMenu.setVisibility(View.VISIBLE);
					else
						hide();
				}
			}
		}, 300);
	}

	/**
	 * Ignores taps while m_bBubbleMenuIgnore is set, so a second tap before MSG_TOUCH_ENABLE is
	 * processed does nothing; the tapped view's id becomes the message code.
	 */
	private class OnBubbleClickListener implements OnObjectBubbleSelectedListener
	{
		@Override
		public void onObjectBubbleSelected(View oView)
		{

			if (m_oActivity.getGestureDetector().m_bBubbleMenuIgnore)
				return;

			m_oActivity.getGestureDetector().m_bBubbleMenuIgnore = true;
			m_oHandler.sendEmptyMessage(oView.getId());
		}
	}
	
	/**
	 * Each case either breaks, which re-enables taps at once at the bottom, or returns after its
	 * own MSG_TOUCH_ENABLE, delayed 500 ms for actions that open other UI; ids not listed
	 * re-enable at once.
	 */
	private Handler m_oHandler = new Handler()
	{
		@Override
		public void handleMessage(Message a_oMsg)
		{
			switch (a_oMsg.what)
			{
			case MSG_TOUCH_ENABLE:
				m_oActivity.getGestureDetector().m_bBubbleMenuIgnore = false;
				return;
			case R.id.rotate_ccw:
				// Counter-clockwise adds 270 modulo 360, so 90 becomes 0 and 0 becomes 270;
				// clockwise adds 90, so 270 becomes 0.
				m_oCoreInterface.setFrameRotate((m_nRotateAngle + 270)%360);
				break;
			case R.id.rotate_cw:
				m_oCoreInterface.setFrameRotate((m_nRotateAngle + 90)%360);
				break;
			case R.id.move_forward:
				m_oCoreInterface.setObjectZOrder(CoCoreFunctionInterface.FrameOrderType.Forward);
				break;
			case R.id.move_backward:
				m_oCoreInterface.setObjectZOrder(CoCoreFunctionInterface.FrameOrderType.BackWard);
				break;
			case R.id.delete:
				m_oCoreInterface.setObjectDelete();
				// Clipboard UI
				m_oActivity.dismissClipboard();
				break;

			case R.id.image_setting:
				// The dropdown is created once and reused; show() is skipped when it is already
				// visible.
				if (m_oUiImageSetting == null)
					m_oUiImageSetting = new UiImageSettingDropdown(m_oActivity);

				if (m_oUiImageSetting != null)
				{
					if (m_oUiImageSetting.isVisible() == false)
						m_oUiImageSetting.show();
				}

				m_oHandler.sendEmptyMessageDelayed(MSG_TOUCH_ENABLE, 500);
				return;
			case R.id.image_open_url:
				// Reads the hyperlink again at tap time; when no app handles the URL the exception
				// is only logged.
				EV.HYPERLINK_INFO info = m_oCoreInterface.GetHyperLinkInfo();
				String url = info.szHyperLink;
				
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
				try {
					m_oActivity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				m_oHandler.sendEmptyMessageDelayed(MSG_TOUCH_ENABLE, 500);
				return;
			case R.id.image_camera:
			case R.id.image_gallery:
			case R.id.image_clipboard:
				sendIntent(a_oMsg.what);
				break;

			case R.id.video_camera:
			case R.id.video_gallery:
				setVideo(a_oMsg.what);
				m_oHandler.sendEmptyMessageDelayed(MSG_TOUCH_ENABLE, 500);
				return;
			case R.id.contact_select_from_contacts:
				m_oActivity.getContactsFromContactDialog();
				m_oHandler.sendEmptyMessageDelayed(MSG_TOUCH_ENABLE, 500);
				return;
				
			case R.id.contact_view_contact:
				String szUris = m_oCoreInterface.ISNoteGetObjectValueString(TemplateObjectDefine.CONTACT_URI);
				String szName = m_oCoreInterface.getSelectedObjectText();
				m_oActivity.showViewContactDialog(szName, szUris);
				m_oHandler.sendEmptyMessageDelayed(MSG_TOUCH_ENABLE, 500);
				return;
				
			case R.id.date_setdate:
				setDate(a_oMsg.what);
				m_oHandler.sendEmptyMessageDelayed(MSG_TOUCH_ENABLE, 500);
				return;

			case R.id.time_start_time:
			case R.id.time_end_time:				
				setTime(a_oMsg.what);
				m_oHandler.sendEmptyMessageDelayed(MSG_TOUCH_ENABLE, 500);
				return;
				
			case R.id.location_map:
				m_oActivity.getAddressFromMapView(0);
				m_oHandler.sendEmptyMessageDelayed(MSG_TOUCH_ENABLE, 500);
				return;

			case R.id.select_shape_color:
				{
					// A new dialog is built when none exists or getMenuRes flagged a new shape, so
					// the line-only tab choice takes effect.
					if( m_oUiShapeColorSettingDialog == null || m_bNewShapeDialog )
						m_oUiShapeColorSettingDialog = new UiShapeColorSettingDialog(m_oActivity, R.id.select_shape_color);

					if( m_oUiShapeColorSettingDialog != null )
					{
						if( m_oUiShapeColorSettingDialog.isVisible() == false )
						{
							m_oUiShapeColorSettingDialog.dialogShow(m_bCheckOnlyLineTab);
							m_bNewShapeDialog = false;
						}
					}
				}

				m_oHandler.sendEmptyMessageDelayed(MSG_TOUCH_ENABLE, 500);
				return;
			case R.id.make_signature:
				createSignaturePopup();
				m_oHandler.sendEmptyMessageDelayed(MSG_TOUCH_ENABLE, 500);
				return;
			case R.id.edit_signature:
				createSignaturePopup();
				m_oHandler.sendEmptyMessageDelayed(MSG_TOUCH_ENABLE, 500);
				return;
			case R.id.remove_signature:
				m_oCoreInterface.deleteSignatureImage(m_nSignBoxId);
				break;

			default : 
				m_oHandler.sendEmptyMessage(MSG_TOUCH_ENABLE);
				return;

			}
			m_oHandler.sendEmptyMessage(MSG_TOUCH_ENABLE);
		}
	};
	
	/**
	 * Starts the image source chosen by view id. Camera and gallery are launched only if some
	 * activity resolves the intent, so no ActivityNotFoundException is thrown; the clipboard path
	 * hands image data to the activity through a callback.
	 */
	public void sendIntent(int id){
		switch (id)
		{
		case R.id.image_camera:
			{
				Intent cameraIntent = m_oActivity.getCropIntent(MediaStore.ACTION_IMAGE_CAPTURE);
				File oFile = new File(TEMP_IMAGEPATH);
				// A leftover capture is deleted first; if it exists but cannot be written, the
				// camera is not started at all.
				if(oFile.exists() && oFile.isFile()){
						if(oFile.canWrite())
						{
							oFile.delete();
						}
						else
						{
							break;
						}
				}

				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TEMP_IMAGEPATH)));
				
				List<ResolveInfo> list = m_oActivity.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
				if(list.size() > 0)
				{
					m_oActivity.startActivityForResult(cameraIntent, 3859);
				}
				break;
			}

		case R.id.image_gallery:
			{

				Intent galleryIntent = m_oActivity.getCropIntent(Intent.ACTION_GET_CONTENT);
				galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
				galleryIntent.setType("image/*");
				
				galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(TEMP_IMAGEPATH)));

				List<ResolveInfo> galleryList = m_oActivity.getPackageManager().queryIntentActivities(galleryIntent, PackageManager.MATCH_DEFAULT_ONLY);
				if(galleryList.size() > 0)
				{
					m_oActivity.startActivityForResult(galleryIntent, 3860);
					// The gallery launch also tells the activity which request code to check when
					// it pauses.
					m_oActivity.setCheckObjectToPause(true, 3860);
				}
				break;
				
			}

		case R.id.image_clipboard:
			{
				// Clipboard data of any format other than 3 only shows a toast on the UI thread;
				// format 3 is read as a bitmap and its file path is applied 300 ms later. The
				// callback returns true in every case.
				m_oActivity.insertClipboard(1, new UxDocEditorBase.OnClipboardListener()
				{
					@Override
					public boolean onClipboardData(ClipboardData a_oData)
					{
						if (a_oData.GetFomat() != 3)
						{
							m_oActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									Toast.makeText(m_oActivity, R.string.string_clipboard_hyperlink_text_select_message, Toast.LENGTH_LONG).show();
								}
							});
							return true;
						}
						ClipboardDataBitmap oBitmap = (ClipboardDataBitmap) a_oData;
						final String szImagePath = oBitmap.GetBitmapPath();

						if (szImagePath != null && szImagePath.length() != 0)
						{
							m_oActivity.getSurfaceView().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									m_oActivity.changeBitmap(szImagePath);
								}
							}, 300);
						}
						return true;
					}
				});
				break;
			}
		}
	}
	
	/**
	 * Callback handed to the inflator; the tapped view's id is what drives the handler.
	 */
	public interface OnObjectBubbleSelectedListener
	{
		public void onObjectBubbleSelected(View oView);
	}

	/**
	 * Video counterpart of sendIntent; both ids start an activity flow, and any other id is
	 * ignored.
	 */
	public void setVideo(int id)
	{
		switch (id)
		{
			case R.id.video_camera:
				m_oActivity.insertVideoCapture();
				break;

			case R.id.video_gallery:
				m_oActivity.insertVideoFile();
				break;
		}
	}

	
	/**
	 * Handles context menu string ids rather than view ids; text input switches the object to text
	 * edit, updates the caret and shows the keyboard after 100 ms when the caret task allows it.
	 */
	public void setLocation(int id)
	{
		switch (id)
		{
			case R.string.string_object_contextmenu_textinput:
				m_oCoreInterface.setObjectTextEdit();
				boolean bShowIme = m_oActivity.getCaretTask().updateCaret();
				m_oActivity.showIme(bShowIme, 100);
				break;
				
			case R.string.string_object_contextmenu_selectfrommap:
				m_oActivity.getAddressFromMapView(0);
				break;
		}
	}

	/**
	 * Contact variant of the context menu handler; viewing contact info reads the stored contact
	 * URI and the object's text, as the bubble button does.
	 */
	public void setMembers(int id)
	{
		switch (id)
		{
			case R.string.string_object_contextmenu_textinput:
				m_oCoreInterface.setObjectTextEdit();
				boolean bShowIme = m_oActivity.getCaretTask().updateCaret();
				m_oActivity.showIme(bShowIme, 100);
				break;
				
			case R.string.string_object_contextmenu_selectfromcontacts:
				m_oActivity.getContactsFromContactDialog();
				break;
			
			case R.string.string_object_contextmenu_viewcontactsinfo:
				String szUris = m_oCoreInterface.ISNoteGetObjectValueString(TemplateObjectDefine.CONTACT_URI);
				
				String szName = m_oCoreInterface.getSelectedObjectText();
				m_oActivity.showViewContactDialog(szName, szUris);
				break;
		}
	}
		

	/**
	 * Signature variant of the context menu handler; delete uses m_nSignBoxId from the last
	 * prepared signature bubble.
	 */
	public void setSender(int id)
	{
		switch (id)
		{
			case R.string.string_object_contextmenu_textinput:
				{
					m_oCoreInterface.setObjectTextEdit();
					boolean bShowIme = m_oActivity.getCaretTask().updateCaret();
					m_oActivity.showIme(bShowIme, 100);
				}
				break;

			case R.string.string_object_contextmenu_createsignature:
				createSignaturePopup();
				break;

			case R.string.string_object_contextmenu_replacesignature:
				createSignaturePopup();
				break;

			case R.string.string_object_contextmenu_deletesignature:
				m_oCoreInterface.deleteSignatureImage(m_nSignBoxId);
				break;
		}
	}
	
	
	/**
	 * Opens the date picker only when none is showing, so repeated taps don't stack dialogs.
	 */
	public void setDate(int id)
	{
		switch (id)
		{
			case R.id.date_setdate:
				if (m_oDatePickerDialog == null || !m_oDatePickerDialog.isShowing())
					showDatePickerDialog(false);

				break;
		}
	}

	/**
	 * Opens the time picker only when none is showing; start and end time share one dialog.
	 */
	public void setTime(int id)
	{
		switch (id)
		{
			case R.id.time_start_time:
			case R.id.time_end_time:
				if (m_oTimePickerDialog == null || !m_oTimePickerDialog.isShowing())
					showTimePickerDialog();
				
				break;
		}
	}

	
    // Sign Image 생성을 위해...
    private String createSignImage()
    {
    	// Returns the written PNG path, or null when there is no canvas, the box id is 0, the box
    	// size is not positive, or the output stream cannot be opened.
    	String filePath = null;
    	if ( mSignCanvasView !=  null && m_nSignBoxId != 0 )
    	{
    		// Takes the drawn bytes and then clears the canvas, so a later call without new
    		// strokes gets an empty drawing.
    		byte[] image = mSignCanvasView.getData();
    		mSignCanvasView.clear();
    		
    		Rect rect =new Rect();
    		m_oCoreInterface.getObjectSizeOfId(m_nSignBoxId , rect);
			if(rect.width() > 0 && rect.height() > 0) {

                Bitmap c_bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
                c_bitmap.setPixel(0, 0, 0);
				int sampleSize = 2;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = sampleSize;
                Bitmap sign2 = BitmapFactory.decodeByteArray(image, 0, image.length, null);
                // The decoded drawing is scaled to exactly the box's width and height from the
                // engine.
                Bitmap resized = Bitmap.createScaledBitmap(sign2, rect.width(), rect.height(), true);

				// The same cache file is overwritten for every signature.
				filePath = m_oActivity.getExternalCacheDir()+ "/signature.png";
                
                File resultFile = new File(filePath);
                
                try {
                    resultFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    m_oActivity.setOnSearchResultListenerN(null);
                }
                
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(resultFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    m_oActivity.setOnSearchResultListenerN(null);
                    filePath = null;
                }
                
                if (fos != null) {
                    resized.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Closes the popup once the file is written and marks the dialog hidden so
                // onChangeLayout stops resizing it.
                if(mPopup.isShowing()){
                	mPopup.dismiss();
                	m_bShowSignatureDialog = false;
                }
			}
        }
        return filePath;
    }
    
	/**
	 * Builds a date picker preset from the object's current text and writes the chosen date back
	 * as text in the device's date format.
	 */
	private void showDatePickerDialog(boolean a_bStartDate)
	{
		DatePickerDialog.OnDateSetListener oListener = new DatePickerDialog.OnDateSetListener() 
		{	
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
			{
				// The deprecated Date constructor counts years from 1900, hence year - 1900; the
				// month is zero-based like the picker's.
				Date oDate = new Date(year - 1900, monthOfYear, dayOfMonth);
				java.text.DateFormat oDateFormat = android.text.format.DateFormat.getDateFormat(m_oActivity.getApplicationContext());
				SimpleDateFormat oSimpleFormat = (SimpleDateFormat)oDateFormat;
				// Saves the device date pattern with the object so the next open can parse the
				// text it wrote.
				ICoEngineInterface.getInterface().ISetObjectValueString("format", oSimpleFormat.toPattern());
				m_oCoreInterface.ISNoteReplaceObjectText(oDateFormat.format(oDate));
			}
		};

		String szDate = m_oCoreInterface.getSelectedObjectText();
		Calendar oCalendar = Calendar.getInstance();
		String szPattern = m_oCoreInterface.ISNoteGetObjectValueString("format");
		
		// Parses the text with the stored pattern, or the device pattern when none is stored, then
		// formats and parses it again with the device format to set the calendar. A parse failure
		// leaves the calendar at now.
		if (szDate != null && szDate.length() != 0)
		{
			if (szDate.endsWith("\n"))
				szDate = szDate.substring(0, szDate.lastIndexOf("\n"));

			szDate = szDate.trim();
			if (szDate.length() > 0)
			{
				String szDatePattern = null;
				java.text.DateFormat oDateFormat = android.text.format.DateFormat.getDateFormat(m_oActivity.getApplicationContext());
				if (szPattern != null)
				{
					if (!szPattern.equals(""))
					{
						szPattern = szPattern.trim();
						if (szPattern.length() > 0)
							szDatePattern = szPattern;
					}
				}
				
				if (szDatePattern == null)
					szDatePattern = ((SimpleDateFormat) oDateFormat).toPattern();

				SimpleDateFormat format = new SimpleDateFormat(szDatePattern);
				try 
				{
					szDate = oDateFormat.format(format.parse(szDate));
					Date oDate = oDateFormat.parse(szDate);
					oCalendar.setTime(oDate);
				} 
				catch (ParseException e) 
				{
					e.printStackTrace();
				}

			}
			else
			{
				oCalendar.setTime(Calendar.getInstance().getTime());
			}
		}

		m_oDatePickerDialog = new DatePickerDialog(m_oActivity, oListener, oCalendar.get(Calendar.YEAR), oCalendar.get(Calendar.MONTH), oCalendar.get(Calendar.DAY_OF_MONTH));
		DatePicker oDatePicker =  m_oDatePickerDialog.getDatePicker();

		Calendar oCalendarSetting = Calendar.getInstance();
		// Limits the picker to the fixed range set below; Calendar months are zero-based, hence
		// the JANUARY and DECEMBER constants.
		oCalendarSetting.set(1902, Calendar.JANUARY, 1, 0, 0, 0);
		oDatePicker.setMinDate(oCalendarSetting.getTimeInMillis());
		
		oCalendarSetting.set(2036, Calendar.DECEMBER, 31, 23, 59, 59);
		oDatePicker.setMaxDate(oCalendarSetting.getTimeInMillis());
		
		m_oDatePickerDialog.show();
	}
	
	/**
	 * Reads the system 12/24-hour setting; only "24" gives true, so an unset value means 12-hour.
	 */
	private boolean getTimeSetting()
	{
		String szTimeGetSetting = Settings.System.getString(m_oActivity.getContentResolver(), Settings.System.TIME_12_24);
		boolean bUse24Hours = ((szTimeGetSetting == null) ? false : szTimeGetSetting.equals("24"));
		
		return bUse24Hours;
	}
	
	private void showTimePickerDialog()
	{
		boolean bUse24Hours = getTimeSetting();
		// Read when the dialog opens and kept final, so the listener acts on the object type that
		// was selected then.
		final int nObjType = ICoEngineInterface.getInterface().IGetSNoteObjType();
		
		TimePickerDialog.OnTimeSetListener oTimeListener = new TimePickerDialog.OnTimeSetListener() 
		{
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
			{
				// Writes the chosen time as text along with its pattern, locale and an "isset"
				// marker, which later stops automatic changes to this object.
				final Date odate = new Date(0, 0, 0, hourOfDay, minute, 0);
				java.text.DateFormat oDateFormat = android.text.format.DateFormat.getTimeFormat(m_oActivity);
				final SimpleDateFormat oSimpleFormat = (SimpleDateFormat) oDateFormat;
				final String szLocale = m_oActivity.getResources().getConfiguration().locale.getLanguage();
				final String szTime = oSimpleFormat.format(odate);

				m_oCoreInterface.ISNoteSetObjectValueString("format", oSimpleFormat.toPattern());
				m_oCoreInterface.ISNoteSetObjectValueString("locale", szLocale);
				m_oCoreInterface.ISNoteSetObjectValueString("isset", "true");
				
				m_oCoreInterface.ISNoteReplaceObjectText(szTime);

				final Date oAutoDate = new Date(0, 0, 0, hourOfDay, minute, 0);
				
				// Type 26 derives a partner time one hour later and searches for type 27; type 27
				// goes one hour earlier and searches for type 26. Picking 09:30 on type 26
				// proposes 10:30 for the partner.
				if (nObjType == 26)
				{
					oAutoDate.setTime(odate.getTime() + 60*60*1000);
					m_oCoreInterface.ISNoteSearchObject(null, 27, 2);
				}
				else if (nObjType == 27)
				{
					oAutoDate.setTime(odate.getTime() - 60*60*1000);
					m_oCoreInterface.ISNoteSearchObject(null, 26, 2);
				}

				final String szAutoTime = oSimpleFormat.format(oAutoDate);
				
				// The search answer arrives through the activity. The partner on the current page
				// is filled in unless its "isset" is already "true"; the listener removes itself
				// after updating or when no object was found.
				m_oActivity.setOnSearchResultListener(new UxNoteActivity.OnSearchResultListener() 
				{
					@Override
					public boolean onSearchResult(int[] a_nPageIndex, int[] a_nObjid, int[] a_nNameIndex) 
					{
						boolean bResult = false;
						
						if (a_nObjid.length > 0)
						{
							int nCurrentPage = m_oCoreInterface.getCurrentPageIndex();
							int nPageIndex = Utils.findPageIndex(nCurrentPage, a_nPageIndex);
							if (nPageIndex == -1)
								return false;

							int nObjIndex = a_nObjid[nPageIndex];

							EV.SNOTE_VALUEDATA objectValue = ICoEngineInterface.getInterface().EV().getSnoteValueData();
							ICoEngineInterface.getInterface().IGetObjectDataOfID(nPageIndex, nObjIndex, "isset", objectValue);
							
							if (objectValue.stringValue.equals("true"))
							{
								// 이미 수동 설정했음
								return false;
							}
										
							m_oCoreInterface.ISNoteSetObjectText(nObjIndex, szAutoTime);
	
							ICoEngineInterface.getInterface().ISetObjectDataString(nPageIndex, nObjIndex, "format", oSimpleFormat.toPattern());
							ICoEngineInterface.getInterface().ISetObjectDataString(nPageIndex, nObjIndex, "locale", szLocale);
							ICoEngineInterface.getInterface().ISetObjectDataString(nPageIndex, nObjIndex, "isset", "true");
						}
						
						m_oActivity.setOnSearchResultListener(null);
						return true;
					}});
			}
		};
		
		// The dialog starts at the current time and is then moved to the object's time when its
		// text parses.
		Calendar oCalendar = Calendar.getInstance();
		m_oTimePickerDialog = new TimePickerDialog(m_oActivity, oTimeListener, oCalendar.get(Calendar.HOUR_OF_DAY), oCalendar.get(Calendar.MINUTE), bUse24Hours);

		String szPattern = m_oCoreInterface.ISNoteGetObjectValueString("format");
		String szLocale = m_oCoreInterface.ISNoteGetObjectValueString("locale");
		
		SimpleDateFormat oLastDateFormat = null;
		
		// The stored pattern is used only together with a non-empty stored locale; otherwise the
		// device time format is used.
		if (szPattern != null)
		{
			szPattern = szPattern.trim();
			if (szPattern.length() > 0 && szLocale != null)
			{
				szLocale = Utils.removeWasteString(szLocale);
				if (szLocale.length() > 0)
					oLastDateFormat = new SimpleDateFormat(szPattern, new Locale(szLocale));
			}
		}
		
		if (oLastDateFormat == null)
		{
			java.text.DateFormat oDateFormat = android.text.format.DateFormat.getTimeFormat(m_oActivity);
			oLastDateFormat = (SimpleDateFormat)oDateFormat;
		}

		String szTime = m_oCoreInterface.ISNoteGetObjectText();

		if (szTime != null && szTime.endsWith("\n"))
			szTime = szTime.substring(0, szTime.lastIndexOf("\n"));

		if (szTime != null && szTime.length() > 0)
		{
			szTime = szTime.trim();
			Date oDate;

			try 
			{
				// Parse, format and parse again normalizes the text to the chosen format; a parse
				// failure falls back to now.
				szTime = oLastDateFormat.format(oLastDateFormat.parse(szTime));
				oDate = oLastDateFormat.parse(szTime);
			}
			catch (ParseException e) 
			{
				e.printStackTrace();
				oDate = Calendar.getInstance().getTime();
			}
			
			m_oTimePickerDialog.updateTime(oDate.getHours(), oDate.getMinutes());
		}

		m_oTimePickerDialog.show();
	}
	
	/**
	 * Builds the signature dialog in the reused mPopup, so the signature bubble must have been
	 * prepared first. A new canvas is created on each call; complete inserts the created image
	 * into the box, cancel dismisses, clear wipes the strokes.
	 */
	public void createSignaturePopup(){
		
		// listener for the signature popup buttons
		mSignMenuClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( v.getId() == R.id.signature_complete ) {
					m_oCoreInterface.insertSignatureImage(createSignImage(), false, m_nSignBoxId);
					
				} else if( v.getId() == R.id.signature_cancel )
				{					
					mPopup.dismiss();
					m_bShowSignatureDialog = false;					
				}
				else if ( v.getId() == R.id.clear_signature )
				{
					mSignCanvasView.clear();
				}
			}
		};
		
		LayoutInflater mInflater1 = (LayoutInflater) m_oActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View layout = mInflater1.inflate(R.layout.signature_popup, null);
		
	    m_signatureView = (LinearLayout)layout.findViewById(R.id.signature_canvas);
		mSignCanvasView = new CanvasView(m_oActivity);
		m_signatureView.addView(mSignCanvasView);

		// Once the canvas is ready it gets the horizontal size, recognition mode 0 and is marked
		// as shown, then onChangeLayout(0) sizes the dialog for the current rotation.
		mSignCanvasView.setInitializeFinishListener(new CanvasView.InitializeFinishListener() {

			@Override
			public void onFinish() {
				mSignCanvasView.setCanvasSize(HORIZONTAL_SIGNATURE_DIALOG_WIDTH, HORIZONTAL_SIGNATURE_DIALOG_HEIGHT);
				mSignCanvasView.setRecognitionMode(0);
				m_bShowSignatureDialog = true;
				onChangeLayout(0);

			}
		});

		LinearLayout done = (LinearLayout) layout.findViewById(R.id.signature_complete);
		LinearLayout cancel = (LinearLayout) layout.findViewById(R.id.signature_cancel);
		Button clear = (Button) layout.findViewById(R.id.clear_signature);
		clear.setOnClickListener(mSignMenuClickListener);
		done.setOnClickListener(mSignMenuClickListener);
		cancel.setOnClickListener(mSignMenuClickListener);

		// The title feature is requested only once for the reused dialog, and it must come before
		// setContentView.
		if (!mPopup.getWindow().hasFeature(Window.FEATURE_NO_TITLE)) {
			mPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    }
		
		mPopup.setContentView(layout);
		// A zero ColorDrawable makes the window background fully transparent, leaving only the
		// inflated layout visible.
		mPopup.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	    mPopup.show();
		
	}
	
	/**
	 * Side chosen by update(); up and down adjust horizontally, left and right adjust vertically.
	 */
	enum BubblePosition
	{
		DOWN, UP, RIGHT, LEFT, INSIDE
	}

	/**
	 * Empties the menu and the inflator's state, then drops references to views, dialogs and
	 * listeners.
	 */
	@Override
	protected void finalize() throws Throwable 
	{
		m_oBubbleMenu.removeAllViews();
		m_oBubbleInflator.clearVariables();
		
		m_oActivity = null;
		m_oOverlayContainer = null;
		m_oBubbleMenu = null;
		m_oCoreInterface = null;
		m_oBubbleInflator = null;
		m_oBubbleClickListener = null;
		
		m_oDatePickerDialog = null;
		m_oTimePickerDialog = null;
		
		mSignMenuClickListener  = null;
		mSignCanvasView  = null;
		mPopup = null;
		m_signatureView = null;
		
 		super.finalize();
	}
}
