/*
 * Base class for the recognizer controllers. It holds the application context, one engine shared
 * by every instance through a static field, and a result listener, while the recognition methods
 * here are do-nothing defaults. init creates the engine once from the certificate asset and then
 * makes sure the shape and equation resources are in the Data directory. It recopies them when
 * they are missing or when the stored version differs from the current one. It also builds a
 * Wolfram|Alpha query URL from recognized text and the screen width, and opens it with a VIEW
 * intent from the current viewer.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.privenex.SNote;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.hwr.RecognitionResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

abstract public class HWRecognizeController {
	public static final String PREFERENCES_RECOGNIZE_MODE = "recognize_mode";
	Context mContext;
	/**
	 * Because this field is static, the engine created by the first controller is reused by all
	 * later ones; initEngine only creates it while it is null.
	 */
	static Engine mEngine;
	OnResultListener mOnResultListener;
	
	private final String WOLFRAM_URL 			= "http://www.wolframalpha.com/samsung/?i=";
	private final String WOLFRAM_INPUT_SOURCE 	= "&inputsource=";
	private final String WOLFRAM_DEVICE_ID 		= "&device="+android.os.Build.MODEL;
	private final String WOLFRAM_MAG 			= "&mag=2";
	private final String WOLFRAM_WIDTH 			= "&width=";
	private final String WOLFRAM_DENSITY 		= "&density=1";
	
	public HWRecognizeController() {
		mContext = SNote.getInstance().getApplicationContext();
	}
	
	public void init() {
		initEngine();
	}
	
	boolean initEngine() {
		if (mEngine == null){
			mEngine = Engine.create(HWConfig.ENGINE_VERSION, createCertificates());
			SharedPreferences oPref = PreferenceManager.getDefaultSharedPreferences(mContext);
			int nShapeVersion = oPref.getInt(HWUtils.SHAPE_RES_VERSION,0);
			// Copies when either file is missing or when the saved version (0 if never stored)
			// differs from SHAPE_RES_CURRENT_VERSION. The version is saved only after a successful
			// copy, so a failed copy is tried again the next time the engine is created.
			if (!HWUtils.existShapeResources(mContext) || HWUtils.SHAPE_RES_CURRENT_VERSION != nShapeVersion) {
				if(HWUtils.unsplitShapeResources(mContext))
					oPref.edit().putInt(HWUtils.SHAPE_RES_VERSION, HWUtils.SHAPE_RES_CURRENT_VERSION).commit();
			}
			int nEquationVersion = oPref.getInt(HWUtils.EQUATION_RES_VERSION,0);
			if (!HWUtils.existEquationResources(mContext) || HWUtils.EQUATION_RES_CURRENT_VERSION != nEquationVersion) {
				if(HWUtils.unsplitEquationResources(mContext))
					oPref.edit().putInt(HWUtils.EQUATION_RES_VERSION, HWUtils.EQUATION_RES_CURRENT_VERSION).commit();
			}
		}
		// Reports only whether Engine.create produced an engine; resource copy failures do not
		// change the result.
		return mEngine != null;
	}
	
	/**
	 * Reads the whole certificate asset into memory in 1024-byte chunks; on an IOException it
	 * closes what it opened and returns null.
	 */
	public byte[] createCertificates() {
		// Read the certificates file
		AssetManager lAss = mContext.getResources().getAssets();
		byte buffer[] = null;
		BufferedInputStream stream = null;
		ByteArrayOutputStream lOutStream = new ByteArrayOutputStream();
		try {
			
			AssetManager.AssetInputStream lAssStream = (AssetManager.AssetInputStream) lAss
					.open("vocertificates/MyCertificate.bin");

			stream = new BufferedInputStream(lAssStream);

			byte[] buf = new byte[1024];
			int length;
			while (true) {
				length = stream.read(buf);
				if (length == -1)
					break;
				lOutStream.write(buf, 0, length);
			}
			stream.close();
			lOutStream.close();

			return lOutStream.toByteArray();
		}  catch (IOException e) {
			try {
				if (stream != null)
					stream.close();
				lOutStream.close();
			} catch (IOException e1) {
			}			
		}	
		return buffer;
	}
	/**
	 * Returns false here; the methods down to clearRedoStack are likewise do-nothing defaults.
	 */
	public boolean setData(float[]strokeX, float[]strokeY, int strokeCount) {
		return false;
	}
	public void run() {
	}
	public RecognitionResult getData() {
		return null;
	}
	public void dispose() {
	}
	public void clear() {
	}
	public void undo() {
	}
	public void redo() {
	}
	public boolean isUndoable() {
		return false;
	}
	public boolean isRedoable() {
		return false;
	}
	public void clearRedoStack() {
	}
	
	public void setResultListener(OnResultListener aListener) {
		mOnResultListener = aListener;
	}
	
	public interface OnResultListener {
		public void onTextRecognize(String aResult, int aCount);
		public void onEquationRecognize(String aResult);
		public void onEquationImageInsert();
		
		public void onShapeInvalidateVO();
		public void onShapeRejected(int aIndex, int[] aStrokes);
		public void onShapeScratchOut(int aIndex, int[] aStrokes, int[] aElementIndices);
		public void onShapeRecognized(int aIndex,
											ArrayList<PrimitiveData> refinedSegments,
											int[] aStrokes,
											boolean aIsP1Arrow, 
											boolean aIsP2Arrow,
											float aP1TangentAngle,
											float aP2TangentAngle	);
		public void onShapeErased(int[] aIndexList);
	}
		
	/**
	 *  To Make and Search Wolfram Query 
	 */
	public void searchTextByWolframAlpha(String recognizedText, String inputsource){
		// Nothing is launched when the query is null, which happens when the text is null or
		// encoding fails.
		String query = createQuery(recognizedText,inputsource);
		if(query != null && query.length() != 0){
			Uri uri = Uri.parse(query);
			Intent oIntent = new Intent(Intent.ACTION_VIEW);
			oIntent.setData(uri);		
			
			// Started from the current viewer activity rather than from the stored application
			// context.
			SNote.getInstance().getCurrentViewer().startActivity(oIntent);
		}
	}
	
	public String createQuery(String recognizedText, String inputSource){
		String query = null;
		if(recognizedText != null){
			DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
			int nDisplayWidth = metrics.widthPixels;
			
			String strTemp;
			try {
				// URL-encodes the text so its symbols stay inside one parameter; for example, 1+2
				// becomes 1%2B2 and a space becomes +.
				strTemp = URLEncoder.encode(recognizedText, "UTF-8");
			} catch (Exception e) {
				return query;
			}
			String token = "";
			// The result is the base URL plus the encoded text, followed by the device model,
			// magnification, width in pixels, input source and density parameters, in that order;
			// inputSource is appended without encoding.
			token = WOLFRAM_URL + strTemp;					// Query 검색값
			token += WOLFRAM_DEVICE_ID;					// Device 정보
			token += WOLFRAM_MAG;
			token += WOLFRAM_WIDTH;							// 화면 너비 
			token += Integer.toString(nDisplayWidth); 
			token += WOLFRAM_INPUT_SOURCE + inputSource;
			token += WOLFRAM_DENSITY;
			query = token;
		}
		return query;
	}
}
