package com.zensatro.myscript.shape;

/**
 * {@code ShapeDecoratedEllipticArcData} class defines the attributes 
 * used for creating a {@link ShapeDecoratedEllipticArc} object.
 * 
 * @see ShapeDecoratedEllipticArc
 */
public final class ShapeDecoratedEllipticArcData
{
  /**
   * Never null once constructed, because both constructors and setArc reject null; the same holds
   * for the two decorations below.
   */
  private ShapeEllipticArcData arc;

  private DecorationType firstDecoration;

  private DecorationType lastDecoration;

  /**
   * Constructs a {@code ShapeDecoratedEllipticArcData} object with 
   * its data defined by the provided {@link ShapeEllipticArcData ShapeEllipticArc Data} object.
   * 
   * @param arc the normalized arc definition
   * @param firstDecoration the decoration type of the first point (extremity of the arc)
   * @param lastDecoration the decoration type of the last point (extremity of the arc)
   * @throws NullPointerException if <code>arc</code> is <code>null</code>,
   *                              or if <code>firstDecoration</code> is <code>null</code>,
   *                              or if <code>lastDecoration</code> is <code>null</code>.
   */
  public ShapeDecoratedEllipticArcData(ShapeEllipticArcData arc, DecorationType firstDecoration, DecorationType lastDecoration) throws NullPointerException
  {
    // The checks run in parameter order, so when several arguments are null the message names the
    // first one.
    if (arc == null)
      throw new NullPointerException("invalid arc: null is not allowed");
    else if (firstDecoration == null)
      throw new NullPointerException("invalid firstDecoration: null is not allowed");
    else if (lastDecoration == null)
      throw new NullPointerException("invalid lastDecoration: null is not allowed");

    // The arc is kept by reference. Later changes made through the caller's ShapeEllipticArcData
    // show up in this object, including in its equals and hashCode results.
    this.arc             = arc;
    this.firstDecoration = firstDecoration;
    this.lastDecoration  = lastDecoration;
  }

  /**
   * Constructs a {@code ShapeDecoratedEllipticArcData} object with its data defined by
   * the provided normalized arc definition.
   * 
   * @param center the center point of the elliptic arc
   * @param minRadius the minimal radius of the elliptic arc
   * @param maxRadius the maximal radius of the elliptic arc
   * @param orientation the orientation, relative to x-axis (in radian), of the elliptic arc
   * @param firstAngle the relative angle, to the orientation (in radian), of the first point of the elliptic arc
   * @param lastAngle the relative angle, to the orientation (in radian), of the last point of the elliptic arc
   * @param clockwise the orientation of the elliptic arc (<code>true</code> for clockwise, <code>false</code> for counter-clockwise)
   * @param firstDecoration the decoration type of the first point (extremity of the arc)
   * @param lastDecoration the decoration type of the last point (extremity of the arc)
   * @throws NullPointerException if <code>center</code> is <code>null</code>,
   *                              or if <code>firstDecoration</code> is <code>null</code>,
   *                              or if <code>lastDecoration</code> is <code>null</code>.
   */
  public ShapeDecoratedEllipticArcData(ShapePointData center, float minRadius, float maxRadius, float orientation, float firstAngle, float lastAngle, boolean clockwise, DecorationType firstDecoration, DecorationType lastDecoration) throws NullPointerException
  {
    // center is checked here so the message names it before the arc is built; ShapeEllipticArcData
    // would reject it as well.
    if (center == null)
      throw new NullPointerException("invalid center: null is not allowed");
    else if (firstDecoration == null)
      throw new NullPointerException("invalid firstDecoration: null is not allowed");
    else if (lastDecoration == null)
      throw new NullPointerException("invalid lastDecoration: null is not allowed");

    // This arc is created here, so no other code refers to it unless getArc hands it out.
    arc              = new ShapeEllipticArcData(center, minRadius, maxRadius, orientation, firstAngle, lastAngle, clockwise);
    this.firstDecoration = firstDecoration;
    this.lastDecoration  = lastDecoration;
  }

  /**
   * Tests the {@code ShapeDecoratedEllipticArcData} objects for equality.
   * 
   * @return <code>true</code> if the comparison objects are equal, <code>false</code> otherwise
   */
  public final boolean equals(Object object)
  {
    boolean result;
    ShapeDecoratedEllipticArcData shapeDecoratedEllipticArcData;

    result = true;

    if (object != this)
    {
      // The class is final, so comparing getClass() is the same as an instanceof test plus the
      // null check.
      if ((object == null) || (object.getClass() != this.getClass()))
        result = false;
      else
      {
        shapeDecoratedEllipticArcData = (ShapeDecoratedEllipticArcData)object;
        // No field can be null, so these calls need no guard; the arc comparison uses the arc's
        // own field-by-field equals.
        if ((arc.equals(shapeDecoratedEllipticArcData.arc) == false) ||
          (firstDecoration.equals(shapeDecoratedEllipticArcData.firstDecoration) == false) ||
          (lastDecoration.equals(shapeDecoratedEllipticArcData.lastDecoration) == false))
        result = false;
      }
    }

    return (result);
  }

