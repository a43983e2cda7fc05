package app.editor.config;

/**
 * Constant order fixes ordinal(), so reordering changes any ordinal-based use.
 */
public enum BeautyFeature {
    None,
    Abs,
    Accessories,
    Beard,
    Hair,
    Heighten,
    Muscle,
    Reshape
}
