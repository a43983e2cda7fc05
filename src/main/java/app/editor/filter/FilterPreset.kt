package app.editor.filter

/**
 * One filter: CGE commands applied in list order, the name shown under its thumbnail and the
 * category it is listed in ("" for Original, which leads every category).
 */
class FilterPreset(
    @JvmField val commands: List<String>,
    @JvmField val name: String,
    @JvmField val category: String
)
