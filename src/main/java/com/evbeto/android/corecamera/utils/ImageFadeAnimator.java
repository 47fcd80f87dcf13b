/*
 * Fades an ImageView in from transparent and colorless to full color. Alpha rises over half the
 * duration, saturation climbs from 0 to 1 over the whole duration, and a brightening offset on
 * red, green and blue fades out over three quarters of it. Two ValueAnimators share this object's
 * matrices through their update listeners, which rebuild the color filter each frame. The view is
 * held by a soft reference, and the listeners cancel both animators once it is gone.
 */
package com.evbeto.android.corecamera.utils;

import android.graphics.ColorMatrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageFadeAnimator
{
    /**
     * Identity 4x5 color matrix; TintUpdateListener overwrites the red, green and blue offsets at
     * indexes 4, 9 and 14.
     */
    final float[] colorMatrix = {
        1, 0, 0, 0, 0,
        0, 1, 0, 0, 0,
        0, 0, 1, 0, 0,
        0, 0, 0, 1, 0
    };

    final SoftReference viewRef;
    final ColorMatrix saturationMatrix;
    final ColorMatrix tintMatrix;
    final Interpolator interpolator;


    public ImageFadeAnimator(ImageView view)
    {
        viewRef = new SoftReference(view);
        saturationMatrix = new ColorMatrix();
        tintMatrix = new ColorMatrix();
        interpolator = new AccelerateDecelerateInterpolator();
    }

    public final void startTransition(int duration)
    {
        // Create the animators which will animate the saturation and the tint
        com.nineoldandroids.animation.ValueAnimator saturationAnimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, 1f);
        com.nineoldandroids.animation.ValueAnimator tintAnimator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0f, 1f);

        // The saturation animation runs for the full duration
        saturationAnimator.setInterpolator(interpolator);
        saturationAnimator.setDuration(duration);
        saturationAnimator.addUpdateListener(new SaturationUpdateListener(this, saturationAnimator, tintAnimator));

        // The tint animation runs for 75% of the duration
        tintAnimator.setInterpolator(interpolator);
        // E.g. duration 400 gives a 300 ms tint; the cast drops any fraction.
        tintAnimator.setDuration((int) (duration * .75));
        tintAnimator.addUpdateListener(new TintUpdateListener(this, saturationAnimator, tintAnimator));

        // If the view has already been collected, neither animator starts.
        if (viewRef.get() != null)
        {
            ((ImageView) viewRef.get()).setAlpha(0f);
            ((ImageView) viewRef.get()).animate().alpha(1f).setDuration(duration / 2);

            // Start the animation
            saturationAnimator.start();
            tintAnimator.start();

        }
    }
}
