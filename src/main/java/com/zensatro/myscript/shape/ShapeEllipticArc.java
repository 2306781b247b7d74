package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.shape.IShapeEllipticArcInvoker;
import com.zensatro.myscript.internal.shape.VO_SHAPE_T;
import com.zensatro.myscript.internal.shape.voShapeEllipticArcData;

/**
 * {@link ShapeEllipticArc} class represents an elliptic arc shape primitive to be added into a {@link ShapeSegment} object.
 * It defines the normalized {@link ShapeEllipticArcData ShapeEllipticArc Data} attributes used for creating a {@code ShapeEllipticArc}
 * object.
 * 
 * @see ShapePrimitive
 */
public final class ShapeEllipticArc extends ShapePrimitive
{
  /**
   * One invoker serves every instance; the arc it acts on is passed with each call.
   */
  private static final IShapeEllipticArcInvoker iShapeEllipticArcInvoker = new IShapeEllipticArcInvoker();

  ShapeEllipticArc(Engine engine, long nativeHandle) throws NullPointerException, IllegalArgumentException
  {
    super(engine, nativeHandle);
  }

  /**
   * Creates a {@code ShapeEllipticArc} object with the provided parent {@link Engine} object
   * 
   * @param engine the parent {@link Engine} object
   * @param data the data of the {@code ShapeEllipticArc} to create
   * @return the object that has just been created
   * @throws NullPointerException if <code>engine</code> is <code>null</code>, or if <code>data</code> is <code>null</code>.
   * @throws IllegalStateException if <code>engine</code> has been disposed.
   * @throws LimitExceededException if the number of allowed instances of this class has been reached.
   * @throws OutOfMemoryException if a memory allocation related error occurred.
   */
  public static final ShapeEllipticArc create(Engine engine, ShapeEllipticArcData data) throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException
  {
    ShapeEllipticArc object;

    // Both null checks run before the native structure is filled, so a null never reaches the
    // library call.
    if (engine == null)
      throw new NullPointerException("invalid parent engine: null is not allowed");
    else if (data == null)
      throw new NullPointerException("invalid data: null is not allowed");

    voShapeEllipticArcData libraryObject = new voShapeEllipticArcData();

    // center cannot be null, because ShapeEllipticArcData rejects null in its constructor and in
    // setCenter.
    ShapePointData center = data.getCenter();

    libraryObject.center.x.set(center.getX());
    libraryObject.center.y.set(center.getY());
    libraryObject.minRadius.set(data.getMinRadius());
    libraryObject.maxRadius.set(data.getMaxRadius());
    libraryObject.orientation.set(data.getOrientation());
    libraryObject.firstAngle.set(data.getFirstAngle());
    libraryObject.lastAngle.set(data.getLastAngle());
    // Written as an integer flag, 1 or 0; getData treats any nonzero value as clockwise.
    libraryObject.clockwise.set(data.isClockwise() ? 1 : 0);

    // The type code VO_ShapeEllipticArc goes with the voShapeEllipticArcData structure filled
    // above; the decorated variant uses its own pair.
    object = new ShapeEllipticArc(engine, Library.createObject(engine.getNativeReference(), VO_SHAPE_T.VO_ShapeEllipticArc.getValue(), new Pointer(libraryObject)));

    return object;
  }

  /**
   * Returns the data of this {@code ShapeEllipticArc} object
   * 
   * @return the data of this {@code ShapeEllipticArc} object
   * @throws IllegalStateException if this object has been disposed.
   */
  public final ShapeEllipticArcData getData() throws IllegalStateException
  {
    // Each call returns new data objects. Edits to them affect this arc only after they are passed
    // to setData.
    voShapeEllipticArcData libraryObject = iShapeEllipticArcInvoker.getData(this);

    ShapePointData center = new ShapePointData(libraryObject.center.x.get(), libraryObject.center.y.get());

    return new ShapeEllipticArcData(center, libraryObject.minRadius.get(), libraryObject.maxRadius.get(), libraryObject.orientation.get(), libraryObject.firstAngle.get(), libraryObject.lastAngle.get(),
      (libraryObject.clockwise.get() == 0 ? false : true));
  }

  /**
   * Sets the data of this {@code ShapeEllipticArc} object.
   * 
   * @param data the data of the {@code ShapeEllipticArc}
   * @throws IllegalStateException if this object has been disposed
   * @throws NullPointerException if <code>data</code> is <code>null</code>
   */
  public final void setData(ShapeEllipticArcData data) throws IllegalStateException, NullPointerException
  {
    if (data == null)
      throw new NullPointerException("invalid data: null is not allowed");

    voShapeEllipticArcData libraryObject = new voShapeEllipticArcData();

    ShapePointData center = data.getCenter();

    libraryObject.center.x.set(center.getX());
    libraryObject.center.y.set(center.getY());
    libraryObject.minRadius.set(data.getMinRadius());
    libraryObject.maxRadius.set(data.getMaxRadius());
    libraryObject.orientation.set(data.getOrientation());
    libraryObject.firstAngle.set(data.getFirstAngle());
    libraryObject.lastAngle.set(data.getLastAngle());
    libraryObject.clockwise.set(data.isClockwise() ? 1 : 0);

    // The structure is built from data at the moment of the call, so later edits to data are not
    // seen by the native arc.
    iShapeEllipticArcInvoker.setData(this, libraryObject);
  }
}
