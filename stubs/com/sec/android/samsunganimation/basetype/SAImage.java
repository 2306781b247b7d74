/*
 * Stand-in for the SamsungAnimation library's SAImage (not served): a texture image. The callers
 * only pass null of this type to clear a slide's image.
 */
package com.sec.android.samsunganimation.basetype;

public class SAImage {
}
