/*
 * Declares the static native entry points behind Char, VoString and parser operations; all of
 * their work happens in a native library reached through JNI. Objects cross the boundary as long
 * addresses. A function that takes an object receives its address followed by its Java wrapper,
 * and a function that produces an object returns a new address for a wrapper to store. Memory is
 * allocated through new_ functions and freed through delete_ functions. The class holds no state.
 */
package com.zensatro.myscript.solver;

/**
 * Each native binds by the JNI short-name rule: Java_ plus the package, class and method name,
 * with each underscore written as _1. For example, new_Char__SWIG_0 links to
 * Java_com_zensatro_myscript_solver_solverJNI_new_1Char_1_1SWIG_10, so renaming a method, this
 * class or its package breaks linking.
 */
public class solverJNI {


  /**
   * Overloads carry __SWIG_n suffixes, so every native name is unique and no signature suffix is
   * needed in the symbol; each constructor returns a new native address.
   */
  public static final native long new_Char__SWIG_0();
  public static final native long new_Char__SWIG_1(String jarg1);
  public static final native long new_Char__SWIG_2(char jarg1);
  public static final native long new_Char__SWIG_3(short jarg1);
  public static final native long new_Char__SWIG_4(int jarg1);
  public static final native long new_Char__SWIG_5(long jarg1);
  public static final native long new_Char__SWIG_6(long jarg1, Char jarg2);
  /**
   * Must be called at most once per owned address, which is the rule VoString.delete enforces for
   * its own type through its ownership flag.
   */
  public static final native void delete_Char(long jarg1);
  /**
   * These getters return addresses of shared native constants; the _unicode_get getters below
   * return the code point as an int instead.
   */
  public static final native long Char_gestureLeft_get();
  public static final native long Char_gestureRight_get();
  public static final native long Char_replacementChar_get();
  public static final native long Char_gestureDownThenLeft_get();
  public static final native long Char_pi_get();
  public static final native long Char_squareRoot_get();
  public static final native long Char_fractionSlash_get();
  public static final native long Char_multiplicationSign_get();
  public static final native long Char_degreeSign_get();
  public static final native long Char_divisionSign_get();
  public static final native long Char_PI_get();
  public static final native long Char_horizontalEllipsis_get();
  public static final native long Char_openSurrounding_get();
  public static final native long Char_closeSurrounding_get();
  public static final native int Char_pi_unicode_get();
  public static final native int Char_squareRoot_unicode_get();
  public static final native int Char_fractionSlash_unicode_get();
  public static final native int Char_multiplicationSign_unicode_get();
  public static final native int Char_degreeSign_unicode_get();
  public static final native int Char_divisionSign_unicode_get();
  public static final native int Char_PI_unicode_get();
  public static final native int Char_horizontalEllipsis_unicode_get();
  public static final native int Char_replacementChar_unicode_get();
  /**
   * Where a Char_ or VoString_ function takes a wrapper first, the first two arguments are the
   * receiver's address and wrapper; the __SWIG_1 forms compare against a Java char instead of a
   * second Char.
   */
  public static final native boolean Char_equals__SWIG_0(long jarg1, Char jarg2, long jarg3, Char jarg4);
  public static final native boolean Char_equals__SWIG_1(long jarg1, Char jarg2, char jarg3);
  public static final native boolean Char_notEquals__SWIG_0(long jarg1, Char jarg2, long jarg3, Char jarg4);
  public static final native boolean Char_notEquals__SWIG_1(long jarg1, Char jarg2, char jarg3);
  /**
   * has, is and prefers take an int selector whose meaning is defined natively; prefers also takes
   * a boolean flag.
   */
  public static final native boolean Char_has(long jarg1, Char jarg2, int jarg3);
  public static final native boolean Char_is(long jarg1, Char jarg2, int jarg3);
  public static final native boolean Char_prefers(long jarg1, Char jarg2, int jarg3, boolean jarg4);
  public static final native boolean Char_isLatinPunctuation(long jarg1, Char jarg2);
  public static final native boolean Char_isUnsortedSymbol(long jarg1, Char jarg2);
  public static final native boolean Char_isArabicPunctuation(long jarg1, Char jarg2);
  public static final native boolean Char_isDigit(long jarg1, Char jarg2);
  public static final native boolean Char_isSpacing(long jarg1, Char jarg2);
  public static final native boolean Char_isStretchableHalfSizeSymbol(long jarg1, Char jarg2);
  public static final native boolean Char_isStretchableHalfSizePunctuation(long jarg1, Char jarg2);
  public static final native boolean Char_isArabicCharacter(long jarg1, Char jarg2);
  public static final native boolean Char_isArabicDigit(long jarg1, Char jarg2);
  public static final native boolean Char_isCJCharacter(long jarg1, Char jarg2);
  public static final native boolean Char_isCJKFullSizeCharacter(long jarg1, Char jarg2);
  public static final native boolean Char_isCJKPunctuation(long jarg1, Char jarg2);
  public static final native boolean Char_isNull(long jarg1, Char jarg2);
  public static final native boolean Char_isMirroredSymbol(long jarg1, Char jarg2);
  public static final native boolean Char_hasAllForms(long jarg1, Char jarg2);
  public static final native boolean Char_hasOnlyOneForm(long jarg1, Char jarg2);
  public static final native String Char_bytes(long jarg1, Char jarg2);
  public static final native int Char_byteCount(long jarg1, Char jarg2);
  /**
   * Returns the code point as a long, the same type VoString_isUnicodeChar accepts, unlike the int
   * constant getters.
   */
  public static final native long Char_unicode(long jarg1, Char jarg2);
  /**
   * These transformations return the address of a new native Char instead of changing the
   * receiver.
   */
  public static final native long Char_toMirrored(long jarg1, Char jarg2);
  public static final native long Char_toAlternateSized(long jarg1, Char jarg2);
  public static final native long Char_toLower(long jarg1, Char jarg2);
  public static final native long Char_toUpper(long jarg1, Char jarg2);


