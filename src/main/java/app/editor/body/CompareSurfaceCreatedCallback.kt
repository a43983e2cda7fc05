package app.editor.body

import android.view.View
import org.wysaid.view.ImageGLSurfaceView

/** Draws the muscles filter's compare layer (6) on its surface once the main surface has the filter. */
class CompareSurfaceCreatedCallback(private val fragment: BodyMusclesFragment) :
    ImageGLSurfaceView.OnSurfaceCreatedCallback {
    override fun surfaceCreated(view: ImageGLSurfaceView?) {
        view ?: return
        view.lazyFlush(true) {
            val deform = fragment.deformFilter ?: return@lazyFlush
            if (deform.mNativeAddress != 0L) {
                view.setImageBitmap(null)
                view.setFilterWithConfig(deform.getConfig())
                view.requestRender()
                deform.nativeSwitchFilter(deform.mNativeAddress, 6)
            } else {
                view.visibility = View.GONE
            }
        }
    }
}
