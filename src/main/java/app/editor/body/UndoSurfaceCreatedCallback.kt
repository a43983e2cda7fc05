/*
 * Undo layer surface: after the base setup, a tap on the surface undoes one step of the main
 * filter. Each newly created surface sets the tap listener again.
 */
package app.editor.body

import org.wysaid.view.ImageGLSurfaceView

/** Draws the muscles filter's undo layer (4) on its surface once the main surface has the filter; a tap undoes one step. */
class UndoSurfaceCreatedCallback(fragment: BodyMusclesFragment) : LayerSurfaceCreatedCallback(fragment, 4) {
    override fun surfaceCreated(view: ImageGLSurfaceView?) {
        super.surfaceCreated(view)
        moveOnTap(view) { nativeUndo(mNativeAddress) }
    }
}
