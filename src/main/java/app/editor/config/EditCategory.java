package app.editor.config;

/**
 * Constant order fixes ordinal(), so reordering changes any ordinal-based use.
 */
public enum EditCategory {
    Body,
    Beauty,
    Adjust,
    Filter,
    Camera
}
