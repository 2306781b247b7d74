/*
 * Builds an android.graphics.Path from integer control points, and every drawing method adds to
 * the one Path the object holds. The point-array constructor places two tangent handles around
 * each interior sample point and draws a short line between them. The other methods add cubic,
 * quadratic or sampled polyline curves to the same Path. For contours, callers use clearPath, then
 * setBezierContour, then getPath, as BeautifyManager does for each contour. Bin, pow and factorial
 * compute the Bernstein weights that getBezier and getBezierF use to sample a cubic by hand.
 */
package com.caltevan.HwBeautify;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;

public class BasicBezier {
	/** ---------------------------------------------------------
	 * Member data
	 */
	private final String TAG = "CB::Calligraphy";
	/**
	 * Only the point-array constructor fills this. It stays null after the no-argument constructor
	 * or when fewer than three points are given, so getPointCount and getPoint need that
	 * constructor with three or more points.
	 */
	private Point[] mPoints;
	/**
	 * The drawing methods create this on first use. getCurvePath does not, so it needs a Path to
	 * exist already.
	 */
	private Path mPath;
	
	// stop drawing a contour at the first (0, 0) control point
	private boolean mStopOnZero = true;
	
	/** ---------------------------------------------------------
	 * Constructor
	 */
	public BasicBezier() {
	}

	/**
	 * For each interior point P1 with neighbours P0 and P2, it projects P1-P0 onto the unit
	 * direction P0→P2 and puts a handle half that distance back from P1. The second handle is
	 * placed the same way toward P2. Example: P0=(0,0), P1=(10,0), P2=(20,0) gives direction
	 * (1,0), dist 10 and handle (5,0), then reversed dist 10 and handle (15,0).
	 */
	public BasicBezier(Point[] points) {
		mPath = new Path();
		int pointNum = points.length;
		if (pointNum < 3) {
			return;
		}
		// Each interior point gives two handles, so n points give 2(n-2) entries; for example, 5
		// points give 6.
		mPoints = new Point[(pointNum - 2) * 2];
		double x0 = points[0].x;
		double y0 = points[0].y;
		double x1 = points[1].x;
		double y1 = points[1].y;

		for (int i = 0; i < pointNum - 2; ++i) {
			double x2 = points[i + 2].x;
			double y2 = points[i + 2].y;

			double dx = x2 - x0;
			double dy = y2 - y0;
			// If P0 and P2 coincide, len is 0 and the divisions give NaN, which the int casts
			// below turn into 0.
			double len = Math.sqrt(dx * dx + dy * dy);
			dx /= len;
			dy /= len;

			double dist;
			dist = (x1 - x0) * dx + (y1 - y0) * dy;
			// Taking the absolute value keeps the first handle on the P0 side of P1, whichever
			// side P1 projects to.
			if (dist < 0) {
				dist = -dist;
			}

			mPoints[i * 2] = new Point((int) (x1 - dist * dx * 1 / 2), 
					(int) (y1 - dist * dy * 1 / 2));
			
			// Reversing the direction puts the second handle on the P2 side of P1.
			dx = -dx;
			dy = -dy;
			dist = (x1 - x2) * dx + (y1 - y2) * dy;
			if (dist < 0) {
				dist = -dist;
			}
			mPoints[i * 2 + 1] = new Point((int) (x1 - dist * dx * 1 / 2), 
					(int) (y1 - dist * dy * 1 / 2));

			// Slides the three-point window one point forward for the next interior point.
			x0 = x1;
			y0 = y1;
			x1 = x2;
			y1 = y2;

			// Both branches do the same thing: each step starts a new subpath, so the handle
			// segments are disjoint lines, not one connected stroke.
			if (i == 0) {
				mPath.moveTo(mPoints[2 * i].x, mPoints[2 * i].y);
				mPath.lineTo(mPoints[2 * i + 1].x, mPoints[2 * i + 1].y);
			} else {
				mPath.moveTo(mPoints[2 * i].x, mPoints[2 * i].y);
				mPath.lineTo(mPoints[2 * i + 1].x, mPoints[2 * i + 1].y);
			}
		}
	}

	public Point[] getPoints() {
		return mPoints;
	}

	public int getPointCount() {
		return mPoints.length;
	}

	public Point getPoint(int i) {
		return mPoints[i];
	}

	public Path getPath() {
		return mPath;

	}

	public void clearPath() {
		if (mPath != null) {
			// rewind empties the Path so the next contour does not pile up on the previous one.
			mPath.rewind();
		}
		Log.v(TAG, "[BasicBezier] clearPath();");
	}

	/** ---------------------------------------------------------
	 * Bernstein basis: n!/(i!(n-i)!) * t^i * (1-t)^(n-i)
	 */
	public double Bin(int n, int i, double t) {
		int nFactorial = factorial(n);
		int iFactorial = factorial(i);
		double diff = n - i;
		int diffFactorial = factorial((int) diff);

		double pow1 = pow(t, i);
		double pow2 = pow(1 - t, n - i);

		// The factorial ratio uses integer division before the multiply; for n=3 it gives 1, 3, 3,
		// 1. Example: i=1, t=0.5 gives 3·0.5·0.25 = 0.375.
		return (nFactorial / (iFactorial * diffFactorial)) * pow1 * pow2;
	}

	public double pow(double t, int i) {
		// Sets 0^0 to 1 so the endpoint terms keep their full weight at t=0 and t=1.
		if((t==0) && (i==0)){
			return 1;
		}
		return Math.pow(t, i);
	}

