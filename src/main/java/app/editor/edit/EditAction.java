/*
 * Four constants; TattooFragment maps each to a tool button and passes it to setEditAction.
 */
package app.editor.edit;

/**
 * What a touch on ImageEditorContainer does to the selected item.
 */
public enum EditAction {
    SIZE,
    RESHAPE,
    ERASER_ERASE,
    ERASER_RESTORE
}
