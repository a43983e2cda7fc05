// Stand-in for PiracyChecker's DoNotAllowCallback (com.github.javiersantos:piracychecker).
package com.github.javiersantos.piracychecker.callbacks;

import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;
import com.github.javiersantos.piracychecker.enums.PirateApp;

public interface DoNotAllowCallback {
    void doNotAllow(PiracyCheckerError error, PirateApp app);
}
