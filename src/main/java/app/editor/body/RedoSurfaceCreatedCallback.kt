/*
 * Redo layer surface: after the base setup, a tap on the surface redoes one step of the main
 * filter. Each newly created surface sets the tap listener again.
 */
package app.editor.body

import org.wysaid.view.ImageGLSurfaceView

/** Draws the muscles filter's redo layer (5) on its surface once the main surface has the filter; a tap redoes one step. */
class RedoSurfaceCreatedCallback(fragment: BodyMusclesFragment) : LayerSurfaceCreatedCallback(fragment, 5) {
    override fun surfaceCreated(view: ImageGLSurfaceView?) {
        super.surfaceCreated(view)
        moveOnTap(view) { nativeRedo(mNativeAddress) }
    }
}
