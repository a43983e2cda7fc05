/*
 * Holds one of two skin tools, colour or eraser, as a plain enum.
 */
package editor.skin

/** The skin screen's selected tab. */
enum class DrawMode {
    COLOR, ERASER
}
