/*
 * Touch handling for the resize handle of the muscles area. On a press it records the offset
 * between the handle and the finger. On each move it scales the area by the distance from the
 * area's centre over its unscaled radius, then puts the handle back on the scaled circle along the
 * same direction.
 */
package app.editor.body

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.galtabex.photoeditorbeautiful.R
import kotlin.math.hypot

/**
 * Resize handle of the muscles area circle: the circle is scaled about its centre so that its edge
 * follows the finger, the icon stays on that edge, and the factor goes to [BodyMusclesFragment.scale].
 */
class DragIconTouchListener(private val fragment: BodyMusclesFragment) : View.OnTouchListener {
    private var offsetX = 0f
    private var offsetY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val area = fragment.findCachedView(R.id.area_view) ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps the grab point under the finger, as DragTouchListener does.
                offsetX = view.x - event.rawX
                offsetY = view.y - event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val centreX = area.x + area.width / 2f
                val centreY = area.y + area.height / 2f
                // Example: an area at x 0 with width 200 has its centre at 100. A handle centre at
                // (250, centreY) gives dx 150 and dy 0, so the scale is 1.5, the radius is 150 and
                // the handle stays where it is.
                val dx = offsetX + event.rawX + view.width / 2f - centreX
                val dy = offsetY + event.rawY + view.height / 2f - centreY
                val distance = hypot(dx, dy)
                // Avoids dividing by zero when the finger is on the centre or the area is not yet
                // laid out.
                if (distance < 1f || area.width == 0) return true
                // area.width ignores scaleX, so the radius is always measured from the unscaled
                // size. A distance of 400 on that width-200 area gives 4, which clamps to 3, so
                // the handle sits at radius 300, behind the finger.
                val scale = (distance / (area.width / 2f)).coerceIn(MIN_SCALE, MAX_SCALE)
                fragment.scale = scale
                area.scaleX = scale
                area.scaleY = scale
                val radius = area.width / 2f * scale
                view.x = centreX + dx / distance * radius - view.width / 2f
                view.y = centreY + dy / distance * radius - view.height / 2f
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> return true
            else -> return false
        }
        return true
    }

    companion object {
        const val MIN_SCALE = 0.3f
        const val MAX_SCALE = 3f
    }
}
