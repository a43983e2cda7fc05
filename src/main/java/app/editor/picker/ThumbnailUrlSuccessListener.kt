/*
 * Success side of fetching a thumbnail's download URL for one bound row. It stores the URL string
 * on the item, hides the row's loading indicator and has Glide load the image.
 */
package app.editor.picker

import android.net.Uri
import android.widget.ImageView
import app.clickutil.AnimationUtil
import com.bumptech.glide.Glide
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp
import com.google.android.gms.tasks.OnSuccessListener

/** Keeps the thumbnail's download URL on the item and loads it into the row. */
class ThumbnailUrlSuccessListener(
    private val holder: ItemPickAdapter.ItemViewHolder,
    private val item: ResourceItemInApp
) : OnSuccessListener<Uri> {
    override fun onSuccess(uri: Uri) {
        item.thumbnailUrl = uri.toString()
        AnimationUtil.hide(holder.itemView.findViewById(R.id.iv_item_loading))
        // Glide.with on the row's context ties the load to that context's lifecycle.
        Glide.with(holder.itemView.context).load(uri).into(holder.itemView.findViewById<ImageView>(R.id.iv_item))
    }
}
