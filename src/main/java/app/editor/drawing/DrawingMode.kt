/*
 * Four constants carrying no data; the code that reads them picks the stroke behaviour.
 */
package app.editor.drawing

/** What a stroke on the drawing view does: soft colour, erase strokes, solid colour or blur. */
enum class DrawingMode {
    HAIR, ERASER, PAINT, BLUR
}
