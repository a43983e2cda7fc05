/*
 * Captures the holder, the item and the bind-time position. A tap passes the item and that
 * position to the adapter's onItemClick.
 */
package app.editor.picker

import android.view.View
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp

/** Hands a tapped item and its position to the adapter's item handler. */
class ItemClickListener(
    private val holder: ItemPickAdapter.ItemViewHolder,
    private val item: ResourceItemInApp,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Uses the position captured at bind time, not the holder's current adapter position.
        holder.adapter.onItemClick.invoke(item, position)
    }
}
