/*
 * Shows an enlarged preview of a file or folder item in a floating system-overlay window placed
 * next to the item's on-screen rectangle. The constructor sets up one shared
 * WindowManager.LayoutParams and inflates the grid layout, and switchLayout swaps in one of three
 * inflated layouts and looks up their child views again. Each show call works out x, y and an
 * enter animation style from the item's Rect and the current display size, fills the child views
 * from the item, and then adds the layout to the WindowManager. m_bAttached records whether the
 * layout is currently added, so removeView is only called on an attached layout.
 */
package com.privenex.uxcontrol.uicontrol;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.UDM;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.FmMostRecentFileItem;
import com.sec.android.app.snotebook.R;

/**
 * The API 16 target matches View.setBackground, which setBookCoverTextForListView calls.
 */
@TargetApi(value = 16)
public class UiWindowManager
{
	private WindowManager		m_oWindowManager;					
	/**
	 * One params object is shared by every show call: x, y and windowAnimations are overwritten
	 * each time before the layout is added.
	 */
	private WindowManager.LayoutParams	m_oLayoutParams;					
	private Context 					m_oContext;							

	/**
	 * Root of the layout inflated by switchLayout; it is the view that gets added to and removed
	 * from the WindowManager.
	 */
	private LinearLayout				m_oExpansionLayout;							
	/**
	 * Looked up only when switchLayout inflates LIST_VIEW_NORMAL; the other layouts leave this
	 * field as it was.
	 */
	private ImageView					m_oThumbnailPageView;						
	private ImageView 					m_oThumbnailView;							
	private ImageView					m_oThumbnailCoverBgView;					
	private ImageView					m_oThumbnailCoverFgView;					
	private ImageView					m_oLockView;								
	private TextView					m_ofolderItemCountView;						
	private TextView					m_ofolderNameView;							
	private TextView					m_oCoverNameView;							
	private FrameLayout					m_oThumbnailHoder;
	private FrameLayout					m_oFolderHoder;
	/**
	 * Re-read from the display metrics at each show, so a rotation between calls is picked up.
	 */
	int DISPLAY_HEIGHT;
	int DISPLAY_WIDTH;

	/**
	 * Layout types passed to switchLayout; the current one also decides how show(FmFileItem, Rect)
	 * places the window.
	 */
	public static final int				GRID_VIEW_NORMAL	= 1;
	public static final int				GRID_VIEW_ZOOM		= 2;
	public static final int				LIST_VIEW_NORMAL	= 3;

	private int							m_nType;
	/**
	 * True between a successful addView and the matching removeView.
	 */
	private boolean 					m_bAttached;
	
	/**
	 * Reference heights are compared with the item rectangle's height, and the paddings set how
	 * far the popup is nudged when the two are close.
	 */
	private final int					PORTRAIT_PADDING_TOP		= 20;
	private final int					PORTRAIT_PADDING_RIGHT		= 10;
	private final int					PORTRAIT_PADDING_BOTTOM		= 30;
	private final int					PORTRAIT_IMAGE_HEIGHT		= 363;
	private final int					PORTRAIT_ZOOM_IMAGE_HEIGHT	= 487;

	private final int					LANDSCAPE_PADDING_BOTTOM	= 50;
	private final int					LANDSCAPE_IMAGE_HEIGHT		= 360;
	/**
	 * Builds the window parameters and inflates the GRID_VIEW_NORMAL layout, so either show can be
	 * called right after construction.
	 */
	public UiWindowManager(Context context)
		{
		m_oContext = context;
		buildMagnifier();
	}
	

	private void buildMagnifier()
	{
		// "window" is the service name for WindowManager, so the cast holds.
		m_oWindowManager = (WindowManager) m_oContext.getSystemService("window");

		m_oLayoutParams = new WindowManager.LayoutParams();
		m_oLayoutParams.x = 0;
		m_oLayoutParams.y = 0;
		// The window takes the size of the inflated layout.
		m_oLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		m_oLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		m_oLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		m_oLayoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		m_oLayoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// LAYOUT_IN_SCREEN and LAYOUT_NO_LIMITS let x and y place the window partly outside the
		// screen edges without it being clamped.
		m_oLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		m_oLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

		m_oLayoutParams.format = PixelFormat.TRANSLUCENT;
		// With LEFT | TOP gravity, x and y are pixel offsets from the top-left corner of the
		// screen.
		m_oLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		// Starting style only; every show overwrites windowAnimations with one chosen from where
		// the popup lands.
		m_oLayoutParams.windowAnimations = R.style.hover_animation_top_left;
		switchLayout(UiWindowManager.GRID_VIEW_NORMAL);

	}

