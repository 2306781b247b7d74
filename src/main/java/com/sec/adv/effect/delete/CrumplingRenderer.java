/*
 * A GLSurfaceView renderer that drives the native crumpling effect. Setters called from outside
 * the render loop mostly store values and raise the mSurfaceChanged or mReset flags. onDrawFrame
 * applies those flags through CrumplingLib on the GL thread, then advances the effect one step.
 * Textures, however, reach the native side at once in initView and initModel, and startAnimation
 * calls native code directly.
 */
package com.sec.adv.effect.delete;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CrumplingRenderer implements GLSurfaceView.Renderer {
	
	private static String TAG = "CrumplingRenderer";
	
	int count = 0;
	float mPosX;
	float mPosY;
	float mModelWidth;
	float mModelHeight;
	float mPauseTiming;
	float mLocalPosX;
	float mLocalPosY;
	float mLocalWidth;
	float mLocalHeight;
	boolean mIsGesture;
	int mOrientation;
	float mBgColorR = 0.5f;
	float mBgColorG = 0.5f;
	float mBgColorB = 0.5f;
	boolean mSurfaceChanged = false;
	volatile boolean mReset = false;
	boolean mModelSet = false;
	int mWidth;
	int mHeight;
	GLSurfaceView mGLView = null;
	
	public void onDrawFrame(GL10 gl) {
		// The view is not re-initialized while an animation runs; the flag stays set, so the
		// pending size is applied after initModel clears isStartAnimation.
		if(mSurfaceChanged && !isStartAnimation){
			CrumplingLib.initView(mWidth, mHeight, mBgColorR, mBgColorG, mBgColorB);
			mSurfaceChanged = false;
		}
		// Staged model parameters are applied once, then the flag is cleared.
		if (mReset) {
			CrumplingLib.initModel(mPosX, mPosY, mModelWidth, mModelHeight,
					mPauseTiming, mLocalPosX, mLocalPosY, mLocalWidth, mLocalHeight
					, mIsGesture, mOrientation);
			mModelSet = true;
			mReset = false;
		}
		// Runs every frame, whether or not a model has been set.
		CrumplingLib.step();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {

		mWidth = width;
		mHeight = height;
		mSurfaceChanged = true;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		CrumplingLib.initialize();
		mModelSet = false;
	}

	public void initView(float r, float g, float b, Bitmap shadowBmp){
		mBgColorR = r;
		mBgColorG = g;
		mBgColorB = b;
		CrumplingLib.setShadowTexture(shadowBmp);
	}
	public void initModel(float posX, float posY, float width,
			float height, Bitmap front_bmp, Bitmap back_bmp, 
			float pauseTiming, float localPosX, float localPosY, float localWidth, float localHeight
			, boolean isGesture, int orientation) {

		// Clearing this lets a pending surface change be applied on the next frame.
		isStartAnimation = false;
		mPosX = posX;
		mPosY = posY;
		mModelWidth = width;
		mModelHeight = height;
		mPauseTiming = pauseTiming;
		mLocalPosX = localPosX;
		mLocalPosY = localPosY;
		mLocalWidth = localWidth;
		mLocalHeight = localHeight;
		mIsGesture = isGesture;
		mOrientation = orientation;
		CrumplingLib.setPaperTexture(front_bmp, back_bmp);
		mReset = true;
	}
	private volatile boolean isStartAnimation = false;
	public void startAnimation(  float crumpledRation,	float shrinkingRatio, float acceleration,
			float vec_x, float vec_y, float vec_z, float vertexShaderAnimation_1, float vertexShaderAnimation_2 ) {
		isStartAnimation = true;
		CrumplingLib.startAnimation( crumpledRation, shrinkingRatio, acceleration, vec_x, vec_y, vec_z, vertexShaderAnimation_1, vertexShaderAnimation_2  );
	}
	
	public void destroy(){
		
		CrumplingLib.destroy();
	}
	
	public void setGLSurfaceView(GLSurfaceView view) {
		mGLView = view;
	}
}
