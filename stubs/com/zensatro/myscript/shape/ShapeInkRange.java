/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.shape.ShapeInkRange (not served by any registry): the part of the ink (a stroke) a segment was made of.
 */
package com.zensatro.myscript.shape;

public final class ShapeInkRange {
    private final int stroke;

    public ShapeInkRange(int stroke) { this.stroke = stroke; }

    /** The index of the stroke, in the order strokes were added to the document. */
    public int getStroke() { return stroke; }
}
