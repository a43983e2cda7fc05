/*
 * Renders the whole decor view into an ARGB_8888 bitmap at its laid-out size and writes it as PNG,
 * creating parent folders as needed. The bitmap is also returned so callers can inspect its
 * pixels.
 */
package com.galtabex.photoeditorbeautiful

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import java.io.FileOutputStream

/** Draws an activity's decor view into a Bitmap and writes it as PNG (needs @GraphicsMode(NATIVE)). */
object Screenshots {
    @JvmStatic
    fun capture(activity: Activity, out: File): Bitmap {
        val root = activity.window.decorView
        // The activity must already be laid out, because Bitmap.createBitmap throws when the width
        // or height is zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        out.parentFile?.mkdirs()
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }
}
