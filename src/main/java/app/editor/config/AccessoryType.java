package app.editor.config;

/**
 * Constant order fixes ordinal(), so reordering changes any ordinal-based use.
 */
public enum AccessoryType {
    GLASSES,
    HAT,
    NOSE_RING,
    HAIR,
    BEARD,
    NONE
}
