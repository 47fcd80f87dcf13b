package com.evbeto.android.corecamera.utils;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.d.a.ao;

final class SaturationUpdateListener implements ao
{
	final ImageFadeAnimator owner;
	final com.d.a.ah fadeIn;
	/**
	 * fadeIn holds the saturation animator and fadeOut the tint animator, as passed by
	 * ImageFadeAnimator.
	 */
	final com.d.a.ah fadeOut;

	SaturationUpdateListener(ImageFadeAnimator owner, com.d.a.ah fadeIn, com.d.a.ah fadeOut)
    {
        this.owner = owner;
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
    }

    @Override
    public final void a(com.d.a.ah animation)
    {
    	float value = animation.i();
        // setSaturation resets the matrix: 0 is grayscale and 1 is the original colors. Any tint
        // added since the last update is discarded here.
        owner.saturationMatrix.setSaturation(value);
        if (owner.viewRef.get() != null)
            ((ImageView) owner.viewRef.get()).setColorFilter(new ColorMatrixColorFilter(owner.saturationMatrix));
        else
        {
        	/** Stop any pending animation */
        	fadeIn.b();
        	fadeOut.b();
        }
    }
}
