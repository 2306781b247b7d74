/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.shape.IShapeEllipticArcInvoker (not served by any registry): calls the shape engine for one kind of object; the engine is not rebuilt, so the calls go to the engine library stand-in.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;

public final class IShapeEllipticArcInvoker {
    public final voShapeEllipticArcData getData(EngineObject target) {
        throw Library.unavailable(target);
    }

    public final void setData(EngineObject target, voShapeEllipticArcData data) {
        throw Library.unavailable(target);
    }
}
