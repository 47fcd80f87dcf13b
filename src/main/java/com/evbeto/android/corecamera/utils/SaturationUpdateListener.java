/*
 * Per-frame listener for the saturation animator. It maps the animated fraction into the shared
 * saturation matrix and applies it as the ImageView's color filter. When the soft-referenced view
 * is gone, it cancels both animators so neither keeps running.
 */
package com.evbeto.android.corecamera.utils;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.nineoldandroids.animation.ValueAnimator;

final class SaturationUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	final ImageFadeAnimator owner;
	final ValueAnimator saturationAnimator;
	final ValueAnimator tintAnimator;

	SaturationUpdateListener(ImageFadeAnimator owner, ValueAnimator saturationAnimator, ValueAnimator tintAnimator)
    {
        this.owner = owner;
        this.saturationAnimator = saturationAnimator;
        this.tintAnimator = tintAnimator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
    	float value = animation.getAnimatedFraction();
        // setSaturation replaces the whole matrix, discarding any tint that TintUpdateListener
        // concatenated onto it on an earlier frame.
        owner.saturationMatrix.setSaturation(value);
        if (owner.viewRef.get() != null)
            ((ImageView) owner.viewRef.get()).setColorFilter(new ColorMatrixColorFilter(owner.saturationMatrix));
        else
        {
        	/** Stop any pending animation */
        	saturationAnimator.cancel();
        	tintAnimator.cancel();
        }
    }
}