  /**
   * Returns the normalized arc definition of this {@code ShapeDecoratedEllipticArcData} object
   * 
   * @return the normalized arc definition of this {@code ShapeDecoratedEllipticArcData} object
   */
  public final ShapeEllipticArcData getArc()
  {
    // Returns the stored reference, so changes made through it alter this object.
    return (arc);
  }

  /**
   * Returns the DecorationType of the first point, of this {@code ShapeDecoratedEllipticArcData} object
   * 
   * @return the DecorationType of the first point, of this {@code ShapeDecoratedEllipticArcData} object
   */
  public final DecorationType getFirstDecoration()
  {
    return (firstDecoration);
  }

  /**
   * Returns the DecorationType of the last point, of this {@code ShapeDecoratedEllipticArcData} object
   * 
   * @return the DecorationType of the last point, of this {@code ShapeDecoratedEllipticArcData} object
   */
  public final DecorationType getLastDecoration()
  {
    return (lastDecoration);
  }

  /**
   * Returns the hash code as an <code>int</code> value of this {@code ShapeDecoratedEllipticArcData} object.
   * 
   * @return the hash code as an <code>int</code> value of this {@code ShapeDecoratedEllipticArcData} object
   */
  public final int hashCode()
  {
    int hashCode = 17;

    // Starting from 17, each step computes 37 * hash + field. With arc hash a, first-decoration
    // hash f and last hash l, the result is 37 * (37 * (629 + a) + f) + l, in wrapping int
    // arithmetic. It combines exactly the fields that equals compares.
    hashCode = 37 * hashCode + arc.hashCode();
    hashCode = 37 * hashCode + firstDecoration.hashCode();
    hashCode = 37 * hashCode + lastDecoration.hashCode();

    return (hashCode);
  }

  /**
   * Sets the normalized arc definition of this {@code ShapeDecoratedEllipticArcData} object
   * 
   * @param arc the normalized arc definition of this {@code ShapeDecoratedEllipticArcData} object
   * @throws NullPointerException if <code>arc</code> is <code>null</code>
   */
  public final void setArc(ShapeEllipticArcData arc) throws NullPointerException
  {
    if (arc == null)
      throw new NullPointerException("invalid arc: null is not allowed");

    // Stored by reference, as in the constructor.
    this.arc = arc;
  }

  /**
   * Sets the DecorationType of the first point, of this {@code ShapeDecoratedEllipticArcData} object
   * 
   * @param decoration the DecorationType of the first point, of this {@code ShapeDecoratedEllipticArcData} object
   * @throws NullPointerException if <code>decoration</code> is <code>null</code>
   */
  public final void setFirstDecoration(DecorationType decoration) throws NullPointerException
  {
    if (decoration == null)
      throw new NullPointerException("invalid decoration: null is not allowed");

    firstDecoration = decoration;
  }

  /**
   * Sets the DecorationType of the last point, of this {@code ShapeDecoratedEllipticArcData} object
   * 
   * @param decoration the DecorationType of the last point, of this {@code ShapeDecoratedEllipticArcData} object
   * @throws NullPointerException if <code>decoration</code> is <code>null</code>
   */
  public final void setLastDecoration(DecorationType decoration) throws NullPointerException
  {
    if (decoration == null)
      throw new NullPointerException("invalid decoration: null is not allowed");

    lastDecoration = decoration;
  }

  /**
   * Returns the string representation of this {@code ShapeDecoratedEllipticArcData} object.
   * 
   * @return the string representation of this {@code ShapeDecoratedEllipticArcData} object
   */
  public final String toString()
  {
    StringBuffer stringBuffer = new StringBuffer();

    // The output has the form (arc,first,last). Because the arc prints its own parentheses, the
    // result nests, e.g. ((center,1.0,2.0,0.0,0.0,3.1415927,false),first,last).
    stringBuffer.append('(');
    stringBuffer.append(arc);
    stringBuffer.append(',');
    stringBuffer.append(firstDecoration);
    stringBuffer.append(',');
    stringBuffer.append(lastDecoration);
    stringBuffer.append(')');

    return (stringBuffer.toString());
  }
}
