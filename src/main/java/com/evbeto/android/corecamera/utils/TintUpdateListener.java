package com.evbeto.android.corecamera.utils;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.d.a.ao;

final class TintUpdateListener implements ao
{
	final ImageFadeAnimator owner;
	final com.d.a.ah fadeIn;
	final com.d.a.ah fadeOut;

	TintUpdateListener(ImageFadeAnimator owner, com.d.a.ah fadeIn, com.d.a.ah fadeOut)
    {
        this.owner = owner;
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;

    }

    @Override
    public final void a(com.d.a.ah animation)
    {
        // The offset shrinks as the value rises. For example, i() = 0.25 gives 255 * 0.75 = 191.25
        // added to each of red, green and blue.
        float value = (1f - animation.i());
        float v = 255*value;

        owner.colorMatrix[4] = v;
        owner.colorMatrix[9] = v;
        owner.colorMatrix[14] = v;

        owner.tintMatrix.set(owner.colorMatrix);

        // postConcat adds to the shared matrix, so tint steps pile up until the next saturation
        // update resets it.
        owner.saturationMatrix.postConcat(owner.tintMatrix);

        if (owner.viewRef.get() != null)
            ((ImageView) owner.viewRef.get()).setColorFilter(new ColorMatrixColorFilter
                (owner.saturationMatrix));
        else
        {
        	/** Stop any pending animation */
        	fadeIn.b();
        	fadeOut.b();
        }
    }
}
