package com.zensatro.myscript.shape;

/**
 * {@code ShapeEllipticArcData} class defines the attributes used for creating a
 * {@link ShapeEllipticArc} object.
 * This class handles only normalized elliptic arc definition.
 * 
 * @see ShapeEllipticArc
 */
public final class ShapeEllipticArcData
{
  /**
   * center is never null, because the constructor and setCenter reject null. The float fields
   * accept any value.
   */
  private ShapePointData center;
  private float minRadius;
  private float maxRadius;
  private float orientation;
  private float firstAngle;
  private float lastAngle;
  private boolean clockwise;

  /**
   * Constructs a {@code ShapeEllipticArcData} with the provided normalized arc definition.
   * 
   * @param center the center point of the elliptic arc
   * @param minRadius the minimal radius of the ellipse
   * @param maxRadius the maximal radius of the ellipse
   * @param orientation the orientation, relative to x-axis (in radian), of the arc
   * @param firstAngle the relative angle, to the orientation (in radian), of the first point of the arc
   * @param lastAngle the relative angle, to the orientation (in radian), of the last point of the arc
   * @param clockwise the orientation of the arc (<code>true</code> for clockwise, <code>false</code> for counter-clockwise)
   * @throws NullPointerException if <code>center</code> is <code>null</code>
   */
  public ShapeEllipticArcData(ShapePointData center, float minRadius, float maxRadius, float orientation, float firstAngle, float lastAngle, boolean clockwise) throws NullPointerException
  {
    // Only center is checked. The radii and angles are stored as given: no range, no ordering of
    // minRadius against maxRadius and no angle normalization happens here.
    if (center == null)
      throw new NullPointerException("invalid center: null is not allowed");

    // Kept by reference, so changes to that ShapePointData show up in this object.
    this.center      = center;
    this.minRadius   = minRadius;
    this.maxRadius   = maxRadius;
    this.orientation = orientation;
    this.firstAngle  = firstAngle;
    this.lastAngle   = lastAngle;
    this.clockwise   = clockwise;
  }

  /**
   * Tests the {@code ShapeEllipticArcData} objects for equality.
   * 
   * @return <code>true</code> if the comparison objects are equal, <code>false</code> otherwise
   */
  public final boolean equals(Object object)
  {
    boolean result;

    result = true;

    if (object != this)
    {
      // The class is final, so comparing getClass() is the same as an instanceof test plus the
      // null check.
      if ((object == null) || (object.getClass() != this.getClass()))
        result = false;
      else
      {
        ShapeEllipticArcData shapeEllipticArcData = (ShapeEllipticArcData)object;
        // Floats must match exactly, so 1.0f and 1.0000001f are different. A NaN field makes two
        // distinct instances unequal; the identity check above still makes an object equal to
        // itself.
        if ((center.equals(shapeEllipticArcData.center) == false) ||
            (minRadius != shapeEllipticArcData.minRadius) ||
            (maxRadius != shapeEllipticArcData.maxRadius) ||
            (orientation != shapeEllipticArcData.orientation) ||
            (firstAngle != shapeEllipticArcData.firstAngle) ||
            (lastAngle != shapeEllipticArcData.lastAngle) ||
            (clockwise != shapeEllipticArcData.clockwise))
          result = false;
      }
    }

    return (result);
  }

  /**
   * Returns the center point of this {@code ShapeEllipticArcData} object
   * 
   * @return the center point of this {@code ShapeEllipticArcData}
   */
  public final ShapePointData getCenter()
  {
    return (center);
  }

  /**
   * Returns the relative angle (in radian), to the orientation, of the first point of this {@code ShapeEllipticArcData} object arc.
   * 
   * @return the relative angle (in radian), to the orientation, of the first point of this {@code ShapeEllipticArcData} object arc
   */
  public final float getFirstAngle()
  {
    return (firstAngle);
  }

  /**
   * Returns the relative angle	(in radian), to the orientation, of the last point of this {@code ShapeEllipticArcData} object arc.
   * 
   * @return the relative angle (in radian), to the orientation, of the last point of this {@code ShapeEllipticArcData} object arc
   */
  public final float getLastAngle()
  {
    return (lastAngle);
  }

  /**
   * Returns the maximal radius of this {@code ShapeEllipticArcData} object.
   * 
   * @return the maximal radius of this {@code ShapeEllipticArcData}
   */
  public final float getMaxRadius()
  {
    return (maxRadius);
  }

  /**
   * Returns the minimal radius of this {@code ShapeEllipticArcData} object
   * 
   * @return the minimal radius of this {@code ShapeEllipticArcData}
   */
  public final float getMinRadius()
  {
    return (minRadius);
  }

  /**
   * Returns the orientation, relative to x-axis (in radian), of this {@code ShapeEllipticArcData} object.
   * 
   * @return the orientation, relative to x-axis (in radian), of this {@code ShapeEllipticArcData}
   */
  public final float getOrientation()
  {
    return (orientation);
  }

