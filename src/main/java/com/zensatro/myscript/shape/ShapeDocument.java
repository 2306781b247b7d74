package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IFloatStroke;
import com.zensatro.myscript.engine.InvalidObjectException;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.shape.IShapeDocumentInvoker;
import com.zensatro.myscript.internal.shape.ServiceInitializer;
import com.zensatro.myscript.internal.shape.VO_SHAPE_T;

/**
 * {@code ShapeDocument} class represents a shape document.
 * 
 * A document is made of segments and shape primitives which can be edited.
 * It defines the structure used for handling shape recognition.
 * 
 * @see ShapeSegment
 * @see ShapePrimitive
 */
public final class ShapeDocument extends EngineObject
{
  /**
   * Each method below only forwards to this shared invoker, with this document as the first
   * argument. No argument is checked in this class itself, so the exceptions listed in the Javadoc
   * come from the invoker.
   */
  private static final IShapeDocumentInvoker iShapeDocumentInvoker = new IShapeDocumentInvoker();

  /**
   * ServiceInitializer.initialize() runs once, when this class is first initialized, and so before
   * any ShapeDocument can be created.
   */
  static
  {
    ServiceInitializer.initialize();
  }

  /**
   * Package-private: it wraps an existing native handle, with engine as parent.
   */
  ShapeDocument(Engine engine, long nativeHandle) throws NullPointerException, IllegalArgumentException
  {
    super(engine, nativeHandle);
  }

  /**
   * Creates a {@code ShapeDocument} object.
   * 
   * @param engine the parent {@link Engine} object
   * @return the object that has just been created
   * @throws NullPointerException if <code>engine</code> is <code>null</code>.
   * @throws IllegalStateException if <code>engine</code> has been disposed.
   * @throws LimitExceededException if the number of allowed instances of this class has been reached.
   * @throws OutOfMemoryException if a memory allocation related error occurred.
   */
  public static final ShapeDocument create(Engine engine) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException
  {
    ShapeDocument object;

    // Only the null case is checked here; the disposed-engine case in the Javadoc is not tested by
    // this method.
    if (engine == null)
      throw new NullPointerException("invalid parent engine: null is not allowed");

    // Unlike the primitive classes, no data structure is passed, only the type code.
    object = new ShapeDocument(engine, Library.createObject(engine.getNativeReference(), VO_SHAPE_T.VO_ShapeDocument.getValue()));

    return object;
  }

  /**
   * Adds a provided ShapePrimitive object into the current ShapeSegment of this ShapeDocument object.
   * 
   * @param primitive the ShapePrimitive object to add
   * @throws InvalidObjectException if <code>primitive</code> does not have the same parent engine as this object
   * @throws IllegalStateException if this object or <code>primitive</code> has been disposed
   * @throws NullPointerException if <code>primitive</code> is <code>null</code>
   */
  public final void addPrimitive(ShapePrimitive primitive) throws NullPointerException, InvalidObjectException, IllegalStateException
  {
    // The primitive goes into the current segment, so calls meant for one segment belong between
    // startSegment and endSegment.
    iShapeDocumentInvoker.addPrimitive(this, primitive);
  }

  /**
   * Adds a FloatStroke object to be processed by this ShapeDocument object.
   * 
   * @param floatStroke the FloatStroke object to add
   * @throws IllegalStateException if this object or <code>floatStroke</code> has been disposed.
   * @throws NullPointerException if <code>floatStroke</code> is <code>null</code>.
   */
  public final void addStroke(IFloatStroke floatStroke) throws IllegalStateException, NullPointerException
  {
    iShapeDocumentInvoker.addStroke(this, floatStroke);
  }

  /**
   * Adds a stroke represented by the provided <code>xs</code> and <code>ys</code> arrays
   * to be processed by this ShapeDocument object.
   * 
   * @param xs the array of x coordinates
   * @param xBaseIndex the offset in <code>xs</code>
   * @param xStride the number of elements between two consecutive x coordinates in <code>xs</code>
   * @param ys the array of y coordinates
   * @param yBaseIndex the offset in <code>ys</code>
   * @param yStride the number of elements between two consecutive y coordinates in <code>ys</code>
   * @param numPoints number of data points in the specified coordinate arrays
   * @throws NullPointerException if <code>xs</code> or <code>ys</code> is <code>null</code>.
   * @throws IllegalStateException if this object has been disposed.
   * @throws IllegalArgumentException if the arguments do not describe a valid stroke.
   */
  public final void addStroke(float xs[], int xBaseIndex, int xStride, float ys[], int yBaseIndex, int yStride, int numPoints) throws NullPointerException, IllegalArgumentException, IllegalStateException
  {
    // Point i is read from xs[xBaseIndex + i * xStride] and ys[yBaseIndex + i * yStride]. Example:
    // one interleaved array {x0, y0, x1, y1, x2, y2} passed as both xs and ys, with bases 0 and 1,
    // strides 2 and numPoints 3, reads x from indices 0, 2, 4 and y from 1, 3, 5. That array needs
    // a length of at least 6.
    iShapeDocumentInvoker.addStroke(this, xs, xBaseIndex, xStride, ys, yBaseIndex, yStride, numPoints);
  }

