package com.evbeto.android.corecamera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Covers the preview while the camera is switched: a dark curtain sweeps across it and the
 * {@link SwitchEventListener} is told to switch once it has closed. When there is nothing to switch
 * to, the curtain only bounces in a little and back.
 */
public class CameraSwitchEffectOverlay extends View
{
	private static final long SWIPE_DURATION = 300;
	private static final long BOUNCE_DURATION = 150;

	boolean mSwiping;
	boolean mBouncing;
	SwitchEventListener mSwitchEventListener;

	/**
	 * How far the curtain covers the view, from 0 (open) to 1 (closed).
	 */
	private float progress;
	private final Paint paint = new Paint();

	public CameraSwitchEffectOverlay(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setColor(Color.BLACK);
	}

	public final void setSwitchEventListener(SwitchEventListener listener)
	{
		mSwitchEventListener = listener;
	}

	/**
	 * Closes the curtain and then has the listener switch the camera; ignored while one runs.
	 */
	public final void startSwitch()
	{
		if (mSwiping)
		{
			return;
		}
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", 0.0f, 1.0f);
		animator.setDuration(SWIPE_DURATION);
		animator.addListener(new SwipeStateListener(this));
		animator.addListener(new SwitchFinishListener(this));
		animator.start();
	}

	/**
	 * Moves the curtain in by a fifth and back, to show that the switch is not possible.
	 */
	public final void bounce()
	{
		if (mSwiping)
		{
			return;
		}
		ObjectAnimator in = ObjectAnimator.ofFloat(this, "progress", 0.0f, 0.2f);
		in.setDuration(BOUNCE_DURATION);
		in.addListener(new BounceEndListener(this));
		ObjectAnimator out = ObjectAnimator.ofFloat(this, "progress", 0.2f, 0.0f);
		out.setDuration(BOUNCE_DURATION);
		out.addListener(new BounceStateListener(this));
		AnimatorSet set = new AnimatorSet();
		set.playSequentially(in, out);
		set.start();
	}

	/**
	 * The animators' property setter.
	 */
	public final void setProgress(float progress)
	{
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (progress > 0.0f)
		{
			canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
		}
	}
}
