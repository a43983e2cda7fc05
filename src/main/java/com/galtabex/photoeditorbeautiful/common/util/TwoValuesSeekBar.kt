/*
 * Draws a slider centred on its middle. The stock progress drawable is made transparent, and
 * onDraw paints a thin track across the padded width, then a coloured bar between the middle and
 * the thumb's position. super.onDraw then draws the stock thumb on top. Progress starts at max /
 * 2, the neutral point where no fill shows.
 */
package com.galtabex.photoeditorbeautiful.common.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.galtabex.photoeditorbeautiful.R

/**
 * A two-way slider: it starts with the thumb in the middle, and the fill runs from the middle to
 * the thumb, to the left for negative values and to the right for positive ones.
 */
class TwoValuesSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.seekBarStyle
) : SeekBar(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackColor = ContextCompat.getColor(context, R.color.colorButtonInactive)
    private val fillColor = ContextCompat.getColor(context, R.color.colorAccent)

    init {
        // The track is drawn in onDraw; the default one would fill from the left.
        progressDrawable = ColorDrawable(Color.TRANSPARENT)
        // With SeekBar's default max of 100 this is 50, so the fill starts with zero width.
        progress = max / 2
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val centreY = height / 2f
        // Half the bar's thickness is 2 dp, so the bar is 4 dp tall at any density, for example 8
        // px at density 2.
        val half = resources.displayMetrics.density * 2
        paint.color = trackColor
        canvas.drawRect(left, centreY - half, right, centreY + half, paint)
        // Guards the division by max below; with max 0 only the track is drawn.
        if (max > 0) {
            val centre = (left + right) / 2
            // Progress maps linearly onto the padded width. With left 0, right 400, max 100 and
            // progress 25 the thumb is at 100, left of the centre at 200, so the fill runs from
            // 100 to 200.
            val thumb = left + (right - left) * progress / max
            paint.color = fillColor
            // minOf and maxOf keep the rectangle's left edge below its right edge on whichever
            // side the thumb is.
            canvas.drawRect(minOf(centre, thumb), centreY - half, maxOf(centre, thumb), centreY + half, paint)
        }
        // Called last so the thumb is drawn over the custom track and fill.
        super.onDraw(canvas)
    }
}
