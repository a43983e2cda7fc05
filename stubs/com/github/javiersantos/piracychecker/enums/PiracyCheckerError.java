// Stand-in for PiracyChecker's PiracyCheckerError (com.github.javiersantos:piracychecker).
package com.github.javiersantos.piracychecker.enums;

public enum PiracyCheckerError {
    NOT_LICENSED,
    INVALID_INSTALLER_ID
}
