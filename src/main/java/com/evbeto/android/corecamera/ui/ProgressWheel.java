/*
 * Spins an arc at a fixed rate of degrees per second for as long as the view keeps drawing. Each
 * onDraw advances the angle by the time since the last frame, draws a fixed-length arc inside a
 * square set by onSizeChanged, and requests the next frame. A visibility change resets the frame
 * clock. WheelSavedState carries the angle across a state save and restore.
 */
package com.evbeto.android.corecamera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.evbeto.android.corecamera.DisplayUtils;

/**
 * An indeterminate progress indicator: an arc that turns round a circle while the wheel is
 * visible. Its angle survives a state save and restore.
 */
public class ProgressWheel extends View
{
	/**
	 * Degrees the arc turns per second, and its length.
	 */
	private static final float SPIN_SPEED = 230.0f;
	private static final float ARC_LENGTH = 90.0f;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circleBounds = new RectF();
	/**
	 * Kept in [0, 360) by the modulo in onDraw, and otherwise only replaced by a restored value.
	 */
	private float angle;
	/**
	 * Uptime of the last drawn frame; 0 means there is no previous frame, so the next draw leaves
	 * the angle where it is.
	 */
	private long lastFrameTime;

	public ProgressWheel(Context context)
	{
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(DisplayUtils.dpToPx(3.0f, getResources()));
		barPaint.setColor(Color.WHITE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		float inset = barPaint.getStrokeWidth();
		// The circle fits the shorter side less one stroke width on each side, so the stroke is
		// not clipped: a 100x60 view with a 3 px stroke gets a 54 px circle whose left edge is at
		// 23.
		float size = Math.min(w, h) - 2 * inset;
		circleBounds.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		long now = SystemClock.uptimeMillis();
		if (lastFrameTime != 0)
		{
			// The turn depends on elapsed time, not on frame count: 50 ms between frames adds 230
			// * 50 / 1000 = 11.5 degrees.
			angle = (angle + SPIN_SPEED * (now - lastFrameTime) / 1000.0f) % 360.0f;
		}
		lastFrameTime = now;
		// drawArc measures angles from the rightward axis, so the -90 offset puts angle 0 at the
		// top of the circle.
		canvas.drawArc(circleBounds, angle - 90.0f, ARC_LENGTH, false, barPaint);
		postInvalidateOnAnimation();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);
		// The next frame after showing again starts from the kept angle, not from the gap.
		lastFrameTime = 0;
	}

	@Override
	protected Parcelable onSaveInstanceState()
	{
		WheelSavedState state = new WheelSavedState(super.onSaveInstanceState());
		state.angle = angle;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state)
	{
		// State that was not saved by this view is passed to the superclass unchanged.
		if (!(state instanceof WheelSavedState))
		{
			super.onRestoreInstanceState(state);
			return;
		}
		WheelSavedState wheelState = (WheelSavedState) state;
		super.onRestoreInstanceState(wheelState.getSuperState());
		angle = wheelState.angle;
	}

	static class WheelSavedState extends View.BaseSavedState
	{
		/**
		 * Parcelable classes must expose a public static CREATOR, which rebuilds this state when
		 * it is read back from a parcel.
		 */
		public static final Parcelable.Creator CREATOR = new ProgressWheelSavedStateCreator();

		float angle;

		WheelSavedState(Parcelable superState)
		{
			super(superState);
		}

		WheelSavedState(Parcel in)
		{
			super(in);
			// Reads in the same order writeToParcel writes: the superclass data first, then the
			// angle.
			angle = in.readFloat();
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeFloat(angle);
		}
	}
}
