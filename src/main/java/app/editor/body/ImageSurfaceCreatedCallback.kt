/*
 * Surface callback for a fixed picture: each time the surface is created it decodes the drawable
 * and renders it. It does nothing once the fragment is destroyed or detached.
 */
package app.editor.body

import android.graphics.BitmapFactory
import org.wysaid.view.ImageGLSurfaceView

/** Shows one picture of the muscles tool (a drawable) on its surface. */
open class ImageSurfaceCreatedCallback(private val fragment: BodyMusclesFragment, private val drawableId: Int) :
    ImageGLSurfaceView.OnSurfaceCreatedCallback {
    override fun surfaceCreated(view: ImageGLSurfaceView?) {
        val context = fragment.context
        if (fragment.isDestroyed || view == null || context == null) return
        view.setImageBitmap(BitmapFactory.decodeResource(context.resources, drawableId))
        view.requestRender()
    }
}
