// Stand-in for MaterialDialog's TextAlignment (com.shreyaspatil:MaterialDialog).
package com.shreyaspatil.MaterialDialog.model;

import android.view.Gravity;

public enum TextAlignment {
    START(Gravity.START),
    CENTER(Gravity.CENTER_HORIZONTAL),
    END(Gravity.END);

    public final int gravity;

    TextAlignment(int gravity) {
        this.gravity = gravity;
    }
}
