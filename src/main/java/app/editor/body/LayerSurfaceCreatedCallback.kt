/*
 * Surface callback shared by the secondary surfaces of the muscles filter. On creation it queues
 * work on the surface's GL queue that reuses the filter set up by MainSurfaceCreatedCallback. If
 * that filter has a native address, the surface shows the filter's config and the filter is
 * switched to this layer; otherwise the surface is hidden. moveOnTap lets subclasses run one
 * history step on the main surface.
 */
package app.editor.body

import android.view.View
import com.galtabex.photoeditorbeautiful.R
import org.wysaid.nativePort.CGEDeformFilterWrapper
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
            // No filter yet means the main surface has not been created, and this layer then stays
            // empty.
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

    /** A tap on view moves the filter one step through its history (undo or redo) in the main view, which then renders again. */
    protected fun moveOnTap(view: ImageGLSurfaceView?, move: CGEDeformFilterWrapper.() -> Boolean) {
        view?.setOnClickListener {
            // The main view is looked up on each tap, so a tap after the fragment's view is gone
            // does nothing. The step's Boolean result is not used.
            fragment.view?.findViewById<ImageGLSurfaceView>(R.id.muscles_main_image_view)?.lazyFlush(true) {
                fragment.deformFilter?.move()
            }
        }
    }
}
