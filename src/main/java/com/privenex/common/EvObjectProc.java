/*
 * Tracks the single object the engine reports as selected (a cell range, a framed shape, a text
 * selection, a line or a group of several objects) and draws its selection fill, frame and handle
 * bitmaps onto a canvas. setObjectInfo takes an EV.EDITOR_OBJECT_POINTARRAY, maps its object type
 * to a base type through GetObjectBaseType, and copies its coordinates into OBJECT_INFO and into
 * the one holder that matches the base type. drawObjectProc, checkObjectPoint and the hit-test and
 * getter methods then read those same holders, so they only reflect the latest setObjectInfo call.
 * m_nCurrentAction is shared state written by setObjectInfo, drawObjectProc and updateIndicator
 * and read back by getCurrentAction and by the bubble-menu runnable. Menu hiding and action-mode
 * cleanup on deselection are handed to the editor's runOnUiThread.
 */
package com.privenex.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.ActionMode;
import android.view.View;
import android.widget.Toast;

import com.privenex.SNote;
import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import com.sec.android.app.snotebook.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every holder and the two text handle bitmaps are created in the constructor, so an instance is
 * ready for setObjectInfo and drawObjectProc as soon as it is built; after EvObjectProcfinalize
 * most methods would hit null fields.
 */
public class EvObjectProc implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_OBJECT_BASE_TYPE, E.EV_EDIT_OBJECT_POINT_TYPE {

	/**
	 * Common data of the current selection. Its mBaseType picks the active holder: 1 uses
	 * mCellInfo, 2 mRectInfo, 3 mTextInfo, 4 mLineInfo, 5 mMultiInfo, and 0 means nothing is
	 * selected.
	 */
	private OBJECT_INFO mObjectInfo = null;
	private OBJECT_TEXT_INFO mTextInfo = null;
	private OBJECT_RECT_INFO mRectInfo = null;
	private OBJECT_LINE_INFO mLineInfo = null;
	private OBJECT_CELL_INFO mCellInfo = null;
	private OBJECT_MULTI_INFO mMultiInfo = null;
	private OBJECT_CARET_INFO mCaretInfo = null;
	/**
	 * Rebuilt by setAutoFilterRect as one Rect per group of four ints, and set to null when that
	 * method gets a count of zero.
	 */
	private Rect[] mAutoFilterInfo = null;
	private View mView = null;
	/**
	 * Stays at (-1, -1) until setTouchDownPosition stores a real touch-down point.
	 */
	private Point mTouchDown = new Point( -1, -1 );
	private int mObjSize = 0;
	/**
	 * Last action code. It is copied from eEditing in setObjectInfo and updateIndicator, and
	 * drawObjectProc overwrites it with the pressed handle or controller when one is active; the
	 * bubble-menu runnable hides the menu whenever it is above zero.
	 */
	private int m_nCurrentAction = 0;
	/**
	 * Fixed at construction. A value of 2 suppresses the rotation guide line in both the
	 * single-shape and multi-object drawing paths.
	 */
	private int m_nEditMode = 0;
	/**
	 * Set only through setTouchPosition. getSelectionStartPoint and getSelectionEndPoint return it
	 * for base type 0, and the text end point borrows its x.
	 */
	private Point m_oTouchPos;
	private Toast m_oToast = null;
	private UxDocEditorBase m_oEditor = null;
	/**
	 * Package-visible flag that setObjectInfo clears as soon as a selection with base type 0
	 * arrives.
	 */
	boolean m_bMultiSelectionMode = false;
	/**
	 * Holds the engine's int value unchanged, despite the boolean-style prefix.
	 */
	private int m_bOverframe = 0;
	private int m_nEditingMode = 0;
	/**
	 * After setObjectInfo this is the very Rect object held by the engine structure, because Java
	 * assigns the reference; getCurFrameRect hands out that same object.
	 */
	private Rect m_rcCurFrame = new Rect( 0, 0, 0, 0 );
	private int m_nCaretType = 0;
	/**
	 * Both text handles are decoded once here and reused on every draw, unlike the per-draw
	 * bitmaps in drawObjectProc.
	 */
	private Bitmap mLeftTextSelectHandle;
	private Bitmap mRightTextSelectHandle;
	/**
	 * Taken from the left handle only, and used to position both handles and to choose the text
	 * mark mode.
	 */
	private int mTextSelectHandleWidth;
	private int mTextSelectHandleHeight;
	

	/**
	 * po_oView must be non-null, since its context is used for the toast, and the editor's
	 * resources must contain both handle drawables, because their width and height are read right
	 * away.
	 */
	EvObjectProc(UxDocEditorBase ao_oEditor, View po_oView, int nEditMode ) {		
		m_oTouchPos = new Point();
		m_oEditor = ao_oEditor;
		m_nEditMode = nEditMode;
		mObjectInfo = new OBJECT_INFO();
		mTextInfo = new OBJECT_TEXT_INFO();
		mRectInfo = new OBJECT_RECT_INFO();
		mLineInfo = new OBJECT_LINE_INFO();
		mCellInfo = new OBJECT_CELL_INFO();
		mMultiInfo = new OBJECT_MULTI_INFO();
		mCaretInfo = new OBJECT_CARET_INFO();
		mView = po_oView;
		mObjSize = 42;
		// The toast is created once with empty text and is not shown anywhere in this class.
		m_oToast = Toast.makeText(po_oView.getContext(), "",
				Toast.LENGTH_SHORT);

		
		mLeftTextSelectHandle = BitmapFactory.decodeResource(m_oEditor.getResources(), R.drawable.text_select_handle_left_down);
		mRightTextSelectHandle = BitmapFactory.decodeResource(m_oEditor.getResources(), R.drawable.text_select_handle_right_down);
		// The right handle is positioned with the left handle's measurements, so both drawables
		// are expected to share one size.
		mTextSelectHandleWidth = mLeftTextSelectHandle.getWidth();
		mTextSelectHandleHeight = mLeftTextSelectHandle.getHeight();
	}
	
	public void setMultiSelectionMode( boolean bTrue )
	{
		m_bMultiSelectionMode = bTrue;
	}

	/**
	 * Drops the main references so they can be collected. Call this last: afterwards
	 * setObjectInfo, drawObjectProc and the hit tests would dereference null fields.
	 */
	public void EvObjectProcfinalize() {
		mObjectInfo = null;
		mTextInfo = null;
		mRectInfo = null;
		mLineInfo = null;
		mCellInfo = null;
		mView = null;
		m_oEditor = null;
	}

