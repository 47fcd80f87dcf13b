package com.evbeto.android.corecamera.validation;

import android.content.Context;
import android.os.Handler;

import com.c.a.a.a.h;
import com.c.a.a.a.l;
import com.evbeto.android.corecamera.BaseActivity;

/**
 * Base activity holding a license checker and handling the result of its check.
 */
public abstract class StandardValidatedActivity extends BaseActivity {

    private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    protected Context context = this;
    h licenseChecker = null;
    l licenseCallback = new LicenseCallback(this);
    /**
     * Must be assigned before a check finishes, because LicenseCallback posts its results through
     * this handler.
     */
    Handler handler;

    /**
     * Called with the result of the license check
     */
    public void onLicenseChecked(boolean bValid) {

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
        licenseChecker.a();
    }

}
