/*
 * Provides three named write modes as a fixed set of instances with integer codes, convertible
 * between instance and code.
 */
package com.zensatro.myscript.solver;

public final class WriteMode {
  public final static WriteMode WMDefault = new WriteMode("WMDefault");
  public final static WriteMode WMRichText = new WriteMode("WMRichText");
  public final static WriteMode WMLatex = new WriteMode("WMLatex");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries the code as an array index first, which works when codes match positions, then falls
   * back to a scan; an unknown code throws IllegalArgumentException.
   */
  public static WriteMode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + WriteMode.class + " with value " + swigValue);
  }

  private WriteMode(String swigName) {
    this.swigName = swigName;
    // Static fields initialize in text order, so the constants get codes 0, 1 and 2 from
    // swigNext's default value; swigNext's own initializer then runs and resets it to 0.
    this.swigValue = swigNext++;
  }

  private WriteMode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private WriteMode(String swigName, WriteMode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static WriteMode[] swigValues = { WMDefault, WMRichText, WMLatex };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
