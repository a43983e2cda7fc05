/*
 * Runs the filter editing screen: a category strip and a thumbnail strip, both horizontal lists,
 * above an image view that shows the chosen filter blended by an intensity seek bar. initViews
 * binds the adapters to the shared filters list and to the activity's editor state, and initData
 * attaches the seek bar, compare and favourite handlers. Category taps go through
 * CategorySelectedLambda into applyCategory, which refills filters in place. Thumbnail taps go
 * through FilterSelectedLambda, which sets the selectedFilter that the favourite button then
 * reads. Confirming pushes the filtered bitmap into EditHistory.
 */
package f.a.a.a.filter

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.clickutil.AnimationUtil
import app.editor.EditorState
import app.editor.base.BaseEditorFragment
import app.editor.config.history.EditHistory
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.util.SpeedyLinearLayoutManager
import com.galtabex.photoeditorbeautiful.editor.EditorActivity
import com.galtabex.photoeditorbeautiful.editor.filter.FilterImageView
import io.realm.Realm

class FilterFragment : BaseEditorFragment() {

    override fun getLayoutResId() = R.layout.fragment_filter

    lateinit var editorPresenter: EditorState
    lateinit var filterAdapter: FilterAdapter
    lateinit var filterCategoryAdapter: FilterCategoryAdapter
    /**
     * Backing list handed to filterAdapter; applyCategory clears and refills this same instance,
     * so assigning a new list would detach it from the adapter.
     */
    val filters = arrayListOf<FilterItem>()
    var categories = arrayListOf<String>()
    /**
     * Set by FilterSelectedLambda; while it is null the favourite button only changes its icon.
     */
    var selectedFilter: FilterItem? = null
    /**
     * Used when applyCategory gets a blank name, and for the first display in initViews.
     */
    var selectedCategory: String = "All"
    /**
     * Starting seek bar progress, restored on every filter pick by FilterSelectedLambda; the seek
     * bar listener passes it straight to setOverlayAlpha.
     */
    var intensity: Int = 190
    /**
     * Overlay alpha held while the compare button is pressed, so that release or cancel can put it
     * back.
     */
    var savedOverlayAlpha: Int = 0
    override fun getTitleText() = getString(R.string.edit_filter)


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // filterAdapter is only assigned in initViews, so the check avoids an
        // UninitializedPropertyAccessException if onStart runs before it.
        if (::filterAdapter.isInitialized) filterAdapter.notifyDataSetChanged()
    }

    override fun onRightClick() {
        // Stores the currently filtered bitmap as a history entry before the bottom bar is shown
        // again.
        EditHistory.getInstance(requireActivity() as EditorActivity).addBitmap(
            requireView().findViewById<FilterImageView>(R.id.filter_image_view).getFilterBitmap(), false)
        setBottomBarVisible(true)
    }

    override fun onLeftClick() {
        setBottomBarVisible(false)
    }

    override fun initData() {
        requireView().findViewById<SeekBar>(R.id.filter_intensity_seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            // Progress goes to the overlay alpha unchanged, whether the user or code set it; the
            // safe calls skip this once the view is gone.
            override fun onProgressChanged(seekBar: SeekBar, intensity: Int, changed: Boolean) {
                view?.findViewById<FilterImageView>(R.id.filter_image_view)?.setOverlayAlpha(intensity)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // Set after the listener is attached, so the starting intensity also reaches the image
        // view when it differs from the bar's current progress.
        requireView().findViewById<SeekBar>(R.id.filter_intensity_seekBar).progress = intensity
        // Holding the compare button shows the unfiltered image, releasing restores the overlay
        requireView().findViewById<ImageView>(R.id.btn_compare_filter).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                if (event != null) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Keeps the alpha the user chose, so that ACTION_UP or ACTION_CANCEL
                            // can restore it after the preview at 0.
                            savedOverlayAlpha =
                                view?.findViewById<FilterImageView>(R.id.filter_image_view)?.overlayAlpha!!
                            view?.findViewById<FilterImageView>(R.id.filter_image_view)?.setOverlayAlpha(
                                0
                            )
                        }
                        MotionEvent.ACTION_UP -> {
                            v.performClick()
                            view?.findViewById<FilterImageView>(R.id.filter_image_view)?.setOverlayAlpha(
                                savedOverlayAlpha
                            )
                        }
                        // A cancelled press puts the user's alpha back too, without a click.
                        MotionEvent.ACTION_CANCEL -> view?.findViewById<FilterImageView>(R.id.filter_image_view)
                            ?.setOverlayAlpha(savedOverlayAlpha)
                    }
                }
                // Returning true claims the gesture, so the later UP and CANCEL events are
                // delivered to this listener.
                return true
            }
        })

        requireView().findViewById<ImageView>(R.id.btn_favorite)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The selected state is flipped first and then decides which icon and which
                    // Realm transaction follow.
                    requireView().findViewById<ImageView>(R.id.btn_favorite).isSelected =
                        !requireView().findViewById<ImageView>(R.id.btn_favorite).isSelected
                    if (requireView().findViewById<ImageView>(R.id.btn_favorite).isSelected) {
                        requireView().findViewById<ImageView>(R.id.btn_favorite).setImageDrawable(
                            activity?.resources?.getDrawable(
                                R.drawable.ic_favorite_enable,
                                null
                            )
                        )
                        selectedFilter?.let {
                            // The favourite is saved in Realm, then every in-memory item with the
                            // same name is flagged, so the Favorite category and later picks see
                            // it.
                            Realm.getDefaultInstance().executeTransaction(AddFavoriteEvent(it))
                            for (filterItem in editorPresenter.filterItems){
                                if (filterItem.info.name == it.info.name){
                                    filterItem.isFavorite = true
                                }
                            }
                        }
                    } else {
                        requireView().findViewById<ImageView>(R.id.btn_favorite).setImageDrawable(
                            activity?.resources?.getDrawable(
                                R.drawable.ic_favorite_disable,
                                null
                            )
                        )
                        selectedFilter?.let {
                            // Mirrors the add branch; the current filters list is not rebuilt, so
                            // an item stays visible under Favorite until the category is applied
                            // again.
                            Realm.getDefaultInstance().executeTransaction(RemoveFavoriteEvent(it))
                            for (filterItem in editorPresenter.filterItems){
                                if (filterItem.info.name == it.info.name){
                                    filterItem.isFavorite = false
                                }
                            }
                        }
                    }
                }
            })
    }

    override fun initViews() {
        AnimationUtil.pulse(requireView().findViewById(R.id.bt_guide))
        // This must be set before applyCategory, which reads editorPresenter.filterItems.
        editorPresenter = (activity as EditorActivity).editorPresenter

        // This sets the strip order; "Favorite" and "All" are handled specially by applyCategory,
        // and the rest are matched against each item's info.category.
        categories = arrayListOf(
            "Favorite", "All", "Natural", "Strawberry", "Light", "Monochrome", "Lala", "Pure", "Warm", "Apple", "Goodbye", "Vacation"
        )

        filterCategoryAdapter = FilterCategoryAdapter(categories, CategorySelectedLambda(this))
        requireView().findViewById<RecyclerView>(R.id.filter_category_recyclerView).apply {
            adapter = filterCategoryAdapter
            layoutManager = SpeedyLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }
        // The preview starts from the latest history bitmap, and FilterSelectedLambda copies this
        // original for each filter.
        requireView().findViewById<FilterImageView>(R.id.filter_image_view).setOriginalBitmap(EditHistory.getInstance(requireActivity() as EditorActivity).currentBitmap)
        // filters is shared with the adapter, so later applyCategory calls update the thumbnails
        // without needing a new adapter.
        filterAdapter = FilterAdapter(filters, FilterSelectedLambda(this))

        requireView().findViewById<RecyclerView>(R.id.filter_thumb_recyclerView).apply {
            adapter = filterAdapter
            layoutManager = SpeedyLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }

        // Skipped when no items are loaded, because applyCategory would read item 0 for any
        // category but "All".
        if (editorPresenter.filterItems.isNotEmpty()) {
            applyCategory(selectedCategory)
        }
    }

    /**
     * Rebuilds filters for a category, and a blank name falls back to selectedCategory. For any
     * category but "All", editorPresenter.filterItems must be non-empty, since item 0 is read.
     */
    fun applyCategory(category: String) {
        var category = category
        if (category.isBlank()) category = selectedCategory
        filters.clear()
        if (category== "All")
            filters.addAll(editorPresenter.filterItems)
        else if (category== "Favorite"){
            // Item 0 leads every list except "All"; e.g. items [Original, A(favourite), B] under
            // Favorite give [Original, A].
            filters.add(editorPresenter.filterItems[0])
            val filterItems = editorPresenter.filterItems.filter { it.isFavorite == true }
            filters.addAll(filterItems)
        }else {
            filters.add(editorPresenter.filterItems[0])
            // Matching is exact string equality; e.g. category Warm with items [Original, A(Warm),
            // B(Pure)] yields [Original, A].
            val filterItems = editorPresenter.filterItems.filter { it.info.category== category }
            filters.addAll(filterItems)
        }
        filterAdapter.notifyDataSetChanged()
    }
}
