/*
 * Previews a saved picture and hands it to other apps. onCreate reads the file path from the PHOTO
 * extra into photoFile, and Glide loads that file into the preview. The share button wraps the
 * same file in a FileProvider content URI inside an ACTION_SEND intent that grants read
 * permission.
 */
package com.galtabex.photoeditorbeautiful.save_and_share

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import app.editor.base.BaseActivity
import com.bumptech.glide.Glide
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.extension.setOnSafeClickListener
import java.io.File

/**
 * Shows the picture the editor saved (its path is the "PHOTO" extra) and shares it.
 */
class SaveAndShareActivity : BaseActivity()
{
    lateinit var photoFile: File

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_and_share)
        // A missing extra becomes an empty path here rather than a null, so construction does not
        // fail.
        photoFile = File(intent.getStringExtra("PHOTO").orEmpty())

        Glide.with(this).load(photoFile).into(findViewById<ImageView>(R.id.iv_saved_photo))

        findViewById<View>(R.id.iv_back_save_share).setOnSafeClickListener { finish() }
        findViewById<View>(R.id.bt_share_photo).setOnSafeClickListener { sharePhoto() }
    }

    private fun sharePhoto()
    {
        // Other apps read the file through this app's FileProvider.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile)
        // The read grant travels with the intent, so the receiving app can open the content URI.
        // The chooser asks the user to pick that app each time.
        val send = Intent(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, getString(R.string.save_share_chooser_title)))
    }
}
