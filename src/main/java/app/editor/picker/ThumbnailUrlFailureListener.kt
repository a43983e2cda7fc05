/*
 * Failure side of fetching a thumbnail's download URL. It only logs, with the item's storage
 * location, and changes no view or item state.
 */
package app.editor.picker

import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp
import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

/** Logs a thumbnail whose download URL could not be had; the row keeps its placeholder. */
class ThumbnailUrlFailureListener(private val item: ResourceItemInApp) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Timber.e(e, "No thumbnail URL for %s", item.thumbnailLocation)
    }
}
