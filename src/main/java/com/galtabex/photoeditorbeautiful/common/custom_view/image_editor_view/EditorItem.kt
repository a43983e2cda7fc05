/*
 * Holds one overlay's two bitmaps together with its centre, size, flip and alpha, and turns them
 * into the matrix used both to draw the overlay and to map touches into its pixels. The container
 * sets size and place; only replace derives a height, from the new picture's aspect.
 */
package com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view

import android.graphics.Bitmap
import android.graphics.Matrix
import app.editor.config.AccessoryType
import kotlin.math.abs

/**
 * One picture laid on the base image. Its place and size are in base-image pixels; [bitmap] holds
 * the visible pixels (erased parts transparent) and [source] the untouched ones that restore brings
 * back.
 */
class EditorItem(bitmap: Bitmap, val type: AccessoryType?) {
    var source: Bitmap = bitmap
        private set
    /**
     * A mutable copy, so erasing writes into it while source stays as it was.
     */
    var bitmap: Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        private set
    var centerX = 0f
    var centerY = 0f
    var width = 0f
    var height = 0f
    var flipped = false
    var alpha = 255

    /** Shows another picture in this item's place, keeping its width and position. */
    fun replace(newBitmap: Bitmap) {
        source = newBitmap
        bitmap = newBitmap.copy(Bitmap.Config.ARGB_8888, true)
        // Keeps the width and derives the height. For example, width 300 with a new 200x100
        // picture gives height 150; the centre stays put.
        height = width * bitmap.height / bitmap.width
    }

    /** Maps the item's own pixels to base-image pixels. */
    fun matrix(): Matrix = Matrix().apply {
        // Centres the bitmap on the origin, then scales it (a negative x scale mirrors it about
        // its centre), then moves it to the centre point. For example, a 100-pixel-wide bitmap at
        // width 300 scales by 3.
        setTranslate(-bitmap.width / 2f, -bitmap.height / 2f)
        postScale((if (flipped) -width else width) / bitmap.width, height / bitmap.height)
        postTranslate(centerX, centerY)
    }

    /**
     * Axis-aligned box test that ignores transparent pixels; flipping does not change the box.
     */
    fun contains(x: Float, y: Float) = abs(x - centerX) <= width / 2 && abs(y - centerY) <= height / 2
}
