/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.shape.ShapePointData (not served by any registry): a point of a recognized shape.
 */
package com.zensatro.myscript.shape;

public final class ShapePointData {
    private float x, y;

    public ShapePointData(float x, float y) { this.x = x; this.y = y; }

    public float getX() { return x; }
    public float getY() { return y; }
    public void setX(float x) { this.x = x; }
    public void setY(float y) { this.y = y; }

    @Override
    public boolean equals(Object o) { return o instanceof ShapePointData && ((ShapePointData) o).x == x && ((ShapePointData) o).y == y; }

    @Override
    public int hashCode() { return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y); }

    @Override
    public String toString() { return "(" + x + ", " + y + ")"; }
}
