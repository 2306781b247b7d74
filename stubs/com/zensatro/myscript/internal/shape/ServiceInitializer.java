/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.shape.ServiceInitializer (not served by any registry): registers the shape service's object classes.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.shape.ShapeDecoratedEllipticArc;
import com.zensatro.myscript.shape.ShapeDocument;
import com.zensatro.myscript.shape.ShapeEllipticArc;
import com.zensatro.myscript.shape.ShapeSegment;

public final class ServiceInitializer {
    static {
        EngineObjectFactory.register(VO_SHAPE_T.VO_ShapeDocument.getValue(), ShapeDocument.class);
        EngineObjectFactory.register(VO_SHAPE_T.VO_ShapeSegment.getValue(), ShapeSegment.class);
        EngineObjectFactory.register(VO_SHAPE_T.VO_ShapeEllipticArc.getValue(), ShapeEllipticArc.class);
        EngineObjectFactory.register(VO_SHAPE_T.VO_ShapeDecoratedEllipticArc.getValue(), ShapeDecoratedEllipticArc.class);
    }

    private ServiceInitializer() {
    }

    /** Registers the shape service's classes with the object factory, once. */
    public static void initialize() {
    }
}
