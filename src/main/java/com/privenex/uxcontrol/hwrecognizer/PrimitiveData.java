/*
 * Holds one recognized shape primitive as plain public fields. Each of the three constructors
 * fills only its own group: the arc form sets the center, radii, angles and direction, and the two
 * rect forms set a line's endpoints, optionally with arrow flags. Fields a constructor does not
 * set keep their defaults of 0, false or null.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.graphics.Point;
import android.graphics.RectF;

public class PrimitiveData {
	/**
	 * The type codes are what ShapeRecognizeController passes in; it builds only the LINE, ARC and
	 * DECORATED variants, and reports rejects, erases and scratch-outs through separate callbacks.
	 */
	public static final int PRIMITIVE_TYPE_LINE = 0;
	public static final int PRIMITIVE_TYPE_DECORATED_LINE = 1;
	public static final int PRIMITIVE_TYPE_ARC = 2;
	public static final int PRIMITIVE_TYPE_DECORATED_ARC = 3;
	public static final int PRIMITIVE_TYPE_REJECT = 4;
	public static final int PRIMITIVE_TYPE_ERASE = 5;
	public static final int PRIMITIVE_TYPE_SCRATCH_OUT = 6;
	
	public int type = 0;
	/**
	 * For lines, left/top hold endpoint P1 and right/bottom hold endpoint P2, so left can exceed
	 * right; it is not a normalized box.
	 */
	public RectF rect;
	public Point centerPoint;
	public float shortRadius = 0;
	public float longRadius = 0;
	public float startRadian = 0;
	public float endRadian = 0;
	public float rotateRadian = 0;
	public boolean isClockWise = false;
	public boolean isP1Arrow = false;
	public boolean isP2Arrow = false;

	public PrimitiveData(int type, Point centerPoint, float shortRadius, float longRadius, float startRadian, float endRadian, float rotateRadian, boolean isClockWise) {
		this.type = type;
		this.centerPoint = centerPoint;
		this.shortRadius = shortRadius;
		this.longRadius = longRadius;
		this.startRadian = startRadian;
		this.endRadian = endRadian;
		this.rotateRadian = rotateRadian;
		this.isClockWise = isClockWise;
	}
	
	public PrimitiveData(int type, RectF rect) {
		this.type = type;
		this.rect = rect;
	}
	
	public PrimitiveData(int type, RectF rect, boolean isP1Arrow, boolean isP2Arrow) {
		this.type = type;
		this.rect = rect;
		this.isP1Arrow = isP1Arrow;
		this.isP2Arrow = isP2Arrow;
	}
}
