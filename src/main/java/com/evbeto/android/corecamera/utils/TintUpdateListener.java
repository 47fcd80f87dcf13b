/*
 * Per-frame listener for the tint animator. It writes a shrinking brightness offset into the
 * shared color array and concatenates it onto the saturation matrix. The result is applied as the
 * ImageView's color filter. Like the saturation listener, it cancels both animators once the
 * soft-referenced view is gone.
 */
package com.evbeto.android.corecamera.utils;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.nineoldandroids.animation.ValueAnimator;

final class TintUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	final ImageFadeAnimator owner;
	final ValueAnimator saturationAnimator;
	final ValueAnimator tintAnimator;

	TintUpdateListener(ImageFadeAnimator owner, ValueAnimator saturationAnimator, ValueAnimator tintAnimator)
    {
        this.owner = owner;
        this.saturationAnimator = saturationAnimator;
        this.tintAnimator = tintAnimator;

    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        // The offset shrinks as the value rises. For example, getAnimatedFraction() = 0.25 gives 255 * 0.75 = 191.25
        // added to each of red, green and blue.
        float value = (1f - animation.getAnimatedFraction());
        float v = 255*value;

        // Indexes 4, 9 and 14 are the red, green and blue translation terms of the 4x5 matrix;
        // alpha is left unchanged.
        owner.colorMatrix[4] = v;
        owner.colorMatrix[9] = v;
        owner.colorMatrix[14] = v;

        owner.tintMatrix.set(owner.colorMatrix);

        // postConcat changes saturationMatrix in place, so the tint stacks on whatever that matrix
        // holds until setSaturation next resets it.
        owner.saturationMatrix.postConcat(owner.tintMatrix);

        if (owner.viewRef.get() != null)
            ((ImageView) owner.viewRef.get()).setColorFilter(new ColorMatrixColorFilter
                (owner.saturationMatrix));
        else
        {
        	/** Stop any pending animation */
        	saturationAnimator.cancel();
        	tintAnimator.cancel();
        }
    }
}
