/*
 * Three constants only; the code that reads them does the pixel moving.
 */
package app.editor.slim

/** Brush of the slim tool: Refine and Reshape push pixels along a stroke, Restore undoes them. */
enum class SlimMode {
    Refine,
    Reshape,
    Restore
}
