/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.shape.voShapeEllipticArcData (not served by any registry): the elliptic arc structure of the shape engine.
 */
package com.zensatro.myscript.internal.shape;

import com.zensatro.myscript.internal.engine.Float32;
import com.zensatro.myscript.internal.engine.Int32;

public final class voShapeEllipticArcData {
    public final voShapePointData center = new voShapePointData();
    public final Float32 minRadius = new Float32();
    public final Float32 maxRadius = new Float32();
    public final Float32 orientation = new Float32();
    public final Float32 firstAngle = new Float32();
    public final Float32 lastAngle = new Float32();
    public final Int32 clockwise = new Int32();
}
