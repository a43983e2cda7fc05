// Stand-in for MaterialDialog's DialogInterface (com.shreyaspatil:MaterialDialog).
package com.shreyaspatil.MaterialDialog.interfaces;

public interface DialogInterface {
    void dismiss();
}
