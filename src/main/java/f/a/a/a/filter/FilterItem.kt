package f.a.a.a.filter

import android.graphics.Bitmap
import app.editor.filter.FilterPreset

/**
 * A filter in the thumbnail strip: its preview, its preset, whether it needs pro and whether the
 * user marked it as favourite.
 */
class FilterItem(
    val thumbnail: Bitmap,
    val info: FilterPreset,
    val isSelected: Boolean,
    val isLocked: Boolean,
    var isFavorite: Boolean
)
