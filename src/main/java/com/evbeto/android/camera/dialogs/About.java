/*
 * Builds the screen entirely in code. onCreate sets the title, then makes a single TextView padded
 * by about_padding on all four sides. Its text is about_text formatted with the version name from
 * DisplayUtils, and it becomes the whole content view.
 */
package com.evbeto.android.camera.dialogs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.evbeto.android.camera.R;
import com.evbeto.android.corecamera.DisplayUtils;

/**
 * About screen: the app's about text and version under the about title.
 */
public final class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.about_title);
        TextView text = new TextView(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.about_padding);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getString(R.string.about_text, DisplayUtils.getVersionName(this)));
        setContentView(text);
    }
}
