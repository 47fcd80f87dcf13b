package com.evbeto.android.corecamera.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evbeto.android.corecamera.R;

/**
 * Wraps a {@link Toast} whose view is replaced by the transient notification layout,
 * and cancels the previously shown one when a new one is shown.
 *
 */
public final class ToastCompat
{
    // This variable holds the currently-showing Toast. That way, when a new
    // Toast is made, we can cancel the old one, cutting down on queueing time.
    // It is volatile, so show() on any thread sees the last toast shown.
    private static volatile ToastCompat currentToast = null;

    private Toast toast;

    private ToastCompat(Toast toast)
    {
        // Fails fast with a NullPointerException on a null toast.
        if (toast == null)
            throw new NullPointerException("Boast.Boast(Toast)" + " requires a non-null parameter.");

        // The view is replaced only when the default view has a message TextView, and its text is
        // carried over. Otherwise the stock view stays; from API 30 a text toast has no view.
        if (toast.getView() != null && toast.getView().findViewById(android.R.id.message) != null)
        {
            LayoutInflater mInflate = (LayoutInflater) toast.getView()
                .getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE
                );
            // Inflated without a parent, so layout params on the layout root are ignored.
            @SuppressLint("InflateParams") View v = mInflate.inflate(R.layout.transient_notification, null);

        	TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
            CharSequence text = tv.getText();

            toast.setView(v);
            // Toast.setText needs a TextView with id android.R.id.message in the new view.
            // transient_notification must provide one, or this throws a RuntimeException.
            toast.setText(text);
        }

        this.toast = toast;
    }


    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context
     *            The context to use. Usually your Application or Activity
     *            object.
     * @param text
     *            The text to show. Can be formatted text.
     * @param duration
     *            How long to display the message. Either
     *            Toast.LENGTH_SHORT or
     *            Toast.LENGTH_LONG
     */
    @SuppressLint("ShowToast")
    public static ToastCompat makeText(Context context, CharSequence text, int duration)
    {
        return new ToastCompat(Toast.makeText(context, text, duration));
    }

    /**
     * Make a standard toast that just contains a text view with the text from
     * a resource.
     *
     * @param context
     *            The context to use. Usually your Application or Activity
     *            object.
     * @param resId
     *            The resource id of the string resource to use. Can be
     *            formatted text.
     * @param duration
     *            How long to display the message. Either
     *            Toast.LENGTH_SHORT or
     *            Toast.LENGTH_LONG
     */
    @SuppressLint("ShowToast")
    public static ToastCompat makeText(Context context, int resId, int duration)
    {
        return new ToastCompat(Toast.makeText(context, resId, duration));
    }

    @SuppressLint("ShowToast")
    public static ToastCompat makeText(Context context, CharSequence text)
    {
        // Shortcut that always uses Toast.LENGTH_SHORT.
        return new ToastCompat(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public final void cancel()
    {
        this.toast.cancel();
    }

    /**
     * Show the toast on the screen.
     */
    public final void show()
    {
        // If there is currently another toast showing, cancel it to filter the
        // queueing.
        if (currentToast != null)
            currentToast.toast.cancel();

        // Show the toast and reference it for later use.
        currentToast = this;
        // The previous toast is cancelled before this one is recorded and shown. Calling show()
        // twice on the same instance cancels it first.
        this.toast.show();
    }
}
