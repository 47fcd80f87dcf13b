package com.evbeto.android.corecamera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evbeto.android.corecamera.DisplayUtils;
import com.evbeto.android.corecamera.ui.animation.RectEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Draws the autofocus box on the preview: it shrinks onto the focus point while focusing, turns
 * green or red with the result, and fades out once the result animation has ended.
 */
public class FocusRect extends View implements ValueAnimator.AnimatorUpdateListener
{
	private static final long ANIMATION_DURATION = 200;
	private static final long FADE_DELAY = 800;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Runnable fadeRunnable = new FocusRectFadeRunnable(this);
	private Rect bounds = new Rect();
	private ValueAnimator animator;
	private AnimationProgressListener progressListener;

	public FocusRect(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(DisplayUtils.dpToPx(2.0f, getResources()));
		paint.setColor(Color.WHITE);
	}

	/**
	 * Shows the box around (x, y) in this view's coordinates, shrinking it onto its final size.
	 */
	public final void startFocus(int x, int y)
	{
		removeCallbacks(fadeRunnable);
		ViewPropertyAnimator.animate(this).cancel();
		setAlpha(1.0f);
		setProgressListener(null);
		paint.setColor(Color.WHITE);
		int half = DisplayUtils.dpToPx(36.0f, getResources());
		Rect target = new Rect(x - half, y - half, x + half, y + half);
		Rect start = new Rect(target);
		start.inset(-half / 2, -half / 2);
		animate(start, target);
	}

	/**
	 * Colours the box with the focus result and pulses it; when the pulse ends the box is reset.
	 */
	public final void finishFocus(boolean success)
	{
		paint.setColor(success ? Color.GREEN : Color.RED);
		setProgressListener(success ? new FocusRectFinishListener(this) : new FocusRectResetListener(this));
		Rect pulse = new Rect(bounds);
		pulse.inset(bounds.width() / 10, bounds.height() / 10);
		animate(pulse, new Rect(bounds));
	}

	public final void setProgressListener(AnimationProgressListener listener)
	{
		progressListener = listener;
	}

	/**
	 * Redraws the box as it is and lets it fade out a moment later.
	 */
	public final void refresh()
	{
		invalidate();
		removeCallbacks(fadeRunnable);
		postDelayed(fadeRunnable, FADE_DELAY);
	}

	private void animate(Rect from, Rect to)
	{
		if (animator != null)
		{
			animator.cancel();
		}
		animator = ValueAnimator.ofObject(new RectEvaluator(), from, to);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(this);
		animator.start();
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation)
	{
		bounds = (Rect) animation.getAnimatedValue();
		invalidate();
		if (progressListener != null)
		{
			progressListener.onProgress(animation.getAnimatedFraction());
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (!bounds.isEmpty())
		{
			canvas.drawRect(bounds, paint);
		}
	}
}
