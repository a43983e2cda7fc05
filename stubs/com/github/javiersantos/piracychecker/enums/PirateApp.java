// Stand-in for PiracyChecker's PirateApp (com.github.javiersantos:piracychecker): an app found by the unauthorized-apps check.
package com.github.javiersantos.piracychecker.enums;

/** The stand-in's checks never find one, so doNotAllow is always handed null. */
public class PirateApp {
}