	/**
	 * The result is an int, so factorials from 13! up exceed the int range; the shown callers pass
	 * only n≤3.
	 */
	public int factorial(int n) {
		int result = 1;
		if (n == 0 || n == 1) {
			return result;
		}

		for (; n >= 1; --n) {
			result *= n;
		}

		return result;
	}

	/** ---------------------------------------------------------
	 * 通过路径控制点产生贝塞尔曲线路径
	 */
	public void getBezier(Point[] points) {
		// Exactly four control points (one cubic) are needed; any other length returns without
		// touching the Path.
		if (points.length != 4) {
			return;
		}
		if (null == mPath) {
			mPath = new Path();
		}

		mPath.moveTo(points[0].x, points[0].y);

		int lastX = points[0].x;
		int lastY = points[0].y;

		double t;

		// Steps of 0.02 give about 51 samples, each appended as a straight segment.
		for (t = 0; t <= 1; t += 0.02) {

			int sumx = 0, sumy = 0, i;

			for (i = 0; i < 4; i++) {
				// Each weighted term is cut to int before it is summed, so a sample can lose
				// almost one unit per term.
				sumx += (int) (Bin(3, i, t) * points[i].x);
				sumy += (int) (Bin(3, i, t) * points[i].y);
			}

			mPath.lineTo(sumx, sumy);
		}
	}

	public void getBezierF(PointF[] points) {
		if (points.length != 4) {
			return;
		}
		if (null == mPath) {
			mPath = new Path();
		}

		mPath.moveTo(points[0].x, points[0].y);

		float lastX = points[0].x;
		float lastY = points[0].y;

		double t;

		for (t = 0; t <= 1; t += 0.02) {

			float sumx = 0, sumy = 0;
			int i;

			for (i = 0; i < 4; i++) {
				sumx += (float) (Bin(3, i, t) * points[i].x);
				sumy += (float) (Bin(3, i, t) * points[i].y);
			}

			// lineTo treats each sampled point as an absolute position, not as an offset from the
			// previous path point.
			mPath.lineTo(sumx, sumy);
		}

	}

	/** ---------------------------------------------------------
	 * 通过路径控制点产生贝塞尔曲线路径
	 */
	public void getBezier2(Point[] points) {
		if (null == mPath) {
			mPath = new Path();
		}

		// points[0] is not read: the curve starts at the current path position, so a moveTo such
		// as setBezierContourBegin must come first. The array needs at least four entries.
		mPath.cubicTo(points[1].x, points[1].y, points[2].x, points[2].y, 
				points[3].x, points[3].y);

		Log.v(TAG, "[BasicBezier] getBezier2(); "+
				"cubicTo("+points[1].x+","+points[1].y+","+points[2].x+
				","+points[2].y+","+points[3].x+","+points[3].y+")");
	}

	/** ---------------------------------------------------------
	 * 设置轮廓路径起点
	 */
	public void setBezierContourBegin(int startX, int startY) {
		if (null == mPath) {
			mPath = new Path();
		}

		mPath.moveTo(startX, startY);
		Log.v(TAG, "[BasicBezier] setBezierContourBegin(); " +
				"moveTo("+startX+","+startY+")");
	}

	public void setBezierContour(Point[] points, int length) {
		if (null == mPath) {
			mPath = new Path();
		}

		// If length is larger than the array, nothing is drawn, although the Path may just have
		// been created.
		if (length > points.length) {
			return;
		}

		mPath.moveTo(points[0].x, points[0].y);
		Log.v(TAG, "[BasicBezier] setBezierContour(); moveTo("
				+ points[0].x + "," + points[0].y + "), length:" + length);

		// points[0] is the start point, and each step reads three points as one cubic and skips
		// the fourth entry of each group. Example: length 9 draws cubics from entries 1–3 and 5–7
		// and stops at i=9.
		for (int i = 1; i < length; i += 4) {
			// mStopOnZero is always true here, so a (0,0) control point ends the contour early,
			// and it is still closed below.
			if (mStopOnZero) {
				if (points[i].x == 0 && points[i].y == 0) {
					break;					
				}
			}
			
			mPath.cubicTo(points[i].x, points[i].y, points[i + 1].x,
					points[i + 1].y, points[i + 2].x, points[i + 2].y);
		}

		// Closes the contour back to points[0] so it can be filled as an outline.
		mPath.close();
	}
	
	public void getCurvePath(Point startPoint, Point endPoint, int offset) {
		mPath.moveTo(startPoint.x, startPoint.y);
		// Example: start (0,100), end (200,100), offset 30 gives mid (80,100), control1 (40,70)
		// and control2 (140,130), so the first half bows up and the second half bows down.
		Point midPoint = new Point(startPoint.x
				+ (Math.abs(endPoint.x - startPoint.x) / 2) - 20,
				startPoint.y);
		Point control1Point = new Point(startPoint.x
				+ (Math.abs(midPoint.x - startPoint.x) / 2),
				startPoint.y - offset);
		Point control2Point = new Point(midPoint.x
				+ (Math.abs(endPoint.x - midPoint.x) / 2),
				endPoint.y + offset);
		mPath.quadTo(control1Point.x, control1Point.y, midPoint.x,
				midPoint.y);

		// The second half is built in its own Path from midPoint and then appended with addPath.
		Path path = new Path();
		path.moveTo(midPoint.x, midPoint.y);
		path.quadTo(control2Point.x, control2Point.y, endPoint.x,
				endPoint.y);
		mPath.addPath(path);
	}
}
