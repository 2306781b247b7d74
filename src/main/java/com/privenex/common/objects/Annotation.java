package com.privenex.common.objects;

import android.graphics.RectF;

import com.privenex.common.CoCoreFunctionInterface;

/**
 * Holds one annotation's page, index, type, bounds and text. All fields are set once in the
 * constructor and have no setters.
 */
public class Annotation {
	public enum Type {
		/**
		 * Declares no constants; the annotation type is kept as the raw int in mType.
		 */
		;
	};

	private int mPageNumber;
	private int mIndex;
	private int mType;
	private RectF mRect;
	private String mText;
	
	/***********************************************************************
	 * 
	 * @brief put annotation info into constructor
	 * @param int pageNumber
	 * @param int index
	 * @param int type
	 * @param float left
	 * @param float top
	 * @param float right
	 * @param float bottom
	 * @param String text
	 * 
	 ***********************************************************************/
	public Annotation(int pageNumber, int index, int type, float left, float top, float right, float bottom, String text) {
		mPageNumber = pageNumber;
		mIndex = index;
		mType = type;
		mRect = new RectF(left, top, right, bottom);
		mText = text;
	}

	/***********************************************************************
	 * 
	 * @brief returns page number of annotation
	 * @return int
	 * 
	 ***********************************************************************/
	public int getPageNumber() {
		return mPageNumber;
	}

	/***********************************************************************
	 * 
	 * @brief returns index of annotation
	 * @return int
	 * 
	 ***********************************************************************/
	public int getIndex() {
		return mIndex;
	}

	/***********************************************************************
	 * 
	 * @brief returns annotation's rect
	 * @return RectF
	 * 
	 ***********************************************************************/
	public RectF getRect() {
		// Returns the stored RectF itself, not a copy, so changing it also changes the bounds that
		// goTo and clear send to the core.
		return mRect;
	}

	/***********************************************************************
	 * 
	 * @brief returns annotation's text
	 * @return String
	 * 
	 ***********************************************************************/
	public String getText() {
		return mText;
	}
	
	/***********************************************************************
	 * 
	 * @brief moves to selected annotation
	 * 
	 ***********************************************************************/
	public void goTo() {
		// Differs from clear only in the leading argument, 0 here and 3 there. Type, page, index
		// and the stored bounds are passed exactly as kept.
		CoCoreFunctionInterface.getInstance().gotoAnnotation(0, mType, mPageNumber, mIndex, mRect.left, mRect.top, mRect.right, mRect.bottom);
	}
	
	/***********************************************************************
	 * 
	 * @brief clear selected annotation
	 * 
	 ***********************************************************************/
	public void clear() {
		CoCoreFunctionInterface.getInstance().gotoAnnotation(3, mType, mPageNumber, mIndex, mRect.left, mRect.top, mRect.right, mRect.bottom);
	}
}
