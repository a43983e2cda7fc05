/*
 * Small static helpers for views and screens: visibility setters that ignore a null view, fade,
 * scale and activity transition animations, a haptic tick, and bitmap and unit conversions. Each
 * fade helper pairs a visibility setter with a framework animation, so the view's final state does
 * not depend on the animation running. The methods keep no state between calls and can be called
 * in any order.
 */
@file:Suppress("DEPRECATION")

package app.clickutil

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import androidx.annotation.LayoutRes

/**
 * The app's view helpers. Visibility changes take effect at once; the animations only decorate
 * them.
 */
object AnimationUtil {

    /**
     * Each half of a pulse lasts 500 ms. With REVERSE and 5 repeats the animation runs six times
     * (grow, shrink, grow and so on) for 3 s in all, and its last run shrinks the view back to
     * normal size.
     */
    private const val GUIDE_PULSE_MILLIS = 500L
    private const val GUIDE_PULSE_REPEATS = 5

    /** Makes the view VISIBLE. */
    @JvmStatic
    fun show(view: View?) {
        // A null view is ignored here and in the other visibility setters.
        view?.visibility = View.VISIBLE
    }

    /** Makes the view GONE. */
    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    /** Makes the view INVISIBLE (it keeps its space). */
    @JvmStatic
    fun makeInvisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    /** Shows the view with a fade in. */
    @JvmStatic
    fun animateIn(view: View?) {
        view ?: return
        show(view)
        view.startAnimation(AnimationUtils.loadAnimation(view.context, android.R.anim.fade_in))
    }

    /** Hides the view (GONE) with a fade out. */
    @JvmStatic
    fun animateOut(view: View?) {
        view ?: return
        view.startAnimation(AnimationUtils.loadAnimation(view.context, android.R.anim.fade_out))
        hide(view)
    }

    /** Transition for a screen just started from this activity, or just finished. */
    @JvmStatic
    fun applyTransition(activity: Activity) {
        // Takes effect only when called right after startActivity or finish.
        // overridePendingTransition is deprecated on recent API levels, which the file-wide
        // suppression covers.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /** Sideways transition for a screen just started from this activity. */
    @JvmStatic
    fun slideHorizontal(activity: Activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    /**
     * With attachToRoot true, LayoutInflater returns parent rather than the inflated layout; with
     * false, parent only supplies the layout params.
     */
    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutId: Int, attachToRoot: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutId, parent, attachToRoot)

    /** Draws attention to a button (the guide button) with a few pulses. */
    @JvmStatic
    fun pulse(view: View?) {
        view ?: return
        // Grows from 1x to 1.15x about the view's own centre.
        val animation = ScaleAnimation(
            1f, 1.15f, 1f, 1.15f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = GUIDE_PULSE_MILLIS
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = GUIDE_PULSE_REPEATS
        view.startAnimation(animation)
    }

    /** A short haptic tick. */
    @JvmStatic
    fun vibrate(activity: Activity) {
        activity.window?.decorView?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)

    /**
     * There is no rounding: 16 dp at density 2.0 gives 32f, and at density 1.5 gives 24f.
     */
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Float = dp * context.resources.displayMetrics.density
}
