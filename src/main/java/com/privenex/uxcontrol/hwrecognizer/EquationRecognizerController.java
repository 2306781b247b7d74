/*
 * Drives handwritten equation recognition: strokes passed to setData build up an Equation input,
 * run processes them and sends the rendered HTML to the listener, and the kept parse tree then
 * feeds refreshResult, calculate and the Wolfram Alpha search. insertEquationPicture captures the
 * rendered result from the WebView, crops it and recolors it to the pen color, saves it as a PNG
 * and inserts it into the note at the input's position scaled by the current zoom. init must run
 * before run because it creates the recognizer and a fresh input; dispose releases only the input.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.webkit.WebView;

import com.privenex.SNote;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.evengine.EV;
import com.sec.android.app.snotebook.R;
import com.zensatro.myscript.edk.java.equation.ParseTreeToLaTeX;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.equation.Equation;
import com.zensatro.myscript.equation.EquationAlphabetKnowledge;
import com.zensatro.myscript.equation.EquationGrammar;
import com.zensatro.myscript.equation.EquationNode;
import com.zensatro.myscript.equation.EquationRecognizer;
import com.zensatro.myscript.solver.ParseTreeToCalculator;
import com.zensatro.myscript.solver.Parser;
import com.zensatro.myscript.solver.VoString;
import com.zensatro.myscript.solver.WriteMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EquationRecognizerController extends HWRecognizeController {
	/**
	 * Fixed file in the app's files directory; each inserted equation overwrites it just before
	 * insertImage reads it.
	 */
	final private String equationImagePath = SNote.getInstance().getApplicationContext().getFilesDir().getAbsolutePath() + "/" + ".equation" + ".png";
	
	/**
	 * Color used by cropImage for recoloring; only its RGB bits are used, and each pixel keeps its
	 * own alpha. It stays black until setPenColor is called.
	 */
	private int m_nPenColor = Color.rgb( 0x00, 0x00, 0x00 );		
	
	private static EquationRecognizerController mInstance;
	private final String WOLFRAM_INPUT_SOURCE = "equation";
	Equation mInput;
	EquationRecognizer mRecognizer;
	EquationNode mDataTree;
	IEquationResult mResultData;
	RectF mInputBoundaries;
	
	static {
		// Loads the native solver library once, when the class is first initialized, before any
		// instance exists.
		System.loadLibrary("MyScriptSolver");
	}
	
	private EquationRecognizerController() {
	}
	
	public static EquationRecognizerController getInstance() {
		if ( mInstance == null )
			mInstance = new EquationRecognizerController();
		
		return mInstance;
	}
	
	@Override
	public void init() {
		super.init();
		
		// Any earlier input is released here and replaced at the end of init, so strokes added
		// before init are dropped.
		if ( mInput != null	) {
			mInput.dispose();
		}

		// The recognizer, with its alphabet knowledge and grammar resources, is built only on the
		// first init and reused afterwards; the loaded resource objects are disposed right after
		// being attached.
		if( mRecognizer == null ) {
			
			mRecognizer = EquationRecognizer.create(mEngine);
			
			EquationAlphabetKnowledge knowledge = (EquationAlphabetKnowledge) EngineObject.load(mEngine, HWConfig.getFirstAdditionalResourcePath(mContext));
			mRecognizer.attach(knowledge);
			knowledge.dispose();

			
			EquationGrammar grammar = (EquationGrammar) EngineObject.load(mEngine, HWConfig.getSecondAdditionalResourcePath(mContext));
			mRecognizer.attach(grammar);
			grammar.dispose();

		}
		
		if ( mResultData == null )
			mResultData = new EquationResultByMathML();
		
		mInput = Equation.create( mEngine );
		
	}

	
	@Override
	public boolean setData(float xArray[], float yArray[], int count) {
		
		// Recreates the input if dispose left none, so strokes can still be added after dispose.
		// The method always returns false.
		if ( mInput == null || mInput.isDisposed() )
			mInput = Equation.create( mEngine );
		
		mInput.addStroke( xArray, yArray );
		return false;
	}

	
	@Override
	public void run() {
		// Requires init first, because mRecognizer is created only there.
		mRecognizer.process(mInput);
		
		// When there is no parse tree, the listener gets null and mDataTree is cleared, so
		// refreshResult, calculate and solveEquationByWolframAlpha do not use an old result.
		if ( mInput.hasParseTree() ) {
			mDataTree = mInput.getParseTree();
			String strHTML = mResultData.makeHTMLResult(this.mEngine, mDataTree);
			
			mOnResultListener.onEquationRecognize(strHTML);
		}else {
			mDataTree = null;
			mOnResultListener.onEquationRecognize(null);
		}
		
	}
	
	/**
	 * Re-renders the last parse tree without processing the strokes again; it does nothing before
	 * a run that produced a tree, or after clearData.
	 */
	public void refreshResult() {
		
		if ( mDataTree == null || mEngine == null )
			return;
		
		String strHTML = mResultData.makeHTMLResult(this.mEngine, mDataTree);
		mOnResultListener.onEquationRecognize(strHTML);
		
	}
	 
	public void clearData() {
		if ( mDataTree != null ) {
			mDataTree = null;
		}
	}
	
	public boolean isDataTree(){
		return (mDataTree != null ? true : false);
	}
	
	public boolean calculate() {
		boolean result = false;
		if(mDataTree != null){
			// Converts the tree to calculator syntax and solves it with LaTeX output. An empty
			// answer counts as failure, which shows a toast and returns false; a solved answer is
			// wrapped by EquationResultByLatex and sent to the listener.
			String mCalculateData = ParseTreeToCalculator.format(mEngine, mDataTree);
			VoString voString = new VoString(mCalculateData);
			VoString solved = Parser.solverParsing(voString, WriteMode.WMLatex);
			
			boolean isSolved = solved.isEmpty() ? false : true;
			
			if(isSolved){
				mCalculateData = solved.bytes();
				mOnResultListener.onEquationRecognize((new EquationResultByLatex()).makeHTMLResult(mCalculateData));
				result = true;
			}else{
				SNote.showToast(R.string.recognizer_calculate_fail, true);
				ParseTreeToLaTeX.format(mEngine, mDataTree);
			}
		}
		return result;
	}
	
	@Override
	public void dispose() {
		
		// Only the input is released; the recognizer and the last parse tree are kept, and setData
		// creates a new input when needed.
		if(mInput != null && mInput.isDisposed() == false){
			mInput.dispose();
		}
	}
	
	public void insertEquationPicture(){
		
		// Draws the whole WebView picture into an ARGB bitmap. cropImage recycles that bitmap and
		// returns null when nothing is drawn, and in that case nothing is saved or inserted.
		WebView webview = (WebView)SNote.getInstance().getCurrentViewer().findViewById(R.id.result_view);
		Picture picture = webview.capturePicture();
		Bitmap bitmap = Bitmap.createBitmap( picture.getWidth(),
	                                  picture.getHeight(),
	                                  Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas( bitmap );
		picture.draw( canvas );
		Bitmap bitmapCrop = cropImage(bitmap);
		if ( bitmapCrop != null ) {
			saveFile( equationImagePath , bitmapCrop );
			
			if ( bitmapCrop != null && bitmapCrop.isRecycled() == false )
				bitmapCrop.recycle();
				
			EV.SNOTE_SET_ZOOM_EVENT	oZoomData = CoCoreFunctionInterface.getInstance().ISNoteGetZoomData();
			// nZoom is a percentage: with nZoom 150, a left boundary of 100 and nXOrgPos 20, the
			// image is placed at x = 100 * 1.5 + 20 = 170. Without setInputRect the position stays
			// (0, 0).
			float	fZoomRatio = (float)oZoomData.nZoom/100.0f;
			int nPictureInsertPosX = 0, nPictureInsertPosY = 0;
			if ( mInputBoundaries != null ) {
				nPictureInsertPosX = (int) (mInputBoundaries.left * fZoomRatio+ oZoomData.nXOrgPos);
				nPictureInsertPosY = (int) (mInputBoundaries.top * fZoomRatio + oZoomData.nYOrgPos);
			}
		
			CoCoreFunctionInterface.getInstance().insertImage(equationImagePath, null, 0, 0,
					false, 0, 0, 0, false, null, true, nPictureInsertPosX, nPictureInsertPosY);
		
			mOnResultListener.onEquationImageInsert();
		}
		
	}
	
	/**
	 * Recolors a rendered picture and trims it to its non-transparent pixels. The input bitmap is
	 * recycled once its pixels are copied, so callers must not use it afterwards.
	 */
	private Bitmap cropImage(Bitmap bitmap){
		
		if ( bitmap == null || bitmap.isRecycled() )
			return null;

		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The rectangle starts inverted (left = w, top = h, right = bottom = 0) so the first min
		// and max calls take real coordinates; if nothing is drawn it stays inverted and null is
		// returned.
		Rect r = new Rect(w, h, 0, 0);
		int[] pixels = new int[w * h];
		
		
		// first read all pixels into an array to speed up access
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		
		if ( bitmap != null && bitmap.isRecycled() == false )
			bitmap.recycle();
		
		boolean foundHText = false;
		boolean foundVText = false;
		for (int y = 0; y < h; y++) {
			boolean rowHasText = false;
			
			for (int x = 0; x < w; x++) {
				boolean isBlack = false;
				
				if ((pixels[(y * w) + x] & 0xFF000000) != 0) { // any non-transparent pixel is part of the equation
					rowHasText = true;
					isBlack = true;
					pixels[(y * w) + x] = (pixels[(y * w) + x]&0xFF000000) | (m_nPenColor&0x00FFFFFF);
				}
				
				// horizontal bounds come from transitions between empty and drawn pixels
				if (isBlack && !foundVText) {
					// For example, with w = 10 and drawn pixels at x = 3 to 5 in a row, left
					// becomes 3 and right becomes 6, which gives a width of 3.
					r.left = Math.min(r.left, x);
				} else if (!isBlack && foundVText) {
					r.right = Math.max(r.right, x);
				}
				foundVText = isBlack;
			}
			if (foundVText)
				r.right = Math.max(r.right, w);
			
			// vertical bounds come from transitions between empty and drawn rows
			if (rowHasText && !foundHText) {
				r.top = Math.min(r.top, y);
			} else if (!rowHasText && foundHText) {
				r.bottom = Math.max(r.bottom, y);
			}
			foundHText = rowHasText;
		}   
		

		if (foundHText)
			r.bottom = Math.max(r.bottom, h);
		// right and bottom are the first empty column and row after drawn pixels, or the width and
		// height when drawing reaches the edge. They act as exclusive ends, so width() and
		// height() cover only the drawn area.
		if(r.left < r.right && r.top < r.bottom){
			
			// The cropped copy is cut from the recolored pixel array and the full-size
			// intermediate is recycled; the caller owns the returned bitmap.
			Bitmap recoloredBitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
			
			Bitmap croppedBitmap = Bitmap.createBitmap(recoloredBitmap, r.left, r.top, r.width(), r.height());
			if ( recoloredBitmap != null && recoloredBitmap.isRecycled() == false )
				recoloredBitmap.recycle();
			
			
			return croppedBitmap;
			
		}
		
		return null;
	}


	/**
	 * Creates or overwrites the file and writes the bitmap as PNG. Errors are only printed, so the
	 * caller goes on to insert the path even after a failed write.
	 */
	private void saveFile(String fileName, Bitmap bitmap) {
		File file = new File(fileName);
		OutputStream output = null;

		try {
			file.createNewFile();

			output = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if ( output != null )
					output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Takes effect at the next insertEquationPicture, when cropImage recolors the captured pixels.
	 */
	public void setPenColor( int nLastPenColor ) {
		m_nPenColor = nLastPenColor;
	}
	
	public void solveEquationByWolframAlpha() {
		
		// mDataTree is the last recognized tree and may be null if the last run produced none.
		String cmd = mResultData.getRecognizeResult(this.mEngine, mDataTree);
		searchTextByWolframAlpha( cmd , WOLFRAM_INPUT_SOURCE );
	}

	/**
	 * Rectangle of the written strokes; insertEquationPicture scales it by the zoom ratio and adds
	 * the origin to place the image.
	 */
	public void setInputRect( RectF rectf ) {
		mInputBoundaries = rectf;
	}

}
