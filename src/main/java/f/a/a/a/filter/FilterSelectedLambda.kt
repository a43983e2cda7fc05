/*
 * Applies a tapped filter to the preview. After nudging the thumbnail strip, it records the filter
 * on the fragment and rebuilds the filtered bitmap from the original by running each of the
 * filter's commands through CGENativeLibrary. It then resets the intensity bar and syncs the
 * favourite button with the filter's flag.
 */
package f.a.a.a.filter

import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.clickutil.AnimationUtil
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.util.SpeedyLinearLayoutManager
import com.galtabex.photoeditorbeautiful.editor.filter.FilterImageView
import org.wysaid.nativePort.CGENativeLibrary

class FilterSelectedLambda(private val fragment: FilterFragment) : (FilterItem, Int) -> Unit {
    override fun invoke(customFilter: FilterItem, pos: Int) {
        val layoutManager = fragment.requireView().findViewById<RecyclerView>(R.id.filter_thumb_recyclerView).layoutManager as SpeedyLinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        // Tapping an item at an edge of the list scrolls by one so its neighbour comes into view
        when (pos) {
            // This is the same edge rule as in the category strip: branches are tried in order, so
            // a fully visible first or last item takes +1.
            firstVisibleItemPosition, lastVisibleItemPosition -> {
                fragment.requireView().findViewById<RecyclerView>(R.id.filter_thumb_recyclerView).smoothScrollToPosition(pos + 1)
            }
            firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition -> {
                fragment.requireView().findViewById<RecyclerView>(R.id.filter_thumb_recyclerView).smoothScrollToPosition(pos - 1)
            }
        }

        fragment.selectedFilter = customFilter
        val filterImageView = fragment.requireView().findViewById<FilterImageView>(R.id.filter_image_view)
        // Starting from a fresh mutable ARGB_8888 copy of the original means a new pick replaces
        // the previous filter instead of stacking on it.
        filterImageView.filteredBitmap = filterImageView.originalBitmap.copy(Bitmap.Config.ARGB_8888, true)
        // Apply every rule of the filter in turn on the copied bitmap
        customFilter.info.commands.map { rule ->
            filterImageView.filteredBitmap = CGENativeLibrary.filterImage_MultipleEffects(filterImageView.filteredBitmap, rule, 1.0f)
        }
        filterImageView.invalidate()
        // Resetting the bar to fragment.intensity also resets the overlay alpha through the
        // initData seek bar listener when the progress changes.
        fragment.requireView().findViewById<SeekBar>(R.id.filter_intensity_seekBar).progress = fragment.intensity
        // The "Original" entry gets no favourite button, so it can never be added to favourites
        // from here.
        if (customFilter.info.name == "Original") {
            AnimationUtil.hide(fragment.requireView().findViewById(R.id.btn_favorite))
        } else {
            AnimationUtil.show(fragment.requireView().findViewById(R.id.btn_favorite))
            // Both the icon and isSelected are set, so the favourite toggle in FilterFragment
            // flips from the filter's stored state.
            if (customFilter.isFavorite) {
                fragment.requireView().findViewById<ImageView>(R.id.btn_favorite).setImageDrawable(
                    fragment.activity?.resources?.getDrawable(
                        R.drawable.ic_favorite_enable,
                        null
                    )
                )
                fragment.requireView().findViewById<ImageView>(R.id.btn_favorite).isSelected = true
            } else {
                fragment.requireView().findViewById<ImageView>(R.id.btn_favorite).setImageDrawable(
                    fragment.activity?.resources?.getDrawable(
                        R.drawable.ic_favorite_disable,
                        null
                    )
                )
                fragment.requireView().findViewById<ImageView>(R.id.btn_favorite).isSelected =
                    false
            }
        }
    }
}
