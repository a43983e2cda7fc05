/*
 * Lays out a RecyclerView like the stock linear manager, but programmatic smooth scrolls use a
 * scroller that spends less time per pixel. Only smoothScrollToPosition is replaced, so layout and
 * flings behave as the base class makes them.
 */
package com.galtabex.photoeditorbeautiful.common.util

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** A LinearLayoutManager whose smooth scroll runs faster than the default one. */
class SpeedyLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Time per pixel is milliseconds per inch divided by pixels per inch. At 440 dpi, 8 /
            // 440 gives about 0.018 ms per pixel.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) =
                MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    companion object {
        /** The default scroller takes 25 ms per inch. */
        private const val MILLISECONDS_PER_INCH = 8f
    }
}
