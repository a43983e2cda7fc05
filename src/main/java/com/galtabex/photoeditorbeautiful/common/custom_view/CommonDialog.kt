/*
 * Builds and shows a one-button platform alert dialog from the constructor values. It ties the
 * button to onPositive, and ties the dismissal to onDismissListener through a flag that is local
 * to each show call.
 */
package com.galtabex.photoeditorbeautiful.common.custom_view

import android.app.AlertDialog
import android.content.Context

/**
 * A message with one button. The button runs onPositive, closes the dialog, and once it is closed
 * runs onDismissListener. When cancelable, back or a touch outside just closes it, running neither.
 */
class CommonDialog(
    private val context: Context,
    private val title: String? = null,
    private val message: String,
    private val positiveButtonText: String,
    private val cancelable: Boolean = true,
    private val onPositive: (() -> Unit)? = null,
    private val onDismissListener: (() -> Unit)? = null
) {

    fun show(): AlertDialog {
        // Only the button sets this flag, so the dismiss listener can tell a confirmed close from
        // a cancel. Each call to show gets a fresh flag, so reusing this object never carries a
        // past confirmation over.
        var confirmed = false
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(positiveButtonText) { _, _ ->
                confirmed = true
                onPositive?.invoke()
            }
            .setOnDismissListener { if (confirmed) onDismissListener?.invoke() }
            .create()
        // setCancelable covers only the back key; this makes touches outside follow the same
        // setting, so a non-cancelable dialog ignores both.
        dialog.setCanceledOnTouchOutside(cancelable)
        dialog.show()
        // Returned so the caller can dismiss it; such a dismissal still runs onDismissListener
        // only if the button was pressed first.
        return dialog
    }
}
