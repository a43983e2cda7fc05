package app.editor.body

import android.graphics.BitmapFactory
import com.galtabex.photoeditorbeautiful.R
import org.wysaid.view.ImageGLSurfaceView

/** Shows the handle that resizes the muscles area circle. */
class DragIconSurfaceCreatedCallback(private val fragment: BodyMusclesFragment) :
    ImageGLSurfaceView.OnSurfaceCreatedCallback {
    override fun surfaceCreated(view: ImageGLSurfaceView?) {
        val context = fragment.context
        if (fragment.isDestroyed || view == null || context == null) return
        view.setImageBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.ic_muscles_drag))
        view.requestRender()
    }
}
