/*
 * Called with the main surface's result bitmap. The work moves to the UI thread and from there
 * onto the main surface's GL queue, where the bitmap replaces the image and the deform mesh is
 * reset. lastOffset and the slider are reset on the UI thread, so the next move is measured from
 * the centre.
 */
package app.editor.body

import android.graphics.Bitmap
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.util.TwoValuesSeekBar
import org.wysaid.view.ImageGLSurfaceView

/**
 * Runs when a drag of the area circle ends: the deformed picture becomes the new base, so the
 * slider starts again from the centre for the new spot and the earlier bloat stays.
 */
class RebaseOnDragEndCallback(private val fragment: BodyMusclesFragment) :
    ImageGLSurfaceView.QueryResultBitmapCallback {
    override fun get(bitmap: Bitmap?) {
        // A null result, or a fragment with no activity, drops the rebase.
        bitmap ?: return
        fragment.activity?.runOnUiThread {
            val root = fragment.view ?: return@runOnUiThread
            val mainView = root.findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view)
            mainView.lazyFlush(true) {
                val deform = fragment.deformFilter ?: return@lazyFlush
                mainView.setImageBitmap(bitmap)
                // Full restore: the mesh is flat again over the new base.
                deform.nativeRestoreWithIntensity(deform.mNativeAddress, 1f)
                mainView.requestRender()
            }
            fragment.lastOffset = 0f
            val seekBar = root.findViewById<TwoValuesSeekBar>(R.id.seekBar_muscles)
            // With a max of 200, this puts the thumb back at 100.
            seekBar.progress = seekBar.max / 2
        }
    }
}
