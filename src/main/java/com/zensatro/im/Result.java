package com.zensatro.im;

/**
 * This class represents a handwriting recognition result created by an {@link Engine}.<br>
 * <br>
 * A result is a list of items (see {@link #getItemCount()}). Each item has a list of candidates (see
 * {@link #getItemCandidateCount(int)}), each with a label and a score, and a list of ink elements (see
 * {@link #getItemInkElementCount(int)}) that refer to points and strokes of the original input.
 */
public final class Result
{
   /**
    * Special value indicating an invalid input.<br>
    */
   public static final String INVALID_INPUT = "\uFFFD";

   /**
    * Native calls take both the engine handle and this handle, so destroying the result needs the
    * engine still alive.
    */
   final Engine engine;
   /**
    * Native result handle; zero marks this result as destroyed, and every native accessor checks
    * it before use.
    */
   long handle;

   Result(Engine engine, long handle)
   {
      this.engine = engine;
      this.handle = handle;
   }

   /**
    * Called first in each native accessor so a zero handle never reaches the native library.
    */
   final void checkNotDestroyed() throws IllegalStateException
   {
      if (handle == 0)
      {
         throw new IllegalStateException("object destroyed");
      }
   }

   /*
    * API
    * ====================
    */

   /**
    * Destroys this result. Does nothing if it is already destroyed.
    *
    * @throws NativeException if the native library fails to destroy the result.
    * @throws IllegalStateException if the engine is destroyed.
    */
   public final void destroy() throws NativeException, IllegalStateException
   {
      // Only a live handle is released, so repeated calls do nothing. The handle is cleared only
      // after the native call succeeds, so a failed destroy leaves the result usable and a later
      // call tries again.
      if (handle != 0)
      {
         // Releasing needs a live engine; if the engine was destroyed first this throws and the
         // handle stays set.
         engine.checkNotDestroyed();
         if (!NativeLibrary.destroyResult(engine.handle, handle))
         {
            // Errors are reported through the engine, so the exception is built from the engine
            // handle rather than this one.
            throw NativeLibrary.getErrorException(engine.handle);
         }
         handle = 0;
      }
   }

   @Override
   protected void finalize() throws Throwable
   {
      // Releases the native result when the caller never destroyed it. Exceptions thrown here,
      // such as when the engine was destroyed first, are ignored by the JVM, and the native result
      // is then not released.
      destroy();
   }

   /**
    * Gets the engine which created this result.
    *
    * @return the engine which created this result.
    */
   public Engine getEngine()
   {
      return engine;
   }

   /**
    * Gets the number of candidates for an item.
    *
    * @param itemIndex
    *           Index of item.<br>
    *           Valid range is: [0; {@link #getItemCount()}[.<br>
    * @return the number of candidates for this item.
    * @throws NativeException if the native library reports an error.
    * @throws IllegalStateException if this result is destroyed.
    * @see #getItemCount()
    */
   public final int getItemCandidateCount(int itemIndex) throws NativeException, IllegalStateException
   {
      checkNotDestroyed();
      int itemCandidateCount = NativeLibrary.getItemCandidateCount(engine.handle, handle, itemIndex);
      // A negative count signals a native error; zero is a valid count.
      if (itemCandidateCount < 0)
      {
         throw NativeLibrary.getErrorException(engine.handle);
      }
      return itemCandidateCount;
   }

   /**
    * Gets the label of a candidate for an item.<br>
    * <br>
    * The label may be the special value {@link #INVALID_INPUT}, which can be checked like in the following
    * example:
    *
    * <pre>
    * final String label = result.getItemCandidateLabel(0, 0);
    * if (label.equals(Result.INVALID_INPUT))
    * {
    *    // ...
    * }
    * </pre>
    *
    * @param itemIndex
    *           Index of item.<br>
    *           Valid range is: [0; {@link #getItemCount()}[.<br>
    * @param itemCandidateIndex
    *           Index of item candidate.<br>
    *           Valid range is: [0; {@link #getItemCandidateCount(int)}[.<br>
    * @return the label of the candidate.
    * @throws NativeException if the native library reports an error.
    * @throws IllegalStateException if this result is destroyed.
    * @see #getItemCandidateCount(int)
    * @see #getItemCount()
    */
   public final String getItemCandidateLabel(int itemIndex, int itemCandidateIndex) throws NativeException, IllegalStateException
   {
      checkNotDestroyed();
      String itemCandidateLabel = NativeLibrary.getItemCandidateLabel(engine.handle, handle, itemIndex,
         itemCandidateIndex);
      // A null label is the native error signal; a returned label may still be INVALID_INPUT.
      if (itemCandidateLabel == null)
      {
         throw NativeLibrary.getErrorException(engine.handle);
      }

      return itemCandidateLabel;
   }

