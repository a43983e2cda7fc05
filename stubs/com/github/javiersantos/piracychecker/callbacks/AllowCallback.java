// Stand-in for PiracyChecker's AllowCallback (com.github.javiersantos:piracychecker).
package com.github.javiersantos.piracychecker.callbacks;

public interface AllowCallback {
    void allow();
}
