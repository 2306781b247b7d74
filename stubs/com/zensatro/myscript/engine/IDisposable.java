/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.IDisposable (not served by any registry): an object holding engine resources that are released by dispose.
 */
package com.zensatro.myscript.engine;

public interface IDisposable {
    void dispose();
}
