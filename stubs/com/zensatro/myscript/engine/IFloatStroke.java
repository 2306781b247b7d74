/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.IFloatStroke (not served by any registry): a stroke given as float coordinates.
 */
package com.zensatro.myscript.engine;

public interface IFloatStroke {
    int getPointCount();
    float getX(int index);
    float getY(int index);
}
