/*
 * Exposes three static entry points that pass touch input, page-turn polling and stop requests
 * straight to native functions in the SamsungAnimation library, which the static initializer loads
 * when the class is first used.
 */
package com.samsung.sec.solution_surc;

public class PaperApiWrapper {

    static {
        // Runs once when the class is initialized; if the library cannot be loaded, initialization
        // fails and none of the wrappers below can be called.
        System.loadLibrary("SamsungAnimation");
    }

    //--------------------------------------------------------------API WRAPPER START--------------------------------------------------------------------
    public static void apiNativeTouchEvent(int event, int prev_cnt, float x, float y) {
        nativeTouchEvent(event, prev_cnt, x, y);
    }

    public static int apiNativeRequestIfPageTurned() {
        // Returns the native int unchanged; its meaning is defined only on the native side.
        return nativeRequestIfPageTurned();
    }

    public static void apiNativeStop() {
        nativeStop();
    }
//--------------------------------------------------------------API WRAPPER END--------------------------------------------------------------------


    //--------------------------------------------------------------JNI START--------------------------------------------------------------------
    private static native void nativeTouchEvent(int event, int prev_cnt, float x, float y);

    private static native int nativeRequestIfPageTurned();

    private static native void nativeStop();
    //--------------------------------------------------------------JNI END--------------------------------------------------------------------
}
