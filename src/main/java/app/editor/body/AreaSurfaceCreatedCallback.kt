package app.editor.body

import android.graphics.BitmapFactory
import com.galtabex.photoeditorbeautiful.R
import org.wysaid.view.ImageGLSurfaceView

/** Shows the circle that marks the area the muscles slider deforms. */
class AreaSurfaceCreatedCallback(private val fragment: BodyMusclesFragment) :
    ImageGLSurfaceView.OnSurfaceCreatedCallback {
    override fun surfaceCreated(view: ImageGLSurfaceView?) {
        val context = fragment.context
        if (fragment.isDestroyed || view == null || context == null) return
        view.setImageBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.muscles_circle_bg))
        view.requestRender()
    }
}
