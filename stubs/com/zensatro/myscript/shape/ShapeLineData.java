/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.shape.ShapeLineData (not served by any registry): the two end points of a recognized line.
 */
package com.zensatro.myscript.shape;

public final class ShapeLineData {
    private final ShapePointData p1, p2;

    public ShapeLineData(ShapePointData p1, ShapePointData p2) { this.p1 = p1; this.p2 = p2; }

    public ShapePointData getP1() { return p1; }
    public ShapePointData getP2() { return p2; }
}
