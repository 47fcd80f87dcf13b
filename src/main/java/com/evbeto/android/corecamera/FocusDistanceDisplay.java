/*
 * Configures the TwoValueRangeDisplay base as a focus scale running from 0 to 1, with a far icon
 * at the start and a macro icon at the end. Neither end has a text label. The current position
 * comes from the distance field. Both constructors run the same initialisation, which starts the
 * value at 0 and flips the origin.
 */
package com.evbeto.android.corecamera;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Draws a simple focus distance interface between far and macro.
 */
public class FocusDistanceDisplay extends TwoValueRangeDisplay {

     // Fields
     private float distance;

     // Constructors
     public FocusDistanceDisplay(Context context) {
          super(context);
          initValues();
     }

     public FocusDistanceDisplay(Context context, AttributeSet attrs) {
          super(context, attrs);
          initValues();
     }

     // Initialization

     private void initValues() {
          // The value starts at the far end of the 0–1 range.
          distance = 0f;
          invalidate();
          flipOrigin();
     }

     @Override
     protected final float getMinValue() {
          return 0f;
     }

     @Override
     protected final float getMaxValue() {
          return 1f;
     }

     @Override
     protected final String getStartLabel() {
          // No text at either end; the icon resources below mark the ends instead.
          return null;
     }

     @Override
     protected final String getEndLabel() {
          return null;
     }

     @Override
     protected final float getCurrentValue() {
          // Should stay within getMinValue()..getMaxValue(), which is 0 to 1.
          return distance;
     }

     @Override
     protected final int getStartIconRes() {
          return R.drawable.ic_far;
     }

     @Override
     protected final int getEndIconRes() {
          return R.drawable.ic_macro;
     }
}
