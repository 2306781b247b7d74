/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.shape.UnmatchedShapeSegmentException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.shape;

public class UnmatchedShapeSegmentException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UnmatchedShapeSegmentException() { super(); }
    public UnmatchedShapeSegmentException(String message) { super(message); }
    public UnmatchedShapeSegmentException(String message, Throwable cause) { super(message, cause); }
}
