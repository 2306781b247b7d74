/*
 * Static entry points for bitmap filtering and transparency. Each passes its arguments straight to
 * the imported class a and returns that result unchanged. Filter and level values come from
 * SPenImageFilterConstants.
 */
package com.samsung.lib.image;

import android.graphics.Bitmap;

import com.samsung.lib.engine.image.a;

/**
 * <p>
 * [Image Filter Engine] SPenImageFilter class
 * </p>
 */
public class SPenImageFilter 
{
	/**
	 * Do image filter to Bitmap.
	 * <p>
	 * 
	 * @param bitmap
	 *            Bitmap to apply filter
	 * @param filter
	 *            image filter index. it refers to {@link SPenImageFilterConstants} .FILTER_XXX
	 * @param level
	 *            (Optional) depth level of filter. it refers to SPenImageFilterConstants.FILTER_LEVEL_XXXX
	 * @return Whether the result is successful
	 */
	public static boolean filterImage(Bitmap bitmap, int filter, int level)
	{
		// Forwards all three arguments to a.a and returns its boolean as is; filter and level are
		// not range-checked here.
		return a.a(bitmap, filter, level);
	}

	/**
	 * Do image filter to Bitmap. In addition, This function returns modified bitmap as new instance and It does not affect original bitmap
	 * <p>
	 * 
	 * @param bitmap
	 *            Bitmap to apply filter
	 * @param filter
	 *            image filter index. it refers to {@link SPenImageFilterConstants}.FILTER_XXX
	 * @param level
	 *            (Optional) depth level of filter. it refers to SPenImageFilterConstants.FILTER_LEVEL_XXXX
	 * @return resulting Bitmap. If it fails, return null
	 */
	public static Bitmap filterImageCopy(Bitmap bitmap, int filter, int level)
	{
		// Delegates to a.b, a different method from the one filterImage uses, and returns its
		// Bitmap without any check.
		return a.b(bitmap, filter, level);
	}

	/**
	 * Setting transparency of image.
	 * <p>
	 * 
	 * @param bmp
	 *            Bitmap as target to apply transparency
	 * @param alpha
	 *            alpha value to be applied to entire bitmap. it can use from 0 ~ 255 (0 means transparent, 255 means opaque)
	 * @return successful or not
	 */
	public static boolean setImageTransparency(Bitmap bmp, int alpha) {
		// alpha is passed through without clamping. The two-argument a.a overload is selected by
		// its (Bitmap, int) signature.
		return a.a(bmp, alpha);
	}
}
