/*
 * Runs handwritten strokes through the zensatro myscript shape recognizer and beautifier as one
 * shared instance. init builds a fresh ShapeDocument, attaches the shape knowledge and copies each
 * model's label and sensitivity into mShapeDB. setData appends rounded strokes to the document.
 * run reapplies the stored sensitivities, processes the document and reports each segment's top
 * candidate to mOnResultListener as primitives, a reject, an erase or a scratch-out. It also
 * records scratch-out strokes so that later stroke indices shift down. undo and redo move the last
 * segment between the document and mRedoSegment.
 */
package com.privenex.uxcontrol.hwrecognizer;

import android.graphics.Point;
import android.graphics.RectF;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.RecognitionResult;
import com.zensatro.myscript.shape.DecorationType;
import com.zensatro.myscript.shape.ShapeBeautifier;
import com.zensatro.myscript.shape.ShapeCandidate;
import com.zensatro.myscript.shape.ShapeDecoratedEllipticArc;
import com.zensatro.myscript.shape.ShapeDecoratedEllipticArcData;
import com.zensatro.myscript.shape.ShapeDecoratedLine;
import com.zensatro.myscript.shape.ShapeDocument;
import com.zensatro.myscript.shape.ShapeEllipticArc;
import com.zensatro.myscript.shape.ShapeErased;
import com.zensatro.myscript.shape.ShapeKnowledge;
import com.zensatro.myscript.shape.ShapeLine;
import com.zensatro.myscript.shape.ShapeLineData;
import com.zensatro.myscript.shape.ShapeModel;
import com.zensatro.myscript.shape.ShapePrimitive;
import com.zensatro.myscript.shape.ShapeRecognized;
import com.zensatro.myscript.shape.ShapeRecognizer;
import com.zensatro.myscript.shape.ShapeRejected;
import com.zensatro.myscript.shape.ShapeScratchOut;
import com.zensatro.myscript.shape.ShapeSegment;

import java.util.ArrayList;

public class ShapeRecognizeController extends HWRecognizeController {
	
	/**
	 * Copied into mShapeDB.rejectWeight by loadShapeModels and pushed to the recognizer on every
	 * run by setShapeModelWeight.
	 */
	private final float REJECT_WEIGHT = 0.4f;
	/**
	 * Created on first getInstance call; RecognizerFactory hands out this same object for mode 3.
	 */
	private static ShapeRecognizeController mInstance;
	
	Charset charSet;
	
	ShapeRecognizer	mRecognizer;
	ShapeBeautifier	mBeautifier;
	
	ShapeKnowledge 	mShapeKnowledge;
	ShapeDocument 	mShapeDocument;				// Document for building the result of the recognition
	
	/**
	 * Used as a LIFO stack: undo pushes the last document segment, redo pops the most recent one,
	 * and clearRedoStack disposes all of them.
	 */
	ArrayList<ShapeSegment> mRedoSegment = new ArrayList<ShapeSegment>();
	
	/**
	 * Stroke indices of every scratch-out reported so far, kept across run calls and emptied only
	 * by clear(); run uses them to shift later stroke indices.
	 */
	ArrayList<Integer> m_oScratchOutIndexes = new ArrayList<Integer>();
		
	Document mdocument = new Document();
	/**
	 * ShapeDB is an inner class, so it is created through the Document instance above.
	 */
	Document.ShapeDB mShapeDB = mdocument.new ShapeDB();
	
	private ShapeRecognizeController() {}
	
	public static ShapeRecognizeController getInstance() {
		if (mInstance == null) {
			mInstance = new ShapeRecognizeController();
		}
		
		return mInstance;
	}
	
	/**
	 * Recognizer, beautifier and charset are created once and reused on later calls, but the
	 * document is disposed and recreated each time, which drops earlier strokes. Knowledge is
	 * attached before the models are read, and the redo stack is emptied because its segments
	 * belonged to the old document.
	 */
	@Override
	public void init() {
		super.init();
		if(null != mShapeDocument)
			mShapeDocument.dispose();
		if(null == mRecognizer)
			mRecognizer = ShapeRecognizer.create(mEngine);
		if(null == mBeautifier)
			mBeautifier = ShapeBeautifier.create(mEngine);
		mShapeDocument = ShapeDocument.create(mEngine);
		ShapeDocument.setUserLimit(mEngine, 1000);
		if(null == charSet)
			charSet = Charset.create(mEngine, "UTF-8");
		
		initResource();
		initRecognizerConfig();
		clearRedoStack();
	}
	
