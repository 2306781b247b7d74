/*
 * Runs a crumple-and-drop animation of a bitmap inside an OpenGL ES 2.0 surface, with the drawing
 * done by CrumplingRenderer. Callers call initView first, then initModel. initModel scales pixel
 * rectangles to fractions and starts listening to the accelerometer. One of
 * startCrumplingAnimation, startCrumpling or startMoving then sends durations and a gravity vector
 * to the renderer, stops the sensor and plays the loaded sound. setTouchEvent records where three
 * fingers land and lift; isCrumplingStart compares these points to detect a pinch, and native
 * progress codes reach one static listener through callbackFromNative.
 */
package com.sec.adv.effect.delete;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class GLDeleteView extends GLSurfaceView implements SensorEventListener
{
	private static String		TAG = "GLDeleteView";

	private CrumplingRenderer mRenderer = null;

	/**
	 * Static one-shot flag: initModel sets it and the first type 1 callback clears it, so
	 * onViewReady fires once per initModel.
	 */
	private static boolean isBitmapSetStart = false;

	/**
	 * Latest accelerometer reading. If no event arrives before an animation starts, these defaults
	 * are used: at ROTATION_0 they give gravity (-1,-1), which is scaled to about (-4.24,-4.24).
	 */
	private float mAccX = 1.0f;
	private float mAccY = 1.0f;
	private float mAccZ = 0.f;

	private int mSoundResID;
	/**
	 * -1 means no sound is loaded, and every play call is then skipped.
	 */
	private int mSounds = -1;

	private SoundPool		mSoundPool;
	private SensorManager	mSensorManager;
	private Sensor			mAccelerometer;

	private float mDropDuration = 1.2f;
	private float mCrumpleRatio = 0.3f;
	private float mCrumpleDuration = 0.5f;

	/**
	 * Set by setTouchEvent when the third finger lands; initModel passes this field to the
	 * renderer.
	 */
	private int mOrientation = 0;

	private int bitmapWidthHeightResizeGuide = 25;

	public interface CrumplingEventListener
	{
		public void onViewReady();
		public void onAnimationEnd();
		public void onCrumplingEnd();
		public void onMovingEnd();
	};

	/**
	 * Where each of up to three fingers went down (touchPoint) and lifted (touchMove); -1 marks a
	 * slot not recorded.
	 */
	private float touchPointX1;
	private float touchPointY1;
	private float touchPointX2;
	private float touchPointY2;
	private float touchPointX3;
	private float touchPointY3;

	private float touchMoveX1;
	private float touchMoveY1;
	private float touchMoveX2;
	private float touchMoveY2;
	private float touchMoveX3;
	private float touchMoveY3;
	/**
	 * Pixels by which the summed finger distance must shrink before isCrumplingStart reports a
	 * pinch.
	 */
	private final float MIN_MOVE_VALUE = 10.0f;

	/**
	 * Static so that callbackFromNative can reach it, which means every instance shares one
	 * listener.
	 */
	static CrumplingEventListener mListener = null;

	/**
	 * Asks first for RGB565, a 16-bit depth buffer, ES 2 and 4-sample multisampling, and retries
	 * without multisampling if nothing matches. Each spec is queried twice: once to count the
	 * matches, then again to fill the array. The first config whose red size is exactly 5 is
	 * returned, or the first match if none has that red size.
	 */
	private static class ConfigChooser implements EGLConfigChooser {
		@Override
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {

			final int EGL_OPENGL_ES2_BIT = 0x0004;

			EGLConfig[] configs;
			EGLConfig config = null;
			mValue = new int[1];

			int configSpec[] = new int[] {
				EGL10.EGL_RED_SIZE, 5,
				EGL10.EGL_GREEN_SIZE, 6,
				EGL10.EGL_BLUE_SIZE, 5,
				EGL10.EGL_DEPTH_SIZE, 16,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_SAMPLE_BUFFERS, 1,
				EGL10.EGL_SAMPLES, 4,
				EGL10.EGL_NONE };

			// With a null config array, this call only writes the number of matches into mValue.
			if (!egl.eglChooseConfig(display, configSpec, null, 0, mValue)) {
				throw new IllegalArgumentException("eglChooseConfig failed");
			}

			int numConfigs = mValue[0];

			if (numConfigs <= 0) {
				Log.i(TAG, "multisample not found");
				configSpec = new int[] {
					EGL10.EGL_RED_SIZE, 5,
					EGL10.EGL_GREEN_SIZE, 6,
					EGL10.EGL_BLUE_SIZE, 5,
					EGL10.EGL_DEPTH_SIZE, 16,
					EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
					EGL10.EGL_NONE };

				if (!egl.eglChooseConfig(display, configSpec, null, 0, mValue)) {
					throw new IllegalArgumentException("2nd eglChooseConfig failed");
				}

				numConfigs = mValue[0];

				if (numConfigs <= 0) {
					throw new IllegalArgumentException("No configs match configSpec");
				}
			}

			// Allocate then read the array of configuration records
			configs = new EGLConfig[numConfigs];
			if (!egl.eglChooseConfig(display, configSpec, configs, numConfigs, mValue)) {
				throw new IllegalArgumentException("data eglChooseConfig failed");
			}

			// findConfigAttrib returns 0 when the query fails, so such a config is never picked.
			int index = -1;
			// Select an appropriate configuration
			for (int i = 0; i < configs.length; ++i) {
				if (findConfigAttrib(egl, display, configs[i],
								EGL10.EGL_RED_SIZE, 0) == 5 ) {
					index = i;
					break;
				}
			}

			if ( configs.length > 0 ) {
				config = configs[index >= 0 ? index : 0];
			}

			if (config == null) {
				throw new IllegalArgumentException("No config chosen");
			}

			return config;
		}

		private int findConfigAttrib(EGL10 egl, EGLDisplay display,
				EGLConfig config, int attribute, int defaultValue) {
			if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
				return mValue[0];
			}
			return defaultValue;
		}

		/**
		 * Scratch array, allocated on each chooseConfig call and reused by findConfigAttrib for
		 * attribute reads.
		 */
		private int mValue[];
	}

	/**
	 * Requests an ES 2 context by passing client version 2 in the attribute list.
	 */
	private static class ContextFactory implements EGLContextFactory {
		private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
		@Override
		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
			Log.w(TAG, "creating OpenGL ES 2.0 context");
			checkEglError("Before eglCreateContext", egl);
			int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
			EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
			checkEglError("After eglCreateContext", egl);
			return context;
		}

		@Override
		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
			egl.eglDestroyContext(display, context);
		}
	}

	/**
	 * Drains every pending EGL error, logging each one; it never throws.
	 */
	private static void checkEglError(String prompt, EGL10 egl) {
		int error;
		while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
			Log.e(TAG,  String.format("%s: EGL error: 0x%x", prompt, error));
		}
	}

	Context mContext;

	public GLDeleteView(Context context)
	{
		super(context);

		mContext = context;

		init();
	}

	public GLDeleteView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		mContext = context;

		init();
    }

	/**
	 * setEGLContextClientVersion has to run before setRenderer, because setRenderer starts the GL
	 * thread. Keeping the context over pause saves the renderer from rebuilding its GL state on
	 * resume.
	 */
	private void init()
	{
		setEGLContextClientVersion(2);
		setPreserveEGLContextOnPause(true);

		if(mRenderer == null)
		{
			Log.i(TAG, "version 2012.09.27-4");

			mRenderer = new CrumplingRenderer();
			mRenderer.setGLSurfaceView(this);

			CrumplingLib.newLib();

			setRenderer(mRenderer);

			mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

			mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
			mAccelerometer = mSensorManager.getDefaultSensor(
					Sensor.TYPE_ACCELEROMETER);
		}
	}

	public void initView(Bitmap mask)
	{
		// Default background is the gray 90/89/90 out of 255.
		initView(90.f / 255.f, 89.f / 255.f, 90.f / 255.f, mask);
	}

	public void initView(float bgColorRed, float bgColorGreen, float bgColorBlue, Bitmap mask)
	{
		// This only logs; the renderer still receives the null or recycled mask.
		if(mask == null || mask.isRecycled())
			Log.e(TAG, "shadow recycled");

		mRenderer.initView(bgColorRed, bgColorGreen, bgColorBlue, mask);
	}
	/**
	 * Converts pixels to fractions. For a 1080x1920 view, start (108,192) and size 540x960 give
	 * sx=sy=0.1 and sw=sh=0.5. The b values give the same rectangle relative to the area at
	 * (dx,dy) of size dwidth x dheight. A missing front aborts before the sensor is registered; a
	 * recycled back is replaced by null.
	 */
	public void initModel(int startX, int startY, float width, float height,
			Bitmap front, Bitmap back, int dx, int dy,
			float dwidth, float dheight,
			boolean bFromGesture, int orientation)
	{
		if(front == null || front.isRecycled()) {

			Log.e(TAG, "front recycled");
			return;
		}
		if(back != null && back.isRecycled()) {
			Log.e(TAG, "back recycled");
			back = null;
		}

		float deviceWidth = getWidth();
		float deviceHeight = getHeight();

		float sx = ((float)startX) / deviceWidth;
		float sy = ((float)startY) / deviceHeight;
		float sw = width / deviceWidth;
		float sh = height / deviceHeight;

		float bleft = ((float)(startX - dx))/ dwidth;
		float btop = ((float)(startY - dy))/ dheight;
		float bwidth = width / dwidth;
		float bheight = height/ dheight;

		mRenderer.initModel(sx, sy, sw, sh, front, back, 0.f,
				bleft, btop, bwidth, bheight, bFromGesture, mOrientation);

	    if (mAccelerometer != null) {
	    	mSensorManager.registerListener(this,
	    							mAccelerometer,
	    							SensorManager.SENSOR_DELAY_GAME);
	    }

	    // Arms the one-shot onViewReady delivery in callbackFromNative.
	    isBitmapSetStart = true;
	}

	public void setCrumplingSound(int resid)
	{
		// The resource id is kept so that onResume can reload it after onPause has released the
		// pool.
		mSoundResID = resid;
		if(mSoundPool != null)
			mSounds = mSoundPool.load(mContext, resid, 1);
	}

	/**
	 * Maps accelerometer axes to screen axes for the current rotation. If the device lies face up
	 * (z between 9 and 12, x and y within ±3), gravity becomes a tiny (0,-0.005). Otherwise x and
	 * y are normalized to length 6, and z is used only when it is between -10 and 0, negated and
	 * multiplied by 1.5. Example: at ROTATION_0, acceleration (3,4,5) gives (-3,-4), then
	 * (-3.6,-4.8) with gz 0.
	 */
	public void startCrumplingAnimation(boolean bIsCrumpling)
	{
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int rotation = display.getRotation();

		float gx = calculateGX(rotation, mAccX, mAccY);
		float gy = calculateGY(rotation, mAccX, mAccY);
		float gz = 0.0f;

		if(mAccZ > -10.f && mAccZ < 0.f)
			gz = -mAccZ;

		if(mAccZ > 9.0f && mAccZ < 12.0f &&
		   mAccX > -3.0f && mAccX < 3.0f &&
		   mAccY > -3.0f && mAccY < 3.0f) {

			gx = 0.0f;
			gy = -0.005f;

		} else {
			double len = Math.sqrt(gx * gx + gy * gy);

			gx /= (float) len;
			gy /= (float) len;

			gx *= 6;
			gy *= 6;

			gz *= 1.5f;
		}

	    // Unregistering here freezes the gravity vector at the values just read.
	    if (mAccelerometer != null) {
	        mSensorManager.unregisterListener(this);
	    }

	    mRenderer.startAnimation(mCrumpleDuration, 1.f, mDropDuration,
	    		gx, gy, gz, 0.f, 1.0f);

		if (mSoundPool != null && mSounds != -1) {
			mSoundPool.play(mSounds, 1.0f, 1.0f, 0, 0, 1.f);

		}
	}

	/**
	 * Gives the screen-x gravity component for each rotation; any other rotation value leaves the
	 * default 1.0.
	 */
	private float calculateGX(int rotation, float accX, float accY)
	{
		float gx = 1.0f;

		switch(rotation)
		{
		case Surface.ROTATION_0:
			gx = -accX;
			break;
		case Surface.ROTATION_90:
			gx = accY;
			break;
		case Surface.ROTATION_180:
			gx = accX;
			break;
		case Surface.ROTATION_270:
			gx = -accY;
		}

		return gx;
	}
	/**
	 * Gives the screen-y component; any other rotation value leaves the default -1.0.
	 */
	private float calculateGY(int rotation, float accX, float accY)
	{
		float gy = -1.0f;

		switch(rotation)
		{
		case Surface.ROTATION_0:
			gy = -accY;
			break;
		case Surface.ROTATION_90:
			gy = -accX;
			break;
		case Surface.ROTATION_180:
			gy = accY;
			break;
		case Surface.ROTATION_270:
			gy = accX;
		}

		return gy;
	}

	/**
	 * Called from native code with 1 for view ready, 2 for animation end, 3 for crumpling end and
	 * 4 for moving end. Code 1 is passed on only while initModel has armed it, and unknown codes
	 * are ignored.
	 */
	public static void callbackFromNative(int type)
	{
		if(mListener == null) {
			Log.e(TAG, "CrumplingEventListener not registered");
		}
		else {
			switch(type)
			{
			case 1:
				if(isBitmapSetStart) {
					mListener.onViewReady();
					isBitmapSetStart = false;
				}
				break;
			case 2:
				mListener.onAnimationEnd();
				break;
			case 3:
				mListener.onCrumplingEnd();
				break;
			case 4:
				mListener.onMovingEnd();
				break;
			}
		}
	}

	public void setCrumplingEventListener(CrumplingEventListener listener)
	{
		this.mListener = listener;
	}

	/**
	 * Uses zero gravity and passes mCrumpleRatio as the last argument, where
	 * startCrumplingAnimation passes 1. It leaves the sensor registration as it is.
	 */
	public void startCrumpling() {
		mRenderer.startAnimation(mCrumpleDuration, 1.f, mDropDuration, 0.0f, 0.0f, 0.0f, 0.f, mCrumpleRatio);

		if (mSoundPool != null && mSounds != -1) {
			mSoundPool.play(mSounds, 1.0f, 1.0f, 0, 0, 1.f);
		}
    }

	/**
	 * When b is true, computes gravity the same way as startCrumplingAnimation, passes
	 * mCrumpleRatio as the seventh argument and 1 last. When b is false, uses zero gravity with 0
	 * last. Both branches stop the sensor first.
	 */
	public void startMoving(boolean b) {


		if(b) {
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			int rotation = display.getRotation();

			float gx = calculateGX(rotation, mAccX, mAccY);
			float gy = calculateGY(rotation, mAccX, mAccY);
			float gz = 0.0f;

			if(mAccZ > -10.f && mAccZ < 0.f)
				gz = -mAccZ;

			if(mAccZ > 9.0f && mAccZ < 12.0f &&
			   mAccX > -3.0f && mAccX < 3.0f &&
			   mAccY > -3.0f && mAccY < 3.0f) {

				gx = 0.0f;
				gy = -0.005f;

			} else {
				double len = Math.sqrt(gx * gx + gy * gy);

				gx /= (float) len;
				gy /= (float) len;

				gx *= 6;
				gy *= 6;

				gz *= 1.5f;
			}

		    if (mAccelerometer != null) {
		        mSensorManager.unregisterListener(this);

		    }

			mRenderer.startAnimation(mCrumpleDuration, 1.f, mDropDuration,
						gx, gy, gz, mCrumpleRatio, 1.0f);
		}
		else {
		    if (mAccelerometer != null) {
		        mSensorManager.unregisterListener(this);
		    }
			mRenderer.startAnimation(mCrumpleDuration, 1.f, mDropDuration,
									0.0f, 0.0f, 0.0f, mCrumpleRatio, 0.f);
		}

		if (mSoundPool != null && mSounds != -1) {
			mSoundPool.play(mSounds, 1.0f, 1.0f, 0, 0, 1.f);

		}

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
        // Copies the three axes together under the view's lock.
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				mAccX = event.values[0];
				mAccY = event.values[1];
				mAccZ = event.values[2];
            }
        }
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Registers the sensor again. The pool is rebuilt and the sound reloaded only if onPause or
	 * surfaceDestroyed released it.
	 */
	public void onResume() {
		super.onResume();

		if (mAccelerometer != null) {
	    	mSensorManager.registerListener(this,
	    							mAccelerometer,
	    							SensorManager.SENSOR_DELAY_GAME);
		}
		if(mSoundPool == null) {
			mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			if(mSoundResID != 0)
				mSounds = mSoundPool.load(mContext, mSoundResID, 1);
		}
	}

	/**
	 * Releases the pool and resets mSounds to -1, so play calls are skipped until onResume.
	 */
	public void onPause() {
		super.onPause();

		if (mAccelerometer != null) {
	        mSensorManager.unregisterListener(this);
		}

		if(mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
			mSounds = -1;
		}
	}

	/**
	 * Alias for onResume.
	 */
	public void setStartState()
	{
		this.onResume();
	}
	/**
	 * Alias for onPause.
	 */
	public void setStopState()
	{
		this.onPause();
	}

	/**
	 * Does the same sensor and sound cleanup as onPause.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		super.surfaceDestroyed(holder);

		if (mAccelerometer != null) {
	        mSensorManager.unregisterListener(this);
		}

		if(mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
			mSounds = -1;
		}
	}

	/**
	 * Adds finger 3's distances to fingers 1 and 2, once at landing and once at lifting. It
	 * returns true only when all lift points are recorded and the sum has shrunk by at least
	 * MIN_MOVE_VALUE. Example: 300 at landing and 250 at lifting gives true; 295 at lifting gives
	 * false.
	 */
	public boolean isCrumplingStart()
	{
		if( touchMoveX1 != -1.f && touchMoveY1 != -1.f &&
			touchMoveX2 != -1.f && touchMoveY2 != -1.f &&
			touchMoveX3 != -1.f && touchMoveY3 != -1.f ) {

			float org = (float)Math
					.sqrt((touchPointX3-touchPointX1)*(touchPointX3-touchPointX1) +
						 (touchPointY3-touchPointY1)*(touchPointY3-touchPointY1));

			float cur = (float)Math
					.sqrt((touchMoveX3-touchMoveX1)*(touchMoveX3-touchMoveX1) +
						 (touchMoveY3-touchMoveY1)*(touchMoveY3-touchMoveY1));

			org += (float)Math
					.sqrt((touchPointX3-touchPointX2)*(touchPointX3-touchPointX2) +
						 (touchPointY3-touchPointY2)*(touchPointY3-touchPointY2));

			cur += (float)Math
					.sqrt((touchMoveX3-touchMoveX2)*(touchMoveX3-touchMoveX2) +
						 (touchMoveY3-touchMoveY2)*(touchMoveY3-touchMoveY2));

			if(cur > org -MIN_MOVE_VALUE)
				return false;

			return true;
		}

		return false;
	}

	/**
	 * ACTION_DOWN clears every slot to -1. Later events fill the landing points by action index 1
	 * and 2, and the lift points by pointer id 0, 1 and 2.
	 */
	public void setTouchEvent(MotionEvent event)
	{
		int nAction = event.getActionMasked();
		int nIndex = event.getActionIndex();
		int nId = event.getPointerId(nIndex);

		switch(nAction)
		{
		case MotionEvent.ACTION_DOWN:
			touchPointX1 = event.getX();
			touchPointY1 = event.getY();

			touchMoveX1 = touchMoveY1 = -1.f;
			touchMoveX2 = touchMoveY2 = -1.f;
			touchMoveX3 = touchMoveY3 = -1.f;

			touchPointX3 = touchPointY3 = -1.f;
			touchPointX2 = touchPointY2 = -1.f;

			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if(nIndex == 1) {
				touchPointX2 = event.getX(1);
				touchPointY2 = event.getY(1);
			}
			if(nIndex == 2) {
				touchPointX3 = event.getX(2);
				touchPointY3 = event.getY(2);

				// Each finger votes +1 or -1 on whether it sits at or beyond the centroid on each
				// axis. Example: fingers (0,0), (100,100), (100,100) have centroid 66.7, so py=1
				// and px=1, giving 90.
				float avY = (touchPointY1 + touchPointY2 + touchPointY3) / 3.0f;
				float avX = (touchPointX1 + touchPointX2 + touchPointX3) / 3.0f;

				int py = 0;
				if(touchPointY1 >= avY) py++; else py--;
				if(touchPointY2 >= avY) py++; else py--;
				if(touchPointY3 >= avY) py++; else py--;

				int px = 0;
				if(touchPointX1 >= avX) px++; else px--;
				if(touchPointX2 >= avX) px++; else px--;
				if(touchPointX3 >= avX) px++; else px--;

				if(py >= 1 && px >= 1)
					mOrientation = 90;
				else if(py <= -1 && px >= 1)
					mOrientation = 180;
				else if(py <= -1 && px <= -1)
					mOrientation = 270;
				else
					mOrientation = 0;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if(nId == 0) {
				touchMoveX1 = event.getX(nIndex);
				touchMoveY1 = event.getY(nIndex);
			}
			if(nId == 1) {
				touchMoveX2 = event.getX(nIndex);
				touchMoveY2 = event.getY(nIndex);
			}
			if(nId == 2) {
				touchMoveX3 = event.getX(nIndex);
				touchMoveY3 = event.getY(nIndex);
			}
			break;
		case MotionEvent.ACTION_UP:
			// The last finger's position fills every lift slot still empty whose landing point was
			// recorded.
			if(touchMoveX1 == -1.f && touchPointX1 != -1.f) {
				touchMoveX1 = event.getX();
				touchMoveY1 = event.getY();
			}
			if(touchMoveX2 == -1.f && touchPointX2 != -1.f) {
				touchMoveX2 = event.getX();
				touchMoveY2 = event.getY();
			}
			if(touchMoveX3 == -1.f && touchPointX3 != -1.f) {
				touchMoveX3 = event.getX();
				touchMoveY3 = event.getY();
			}
			break;
		}

	}

}
