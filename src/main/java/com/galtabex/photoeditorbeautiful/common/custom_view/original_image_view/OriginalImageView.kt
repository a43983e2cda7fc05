/*
 * Stacks a fit-centre ImageView and a watermark ImageView in a FrameLayout, and moves the
 * watermark on every layout using the image view's image matrix. updateBitmap records the bitmap
 * so onLayout can map its bounds to the screen, and it requests a layout so the mark follows a
 * picture of a different size. Holder exposes both children to owners.
 */
package com.galtabex.photoeditorbeautiful.common.custom_view.original_image_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.galtabex.photoeditorbeautiful.R

/**
 * Shows the picture being edited, fitted to the view, with the watermark overlay kept on the
 * picture's bottom-right corner. The watermark starts hidden; its owner decides when it shows.
 */
class OriginalImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    class Holder(val imageView: ImageView, val watermarkView: ImageView)

    val holder = Holder(ImageView(context), ImageView(context))

    private var shownBitmap: Bitmap? = null

    init {
        holder.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(holder.imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        holder.watermarkView.setImageResource(R.drawable.ic_watermark_white)
        holder.watermarkView.visibility = View.INVISIBLE
        // Top-start gravity leaves the mark's layout position at 0,0, so the x and y set in
        // onLayout are its exact place.
        addView(holder.watermarkView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
    }

    /** Shows a new picture or an edit result in place of the shown one; null clears it. */
    fun updateBitmap(bitmap: Bitmap?) {
        shownBitmap = bitmap
        holder.imageView.setImageBitmap(bitmap)
        requestLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Runs first so the image view is laid out and its image matrix matches the current size.
        super.onLayout(changed, left, top, right, bottom)
        // Puts the watermark inside the fitted picture, at its bottom-right corner.
        val shown = shownBitmap ?: return
        val rect = RectF(0f, 0f, shown.width.toFloat(), shown.height.toFloat())
        // For example, a 2000x1000 picture in a 1000x1000 view maps to 0,250 through 1000,750, so
        // a 100x40 mark lands at 900,710.
        holder.imageView.imageMatrix.mapRect(rect)
        val mark = holder.watermarkView
        mark.x = rect.right - mark.width
        mark.y = rect.bottom - mark.height
    }
}
