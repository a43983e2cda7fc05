/*
 * Reacts to a tap in the filter category strip: it may nudge the strip's scroll, then stores the
 * category on the fragment and rebuilds the thumbnail list for it.
 */
package f.a.a.a.filter

import androidx.recyclerview.widget.RecyclerView
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.util.SpeedyLinearLayoutManager

class CategorySelectedLambda(private val fragment: FilterFragment) : (String, Int) -> Unit {
    override fun invoke(categoryName: String, position: Int) {
        val layoutManager = fragment.requireView().findViewById<RecyclerView>(R.id.filter_category_recyclerView).layoutManager as SpeedyLinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        // Tapping an item at an edge of the list scrolls by one so its neighbour comes into view
        when (position) {
            // Branches are tried in order, so a position that is both a visible and a completely
            // visible edge takes this +1 branch; e.g. with items 0..4 all fully shown, tapping 0
            // scrolls to 1.
            firstVisibleItemPosition, lastVisibleItemPosition -> {
                fragment.requireView().findViewById<RecyclerView>(R.id.filter_category_recyclerView).smoothScrollToPosition(position + 1)
            }
            firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition -> {
                fragment.requireView().findViewById<RecyclerView>(R.id.filter_category_recyclerView).smoothScrollToPosition(position - 1)
            }
        }
        // The choice is stored even with no filter items loaded; applyCategory is skipped then
        // because it reads item 0 for most categories.
        fragment.selectedCategory = categoryName
        if (fragment.editorPresenter.filterItems.isNotEmpty())
            fragment.applyCategory(categoryName)
    }
}
