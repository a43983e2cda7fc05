/*
 * Runs when an item's heart is tapped. FavouriteToggleTransaction updates the stored row in Realm.
 * Then the in-memory item's 0/1 flag flips, and the heart icon and its selected state are redrawn
 * to match.
 */
package app.editor.picker

import android.view.View
import android.widget.ImageView
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp
import io.realm.Realm

/** Flips an item's favourite flag in the store and on the item, and its heart in the row. */
class FavouriteClickListener(
    private val holder: ItemPickAdapter.ItemViewHolder,
    private val item: ResourceItemInApp
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // executeTransaction runs on this thread, so the stored row is written before the
        // in-memory item changes below.
        Realm.getDefaultInstance().executeTransaction(FavouriteToggleTransaction(item))
        // Any value other than 0 becomes 0, so after one tap the flag is always 0 or 1.
        item.isFavourite = if (item.isFavourite == 0) 1 else 0
        val favourite = holder.itemView.findViewById<ImageView>(R.id.iv_item_favorite)
        favourite.setImageResource(
            if (item.isFavourite == 1) R.drawable.ic_favorite_dark_background_enable
            else R.drawable.ic_favorite_dark_background_disable
        )
        favourite.isSelected = item.isFavourite == 1
    }
}
