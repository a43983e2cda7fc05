/*
 * Two constants only; the code that uses them decides the erasing style.
 */
package app.editor.drawing

/** The screen hosting the drawing view; the hair screens erase with soft edges. */
enum class DrawingScreenType {
    HAIR, BRUSH
}
