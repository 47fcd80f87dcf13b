/*
 * Runnable that each test thread posts to the UI thread when its test ends, to show a finished
 * message. The OK button has no listener, so pressing it only dismisses the dialog.
 */
package com.evbeto.android.camera;

import android.app.AlertDialog;

final class TestFinishedDialog implements Runnable {
    final TestRunner owner;

    TestFinishedDialog(TestRunner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setMessage(R.string.the_test_has_finished)
            .setPositiveButton(R.string.ok, null)
            .create().show();
    }
}