   /**
    * Gets the score of a candidate for an item.
    *
    * @param itemIndex
    *           Index of item.<br>
    *           Valid range is: [0; {@link #getItemCount()}[.<br>
    * @param itemCandidateIndex
    *           Index of item candidate.<br>
    *           Valid range is: [0; {@link #getItemCandidateCount(int)}[.<br>
    * @return the score of the candidate.
    * @throws NativeException if the native library reports an error.
    * @throws IllegalStateException if this result is destroyed.
    */
   public final float getItemCandidateScore(int itemIndex, int itemCandidateIndex) throws NativeException, IllegalStateException
   {
      checkNotDestroyed();
      float itemCandidateScore = NativeLibrary.getItemCandidateScore(engine.handle, handle, itemIndex, itemCandidateIndex);
      // A negative score signals an error, so a returned score is never below zero.
      if (itemCandidateScore < 0)
      {
         throw NativeLibrary.getErrorException(engine.handle);
      }
      return itemCandidateScore;
   }

   /**
    * Gets the number of items in this result.
    *
    * @return the number of items in this result.
    * @throws NativeException if the native library reports an error.
    * @throws IllegalStateException if this result is destroyed.
    */
   public final int getItemCount() throws NativeException, IllegalStateException
   {
      checkNotDestroyed();
      int itemCount = NativeLibrary.getItemCount(engine.handle, handle);
      // A negative value signals an error; zero means an empty result, which toString turns into
      // an empty string.
      if (itemCount < 0)
      {
         throw NativeLibrary.getErrorException(engine.handle);
      }
      return itemCount;
   }

   /**
    * Gets an item's number of ink elements.
    *
    * @param itemIndex
    *           Index of item.<br>
    *           Valid range is: [0; {@link #getItemCount()}[.
    * @return the number of ink elements for this item.
    * @throws NativeException if the native library reports an error.
    * @throws IllegalStateException if this result is destroyed.
    * @see #getItemCount()
    * @see #getItemInkElementFirstPoint(int, int)
    * @see #getItemInkElementLastPoint(int, int)
    * @see #getItemInkElementFirstStroke(int, int)
    * @see #getItemInkElementLastStroke(int, int)
    */
   public final int getItemInkElementCount(int itemIndex) throws NativeException, IllegalStateException
   {
      checkNotDestroyed();
      int itemCount = NativeLibrary.getItemInkElementCount(engine.handle, handle, itemIndex);
      if (itemCount < 0)
      {
         throw NativeLibrary.getErrorException(engine.handle);
      }
      return itemCount;
   }

   /**
    * Gets the index of the first point of an item's ink element in the original input.
    *
    * @param itemIndex
    *           Index of item.<br>
    *           Valid range is: [0; {@link #getItemCount()}[.
    * @param itemInkElementIndex
    *           Index of item ink element.<br>
    *           Valid range is: [0; {@link #getItemInkElementCount(int)}[.
    * @return the first point index.
    * @throws NativeException if the native library reports an error.
    * @throws IllegalStateException if this result is destroyed.
    * @see #getItemCount()
    * @see #getItemInkElementCount(int)
    * @see #getItemInkElementLastPoint(int, int)
    * @see #getItemInkElementFirstStroke(int, int)
    * @see #getItemInkElementLastStroke(int, int)
    */
   public final int getItemInkElementFirstPoint(int itemIndex, int itemInkElementIndex) throws NativeException, IllegalStateException
   {
      checkNotDestroyed();
      int itemCount = NativeLibrary.getItemInkElementFirstPoint(engine.handle, handle, itemIndex, itemInkElementIndex);
      // The point and stroke accessors share this convention: a negative value is an error, so
      // returned indices start at zero.
      if (itemCount < 0)
      {
         throw NativeLibrary.getErrorException(engine.handle);
      }
      return itemCount;
   }

   /**
    * Gets the index of the first stroke of an item's ink element in the original input.
    *
    * @param itemIndex
    *           Index of item.<br>
    *           Valid range is: [0; {@link #getItemCount()}[.
    * @param itemInkElementIndex
    *           Index of item ink element.<br>
    *           Valid range is: [0; {@link #getItemInkElementCount(int)}[.
    * @return the first stroke index.
    * @throws NativeException if the native library reports an error.
    * @throws IllegalStateException if this result is destroyed.
    * @see #getItemCount()
    * @see #getItemInkElementCount(int)
    * @see #getItemInkElementFirstPoint(int, int)
    * @see #getItemInkElementLastPoint(int, int)
    * @see #getItemInkElementLastStroke(int, int)
    */
   public final int getItemInkElementFirstStroke(int itemIndex, int itemInkElementIndex) throws NativeException, IllegalStateException
   {
      checkNotDestroyed();
      int itemCount = NativeLibrary.getItemInkElementFirstStroke(engine.handle, handle, itemIndex, itemInkElementIndex);
      if (itemCount < 0)
      {
         throw NativeLibrary.getErrorException(engine.handle);
      }
      return itemCount;
   }

