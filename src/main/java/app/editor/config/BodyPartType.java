package app.editor.config;

/**
 * Constant order fixes ordinal(), so reordering changes any ordinal-based use.
 */
public enum BodyPartType {
    BEARD,
    HAIR,
    ABS,
    CHEST,
    ACCESSORIES,
    TATTOO;
}
