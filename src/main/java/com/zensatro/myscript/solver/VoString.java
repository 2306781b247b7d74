/*
 * Wraps a string object that lives in native memory behind a long address and forwards each
 * operation to a static native function in solverJNI. Constructors and most methods get a fresh
 * native address and wrap it. The ownership flag set when wrapping decides whether delete, called
 * directly or from finalize, frees that memory. Methods that wrap their result with the flag false
 * hand back an address this wrapper must never free. After delete the stored address is 0, and
 * later calls pass 0 to native code.
 */
package com.zensatro.myscript.solver;

public class VoString {
  /**
   * Native address of the wrapped object; it is 0 after delete.
   */
  private long swigCPtr;
  /**
   * When true, delete frees the native object; when false, delete only drops the address and some
   * other owner must free it.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing address without allocating; passing true hands responsibility for freeing it
   * to this wrapper, so two owning wrappers of one address would both try to free it.
   */
  public VoString(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Unwraps a wrapper for native calls; a null wrapper becomes address 0 instead of throwing.
   */
  public static long getCPtr(VoString obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native object when the garbage collector finalizes this wrapper, unless delete has
   * already done so.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: the ownership flag is cleared before the native free and the
   * address is zeroed afterwards, so a second call, explicit or from finalize, finds 0 and does
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        solverJNI.delete_VoString(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VoString() {
    // Each public constructor allocates a new native object and wraps it as owned.
    this(solverJNI.new_VoString__SWIG_0(), true);
  }

  public VoString(String bytes) {
    this(solverJNI.new_VoString__SWIG_1(bytes), true);
  }

  public VoString(String bytes, int byteCount) {
    this(solverJNI.new_VoString__SWIG_2(bytes, byteCount), true);
  }

  public VoString(char character) {
    this(solverJNI.new_VoString__SWIG_4(character), true);
  }

  public VoString(Char character) {
    // The Java wrapper is passed along with its address, as in every call here, so it stays
    // reachable until the native call returns.
    this(solverJNI.new_VoString__SWIG_5(Char.getCPtr(character), character), true);
  }

  public VoString(VoString other) {
    this(solverJNI.new_VoString__SWIG_6(VoString.getCPtr(other), other), true);
  }

  public VoString arg(VoString stringArg, int fieldWidth) {
    // Each arg overload returns a new owned string; the shorter overloads call separate native
    // entry points instead of passing defaults from Java, so any default values are set natively.
    return new VoString(solverJNI.VoString_arg__SWIG_0(swigCPtr, this, VoString.getCPtr(stringArg), stringArg, fieldWidth), true);
  }

  public VoString arg(VoString stringArg) {
    return new VoString(solverJNI.VoString_arg__SWIG_1(swigCPtr, this, VoString.getCPtr(stringArg), stringArg), true);
  }

  public VoString arg(int intArg, int fieldWidth) {
    return new VoString(solverJNI.VoString_arg__SWIG_2(swigCPtr, this, intArg, fieldWidth), true);
  }

  public VoString arg(int intArg) {
    return new VoString(solverJNI.VoString_arg__SWIG_3(swigCPtr, this, intArg), true);
  }

  public VoString arg(float floatArg, int fieldWidth, char format, int precision) {
    return new VoString(solverJNI.VoString_arg__SWIG_4(swigCPtr, this, floatArg, fieldWidth, format, precision), true);
  }

  public VoString arg(float floatArg, int fieldWidth, char format) {
    return new VoString(solverJNI.VoString_arg__SWIG_5(swigCPtr, this, floatArg, fieldWidth, format), true);
  }

  public VoString arg(float floatArg, int fieldWidth) {
    return new VoString(solverJNI.VoString_arg__SWIG_6(swigCPtr, this, floatArg, fieldWidth), true);
  }

  public VoString arg(float floatArg) {
    return new VoString(solverJNI.VoString_arg__SWIG_7(swigCPtr, this, floatArg), true);
  }

  public void clear() {
    // Changes this object in place and returns nothing.
    solverJNI.VoString_clear(swigCPtr, this);
  }

  public VoString append(VoString other) {
    // Wrapped with ownership false: deleting the result never frees native memory, so the result
    // must not be used once the native object it points to has been freed.
    return new VoString(solverJNI.VoString_append(swigCPtr, this, VoString.getCPtr(other), other), false);
  }

  public Char at(int position) {
    // at, firstChar and lastChar each return a new owned Char; what happens for an out-of-range
    // position or an empty string is decided natively.
    return new Char(solverJNI.VoString_at(swigCPtr, this, position), true);
  }

  public Char firstChar() {
    return new Char(solverJNI.VoString_firstChar(swigCPtr, this), true);
  }

  public Char lastChar() {
    return new Char(solverJNI.VoString_lastChar(swigCPtr, this), true);
  }

  public boolean isEmpty() {
    return solverJNI.VoString_isEmpty(swigCPtr, this);
  }

  public int length() {
    return solverJNI.VoString_length(swigCPtr, this);
  }

  public String c_str() {
    return solverJNI.VoString_c_str(swigCPtr, this);
  }

  public String bytes() {
    return solverJNI.VoString_bytes(swigCPtr, this);
  }

  public int byteCount() {
    return solverJNI.VoString_byteCount(swigCPtr, this);
  }

  public VoString mid(int pos, int length) {
    return new VoString(solverJNI.VoString_mid__SWIG_0(swigCPtr, this, pos, length), true);
  }

  public VoString mid(int pos) {
    return new VoString(solverJNI.VoString_mid__SWIG_1(swigCPtr, this, pos), true);
  }

  public boolean equals(VoString other) {
    // This overloads rather than overrides Object.equals, so equals(Object) and hash-based
    // collections still compare references.
    return solverJNI.VoString_equals(swigCPtr, this, VoString.getCPtr(other), other);
  }

  public boolean notEquals(VoString other) {
    return solverJNI.VoString_notEquals(swigCPtr, this, VoString.getCPtr(other), other);
  }

  public VoString add(VoString other) {
    // add returns a new owned string, while addAffect, like append, replace and remove, returns a
    // non-owning wrapper.
    return new VoString(solverJNI.VoString_add(swigCPtr, this, VoString.getCPtr(other), other), true);
  }

  public VoString addAffect(VoString other) {
    return new VoString(solverJNI.VoString_addAffect(swigCPtr, this, VoString.getCPtr(other), other), false);
  }

  public boolean contains(VoString str) {
    return solverJNI.VoString_contains(swigCPtr, this, VoString.getCPtr(str), str);
  }

  public boolean containsOneCharOf(VoString str) {
    return solverJNI.VoString_containsOneCharOf(swigCPtr, this, VoString.getCPtr(str), str);
  }

  public boolean isUnicodeChar(long unicode) {
    return solverJNI.VoString_isUnicodeChar(swigCPtr, this, unicode);
  }

  public int count(Char what) {
    return solverJNI.VoString_count(swigCPtr, this, Char.getCPtr(what), what);
  }

  public VoString replace(VoString before, VoString after) {
    // Non-owning result, with the same lifetime rule as append.
    return new VoString(solverJNI.VoString_replace__SWIG_0(swigCPtr, this, VoString.getCPtr(before), before, VoString.getCPtr(after), after), false);
  }

  public VoString replace(int position, int n, VoString after) {
    return new VoString(solverJNI.VoString_replace__SWIG_1(swigCPtr, this, position, n, VoString.getCPtr(after), after), false);
  }

  public VoString remove(VoString what) {
    return new VoString(solverJNI.VoString_remove__SWIG_0(swigCPtr, this, VoString.getCPtr(what), what), false);
  }

  public VoString remove(int position, int n) {
    return new VoString(solverJNI.VoString_remove__SWIG_1(swigCPtr, this, position, n), false);
  }

  public void chop(int n) {
    // Changes this object in place, like clear.
    solverJNI.VoString_chop(swigCPtr, this, n);
  }

  public VoString repeated(int times) {
    return new VoString(solverJNI.VoString_repeated(swigCPtr, this, times), true);
  }

  public VoString toLower() {
    return new VoString(solverJNI.VoString_toLower(swigCPtr, this), true);
  }

  public VoString toUpper() {
    return new VoString(solverJNI.VoString_toUpper(swigCPtr, this), true);
  }

  public double toDouble() {
    return solverJNI.VoString_toDouble(swigCPtr, this);
  }

  public int toInt() {
    return solverJNI.VoString_toInt(swigCPtr, this);
  }

  public static VoString number(double n, char format, int precision) {
    // Static factories need no receiver address and return an owned string.
    return new VoString(solverJNI.VoString_number__SWIG_0(n, format, precision), true);
  }

  public static VoString number(double n, char format) {
    return new VoString(solverJNI.VoString_number__SWIG_1(n, format), true);
  }

  public static VoString number(double n) {
    return new VoString(solverJNI.VoString_number__SWIG_2(n), true);
  }

}
