/*
 * Holds one handwriting sample as DWF reads or writes it, with arrays sized for at most 99 strokes
 * or letters and 2500 x,y points.
 */
package com.cylazo.madeleine;

import java.lang.reflect.Array;

public class DWFBLOCK {

    static final int DWF_MAXSTROKE = 99;
    static final int DWF_MAXPOINT  = 2500;

    public DWFBLOCK(){

        int[] dims = {DWFBLOCK.DWF_MAXPOINT,2};
        udCoord = (short[][])Array.newInstance(short.class,dims);
    }

    short unCode;
    short nLetters;
    short[] strResult = new short[DWF_MAXSTROKE];
    short nStrokes;
    short nPoints;
    short udSegment;
    short[] nIndex = new short[DWF_MAXSTROKE];
    short[][] udCoord;
}
