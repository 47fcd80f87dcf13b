/*
 * Abstract view that draws a horizontal track between a start and an end marker, with a round
 * indicator placed by linear interpolation of the current value between the minimum and maximum.
 * Subclasses supply the values, and either two text labels or, when either label is null, two icon
 * resources. The indicator line grows from the start edge, or from the end edge after flipOrigin.
 * onDraw recomputes every position from the current view size and subclass values on each call.
 */
package com.evbeto.android.corecamera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public abstract class TwoValueRangeDisplay extends View {

    private static float strokeWidthDp = 3f;

    private Paint textPaint;

    private Paint strokePaint;

    private Paint fillPaint;

    private Paint accentPaint;
    private boolean fromLeft;

    public TwoValueRangeDisplay(Context context) {
        super(context);
        initPaints();
    }

    public TwoValueRangeDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Align.LEFT);
        textPaint.setShadowLayer(dpToPx(2f), 0, 0, Color.BLACK);
        textPaint.setAntiAlias(true);

        accentPaint = new Paint();
        accentPaint.setColor(getResources().getColor(R.color.preference_accent));
        accentPaint.setStyle(Paint.Style.FILL);
        accentPaint.setAntiAlias(true);
        accentPaint.setShadowLayer(dpToPx(1.5f), 0, dpToPx(1f), Color.BLACK);

        strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(strokeWidthDp));

        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(R.color.notification_area_background));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        fromLeft = true;

        // Shadow layers on shapes are drawn only by software rendering, so the view uses a
        // software layer where DisplayUtils.supportsLayerTypes allows it.
        if (DisplayUtils.supportsLayerTypes()) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, accentPaint);
        }
    }

    protected final void flipOrigin() {
        fromLeft = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Text never grows past 12dp, but in a shorter view it shrinks to the view height.
        textPaint.setTextSize(Math.min(getHeight(), dpToPx(12f)));

        float startLeftWidth, stopRightWidth;

        if (getStartLabel() != null && getEndLabel() != null) {

            // The start label gets a trailing space and the end label a leading one; their
            // measured widths set how much room the track leaves at each side.
            String start = String.format("%s ", getStartLabel());
            String stop = String.format(" %s", getEndLabel());
            Rect startBounds = measureTextBounds(String.format("%s ", start), textPaint);
            Rect stopBounds = measureTextBounds(String.format("%s ", stop), textPaint);

            startLeftWidth = startBounds.width();
            stopRightWidth = stopBounds.width();

            int center = getHeight() / 2;

            // Text is drawn from its baseline, so adding half the text height to the center puts
            // the label roughly mid-height.
            canvas.drawText(start, 0, center + startBounds.height() / 2, textPaint);

            canvas.drawText(stop, getWidth() - stopRightWidth, getHeight() / 2 + stopBounds.height() / 2, textPaint);

        } else {

            // The icon drawables are cast to BitmapDrawable, so any other drawable type throws
            // ClassCastException here.
            BitmapDrawable start = (BitmapDrawable) getResources().getDrawable(getStartIconRes());
            BitmapDrawable stop = (BitmapDrawable) getResources().getDrawable(getEndIconRes());

            // Each icon box is scaled to the full view height, keeping the bitmap's aspect ratio:
            // a 20 by 10 bitmap in a 40-pixel-tall view gets an 80-pixel-wide box.
            RectF startBounds = new RectF(0, 0, (float) getHeight() / (float) start.getBitmap().getHeight() * (float) start.getBitmap().getWidth(), getHeight());
            RectF stopBounds = new RectF(0, 0, (float) getHeight() / (float) stop.getBitmap().getHeight() * (float) stop.getBitmap().getWidth(), getHeight());

            stopBounds.offset(getWidth() - stopBounds.width(), 0);

            canvas.drawOval(startBounds, fillPaint);
            canvas.drawOval(stopBounds, fillPaint);

            startLeftWidth = startBounds.width();
            stopRightWidth = stopBounds.width();

            // The icon sits inside its filled oval, inset on every side by 10% of the box width;
            // an 80 by 40 box becomes 64 by 24.
            startBounds.inset(startBounds.width() * 0.1f, startBounds.width() * 0.1f);
            stopBounds.inset(stopBounds.width() * 0.1f, stopBounds.width() * 0.1f);

            canvas.drawBitmap(start.getBitmap(), new Rect(0, 0, start.getBitmap().getWidth(), start.getBitmap().getHeight()), startBounds, textPaint);
            canvas.drawBitmap(stop.getBitmap(), new Rect(0, 0, stop.getBitmap().getWidth(), stop.getBitmap().getHeight()), stopBounds, textPaint);

        }

        // The track spans the room between the two markers and the middle 80% of the height; that
        // height also becomes the indicator's diameter.
        RectF stroke = new RectF(startLeftWidth, getHeight() * 0.1f, getWidth() - stopRightWidth - 1, getHeight() * 0.9f);
        float strokeHeight = stroke.height();

        // Draw the stroke
        strokePaint.setColor(Color.GRAY);
        // The shared stroke paint is reset to gray on every draw because the indicator step below
        // leaves it in the accent color.
        canvas.drawLine(stroke.left, stroke.centerY(), stroke.right, stroke.centerY(), strokePaint);

        // A value outside the range, or NaN, which fails both comparisons, leaves only the gray
        // track drawn.
        if (!(getCurrentValue() >= getMinValue() && getCurrentValue() <= getMaxValue())) {
            return;
        }

        RectF indicator = new RectF();
        // The left edge moves over the track width minus the indicator's diameter, so the
        // indicator stays inside the track. Example: min 0, max 10, current 5, track 50 to 250 and
        // diameter 40 give left 0.5 times 160 plus 50, which is 130, with center 150.
        indicator.left = (getCurrentValue() - getMinValue()) / (getMaxValue() - getMinValue()) * ((stroke.right - stroke.left) - strokeHeight) + stroke.left;
        indicator.right = indicator.left + strokeHeight;
        indicator.top = stroke.top;
        indicator.bottom = stroke.bottom;

        // Draw the indicator
        strokePaint.setColor(getResources().getColor(R.color.preference_accent));

        if (fromLeft)
            canvas.drawLine(stroke.left, stroke.centerY(), indicator.centerX(), indicator.centerY(), strokePaint);
        else
            canvas.drawLine(stroke.right, stroke.centerY(), indicator.centerX(), indicator.centerY(), strokePaint);
        canvas.drawOval(indicator, accentPaint);

    }

    private static Rect measureTextBounds(String text, Paint textPaint) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Use the advance width of the text instead of the tight bounds width
        bounds.set(0, 0, (int) textPaint.measureText(text), bounds.height());
        return bounds;
    }

    /**
     * Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
     */
    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * There is no preferred size: EXACTLY and AT_MOST specs give their size, UNSPECIFIED yields 0,
     * so layouts must give this view a size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = widthSpecSize;
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = heightSpecSize;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * The bounds share the unit of getCurrentValue; the track maps getMinValue to its left end and
     * getMaxValue to its right.
     */
    protected abstract float getMinValue();

    protected abstract float getMaxValue();

    protected abstract String getStartLabel();

    protected abstract String getEndLabel();

    protected abstract float getCurrentValue();

    protected abstract int getStartIconRes();

    protected abstract int getEndIconRes();

}
