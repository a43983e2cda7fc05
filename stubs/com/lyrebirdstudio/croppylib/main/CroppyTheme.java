// Stand-in for Croppy's CroppyTheme (com.lyrebirdstudio:croppylib): the crop screen's accent colour resource.
package com.lyrebirdstudio.croppylib.main;

public final class CroppyTheme {
    private final int accentColor;

    public CroppyTheme(int accentColor) {
        this.accentColor = accentColor;
    }

    public int getAccentColor() {
        return accentColor;
    }
}
