/*
 * Static entry points that hand VoString text to the native parser through solverJNI, unwrapping
 * each argument with VoString.getCPtr. testParsing returns the native boolean result.
 * solverParsing wraps the returned native string in a VoString that owns it. The overloads without
 * a WriteMode call separate native functions.
 */
package com.zensatro.myscript.solver;

public class Parser
{
  protected boolean swigCMemOwn;
  private long swigCPtr;
  
  public static boolean testParsing(VoString testString, VoString referenceResult, WriteMode mode)
  {
    return solverJNI.Parser_testParsing__SWIG_0(VoString.getCPtr(testString), testString, VoString.getCPtr(referenceResult), referenceResult, mode.swigValue());
  }
  
  public static boolean testParsing(VoString testString, VoString referenceResult) {
    return solverJNI.Parser_testParsing__SWIG_1(VoString.getCPtr(testString), testString, VoString.getCPtr(referenceResult), referenceResult);
  }
  
  public static VoString solverParsing(VoString testString, WriteMode mode) {
    return new VoString(solverJNI.Parser_solverParsing__SWIG_0(VoString.getCPtr(testString), testString, mode.swigValue()), true);
  }
  
  public static VoString solverParsing(VoString testString) { return new VoString(solverJNI.Parser_solverParsing__SWIG_1(VoString.getCPtr(testString), testString), true); }
}