  /**
   * Adds a stroke represented by the provided <code>xs</code> and <code>ys</code> arrays
   * to be processed by this ShapeDocument object.
   * 
   * @param xs the array of x coordinates
   * @param xStride the number of elements between two consecutive x coordinates in <code>xs</code>
   * @param ys the array of y coordinates
   * @param yStride the number of elements between two consecutive y coordinates in <code>ys</code>
   * @param numPoints number of data points in the specified coordinate arrays
   * @throws NullPointerException if <code>xs</code> or <code>ys</code> is <code>null</code>.
   * @throws IllegalStateException if this object has been disposed.
   * @throws IllegalArgumentException if the arguments do not describe a valid stroke.
   */
  public final void addStroke(float xs[], int xStride, float ys[], int yStride, int numPoints) throws NullPointerException, IllegalArgumentException, IllegalStateException
  {
    iShapeDocumentInvoker.addStroke(this, xs, xStride, ys, yStride, numPoints);
  }

  /**
   * Adds a stroke represented by the provided <code>xs</code> and <code>ys</code> arrays
   * to be processed by this ShapeDocument object.
   * 
   * @param xs the array of x coordinates
   * @param ys the array of y coordinates
   * @throws NullPointerException if <code>xs</code> or <code>ys</code> is <code>null</code>.
   * @throws IllegalStateException if this object has been disposed
   * @throws IllegalArgumentException if the arguments do not describe a valid stroke
   */
  public final void addStroke(float xs[], float ys[]) throws NullPointerException, IllegalArgumentException, IllegalStateException
  {
    iShapeDocumentInvoker.addStroke(this, xs, ys);
  }

  /**
   * Removes all segments and shape primitives that may be present in this ShapeDocument object.
   * 
   * @throws IllegalStateException if this object has been disposed
   */
  public final void clear() throws IllegalStateException
  {
    // Segments are removed as well as primitives, so any index obtained before no longer refers to
    // a segment.
    iShapeDocumentInvoker.clear(this);
  }

  /**
   * This method must be called when a ShapeSegment termination is reached.
   * 
   * @throws IllegalStateException if this object has been disposed
   * @throws UnmatchedShapeSegmentException if there is no ShapeSegment in this ShapeDocument object to be ended
   */
  public final void endSegment() throws IllegalStateException, UnmatchedShapeSegmentException
  {
    // Pairs with startSegment: calling it with no open segment raises
    // UnmatchedShapeSegmentException instead of being ignored.
    iShapeDocumentInvoker.endSegment(this);
  }

  /**
   * Returns the {@code ShapeSegment} object at the specified index of this ShapeDocument object.
   * 
   * Use method getSegmentCount() in order to know the number of ShapeSegment objects stored in this ShapeDocument object.
   * The caller is responsible for calling the dispose() method on the returned {@code ShapeSegment} object.
   * 
   * @param index the index of the element to return
   * @return the ShapeSegment element at the specified index of this ShapeDocument object
   * @throws LimitExceededException if the number of allowed instances of this class has been reached.
   * @throws IndexOutOfBoundsException if <code>index</code> is out of the range (<code>index &lt; 0 || index &gt;= getSegmentCount()</code>)
   * @throws IllegalStateException if this object has been disposed
   */
  public final ShapeSegment getSegmentAt(int index) throws IllegalStateException, IndexOutOfBoundsException, LimitExceededException
  {
    // Each returned segment is a separate engine object and counts toward the instance limit until
    // the caller disposes it.
    return (iShapeDocumentInvoker.getSegmentAt(this, index));
  }

  /**
   * Returns the number of ShapeSegment objects of this ShapeDocument object.
   * 
   * @return the number of ShapeSegment objects of this ShapeDocument object
   * @throws IllegalStateException if this object has been disposed
   */
  public final int getSegmentCount() throws IllegalStateException
  {
    return (iShapeDocumentInvoker.getSegmentCount(this));
  }

  /**
   * Inserts the provided ShapeSegment object at the specified index.
   * 
   * The caller is responsible for calling the dispose()
   * method on the specified ShapeSegment object.
   * 
   * @param segment the ShapeSegment element to insert
   * @param index the index at which the specified ShapeSegment must be inserted
   * @throws InvalidObjectException if <code>segment</code> is invalid or not part of the same parent engine as this object
   * @throws IndexOutOfBoundsException if <code>index</code> is out of the range (<code>index &lt; 0 || index &gt; getSegmentCount()</code>)
   * @throws IllegalStateException if this object or <code>segment</code> has been disposed
   */
  public final void insertSegmentAt(ShapeSegment segment, int index) throws IllegalStateException, IndexOutOfBoundsException, InvalidObjectException
  {
    // Unlike getSegmentAt and removeSegmentAt, an index equal to getSegmentCount() is accepted
    // here. The segment stays owned by the caller, who still has to dispose it.
    iShapeDocumentInvoker.insertSegmentAt(this, segment, index);
  }

  /**
   * Removes the ShapeSegment object from the specified index of this ShapeDocument object.
   * 
   * @param index the index of the ShapeSegment to be removed
   * @throws IllegalStateException if this object has been disposed
   * @throws IndexOutOfBoundsException if <code>index</code> is out of the range (<code>index &lt; 0 || index &gt;= getSegmentCount()</code>)
   */
  public final void removeSegmentAt(int index) throws IllegalStateException, IndexOutOfBoundsException
  {
    iShapeDocumentInvoker.removeSegmentAt(this, index);
  }

  /**
   * This method must be called when a new ShapeSegment begins.
   * 
   * @throws IllegalStateException if this object has been disposed
   */
  public final void startSegment() throws IllegalStateException
  {
    // Must come before the addPrimitive calls meant for the new segment.
    iShapeDocumentInvoker.startSegment(this);
  }

  /**
   * Sets the largest number of strokes a shape document of this engine keeps.
   */
  public static final void setUserLimit(Engine engine, int limit) throws NullPointerException, IllegalStateException
  {
    iShapeDocumentInvoker.setUserLimit(engine, limit);
  }
}
