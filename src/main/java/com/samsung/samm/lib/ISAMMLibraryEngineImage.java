/*
 * Declares image hooks that filter a bitmap with a success flag, filter it into a returned Bitmap,
 * or set its transparency.
 */
package com.samsung.samm.lib;

import android.graphics.Bitmap;

public interface ISAMMLibraryEngineImage {

    public boolean onFilterImage(Bitmap srcBitmap, int filter, int intensity);

    public Bitmap onFilterImageCopy(Bitmap srcBitmap, int filter, int intensity);

    public boolean onSetImageTransparency(Bitmap bitmap, int transparency);

}
