/*
 * Listener interface for EditHistory. getInstance makes an owner that implements it the listener,
 * and addBitmap drives the undo and redo toggles.
 */
package app.editor.config.history

import android.graphics.Bitmap

/**
 * Receives EditHistory's changes: the undo/redo buttons' states and the picture to show after an
 * undo or redo.
 */
interface EditHistoryCallback
{
    fun enableUndo()
    fun disableUndo()
    fun enableRedo()
    fun disableRedo()
    fun showState(bitmap: Bitmap)
}
