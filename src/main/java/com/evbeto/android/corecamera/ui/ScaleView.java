package com.evbeto.android.corecamera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evbeto.android.corecamera.DisplayUtils;

import java.text.DecimalFormat;

/**
 * A horizontal scale drawn under a seek bar: a labelled tick at every multiple of the step
 * between the minimum and the maximum value. Scales reaching 1000 are labelled in thousands
 * ("1.5k"), and the seek bar dialog then labels its value the same way.
 */
public class ScaleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int minValue = 0;
    private int maxValue = 100;
    private int step = 10;

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DisplayUtils.dpToPx(10.0f, getResources()));
    }

    public final void setMinValue(int minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public final void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public final void setStep(int step) {
        this.step = step;
        invalidate();
    }

    public final boolean hasCustomLabels() {
        return maxValue >= 1000;
    }

    /**
     * About ten ticks over the range, at 1, 2 or 5 times a power of ten: 100..3200 gives 500.
     */
    public static int computeStep(int max, int min) {
        int range = Math.max(max - min, 1);
        int power = 1;
        while (true) {
            for (int factor : new int[]{1, 2, 5}) {
                if (power * factor * 10 >= range) {
                    return power * factor;
                }
            }
            power *= 10;
        }
    }

    /**
     * 1500 gives "1.5k" and 2000 gives "2k"; values below 1000 are written as they are.
     */
    public static String formatValue(int value) {
        if (Math.abs(value) < 1000) {
            return String.valueOf(value);
        }
        return new DecimalFormat("#.#k").format(value / 1000.0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxValue <= minValue || step <= 0) {
            return;
        }
        float tickHeight = getHeight() / 4.0f;
        int first = (int) Math.ceil(minValue / (double) step) * step;
        for (int value = first; value <= maxValue; value += step) {
            float x = getWidth() * (value - minValue) / (float) (maxValue - minValue);
            canvas.drawLine(x, 0, x, tickHeight, paint);
            String label = hasCustomLabels() ? formatValue(value) : String.valueOf(value);
            canvas.drawText(label, x, getHeight() - paint.descent(), paint);
        }
    }
}
