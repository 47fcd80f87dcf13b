package com.evbeto.android.corecamera.ui.animation;

import android.graphics.Rect;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * Linearly interpolates between two Rect values.
 */

public final class RectEvaluator implements TypeEvaluator
{
    /**
     * When null, a new Rect is returned on every evaluate call. When non-null,
     * mRect will be modified and returned on every evaluate.
     */
	 private Rect mRect;

     /**
      * Adapts evaluate() to interpolate(). Both values must be Rect, or the cast throws
      * ClassCastException.
      */
     @Override
     public final Object evaluate(float fraction, Object startValue, Object endValue)
     {
         return interpolate(fraction, (Rect) startValue, (Rect) endValue);
     }

     /**
      * This function returns the result of linearly interpolating the start and
      * end Rect values, with <code>fraction</code> representing the proportion
      * between the start and end values. The calculation is a simple parametric
      * calculation on each of the separate components in the Rect objects
      * (left, top, right, and bottom).
      *
      * @param fraction   The fraction from the starting to the ending values
      * @param startValue The start Rect
      * @param endValue   The end Rect
      * @return A linear interpolation between the start and end values, given the
      *         <code>fraction</code> parameter.
      */
     public final Rect interpolate(float fraction, Rect startValue, Rect endValue)
     {
         // The (int) cast truncates toward zero. For example, left 0 to 100 at fraction 0.25 gives
         // 25, and 0 to -10 at 0.25 gives -2. Fractions outside 0..1 extrapolate past the
         // endpoints.
         final int left = startValue.left + (int) ((endValue.left - startValue.left) * fraction);
         final int top = startValue.top + (int) ((endValue.top - startValue.top) * fraction);
         final int right = startValue.right + (int) ((endValue.right - startValue.right) * fraction);
         final int bottom = startValue.bottom + (int) ((endValue.bottom - startValue.bottom) * fraction);
         // mRect is never assigned in this class, so each call returns a new Rect.
         if (mRect == null)
         {
             return new Rect(left, top, right, bottom);
         }
         else
         {
             mRect.set(left, top, right, bottom);
             return mRect;
         }
     }
 }
