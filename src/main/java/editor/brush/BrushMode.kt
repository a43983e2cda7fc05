/*
 * Holds one of three brush tools, Paint, Blur or Eraser, as a plain enum.
 */
package editor.brush

/** The brush screen's selected tab. */
enum class BrushMode {
    Paint, Blur, Eraser
}
