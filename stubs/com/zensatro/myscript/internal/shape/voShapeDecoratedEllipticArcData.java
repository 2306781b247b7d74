/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.shape.voShapeDecoratedEllipticArcData (not served by any registry): the decorated elliptic arc structure of the shape engine.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.Int32;

public final class voShapeDecoratedEllipticArcData {
    public final voShapeEllipticArcData arc = new voShapeEllipticArcData();
    public final Int32 firstDecoration = new Int32();
    public final Int32 lastDecoration = new Int32();
}