	/**
	 * Rebuilds mShapeDB.shapeParam with one entry per model, in model index order, holding its
	 * label and current sensitivity. It returns false on a -1 count, a null model, a label error
	 * or a -1 sensitivity, and entries added before the failure stay in the list.
	 */
	private boolean loadShapeModels() {		
		int nModelCount = 0;
		nModelCount = mRecognizer.getModelCount();
		if(nModelCount == -1) {
			return false;
		}			
		
		mShapeDB.shapeParam.clear();
		for (int i = 0 ; i < nModelCount ; i++ ) {			
			ShapeModel oModel = null;
			oModel = mRecognizer.getModelAt(i);
			if(null == oModel) {
				return false;
			}
			
			String strModelName = "";
			try {
				byte[] byterModelName = oModel.getLabel(charSet);
				strModelName = new String(byterModelName);	
			} catch(Exception e) {				
				return false;
			}
			
			float fSensitivity = -1f;
			fSensitivity = mRecognizer.getModelDetectionSensitivity(oModel);
			if(fSensitivity == -1f) {
				return false;
			}
			mShapeDB.shapeParam.add(mShapeDB.new ShapeParam(strModelName, fSensitivity, oModel));	
		}
		
		try {
			mShapeDB.rejectWeight = REJECT_WEIGHT;
			mShapeDB.scratchOutWeight = mRecognizer.getScratchOutDetectionSensitivity();
		}catch(Exception ex) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Writes the stored weights back to the recognizer by index. If shapeParam size differs from
	 * the model count, nothing is set. An exception partway through leaves the earlier models
	 * already updated.
	 */
	private boolean setShapeModelWeight() {
		
		int nModelCount = mRecognizer.getModelCount();
		if(nModelCount == -1) {
			return false;
		}
		
		if(mShapeDB.shapeParam.size() != nModelCount) {
			return false;
		}
		
		for(int i = 0; i < nModelCount; i++) {
			try {
				mRecognizer.setModelDetectionSensitivity(mShapeDB.shapeParam.get(i).model, mShapeDB.shapeParam.get(i).weight);
			}catch(Exception e) {
				return false;
			}
		}
		
		try {
			mRecognizer.setRejectDetectionSensitivity(mShapeDB.rejectWeight);
			mRecognizer.setScratchOutDetectionSensitivity(mShapeDB.scratchOutWeight);
		}catch(Exception ex) {
			return false;
		}		
		
		return true;
	}
	
	/**
	 * The field's own knowledge handle is disposed right after attaching, so mShapeKnowledge must
	 * not be used later.
	 */
	private void initResource() {
		mShapeKnowledge = (ShapeKnowledge) EngineObject.load(mEngine, HWConfig.getShapeResourcePath(mContext));
		
		mRecognizer.attach(mShapeKnowledge);
		mBeautifier.attach(mShapeKnowledge);			
		mShapeKnowledge.dispose();
	}
	
	private void initRecognizerConfig() {		
		loadShapeModels();
	}
	
	/**
	 * Strengths come from BeautyParams static fields; run applies them before each beautifier
	 * pass.
	 */
	private void setBeautifierParam() {		
		mBeautifier.setAlignmentStrength(BeautyParams.alignmentStrength);	
		mBeautifier.setCongruenceStrength(BeautyParams.congruenceStrength);	
		mBeautifier.setConnectionStrength(BeautyParams.connectionStrength);	
	}
	
	private void resetBeautifierParam() {
		mBeautifier.resetAlignmentStrength();	
		mBeautifier.resetCongruenceStrength();	
		mBeautifier.resetConnectionStrength();	
	}

	/**
	 * Sets the freeze flag on every segment now in the document and disposes each segment handle
	 * after use; returns false if the count is -1 or any call throws.
	 */
	private boolean freezeBeautification(boolean bFreeze) {
		int nSegmentCount = 0;
		ShapeSegment oSegment = null; 
		
		try {
			nSegmentCount = mShapeDocument.getSegmentCount();
			if(nSegmentCount == -1)
				return false;
		}catch(Exception e) {
			return false;
		}
		
		for(int i = 0; i < nSegmentCount; i++) {
			try {
				oSegment = mShapeDocument.getSegmentAt(i);
				oSegment.setFreezeBeautification(bFreeze);
			}catch(Exception e) {
				return false;
			}
			oSegment.dispose();
		}
		
		return true;
	}
	
	/**
	 * Both coordinate arrays are rounded to whole numbers, then added as one stroke. If either
	 * array is empty, it returns false and adds nothing.
	 */
	@Override
	public boolean setData(float[] fltStrokeX, float[] fltStrokeY, int nStrokeCount) {		
		float[] oPointX = getRoundedPoints(fltStrokeX);
		float[] oPointY = getRoundedPoints(fltStrokeY);
		
		if(null == oPointX || null == oPointY)
			return false;

		mShapeDocument.addStroke(oPointX, oPointY);
		
		return true;
	}
	
	/**
	 * Math.round rounds half up, so 10.4 gives 10.0, 10.5 gives 11.0 and -10.5 gives -10.0.
	 */
	private float[] getRoundedPoints(float[] oPoints) {
		if(oPoints.length < 1)
			return null;
		
		float[] oRoundedPoints = new float[oPoints.length];
		for(int i = 0; i < oPoints.length; i++)
			oRoundedPoints[i] = (float)Math.round(oPoints[i]);
		return oRoundedPoints;
	}

	@Override
	public void run() {
		// Weights and beautifier strengths are reapplied on every run, and existing segments are
		// frozen, before the recognizer and beautifier process the document.
		setShapeModelWeight();				
		setBeautifierParam();
		freezeBeautification(true);		
		mRecognizer.process(mShapeDocument);
		mBeautifier.process(mShapeDocument);
		
		// Counts erased segments seen so far; subtracting it from i makes reported indices skip
		// them. For segments recognized, erased, recognized, the callbacks get 0 and 1.
		int nErasedCount = 0;
		
		int nSegmentCount 	= mShapeDocument.getSegmentCount();
		// These are reset for each segment. A plain line or arc inside the segment does not reset
		// them, so each segment reports its last decorated primitive's values.
		boolean isP1Arrow = false;
		boolean isP2Arrow = false;
		float p1TangentAngle = 0;
		float p2TangentAngle = 0;
		
		for(int i = 0; i < nSegmentCount; i++) {
			ShapeSegment Segment = mShapeDocument.getSegmentAt(i);
			isP1Arrow = false;
			isP2Arrow = false;
			p1TangentAngle = 0;
			p2TangentAngle = 0;
			int nCandidateCount = Segment.getCandidateCount();
			// An empty segment is skipped without a callback and does not raise nErasedCount, so
			// later reported indices still count it.
			if(0 == nCandidateCount) {
				Segment.dispose();
				continue;
			}
				
			// nStrokeIndex stays null when the segment has no ink ranges, and the listener then
			// receives null.
			int nStrokeCount = Segment.getInkRangeCount();
			int[] nStrokeIndex = null;
			if(nStrokeCount > 0) {
				nStrokeIndex = new int[nStrokeCount];
				for(int j = 0; j < nStrokeCount; j++) {
					// shift the stroke index by the number of scratched-out strokes before it
					int nMinus = 0;
					int nTmp = Segment.getInkRangeAt(j).getStroke();
					// The comparison is strict. With scratched strokes {2, 5}, stroke 6 maps to 4,
					// stroke 3 to 2, and stroke 2 stays 2.
					for(int k = 0; k < m_oScratchOutIndexes.size(); k++) {
						if(nTmp > m_oScratchOutIndexes.get(k).intValue()) {
							nMinus++;
						}
					}
					
					nStrokeIndex[j] = nTmp-nMinus;
				}					
			}
			
			// Only the top candidate decides what is reported for the segment.
			ShapeCandidate Candidate = Segment.getCandidateAt(0);
			Class<? extends ShapeCandidate> cssCandidate = Candidate.getClass();
			// Classes are compared exactly, so a candidate of any other class gets no callback but
			// is still disposed below.
			if(cssCandidate == ShapeRecognized.class) {
				ShapeRecognized RecognizedShape = (ShapeRecognized) Candidate;
				int nPrimitiveCount = RecognizedShape.getPrimitiveCount();
				ArrayList<PrimitiveData> aPrimitives = new ArrayList<PrimitiveData>();
				
				for(int j = 0; j < nPrimitiveCount; j++) {
					ShapePrimitive Primitive = RecognizedShape.getPrimitiveAt(j);
					Class<? extends ShapePrimitive> cssPrimitive = Primitive.getClass();
					// Endpoints are copied into the RectF as described on PrimitiveData.rect.
					if(cssPrimitive == ShapeLine.class) {
						RectF LineRect 		= new RectF();
						LineRect.left 		= ((ShapeLine)Primitive).getData().getP1().getX();
						LineRect.top 		= ((ShapeLine)Primitive).getData().getP1().getY();
						LineRect.right 		= ((ShapeLine)Primitive).getData().getP2().getX();
						LineRect.bottom 	= ((ShapeLine)Primitive).getData().getP2().getY();
						
						PrimitiveData aPrimitive = new PrimitiveData(PrimitiveData.PRIMITIVE_TYPE_LINE, LineRect);
						aPrimitives.add(aPrimitive);
					} else if(cssPrimitive == ShapeEllipticArc.class) {
						Point center = new Point();
						
						// The cast truncates toward zero, so a center of (12.9, -3.7) becomes (12,
						// -3).
						center.set((int)((ShapeEllipticArc)Primitive).getData().getCenter().getX(), (int)((ShapeEllipticArc)Primitive).getData().getCenter().getY());
						
						// Min radius becomes shortRadius, max radius longRadius, first and last
						// angles start and end, and orientation rotateRadian.
						PrimitiveData aPrimitive = new PrimitiveData(PrimitiveData.PRIMITIVE_TYPE_ARC, 
								center, 
								((ShapeEllipticArc)Primitive).getData().getMinRadius(),
								((ShapeEllipticArc)Primitive).getData().getMaxRadius(),
								((ShapeEllipticArc)Primitive).getData().getFirstAngle(),
								((ShapeEllipticArc)Primitive).getData().getLastAngle(),
								((ShapeEllipticArc)Primitive).getData().getOrientation(),
								((ShapeEllipticArc)Primitive).getData().isClockwise());
						aPrimitives.add(aPrimitive);
					} else if(cssPrimitive == ShapeDecoratedLine.class) {					
						RectF LineRect = new RectF();	
						ShapeLineData LineData = ((ShapeDecoratedLine)Primitive).getData().getLine();
						
						LineRect.left 		= LineData.getP1().getX();
						LineRect.top 		= LineData.getP1().getY();
						LineRect.right 		= LineData.getP2().getX();
						LineRect.bottom 	= LineData.getP2().getY();
						
						// is there decoration in p1? 
						DecorationType P1DT = ((ShapeDecoratedLine)Primitive).getData().getP1Decoration();
						// Only a decoration named ARROW_HEAD counts as an arrow; every other
						// decoration leaves the flag false.
						if(P1DT.getName().equals("ARROW_HEAD")) {
							isP1Arrow = true;
						}else {
							isP1Arrow = false;
						}
						
						// is there decoration in p2?						
						DecorationType P2DT = ((ShapeDecoratedLine)Primitive).getData().getP2Decoration();
						if(P2DT.getName().equals("ARROW_HEAD")) {
							isP2Arrow = true;
						}else {
							isP2Arrow = false;
						}
						
						// set location of primitives
						PrimitiveData aPrimitive = new PrimitiveData(PrimitiveData.PRIMITIVE_TYPE_DECORATED_LINE, LineRect, isP1Arrow, isP2Arrow);
						aPrimitives.add(aPrimitive);
						
						
					} else if(cssPrimitive == ShapeDecoratedEllipticArc.class) {
						Point center = new Point();
						ShapeDecoratedEllipticArcData ArcData = ((ShapeDecoratedEllipticArc)Primitive).getData();
						
						float centerX = ArcData.getArc().getCenter().getX();
						float centerY = ArcData.getArc().getCenter().getY();
						
						center.set((int)centerX, (int)centerY);
								
						PrimitiveData aPrimitive = new PrimitiveData(PrimitiveData.PRIMITIVE_TYPE_DECORATED_ARC, 
								center,
								ArcData.getArc().getMinRadius(),
								ArcData.getArc().getMaxRadius(),
								ArcData.getArc().getFirstAngle(),
								ArcData.getArc().getLastAngle(),
								ArcData.getArc().getOrientation(),
								ArcData.getArc().isClockwise());
						aPrimitives.add(aPrimitive);						
						
						// is there decoration in first angle?
						DecorationType P1DT = ((ShapeDecoratedEllipticArc)Primitive).getData().getFirstDecoration();
						if(P1DT.getName().equals("ARROW_HEAD")) {
							isP1Arrow = true;
						}else {
							isP1Arrow = false;
						}
						
						// is there decoration in last angle?
						DecorationType P2DT = ((ShapeDecoratedEllipticArc)Primitive).getData().getLastDecoration();
						if(P2DT.getName().equals("ARROW_HEAD")) {
							isP2Arrow = true;
						}else {
							isP2Arrow = false;
						}	
						
						// get tangent angles
						p1TangentAngle = ((ShapeDecoratedEllipticArc)Primitive).getFirstTangentAngle();
						p2TangentAngle = ((ShapeDecoratedEllipticArc)Primitive).getLastTangentAngle();					
					}
						
					// Each primitive handle is disposed once its values are copied, so
					// PrimitiveData holds plain copies only.
					Primitive.dispose();					
				}				
				
				// A segment whose primitives all had unknown classes reports nothing. It is
				// disposed here because continue skips the disposal at the end of the loop.
				if(aPrimitives.size() < 1) {
					Candidate.dispose();
					Segment.dispose();
					continue;
				}
					
				mOnResultListener.onShapeRecognized(i-nErasedCount, aPrimitives, nStrokeIndex, isP1Arrow, isP2Arrow, p1TangentAngle, p2TangentAngle);
			} else if (cssCandidate == ShapeRejected.class) {
				// TODO: rejected data is not rolled back.
				mOnResultListener.onShapeRejected(i-nErasedCount, nStrokeIndex);
			} else if (cssCandidate == ShapeErased.class) {
				// Erase callbacks carry only stroke indices, since the segment no longer counts
				// toward later indices.
				nErasedCount++;
				mOnResultListener.onShapeErased(nStrokeIndex);
			} else if(cssCandidate == ShapeScratchOut.class) {
				// Erased ink-range strokes are passed unshifted, unlike nStrokeIndex.
				ShapeScratchOut Scratch = (ShapeScratchOut) Candidate;
				int nErasedInkRangeCount = Scratch.getErasedInkRangeCount();
				
				int[] nErasedStrokeIndex = null;
				if(nErasedInkRangeCount > 0) {
					nErasedStrokeIndex = new int[nErasedInkRangeCount];
					for(int j = 0; j < nErasedInkRangeCount; j++) {
						nErasedStrokeIndex[j] = Scratch.getErasedInkRangeAt(j).getStroke();
					}
				}
				
				// This segment's own, already shifted stroke indices are recorded, so later
				// segments in this run and in later runs shift by them.
				for(int j = 0; j < nStrokeIndex.length; j++) {
					m_oScratchOutIndexes.add(new Integer(nStrokeIndex[j]));
				}
					
				mOnResultListener.onShapeScratchOut(i-nErasedCount, nStrokeIndex, nErasedStrokeIndex);
			}
			Candidate.dispose();		
			Segment.dispose();
		}				
		// Called once after all segments are handled, so the view refreshes once per run.
		mOnResultListener.onShapeInvalidateVO();
	}

	/**
	 * Shape results reach callers only through mOnResultListener, so this returns null.
	 */
	@Override
	public RecognitionResult getData() {
		return null;
	}

	/**
	 * Disposes only the document; recognizer, beautifier and charset stay alive for a later init.
	 */
	@Override
	public void dispose() {
		if(null != mShapeDocument) {
			mShapeDocument.dispose();
		}
	}
	
	/**
	 * Empties the scratch-out history and the document's strokes; the redo stack is left as is.
	 */
	@Override
	public void clear() {
		if(null != m_oScratchOutIndexes) {
			m_oScratchOutIndexes.clear();
		}		
		if(null != mShapeDocument) {
			mShapeDocument.clear();
		}
	}

	/**
	 * The removed segment is not disposed; its handle moves to mRedoSegment so redo can reinsert
	 * it.
	 */
	@Override
	public void undo() {
		if(null != mShapeDocument) {
			if(mShapeDocument.getSegmentCount() > 0) {
				mRedoSegment.add(mShapeDocument.getSegmentAt(mShapeDocument.getSegmentCount() - 1));
				mShapeDocument.removeSegmentAt(mShapeDocument.getSegmentCount() - 1);
			}
		}
	}

	/**
	 * Reinserts the most recently undone segment at the end of the document, in reverse order of
	 * undo.
	 */
	@Override
	public void redo() {
		if(null != mShapeDocument && mRedoSegment.size() > 0) {
			mShapeDocument.insertSegmentAt(mRedoSegment.get(mRedoSegment.size() - 1), mShapeDocument.getSegmentCount());
			mRedoSegment.remove(mRedoSegment.size() - 1);
		}
	}
	
	/**
	 * Disposes every held segment before emptying the list, since undo kept them alive.
	 */
	@Override
	public void clearRedoStack() {
		if(mRedoSegment.size() > 0) {
			for(int i = 0; i < mRedoSegment.size(); i++)
				mRedoSegment.get(i).dispose();
			mRedoSegment.clear();
		}
	}
	
	@Override
	public boolean isUndoable() {
		if(mShapeDocument.getSegmentCount() > 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isRedoable() {
		if(mRedoSegment.size() > 0) {
			return true;
		}
		return false;
	}
}
