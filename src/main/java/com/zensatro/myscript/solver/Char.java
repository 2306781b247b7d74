/*
 * Wraps a native character object held as a long address, letting Java code build characters from
 * strings, chars or integer values, query their classification, compare them and convert them.
 * Each instance method forwards swigCPtr and the wrapper itself to solverJNI and returns the
 * native answer. The conversion methods allocate fresh native objects that their new wrappers own.
 * The static getters wrap native constants without taking ownership, so delete on them only clears
 * the address. GlyphForm, SpacingPref and Type are fixed sets of named integer constants, and
 * their swigValue is what the native side receives.
 */
package com.zensatro.myscript.solver;

public class Char {
  /**
   * True when this wrapper must free the native object; delete clears it before freeing, so the
   * native delete runs at most once per wrapper.
   */
  protected boolean swigCMemOwn;
  /**
   * Address of the native object; 0 means none was given or delete has already run.
   */
  private long swigCPtr;
  
  /**
   * Wraps an existing address; pass cMemoryOwn false for objects owned elsewhere, as the static
   * getters do, so delete never frees them.
   */
  public Char(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }
  
  /**
   * Maps a null wrapper to 0, so equals, notEquals and the copy constructor can hand a possibly
   * null argument to native code without dereferencing it.
   */
  public static long getCPtr(Char obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }
  
