// Stand-in for PiracyChecker's InstallerID (com.github.javiersantos:piracychecker).
package com.github.javiersantos.piracychecker.enums;

/**
 * Unlike PiracyChecker, only Google Play is listed.
 */
public enum InstallerID {
    GOOGLE_PLAY("com.android.vending");

    private final String packageName;

    InstallerID(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
