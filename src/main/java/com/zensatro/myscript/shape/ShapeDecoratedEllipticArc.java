package com.zensatro.myscript.shape;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.LimitExceededException;
import com.zensatro.myscript.engine.OutOfMemoryException;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;
import com.zensatro.myscript.internal.shape.IShapeDecoratedEllipticArcInvoker;
import com.zensatro.myscript.internal.shape.VO_SHAPE_T;
import com.zensatro.myscript.internal.shape.voShapeDecoratedEllipticArcData;

/**
 * {@code ShapeDecoratedEllipticArc} class represents a decorated elliptic
 * arc shape primitive to be added into a {@link ShapeSegment} object.
 * It defines the {@link ShapeDecoratedEllipticArcData ShapeDecoratedEllipticArc Data}
 * attributes used for creating a {@code ShapeDecoratedEllipticArc} object.
 *
 * @see ShapePrimitive
 */
public final class ShapeDecoratedEllipticArc extends ShapePrimitive
{
  /**
   * One invoker serves every instance of this class; each call passes the arc it acts on as an
   * argument.
   */
  private static final IShapeDecoratedEllipticArcInvoker iShapeDecoratedEllipticArcInvoker = new IShapeDecoratedEllipticArcInvoker();

  /**
   * Package-private: it wraps a native handle that already exists, so outside this package
   * instances come only from create.
   */
  ShapeDecoratedEllipticArc(Engine engine, long nativeHandle) throws NullPointerException, IllegalArgumentException
  {
    super(engine, nativeHandle);
  }

  /**
   * Creates a {@code ShapeDecoratedEllipticArc} object with the provided parent {@link Engine} object.
   * 
   * @param engine the parent {@link Engine} object
   * @param data the data of the {@code ShapeDecoratedEllipticArc} to create
   * @return the object that has just been created
   * @throws NullPointerException if <code>engine</code> is <code>null</code>, or if <code>data</code> is <code>null</code>.
   * @throws IllegalStateException if <code>engine</code> has been disposed.
   * @throws LimitExceededException if the number of allowed instances of this class has been reached.
   * @throws OutOfMemoryException if a memory allocation related error occurred.
   */
  public static final ShapeDecoratedEllipticArc create(Engine engine, ShapeDecoratedEllipticArcData data)
                                                       throws NullPointerException, IllegalStateException, LimitExceededException, OutOfMemoryException
  {
    ShapeDecoratedEllipticArc object;

    // Both arguments are checked before any native structure is filled, so a null never reaches
    // the library call.
    if (engine == null)
      throw new NullPointerException("invalid parent engine: null is not allowed");
    else if (data == null)
      throw new NullPointerException("invalid data: null is not allowed");

    voShapeDecoratedEllipticArcData libraryObject = new voShapeDecoratedEllipticArcData();

    // None of these getters can return null: ShapeDecoratedEllipticArcData rejects a null arc or
    // decoration in its constructors and setters, and ShapeEllipticArcData rejects a null center.
    ShapeEllipticArcData arc = data.getArc();
    ShapePointData center = arc.getCenter();
    DecorationType firstDecoration = data.getFirstDecoration();
    DecorationType lastDecoration = data.getLastDecoration();

    // Every field of the native structure is filled before the structure is handed to the library
    // as one block.
    libraryObject.arc.center.x.set(center.getX());
    libraryObject.arc.center.y.set(center.getY());
    libraryObject.arc.minRadius.set(arc.getMinRadius());
    libraryObject.arc.maxRadius.set(arc.getMaxRadius());
    libraryObject.arc.orientation.set(arc.getOrientation());
    libraryObject.arc.firstAngle.set(arc.getFirstAngle());
    libraryObject.arc.lastAngle.set(arc.getLastAngle());
    // The native field is an integer flag: true is written as 1 and false as 0. getData reads any
    // nonzero value back as true.
    libraryObject.arc.clockwise.set(arc.isClockwise() ? 1 : 0);
    libraryObject.firstDecoration.set(firstDecoration.getValue());
    libraryObject.lastDecoration.set(lastDecoration.getValue());

    // The type code VO_ShapeDecoratedEllipticArc goes with the voShapeDecoratedEllipticArcData
    // structure filled above. The returned handle is wrapped with the same engine as parent.
    object = new ShapeDecoratedEllipticArc(engine, Library.createObject(engine.getNativeReference(), VO_SHAPE_T.VO_ShapeDecoratedEllipticArc.getValue(), new Pointer(libraryObject)));

    return object;
  }

