/*
 * TattooFragment implements it: alpha goes to its seek bar, and the other two hide or show its
 * tool row.
 */
package app.editor.edit

/**
 * Receives ImageEditorContainer's reports: the selected item's alpha, and whether any item is left
 * to edit.
 */
interface EditorCallback {
    fun setAlphaProgress(progress: Int)
    fun hideToolButtons()
    fun resetToolbar()
}