  /**
   * VoString constructors: __SWIG_4 takes a Java char, and __SWIG_5 and __SWIG_6 copy from an
   * existing Char or VoString given as address plus wrapper.
   */
  public static final native long new_VoString__SWIG_0();
  public static final native long new_VoString__SWIG_1(String jarg1);
  public static final native long new_VoString__SWIG_2(String jarg1, int jarg2);
  public static final native long new_VoString__SWIG_3(long jarg1);
  public static final native long new_VoString__SWIG_4(char jarg1);
  public static final native long new_VoString__SWIG_5(long jarg1, Char jarg2);
  public static final native long new_VoString__SWIG_6(long jarg1, VoString jarg2);
  /**
   * The arg overloads differ only in their trailing parameters; each returns a new address that
   * VoString wraps as owned.
   */
  public static final native long VoString_arg__SWIG_0(long jarg1, VoString jarg2, long jarg3, VoString jarg4, int jarg5);
  public static final native long VoString_arg__SWIG_1(long jarg1, VoString jarg2, long jarg3, VoString jarg4);
  public static final native long VoString_arg__SWIG_2(long jarg1, VoString jarg2, int jarg3, int jarg4);
  public static final native long VoString_arg__SWIG_3(long jarg1, VoString jarg2, int jarg3);
  public static final native long VoString_arg__SWIG_4(long jarg1, VoString jarg2, float jarg3, int jarg4, char jarg5, int jarg6);
  public static final native long VoString_arg__SWIG_5(long jarg1, VoString jarg2, float jarg3, int jarg4, char jarg5);
  public static final native long VoString_arg__SWIG_6(long jarg1, VoString jarg2, float jarg3, int jarg4);
  public static final native long VoString_arg__SWIG_7(long jarg1, VoString jarg2, float jarg3);
  /**
   * clear and chop return nothing and change the receiver in place.
   */
  public static final native void VoString_clear(long jarg1, VoString jarg2);
  /**
   * append, addAffect, replace and remove return addresses that VoString wraps without ownership,
   * so Java never passes them to delete_VoString.
   */
  public static final native long VoString_append(long jarg1, VoString jarg2, long jarg3, VoString jarg4);
  public static final native long VoString_at(long jarg1, VoString jarg2, int jarg3);
  public static final native long VoString_firstChar(long jarg1, VoString jarg2);
  public static final native long VoString_lastChar(long jarg1, VoString jarg2);
  public static final native boolean VoString_isEmpty(long jarg1, VoString jarg2);
  public static final native int VoString_length(long jarg1, VoString jarg2);
  /**
   * c_str and bytes both return Java Strings that JNI converts from native data.
   */
  public static final native String VoString_c_str(long jarg1, VoString jarg2);
  public static final native String VoString_bytes(long jarg1, VoString jarg2);
  public static final native int VoString_byteCount(long jarg1, VoString jarg2);
  public static final native long VoString_string(long jarg1, VoString jarg2);
  public static final native long VoString_mid__SWIG_0(long jarg1, VoString jarg2, int jarg3, int jarg4);
  public static final native long VoString_mid__SWIG_1(long jarg1, VoString jarg2, int jarg3);
  public static final native boolean VoString_equals(long jarg1, VoString jarg2, long jarg3, VoString jarg4);
  public static final native boolean VoString_notEquals(long jarg1, VoString jarg2, long jarg3, VoString jarg4);
  public static final native long VoString_add(long jarg1, VoString jarg2, long jarg3, VoString jarg4);
  public static final native long VoString_addAffect(long jarg1, VoString jarg2, long jarg3, VoString jarg4);
  public static final native boolean VoString_contains(long jarg1, VoString jarg2, long jarg3, VoString jarg4);
  public static final native boolean VoString_containsOneCharOf(long jarg1, VoString jarg2, long jarg3, VoString jarg4);
  public static final native boolean VoString_isUnicodeChar(long jarg1, VoString jarg2, long jarg3);
  public static final native int VoString_count(long jarg1, VoString jarg2, long jarg3, Char jarg4);
  public static final native long VoString_replace__SWIG_0(long jarg1, VoString jarg2, long jarg3, VoString jarg4, long jarg5, VoString jarg6);
  public static final native long VoString_replace__SWIG_1(long jarg1, VoString jarg2, int jarg3, int jarg4, long jarg5, VoString jarg6);
  public static final native long VoString_remove__SWIG_0(long jarg1, VoString jarg2, long jarg3, VoString jarg4);
  public static final native long VoString_remove__SWIG_1(long jarg1, VoString jarg2, int jarg3, int jarg4);
  public static final native void VoString_chop(long jarg1, VoString jarg2, int jarg3);
  public static final native long VoString_repeated(long jarg1, VoString jarg2, int jarg3);
  public static final native long VoString_split(long jarg1, VoString jarg2, long jarg3, Char jarg4);
  public static final native long VoString_toLower(long jarg1, VoString jarg2);
  public static final native long VoString_toUpper(long jarg1, VoString jarg2);
  public static final native double VoString_toDouble(long jarg1, VoString jarg2);
  public static final native int VoString_toInt(long jarg1, VoString jarg2);
  /**
   * The number factories take no receiver and return a new address.
   */
  public static final native long VoString_number__SWIG_0(double jarg1, char jarg2, int jarg3);
  public static final native long VoString_number__SWIG_1(double jarg1, char jarg2);
  public static final native long VoString_number__SWIG_2(double jarg1);
  /**
   * VoString.delete calls this once for each owned address.
   */
  public static final native void delete_VoString(long jarg1);

  /**
   * Parser functions take a VoString address and wrapper first, with an optional int;
   * solverParsing returns a native address, and testParsing takes two strings and returns a
   * boolean.
   */
  public static final native long Parser_solverParsing__SWIG_0(long jarg1, VoString jarg2, int jarg3);
  public static final native long Parser_solverParsing__SWIG_1(long jarg1, VoString jarg2);
  public static final native boolean Parser_testParsing__SWIG_0(long jarg1, VoString jarg2, long jarg3, VoString jarg4, int jarg5);
  public static final native boolean Parser_testParsing__SWIG_1(long jarg1, VoString jarg2, long jarg3, VoString jarg4);

}