	public void switchLayout(int a_nType)
	{
		// Must run before m_oExpansionLayout is replaced; otherwise removeView would target the
		// new, unattached layout and the old one would stay on screen.
		remove();
		m_nType = a_nType;
		switch(m_nType)
		{
			case UiWindowManager.GRID_VIEW_NORMAL :
				m_oExpansionLayout =(LinearLayout) View.inflate(m_oContext, R.layout.thumbnail_expansion, null);
				break;
			case UiWindowManager.GRID_VIEW_ZOOM :
				m_oExpansionLayout =(LinearLayout) View.inflate(m_oContext, R.layout.thumbnail_zoom_expansion, null);
				break;
			case UiWindowManager.LIST_VIEW_NORMAL :
				m_oExpansionLayout =(LinearLayout) View.inflate(m_oContext, R.layout.thumbnail_page_expansion, null);
				m_oThumbnailPageView = (ImageView) m_oExpansionLayout.findViewById(R.id.thumbnail_page);
				break;
		}
			
		m_oThumbnailView = (ImageView) m_oExpansionLayout.findViewById(R.id.image);
		m_oThumbnailCoverBgView = (ImageView) m_oExpansionLayout.findViewById(R.id.thumbnail_cover_bg);
		m_oThumbnailCoverFgView = (ImageView) m_oExpansionLayout.findViewById(R.id.thumbnail_cover_fg);
		m_oLockView = (ImageView) m_oExpansionLayout.findViewById(R.id.lock_icon);
		m_ofolderItemCountView = (TextView) m_oExpansionLayout.findViewById(R.id.folder_item_count);
		m_ofolderNameView = (TextView) m_oExpansionLayout.findViewById(R.id.folder_name);
		m_oCoverNameView = (TextView) m_oExpansionLayout.findViewById(R.id.name);
		m_oThumbnailHoder  = (FrameLayout) m_oExpansionLayout.findViewById(R.id.griditem_filecover_holder);
		m_oFolderHoder = (FrameLayout) m_oExpansionLayout.findViewById(R.id.folders);
	}
	/**
	 * Placement for a single note page: folders show the cover of their most recent item at
	 * nNoteIndex, files show their thumbnail page nNoteIndex.
	 */
	public void show(FmFileItem a_oItem, Rect a_oRect, int nNoteIndex)
	{
		int a_nCoverIndex;
		Bitmap a_oThumbnailPageBitmap;
		FmMostRecentFileItem a_oMostRecentItem;

		DISPLAY_HEIGHT = m_oContext.getResources().getDisplayMetrics().heightPixels;
		int nLeft = 0, nTop = 0;
		// -1 means "use a_oThumbnailPageBitmap"; any other value is a drawable resource id.
		a_nCoverIndex = -1;
		a_oThumbnailPageBitmap = null;

		if( a_oItem.m_bIsFolder )
		{
			m_oThumbnailPageView.setVisibility(View.GONE);
			m_oFolderHoder.setVisibility(View.GONE);
			m_oThumbnailCoverBgView.setVisibility(View.VISIBLE);
			m_oThumbnailCoverFgView.setVisibility(View.VISIBLE);
			m_oThumbnailHoder.setVisibility(View.VISIBLE);
			m_oThumbnailView.setPadding(5, 0, 5, 5);
			a_oMostRecentItem = a_oItem.getMostRecentFileItem(nNoteIndex);
			setBookCoverTextForListView(a_oMostRecentItem.m_nMostRecentCoverType);
			m_oCoverNameView.setText( FmFileUtil.getFilenameWithoutExt(FmFileUtil.getFileName(a_oMostRecentItem.m_strMostRecentFileName) ) );

			// Cover types 39 and 40 carry a bitmap in the most recent item, framed by the cover
			// bg/fg views; any other type uses a packaged cover drawable with the frame hidden.
			if(a_oMostRecentItem.m_nMostRecentCoverType == 40 || a_oMostRecentItem.m_nMostRecentCoverType == 39){
				m_oThumbnailView.setPadding(14, 12, 16, 13);
				a_oThumbnailPageBitmap = a_oMostRecentItem.m_oMostRecentCoverBitmap;
				if(a_oThumbnailPageBitmap == null){
					// With no bitmap available, the default background drawable is used instead.
					a_nCoverIndex = R.drawable.snote_main_default_bg; 
				}
			}else{
				m_oThumbnailCoverBgView.setVisibility(View.GONE);
				m_oThumbnailCoverFgView.setVisibility(View.GONE);
				a_nCoverIndex = getBookCoverImage(a_oMostRecentItem.m_nMostRecentCoverType);
			}
			// Example: rect left 100, top 400, view height 500, display 1280. 900 does not pass
			// 1280 and 400 - 30 = 370 > 90, so nTop = 370 and the params become x = 100 - 6 - 25 =
			// 69, y = 420.
			nLeft = a_oRect.left - 6;
			nTop = a_oRect.top - 7;
			// getHeight is 0 until the layout has been laid out once, so on a first show this test
			// only checks the rectangle's top edge.
			if(a_oRect.top + m_oThumbnailView.getHeight() > DISPLAY_HEIGHT ){
				nTop = a_oRect.bottom - m_oThumbnailView.getHeight() + 7;
				m_oLayoutParams.windowAnimations = R.style.hover_animation_bottom_center;
			}else if(a_oRect.top - PORTRAIT_PADDING_BOTTOM > 90){
				nTop = a_oRect.top - PORTRAIT_PADDING_BOTTOM;
				m_oLayoutParams.windowAnimations = R.style.hover_animation_center_center;
			}else{
				m_oLayoutParams.windowAnimations = R.style.hover_animation_top_center;
			}
			m_oLayoutParams.x = nLeft - 25;
			m_oLayoutParams.y = (nTop + 50);				

			if(a_nCoverIndex == -1){
				m_oThumbnailView.setImageBitmap(a_oThumbnailPageBitmap);
			}
			else{
				m_oThumbnailView.setImageResource(a_nCoverIndex);
			}
			
		}
		else
		{
			// File branch: only the page thumbnail view is shown; the cover holder, folder holder
			// and lock icon are hidden.
			m_oThumbnailHoder.setVisibility(View.GONE);
			m_oFolderHoder.setVisibility(View.GONE);
			m_oLockView.setVisibility(View.GONE);
			m_oThumbnailPageView.setVisibility(View.VISIBLE);
			a_oThumbnailPageBitmap = a_oItem.getThumbnail(nNoteIndex);
			nLeft = a_oRect.left;
			nTop = a_oRect.top;
			
			if(a_oRect.top + m_oThumbnailPageView.getHeight() > DISPLAY_HEIGHT ){
				nTop = a_oRect.bottom - m_oThumbnailPageView.getHeight();
				m_oLayoutParams.windowAnimations = R.style.hover_animation_bottom_center;
			}else if(a_oRect.top - PORTRAIT_PADDING_BOTTOM > 90){
				nTop = a_oRect.top - PORTRAIT_PADDING_BOTTOM;
				m_oLayoutParams.windowAnimations = R.style.hover_animation_center_center;
			}else{
				m_oLayoutParams.windowAnimations = R.style.hover_animation_top_center;
			}
			m_oLayoutParams.x = nLeft - 25;
			m_oLayoutParams.y = (nTop + 50);

			m_oThumbnailPageView.setImageBitmap(a_oThumbnailPageBitmap);		
		}
		// Detaching and adding again applies the new position and windowAnimations on a fresh add.
		if(m_bAttached)
			m_oWindowManager.removeView(m_oExpansionLayout);
		m_oWindowManager.addView(m_oExpansionLayout, m_oLayoutParams);
		m_bAttached = true;
	}	
	/**
	 * Grid types are placed by adjustLocation or adjustLocationZoom; every other type uses the
	 * inline placement below, and adjustView then fills in the content for all of them.
	 */
	public void show(FmFileItem a_oItem, Rect a_oRect)
	{
		if( m_nType == UiWindowManager.GRID_VIEW_NORMAL)
			adjustLocation(a_oItem, a_oRect);
		else if( m_nType == UiWindowManager.GRID_VIEW_ZOOM)
			adjustLocationZoom(a_oItem, a_oRect);
		else
		{
			m_oThumbnailPageView.setVisibility(View.GONE);
			m_oThumbnailHoder.setVisibility(View.VISIBLE);
			// adjustView later sets the folder holder's visibility again from whether the item is a
			// folder.
			m_oFolderHoder.setVisibility(View.VISIBLE);

			DISPLAY_HEIGHT = m_oContext.getResources().getDisplayMetrics().heightPixels;

			int nLeft = a_oRect.left - 10, nTop = a_oRect.top - 4;
			
			// Same three-way choice as the list placement, with a 40-pixel lift and left-aligned
			// animations: overflow past the bottom aligns with rect.bottom, room above lifts by
			// 40, otherwise the popup stays at the top.
			if(a_oRect.top + m_oThumbnailView.getHeight() > DISPLAY_HEIGHT ){
				nTop = a_oRect.bottom - m_oThumbnailView.getHeight() + 4;
				m_oLayoutParams.windowAnimations = R.style.hover_animation_bottom_left;
			}else if(a_oRect.top - 40 > 90){
				nTop = a_oRect.top - 40;
				m_oLayoutParams.windowAnimations = R.style.hover_animation_center_left;
			}else{
				m_oLayoutParams.windowAnimations = R.style.hover_animation_top_left;
			}

			// No extra horizontal offset here, unlike show with a note index, which subtracts 25.
			m_oLayoutParams.x = nLeft;
			m_oLayoutParams.y = (nTop + 50);															
		}
		adjustView(a_oItem);			
		if(m_bAttached)
			m_oWindowManager.removeView(m_oExpansionLayout);
		m_oWindowManager.addView(m_oExpansionLayout, m_oLayoutParams);
		m_bAttached = true;
	}
	/**
	 * Types from 0 to 38 index UDM.BOOKCOVER_RESOURCES; negative types and 39 or higher, including
	 * the bitmap cover types 39 and 40, give the blank drawable.
	 */
	public int getBookCoverImage(int a_nBookCoverType)
	{
		if(a_nBookCoverType < 0 || a_nBookCoverType >= 39){
			return R.drawable.snote_main_blank;
		}
		return UDM.BOOKCOVER_RESOURCES[a_nBookCoverType];
	}
	/**
	 * Fills the cover, names, folder count and lock icon for an item. The first pass sets the
	 * texts, and the second picks either a bitmap or a resource for the thumbnail.
	 */
	private void adjustView(FmFileItem a_oItem)
	{
		// Padding and frame visibility for the framed bitmap case; the packaged-cover branches
		// below override both with negative padding and hidden frames.
		m_oThumbnailView.setPadding(15, 13, 17, 14);
		Bitmap a_oThumbnailPageBitmap = null;
		int a_nThumbnailPageRsrc = -1;
		m_oThumbnailCoverBgView.setVisibility(View.VISIBLE);
		m_oThumbnailCoverFgView.setVisibility(View.VISIBLE);
		
		if( a_oItem.m_bIsFolder )
		{					
			// 폴더
			m_oFolderHoder.setVisibility(View.VISIBLE);
			FmMostRecentFileItem a_oMostRecentItem = a_oItem.getMostRecentFileItem(0);
			String a_strFile;
			// Exactly 1 uses the singular string; 0 and every other count use the plural.
			if(a_oItem.m_nInnerItemCount == 1){
				a_strFile = m_oContext.getResources().getString(R.string.string_listitem_book);
			}
			else{
				a_strFile = m_oContext.getResources().getString(R.string.string_listitem_books);
			}
			
			// Produces the count, a space and the book string, for example "3 " followed by the
			// plural string.
			m_ofolderItemCountView.setText(new StringBuilder().append(a_oItem.m_nInnerItemCount).append(" ").append(a_strFile).toString());
			m_ofolderNameView.setText(a_oItem.getFileName());
			setBookCoverTextForListView(a_oMostRecentItem.m_nMostRecentCoverType);
			m_oCoverNameView.setText( FmFileUtil.getFilenameWithoutExt(FmFileUtil.getFileName(a_oMostRecentItem.m_strMostRecentFileName) ) );
		}
		else{
			m_oFolderHoder.setVisibility(View.GONE);
			setBookCoverTextForListView(a_oItem.m_nCoverType);
			m_oCoverNameView.setText(a_oItem.getFileName());
		}
		// Folders always use their first (index 0) most recent item for the cover image.
		if(a_oItem.m_bIsFolder){
			FmMostRecentFileItem a_oMostRecentItem = a_oItem.getMostRecentFileItem(0);
			if(a_oMostRecentItem.m_nMostRecentCoverType == 39 || a_oMostRecentItem.m_nMostRecentCoverType == 40){
				a_oThumbnailPageBitmap = a_oMostRecentItem.m_oMostRecentCoverBitmap;				
				if(a_oThumbnailPageBitmap == null)
					a_nThumbnailPageRsrc = R.drawable.snote_main_default_bg;
			}
			else{
				m_oThumbnailView.setPadding(-10, -10, -10, -15);
				m_oThumbnailCoverBgView.setVisibility(View.GONE);
				m_oThumbnailCoverFgView.setVisibility(View.GONE);
				a_nThumbnailPageRsrc = getBookCoverImage(a_oMostRecentItem.m_nMostRecentCoverType);
			}
		}
		else{
			// For a file of type 39 the cover bitmap is shown as is, even when it is null; type 40
			// shows page 0 unless the file is locked.
			if(a_oItem.m_nCoverType == 39 ){
				a_oThumbnailPageBitmap = a_oItem.m_oBookcoverBitmap;
			}
			else if(a_oItem.m_nCoverType == 40){
				if(a_oItem.m_bIsLock)
					a_nThumbnailPageRsrc = R.drawable.snote_main_default_bg;		
				else
					a_oThumbnailPageBitmap = a_oItem.getThumbnail(0);			
			}
			else{
				m_oThumbnailView.setPadding(-10, -10, -10, -15);
				m_oThumbnailCoverBgView.setVisibility(View.GONE);
				m_oThumbnailCoverFgView.setVisibility(View.GONE);
				a_nThumbnailPageRsrc = getBookCoverImage(a_oItem.m_nCoverType);
			}
		}

		// Reset on every call, because the same view is reused across items.
		m_oLockView.setVisibility(View.GONE);
		if(a_oItem.m_bIsLock){
			m_oLockView.setVisibility(View.VISIBLE);
		}
		
		// The -1 sentinel leaves the bitmap path; otherwise the chosen resource id wins.
		if(a_nThumbnailPageRsrc == -1)
			m_oThumbnailView.setImageBitmap(a_oThumbnailPageBitmap);
		else
			m_oThumbnailView.setImageResource(a_nThumbnailPageRsrc);						
	}
	
