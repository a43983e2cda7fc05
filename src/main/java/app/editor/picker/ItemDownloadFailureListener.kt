/*
 * Failure side of the item download. It logs the exception, removes the loading view shown for the
 * download and shows a short toast.
 */
package app.editor.picker

import android.widget.Toast
import com.galtabex.photoeditorbeautiful.R
import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

/** A failed item download: the loading view goes and the user is told. */
class ItemDownloadFailureListener(private val handler: ItemSelectHandler) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Timber.e(e, "Item download failed")
        val pickFragment = handler.pickFragment
        pickFragment.editorActivity.hideLoading()
        // context is null once the picker is detached, and then no toast is shown.
        pickFragment.context?.let {
            Toast.makeText(it, R.string.restools_download_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
