/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.shape.VO_SHAPE_T (not served by any registry): the shape service's object types.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class VO_SHAPE_T extends TypeSafeEnum {
    private static final long serialVersionUID = 1L;

    public static final VO_SHAPE_T VO_ShapeDocument = new VO_SHAPE_T(1000);
    public static final VO_SHAPE_T VO_ShapeSegment = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeEllipticArc = new VO_SHAPE_T();
    public static final VO_SHAPE_T VO_ShapeDecoratedEllipticArc = new VO_SHAPE_T();

    private VO_SHAPE_T() {
    }

    private VO_SHAPE_T(int value) {
        super(value);
    }
}
