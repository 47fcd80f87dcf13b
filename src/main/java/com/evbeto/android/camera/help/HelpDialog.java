package com.evbeto.android.camera.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evbeto.android.camera.R;
import com.evbeto.android.corecamera.DocumentDisplay;

/**
 * Help screen: opens the user manual in the document display and closes itself.
 */
public final class HelpDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, DocumentDisplay.class)
                .putExtra("name", R.raw.user_manual)
                .putExtra("title", getString(R.string.user_manual_title)));
        finish();
    }
}
