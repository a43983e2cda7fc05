/*
 * Two constants with no behaviour of their own; ImageEditorContainer.setImage takes one, and the
 * tattoo screen passes BLEND.
 */
package app.photo.studio.editor.model.blend;

/**
 * How ImageEditorContainer lays an item over the picture: NONE paints it as it is, BLEND mixes it
 * with the skin below (overlay), as the abs, chest and tattoo tools do.
 */
public enum BlendMode {
    NONE,
    BLEND
}
