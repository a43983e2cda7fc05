// Stand-in for Croppy's CroppyTheme (com.lyrebirdstudio:croppylib): the crop screen's accent colour resource.
package com.lyrebirdstudio.croppylib.main;

/** The stand-in's crop screen shows no controls to colour, so the accent is not kept. */
public final class CroppyTheme {
    public CroppyTheme(int accentColor) {
    }
}
