/*
 * Stand-in for the MyScript SDK class com.zensatro.myscript.engine.InvalidCertificateException (not served by any registry): an error the engine reports.
 */
package com.zensatro.myscript.engine;

public class InvalidCertificateException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InvalidCertificateException() { super(); }
    public InvalidCertificateException(String message) { super(message); }
    public InvalidCertificateException(String message, Throwable cause) { super(message, cause); }
}
