/*
 * One shared list of 24 hex strings in three rows of eight. Every entry is in the form
 * Color.parseColor accepts, so ColorAdapter can parse each one.
 */
package app.editor.drawing

/** The colours offered by the drawing screens' swatch lists, as "#rrggbb". */
object ColorPalette {
    val colors: List<String> = listOf(
        "#000000", "#3b2219", "#6a4e42", "#a55728", "#b55239", "#d6b370", "#e6cea8", "#ffffff",
        "#8d1c1c", "#e53935", "#ff7043", "#ffb300", "#fdd835", "#7cb342", "#2e7d32", "#00897b",
        "#00acc1", "#1e88e5", "#3949ab", "#8e24aa", "#d81b60", "#f48fb1", "#9e9e9e", "#546e7a"
    )
}
