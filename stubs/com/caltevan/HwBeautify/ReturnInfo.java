/*
 * Stand-in for the handwriting beautifier's result record com.caltevan.HwBeautify.ReturnInfo (part of
 * the native beautify engine, not served by any registry).
 */
package com.caltevan.HwBeautify;

public class ReturnInfo {
    public int resultValue;
    public int contourNum;
    public short retUnicodeNum;
    public short retOffsetX;
    public short retOffsetY;
}
