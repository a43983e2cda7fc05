/*
 * Holds the editor's state in a coroutine scope on the main thread: resource lookups for the
 * pickers, the filter items and the faces found in the shown picture. Face detection runs in two
 * steps. processBitmap forgets the old faces and marks detection as needed. detectFaces clears
 * that mark, searches on a background thread and then, back on the main thread, stores the faces
 * and calls view.onFacesDetected. Every coroutine is a child of job, so cancelling job stops any
 * pending work.
 */
package app.editor

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.media.FaceDetector
import app.editor.config.BodyPartType
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp
import f.a.a.a.filter.FilterItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * The editor's presenter: the resource items shown by the pickers, the filter previews and the
 * faces found in the picture. Its work runs until job is cancelled with the activity.
 */
class EditorState(@JvmField val view: CropCallback, @JvmField val categoryStore: ResourceRepository) :
    CoroutineScope
{
    // Parent of every launch here. Cancelling it drops a detection that is still running, so
    // onFacesDetected is not called afterwards.
    val job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /** Set once job is cancelled, so the filter previews stop being built. */
    @JvmField
    var cancelled = false

    @JvmField
    var filterItems = ArrayList<FilterItem>()

    /** Face rectangles in the pixels of the history's current bitmap; null until detected. */
    var faces: List<RectF>? = null

    /** True while faces are not known for the current picture. */
    var needsFaceDetection = true

    var isExiting = false
    var hasChanges = false

    init
    {
        // Runs when job finishes for any reason, including a cancel.
        job.invokeOnCompletion { cancelled = true }
    }

    /** The picker's "All" and "Favorite" entries read the whole parent category. */
    fun getItems(parent: BodyPartType, category: String?, favouritesOnly: Boolean = false): ArrayList<ResourceItemInApp> =
        when (category)
        {
            "All" -> categoryStore.getItems(parent, null, false)
            "Favorite" -> categoryStore.getItems(parent, null, true)
            else -> categoryStore.getItems(parent, category, favouritesOnly)
        }

    /** A new picture was shown (scaled to the view); the faces found before no longer apply. */
    fun processBitmap(bitmap: Bitmap, width: Int, height: Int)
    {
        // Neither the bitmap nor the size is read; only the stored faces are reset.
        faces = null
        needsFaceDetection = true
    }

    /** Finds the faces off the main thread, then tells the view they are ready. */
    fun detectFaces(bitmap: Bitmap)
    {
        // Cleared before the search starts, so a caller that checks it does not launch a second
        // search while this one runs.
        needsFaceDetection = false
        launch {
            faces = withContext(Dispatchers.Default) { findFaces(bitmap) }
            view.onFacesDetected()
        }
    }

    private fun findFaces(bitmap: Bitmap): List<RectF>
    {
        // FaceDetector reads RGB_565 bitmaps of even width only.
        val width = bitmap.width - bitmap.width % 2
        // Crops the bitmap to that even width, so 801 px becomes 800 and the last column is
        // dropped. The crop is then copied as an immutable RGB_565 bitmap.
        val copy = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.height).copy(Bitmap.Config.RGB_565, false)
        val found = arrayOfNulls<FaceDetector.Face>(MAX_FACES)
        // count is how many of the slots were filled, at most MAX_FACES.
        val count = FaceDetector(width, copy.height, MAX_FACES).findFaces(copy, found)
        // One point is reused for every face, because getMidPoint writes into it.
        val middle = PointF()
        // A face spans about two eye distances across, centred between the eyes.
        return found.take(count).filterNotNull().map { face ->
            face.getMidPoint(middle)
            val eyes = face.eyesDistance()
            // Example: a midpoint of (100, 200) and an eye distance of 40 give (60, 160, 140,
            // 260). That rectangle is 80 wide and reaches further below the eyes than above them.
            RectF(middle.x - eyes, middle.y - eyes, middle.x + eyes, middle.y + 1.5f * eyes)
        }
    }

    companion object
    {
        private const val MAX_FACES = 5
    }
}