	/**
	 * Styles the cover-name text from resource arrays indexed by cover type: text color, an
	 * optional shadow, and a name background for the bitmap cover types 39 and 40.
	 */
	public void setBookCoverTextForListView(int a_nBookCoverType)
	{
		int a_nTextColor = Color.WHITE;
		int a_nShadowColor = 0;
		float a_fShadowRadius = 0.f;
		float a_fShadowDx = 0.f;
		float a_fShadowDy = 0.f;
		
		TypedArray arrColor = m_oContext.getResources().obtainTypedArray(R.array.cover_text_color);
		TypedArray arrShadowFlag = m_oContext.getResources().obtainTypedArray(R.array.cover_text_shadow_flag);
		TypedArray arrShadowColor = m_oContext.getResources().obtainTypedArray(R.array.cover_text_shadow_color);
		TypedArray arrShadowDy = m_oContext.getResources().obtainTypedArray(R.array.cover_text_shadow_dy);
		
		// Only the color array's length is checked; the shadow arrays are read at the same index.
		// Out-of-range types keep white text with no shadow.
		if(a_nBookCoverType >= 0 && a_nBookCoverType < arrColor.length())
		{
			a_nTextColor = arrColor.getColor(a_nBookCoverType, Color.WHITE);
			if(arrShadowFlag.getBoolean(a_nBookCoverType, false))
			{
				a_nShadowColor = arrShadowColor.getColor(a_nBookCoverType, 0);
				a_fShadowDy = arrShadowDy.getFloat(a_nBookCoverType, 0.0f);
				// The shadow gets a radius only when its flag is set; the radius stays 0
				// otherwise.
				a_fShadowRadius = 1.f;
			}
		}
		
		// Each TypedArray must be recycled once read, which is why the values are copied into
		// locals first.
		arrColor.recycle();
		arrShadowColor.recycle();
		arrShadowDy.recycle();
		arrShadowFlag.recycle();
		
		m_oCoverNameView.setTextColor(a_nTextColor);
		// A radius of 0 removes the shadow layer, which clears any shadow left over from a
		// previous item.
		m_oCoverNameView.setShadowLayer(a_fShadowRadius, a_fShadowDx, a_fShadowDy, a_nShadowColor);
		
		if(a_nBookCoverType == 40 || a_nBookCoverType == 39){
			m_oCoverNameView.setBackgroundResource(R.drawable.snote_main_cover_name_bg);
		}else{
			m_oCoverNameView.setBackground(null);
		}
	}
	