  /**
   * Returns the hash code as an <code>int</code> value for this {@code ShapeEllipticArcData} object
   * 
   * @return the hash code as an <code>int</code> value for this {@code ShapeEllipticArcData}
   */
  public final int hashCode()
  {
    int hashCode = 17;

    // Starting from 17, each step computes 37 * hash + field, so the first step gives 629 +
    // center.hashCode(). Float fields add their bit patterns, e.g. 1.0f adds 1065353216, and
    // overflow wraps silently. clockwise adds 1 or 0.
    hashCode = 37 * hashCode + center.hashCode();
    hashCode = 37 * hashCode + Float.floatToIntBits(minRadius);
    hashCode = 37 * hashCode + Float.floatToIntBits(maxRadius);
    hashCode = 37 * hashCode + Float.floatToIntBits(orientation);
    hashCode = 37 * hashCode + Float.floatToIntBits(firstAngle);
    hashCode = 37 * hashCode + Float.floatToIntBits(lastAngle);
    hashCode = 37 * hashCode + (clockwise ? 1 : 0);

    return (hashCode);
  }

  /**
   * Returns the orientation boolean, defining clockwise or counterclockwise orientation, of this {@code ShapeEllipticArcData} object arc.
   * 
   * @return the boolean for orientation of this {@code ShapeEllipticArcData} object
   */
  public final boolean isClockwise()
  {
    return (clockwise);
  }

  /**
   * Sets the center point of this {@code ShapeEllipticArcData} object.
   * 
   * @param center the center point of this {@code ShapeEllipticArcData}
   * @throws NullPointerException if <code>center</code> is <code>null</code>
   */
  public final void setCenter(ShapePointData center) throws NullPointerException
  {
    if (center == null)
      throw new NullPointerException("invalid center: null is not allowed");

    this.center = center;
  }

  /**
   * Sets the orientation boolean, defining clockwise or counterclockwise orientation, of this {@code ShapeEllipticArcData} object arc.
   * 
   * @param clockwise the boolean value defining clockwise or counterclockwise orientation
   */
  public final void setClockwise(boolean clockwise)
  {
    this.clockwise = clockwise;
  }

  /**
   * Sets the relative angle (in radian), to the orientation, of the first point of this {@code ShapeEllipticArcData} object arc.
   * 
   * @param firstAngle the relative angle (in radian), to the orientation, of the first point of this {@code ShapeEllipticArcData} object arc
   */
  public final void setFirstAngle(float firstAngle)
  {
    this.firstAngle = firstAngle;
  }

  /**
   * Sets the relative angle (in radian), to the orientation, of the last point of this {@code ShapeEllipticArcData} object arc
   * 
   * @param lastAngle the relative angle (in radian), to the orientation, of the last point of this {@code ShapeEllipticArcData} object arc
   */
  public final void setLastAngle(float lastAngle)
  {
    this.lastAngle = lastAngle;
  }

  /**
   * Sets the maximal radius of this {@code ShapeEllipticArcData} object.
   * 
   * @param maxRadius the maximal radius of this {@code ShapeEllipticArcData}
   */
  public final void setMaxRadius(float maxRadius)
  {
    this.maxRadius = maxRadius;
  }

  /**
   * Sets the minimal radius of this {@code ShapeEllipticArcData} object.
   * 
   * @param minRadius the minimal radius of this {@code ShapeEllipticArcData}
   */
  public final void setMinRadius(float minRadius)
  {
    this.minRadius = minRadius;
  }

  /**
   * Sets the orientation, relative to x-axis (in radian), of this {@code ShapeEllipticArcData} object
   * 
   * @param orientation the orientation, relative to x-axis (in radian), of this {@code ShapeEllipticArcData} object
   */
  public final void setOrientation(float orientation)
  {
    this.orientation = orientation;
  }

  /**
   * Returns the string representation of this {@code ShapeEllipticArcData} object
   * 
   * @return the string representation of this {@code ShapeEllipticArcData} object
   */
  public final String toString()
  {
    StringBuffer stringBuffer = new StringBuffer();

    // The output has the form
    // (center,minRadius,maxRadius,orientation,firstAngle,lastAngle,clockwise). Floats print
    // through Float.toString, so a radius of 2 appears as 2.0.
    stringBuffer.append('(');
    stringBuffer.append(center);
    stringBuffer.append(',');
    stringBuffer.append(minRadius);
    stringBuffer.append(',');
    stringBuffer.append(maxRadius);
    stringBuffer.append(',');
    stringBuffer.append(orientation);
    stringBuffer.append(',');
    stringBuffer.append(firstAngle);
    stringBuffer.append(',');
    stringBuffer.append(lastAngle);
    stringBuffer.append(',');
    stringBuffer.append(clockwise);
    stringBuffer.append(')');

    return (stringBuffer.toString());
  }
}