  /**
   * Runs delete when the collector reclaims the wrapper; after an explicit delete swigCPtr is
   * already 0, so this call does nothing.
   */
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so two threads, or a thread and the finalizer, cannot both see a nonzero owned
   * address and free it twice. The address is zeroed even for non-owning wrappers, so later method
   * calls pass 0 to solverJNI.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L)
    {
      if (this.swigCMemOwn)
      {
        this.swigCMemOwn = false;
        solverJNI.delete_Char(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
  
  /**
   * Each constructor below asks solverJNI for a new native object and takes ownership of it
   * (true), so delete or finalize frees it.
   */
  public Char()
  {
    this(solverJNI.new_Char__SWIG_0(), true);
  }
  
  public Char(String bytes) {
  this(solverJNI.new_Char__SWIG_1(bytes), true);
}

public Char(char c) {
  this(solverJNI.new_Char__SWIG_2(c), true);
}

public Char(short u) {
  this(solverJNI.new_Char__SWIG_3(u), true);
}

public Char(int u) {
  this(solverJNI.new_Char__SWIG_4(u), true);
}

public Char(long u) {
  this(solverJNI.new_Char__SWIG_5(u), true);
}

public long unicode() {
  // Passing this along with the address keeps the wrapper reachable during the native call, so
  // finalize cannot free the object while it is in use.
  return solverJNI.Char_unicode(this.swigCPtr, this);
}

public boolean isNull() {
  return solverJNI.Char_isNull(this.swigCPtr, this);
}

/**
 * Sends the Type's integer, so a null f throws NullPointerException before any native call; the
 * isXxx methods below query single categories through their own native entry points instead.
 */
public boolean is(Type f) {
  return solverJNI.Char_is(this.swigCPtr, this, f.swigValue());
}

public boolean has(GlyphForm forms) {
  return solverJNI.Char_has(this.swigCPtr, this, forms.swigValue());
}

/**
 * The preference goes over as its integer (NoSpaceAfter 0, NoSpaceBefore 1), together with the
 * french flag.
 */
public boolean prefers(SpacingPref type, boolean french) {
  return solverJNI.Char_prefers(this.swigCPtr, this, type.swigValue(), french);
}

public boolean isCJKFullSizeCharacter() {
  return solverJNI.Char_isCJKFullSizeCharacter(this.swigCPtr, this);
}

public boolean isCJKPunctuation() {
  return solverJNI.Char_isCJKPunctuation(this.swigCPtr, this);
}

public boolean isCJCharacter() {
  return solverJNI.Char_isCJCharacter(this.swigCPtr, this);
}

public boolean isArabicCharacter() {
  return solverJNI.Char_isArabicCharacter(this.swigCPtr, this);
}

public boolean isArabicDigit() {
  return solverJNI.Char_isArabicDigit(this.swigCPtr, this);
}

public boolean isArabicPunctuation() {
  return solverJNI.Char_isArabicPunctuation(this.swigCPtr, this);
}

public boolean isLatinPunctuation() {
  return solverJNI.Char_isLatinPunctuation(this.swigCPtr, this);
}

public boolean isDigit() {
  return solverJNI.Char_isDigit(this.swigCPtr, this);
}

public boolean isStretchableHalfSizePunctuation() {
  return solverJNI.Char_isStretchableHalfSizePunctuation(this.swigCPtr, this);
}

public boolean isStretchableHalfSizeSymbol() {
  return solverJNI.Char_isStretchableHalfSizeSymbol(this.swigCPtr, this);
}

public boolean isMirroredSymbol() {
  return solverJNI.Char_isMirroredSymbol(this.swigCPtr, this);
}

public boolean isUnsortedSymbol() {
  return solverJNI.Char_isUnsortedSymbol(this.swigCPtr, this);
}

public boolean isSpacing() {
  return solverJNI.Char_isSpacing(this.swigCPtr, this);
}

public boolean hasOnlyOneForm() {
  return solverJNI.Char_hasOnlyOneForm(this.swigCPtr, this);
}

public boolean hasAllForms() {
  return solverJNI.Char_hasAllForms(this.swigCPtr, this);
}

public String bytes() {
  return solverJNI.Char_bytes(this.swigCPtr, this);
}

public int byteCount() {
  return solverJNI.Char_byteCount(this.swigCPtr, this);
}

/**
 * An overload, not an override of Object.equals, so collections and Objects.equals still compare
 * by identity; a null s is sent as address 0.
 */
public boolean equals(Char s) {
  return solverJNI.Char_equals__SWIG_0(this.swigCPtr, this, getCPtr(s), s);
}

public boolean notEquals(Char s) {
  return solverJNI.Char_notEquals__SWIG_0(this.swigCPtr, this, getCPtr(s), s);
}

public boolean equals(char c) {
  return solverJNI.Char_equals__SWIG_1(this.swigCPtr, this, c);
}

public boolean notEquals(char c) {
  return solverJNI.Char_notEquals__SWIG_1(this.swigCPtr, this, c);
}

/**
 * Each call yields a new owning wrapper, so repeated conversions allocate native objects that stay
 * alive until delete or finalization.
 */
public Char toLower() {
  return new Char(solverJNI.Char_toLower(this.swigCPtr, this), true);
}

public Char toUpper() {
  return new Char(solverJNI.Char_toUpper(this.swigCPtr, this), true);
}

public Char toMirrored() {
  return new Char(solverJNI.Char_toMirrored(this.swigCPtr, this), true);
}

public Char toAlternateSized() {
  return new Char(solverJNI.Char_toAlternateSized(this.swigCPtr, this), true);
}

/**
 * Returns a non-owning wrapper around a native constant, or null when the native getter reports
 * address 0; each call builds a fresh wrapper around the same address.
 */
public static Char getGestureLeft() {
  long cPtr = solverJNI.Char_gestureLeft_get();
  return cPtr == 0L ? null : new Char(cPtr, false);
}

public static Char getGestureRight() {
  long cPtr = solverJNI.Char_gestureRight_get();
  return cPtr == 0L ? null : new Char(cPtr, false);
}

public static Char getGestureDownThenLeft() {
  long cPtr = solverJNI.Char_gestureDownThenLeft_get();
  return cPtr == 0L ? null : new Char(cPtr, false);
}

public static Char getOpenSurrounding() {
  long cPtr = solverJNI.Char_openSurrounding_get();
  return cPtr == 0L ? null : new Char(cPtr, false);
}

public static Char getCloseSurrounding() {
  long cPtr = solverJNI.Char_closeSurrounding_get();
  return cPtr == 0L ? null : new Char(cPtr, false);
}

public static Char getDegreeSign() {
  long cPtr = solverJNI.Char_degreeSign_get();
  return cPtr == 0L ? null : new Char(cPtr, false);
}

public static Char getMultiplicationSign() {
  long cPtr = solverJNI.Char_multiplicationSign_get();
  return cPtr == 0L ? null : new Char(cPtr, false);
}

public static Char getDivisionSign() {
  long cPtr = solverJNI.Char_divisionSign_get();
  return cPtr == 0L ? null : new Char(cPtr, false);
}

/**
 * getPI and getPi read two different native constants, Char_PI_get and Char_pi_get.
 */
public static Char getPI() {
  long cPtr = solverJNI.Char_PI_get();
  return cPtr == 0L ? null : new Char(cPtr, false);
}

public static Char getPi() {
  long cPtr = solverJNI.Char_pi_get();
  return cPtr == 0L ? null : new Char(cPtr, false);
}

public static Char getSquareRoot() {
  long cPtr = solverJNI.Char_squareRoot_get();
  return cPtr == 0L ? null : new Char(cPtr, false);
}

public static Char getHorizontalEllipsis() {
  long cPtr = solverJNI.Char_horizontalEllipsis_get();
  return cPtr == 0L ? null : new Char(cPtr, false);
}

public static Char getFractionSlash() {
  long cPtr = solverJNI.Char_fractionSlash_get();
  return cPtr == 0L ? null : new Char(cPtr, false);
}

public static Char getReplacementChar() {
  long cPtr = solverJNI.Char_replacementChar_get();
  return cPtr == 0L ? null : new Char(cPtr, false);
}

/**
 * The native side receives the source's address, or 0 when s is null, and the new wrapper owns the
 * result.
 */
public Char(Char s) {
  this(solverJNI.new_Char__SWIG_6(getCPtr(s), s), true);
}


  /**
   * Fixed set of glyph-form constants passed to has; the only instances are those declared below,
   * so reference comparison identifies them.
   */
  public static final class GlyphForm
  {
  public final int swigValue()
  {
    return this.swigValue;
  }
  
  public String toString()
  {
    return this.swigName;
  }
  
  /**
   * Tries the value as an array index first, which works while swigValues lists the constants in
   * value order, then falls back to a linear scan. For example, 1 returns
   * MoreThanOneButNotAllForms directly, while 5 or -1 throws IllegalArgumentException.
   */
  public static GlyphForm swigToEnum(int swigValue) {
    if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue))
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + GlyphForm.class + " with value " + swigValue);
  }
  
    /**
     * Takes the next counter value. The constants are created before swigNext's own initializer
     * runs, so they count up from the default 0 (OnlyOneForm 0, MoreThanOneButNotAllForms 1,
     * AllForms 2), and the later "= 0" then resets the counter.
     */
    private GlyphForm(String swigName)
    {
      this.swigName = swigName;
      this.swigValue = (swigNext++);
    }
    
    /**
     * Uses an explicit value and moves the counter past it, so a following name-only constant
     * continues from value + 1.
     */
    private GlyphForm(String swigName, int swigValue) {
      this.swigName = swigName;
      this.swigValue = swigValue;
      swigNext = (swigValue + 1);
    }
    
    private GlyphForm(String swigName, GlyphForm swigEnum) {
      this.swigName = swigName;
      this.swigValue = swigEnum.swigValue;
      swigNext = (this.swigValue + 1);
    }
    
    public static final GlyphForm OnlyOneForm = new GlyphForm("OnlyOneForm");
    public static final GlyphForm MoreThanOneButNotAllForms = new GlyphForm("MoreThanOneButNotAllForms");
    public static final GlyphForm AllForms = new GlyphForm("AllForms");
    
    private final int swigValue;
    private final String swigName;
    /**
     * Lookup table for swigToEnum; its order must match the values for the index fast path to hit.
     */
    private static GlyphForm[] swigValues = { OnlyOneForm, MoreThanOneButNotAllForms, AllForms };
    private static int swigNext = 0;
  }
  

  /**
   * Spacing preference sent by prefers; NoSpaceAfter gets 0 and NoSpaceBefore gets 1 through the
   * same counter scheme as GlyphForm.
   */
  public static final class SpacingPref
  {
    public final int swigValue()
    {
      return this.swigValue;
    }
    
    public String toString()
    {
      return this.swigName;
    }
    
    public static SpacingPref swigToEnum(int swigValue) {
      if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue))
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + SpacingPref.class + " with value " + swigValue);
    }
    
      private SpacingPref(String swigName)
      {
        this.swigName = swigName;
        this.swigValue = (swigNext++);
      }
      
      private SpacingPref(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = (swigValue + 1);
      }
      
      private SpacingPref(String swigName, SpacingPref swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = (this.swigValue + 1);
      }
      
      public static final SpacingPref NoSpaceAfter = new SpacingPref("NoSpaceAfter");
      public static final SpacingPref NoSpaceBefore = new SpacingPref("NoSpaceBefore");
      
      private final int swigValue;
      private final String swigName;
      private static SpacingPref[] swigValues = { NoSpaceAfter, NoSpaceBefore };
      private static int swigNext = 0;
    }
    

  /**
   * Character categories sent by is; the counter numbers them 0 to 13 in declaration order, so
   * Digit is 6 and NoSpecificity is 13.
   */
  public static final class Type
  {
    public final int swigValue()
    {
      return this.swigValue;
    }
    
    public String toString()
    {
      return this.swigName;
    }
    
    public static Type swigToEnum(int swigValue) {
      if ((swigValue < swigValues.length) && (swigValue >= 0) && (swigValues[swigValue].swigValue == swigValue))
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + Type.class + " with value " + swigValue);
    }
    
      private Type(String swigName)
      {
        this.swigName = swigName;
        this.swigValue = (swigNext++);
      }
      
      private Type(String swigName, int swigValue) {
        this.swigName = swigName;
        this.swigValue = swigValue;
        swigNext = (swigValue + 1);
      }
      
      private Type(String swigName, Type swigEnum) {
        this.swigName = swigName;
        this.swigValue = swigEnum.swigValue;
        swigNext = (this.swigValue + 1);
      }
      
      public static final Type CJKFullSizeCharacter = new Type("CJKFullSizeCharacter");
      public static final Type CJKPunctuation = new Type("CJKPunctuation");
      public static final Type CJCharacter = new Type("CJCharacter");
      public static final Type ArabicCharacter = new Type("ArabicCharacter");
      public static final Type ArabicDigit = new Type("ArabicDigit");
      public static final Type ArabicPunctuation = new Type("ArabicPunctuation");
      public static final Type Digit = new Type("Digit");
      public static final Type LatinPunctuation = new Type("LatinPunctuation");
      public static final Type StretchableHalfSizePunctuation = new Type("StretchableHalfSizePunctuation");
      public static final Type StretchableHalfSizeSymbol = new Type("StretchableHalfSizeSymbol");
      public static final Type Spacing = new Type("Spacing");
      public static final Type MirroredSymbol = new Type("MirroredSymbol");
      public static final Type UnsortedSymbol = new Type("UnsortedSymbol");
      public static final Type NoSpecificity = new Type("NoSpecificity");
      
      private final int swigValue;
      private final String swigName;
      /**
       * Must stay in declaration order so that swigToEnum(v) finds each constant at index v.
       */
      private static Type[] swigValues = { CJKFullSizeCharacter, CJKPunctuation, CJCharacter, ArabicCharacter, ArabicDigit, ArabicPunctuation, Digit, LatinPunctuation, StretchableHalfSizePunctuation, StretchableHalfSizeSymbol, Spacing, MirroredSymbol, UnsortedSymbol, NoSpecificity };
      private static int swigNext = 0;
    }
  }
