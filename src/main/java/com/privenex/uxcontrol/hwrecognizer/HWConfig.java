/*
 * Holds the resource file names and on-disk paths used by the handwriting engine. Names are built
 * from base strings plus suffixes; for example, SHAPE_RES is shk-standard.res. Every path helper
 * prefixes the app-private Data directory returned by getBundleDataPath. The version constant is
 * the one HWRecognizeController passes to Engine.create.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.content.Context;

import com.zensatro.myscript.engine.Version;

public class HWConfig {
	public static final Version ENGINE_VERSION = new Version(4, 7, 0);
	
	// Additional resources.
	public static final String ADDITIONAL = "circle";
	public static final String ADDITIONAL_RES = "circle.res";

	public static final String INDEXER_DEFAULT_LANGUAGE = "en_US";

	// Equation resource file names.
	public static final String EQUATION_AK = "equation-ak";
	public static final String EQUATION_RES = EQUATION_AK + ".res";
	public static final String EQUATION_GRM = "equation-grm-standard";
	public static final String EQUATION_GRAMMAR =EQUATION_GRM + ".res";

	

	// Handwriting style part of the resource names.
	public static final String HWSTYLE = "cur";
	// Shape recognizer resource names.
	public static final String SHAPE = "shk-standard";
	public static final String SHAPE_RES = SHAPE + ".res";
	
	public static final String RECOGNIZER_PROPERTIES = "Recognizer.properties";
	public static final String ENGINE_PROPERTIES = "Engine.properties";
	
	public static final String LANGUAGE_MANAGER_PROPERTIES = "LanguageManager.properties";
	
	/**
	 * This per-language suffix includes the style, so getAkResourceName("en_US") gives
	 * en_US-ak-cur.lite.res.
	 */
	public static final String AK_SUFFIX = "-ak-" + HWSTYLE + ".lite";
	public static final String AK_RES = AK_SUFFIX + ".res";
	public static final String LK_TEXT_SUFFIX = "-lk-text.lite";
	public static final String LK_TEXT_RES = LK_TEXT_SUFFIX + ".res";
			
	
	public static String getShapeResourcePath(Context context)
	{		
		return getBundleDataPath(context) + '/' + HWConfig.SHAPE_RES;
	}
		
	/**
	 * The first additional resource is the equation .res file, and the second (below) is the
	 * equation grammar file; HWUtils copies both into the same Data directory these paths point
	 * at.
	 */
	public static String getFirstAdditionalResourcePath(Context context)
	{		
		return getBundleDataPath(context)+'/'+HWConfig.EQUATION_RES;
	}


	public static String getSecondAdditionalResourcePath(Context context) {
		return getBundleDataPath(context)+'/'+HWConfig.EQUATION_GRAMMAR;
	}
	
	/**
	 * getDir creates the directory if it does not exist yet.
	 */
	public static String getBundleDataPath(Context context) {
		return context.getDir("Data", Context.MODE_PRIVATE).getAbsolutePath();
	}
	
	public static String getAkResourceName(String language) {
        return language + AK_RES;
    }
	
	public static String getLkResourceName(String language) {
        return language + LK_TEXT_RES;
    }

    /**
     * Language resources sit in a per-language subfolder, e.g.
     * Data/resources/en_US/en_US-ak-cur.lite.res, unlike the shape and equation files, which sit
     * directly in Data.
     */
    public static String getAkResourcePath(Context context, String language) {
        return getBundleDataPath(context)+"/resources/"+language + "/" + getAkResourceName(language);
    }
    
    public static String getLkResourcePath(Context context, String language) {
        return getBundleDataPath(context)+"/resources/"+ language + "/" + getLkResourceName(language);
    }
}
