package com.galtabex.photoeditorbeautiful.editor

import android.animation.AnimatorListenerAdapter
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.os.Environment
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.util.JNIManager

import app.clickutil.AnimationUtil
import app.editor.config.EncryptedPrefs
import app.photo.beauty.core.editor.history.EditHistory

import com.github.javiersantos.piracychecker.callbacks.AllowCallback

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditorActivity : AppCompatActivity()
{
    class LicenseAllowCallback : AllowCallback
    {
        override fun allow()
        {
        }

    }

    class EditorAnimatorListener : AnimatorListenerAdapter()
    {
    }

    internal class SaveImageToDevice( val activity: EditorActivity)
    {

        private lateinit var filePath: String
        private var filePathDir: String? = null

        internal operator fun invoke()
        {
            val applicationName = activity.getString(R.string.app_name)
            // File names are unique only to the second.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                .format(Date())
            // When external storage is not mounted, the file goes to the app's private files
            // directory instead.
            filePathDir = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
            {
                val mediaStorageDir = File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    ),
                    applicationName
                )

                // Create the storage directory if it does not exist
                if (!mediaStorageDir.exists())
                {
                    if (!mediaStorageDir.mkdirs())
                    {
                        ""
                    } else
                    {
                        mediaStorageDir.absolutePath
                    }
                } else mediaStorageDir.absolutePath
            } else activity.filesDir.path
            filePath = filePathDir + File.separator + timeStamp + ".jpg"
            val f = (if (TextUtils.isEmpty(filePath)) null else File(filePath))!!
            // Copy into a new mutable ARGB_8888 bitmap, because a Canvas can only draw on a
            // mutable bitmap and the watermark must not touch the bitmap held by EditHistory.
            val b = EditHistory.getInstance(activity).currentBitmap().copy(Bitmap.Config.ARGB_8888, true)
            val encryptedPrefs = EncryptedPrefs.sharedPreferences
            val jniManagerCompanion = JNIManager.Companion
            val purchase =
                encryptedPrefs.getBoolean(jniManagerCompanion.key8FromJNI(), false)
            // A missing key reads as false, so the watermark is applied unless the flag is stored
            // as true.
            if (!purchase)
            {
                val canvas = Canvas(b)
                val resources = Resources.getSystem()
                // Scale the watermark to the image rather than the screen. A 2160 px wide image on
                // a 1080 px screen gives ratio 2, so the 63x36 dp mark is drawn at twice its
                // on-screen pixel size.
                val ratio = b.getWidth()
                    .toFloat() / resources.getDisplayMetrics().widthPixels
                val drawable: Drawable =
                    ContextCompat.getDrawable(activity, R.drawable.ic_watermark_white)!!
                var bitmap: Bitmap
                bitmap = if (drawable is BitmapDrawable)
                {
                    drawable.bitmap
                } else
                {
                    // Drawables that are not bitmaps are drawn into a bitmap at their intrinsic
                    // size before scaling.
                    var mutableBitmap = Bitmap.createBitmap(
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    mutableBitmap = mutableBitmap.copy(
                        Bitmap.Config.ARGB_8888, true
                    )
                    val canvas2 = Canvas(mutableBitmap)
                    drawable.setBounds(0, 0, canvas2.width, canvas2.height)
                    drawable.draw(canvas2)
                    mutableBitmap
                }
                val watermarkBitmapScaledDpi = AnimationUtil.scaleBitmap(
                    bitmap,
                    (AnimationUtil.dpToPx(63, activity) * ratio).toInt()
                    ,
                    (AnimationUtil.dpToPx(36, activity) * ratio).toInt()
                )
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                // 180 of 255, roughly 70% opacity.
                paint.alpha = 180
                // Bottom-right corner, flush with the bottom edge and inset 30 dp from the right;
                // the inset does not use the ratio.
                canvas.drawBitmap(
                    watermarkBitmapScaledDpi,
                    b.getWidth()
                        .toFloat() - watermarkBitmapScaledDpi.width - AnimationUtil.dpToPx(
                        30,
                        activity
                    ),
                    (b.getHeight() - watermarkBitmapScaledDpi.height).toFloat(),
                    paint
                )
            }
            var fos: FileOutputStream?
            var result: String? = f.absolutePath
            try
            {
                fos = FileOutputStream(result)
                val bos = BufferedOutputStream(fos)
                result?.let { b.compress(Bitmap.CompressFormat.PNG, 100, bos) }
                bos.flush()
                bos.close()
            }
            catch (e: IOException)
            {
                e.printStackTrace()
                // A null result marks the failed write and suppresses the saved callback.
                result = null
            }
            MediaScannerConnection.scanFile(
                activity, arrayOf(f.toString()),
                null, null
            )
            if (result != null)
            {
                // saved
                CoroutineScope(Dispatchers.Main).launch {
                    activity.onImageSaved(f)
                }
            }
        }
    }
}