  /**
   * Returns the data of this {@code ShapeDecoratedEllipticArc} object.
   * 
   * @return the data of this {@code ShapeDecoratedEllipticArc} object
   * @throws IllegalStateException if this object has been disposed.
   */
  public final ShapeDecoratedEllipticArcData getData() throws IllegalStateException
  {
    float centerX, centerY;
    ShapePointData center;
    float minRadius;
    float maxRadius;
    float orientation;
    float firstAngle;
    float lastAngle;
    boolean clockwise;
    DecorationType firstDecoration;
    DecorationType lastDecoration;

    // Each call builds new data objects from a fresh native snapshot. Editing the returned value
    // changes nothing until it is passed to setData.
    voShapeDecoratedEllipticArcData libraryObject = iShapeDecoratedEllipticArcInvoker.getData(this);

    centerX = libraryObject.arc.center.x.get();
    centerY = libraryObject.arc.center.y.get();
    center = new ShapePointData(centerX, centerY);
    minRadius = libraryObject.arc.minRadius.get();
    maxRadius = libraryObject.arc.maxRadius.get();
    orientation = libraryObject.arc.orientation.get();
    firstAngle = libraryObject.arc.firstAngle.get();
    lastAngle = libraryObject.arc.lastAngle.get();
    // Any nonzero flag counts as clockwise, which mirrors the 1/0 written by create and setData.
    clockwise = libraryObject.arc.clockwise.get() == 0 ? false : true;
    // The enum class is looked up by name only once and then kept in a static field shared by all
    // instances.
    if (cachedDecorationTypeClass == null)
    {
      cachedDecorationTypeClass = classForName("com.zensatro.myscript.shape.DecorationType");
    }
    // valueOf returns an array, and only its first element is used as the decoration for this
    // native code.
    firstDecoration = (DecorationType)TypeSafeEnum.valueOf(cachedDecorationTypeClass, libraryObject.firstDecoration.get())[0];
    if (cachedDecorationTypeClass == null)
    {
      cachedDecorationTypeClass = classForName("com.zensatro.myscript.shape.DecorationType");
    }
    lastDecoration = (DecorationType)TypeSafeEnum.valueOf(cachedDecorationTypeClass, libraryObject.lastDecoration.get())[0];

    return (new ShapeDecoratedEllipticArcData(center, minRadius, maxRadius, orientation, firstAngle, lastAngle, clockwise, firstDecoration, lastDecoration));
  }

  /**
   * Returns the angle (in radian), relative to the x-axis direction, of the first point's tangent.
   * 
   * @return the angle of the first point's tangent
   * @throws IllegalStateException if this object has been disposed
   */
  public final float getFirstTangentAngle() throws IllegalStateException
  {
    return iShapeDecoratedEllipticArcInvoker.getFirstTangentAngle(this);
  }

  /**
   * Returns the angle (in radian), relative to the x-axis direction, of the last point's tangent.
   * 
   * @return the angle of the last point's tangent
   * @throws IllegalStateException if this object has been disposed
   */
  public final float getLastTangentAngle() throws IllegalStateException
  {
    return iShapeDecoratedEllipticArcInvoker.getLastTangentAngle(this);
  }

  /**
   * Sets the data of this {@code ShapeDecoratedEllipticArc} object.
   * 
   * @param data the data of the {@code ShapeDecoratedEllipticArc}
   * @throws IllegalStateException if this object has been disposed
   * @throws NullPointerException if <code>data</code> is <code>null</code>
   */
  public final void setData(ShapeDecoratedEllipticArcData data) throws IllegalStateException, NullPointerException
  {
    if (data == null)
      throw new NullPointerException("invalid data: null is not allowed");

    voShapeDecoratedEllipticArcData libraryObject = new voShapeDecoratedEllipticArcData();

    ShapeEllipticArcData arc = data.getArc();
    ShapePointData center = arc.getCenter();
    DecorationType firstDecoration = data.getFirstDecoration();
    DecorationType lastDecoration = data.getLastDecoration();

    libraryObject.arc.center.x.set(center.getX());
    libraryObject.arc.center.y.set(center.getY());
    libraryObject.arc.minRadius.set(arc.getMinRadius());
    libraryObject.arc.maxRadius.set(arc.getMaxRadius());
    libraryObject.arc.orientation.set(arc.getOrientation());
    libraryObject.arc.firstAngle.set(arc.getFirstAngle());
    libraryObject.arc.lastAngle.set(arc.getLastAngle());
    libraryObject.arc.clockwise.set(arc.isClockwise() ? 1 : 0);
    libraryObject.firstDecoration.set(firstDecoration.getValue());
    libraryObject.lastDecoration.set(lastDecoration.getValue());

    // A new structure is built on every call and the data argument is only read here. Later edits
    // to that data object do not reach the native arc.
    iShapeDecoratedEllipticArcInvoker.setData(this, libraryObject);
  }

  /**
   * Stays null until getData first needs it.
   */
  static Class cachedDecorationTypeClass;

  // Loads a class by name, reporting a missing class as NoClassDefFoundError
  static Class classForName(String name) {
    try
    {
      // Wrapping the checked ClassNotFoundException in an Error lets callers use this method
      // without a throws clause. The original exception is kept as the cause.
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw ((NoClassDefFoundError)new NoClassDefFoundError().initCause(e));
    }
  }
}
