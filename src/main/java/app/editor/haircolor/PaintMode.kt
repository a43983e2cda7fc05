/*
 * Two constants, one per tab, with no data or behaviour.
 */
package app.editor.haircolor

/** The hair colour screen's selected tab. */
enum class PaintMode {
    COLOR, ERASER
}
