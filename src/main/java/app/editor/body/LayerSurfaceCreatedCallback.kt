package app.editor.body

import android.view.View
import org.wysaid.view.ImageGLSurfaceView

/**
 * Draws one layer of the muscles filter (4 undo, 5 redo, 6 compare) on its surface once the main
 * surface has the filter.
 */
open class LayerSurfaceCreatedCallback(private val fragment: BodyMusclesFragment, private val layer: Int) :
    ImageGLSurfaceView.OnSurfaceCreatedCallback {
    override fun surfaceCreated(view: ImageGLSurfaceView?) {
        view ?: return
        view.lazyFlush(true) {
            val deform = fragment.deformFilter ?: return@lazyFlush
            if (deform.mNativeAddress != 0L) {
                view.setImageBitmap(null)
                view.setFilterWithConfig(deform.getConfig())
                view.requestRender()
                deform.nativeSwitchFilter(deform.mNativeAddress, layer)
            } else {
                view.visibility = View.GONE
            }
        }
    }
}
