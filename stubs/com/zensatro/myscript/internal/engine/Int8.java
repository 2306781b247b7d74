/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.internal.engine.Int8 (not served by any registry): a byte of a buffer passed to the engine.
 */
package com.zensatro.myscript.internal.engine;

public final class Int8 {
    private final byte[] array;
    private final int index;

    private Int8(byte[] array, int index) { this.array = array; this.index = index; }

    public byte get() { return array[index]; }
    public void set(byte value) { array[index] = value; }

    /** Elements over a copy of the bytes; element 0 stands for the start of the buffer. */
    public static Int8[] newArray(byte[] bytes) {
        byte[] copy = bytes.clone();
        Int8[] result = new Int8[Math.max(1, copy.length)];
        byte[] backing = copy.length == 0 ? new byte[1] : copy;
        for (int i = 0; i < result.length; i++) result[i] = new Int8(backing, i);
        return result;
    }

    public static Int8[] newArray(int count) { return newArray(new byte[count]); }

    public static byte[] toByteArray(Int8[] elements) {
        byte[] result = new byte[elements.length];
        for (int i = 0; i < elements.length; i++) result[i] = elements[i].get();
        return result;
    }
}
