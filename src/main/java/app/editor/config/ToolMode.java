package app.editor.config;

/**
 * Constant order fixes ordinal(), so reordering changes any ordinal-based use.
 */
public enum ToolMode {
    SIZE,
    RESHAPE,
    ERASE,
    RESTORE
}
