/*
 * Writes the history's current bitmap as a lossless PNG to a fixed cache file, stores its path in
 * outputPath, then posts the callback to the main thread.
 */
package com.galtabex.photoeditorbeautiful.editor

import android.graphics.Bitmap
import app.editor.config.history.EditHistory
import java.io.FileOutputStream

fun EditorActivity.saveBitmapToCacheFile(onDone: () -> Unit) {
    // runCatching swallows any failure here, and onDone is still posted.
    runCatching {
        cacheDir.deleteOnExit()
        outputPath = "${cacheDir.absolutePath}/tempCrop.png"
        val bitmap = EditHistory.getInstance(this).currentBitmap
        val stream = FileOutputStream(outputPath)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        stream.flush()
        stream.close()
    }
    postOnMain(onDone)
}
