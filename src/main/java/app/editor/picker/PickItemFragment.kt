/*
 * Shows a picker with a horizontal row of categories and a three-column grid of items, for either
 * tattoos or face accessories. The group name arrives in the fragment arguments and is resolved to
 * parentCategory in onViewCreated; that value decides which categories and items the editor
 * presenter returns. This fragment owns the two backing lists and hands them by reference to the
 * adapters. loadItems therefore refills the item list in place and notifies the adapter. Item taps
 * go to ItemSelectHandler, while category taps and the back button go to listeners built with this
 * fragment.
 */
package app.editor.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.config.BodyPartType
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.editor.EditorActivity
import com.galtabex.photoeditorbeautiful.model.ResourceCategoryInApp
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp

class PickItemFragment : Fragment() {

    /**
     * Set in onCreate by casting the host activity, so the host must be an EditorActivity or the
     * cast throws. Reading it before onCreate also throws.
     */
    lateinit var editorActivity: EditorActivity
    /**
     * Must come from the arguments: it is assigned only when arguments exist, and onViewCreated
     * reads it.
     */
    lateinit var resourceGroupTypeName: String
    /**
     * Both lists are shared with their adapters by reference, so they are cleared and refilled but
     * never replaced.
     */
    private val categories = ArrayList<ResourceCategoryInApp>()
    private val items = ArrayList<ResourceItemInApp>()
    /**
     * Defaults to ACCESSORIES and is overwritten in onViewCreated. ItemSelectHandler reads it to
     * choose the shop analytics event.
     */
    var parentCategory = BodyPartType.ACCESSORIES

    /**
     * The first notify after clear shows the adapter an empty list, and the second shows the new
     * items. Needs a created view, since requireView throws otherwise.
     */
    fun loadItems(categoryName: String, isFavorite: Boolean) {
        items.clear()
        requireView().findViewById<RecyclerView>(R.id.rv_items).adapter?.notifyDataSetChanged()
        items.addAll(editorActivity.editorPresenter.getItems(parentCategory, categoryName, isFavorite))
        requireView().findViewById<RecyclerView>(R.id.rv_items).adapter?.notifyDataSetChanged()
    }

    // LIFECYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key yields a name that matches no group, which leads to the ERROR title and
        // the ACCESSORIES default below.
        arguments?.let {
            resourceGroupTypeName = it.getString("resource_group_type_name").orEmpty()
        }
        editorActivity = activity as EditorActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pick_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_title).text =
            if (resourceGroupTypeName == BodyPartType.TATTOO.name)
                getString(R.string.edit_body_tattoo)
            else if (resourceGroupTypeName == BodyPartType.ACCESSORIES.name)
                getString(R.string.edit_face_accessories)
            else "ERROR"
        // An unknown name falls back to ACCESSORIES, while the title above shows ERROR for the
        // same case.
        parentCategory = if (resourceGroupTypeName == BodyPartType.TATTOO.name)
            BodyPartType.TATTOO
        else if (resourceGroupTypeName == BodyPartType.ACCESSORIES.name)
            BodyPartType.ACCESSORIES
        else BodyPartType.ACCESSORIES

        // category recyclerview
        categories.clear()
        // The two fixed entries are added ahead of the stored categories, so they always sit at
        // positions 0 and 1.
        categories.add(ResourceCategoryInApp("Favorite"))
        categories.add(ResourceCategoryInApp("All"))

        editorActivity.editorPresenter.categoryStore.getCategories(parentCategory)
            .let { categories.addAll(it) }
        items.clear()
        // The first fill passes a null category name to the two-argument getItems, unlike
        // loadItems, which passes a name and the favorite flag.
        items.addAll(editorActivity.editorPresenter.getItems(parentCategory, null))

        requireView().findViewById<RecyclerView>(R.id.rv_categories).adapter =
            CategoryAdapter(categories, CategoryClickListener(this))
        requireView().findViewById<RecyclerView>(R.id.rv_categories).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.rv_items).adapter =
            ItemPickAdapter(items, ItemSelectHandler(this))
        requireView().findViewById<RecyclerView>(R.id.rv_items).layoutManager =
            GridLayoutManager(context, 3)

        // event listener
        requireView().findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener(BackClickListener(this))
    }

    /**
     * Runs each time the fragment becomes started again, for example on returning from
     * ShopActivity, so the grid is redrawn from the current shared list.
     */
    override fun onStart() {
        super.onStart()

        // Refresh the items list
        if (requireView().findViewById<RecyclerView>(R.id.rv_items).adapter != null) {
            requireView().findViewById<RecyclerView>(R.id.rv_items).adapter!!.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns null once the view is gone, instead of throwing as requireView does.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * Because toString is overridden on the companion, using PickItemFragment as a value yields
     * this fixed string.
     */
    companion object {
        /** The picker's back-stack name. */
        override fun toString() = "PickItemFragment"
    }

}
