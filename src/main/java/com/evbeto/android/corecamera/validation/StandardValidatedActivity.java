package com.evbeto.android.corecamera.validation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.c.a.a.a.h;
import com.c.a.a.a.l;
import com.evbeto.android.corecamera.BaseActivity;

/**
 * Base activity holding a license checker and handling the result of its check.
 */
public abstract class StandardValidatedActivity extends BaseActivity {

    private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public Context context = this;
    h licenseChecker = null;
    l licenseCallback = new LicenseCallback(this);
    /**
     * Must be assigned before a check finishes, because LicenseCallback posts its results through
     * this handler.
     */
    Handler handler;
    private boolean licensed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        licenseChecker = new h(this);
    }

    @Override
    protected void onDestroy() {
        licenseChecker.a();
        super.onDestroy();
    }

    /**
     * Called with the result of the license check
     */
    public void onLicenseChecked(boolean bValid) {
        licensed = bValid;
    }

    /**
     * @return True once the license check has confirmed the license
     */
    public final boolean isLicensed() {
        return licensed;
    }

    /**
     * @return True if a license checker is available
     */
    public final boolean isValidatorReady() {
        return licenseChecker != null;
    }

    /**
     * Requires licenseChecker to be set; call isValidatorReady first, since a null checker throws
     * here.
     */
    public final void checkLicense() {
        licenseChecker.a(licenseCallback);
    }

}