	/**
	 * Resets the holder that belongs to the current base type, then the shared OBJECT_INFO, then
	 * asks the editor to hide its bubble menu and condition popup and to finish the action mode.
	 */
	public void unsetObjetInfo() {
		switch(mObjectInfo.mBaseType) {
		case 1:
			mCellInfo.SetInit();
			break;
		case 2:
			mRectInfo.SetInit();
			break;
		case 3:
			mTextInfo.SetInit();
			break;
		case 4:
			mLineInfo.SetInit();
			break;
		case 5:
			mMultiInfo.SetInit();
		case 6:
			mCaretInfo.SetInit();
		default:
			break;
		}	
		// This must run after the switch, because the switch reads mBaseType; resetting
		// OBJECT_INFO first would make the switch always see 0 and leave the old holder's data in
		// place.
		mObjectInfo.SetInit();
		
		m_oEditor.runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				m_oEditor.hideObjectBubbleMenu();
				m_oEditor.hideObjectConditionPopup();
				m_oEditor.finishActionMode();
			}
		});		
	}
	
	
	public int isOverFrame()
	{
		return m_bOverframe;
	};
	
	public int getObjEditingMode(){
		return m_nEditingMode;
	};
	
	public Rect getCurFrameRect(){
		return m_rcCurFrame;
	};
	
	public void setObjectInfo( final EV.EDITOR_OBJECT_POINTARRAY object )
	{
		if( object == null )
		{
			unsetObjetInfo();
		}
		else
		{
			// Only the lower 12 bits carry the object type. Bit 0x1000 is a separate flag read
			// again in the cell case: for example 0x1002 gives type 2, base type 1, and the flag
			// sets mSelectedImage to 3.
			int nObjectType = object.ptObjRange.nObjectType & 0xFFF; 
			int nBaseType = GetObjectBaseType( nObjectType );
			
			// These four fields are stored before the multi override and before the base-type
			// check, so they are updated even when the selection is being cleared.
			m_rcCurFrame = object.rcCurFrame;
			m_bOverframe = object.bOverFrame;
			m_nEditingMode = object.ptObjRange.eEditing;
			m_nCaretType = object.ptObjRange.nCaretType;
			// When the engine reports more than one object, the reported type is ignored and the
			// selection is forced to base type 5 with object type 15.
			if(object.nMultiObj > 1)
			{
				nBaseType = 5;
				nObjectType = 15;
			}
			
			// Base type 0 means the type is not one GetObjectBaseType recognises, so the selection
			// is treated as gone.
			if( nBaseType == 0 )
			{
				unsetObjetInfo();
				if( m_bMultiSelectionMode )
				{
					m_oEditor.m_oHandler.post(new Runnable() {

						@Override
						public void run() 
						{
						}
					});
					
					m_bMultiSelectionMode = false;
				}
			}
			else
			{
				// Switching to another kind resets the old holder, so no stale points from a
				// previous shape or cell range leak into the new one. Staying on the same kind
				// keeps the holder and just overwrites it.
				if( mObjectInfo.mBaseType != nBaseType )
					unsetObjetInfo();
				
				// Entering text selection from any other kind either starts the editor's text
				// action mode, when the engine's object type is an editable text box, or sends
				// ICaretMark(4, 0) to the engine. An update that stays in text mode leaves the
				// action mode as it is.
				if( mObjectInfo.mBaseType != 3 && nBaseType == 3 )
				{
					int nType = ICoEngineInterface.getInterface().IGetSNoteObjType();
					if ( m_oEditor.isEditorableTextBox( nType ) )
					{
						ActionMode.Callback callback = m_oEditor.getTextActionModeCallback();
						if( callback != null )
							m_oEditor.startActionMode( callback );
					}
					else
					{
						ICoEngineInterface.getInterface().ICaretMark(4, 0);
					}
				}
				else if( nBaseType != 3 )
				{
					m_oEditor.finishActionMode();
				}

				mObjectInfo.mObjectType = nObjectType;
				mObjectInfo.mBaseType = nBaseType;
				mObjectInfo.startRangePoint.set(
						object.ptObjRange.startPoint.x,
						object.ptObjRange.startPoint.y );
				mObjectInfo.endRangePoint.set( 
						object.ptObjRange.endPoint.x,
						object.ptObjRange.endPoint.y );
				mObjectInfo.sObjectSize.set(
						object.ptObjRange.sObjectSize.x,
						object.ptObjRange.sObjectSize.y );
				mObjectInfo.eEditing = object.ptObjRange.eEditing;
				mObjectInfo.editStartPoint.set( 
						object.ptObjRange.editingStartPoint.x,
						object.ptObjRange.editingStartPoint.y );
				mObjectInfo.editEndPoint.set( 
						object.ptObjRange.editingEndPoint.x,
						object.ptObjRange.editingEndPoint.y );
				mObjectInfo.clipStartPoint.set( 
						object.clipStart.x,
						object.clipStart.y );
				mObjectInfo.clipEndPoint.set( 
						object.clipEnd.x,
						object.clipEnd.y );
				// The engine supplies an int; any nonzero value turns clipping on in
				// drawObjectProc.
				mObjectInfo.bClipEnable = (object.bClipEnable != 0 );
				// The switch uses the base type just stored, so each case fills the holder that
				// drawObjectProc will read for this kind.
				switch ( mObjectInfo.mBaseType ) {
				case 3:
					int nStartY = mObjectInfo.startRangePoint.y;
					int nEndY = mObjectInfo.endRangePoint.y;
					int nStartX = mObjectInfo.startRangePoint.x;
					int nEndX = mObjectInfo.endRangePoint.x;
					
					// Mode 0 is the normal layout, mode 1 means the end handle would pass the
					// bottom of the surface, and mode 2 means the start handle would pass the top;
					// see getTextMarkMode.
					mTextInfo.nMode = getTextMarkMode();
					EV.PROPERTIES pro = CoCoreFunctionInterface.getInstance().getProperties();
					Point startImage = new Point();
					Point endImage = new Point();
					// Bars start 12 px above the range and reach down to the handle points. For
					// example, a startY of 100 with ptObjPoint[0].y at 130 puts the start bar top
					// at 88 with height 130 - 100 + 12 = 42. ptObjPoint needs at least two entries
					// here.
					mTextInfo.startBarLeftTop.set(nStartX, nStartY - 12);
					// The end bar is moved left by BAR_WIDTH (3 px) so that it ends at the end x
					// instead of starting there.
					mTextInfo.endBarLeftTop.set(nEndX - OBJECT_TEXT_INFO.BAR_WIDTH, object.ptObjPoint[1].point.y);
					mTextInfo.startBarHeight = object.ptObjPoint[0].point.y - nStartY + 12;
					mTextInfo.endBarHeight = nEndY - object.ptObjPoint[1].point.y + 12;
					
					switch (mTextInfo.nMode) 
					{
					// Touch areas are 64 px wide and centred on the handle x. The start area
					// reaches 68 px above and 7 px below the start; the end area reaches 7 px
					// above and 68 px below the end. With a start at (200, 100) the start area is
					// (168, 32, 232, 107).
					case 0:
						mTextInfo.startMarkRect.set(nStartX - 32, 
								nStartY - 68, 
								nStartX + 32, 
								nStartY + 7);
						mTextInfo.endMarkRect.set(nEndX - 32, 
								nEndY - 7, 
								nEndX + 32, 
								nEndY + 68);
						// The start image's right edge sits 8 px right of the start x and its
						// bottom on the start y; the end image's left edge sits 8 px left of the
						// end x and its top on the end y.
						startImage.set(nStartX - mTextSelectHandleWidth + 8, 
								nStartY - mTextSelectHandleHeight);
						endImage.set(nEndX - 8, 
								nEndY);
						
						// The same offsets are sent to the engine as margins relative to the
						// points, so the engine's properties follow the rects set just above.
						if( pro != null )
						{
							pro.nStLeftMgn = -32;
							pro.nStTopMgn = -68; 
							pro.nStRightMgn = 32; 
							pro.nStBottomMgn = 7;
							
							pro.nEndLeftMgn = -32;
							pro.nEndTopMgn = -7; 
							pro.nEndRightMgn = 32; 
							pro.nEndBottomMgn = 68;
						}
						
						break;
						
					// The end image is pinned to the bottom of the current surface view, so it
					// stays visible. Its touch area runs from endBarHeight above the end y to half
					// of it below: with endY 900 and endBarHeight 40 this gives top 860 and bottom
					// 920.
					case 1:
						startImage.set(nStartX - mTextSelectHandleWidth + 8, 
								nStartY - mTextSelectHandleHeight);
						endImage.set(nEndX - 8,
								SNote.getInstance().getCurrentViewer().getSurfaceView().getHeight() - mTextSelectHandleHeight);
						mTextInfo.startMarkRect.set(
								nStartX - 32, 
								nStartY - 68, 
								nStartX + 32, 
								nStartY + 7);
						mTextInfo.endMarkRect.set(
								nEndX - 32, 
								nEndY - mTextInfo.endBarHeight,
								nEndX + 32, 
								nEndY + mTextInfo.endBarHeight/2);
						
						if( pro != null )
						{
							pro.nStLeftMgn = -32;
							pro.nStTopMgn = -68; 
							pro.nStRightMgn = 32; 
							pro.nStBottomMgn = 7;
							
							pro.nEndLeftMgn = -32;
							pro.nEndTopMgn = -mTextInfo.endBarHeight; 
							pro.nEndRightMgn = 32; 
							pro.nEndBottomMgn = mTextInfo.endBarHeight/2;
						}
						break;
					
					// The start image is pinned to y 0. Its touch area reaches from the top of the
					// canvas down to startY + startBarHeight, and the top margin of -nStartY makes
					// the engine-side area also begin at y 0.
					case 2:
						startImage.set(nStartX - mTextSelectHandleWidth + 8, 0);
						endImage.set(nEndX - 8, nEndY);
						mTextInfo.startMarkRect.set(
								nStartX - 32, 
								0, 
								nStartX + 32, 
								mTextInfo.startBarHeight + nStartY);
						mTextInfo.endMarkRect.set(
								nEndX - 32, 
								nEndY - 7,
								nEndX + 32, 
								nEndY + 68);
						
						if( pro != null )
						{
							pro.nStLeftMgn = -32;
							pro.nStTopMgn = -nStartY; 
							pro.nStRightMgn = 32; 
							pro.nStBottomMgn = mTextInfo.startBarHeight;
							
							pro.nEndLeftMgn = -32;
							pro.nEndTopMgn = -7; 
							pro.nEndRightMgn = 32; 
							pro.nEndBottomMgn = 68;
						}
						break;
					}
					
					// Properties are written back only if getProperties returned an object, so a
					// null result skips the margin update entirely.
					if( pro != null )
						CoCoreFunctionInterface.getInstance().setProperties(pro);
					
					// New Point objects replace the old ones on every update, so a Point returned
					// earlier by getObjCtrlSPosition or getObjCtrlEPosition keeps its old value.
					mTextInfo.startImageLeftTop = startImage;
					mTextInfo.endImageLeftTop = endImage;
					
					// Hides the handles when the first point's type is 0. Only SetInit sets
					// mIsDrawBar back to true, so the handles stay hidden through later text
					// updates until the text holder is reset.
					if (object.ptObjPoint[0].nObjectType == 0)
					{
						mTextInfo.mIsDrawBar = false;
					}
					
					// The engine count is capped at 100 rects so the engine never writes past the
					// 400-short buffer. The value the engine returns becomes nTextRectCount, which
					// the draw loop uses as its rect count.
					int nCount = object.ptObjRange.nMarkingRectCount;
					if( nCount > 0 )
					{
						if( nCount > mTextInfo.MAX_OBJECT_TEXTRECT_COUNT )
							nCount = mTextInfo.MAX_OBJECT_TEXTRECT_COUNT;
						mTextInfo.nTextRectCount = ICoEngineInterface.getInterface().IGetTextMarkRectInfo( mTextInfo.mTextRectInfos, nCount * 4 );
					}
					else
					{
						mTextInfo.nTextRectCount = 0;
					}
					break;
				// The selection corners are taken straight from the shared range. Which handle
				// points are filled depends on the object type below.
				case 1:
					mCellInfo.startSelectPoint.set( 
							mObjectInfo.startRangePoint.x,
							mObjectInfo.startRangePoint.y );					
					mCellInfo.endSelectPoint.set( 
							mObjectInfo.endRangePoint.x,
							mObjectInfo.endRangePoint.y );
					
					switch( mObjectInfo.mObjectType ) 
					{
					// Object type 1 takes the region handle from the first point and sets
					// bAutoFill only when that point's own type is 4.
					case 1:
						mCellInfo.RegionPoint.set(
								object.ptObjPoint[0].point.x,
								object.ptObjPoint[0].point.y );
						if(object.ptObjPoint[0].nObjectType == 4)
							mCellInfo.bAutoFill = true;
						else
							mCellInfo.bAutoFill = false;
						break;
					case 11:
						mCellInfo.BottomPoint.set(
								object.ptObjPoint[0].point.x , 
								object.ptObjPoint[0].point.y);
						break;
					case 12:
						mCellInfo.RightPoint.set(
								object.ptObjPoint[0].point.x , 
								object.ptObjPoint[0].point.y);
						break;
					// Object type 2 places the region handle at the end corner. When the engine
					// sends no points, the right and bottom handles are parked at (-100, -100); a
					// 35 px handle centred there ends at -83, so it lies wholly at negative
					// coordinates.
					case 2:
						mCellInfo.RegionPoint.set(
								mCellInfo.endSelectPoint.x,
								mCellInfo.endSelectPoint.y );
						if( object.nObjPointCnt != 0 )	
							mCellInfo.RightPoint.set(
									object.ptObjPoint[0].point.x, 
									object.ptObjPoint[0].point.y);
						else 
							mCellInfo.RightPoint.set(-100, -100);
						if( object.nObjPointCnt != 0 )
							mCellInfo.BottomPoint.set(
									object.ptObjPoint[1].point.x, 
									object.ptObjPoint[1].point.y);
						else
							mCellInfo.BottomPoint.set(-100, -100);
						if((object.ptObjRange.nObjectType & 0x1000) != 0)
							mObjectInfo.mSelectedImage = 3;
						
						// Capped at 200 rects, the size of the 800-short cell buffer.
						nCount = object.ptObjRange.nMarkingRectCount;			
						if( nCount > 0 ) {
							if( nCount > mCellInfo.MAX_OBJECT_CELLRECT_COUNT )
								nCount = mCellInfo.MAX_OBJECT_CELLRECT_COUNT;
							mCellInfo.nCellRectCount = ICoEngineInterface.getInterface().IGetCellMarkRectInfo( mCellInfo.mCellRectInfos, nCount * 4 );
						} else {
							mCellInfo.nCellRectCount = 0;
						}
						break;
					}
					break;
				case 2:			
					// A controller value of 255 is mapped to 0, so none of the pressed-handle
					// ranges in drawObjectProc match and the controller does not overwrite
					// m_nCurrentAction.
					mRectInfo.controller = object.ptObjRange.eController;
					if(mRectInfo.controller == 255)
						mRectInfo.controller = 0;
					mRectInfo.bRotationEnabled = object.ptObjRange.bRotationEnabled;
					
					// Editing states 0 and 3 draw the committed range, while 1 and 2 draw the live
					// editing range. State 3 uses nEditingAngle instead of nRotateAngle. Any other
					// state leaves the previous frame in place.
					if( mObjectInfo.eEditing == 0 )
					{
						mRectInfo.startRangePoint.set( 
								mObjectInfo.startRangePoint.x,
								mObjectInfo.startRangePoint.y );
						mRectInfo.endRangePoint.set( 
								mObjectInfo.endRangePoint.x,
								mObjectInfo.endRangePoint.y );
						mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
					}
					else if( mObjectInfo.eEditing == 1 )
					{
						mRectInfo.startRangePoint.set( 
								mObjectInfo.editStartPoint.x,
								mObjectInfo.editStartPoint.y );
						mRectInfo.endRangePoint.set( 
								mObjectInfo.editEndPoint.x,
								mObjectInfo.editEndPoint.y );
						mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
					}
					else if( mObjectInfo.eEditing == 2 )
					{
						mRectInfo.startRangePoint.set( 
								mObjectInfo.editStartPoint.x,
								mObjectInfo.editStartPoint.y );
						mRectInfo.endRangePoint.set( 
								mObjectInfo.editEndPoint.x,
								mObjectInfo.editEndPoint.y );
						mRectInfo.rotateAngle = object.ptObjRange.nRotateAngle;
					}
					else if( mObjectInfo.eEditing == 3 )
					{
						mRectInfo.startRangePoint.set( 
								mObjectInfo.startRangePoint.x,
								mObjectInfo.startRangePoint.y );
						mRectInfo.endRangePoint.set( 
								mObjectInfo.endRangePoint.x,
								mObjectInfo.endRangePoint.y );
						mRectInfo.rotateAngle = object.ptObjRange.nEditingAngle;
					}
					break;
				// The shared range becomes the line's bounding box, normalised with min and max so
				// that start is the top-left corner. A line from (50, 80) to (10, 120) gives the
				// range (10, 80) to (50, 120).
				case 4:
					mLineInfo.startPoint.set( 
							object.ptObjRange.startPoint.x,
							object.ptObjRange.startPoint.y );
					mLineInfo.endPoint.set( 
							object.ptObjRange.endPoint.x,
							object.ptObjRange.endPoint.y );
					mObjectInfo.startRangePoint.set(
							Math.min(mLineInfo.startPoint.x, mLineInfo.endPoint.x),
							Math.min(mLineInfo.startPoint.y, mLineInfo.endPoint.y) );
					mObjectInfo.endRangePoint.set(
							Math.max(mLineInfo.startPoint.x, mLineInfo.endPoint.x),
							Math.max(mLineInfo.startPoint.y, mLineInfo.endPoint.y) );
					mLineInfo.startEditingPoint.set( 
							object.ptObjRange.editingStartPoint.x,
							object.ptObjRange.editingStartPoint.y );
					mLineInfo.endEditingPoint.set( 
							object.ptObjRange.editingEndPoint.x,
							object.ptObjRange.editingEndPoint.y );
					break;						
				case 5:
					// The count comes from nMultiObj, which is above 1 here, and is capped at 10.
					// For each item the engine fills one 12-int array, and setData copies the
					// values out, so the same array can be reused for every item.
					mMultiInfo.nObjectCount = object.nMultiObj;
					mMultiInfo.eEditing = object.ptObjRange.eEditing;
					
					if (mMultiInfo.nObjectCount > mMultiInfo.MAX_OBJECT_MULTIITEM_INFO)
					{
						mMultiInfo.nObjectCount = mMultiInfo.MAX_OBJECT_MULTIITEM_INFO;
					}
					
					int[] pointarray = new int[12];
					for (int ii=0; ii<mMultiInfo.nObjectCount; ii++)
					{
						ICoEngineInterface.getInterface().IGetMultiSelectPointInfo(ii, pointarray);
						mMultiInfo.setData(ii, pointarray);
					}
					
					break;
				default:
					break;
				}
				
				// Runs for every nonzero base type, after the holder has been filled.
				m_nCurrentAction = object.ptObjRange.eEditing;
				
			}
		}
	}

	///@brief EvObjectProc 클래스타입의 객체를 화면에 출력하는 함수.
	public void drawObjectProc(Canvas surfaceCanvas) {
		// oldClipRect only marks that save() was called, so that restore() below pairs with it;
		// its bounds are never used.
		Rect oldClipRect = null;

		if (mObjectInfo.bClipEnable) {
			oldClipRect = surfaceCanvas.getClipBounds();
			surfaceCanvas.save();
			surfaceCanvas.clipRect(mObjectInfo.clipStartPoint.x,
					mObjectInfo.clipStartPoint.y, mObjectInfo.clipEndPoint.x,
					mObjectInfo.clipEndPoint.y);
		}

		Resources resource = mView.getResources();

		switch (mObjectInfo.mBaseType) {
		// All four cell handle bitmaps are decoded on every draw and recycled at the end of this
		// case, even when a given object type only draws one of them.
		case 1: {
			Bitmap bRightBottomImgNormal = BitmapFactory.decodeResource(
					resource, R.drawable.touch_scale_oneway_normal);
			Bitmap bRightBottomImgPress = BitmapFactory.decodeResource(
					resource, R.drawable.touch_scale_oneway_pressed);
			Bitmap bRegionImgNormal = BitmapFactory.decodeResource(resource,
					R.drawable.touch_scale_normal);
			Bitmap bRegionImgPress = BitmapFactory.decodeResource(resource,
					R.drawable.touch_scale_pressed);

			int nDrawRegionX = 0, nDrawRegionY=0;

			switch (mObjectInfo.mObjectType) {
			case 1:

				if (mObjectInfo.mSelectedImage == 3) {
					// Handles are centred on their point by subtracting half of the 35 px size,
					// which integer division makes 17: a point at (300, 200) draws the bitmap at
					// (283, 183).
					nDrawRegionX = mCellInfo.RegionPoint.x - (mCellInfo.pointImageSize / 2);
					nDrawRegionY = mCellInfo.RegionPoint.y - (mCellInfo.pointImageSize / 2);

					surfaceCanvas.drawBitmap(bRegionImgPress, nDrawRegionX, nDrawRegionY, null);
				} else {
					// A region point of exactly (40, 33) draws nothing when the region is not
					// pressed; the same check guards the bottom and right handles below.
					if( mCellInfo.RegionPoint.x == 40 && mCellInfo.RegionPoint.y == 33);
					else {
						nDrawRegionX = mCellInfo.RegionPoint.x - (mCellInfo.pointImageSize / 2);
						nDrawRegionY = mCellInfo.RegionPoint.y - (mCellInfo.pointImageSize / 2);

						surfaceCanvas.drawBitmap(bRegionImgNormal, nDrawRegionX, nDrawRegionY, null);
					}
				}
				break;

			case 11:

				if (mObjectInfo.mSelectedImage == 2) {
					surfaceCanvas.drawBitmap(bRightBottomImgPress,
						mCellInfo.BottomPoint.x - (mCellInfo.pointImageSize / 2),
						mCellInfo.BottomPoint.y - (mCellInfo.pointImageSize / 2), 
						null);
				} else {
					if( mCellInfo.BottomPoint.x == 40 && mCellInfo.BottomPoint.y == 33);
					else {
						surfaceCanvas.drawBitmap(bRightBottomImgNormal,
							mCellInfo.BottomPoint.x - (mCellInfo.pointImageSize / 2),
							mCellInfo.BottomPoint.y - (mCellInfo.pointImageSize / 2),
							null);
					}
				}
				break;
			case 12:

				if (mObjectInfo.mSelectedImage == 1) {
					surfaceCanvas.drawBitmap(bRightBottomImgPress,
						mCellInfo.RightPoint.x - (mCellInfo.pointImageSize / 2),
						mCellInfo.RightPoint.y - (mCellInfo.pointImageSize / 2),
						null);
				} else {
					if( mCellInfo.RightPoint.x == 40 && mCellInfo.RightPoint.y == 33);
					else {
						surfaceCanvas.drawBitmap(bRightBottomImgNormal,
							mCellInfo.RightPoint.x - (mCellInfo.pointImageSize / 2),
							mCellInfo.RightPoint.y - (mCellInfo.pointImageSize / 2),
							null);
					}
				}
				break;

			// Object type 2 first fills the engine's marking rects with translucent blue (alpha 77
			// of 255), then draws the right, bottom and region handles. Each one uses its pressed
			// bitmap when mSelectedImage is 1, 2 or 3 respectively.
			case 2:

				Paint autoFilterPaint = new Paint();
				autoFilterPaint.setARGB(77, 0, 143, 225);
				autoFilterPaint.setStyle(Paint.Style.FILL);

				for (int i = 0; i < mCellInfo.nCellRectCount; i++) {
					short left = mCellInfo.mCellRectInfos[i * 4];
					short top = mCellInfo.mCellRectInfos[i * 4 + 1];
					short right = mCellInfo.mCellRectInfos[i * 4 + 2];
					short bottom = mCellInfo.mCellRectInfos[i * 4 + 3];
					surfaceCanvas.drawRect(left, top, right, bottom, autoFilterPaint);
				}

				if (mObjectInfo.mSelectedImage == 1) {
					surfaceCanvas.drawBitmap(bRightBottomImgPress,
						mCellInfo.RightPoint.x - (mCellInfo.pointImageSize / 2),
						mCellInfo.RightPoint.y - (mCellInfo.pointImageSize / 2),
						null);
				} else {
					surfaceCanvas.drawBitmap(bRightBottomImgNormal,
						mCellInfo.RightPoint.x - (mCellInfo.pointImageSize / 2),
						mCellInfo.RightPoint.y - (mCellInfo.pointImageSize / 2),
						null);
				}

				if (mObjectInfo.mSelectedImage == 2) {
					surfaceCanvas.drawBitmap(bRightBottomImgPress,
						mCellInfo.BottomPoint.x - (mCellInfo.pointImageSize / 2),
						mCellInfo.BottomPoint.y - (mCellInfo.pointImageSize / 2),
						null);
				} else {
					surfaceCanvas.drawBitmap(bRightBottomImgNormal,
						mCellInfo.BottomPoint.x - (mCellInfo.pointImageSize / 2),
						mCellInfo.BottomPoint.y - (mCellInfo.pointImageSize / 2),
						null);
				}

				if (mObjectInfo.mSelectedImage == 3) {
					surfaceCanvas.drawBitmap(bRegionImgPress,
						mCellInfo.RegionPoint.x - (mCellInfo.pointImageSize / 2),
						mCellInfo.RegionPoint.y - (mCellInfo.pointImageSize / 2),
						null);
				} else {
					surfaceCanvas.drawBitmap(bRegionImgNormal,
						mCellInfo.RegionPoint.x - (mCellInfo.pointImageSize / 2),
						mCellInfo.RegionPoint.y - (mCellInfo.pointImageSize / 2),
						null);
				}
				break;
			}

			bRightBottomImgNormal.recycle();
			bRightBottomImgPress.recycle();
			bRegionImgNormal.recycle();
			bRegionImgPress.recycle();

			// A pressed cell handle becomes the current action, which drawObjectBubbleMenu and
			// getCurrentAction then see.
			if (mObjectInfo.mSelectedImage > 0) {
				m_nCurrentAction = mObjectInfo.mSelectedImage;
			}
			break;
		}

		case 2: {
			// draw frame
			PointF impLeftTop = new PointF(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y);
			PointF impRightTop = new PointF(mRectInfo.endRangePoint.x, mRectInfo.startRangePoint.y);
			PointF impRightDown = new PointF(mRectInfo.endRangePoint.x, mRectInfo.endRangePoint.y);
			PointF impLeftDown = new PointF(mRectInfo.startRangePoint.x, mRectInfo.endRangePoint.y);
			// The rotation knob sits 47 px above the midpoint of the unrotated top edge.
			PointF impTop = new PointF((impLeftTop.x + impRightTop.x) / 2, impLeftTop.y - 47);

			// All five points turn by the same angle, in degrees, around the centre of the
			// unrotated frame, so the knob follows the frame. An angle of 0 skips the
			// trigonometry.
			if (mRectInfo.rotateAngle != 0) {
				PointF impRotate = new PointF((impLeftTop.x + impRightTop.x) / 2, (impRightTop.y + impRightDown.y) / 2);

				impLeftTop = getRotatePoint(impLeftTop, impRotate, mRectInfo.rotateAngle);

				impRightTop = getRotatePoint(impRightTop, impRotate, mRectInfo.rotateAngle);
				impRightDown = getRotatePoint(impRightDown, impRotate, mRectInfo.rotateAngle);
				impLeftDown = getRotatePoint(impLeftDown, impRotate, mRectInfo.rotateAngle);
				impTop = getRotatePoint(impTop, impRotate, mRectInfo.rotateAngle);
			}

			// The midpoints are taken after rotation, so the edge handles stay on the rotated
			// edges.
			PointF impMiddleTop = new PointF((impLeftTop.x + impRightTop.x) / 2, (impLeftTop.y + impRightTop.y) / 2);
			PointF impMiddleRight = new PointF((impRightTop.x + impRightDown.x) / 2, (impRightTop.y + impRightDown.y) / 2);
			PointF impMiddleDown = new PointF((impRightDown.x + impLeftDown.x) / 2, (impRightDown.y + impLeftDown.y) / 2);
			PointF impMiddleLeft = new PointF((impLeftDown.x + impLeftTop.x) / 2, (impLeftDown.y + impLeftTop.y) / 2);
			Rect bound = new Rect(mRectInfo.startRangePoint.x, mRectInfo.startRangePoint.y , mRectInfo.endRangePoint.x,
					mRectInfo.endRangePoint.y);

			Paint rectObjectPaint = new Paint();
			rectObjectPaint.setStyle(Paint.Style.FILL );

			// Object type 5 gets a slightly stronger fill, alpha 64 against 48.
			if (mObjectInfo.mObjectType == 5) {
				rectObjectPaint.setARGB(64, 119, 181, 240);
			} else {
				rectObjectPaint.setARGB(48, 119, 181, 240);
			}
			
			// The fill follows the rotated four corners, so a rotated shape is shaded as the
			// actual tilted quad and not as its axis-aligned bounds.
			Path path = new Path();
			path.setFillType(Path.FillType.WINDING);
			path.moveTo(impLeftTop.x, impLeftTop.y);
			path.lineTo(impRightTop.x, impRightTop.y);
			path.lineTo(impRightDown.x, impRightDown.y);
			path.lineTo(impLeftDown.x, impLeftDown.y);
			path.lineTo(impLeftTop.x, impLeftTop.y);
			path.close();
			
			surfaceCanvas.drawPath(path, rectObjectPaint);

			Paint framePaint = new Paint();
			framePaint.setColor(0xFF1B80C7);
			framePaint.setStrokeWidth(1.0f);
			surfaceCanvas.drawLine(impLeftTop.x, impLeftTop.y, impRightTop.x, impRightTop.y, framePaint);
			surfaceCanvas.drawLine(impRightTop.x, impRightTop.y, impRightDown.x, impRightDown.y, framePaint);
			surfaceCanvas.drawLine(impRightDown.x, impRightDown.y, impLeftDown.x, impLeftDown.y, framePaint);
			surfaceCanvas.drawLine(impLeftDown.x, impLeftDown.y, impLeftTop.x, impLeftTop.y, framePaint);
			
			// The guide line from the top midpoint to the knob appears only when rotation is
			// enabled and the edit mode is not 2.
			if (m_nEditMode != 2 && mRectInfo.bRotationEnabled != 0) {
				framePaint.setColor(0xFF5A767C);
				surfaceCanvas.drawLine(impMiddleTop.x, impMiddleTop.y, impTop.x, impTop.y, framePaint);
			}

			int nObjType = -1;
			nObjType = ICoEngineInterface.getInterface().IGetSNoteObjType();
			// For the engine object types 19, 12, 26, 27, 2 and 3 only the fill and frame are
			// drawn: no handles, no rotation knob, and the controller is not copied into
			// m_nCurrentAction.
			if (nObjType != 19 && nObjType != 12 &&
					nObjType != 26 && nObjType != 27 && nObjType != 2 && nObjType != 3)
			{
				Bitmap bitmapObject = BitmapFactory.decodeResource(resource, mRectInfo.edgeImageNormal);
				Bitmap bitmapObjectPress = BitmapFactory.decodeResource(resource, mRectInfo.edgeImagePress);
				
				// Java's precedence reads this as (controller 6 to 9) or moving, so every corner
				// shows its pressed bitmap while the shape is dragged.
				if (mRectInfo.controller > 5 && mRectInfo.controller < 10 || mRectInfo.mIsMove ) {
					surfaceCanvas.drawBitmap(bitmapObjectPress, impLeftTop.x - mRectInfo.controlImageSize / 2, impLeftTop.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObjectPress, impRightTop.x - mRectInfo.controlImageSize / 2, impRightTop.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObjectPress, impRightDown.x - mRectInfo.controlImageSize / 2, impRightDown.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObjectPress, impLeftDown.x - mRectInfo.controlImageSize / 2, impLeftDown.y - mRectInfo.controlImageSize / 2, null);
				}
				else {										
					surfaceCanvas.drawBitmap(bitmapObject, impLeftTop.x - mRectInfo.controlImageSize / 2, impLeftTop.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObject, impRightTop.x - mRectInfo.controlImageSize / 2, impRightTop.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObject, impRightDown.x - mRectInfo.controlImageSize / 2, impRightDown.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObject, impLeftDown.x - mRectInfo.controlImageSize / 2, impLeftDown.y - mRectInfo.controlImageSize / 2, null);
				}

				// The edge-midpoint handles are skipped for object type 25. This check asks
				// CoCoreFunctionInterface, while the check above asks ICoEngineInterface.
				if (CoCoreFunctionInterface.getInstance().IGetSNoteObjType() != 25) {
					bitmapObject = BitmapFactory.decodeResource(resource, mRectInfo.midImageNormal);
					bitmapObjectPress = BitmapFactory.decodeResource(resource, mRectInfo.midImagePress);
					// Controller values 2 to 5 press the midpoint handles, 6 to 9 the corners, and
					// 10 the rotation knob.
					if (mRectInfo.controller > 1 && mRectInfo.controller < 6 || mRectInfo.mIsMove ) {
						surfaceCanvas.drawBitmap(bitmapObjectPress, impMiddleTop.x - mRectInfo.controlImageSize / 2, impMiddleTop.y - mRectInfo.controlImageSize / 2, null);
						surfaceCanvas.drawBitmap(bitmapObjectPress, impMiddleRight.x - mRectInfo.controlImageSize / 2, impMiddleRight.y - mRectInfo.controlImageSize / 2, null);
						surfaceCanvas.drawBitmap(bitmapObjectPress, impMiddleDown.x - mRectInfo.controlImageSize / 2, impMiddleDown.y - mRectInfo.controlImageSize / 2, null);
						surfaceCanvas.drawBitmap(bitmapObjectPress, impMiddleLeft.x - mRectInfo.controlImageSize / 2, impMiddleLeft.y - mRectInfo.controlImageSize / 2, null);
					}
					else {					
						surfaceCanvas.drawBitmap(bitmapObject, impMiddleTop.x - mRectInfo.controlImageSize / 2, impMiddleTop.y - mRectInfo.controlImageSize / 2, null);
						surfaceCanvas.drawBitmap(bitmapObject, impMiddleRight.x - mRectInfo.controlImageSize / 2, impMiddleRight.y - mRectInfo.controlImageSize / 2, null);
						surfaceCanvas.drawBitmap(bitmapObject, impMiddleDown.x - mRectInfo.controlImageSize / 2, impMiddleDown.y - mRectInfo.controlImageSize / 2, null);
						surfaceCanvas.drawBitmap(bitmapObject, impMiddleLeft.x - mRectInfo.controlImageSize / 2, impMiddleLeft.y - mRectInfo.controlImageSize / 2, null);
					}
				}			

				// Draw Rotation
				if (mRectInfo.bRotationEnabled != 0) {
					// Controller 10 shows the pressed rotation bitmap. Any other value, including
					// 0, shows the normal one.
					if (mRectInfo.controller == 10) {													
						bitmapObjectPress = BitmapFactory.decodeResource(resource, mRectInfo.rotateImagePress);
						surfaceCanvas.drawBitmap(bitmapObjectPress, impTop.x - mRectInfo.controlImageSize / 2, impTop.y - mRectInfo.controlImageSize / 2, null);							
					} else {
						bitmapObject = BitmapFactory.decodeResource(resource, mRectInfo.rotateImageNormal);
						surfaceCanvas.drawBitmap(bitmapObject, impTop.x - mRectInfo.controlImageSize / 2, impTop.y - mRectInfo.controlImageSize / 2, null);
					}
				}

				bitmapObject.recycle();
				bitmapObjectPress.recycle();

				// A nonzero controller becomes the current action, which keeps the bubble menu
				// hidden while a handle is in use.
				if (mRectInfo.controller > 0) {
					m_nCurrentAction = mRectInfo.controller;
				}
			}

			break;
		}

		case 3: 
			Paint autoFilterPaint = new Paint();
			
			// Selection rects use alpha 77 while the handles are shown and 127 when mIsDrawBar is
			// false.
			if( mTextInfo.mIsDrawBar )
			{
				autoFilterPaint.setARGB(77, 0, 143, 225);
			}
			else
			{
				autoFilterPaint.setARGB(127, 0, 143, 225);
			}
			
			autoFilterPaint.setStyle(Paint.Style.FILL);

			// Each rect takes four consecutive shorts: left, top, right, bottom. nTextRectCount
			// never exceeds 100, so the index stays inside the 400-short buffer.
			for (int i = 0; i < mTextInfo.nTextRectCount; i++ )
			{
				short left = mTextInfo.mTextRectInfos[i * 4];
				short top = mTextInfo.mTextRectInfos[i * 4 + 1];
				short right = mTextInfo.mTextRectInfos[i * 4 + 2];
				short bottom = mTextInfo.mTextRectInfos[i * 4 + 3];
				surfaceCanvas.drawRect( left, top, right, bottom, autoFilterPaint );
			}
			
			if (mTextInfo.mIsDrawBar)
			{
				surfaceCanvas.drawBitmap(mLeftTextSelectHandle, mTextInfo.startImageLeftTop.x, 
						mTextInfo.startImageLeftTop.y, null);
				surfaceCanvas.drawBitmap(mRightTextSelectHandle, mTextInfo.endImageLeftTop.x, 
						mTextInfo.endImageLeftTop.y, null);
			}
			
			// scroll up when the first marked rect runs past the bottom of the view
			if(mTextInfo.mTextRectInfos[3] > mView.getBottom())
			{
				// The value sent is how far the rect overshoots the view bottom minus the rect
				// height. With a top of 1000, a bottom of 1040 and a view bottom of 1020, the
				// overshoot is 20, the height is 40, and IScroll gets -20.
				int nScrollPos = mTextInfo.mTextRectInfos[3]-mTextInfo.mTextRectInfos[1];
				nScrollPos = (mTextInfo.mTextRectInfos[3]-mView.getBottom())-nScrollPos;
				
				ICoEngineInterface.getInterface().IScroll(6, -1, 0, nScrollPos, 0); 
			}
			
			if (mObjectInfo.mSelectedImage > 0) {
				m_nCurrentAction = mObjectInfo.mSelectedImage;
			}
			break;

		// Line handles use the all-way scale bitmaps, decoded and recycled within this case on
		// every draw.
		case 4: {
			Bitmap bitmapObject = BitmapFactory.decodeResource(resource, R.drawable.touch_scale_normal);
			Bitmap bitmapObjectPress = BitmapFactory.decodeResource(resource, R.drawable.touch_scale_pressed);

			Point startPoint = new Point();
			Point endPoint = new Point();

			// Only editing state 0 draws the committed endpoints; every other state draws the live
			// editing endpoints.
			if (mObjectInfo.eEditing == 0) {
				startPoint.set(mLineInfo.startPoint.x, mLineInfo.startPoint.y);
				endPoint.set(mLineInfo.endPoint.x, mLineInfo.endPoint.y);
			} else {
				startPoint.set(mLineInfo.startEditingPoint.x, mLineInfo.startEditingPoint.y);
				endPoint.set(mLineInfo.endEditingPoint.x, mLineInfo.endEditingPoint.y);
			}
			
			// The connecting line is drawn only in editing state 2; otherwise just the two
			// endpoint handles appear.
			if( mObjectInfo.eEditing == 2 ){								
				Paint lineObjectPaint = new Paint();
				lineObjectPaint.setColor(0xFF1B80C7);
				lineObjectPaint.setStrokeWidth(1.0f);
				surfaceCanvas.drawLine(startPoint.x, startPoint.y, endPoint.x,endPoint.y, lineObjectPaint );
			}

			// mSelectedImage 1 presses the start handle and 2 presses the end handle, matching the
			// codes checkObjectPoint assigns for lines.
			if (mObjectInfo.mSelectedImage == 1){
				surfaceCanvas.drawBitmap(bitmapObjectPress, startPoint.x - mLineInfo.pointImageSize / 2, startPoint.y - mLineInfo.pointImageSize / 2, null);
			} else {
				surfaceCanvas.drawBitmap(bitmapObject, startPoint.x - mLineInfo.pointImageSize / 2, startPoint.y - mLineInfo.pointImageSize / 2, null);
			}

			if (mObjectInfo.mSelectedImage == 2) {
				surfaceCanvas.drawBitmap(bitmapObjectPress, endPoint.x - mLineInfo.pointImageSize / 2, endPoint.y - mLineInfo.pointImageSize / 2, null);
			} else {
				surfaceCanvas.drawBitmap(bitmapObject, endPoint.x - mLineInfo.pointImageSize / 2, endPoint.y - mLineInfo.pointImageSize / 2, null);
			}

			bitmapObject.recycle();
			bitmapObjectPress.recycle();

			if (mObjectInfo.mSelectedImage > 0) {
				m_nCurrentAction = mObjectInfo.mSelectedImage;
			}
			break;
		}
			
		case 5:
		{ 
			// Each item is drawn like a single shape, but from its own stored ranges and angles:
			// editing state 1 uses the edit points, state 3 the edit angle, and any other state
			// the committed values.
			for (int ii=0; ii<mMultiInfo.nObjectCount; ii++) {
				int nType = mMultiInfo.mMultiItems[ii].mObjectType;
							
				Point startPoint, endPoint;
				int nAngle;
				if (mMultiInfo.eEditing == 1) {
					startPoint = mMultiInfo.mMultiItems[ii].editStartPoint;
					endPoint = mMultiInfo.mMultiItems[ii].editEndPoint;
				} else {
					startPoint = mMultiInfo.mMultiItems[ii].startRangePoint;
					endPoint = mMultiInfo.mMultiItems[ii].endRangePoint;
				}
				
				if (mMultiInfo.eEditing == 3) {
					nAngle = mMultiInfo.mMultiItems[ii].editRotateAngle;
				} else {
					nAngle = mMultiInfo.mMultiItems[ii].rotateAngle;
				}

				// draw frame
				PointF impLeftTop = new PointF(startPoint.x, startPoint.y);
				PointF impRightTop = new PointF(endPoint.x, startPoint.y);
				PointF impRightDown = new PointF(endPoint.x, endPoint.y);
				PointF impLeftDown = new PointF(startPoint.x, endPoint.y);
				PointF impTop = new PointF((impLeftTop.x + impRightTop.x) / 2, impLeftTop.y - 47);
	
				if (nAngle != 0) {
					PointF impRotate = new PointF((impLeftTop.x + impRightTop.x) / 2, (impRightTop.y + impRightDown.y) / 2);
	
					impLeftTop = getRotatePoint(impLeftTop, impRotate, nAngle);
	
					impRightTop = getRotatePoint(impRightTop, impRotate, nAngle);
					impRightDown = getRotatePoint(impRightDown, impRotate, nAngle);
					impLeftDown = getRotatePoint(impLeftDown, impRotate, nAngle);
					impTop = getRotatePoint(impTop, impRotate, nAngle);
				}
	
				PointF impMiddleTop = new PointF((impLeftTop.x + impRightTop.x) / 2, (impLeftTop.y + impRightTop.y) / 2);
				PointF impMiddleRight = new PointF((impRightTop.x + impRightDown.x) / 2, (impRightTop.y + impRightDown.y) / 2);
				PointF impMiddleDown = new PointF((impRightDown.x + impLeftDown.x) / 2, (impRightDown.y + impLeftDown.y) / 2);
				PointF impMiddleLeft = new PointF((impLeftDown.x + impLeftTop.x) / 2, (impLeftDown.y + impLeftTop.y) / 2);
	
				Paint rectObjectPaint = new Paint();
				rectObjectPaint.setStyle(Paint.Style.FILL);
				if (nType == 5) {
					rectObjectPaint.setARGB(64, 119, 181, 240);
				} else {
					rectObjectPaint.setARGB(48, 119, 181, 240);
				}
	
				Path path = new Path();
				path.setFillType(Path.FillType.WINDING);
				path.moveTo(impLeftTop.x, impLeftTop.y);
				path.lineTo(impRightTop.x, impRightTop.y);
				path.lineTo(impRightDown.x, impRightDown.y);
				path.lineTo(impLeftDown.x, impLeftDown.y);
				path.lineTo(impLeftTop.x, impLeftTop.y);
				path.close();
	
				surfaceCanvas.drawPath(path, rectObjectPaint);
				
				Paint framePaint = new Paint();
				framePaint.setColor(0xFF1B80C7);
				framePaint.setStrokeWidth(1.0f);
				surfaceCanvas.drawLine(impLeftTop.x, impLeftTop.y, impRightTop.x, impRightTop.y, framePaint);
				surfaceCanvas.drawLine(impRightTop.x, impRightTop.y, impRightDown.x, impRightDown.y, framePaint);
				surfaceCanvas.drawLine(impRightDown.x, impRightDown.y, impLeftDown.x, impLeftDown.y, framePaint);
				surfaceCanvas.drawLine(impLeftDown.x, impLeftDown.y, impLeftTop.x, impLeftTop.y, framePaint);
				
				// Item types 8 and 4 get no rotation guide or knob, and neither does edit mode 2.
				if (m_nEditMode != 2 && nType != 8 && nType != 4) {
					framePaint.setColor(0xFF5A767C);
					surfaceCanvas.drawLine(impMiddleTop.x, impMiddleTop.y, impTop.x,impTop.y, framePaint);
				}
						
				// Multi-item handles use fixed drawables and the 35 px size from mRectInfo, since
				// items have no controller of their own; editing state 1 presses every corner and
				// midpoint.
				Bitmap bitmapObject = BitmapFactory.decodeResource(resource, R.drawable.touch_scale_normal);
				Bitmap bitmapObjectPress = BitmapFactory.decodeResource(resource, R.drawable.touch_scale_pressed);
								
				if ( mMultiInfo.eEditing == 1 ){
					surfaceCanvas.drawBitmap(bitmapObjectPress, impLeftTop.x - mRectInfo.controlImageSize / 2, impLeftTop.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObjectPress, impRightTop.x - mRectInfo.controlImageSize / 2, impRightTop.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObjectPress, impRightDown.x - mRectInfo.controlImageSize / 2, impRightDown.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObjectPress, impLeftDown.x - mRectInfo.controlImageSize / 2, impLeftDown.y - mRectInfo.controlImageSize / 2, null);					
				}
				else{											
					surfaceCanvas.drawBitmap(bitmapObject, impLeftTop.x - mRectInfo.controlImageSize / 2, impLeftTop.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObject, impRightTop.x - mRectInfo.controlImageSize / 2, impRightTop.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObject, impRightDown.x - mRectInfo.controlImageSize / 2, impRightDown.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObject, impLeftDown.x - mRectInfo.controlImageSize / 2, impLeftDown.y - mRectInfo.controlImageSize / 2, null);
				}
				
				bitmapObject = BitmapFactory.decodeResource(resource, R.drawable.touch_scale_oneway_normal);
				bitmapObjectPress = BitmapFactory.decodeResource(resource, R.drawable.touch_scale_oneway_pressed);
										
				if ( mMultiInfo.eEditing == 1 ){					
					surfaceCanvas.drawBitmap(bitmapObjectPress, impMiddleTop.x - mRectInfo.controlImageSize / 2, impMiddleTop.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObjectPress, impMiddleRight.x - mRectInfo.controlImageSize / 2, impMiddleRight.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObjectPress, impMiddleDown.x - mRectInfo.controlImageSize / 2, impMiddleDown.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObjectPress, impMiddleLeft.x - mRectInfo.controlImageSize / 2, impMiddleLeft.y - mRectInfo.controlImageSize / 2, null);
				}
				else {					
					surfaceCanvas.drawBitmap(bitmapObject, impMiddleTop.x - mRectInfo.controlImageSize / 2, impMiddleTop.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObject, impMiddleRight.x - mRectInfo.controlImageSize / 2, impMiddleRight.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObject, impMiddleDown.x - mRectInfo.controlImageSize / 2, impMiddleDown.y - mRectInfo.controlImageSize / 2, null);
					surfaceCanvas.drawBitmap(bitmapObject, impMiddleLeft.x - mRectInfo.controlImageSize / 2, impMiddleLeft.y - mRectInfo.controlImageSize / 2, null);
				}
				bitmapObject.recycle();
				bitmapObjectPress.recycle();
				
				if (m_nEditMode != 2 && nType != 8 && nType != 4) {
					if ( mMultiInfo.eEditing == 3 ){											
						bitmapObjectPress = BitmapFactory.decodeResource(resource, R.drawable.touch_rotation_pressed);
						surfaceCanvas.drawBitmap(bitmapObjectPress, impTop.x - mRectInfo.controlImageSize / 2, impTop.y - mRectInfo.controlImageSize / 2, null);
						bitmapObjectPress.recycle();
					}
					else{
						bitmapObject = BitmapFactory.decodeResource(resource, R.drawable.touch_rotation_normal);
						surfaceCanvas.drawBitmap(bitmapObject, impTop.x - mRectInfo.controlImageSize / 2, impTop.y - mRectInfo.controlImageSize / 2, null);
						bitmapObject.recycle();
					}
				}
								
				// Set inside the loop, but every item writes the same eEditing value, so the count
				// does not matter.
				if ( mMultiInfo.eEditing > 0 ) {
					m_nCurrentAction = mMultiInfo.eEditing;
				}
			}
			break;
		}

		default:
			break;
		}		

		if (oldClipRect != null) {
			surfaceCanvas.restore();
		}

		// Runs after the clip restore on every draw, so the bubble-menu state is refreshed each
		// frame for shapes and lines.
		drawObjectBubbleMenu();

		return;
	}
	
	private void drawObjectBubbleMenu()
	{
		// Only shapes (base 2) and lines (base 4) get a bubble menu. m_nCurrentAction is read when
		// the runnable executes on the UI thread, not when it is posted, so a later draw can
		// change the outcome.
		if( mObjectInfo.mBaseType == 2 || mObjectInfo.mBaseType == 4 )
		{
			m_oEditor.runOnUiThread(new Runnable()
			{

				@Override
				public void run() 
				{
					if( m_nCurrentAction > 0 )
					{
						m_oEditor.hideObjectBubbleMenu();
						m_oEditor.hideObjectConditionPopup();
					}
					else
					{
						m_oEditor.onObjectSelectionChanged(true);
						int nObjectType = ICoEngineInterface.getInterface().IGetSNoteObjType();
						// Engine object types 3 and 2 still notify the selection change but get no
						// bubble menu.
						if( nObjectType != 3 && nObjectType != 2 )
							m_oEditor.showObjectBubbleMenu( nObjectType, getSelectionRect(), mRectInfo.rotateAngle, mObjectInfo.mObjectType );							
					}
				}
			});
		}
	}

	///@brief 화면을 터치했을 때, EvObjectProc 클래스타입 객체가 어떤 부분을 터치하는지 검사하는 함수.
	public void checkObjectPoint(int nTouchPosX, int nTouchPosY, Boolean bTouchDown)
	{
		// On touch-down, a hit on a handle records its code in mSelectedImage; a miss leaves the
		// old value. On release, a recorded handle is cleared back to 0. Shapes use mIsMove
		// instead.
		switch (mObjectInfo.mBaseType) {
			case 0:			
				mObjectInfo.mSelectedImage = 0;
				break;
			case 2: {
				// Base type 2 copies the controller into mSelectedImage and then continues into
				// the default block, where the move test for shapes runs.
				mObjectInfo.mSelectedImage = mRectInfo.controller;
			}
			default: {

				Rect tempRect = new Rect(0, 0, 0, 0);
				Boolean result = true;
				Point nTempSize = new Point(0, 0);

				if (mObjectInfo.mBaseType == 3) {
					if (bTouchDown) {
						Rect startRect = mTextInfo.startMarkRect;

						Rect endRect = mTextInfo.endMarkRect;

						// The start area is tested first, so a touch where the two areas overlap
						// picks the start handle.
						if (startRect.contains(nTouchPosX, nTouchPosY)) {
							mObjectInfo.mSelectedImage = 1;
							tempRect.set(startRect);
						} else if (endRect.contains(nTouchPosX, nTouchPosY)) {
							mObjectInfo.mSelectedImage = 2;
							tempRect.set(endRect);
						} else {
							result = false;
						}
					} else {
						if (mObjectInfo.mSelectedImage < 1) {
							result = false;
						} else {
							mObjectInfo.mSelectedImage = 0;
						}
					}
					
				} else if (mObjectInfo.mBaseType == 4) {
					nTempSize.set(mLineInfo.pointImageSize, mLineInfo.pointImageSize);
					if (bTouchDown) {
						// Each line hit box is the 35 px handle grown by 5 px on every side. A
						// start point at (100, 100) gives Rect(78, 78, 122, 122); Rect.contains
						// includes the left and top edges but not the right and bottom ones.
						Rect startRect = new Rect(
								mLineInfo.startPoint.x - nTempSize.x / 2 - 5, 
								mLineInfo.startPoint.y - nTempSize.y / 2 - 5,
								mLineInfo.startPoint.x + nTempSize.x / 2 + 5, 
								mLineInfo.startPoint.y + nTempSize.y / 2 + 5);

						Rect endRect = new Rect(
								mLineInfo.endPoint.x - nTempSize.x / 2 - 5, 
								mLineInfo.endPoint.y - nTempSize.y / 2 - 5,
								mLineInfo.endPoint.x + nTempSize.x / 2 + 5, 
								mLineInfo.endPoint.y + nTempSize.y / 2 + 5);

						if (startRect.contains(nTouchPosX, nTouchPosY)) {
							mObjectInfo.mSelectedImage = 1;
							tempRect.set(startRect);
						} else if (endRect.contains(nTouchPosX, nTouchPosY)) {
							mObjectInfo.mSelectedImage = 2;
							tempRect.set(endRect);
						} else {
							result = false;
						}

					} else {
						if (mObjectInfo.mSelectedImage < 1) {
							result = false;
						} else {
							mObjectInfo.mSelectedImage = 0;
						}
					}
				} else if (mObjectInfo.mBaseType == 1) {
					nTempSize.set(mCellInfo.pointImageSize, mCellInfo.pointImageSize);
					if (bTouchDown) {
						// Tested in the order right, bottom, region, so where boxes overlap the
						// right handle wins, then the bottom one.
						Rect rightRect = new Rect(mCellInfo.RightPoint.x
								- nTempSize.x / 2 - 5, mCellInfo.RightPoint.y - nTempSize.y / 2 - 5,
								mCellInfo.RightPoint.x + nTempSize.x / 2 + 5,
								mCellInfo.RightPoint.y + nTempSize.y / 2 + 5);

						Rect bottomRect = new Rect(mCellInfo.BottomPoint.x
								- nTempSize.x / 2 - 5, mCellInfo.BottomPoint.y - nTempSize.y / 2 - 5,
								mCellInfo.BottomPoint.x + nTempSize.x / 2 + 5,
								mCellInfo.BottomPoint.y + nTempSize.y / 2 + 5 );

						Rect regionRect = new Rect(mCellInfo.RegionPoint.x
								- nTempSize.x / 2 - 5, mCellInfo.RegionPoint.y - nTempSize.y / 2 - 5,
								mCellInfo.RegionPoint.x + nTempSize.x / 2 + 5,
								mCellInfo.RegionPoint.y + nTempSize.y / 2 + 5 );

						if( rightRect.contains( nTouchPosX, nTouchPosY ) ) {
							mObjectInfo.mSelectedImage = 1;
							tempRect.set(rightRect);
						} else if( bottomRect.contains( nTouchPosX,	nTouchPosY ) ) {
							mObjectInfo.mSelectedImage = 2;
							tempRect.set(bottomRect);
						} else if( regionRect.contains( nTouchPosX,	nTouchPosY ) ) {
							mObjectInfo.mSelectedImage = 3;
							tempRect.set(regionRect);
						} else
							result = false;
					} 
					else {
						if( mObjectInfo.mSelectedImage < 1 )
							result = false;
						else
							mObjectInfo.mSelectedImage = 0;
					}
					
				} else if (mObjectInfo.mBaseType == 2) {
					nTempSize.set(mRectInfo.controlImageSize, mRectInfo.controlImageSize);
					if (bTouchDown) {
						// The move area is the frame with a 22 px band taken off every side. A
						// frame narrower or shorter than 44 px yields an empty rect, which never
						// contains a point, so mIsMove is not set.
						Rect inRect = new Rect(
								mRectInfo.startRangePoint.x + nTempSize.x / 2 + 5, 
								mRectInfo.startRangePoint.y + nTempSize.y / 2 + 5,
								mRectInfo.endRangePoint.x - nTempSize.x / 2 - 5, 
								mRectInfo.endRangePoint.y - nTempSize.y / 2 - 5);

						if (inRect.contains(nTouchPosX, nTouchPosY)) {
							mRectInfo.mIsMove = true;
						} else {
							result = false;
						}
					} else {
						// Any release ends a move, whether or not the touch-down hit the move
						// area.
						mRectInfo.mIsMove = false;
					}
				}

				break;
			}
		}
	}
	

	// Maps an object type (lower 12 bits) to the base type used for editing.
	private int GetObjectBaseType( int nObjectType ) {
		// Types not listed, such as 0 or 14, give base type 0, which setObjectInfo treats as no
		// selection. For example 0x1009 masks to 9 and gives base type 4.
		int nBaseType = 0;
		nObjectType &= 0xFFF;
		switch ( nObjectType ) {
		case 4: 
		case 5: 		
		case 6: 
		case 7: 	
		case 8: 
		case 10:
		case 13: 
			nBaseType = 2;
			break;
		case 9:	
			nBaseType = 4;
			break;
		case 1: 
		case 2: 
		case 11: 
		case 12: 
			nBaseType = 1;
			break;
		case 3:
			nBaseType = 3;
			break;
		}
		return nBaseType;
	}
	

	/**
	 * Goes by object type, not base type: any of the four cell types tests the plain selection
	 * corners without the 17 px padding used in isPointInObject.
	 */
	public boolean isCellObjMarkArea(int a_nX, int a_nY) {
		boolean bResult = false;
		switch( mObjectInfo.mObjectType ){
		case 1:
		case 2:
		case 11:
		case 12:
			Rect oCellMarkAreaRect = new Rect( 
					mCellInfo.startSelectPoint.x, 
					mCellInfo.startSelectPoint.y,
					mCellInfo.endSelectPoint.x,
					mCellInfo.endSelectPoint.y );
			bResult = oCellMarkAreaRect.contains(a_nX, a_nY); 
			break;
		}
		return bResult;
	}


	/**
	 * True only for text selections, and only inside one of the two handle touch areas built in
	 * setObjectInfo.
	 */
	public boolean isTextMarkArea(int a_nX, int a_nY){
		boolean bResult = false;
		if( mObjectInfo.mBaseType == 3 ) {
			Rect oStartMarkRect = mTextInfo.startMarkRect;
			Rect oEndMarkRect = mTextInfo.endMarkRect;
			if( oStartMarkRect.contains( a_nX, a_nY ) ) {
				bResult = true;
			} else if( oEndMarkRect.contains( a_nX, a_nY ) ) {
				bResult = true;
			}
		}
		return bResult;
	}
	
	public int getObjectType() {
		return mObjectInfo.mObjectType;
	}
	
	public int getObjectBaseType() {
		return mObjectInfo.mBaseType;
	}
	
	public Point getObjectSize() {
		return mObjectInfo.sObjectSize;
	}
	
	/**
	 * Standard 2D rotation by angle degrees around center. Since screen y grows downward, a
	 * positive angle turns clockwise on screen: (10, 0) relative to the centre at 90 degrees
	 * becomes (0, 10), directly below it.
	 */
	public static PointF getRotatePoint(PointF point, PointF center, int angle) {
		float x, y;
		double radian;
		
		x = point.x - center.x;
		y = point.y - center.y;
		radian = (Math.PI * angle) / 180.0;
		
		PointF nPoint = new PointF();
		nPoint.x = (float) (center.x + (x * Math.cos(radian) - y * Math.sin(radian)));
		nPoint.y = (float) (center.y + (x * Math.sin(radian) + y * Math.cos(radian)));
		
		return nPoint;
	}


	public OBJECT_INFO getObjectInfo()
	{
		return mObjectInfo;
	}
	
	private EvObjectProc.OBJECT_RECT_INFO getRectInfo()
	{
		return mRectInfo;
	}
	
	/**
	 * Union of all item ranges, seeded from the first item. It stays (0, 0, 0, 0) when the
	 * selection is not multi or when the count is zero.
	 */
	public Rect getMultiSelectRect()
	{
		Rect rect = new Rect( 0, 0, 0, 0 );
		if( mObjectInfo.mBaseType == 5 )
		{
			for( int i = 0; i < mMultiInfo.nObjectCount; i++ )
			{
				if( i == 0 )
				{
					rect.set( 
							mMultiInfo.mMultiItems[i].startRangePoint.x,
							mMultiInfo.mMultiItems[i].startRangePoint.y,
							mMultiInfo.mMultiItems[i].endRangePoint.x,
							mMultiInfo.mMultiItems[i].endRangePoint.y );
				}
				else
				{
					// left
					if ( mMultiInfo.mMultiItems[i].startRangePoint.x < rect.left )
						rect.left = mMultiInfo.mMultiItems[i].startRangePoint.x;
					
					// top
					if ( mMultiInfo.mMultiItems[i].startRangePoint.y < rect.top )
						rect.top = mMultiInfo.mMultiItems[i].startRangePoint.y;
					
					// right
					if ( mMultiInfo.mMultiItems[i].endRangePoint.x > rect.right )
						rect.right = mMultiInfo.mMultiItems[i].endRangePoint.x;
					
					// bottom
					if ( mMultiInfo.mMultiItems[i].endRangePoint.y > rect.bottom )
						rect.bottom = mMultiInfo.mMultiItems[i].endRangePoint.y;
				}
			}
		}
		
		return rect;
	}
	
	/**
	 * Reports the shape angle only for base type 2 and 0 otherwise, because only shapes keep a
	 * single angle in mRectInfo.
	 */
	public int getRotateAngle()
	{
		int nAngle = 0;
		
		if( mObjectInfo.mBaseType == 2 )
		{
			nAngle = mRectInfo.rotateAngle;
		}
		
		return nAngle;
	}
	
	public boolean isPointInObject( Point a_oPoint )
	{
		return isPointInObject( a_oPoint.x, a_oPoint.y );
	}
	
	/**
	 * Cell selections are padded by 17 px on each side. Shapes use their current frame and text
	 * uses the bar x positions with the range y. Lines use their bounding box, so a perfectly
	 * horizontal or vertical line gives an empty rect that contains nothing. Multi selections
	 * succeed on the first item that contains the point.
	 */
	public boolean isPointInObject( int a_nX, int a_nY )
	{
		boolean bResult = true;
		Rect oTempRect = new Rect();
		switch( mObjectInfo.mBaseType )
		{
		case 1:
			switch( mObjectInfo.mObjectType )
			{
			case 1:
				oTempRect.set(
						mCellInfo.startSelectPoint.x - 17,
						mCellInfo.startSelectPoint.y - 17,
						mCellInfo.endSelectPoint.x + 17,
						mCellInfo.endSelectPoint.y + 17);
				bResult = oTempRect.contains( a_nX, a_nY );		
				break;
			case 11:
				oTempRect.set( 
						mCellInfo.startSelectPoint.x - 17,
						mCellInfo.startSelectPoint.y - 17,
						mCellInfo.endSelectPoint.x + 17,
						mCellInfo.endSelectPoint.y + 17);
				bResult = oTempRect.contains( a_nX, a_nY );		
				break;
			case 12:
				oTempRect.set( 
						mCellInfo.startSelectPoint.x - 17,
						mCellInfo.startSelectPoint.y - 17,
						mCellInfo.endSelectPoint.x + 17,
						mCellInfo.endSelectPoint.y + 17);
				bResult = oTempRect.contains( a_nX, a_nY );		
				break;
			case 2:
				oTempRect.set( 
						mCellInfo.startSelectPoint.x - 17,
						mCellInfo.startSelectPoint.y - 17,
						mCellInfo.endSelectPoint.x + 17,
						mCellInfo.endSelectPoint.y + 17);
				bResult = oTempRect.contains( a_nX, a_nY );		
				break;
			default:
				bResult = false;
			}			
			break;
		case 2:
			oTempRect.set( 
					mRectInfo.startRangePoint.x,
					mRectInfo.startRangePoint.y,
					mRectInfo.endRangePoint.x,
					mRectInfo.endRangePoint.y );
			bResult = oTempRect.contains( a_nX, a_nY );
			break;
		case 3: {
			int nStartY = mObjectInfo.startRangePoint.y;
			int nEndY = mObjectInfo.endRangePoint.y;			
			oTempRect.set( 
				mTextInfo.startBarLeftTop.x,
				nStartY,
				mTextInfo.endBarLeftTop.x,
				nEndY );
			bResult = oTempRect.contains( a_nX, a_nY );
			break;
			}
		case 4:
			oTempRect.set( 
					mObjectInfo.startRangePoint.x,
					mObjectInfo.startRangePoint.y,
					mObjectInfo.endRangePoint.x,
					mObjectInfo.endRangePoint.y );
			bResult = oTempRect.contains( a_nX, a_nY );
			break;
		case 5:
			bResult = false;
			for( int i = 0; i < mMultiInfo.nObjectCount; i++ )
			{
				{
					oTempRect.set( 
							mMultiInfo.mMultiItems[i].startRangePoint.x,
							mMultiInfo.mMultiItems[i].startRangePoint.y,
							mMultiInfo.mMultiItems[i].endRangePoint.x,
							mMultiInfo.mMultiItems[i].endRangePoint.y );
					bResult = oTempRect.contains( a_nX, a_nY );
					if( bResult )
						break;
				}
			}
			break;
		default:
			bResult = false;
			break;
		}
		
		return bResult;
	}

	public int getCurrentAction(){
		return m_nCurrentAction;
	}
	
	public Point getEditingObjectSize(){
		return mObjectInfo.sObjectSize;
	}
	
	/**
	 * unit is screen pixels per unit of sObjectSize, and results are divided by 10 before the "cm"
	 * suffix. With a range 200 px wide and sObjectSize.x of 1000, unit is 0.2, so a 100 px width
	 * edit gives 500 and shows 50.0. A zero size makes unit infinite or NaN, and the int casts
	 * then give 0.
	 */
	private void updateIndicator( EV.EDITOR_OBJECT_POINTARRAY a_oObject )
	{
		EV.EDITOR_OBJECT_POINTARRAY.EDIT_OBJECT_RANGE oRange = a_oObject.ptObjRange;
		Point endRangePoint = oRange.endPoint;
		Point startRangePoint = oRange.startPoint;
		int nObjType = oRange.nObjectType;
		Point sObjectSize = oRange.sObjectSize;
		Point startPointFromPage = oRange.startPointFromPage;
		Point editingStartPoint = oRange.editingStartPoint;
		Point editingEndPoint = oRange.editingEndPoint;
		int editingRotateAngle = a_oObject.ptObjRange.nEditingAngle;
		String szText;
		int temp_i;
		String temp_s;
		float unit = (float)(endRangePoint.x - startRangePoint.x) / sObjectSize.x;
		
		switch ( oRange.eEditing ) {
		case 1:
			temp_i = (int)( ( startPointFromPage.x  * unit - startRangePoint.x + editingStartPoint.x ) / unit );
			temp_s = java.lang.Float.toString( (float)temp_i/10 );
			szText = "X : " + temp_s + "cm ";
			temp_i = (int)( ( startPointFromPage.y * unit - startRangePoint.y + editingStartPoint.y ) / unit );
			temp_s = java.lang.Float.toString( (float)temp_i/10 );
			szText += "Y : " + temp_s + "cm";
			break;
		case 2:
			if( nObjType == 9 )
			{
				int len_x = editingEndPoint.x - editingStartPoint.x;
				int len_y = editingEndPoint.y - editingStartPoint.y;
				// Line objects (type 9) show their length, the hypotenuse of the editing deltas:
				// deltas of 30 and 40 px give 50 px before the unit conversion.
				int root = (int)(java.lang.Math.pow( java.lang.Math.pow( len_x, 2 ) + java.lang.Math.pow( len_y, 2 ), 0.5));
				temp_i =  (int) ( root/unit );
				temp_s = java.lang.Float.toString(  (float)temp_i/10 );
				szText = "L : " + temp_s + "cm";
			}
			else 
			{				
				temp_i =  (int) ( ( editingEndPoint.x - editingStartPoint.x ) / unit );
				temp_s = java.lang.Float.toString(  (float)temp_i/10 );
				szText = "W : " + temp_s + "cm ";
				temp_i =  (int) ( ( editingEndPoint.y - editingStartPoint.y ) / unit );
				temp_s = java.lang.Float.toString(  (float)temp_i/10 );
				szText += " H : " + temp_s + "cm";
			}
			break;
		case 3:
			szText = java.lang.Integer.toString( editingRotateAngle ) + "\u00ba";
			break;
		}
		
		// Editing states 1, 2 and 3 produce the position, size or angle text; any state is still
		// stored as the current action.
		m_nCurrentAction = oRange.eEditing;
	}
	
	/**
	 * Matches the selection's own type first. For types 15 and 10 it also scans the multi items up
	 * to the first null entry or entry of type 0, which is how SetInit leaves unused slots.
	 */
	public boolean isIncludedObjectType( int a_nObjectType )
	{
		boolean bResult = false;
		if( mObjectInfo != null )
		{
			if( mObjectInfo.mObjectType == a_nObjectType )
			{
				bResult = true;
			}
			else if( 
				( mObjectInfo.mObjectType == 15 
				|| mObjectInfo.mObjectType == 10 )
				&& mMultiInfo != null )
			{
				for( int i = 0; i < mMultiInfo.MAX_OBJECT_MULTIITEM_INFO; i++ )
				{
					if( mMultiInfo.mMultiItems[i] != null )
					{
						if( mMultiInfo.mMultiItems[i].mObjectType != 0 )
						{
							if( mMultiInfo.mMultiItems[i].mObjectType == a_nObjectType )
							{
								bResult = true;
								break;
							}
						}
						else
							break;
					}
					else
						break;
				}
			}
		}
		
		return bResult;
	}
	
	/**
	 * Only a forced multi selection (type 15) is searched, and only its first nObjectCount items.
	 */
	public boolean isGroupInMulti()
	{
		boolean bRet = false;
		if( mObjectInfo.mObjectType == 15 )
		{
			for( int i = 0; i < mMultiInfo.nObjectCount; i++ )
			{
				if( mMultiInfo.mMultiItems[i].mObjectType == 10 )
				{
					bRet = true;
					break;
				}
			}
		}
		
		return bRet;
	}

	/**
	 * Returns a new Point each time, so callers may change it. Text (and base type 6) use the
	 * range start, while no selection uses the last touch position.
	 */
	public Point getSelectionStartPoint()
	{
		Point oPoint;
		switch( mObjectInfo.mBaseType )
		{
		case 3:
		case 6:
			oPoint = new Point( mObjectInfo.startRangePoint );
			break;
		case 0:		
			oPoint = new Point( m_oTouchPos );
			break;
		default:
			oPoint = new Point( 0, 0 );
			break;
		}
		
		return oPoint;
	}

	public Point getSelectionEndPoint()
	{
		Point oPoint = null;
		switch( mObjectInfo.mBaseType )
		{
		case 3:
		case 6: 
		{
			// nDist is the shorter of the two bar heights. If the end bar starts at least that far
			// below the start bar, the end bar's top is used; otherwise the start image's top is
			// used. For example, bars at y 88 and 130 with heights 42 and 40 give 42 >= 40, so the
			// result is (touch x, 130).
			int nDist = mTextInfo.startBarHeight;
			
			if(nDist > mTextInfo.endBarHeight)
				nDist = mTextInfo.endBarHeight;
			
			if( (mTextInfo.endBarLeftTop.y - mTextInfo.startBarLeftTop.y) >= nDist )
				oPoint = new Point( m_oTouchPos.x, mTextInfo.endBarLeftTop.y );
			else
				oPoint = new Point( m_oTouchPos.x, mTextInfo.startImageLeftTop.y );
			break;
		}
		case 0:
			oPoint = new Point( m_oTouchPos );
			break;
		default:
			oPoint = new Point( 0, 0 );
			break;
		}
		
		return oPoint;
	}
	
	public Rect getSelectionRect()
	{
		Rect oRect;
		switch( mObjectInfo.mBaseType )
		{
		case 2:
		case 4:
		case 1:			
		case 5:
			// Gives the shared range for every base type except text and none. For lines this is
			// the normalised bounding box from setObjectInfo.
			oRect = new Rect( mObjectInfo.startRangePoint.x, mObjectInfo.startRangePoint.y, mObjectInfo.endRangePoint.x, mObjectInfo.endRangePoint.y );
			break;
		default:
			oRect = new Rect();
			break;
		}
		
		return oRect;
	}
	
	public void setTouchPosition( int a_nX, int a_nY )
	{
		m_oTouchPos.set( a_nX, a_nY );
	}
	
	public Point getTouchPosition()
	{
		return m_oTouchPos;
	}
	
	public Point getObjCtrlSPosition()
	{
		return mTextInfo.startImageLeftTop;
	}
	
	public Point getObjCtrlEPosition()
	{
		return mTextInfo.endImageLeftTop;
	}
	
	public Point getObjCtrlSize()
	{
		return mObjectInfo.sObjectSize;		
	}
	
	public Point getTextSBarPosition()
	{
		return mTextInfo.startBarLeftTop;
	}
	
	public Point getTextEBarPosition()
	{
		return mTextInfo.endBarLeftTop;
	}
	
	public int getTextBarStartHeight()
	{
		return mTextInfo.startBarHeight;		
	}
	
	public int getTextBarEndHeight()
	{
		return mTextInfo.endBarHeight;	
	}
	
	/**
	 * a_aRects must hold at least 4 * a_nCount ints in left, top, right, bottom order. A negative
	 * count makes the array allocation throw.
	 */
	public void setAutoFilterRect( int[] a_aRects, int a_nCount )
	{
		if( a_nCount == 0 )
		{
			mAutoFilterInfo = null;
		}
		else
		{
			if( mAutoFilterInfo != null )
			{
				// Clears the slots of the previous array before a fresh one replaces it, whatever
				// the new count is.
				Arrays.fill( mAutoFilterInfo, null );
			}
			mAutoFilterInfo = new Rect[a_nCount];
			int nIndex = 0;
			for( int i = 0; i < a_nCount; i++ )
			{
				int nLeft	= a_aRects[nIndex++];
				int nTop	= a_aRects[nIndex++];
				int nRight	= a_aRects[nIndex++];
				int nBottom	= a_aRects[nIndex++];
				
				mAutoFilterInfo[i] = new Rect( nLeft, nTop, nRight, nBottom );
			}
		}
	}
	
	public void setTouchDownPosition( int nX, int nY ) {
		mTouchDown.x = nX;
		mTouchDown.y = nY;
	}
	
	public int getMultiObjCount() {
		return mMultiInfo.nObjectCount;
	}
	
	public ArrayList<Rect> getMultiObjRects() {
		ArrayList<Rect> oRect = new ArrayList<Rect>();
		for( int i=0; i<mMultiInfo.nObjectCount; i++ ){
			oRect.add(new Rect(
					mMultiInfo.mMultiItems[i].startRangePoint.x,
					mMultiInfo.mMultiItems[i].startRangePoint.y,
					mMultiInfo.mMultiItems[i].endRangePoint.x,
					mMultiInfo.mMultiItems[i].endRangePoint.y ));
		}
		return oRect;
	}
	
	private int getTextMarkMode() {
		int nMode = 0;
		// The start handle's top and the end handle's bottom are checked against the surface. A
		// start y of 40 with a 60 px handle gives -20, so mode 2 wins even if the end also
		// overflows. Without a current viewer the result is 0, so mode 1 is only chosen when the
		// viewer that case 1 reads exists.
		int nStartY = mObjectInfo.startRangePoint.y - mTextSelectHandleHeight;
		int nEndY = mObjectInfo.endRangePoint.y + mTextSelectHandleHeight;
				
		if( nStartY < 0 ) {
			nMode = 2;
		} else if(SNote.getInstance().getCurrentViewer() != null) {
			if( (nEndY > SNote.getInstance().getCurrentViewer().getSurfaceView().getHeight() )) {
				nMode = 1;
			}
		}
		
		return nMode;
	}
	
	public int getCaretType(){
		return m_nCaretType;
	}
	
	/**
	 * Geometry of a text selection. SetInit does not reset nMode or the two mark rects, because
	 * setObjectInfo recomputes them on every text update.
	 */
	private class OBJECT_TEXT_INFO 
	{
		public static final int HANDLE_WIDTH = 58;
		public static final int HANDLE_HEIGHT = 68;
		public static final int BAR_WIDTH = 3;
		public final int MAX_OBJECT_TEXTRECT_COUNT = 100;
		public int nTextRectCount = 0;
		/**
		 * Room for 100 rects of four shorts each, filled by the engine.
		 */
		public short[] mTextRectInfos = new short[MAX_OBJECT_TEXTRECT_COUNT * 4];
		public Point startImageLeftTop = new Point(0, 0);
		public Point endImageLeftTop = new Point(0, 0);
		public Point startBarLeftTop = new Point(0, 0);
		public Point endBarLeftTop = new Point(0, 0);
		public int startBarHeight = 0;
		public int endBarHeight = 0;
		public boolean mIsDrawBar = true;
		public int nMode = 0;
		public Rect startMarkRect = new Rect();
		public Rect endMarkRect = new Rect();
		
		public void SetInit()
		{
			startImageLeftTop.set(0, 0);
			endImageLeftTop.set(0, 0);
			startBarLeftTop.set(0, 0);
			endBarLeftTop.set(0, 0);
			startBarHeight = 0;
			endBarHeight = 0;
			nTextRectCount = 0;
			java.util.Arrays.fill(mTextRectInfos, (short) 0);
			mIsDrawBar = true;
		}
	};

	/**
	 * Frame of a single shape. controller codes drive the pressed-handle choice in drawObjectProc:
	 * 2 to 5 are edge midpoints, 6 to 9 corners, and 10 the rotation knob.
	 */
	public class OBJECT_RECT_INFO
	{
		public boolean mIsMove = false;
		public Point startRangePoint = new Point(0, 0);
		public Point endRangePoint = new Point(0, 0);
		public int rotateAngle = 0;
		public int controller = 0;
		public int bRotationEnabled = 0;
		
		/**
		 * The 35 px handle size is also used to centre the multi-selection handles and to shrink
		 * the shape move area in checkObjectPoint.
		 */
		public final int controlImageSize = 35;
		public final int edgeImageNormal = R.drawable.touch_scale_normal;
		public final int edgeImagePress = R.drawable.touch_scale_pressed;
		public final int midImageNormal = R.drawable.touch_scale_oneway_normal;
		public final int midImagePress = R.drawable.touch_scale_oneway_pressed;
		public final int rotateImageNormal = R.drawable.touch_rotation_normal;
		public final int rotateImagePress = R.drawable.touch_rotation_pressed;
		
		public void SetInit() {
			startRangePoint.set(0, 0);
			endRangePoint.set(0, 0);
			rotateAngle = 0;
			controller = 0;
			bRotationEnabled = 0;
			mIsMove = false;
		}
	};
	
	private class OBJECT_LINE_INFO
	{
		public Point startPoint = new Point(0, 0);
		public Point endPoint = new Point(0, 0);
		public Point startEditingPoint = new Point(0, 0);
		public Point endEditingPoint = new Point(0, 0);
		public final int pointImageSize = 35;
		public void SetInit()
		{
			startPoint.set(0, 0);
			endPoint.set(0, 0);
			startEditingPoint.set(0, 0);
			endEditingPoint.set(0, 0);
		}
	};
	
	/**
	 * Cell selection corners plus the right, bottom and region handle positions. The rect buffer
	 * holds up to 200 rects of four shorts each.
	 */
	private class OBJECT_CELL_INFO
	{
		public Point startSelectPoint = new Point(0, 0);
		public Point endSelectPoint = new Point(0, 0);
		public Point BottomPoint = new Point(0, 0);
		public Point RightPoint = new Point(0, 0);
		public Point RegionPoint = new Point(0, 0);
		public boolean bAutoFill = false;
		public final int pointImageSize = 35;
		public final int MAX_OBJECT_CELLRECT_COUNT = 200;
		public int nCellRectCount = 0;
		public short[] mCellRectInfos = new short[MAX_OBJECT_CELLRECT_COUNT * 4];
		public void SetInit()
		{
			startSelectPoint.set(0, 0);
			endSelectPoint.set(0, 0);
			RightPoint.set(0, 0);
			BottomPoint.set(0, 0);
			RegionPoint.set(0, 0);
			bAutoFill = false;
			nCellRectCount = 0;
			java.util.Arrays.fill(mCellRectInfos, (short) 0);
		}
	};
	
	private class OBJECT_CARET_INFO
	{
		public Point caretStartPoint = new Point(0, 0);
		public Point caretEndPoint = new Point(0, 0);
		public Point indicatorPoint = new Point(0, 0);
		public final int centerDiffGap = 17;
		public void SetInit()
		{
			caretStartPoint.set(0, 0);
			caretEndPoint.set(0, 0);
			indicatorPoint.set(0, 0);
		}
	};
	
	public class OBJECT_MULTIITEM_INFO
	{
		public int mObjectType = 0;
		public Point startRangePoint = new Point(0, 0);
		public Point endRangePoint = new Point(0, 0);
		public Point editStartPoint = new Point(0, 0);
		public Point editEndPoint = new Point(0, 0);
		public int rotateAngle = 0;
		public int editRotateAngle = 0;
		public int RotationEnabled = 0;
		
		/**
		 * Array layout: [0] type, [1, 2] range start, [3, 4] range end, [5, 6] edit start, [7, 8]
		 * edit end, [9] angle, [10] edit angle, [11] rotation-enabled flag. The assert runs only
		 * when assertions are enabled; a shorter array throws ArrayIndexOutOfBoundsException at
		 * the first missing index.
		 */
		public void setData(int[] pointarray)
		{
			assert( pointarray.length == 12);
			
			mObjectType			= pointarray[0];
			startRangePoint.set(pointarray[1], pointarray[2]);
			endRangePoint.set(	pointarray[3], pointarray[4]);
			editStartPoint.set(	pointarray[5], pointarray[6]);
			editEndPoint.set(	pointarray[7], pointarray[8]);
			rotateAngle			= pointarray[9];
			editRotateAngle		= pointarray[10];
			RotationEnabled		= pointarray[11];
		}
		
		public void SetInit()
		{
			mObjectType = 0;
			startRangePoint.set(0, 0);
			endRangePoint.set(0, 0);
			editStartPoint.set(0, 0);
			editEndPoint.set(0, 0);
			rotateAngle = 0;
			editRotateAngle = 0;
			RotationEnabled = 0;
		}
	};
	
	
	/**
	 * The slots start out null and are filled by SetInit or lazily by setData. Readers only touch
	 * the first nObjectCount slots, which setObjectInfo fills before drawing.
	 */
	public class OBJECT_MULTI_INFO
	{
		public final int MAX_OBJECT_MULTIITEM_INFO = 10;
		public int nObjectCount = 0;
		public OBJECT_MULTIITEM_INFO[] mMultiItems = new OBJECT_MULTIITEM_INFO[MAX_OBJECT_MULTIITEM_INFO];
		public int eEditing = 0;
		
		public OBJECT_MULTI_INFO()
		{

		}
		
		public void SetInit()
		{
			nObjectCount = 0;
			eEditing = 0;
			for ( int i = 0; i < MAX_OBJECT_MULTIITEM_INFO; i++ ) {
				if ( mMultiItems[i] == null ) {
					mMultiItems[i] = new OBJECT_MULTIITEM_INFO();
				}
				mMultiItems[i].SetInit();
			}
		}
		
		public void setData(int nIndex, int[] pointarray)
		{
			// Indexes outside 0 to 9 are ignored, matching the array size.
			if (nIndex < 0 || nIndex >= 10)
				return;
			
			if ( mMultiItems[nIndex] == null ) 
				mMultiItems[nIndex] = new OBJECT_MULTIITEM_INFO();
					
			mMultiItems[nIndex].setData(pointarray);
		}
	};
	
	public class OBJECT_INFO
	{
		public int mObjectType = 0;
		public int mBaseType = 0;
		public int mSelectedImage = 0;
		public Point startRangePoint = new Point(0, 0);
		public Point endRangePoint = new Point(0, 0);
		public Point sObjectSize = new Point(0, 0);
		public Point editStartPoint = new Point();
		public Point editEndPoint = new Point();
		
		public Point clipStartPoint = new Point();
		public Point clipEndPoint = new Point();
		public boolean bClipEnable = false;
		
		public int eEditing = 0;
		
		/**
		 * Leaves the clip points and bClipEnable alone; setObjectInfo always rewrites them for a
		 * nonzero base type.
		 */
		public void SetInit()
		{
			mObjectType = 0;
			mBaseType = 0;
			mSelectedImage = 0;
			startRangePoint.set(0, 0);
			endRangePoint.set(0, 0);
			sObjectSize.set(0, 0);
			editStartPoint.set(0, 0);
			editEndPoint.set(0, 0);
			eEditing = 0;
		}
		
		/**
		 * Compares type, base type, selected handle, range and size only. Two infos that differ
		 * only in edit points, clip data or eEditing count as equal, and a null argument returns
		 * false.
		 */
		public boolean compare( OBJECT_INFO a_oObjectInfo )
		{
			boolean bResult = true;
			if( a_oObjectInfo != null )
			{
				if( mObjectType != a_oObjectInfo.mObjectType ) {
					bResult = false;
				}
				if( mBaseType != a_oObjectInfo.mBaseType ) {
					bResult = false;
				}
				if( mSelectedImage != a_oObjectInfo.mSelectedImage ) {
					bResult = false;
				}
				if( startRangePoint.x != a_oObjectInfo.startRangePoint.x ) {
					bResult = false;
				}
				if( startRangePoint.y != a_oObjectInfo.startRangePoint.y ) {
					bResult = false;
				}
				if( endRangePoint.x != a_oObjectInfo.endRangePoint.x ) {
					bResult = false;
				}
				if( endRangePoint.y != a_oObjectInfo.endRangePoint.y ) {
					bResult = false;
				}
				if( sObjectSize.x != a_oObjectInfo.sObjectSize.x ) {
					bResult = false;
				}
				if( sObjectSize.y != a_oObjectInfo.sObjectSize.y ) {
					bResult = false;
				}
			}
			else
				bResult = false;
			
			return bResult;
		}
		
		/**
		 * Copies point values into new Point objects, so the copy does not share points with the
		 * original. eEditing is not copied and stays 0.
		 */
		@Override
		public OBJECT_INFO clone()
		{
			OBJECT_INFO oObjectInfo = new OBJECT_INFO();
			oObjectInfo.mObjectType = mObjectType;
			oObjectInfo.mBaseType = mBaseType;
			oObjectInfo.mSelectedImage = mSelectedImage;
			oObjectInfo.startRangePoint.set( startRangePoint.x, startRangePoint.y );
			oObjectInfo.endRangePoint.set( endRangePoint.x, endRangePoint.y );
			oObjectInfo.sObjectSize.set( sObjectSize.x, sObjectSize.y );
			oObjectInfo.editStartPoint.set( editStartPoint.x, editStartPoint.y );
			oObjectInfo.editEndPoint.set( editEndPoint.x, editEndPoint.y );
			oObjectInfo.clipStartPoint.set( clipStartPoint.x, clipStartPoint.y);
			oObjectInfo.clipEndPoint.set( clipEndPoint.x, clipEndPoint.y);
			oObjectInfo.bClipEnable = bClipEnable;
			return oObjectInfo;
		}
		
	};
}