	/**
	 * Places the zoom-grid popup. In portrait it picks horizontal and vertical positions against
	 * the display edges and sets flags for the animation choice; landscape uses a fixed top.
	 */
	private void adjustLocationZoom(FmFileItem a_oItem, Rect a_oRect)
	{
		boolean bRight = false;
		boolean bBottom = false;
		boolean bTop = false;
		boolean bCenter = false;

		DISPLAY_WIDTH = m_oContext.getResources().getDisplayMetrics().widthPixels;
		DISPLAY_HEIGHT = m_oContext.getResources().getDisplayMetrics().heightPixels;
		
		int nWidth = m_oThumbnailView.getWidth();
		int nHeight = m_oThumbnailView.getHeight();
		// Before the layout has been measured, getWidth and getHeight return 0, so fixed sizes of
		// 488 by 693 are used for the fit tests.
		if(nWidth == 0)
			nWidth = 488;
		if(nHeight == 0)
			nHeight = 693;
		
		
		int nLeft, nTop;
		if(m_oContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// Too wide to open rightwards from the item, so the popup's right edge is aligned 10
			// pixels inside rect.right.
			if(a_oRect.left + nWidth > DISPLAY_WIDTH)
			{
				bRight = true;
				nLeft = a_oRect.right - nWidth - PORTRAIT_PADDING_RIGHT;
			}
			else
			{
				// Example: rect.left 200 gives 119 > 0, so the popup is shifted left by 81 and
				// flagged as centered; rect.left 60 keeps nLeft = 60.
				if(a_oRect.left - 81 > 0)
				{
					bCenter = true;
					nLeft = a_oRect.left - 81;
				}
				else
					nLeft = a_oRect.left;
				
				if(a_oItem.m_bIsFolder)
					nLeft = nLeft - (PORTRAIT_PADDING_RIGHT + 5);
			}
			
			if(a_oRect.top + nHeight > DISPLAY_HEIGHT)
			{
				bBottom = true;
				int nFinalHeight = a_oRect.bottom - a_oRect.top;
				
				// Example: a rectangle 470 high is within 30 of 487, so nReduce = 487 - 470 = 17,
				// then 30 - 17 = 13, and the popup sits 13 pixels above bottom alignment.
				if(Math.abs(nFinalHeight - PORTRAIT_ZOOM_IMAGE_HEIGHT) > PORTRAIT_PADDING_BOTTOM)
				{
					nTop = a_oRect.bottom - nHeight;
				}
				else
				{
					int nReduce = PORTRAIT_ZOOM_IMAGE_HEIGHT - nFinalHeight;
					nReduce = PORTRAIT_PADDING_BOTTOM - nReduce;
					nTop = (a_oRect.bottom - nHeight) - nReduce;
				}
			}
			else
			{
				int nFinalHeight = a_oRect.bottom - a_oRect.top;
				// Example: rect.top 300 gives 185 > 106, so the popup is lifted 115 pixels to nTop
				// = 185.
				if(a_oRect.top - 115 > 106)
				{
					bTop = true;
					nTop = a_oRect.top - 115;
				}
				else
				{
					// Near the top edge: a rectangle 480 high gives 20 - (487 - 480) = 13, so nTop
					// = rect.top + 13.
					if(Math.abs(nFinalHeight - PORTRAIT_ZOOM_IMAGE_HEIGHT) > PORTRAIT_PADDING_TOP)
						nTop = a_oRect.top;
					else
					{
						int nReduce = PORTRAIT_ZOOM_IMAGE_HEIGHT - nFinalHeight;
						nReduce = PORTRAIT_PADDING_TOP - nReduce;
						nTop = a_oRect.top + nReduce;
					}
				}
			}
		}
		else
		{
			if(a_oRect.left + nWidth > DISPLAY_WIDTH)
			{
				bRight = true;
				nLeft = a_oRect.right - nWidth - PORTRAIT_PADDING_RIGHT;
			}
			else
			{
				if(a_oRect.left - 81 > 0)
				{
					bCenter = true;
					nLeft = a_oRect.left - 81;
				}
				else
					nLeft = a_oRect.left;
				
				if(a_oItem.m_bIsFolder)
					nLeft = nLeft - PORTRAIT_PADDING_RIGHT;
			}
			
			// landscape uses a fixed vertical position
			nTop = 27;
			// The landscape bottom flag only affects the animation choice; nTop stays 27.
			if(a_oRect.bottom > 552)
				bBottom = true;
		}
		
		// Bottom beats top and right beats center when choosing the animation; with no flags set
		// the popup opens from the top-left.
		if(bBottom && bRight)
		{
			m_oLayoutParams.windowAnimations = R.style.hover_animation_bottom_right;
		}
		else if(bBottom)
		{
			if(bCenter)
				m_oLayoutParams.windowAnimations = R.style.hover_animation_bottom_center;
			else
				m_oLayoutParams.windowAnimations = R.style.hover_animation_bottom_left;
		}
		else if(bRight)
		{
			if(bTop)
				m_oLayoutParams.windowAnimations = R.style.hover_animation_center_right;	
			else
				m_oLayoutParams.windowAnimations = R.style.hover_animation_top_right;
		}
		else if(bTop && bCenter)
		{
			m_oLayoutParams.windowAnimations = R.style.hover_animation_center_center;
		}
		else if(bTop)
		{
			m_oLayoutParams.windowAnimations = R.style.hover_animation_center_left;
		}						
		else if(bCenter)
		{
			m_oLayoutParams.windowAnimations = R.style.hover_animation_top_center;
		}
		else
		{
			m_oLayoutParams.windowAnimations = R.style.hover_animation_top_left;
		}
		
		// The same 50-pixel vertical offset is added in every placement path of this class.
		m_oLayoutParams.x = nLeft;
		m_oLayoutParams.y = (nTop + 50);
	}
	
