// Stand-in for PiracyChecker's PirateApp (com.github.javiersantos:piracychecker): an app found by the unauthorized-apps check.
package com.github.javiersantos.piracychecker.enums;

public class PirateApp {
    public final String packageName;

    public PirateApp(String packageName) {
        this.packageName = packageName;
    }
}
