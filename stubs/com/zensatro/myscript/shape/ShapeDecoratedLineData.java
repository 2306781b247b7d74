/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.shape.ShapeDecoratedLineData (not served by any registry): a recognized line with the decorations (arrow heads) at its ends.
 */
package com.zensatro.myscript.shape;

public final class ShapeDecoratedLineData {
    private final ShapeLineData line;
    private final DecorationType p1Decoration, p2Decoration;

    public ShapeDecoratedLineData(ShapeLineData line, DecorationType p1Decoration, DecorationType p2Decoration) {
        this.line = line;
        this.p1Decoration = p1Decoration;
        this.p2Decoration = p2Decoration;
    }

    public ShapeLineData getLine() { return line; }
    public DecorationType getP1Decoration() { return p1Decoration; }
    public DecorationType getP2Decoration() { return p2Decoration; }
}