   /**
    * Gets the index of the last point of an item's ink element in the original input.
    *
    * @param itemIndex
    *           Index of item.<br>
    *           Valid range is: [0; {@link #getItemCount()}[.
    * @param itemInkElementIndex
    *           Index of item ink element.<br>
    *           Valid range is: [0; {@link #getItemInkElementCount(int)}[.
    * @return the last point index.
    * @throws NativeException if the native library reports an error.
    * @throws IllegalStateException if this result is destroyed.
    * @see #getItemCount()
    * @see #getItemInkElementCount(int)
    * @see #getItemInkElementFirstPoint(int, int)
    * @see #getItemInkElementFirstStroke(int, int)
    * @see #getItemInkElementLastStroke(int, int)
    */
   public final int getItemInkElementLastPoint(int itemIndex, int itemInkElementIndex) throws NativeException, IllegalStateException
   {
      checkNotDestroyed();
      int itemCount = NativeLibrary.getItemInkElementLastPoint(engine.handle, handle, itemIndex, itemInkElementIndex);
      if (itemCount < 0)
      {
         throw NativeLibrary.getErrorException(engine.handle);
      }
      return itemCount;
   }

   /**
    * Gets the index of the last stroke of an item's ink element in the original input.
    *
    * @param itemIndex
    *           Index of item.<br>
    *           Valid range is: [0; {@link #getItemCount()}[.
    * @param itemInkElementIndex
    *           Index of item ink element.<br>
    *           Valid range is: [0; {@link #getItemInkElementCount(int)}[.
    * @return the last stroke index.
    * @throws NativeException if the native library reports an error.
    * @throws IllegalStateException if this result is destroyed.
    * @see #getItemCount()
    * @see #getItemInkElementCount(int)
    * @see #getItemInkElementFirstPoint(int, int)
    * @see #getItemInkElementLastPoint(int, int)
    * @see #getItemInkElementFirstStroke(int, int)
    */
   public final int getItemInkElementLastStroke(int itemIndex, int itemInkElementIndex) throws NativeException, IllegalStateException
   {
      checkNotDestroyed();
      int itemCount = NativeLibrary.getItemInkElementLastStroke(engine.handle, handle, itemIndex, itemInkElementIndex);
      if (itemCount < 0)
      {
         throw NativeLibrary.getErrorException(engine.handle);
      }
      return itemCount;
   }

   /**
    * Checks whether this result is destroyed.
    *
    * @return <code>true</code> if this result is destroyed, <code>false</code> otherwise.
    * @see #destroy()
    */
   public final boolean isDestroyed()
   {
      // Checks only this handle and never throws, so it still works after the engine is destroyed.
      return handle == 0;
   }

   /**
    * Checks whether this result is intermediate.
    *
    * @return <code>true</code> if this result is intermediate, <code>false</code> otherwise.
    * @throws NativeException if the native library reports an error.
    * @throws IllegalStateException if this result is destroyed.
    * @see #destroy()
    * @see #isDestroyed()
    */
   public final boolean isIntermediate() throws NativeException, IllegalStateException
   {
      checkNotDestroyed();
      int result = NativeLibrary.isResultIntermediate(engine.handle, handle);
      // Native tri-state: -1 is an error, 1 means intermediate, and any other value gives false.
      if (result == -1)
      {
         throw NativeLibrary.getErrorException(engine.handle);
      }
      return (result == 1);
   }

   /*
    * Object
    * ====================
    */

   /**
    * Gets the label of this result, made of the first candidate label of every item.
    */
   @Override
   public String toString()
   {
      final StringBuilder sb = new StringBuilder();
      // getItemCount is called again on every iteration, so each step calls into the native
      // library and may throw. On a destroyed result this throws IllegalStateException.
      for (int i = 0; i < getItemCount(); i++)
      {
         // Reads candidate 0 of each item, so every item is expected to have at least one
         // candidate. Labels are joined with no separator, and INVALID_INPUT labels are kept as
         // they are.
         sb.append(getItemCandidateLabel(i, 0));
      }
      return sb.toString();
   }
}
