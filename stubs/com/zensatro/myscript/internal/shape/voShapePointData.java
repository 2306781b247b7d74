/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.shape.voShapePointData (not served by any registry): the point structure of the shape engine.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.Float32;

public final class voShapePointData {
    public final Float32 x = new Float32();
    public final Float32 y = new Float32();
}
