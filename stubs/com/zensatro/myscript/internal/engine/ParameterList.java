/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.ParameterList (not served by any registry): the parameters of an engine interface function call.
 */
package com.zensatro.myscript.internal.engine;

public abstract class ParameterList {
    public static final class OpaquePointer {
        private long value;
        public void set(long value) { this.value = value; }
        public long get() { return value; }
    }

    public static final class Int32 {
        private int value;
        public void set(int value) { this.value = value; }
        public int get() { return value; }
    }

    public static final class Pointer {
        private Object value;
        public void set(Object value) { this.value = value; }
        public Object get() { return value; }
    }
}
