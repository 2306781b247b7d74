/*
 * A singleton in front of the BeautifyNative engine. The first getInstance starts a background
 * thread that initialises the engine, loads the ChnTrial.pdb asset and sets the paper rect from
 * CANVAS_WIDTH, CANVAS_HEIGHT and the screen density. Stroke coordinates, as x,y int pairs, or
 * code-unit arrays go to native calls that fill an int buffer with contour points.
 * getPathFromContourData turns that buffer into one Path of closed cubic contours through
 * BasicBezier. Stroke results are also kept in mContourResult and mContourNum for later use.
 */
package com.caltevan.HwBeautify;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class BeautifyManager{
	
	/** ---------------------------------------------------------
	 * Member data  
	 */
	private static String TAG = "CB::BeautifyManager";
	/**
	 * When true, getDataFromPointArray logs every coordinate pair.
	 */
	private static boolean sDebugLog = true;
	private static BeautifyManager sInstance;
	private static Context sContext;
	/**
	 * The loader thread and setBeautifyTextLayout read these, so they must be set before the first
	 * getInstance.
	 */
	public static int CANVAS_WIDTH = 0;
	public static int CANVAS_HEIGHT = 0;
	
    //such two parameters are used for record the result of the last handwriting beautify
	public  int [] mContourResult = null;
	public  int mContourNum =0 ;
	
	/**
	 * The loader thread sets this, so it can still read false shortly after getInstance returns.
	 * It becomes true only when the PDB asset loads.
	 */
	public static boolean sEngineLoaded = false;
	
	/** ---------------------------------------------------------
	 * Constructor 
	 */
	private BeautifyManager() {
	}
        
        /** ---------------------------------------------------------
	 * get instance   
	 */	
	public static BeautifyManager getInstance(Context context) {		
        // The Context is replaced on every call, even after the instance exists.
        sContext = context;

        if (sInstance == null) {
            sInstance = new BeautifyManager();
            // The engine loads asynchronously, so the instance is returned before loading
            // finishes. Failures, including UnsatisfiedLinkError from the native library, only
            // leave sEngineLoaded false.
            new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						loadEngine();
					}
					catch (UnsatisfiedLinkError e) {
						sEngineLoaded = false;
					}
					catch (Exception e) {
						sEngineLoaded = false;
					}
				}
			}).start();
        }
		return sInstance;
	}
    
    /**
     * This overload never sets sContext, so loading relies on an earlier getInstance(Context). It
     * catches Exception and UnsatisfiedLinkError; any other Error ends the loader thread.
     */
    public static BeautifyManager getInstance() {
		if (sInstance == null) {
			sInstance = new BeautifyManager();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						loadEngine();
					} catch (UnsatisfiedLinkError e) {
						sEngineLoaded = false;
					} catch (Exception e) {
					}
				}
			}).start();
		}
		return sInstance;
	}
	
	public static void releaseInstance() {
		// After this, the next getInstance builds a new instance and loads the engine again.
		if (sInstance != null) {
			closeEngine();
            sInstance = null;
		}
	}
   
    /*
     *Function: 
     *initEngine, and load resource file 
     */
    private static void loadEngine() {
        /*init engine and load resource*/
        BeautifyNative.cbInitEngine();
     
        AssetManager assetManager = sContext.getAssets();
        AssetManager.AssetInputStream ais = null;
        try {
            ais = (AssetManager.AssetInputStream) assetManager.open("ChnTrial.pdb");
            // The asset's available() size is used as the length, and the whole file is read into
            // memory before it is handed to the engine.
            byte[] buffer = getByteFromInputStream(ais, ais.available());
            BeautifyNative.cbLoadPDB(buffer.length, buffer);
            
            sEngineLoaded = true;
        } catch (Exception e) {
        	sEngineLoaded = false;
            e.printStackTrace();
        }

        int paperWidth = CANVAS_WIDTH;
        int paperHeight = CANVAS_HEIGHT;
        DisplayMetrics dm = new DisplayMetrics();
        // dots per centimetre
        float density = sContext.getResources().getDisplayMetrics().densityDpi / 2.54f;
        dm.density = density;
        
        // This runs even when the PDB load failed, using whatever canvas size is set at that
        // moment.
        BeautifyNative.cbSetRect(paperWidth, paperHeight, (int)dm.density);
    }
    
    private static void closeEngine() {
    	BeautifyNative.cbCloseEngine();
    }
    
    public void setBeautifyTextLayout(int w, int h) {
    	// Spacing is taken as a fraction of the cell size; for example, w=h=100 gives lineSpace
    	// 12, letterSpace 12 and lineWidth 30.
    	int lineSpace = (int)(h * 0.125);
    	int letterSpace = (int)(w * 0.125);
    	int lineWidth = (int)(w * 0.30);
    	int textLayoutWidth = w;
    	int textLayoutHeight = h;
    	int heightPerRow = h;
    	int widthPerCol = w;
    	int startX = 0;
    	int startY = 0;
    	int paperWidth = CANVAS_WIDTH;
    	int paperHeight = CANVAS_HEIGHT;
    	int gravity = 0;
    	int order = 0;
    	
    	
    	// Arguments are passed by position, so their order must match the native signature; w
    	// appears both first and fourth.
    	BeautifyNative.cbSetLayout(w, h, lineSpace, w,
                letterSpace, lineWidth, textLayoutHeight, textLayoutWidth,
                heightPerRow, widthPerCol, 
                startX, startY, paperWidth, paperHeight, gravity, order);
    }
	
	
	/**
	 * Get data from point array which is a vector
	 */
	public int[] getDataFromPointArray(Vector<Float> pointArray) {
		int pointNum = pointArray.size();
		int[] data = new int[pointNum];

		Log.v(TAG, "[getDataFromPointArray] pointNum is=" + pointNum);
		for (int i = 0; i < pointNum; i++) {
			// intValue truncates each coordinate, so 12.9 becomes 12; the vector is read as
			// alternating x,y values.
			data[i] = pointArray.get(i).intValue();
		}
        //print the data that we get 
		if (sDebugLog) {
			// Logs values as pairs; an odd trailing value is not logged.
			int length = data.length / 2;
			for (int i = 0; i < length; i++) {
				Log.d(TAG, "data[" + i + "]= [" + data[2 * i] + ", "
						+ data[2 * i + 1] + "]");
			}
		}
		return data;
	}

	/** get the path for realtime handwrite
	 */
	public Path createRealTimePathFromPointArray(int[] data) {
		Path pathResult = new Path();
		
		Log.v("RealtimeTrace", "call in the realtime");

		int length = data.length;
		int contourPointsNum = length / 2;
		// The output buffer holds 65536 ints, or 32768 x,y points, for the native result.
		int resultNum = 65536;
		int[] result = null;
		int resultValue = -1;
		//malloc memory space
		result = new int[resultNum];
		// The input count passed is the number of points, half the data length.
		ReturnInfo Info = BeautifyNative.cbRealtimeDraw(data, contourPointsNum,
				result, resultNum);
		//get the result from native
		if (Info != null) {
			resultValue = Info.resultValue;
			Log.v(TAG, "[createHTHPathFromPointArray]resultValue = "
					+ resultValue);
			contourPointsNum = Info.contourNum;
			Log.v(TAG, "[createHTHPathFromPointArray]contourNum = "
					+ contourPointsNum);
		}
		// resultValue stays -1 if Info is null, so a failed call returns an empty Path and keeps
		// the previous stored result.
		if (resultValue == 0) {
			pathResult = getPathFromContourData(result, contourPointsNum);
			mContourResult = result;
			mContourNum = contourPointsNum;
		}	
		return pathResult;
	}

	public Path createHTHPathFromPointArray(int[] data) {
		Path pathResult = new Path();

		Log.v(TAG, "call in the createHTHPathFromPointArray");

		int length = data.length;
		int contourPointsNum = length / 2;
		int resultNum = 65536;
		int[] result = null;
		int pointNum = data.length / 2;
		int resultValue = -1;
		result = new int[resultNum];
		Log.v(TAG, "[createHandwritePathFromPointArray] pointNum is="
				+ pointNum);
		
		// An empty stroke skips the native call and returns an empty Path.
		if (pointNum != 0) {
		    //get the ReturnInfo from handwritten beautify directly
		    ReturnInfo Info = BeautifyNative.cbBeautifyStrokes(data, pointNum, result,
				    resultNum);

		    if (Info != null) {
		    	resultValue = Info.resultValue;
		    	Log.v(TAG, "[createHTHPathFromPointArray]resultValue = "+resultValue);
		    	contourPointsNum = Info.contourNum;
		    	Log.v(TAG, "[createHTHPathFromPointArray]contourNum = "+contourPointsNum);
		    }
		
		   if (resultValue == 0) {
		   	pathResult = getPathFromContourData(result, contourPointsNum);
		   	mContourResult = result;
		   	mContourNum = contourPointsNum;
		   }
		}
		return pathResult;		
	}
    
	/**
	 * get path using unicode from TTH page
	 */
	public Path createTTHPathFromUnicodeArray(int[] unicodeArray) {
		Path pathResult = new Path();
		if (unicodeArray == null) {
			return pathResult;
		}

		int[] unicode = unicodeArray;
		int[] result = null;
		// A larger buffer is used because a whole string of characters is drawn at once.
		int resultNum = 262144; // 1024 * 256
        int beautifyFlag = BeautifyDef.CB_TTH_BEAUTIFY_FLAG_HTH;
		result = new int[resultNum];
		
		int contourNum = 0;
		short retUnicodeNum = 0;
		short retOffsetX = 0;
		short retOffsetY =  0;
			//get ReturnInfo from beautifyText
		ReturnInfo Info = BeautifyNative.cbBeautifyText(unicode, unicode.length,
			    beautifyFlag, 56, 56, result, resultNum);
		
		int resultValue = -1;
	    //get the every parameters from ReturnInfo
		if (Info != null) {
	    	resultValue = Info.resultValue;
	    	Log.v(TAG, "[beautifyText]resultValue = "+resultValue);
	    	contourNum = Info.contourNum;
	    	Log.v(TAG, "[beautifyText]contourNum = "+contourNum);
	    	// retUnicodeNum and the returned offsets are only logged and do not affect the Path.
	    	retUnicodeNum = Info.retUnicodeNum;
	    	Log.v(TAG, "[beautifyText]retUnicodeNum = "+retUnicodeNum);
	    	retOffsetX = Info.retOffsetX;
	    	retOffsetY = Info.retOffsetY;
	    	Log.v(TAG, "[beautifyText]retOffsetX = "+retOffsetX+
	    			", retOffsetY = "+retOffsetY);
	    }
		
		// Unlike the stroke methods, text results are not stored in mContourResult.
		if (resultValue == 0) {
			pathResult = getPathFromContourData(result, contourNum);
		}

		return pathResult;
	}


	/**
	 * get the path; contours are separated by (0xffff, 0) and the data ends
	 * with (0xffff, 0xffff)
	 */
	public Path getPathFromContourData(int[] resultData, int contourPointsNum) {
		// k walks the buffer two ints at a time and m counts points in the current contour. A
		// (0xffff,0) pair draws that contour through a fresh BasicBezier and appends it;
		// (0xffff,0xffff) or the end of the buffer stops, and points after the last separator are
		// dropped. Example: 10,20,30,40,50,60,70,80,0xffff,0,0xffff,0xffff gives moveTo(10,20),
		// one cubic through the next three points, then close.
		int resultNum = resultData.length;
		int k = 0;
		int m = 0;
		boolean flag = true;

		Log.v(TAG, "Enter into the getPathFromContourData");
		
		Log.v(TAG, "[getPathFromContourData] contourPointsNum="
				+ contourPointsNum);
		
		// new contourPoints space
		Point[] contourPoints = new Point[contourPointsNum];
		Log.v(TAG, "create contourPoints");
		for (int i = 0; i < contourPointsNum; i++) {
			contourPoints[i] = new Point(0, 0);
		}
		Log.v(TAG, "End the contourPoints");
		
		Path pathResult = new Path();
		Log.v(TAG, "create pathResult");
		pathResult.rewind();
		Log.v(TAG, "[getPathFromContourData] Begin to enter the while");
		while (flag) {
			BasicBezier curve = new BasicBezier();
			while (true) {
				// Stops before reading a pair that would run past the buffer end.
				if (k + 1 >= resultNum) {
					flag = false;
					break;
				}
				if ((resultData[k] == 0xffff) && (resultData[k + 1] == 0xffff)) {
					flag = false;
					break;
				}
				if ((resultData[k] == 0xffff) && (resultData[k + 1] == 0)) {				
					curve.clearPath();
					curve.setBezierContour(contourPoints, m);
					pathResult.addPath(curve.getPath());
					m = 0;
					k += 2;
					break;
				}
				contourPoints[m].set(resultData[k], resultData[k + 1]);
				k += 2;
				m += 1;
			}
		}
	
		return pathResult;

	}

	/** ---------------------------------------------------------
	 * get the array of the unicode according the string
	 */
	public int[] readUnicodeArrayFromString(String str) {
		Log.v(TAG, "[readUnicodeArrayFromString] str = " + str + ", length = "
				+ str.length());

		byte[] bytes = null;
		try {
			// getBytes("UTF-16") puts a two-byte marker before the code units, which the
			// conversion below skips.
			bytes = str.getBytes("UTF-16");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return unicodeByteArrayToIntArray(bytes);
	}
	
	//unicode high bit is at the end
	public int[] unicodeByteArrayToIntArray(byte[] bytes) {
		Log.v(TAG, "[unicodeByteArrayToIntArray] begin to call unicodeByteArrayToIntArray");
		// Little endian
		// low bit in the front
		if (bytes == null) {
		Log.v(TAG, "[unicodeByteArrayToIntArray] bytes is null");
		}	
		// Leaves out the two leading bytes; for example, 6 bytes give 2 values.
		int intLen = (bytes.length - 2) / 2;
		Log.v(TAG, "[unicodeByteArrayToIntArray] intLen:" + intLen);

		int[] Uni = new int[intLen];
		// the first two bytes are skipped
		for (int i = 0; i < intLen; ++i) {
			// Attention: negative	
			int high = bytes[2 * i + 3];
			// Java bytes are signed, so negative values are shifted into 0–255; for example, -128
			// becomes 128, which gives 32768 once multiplied.
			if (high < 0)
				high += 256;
			high *= 256;
			int low = bytes[2 * i + 2];
			if (low < 0)
				low += 256;
			Uni[i] = high + low;
		}

		for (int i = 0; i < intLen; ++i) {
			Log.v(TAG, "[unicodeByteArrayToIntArray] UnicodeIntArray[" + i
					+ "] = " + String.format("0x%x", Uni[i]));
		}

		return Uni;
	}
	/*
	 * Get the byte array from input stream
	 */
    public static byte[] getByteFromInputStream(InputStream is, int length) { 
    	// Fills a buffer of the requested size until it is full or the stream ends. A short or
    	// failed read returns the buffer with its unread tail left as zeros, and a null stream
    	// returns null.
    	byte[] buf = new byte[length];
        	
        if (is == null) {
        	buf = null;
        }
        if (buf != null) {
	        try {
	            int offset = 0;
	            int count;
	            while (offset < buf.length
	                    && (count = is.read(buf, offset, buf.length - offset)) != -1) {
	                offset += count;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            // The stream is always closed here, so callers must not reuse it.
	            if (null != is) {
                    try {
	                    is.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        
	        Log.v(TAG, "[getByteFromInputStream] byte lenght:"+buf.length);
        }
        
        return buf;
    }
    
	/** 
	 * get bitmap from path
	 */
	public Bitmap createBmpFromPath(Path path, Paint paint) {
		RectF  rt = new RectF();
		path.computeBounds(rt, true);
		Canvas canvas = new Canvas();
		int w = (int)rt.width();
		int h = (int)rt.height();
		Log.v(TAG, "Width = "+w+ ", Heigth = "+ h);
		// The bitmap is sized to the path bounds, at least one pixel on each side, since
		// createBitmap rejects zero size.
		Bitmap bmpGrid = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bmpGrid);
		// This moves the caller's Path itself so its bounds start at the origin; the caller sees
		// the shifted path afterwards.
		path.offset(-rt.left, -rt.top);
		canvas.drawPath(path, paint);
		return bmpGrid;
	}
	
}
