package com.evbeto.android.corecamera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Draws a bar of exposure stops between the minimum and maximum stop, with a
 * mark at the current stop and optional bracketing marks around it.
 */
public class StopsDisplay extends View {

     // Fields
     private Paint textPaint;
     private Paint indicatorPaint;
     private Path path;

     /**
      * Stops are integer indices, and the shown value is index * stepSize. The defaults of -4 to 4
      * with a step of 0.5 give labels from -2 to +2.
      */
     private int maxStop;
     private int minStop;
     private float stepSize;

     private int currentStop;

     private int bracketCount;
     private int bracketStep;

     private boolean compact;

     // Constructors
     public StopsDisplay(Context context) {
          super(context);
          initPaints();
     }

     public StopsDisplay(Context context, AttributeSet attrs) {
          super(context, attrs);
          initPaints();
          // Check custom attributes
          TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.StopsDisplay);
          compact = attributes.getBoolean(R.styleable.StopsDisplay_CompactDisplay, false);
          attributes.recycle();
     }

     @Override
     protected void onDraw(Canvas canvas) {

          super.onDraw(canvas);

          // Textsize is one third of height
          textPaint.setTextSize((float) getHeight() / 3);
          // Measured text for -value, +value and null
          DecimalFormat fmt = new DecimalFormat("+#.#;-#.#");


          // Get range
          int stopsRange = maxStop - minStop;

          // Margins - measure text from the left for the min stop
          float leftMargin = textPaint.measureText(fmt.format(minStop * stepSize)) + getPaddingLeft();

          // Right margin for the max stop text
          float rightMargin = textPaint.measureText(fmt.format(maxStop * stepSize)) + getPaddingRight();

          // Center is a triangle which width is half of the "0"
          float halfMarkWidth = textPaint.measureText("0") / 2;
          // Offset that centers the stop marks
          float markOffset = halfMarkWidth/2;

          // Pixel space between two stops
          float xDelta = (getWidth() - leftMargin - rightMargin) / stopsRange;

          int clientHeight = getHeight() - getPaddingTop() - getPaddingBottom();

          // Draw marks
          for (int i = minStop; i <= maxStop; i++) {
               float stopValue = i * stepSize;
               // Zero gets a downward pointing marker instead of a label. Its tip is at 1/3 of the
               // client height and its body spans 1/9 to 2/9.
               if (stopValue == 0) {
                    path.reset();
                    path.moveTo((i-minStop) * xDelta + leftMargin, clientHeight/3 + getPaddingTop());
                    path.lineTo((i-minStop) * xDelta + leftMargin - halfMarkWidth, clientHeight * 2/9 + getPaddingTop());
                    path.lineTo((i-minStop) * xDelta + leftMargin - halfMarkWidth, clientHeight * 1/9 + getPaddingTop());
                    path.lineTo((i-minStop) * xDelta + leftMargin + halfMarkWidth, clientHeight * 1/9 + getPaddingTop());
                    path.lineTo((i-minStop) * xDelta + leftMargin + halfMarkWidth, clientHeight * 2/9 + getPaddingTop());
                    path.close();
                    canvas.drawPath(path, textPaint);
               } else {
                    // Fractional stops are shown as a dot if compact or if the range is big
                    String text;
                    // A value is fractional when rounding it to one decimal differs from rounding
                    // it to an integer: 1.5 becomes a dot, 2.0 keeps its label.
                    if ((Math.round(10*stopValue)/10.0 != Math.round(stopValue)) && (compact || (maxStop-minStop)>20)) {
                         text = ".";
                    } else {
                         text = fmt.format(stopValue);
                    }
                    canvas.drawText(text, (i-minStop) * xDelta + leftMargin, clientHeight/3 + getPaddingTop(), textPaint);
               }
          }

          // Bracket marks are drawn only when the whole bracket fits inside the range. The
          // half-width uses integer division, so a count of 3 or 4 with a step of 2 both mark
          // current ±2.
          if (bracketCount > 0 && bracketStep>0 &&
                  (currentStop*stepSize - (bracketCount-1)/2*bracketStep*stepSize) >= minStop*stepSize &&
                  (currentStop*stepSize + (bracketCount-1)/2*bracketStep*stepSize) <= maxStop*stepSize) {
               for (int i = currentStop - ((bracketCount-1) / 2)*bracketStep; i<= (currentStop + ((bracketCount-1) / 2)*bracketStep); i=i+bracketStep) {
                    if (i != currentStop) {
                         // markOffset is a quarter of the "0" width. Shifting by it centres the
                         // half-width rectangle on the stop position.
                         float center = (i-minStop) * xDelta + leftMargin + markOffset;
                         canvas.drawRect(center - halfMarkWidth, clientHeight / 2 + getPaddingTop(), center, clientHeight * 5/6 + getPaddingTop(), textPaint);
                    }
               }
          }
          // Mark at the current stop
          float center = (currentStop-minStop) * xDelta + leftMargin + markOffset;
          canvas.drawRect(center - halfMarkWidth, clientHeight/2 + getPaddingTop(), center, clientHeight * 5/6 + getPaddingTop(), indicatorPaint);
     }

     // Initialization

     private void initPaints() {
          textPaint = new Paint();
          textPaint.setColor(Color.WHITE);
          textPaint.setTextAlign(Paint.Align.CENTER);
          textPaint.setShadowLayer(3, 0, 0, Color.BLACK);
          textPaint.setAntiAlias(true);
          indicatorPaint = new Paint();
          indicatorPaint.setColor(Color.RED);
          path = new Path();
          // Defaults
          maxStop = 4;
          minStop = -4;
          stepSize = 0.5f;
          currentStop = 0;
          bracketCount = 0;
          bracketStep = 0;
     }

     // Getters/setters
     public final int getMaxStop() {
          return maxStop;
     }
     public final void setMaxStop(int maxStop) {
          this.maxStop = maxStop;
     }
     public final int getMinStop() {
          return minStop;
     }
     public final void setMinStop(int minStop) {
          this.minStop = minStop;
     }
     public final void setStepSize(float stepSize) { this.stepSize = stepSize; }
     public final int getCurrentStop() {
          return currentStop;
     }
     public final void setCurrentStop(int currentStop) {
          this.currentStop = currentStop;
     }
     public final void setBracketCount(int count) { this.bracketCount = count; }
     public final void setBracketStep(int step) { this.bracketStep = step; }
     /**
      * This can only turn compact mode on.
      */
     public final void setCompact() { this.compact = true; }

     @Override
     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
          // Parse layout spec for width
          int viewWidth = 0;
          int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
          int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

          if (widthSpecMode == MeasureSpec.EXACTLY) {
               // Must be this size
               viewWidth = widthSpecSize;
          } else {
               // Preferred width is the sum of the widths of all stop labels
               DecimalFormat fmt = new DecimalFormat(" +#.#; -#.#");
               textPaint.setTextSize((float) MeasureSpec.getSize(heightMeasureSpec) / 3);
               for (int i = minStop; i <= maxStop; i++) {
                    float stopValue = i * stepSize;
                    viewWidth = (int) (viewWidth + textPaint.measureText(fmt.format(stopValue) + " "));
               }
               if (widthSpecMode == MeasureSpec.AT_MOST) {
                    // Can't be bigger than...
                    viewWidth = Math.min(viewWidth, widthSpecSize);
               }
          }

          // Parse layout spec for height
          int viewHeight = 0;
          int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
          int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

          if (heightSpecMode == MeasureSpec.EXACTLY) {
               // Must be this size
               viewHeight = heightSpecSize;
          } else if (heightSpecMode == MeasureSpec.AT_MOST) {
               // No preferred height: as big as allowed
               viewHeight = heightSpecSize;
          }

          // Save the dimensions
          setMeasuredDimension(viewWidth, viewHeight);
     }
}
