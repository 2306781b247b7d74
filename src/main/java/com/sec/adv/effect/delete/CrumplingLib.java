/*
 * Static JNI bindings to the CrumpledPaper native library; the class holds no state. The renderer
 * calls initialize when the surface is created, then initView and initModel once sizes and
 * parameters are known, startAnimation to begin the effect, and step once per frame.
 */
package com.sec.adv.effect.delete;

import android.graphics.Bitmap;

public class CrumplingLib {
	public native static void newLib();
	public native static void destroy();
	public native static void initialize();
	public native static void initView(int width, int height, float r, float g, float b);
	public native static void initModel(float posX, float posY, float width,
																	 float height, float pauseTiming, float localPosX, float localPosY,
																	 float localWidth, float localHeight, boolean isGesture, int orientation);
	public native static void setPaperTexture(Bitmap front_bmp, Bitmap back_bmp);
	public native static void setShadowTexture(Bitmap bmp);
	public native static void startAnimation(float crumpledRation,float shrinkingRatio, float acceleration,
			float vec_x, float vec_y, float vec_z, float vertexShaderAnimation_1, float vertexShaderAnimation_2);
	public native static void step();
	
	static {
		// Loaded when the class is first initialized, before any native method here can run.
		System.loadLibrary("CrumpledPaper");
	}
}
