/*
 * A function object used as the category click handler. It ignores the position and asks
 * PickItemFragment.loadItems for the category by name.
 */
package app.editor.picker

import com.galtabex.photoeditorbeautiful.model.ResourceCategoryInApp

/** Lists the tapped category's items in the picker; "Favorite" lists the favourites. */
class CategoryClickListener(private val fragment: PickItemFragment) : (ResourceCategoryInApp, Int) -> Unit {
    override fun invoke(category: ResourceCategoryInApp, position: Int) {
        // The flag depends on the exact name "Favorite"; any other spelling loads as an ordinary
        // category.
        fragment.loadItems(category.name, isFavorite = category.name == "Favorite")
    }
}