	/**
	 * Same placement scheme as adjustLocationZoom, with the 363 reference height, 70 and 87 pixel
	 * shifts, and a real vertical fit in landscape as well.
	 */
	private void adjustLocation(FmFileItem a_oItem, Rect a_oRect)
	{
		boolean bRight = false;
		boolean bBottom = false;
		boolean bTop = false;
		boolean bCenter = false;

		DISPLAY_WIDTH = m_oContext.getResources().getDisplayMetrics().widthPixels;
		DISPLAY_HEIGHT = m_oContext.getResources().getDisplayMetrics().heightPixels;
		
		int nWidth = m_oThumbnailView.getWidth();
		int nHeight = m_oThumbnailView.getHeight();
		// Fixed sizes of 363 by 513 are used while the thumbnail view still reports 0 before
		// layout.
		if(nWidth == 0)
			nWidth = 363;
		if(nHeight == 0)
			nHeight = 513;
		
		int nLeft, nTop;
		if(m_oContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if(a_oRect.left + nWidth > DISPLAY_WIDTH)
			{
				bRight = true;
				nLeft = a_oRect.right - nWidth - PORTRAIT_PADDING_RIGHT;
			}
			else
			{
				if(a_oRect.left - 70 > 0)
				{
					bCenter = true;
					nLeft = a_oRect.left - 70;
				}
				else
					nLeft = a_oRect.left;
				
				// Folders are pushed 15 pixels further left in portrait and 10 in landscape.
				if(a_oItem.m_bIsFolder)
					nLeft = nLeft - (PORTRAIT_PADDING_RIGHT + 5);
			}
			
			if(a_oRect.top + nHeight > DISPLAY_HEIGHT)
			{
				bBottom = true;
				int nFinalHeight = a_oRect.bottom - a_oRect.top;
				
				// Example: display height 1280 and rect 900 to 1250 (350 high): 900 + 513 passes
				// 1280, |350 - 363| = 13 is at most 30, so nReduce = 30 - 13 = 17 and nTop = 1250
				// - 513 - 17 = 720.
				if(Math.abs(nFinalHeight - PORTRAIT_IMAGE_HEIGHT) > PORTRAIT_PADDING_BOTTOM)
				{
					nTop = a_oRect.bottom - nHeight;
				}
				else
				{
					int nReduce = PORTRAIT_IMAGE_HEIGHT - nFinalHeight;
					nReduce = PORTRAIT_PADDING_BOTTOM - nReduce;
					nTop = (a_oRect.bottom - nHeight) - nReduce;
				}
			}
			else
			{
				int nFinalHeight = a_oRect.bottom - a_oRect.top;
				if(a_oRect.top - 87 > 106)
				{
					bTop = true;
					nTop = a_oRect.top - 87;
				}
				else
				{
					if(Math.abs(nFinalHeight - PORTRAIT_IMAGE_HEIGHT) > PORTRAIT_PADDING_TOP)
						nTop = a_oRect.top;
					else
					{
						int nReduce = PORTRAIT_IMAGE_HEIGHT - nFinalHeight;
						nReduce = PORTRAIT_PADDING_TOP - nReduce;
						nTop = a_oRect.top + nReduce;
					}
				}
			}
		}
		else
		{
			if(a_oRect.left + nWidth > DISPLAY_WIDTH)
			{
				bRight = true;
				nLeft = a_oRect.right - nWidth - PORTRAIT_PADDING_RIGHT;
			}
			else
			{
				// The landscape centering test uses the rectangle's right edge minus the width,
				// but the shift applied is still 70 from the left edge.
				if(a_oRect.right - nWidth - 5 > 0)
				{
					bCenter = true;
					nLeft = a_oRect.left - 70;
				}
				else
					nLeft = a_oRect.left;
				
				if(a_oItem.m_bIsFolder)
					nLeft = nLeft - PORTRAIT_PADDING_RIGHT;
			}
			
			if(a_oRect.top + nHeight > DISPLAY_HEIGHT)
			{
				bBottom = true;
				int nFinalHeight = a_oRect.bottom - a_oRect.top;
				
				// Landscape bottom alignment uses the 360 reference height and 50 padding in place
				// of the portrait values.
				if(Math.abs(nFinalHeight - LANDSCAPE_IMAGE_HEIGHT) > LANDSCAPE_PADDING_BOTTOM)
				{
					nTop = a_oRect.bottom - nHeight;
				}
				else
				{
					int nReduce = LANDSCAPE_IMAGE_HEIGHT - nFinalHeight;
					nReduce = LANDSCAPE_PADDING_BOTTOM - nReduce;
					nTop = (a_oRect.bottom - nHeight) - nReduce;
				}
			}
			else
			{
				if(a_oRect.top - 87 > 106)
				{
					bTop = true;
					nTop = a_oRect.top - 87;
				}
				else
				{
					nTop = a_oRect.top;
				}
			}
		}
		
		// Same animation table as adjustLocationZoom, driven by the flags set above.
		if(bBottom && bRight)
		{
			m_oLayoutParams.windowAnimations = R.style.hover_animation_bottom_right;
		}
		else if(bBottom)
		{
			if(bCenter)
				m_oLayoutParams.windowAnimations = R.style.hover_animation_bottom_center;
			else
				m_oLayoutParams.windowAnimations = R.style.hover_animation_bottom_left;
		}
		else if(bRight)
		{
			if(bTop)
				m_oLayoutParams.windowAnimations = R.style.hover_animation_center_right;	
			else
				m_oLayoutParams.windowAnimations = R.style.hover_animation_top_right;
		}
		else if(bTop && bCenter)
		{
			m_oLayoutParams.windowAnimations = R.style.hover_animation_center_center;
		}
		else if(bTop)
		{
			m_oLayoutParams.windowAnimations = R.style.hover_animation_center_left;
		}						
		else if(bCenter)
		{
			m_oLayoutParams.windowAnimations = R.style.hover_animation_top_center;
		}
		else
		{
			m_oLayoutParams.windowAnimations = R.style.hover_animation_top_left;
		}
		
		m_oLayoutParams.x = nLeft;
		m_oLayoutParams.y = (nTop + 50);
	}

	/**
	 * Safe to call repeatedly: the flag keeps removeView from running on a layout that is not
	 * attached.
	 */
	public void remove()
	{		
		if(m_bAttached)
		{
			m_oWindowManager.removeView(m_oExpansionLayout);	
			m_bAttached = false;
		}
	}
}
