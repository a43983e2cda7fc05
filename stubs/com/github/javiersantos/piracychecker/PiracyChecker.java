// Stand-in for PiracyChecker (com.github.javiersantos:piracychecker): the licence check always refuses.
package com.github.javiersantos.piracychecker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.piracychecker.callbacks.AllowCallback;
import com.github.javiersantos.piracychecker.callbacks.DoNotAllowCallback;
import com.github.javiersantos.piracychecker.enums.InstallerID;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects the checks to run and reports the verdict on the main thread. No licence server can be
 * reached here, so a Google Play licensing check always ends in doNotAllow (NOT_LICENSED).
 */
public class PiracyChecker {
    private final Context context;
    private String licenseBase64;
    private final List<InstallerID> installerIds = new ArrayList<>();
    private AllowCallback allowCallback;
    private DoNotAllowCallback doNotAllowCallback;

    public PiracyChecker(Context context) {
        this.context = context;
    }

    public PiracyChecker enableGooglePlayLicensing(String licenseKeyBase64) {
        this.licenseBase64 = licenseKeyBase64;
        return this;
    }

    /** No pirate app list exists here, so this check finds nothing. */
    public PiracyChecker enableUnauthorizedAppsCheck() {
        return this;
    }

    public PiracyChecker enableInstallerId(InstallerID... ids) {
        installerIds.addAll(Arrays.asList(ids));
        return this;
    }

    public PiracyChecker allowCallback(AllowCallback callback) {
        this.allowCallback = callback;
        return this;
    }

    public PiracyChecker doNotAllowCallback(DoNotAllowCallback callback) {
        this.doNotAllowCallback = callback;
        return this;
    }

    /** Runs the checks; the answer arrives later on the main thread, as from a server. */
    public void start() {
        new Handler(Looper.getMainLooper()).post(this::verify);
    }

    private void verify() {
        PiracyCheckerError error = null;
        if (licenseBase64 != null) {
            // The licence server refuses every request.
            error = PiracyCheckerError.NOT_LICENSED;
        } else if (!installerIds.isEmpty() && !isInstalledFrom()) {
            error = PiracyCheckerError.INVALID_INSTALLER_ID;
        }
        if (error == null && allowCallback != null) {
            allowCallback.allow();
        } else if (error != null && doNotAllowCallback != null) {
            doNotAllowCallback.doNotAllow(error, null);
        }
    }

    private boolean isInstalledFrom() {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        for (InstallerID id : installerIds) {
            if (id.getPackageName().equals(installer)) return true;
        }
        return false;
    }
}
