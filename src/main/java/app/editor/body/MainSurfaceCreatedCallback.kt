/*
 * Main surface callback of the muscles tool: a new deform filter is stored on the fragment and its
 * native init is queued on the GL queue. The base bitmap is then shown through the filter's
 * config.
 */
package app.editor.body

import android.graphics.Bitmap
import org.wysaid.nativePort.CGEDeformFilterWrapper
import org.wysaid.view.ImageGLSurfaceView

/** Sets up the muscles deform filter on the main surface and shows the picture through it. */
class MainSurfaceCreatedCallback(
    private val fragment: BodyMusclesFragment,
    private val baseBitmap: Bitmap
) : ImageGLSurfaceView.OnSurfaceCreatedCallback {
    override fun surfaceCreated(view: ImageGLSurfaceView?) {
        if (fragment.isDestroyed || view == null) return
        val deform = CGEDeformFilterWrapper()
        // Stored at once, so the layer callbacks find it when they run.
        fragment.deformFilter = deform
        view.lazyFlush(true) {
            // A repeated surface callback must not init the same filter twice.
            if (deform.mNativeAddress == 0L) deform.init()
        }
        view.setImageBitmap(baseBitmap)
        view.setFilterWithConfig(deform.getConfig())
        view.requestRender()
    }
}
