package com.evbeto.android.corecamera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The gallery button: shows a thumbnail of the last photo. A photo given by path is decoded in the
 * background while a progress wheel turns over the old thumbnail.
 */
public class ThumbnailController extends FrameLayout
{
	private final ImageView imageView;
	View progressView;
	private Runnable onLoadedCallback;

	public ThumbnailController(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		progressView = new ProgressWheel(context);
		progressView.setVisibility(View.INVISIBLE);
		addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	/**
	 * Loads the image at path in the background; the thumbnail changes once it is decoded.
	 */
	public final void setThumbnail(String path)
	{
		progressView.setVisibility(View.VISIBLE);
		// The task reads its parameters as a String[].
		new ThumbnailLoadTask(this).execute((Object[]) new String[] { path });
	}

	public final void setThumbnail(Bitmap bitmap)
	{
		imageView.setImageBitmap(bitmap);
	}

	public final void setProgressVisible(boolean visible)
	{
		progressView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Run after a thumbnail loaded from a path is shown.
	 */
	public final void setOnLoadedCallback(Runnable callback)
	{
		onLoadedCallback = callback;
	}

	public final Runnable getOnLoadedCallback()
	{
		return onLoadedCallback;
	}

	/**
	 * Pops the thumbnail up and back, to draw the eye to it.
	 */
	public final void bounce()
	{
		imageView.setScaleX(0.8f);
		imageView.setScaleY(0.8f);
		imageView.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(new OvershootInterpolator(3.0f)).setDuration(300);
	}
}
