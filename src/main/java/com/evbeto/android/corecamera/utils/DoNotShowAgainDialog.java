/*
 * Builds an AlertDialog around an inflated layout that holds a checkbox, and remembers the user's
 * choice per key in the private dnsa preferences. Callers chain setters on the shared builder and
 * content view, then call show(). show() does nothing and returns false once the key's flag is
 * stored. The positive button saves the checkbox state through DoNotShowAgainClickListener; the
 * negative button is wrapped in CheckboxClickListener.
 */
package com.evbeto.android.corecamera.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.evbeto.android.corecamera.R;

public final class DoNotShowAgainDialog
{
    /**
     * Read by the button click listener when a button is pressed.
     */
    CheckBox checkBox;
	String key;
	private AlertDialog.Builder builder;
    private View contentView;
    private boolean cancelable;
	Context context;

    public DoNotShowAgainDialog(Context context, String key)
    {
        // Not cancelable by default, so back presses and outside taps do not dismiss the dialog.
        this.cancelable = false;
        this.context = context;
        this.builder = new AlertDialog.Builder(this.context);
        this.key = key;

        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.do_not_show_again_dialog, null);
        this.checkBox = (CheckBox) contentView.findViewById(R.id.cDoNotShowAgain);
    }

    /***
     * Adds a content view to the dialog at position 0
     *
     * @param view
     * @return
     */
    public final DoNotShowAgainDialog addContentView(View view)
    {
        // Relies on the layout holding a LinearLayout with id layout_scroll; index 0 puts each
        // newly added view above the ones added before it.
        LinearLayout scrollLayout = (LinearLayout) contentView.findViewById(R.id.layout_scroll);

        scrollLayout.addView(view,0);

        return this;
    }

    public final DoNotShowAgainDialog setMessageResId(int resid)
    {
        this.builder.setMessage(resid);

        return this;
    }

    public final DoNotShowAgainDialog setTitleText(String title)
    {
        this.builder.setTitle(title);

        return this;
    }

    public final DoNotShowAgainDialog setCheckedState(boolean checked)
    {
        this.checkBox.setChecked(checked);

        return this;
    }

    public static boolean saveDontShowAgain(Context context, String key, boolean checked)
    {
        SharedPreferences checkBoxPref = context.getSharedPreferences("dnsa", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor=checkBoxPref.edit();

        // Stores the flag as dnsa- followed by the key, e.g. key intro becomes dnsa-intro;
        // isDontShowAgain() reads the same form.
        mEditor.putBoolean(String.format("dnsa-%s", key), checked);

        // Commit the changes
        return mEditor.commit();
    }


    public final DoNotShowAgainDialog setPositiveButton(int resid, DialogInterface.OnClickListener listener)
    {
        this.builder.setPositiveButton(resid, new DoNotShowAgainClickListener(this, listener));

        return this;
    }

    public final DoNotShowAgainDialog setNegativeButton(int resid, DialogInterface.OnClickListener listener)
    {
        this.builder.setNegativeButton(resid, new CheckboxClickListener(this, listener));

        return this;
    }

	public static boolean isDontShowAgain(Context context, String key)
	{
		SharedPreferences pref = context.getSharedPreferences("dnsa", Context.MODE_PRIVATE);
		// Defaults to false, so a key that was never saved always lets the dialog show.
		return pref.getBoolean(String.format("dnsa-%s", key), false);
	}

	public final boolean show()
	{
		// A stored true flag suppresses the dialog entirely, and the caller learns this from the
		// false result.
		if (isDontShowAgain(this.context, this.key)) return false;
		else {
            // Cancelable state and content view go onto the builder only here, just before the
            // builder creates and shows the dialog.
            this.builder.setCancelable(cancelable);
			this.builder.setView(this.contentView);
			this.builder.show();
			return true;
		}
	}
}
