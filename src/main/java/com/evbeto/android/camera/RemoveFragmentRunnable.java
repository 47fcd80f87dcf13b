/*
 * Removes a fragment from the activity and then notifies the activity.
 */
package com.evbeto.android.camera;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

final class RemoveFragmentRunnable implements Runnable {
    final Main activity;
    final Fragment fragment;

    RemoveFragmentRunnable(Main main, Fragment fragment) {
        this.activity = main;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final FragmentManager fm = activity.getFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        // commitAllowingStateLoss allows removal even after the activity state has been saved; the
        // removal is lost if that state is later restored.
        ft.remove(fragment).commitAllowingStateLoss();
        // The commit only schedules the transaction, so the fragment may still be attached when
        // this callback runs.
        activity.onFragmentRemoved();
    }
}
