/*
 * Four no-argument calls: an enable and a disable for each of the two buttons.
 */
package app.editor.drawing

/** Receives the drawing view's undo/redo availability, so a screen can update its buttons. */
interface EditCallback {
    fun enableUndoButton()
    fun disableUndoButton()
    fun enableRedoButton()
    fun disableRedoButton()
}
