/*
 * Opens SaveAndShareActivity, passing the file's absolute path in the PHOTO extra; only the path
 * is sent, and the file is not checked.
 */
package com.galtabex.photoeditorbeautiful.editor

import android.content.Intent
import android.os.Bundle
import com.galtabex.photoeditorbeautiful.save_and_share.SaveAndShareActivity
import java.io.File

fun EditorActivity.shareImage(file: File) {
    val imagePath = file.absolutePath
    val bundle = Bundle()
    bundle.putString("PHOTO", imagePath)
    val intent = Intent(this, SaveAndShareActivity::class.java)
    intent.putExtras(bundle)
    startActivity(intent)
}
