/*
 * Turns a held press into repeated clicks. ACTION_DOWN schedules a RepeatingTouchRunnable after
 * initialDelay; that runnable clicks the stored view and reposts itself every repeatInterval.
 * ACTION_UP or ACTION_CANCEL removes the pending post and clears touchedView, which the runnable
 * reads.
 */
package com.evbeto.android.corecamera.ui;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

	public final class RepeatingTouchListener implements View.OnTouchListener {

	    Handler handler = new Handler();

	    private int initialDelay = 400;
	    final int repeatInterval = 200;

	    View touchedView;
	    private Runnable repeatRunnable = new RepeatingTouchRunnable(this);

	    final View.OnClickListener listener;

	    public RepeatingTouchListener(View.OnClickListener listener) {
	        if (listener == null) {
	            throw new IllegalArgumentException("null runnable");
	        }

	        this.listener = listener;
	    }

	    @Override
	    public final boolean onTouch(View v, MotionEvent event)
	    {
	        switch (event.getAction())
	        {

	        case MotionEvent.ACTION_DOWN:
	            // Removing first keeps a second DOWN from starting a second chain of posts.
	            handler.removeCallbacks(repeatRunnable);
	            handler.postDelayed(repeatRunnable, initialDelay);
	            touchedView = v;
	            // Returning false leaves the event unconsumed, so the view's own touch handling
	            // still runs.
	            return false;

	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	            handler.removeCallbacks(repeatRunnable);
	            touchedView = null;
	            return false;
	        default:
	            return false;
	        }
	    }
	}
