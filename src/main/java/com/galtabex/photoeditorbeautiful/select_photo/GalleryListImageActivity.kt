/*
 * Runs a photo picker. Once read permission is held (it is requested at start if missing),
 * loadAlbums queries MediaStore for every image path, newest first. It groups the paths into Album
 * objects by bucket and shows the first album's photos in a three-column grid. Both adapters hold
 * this activity's own lists, so the lists are edited in place and the adapters are then notified.
 * Unless a stored flag is set, a native ad is loaded; onDestroy tears down the ad and its
 * animation timer.
 */
package com.galtabex.photoeditorbeautiful.select_photo

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.util.JNIManager
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import app.clickutil.AnimationUtil
import app.editor.base.BaseActivity
import app.editor.config.EncryptedPrefs
import app.gallery.AdRefreshTimer
import app.gallery.AlbumAdapter
import app.gallery.BounceInterpolator
import app.gallery.GalleryAdListener
import app.gallery.GalleryCloseListener
import app.gallery.PhotoAdapter
import app.gallery.PhotoPickHandler

/**
 * Lists the device's photo albums (MediaStore buckets) and the photos of the selected one; a tapped
 * photo opens the editor.
 */
class GalleryListImageActivity : BaseActivity() {
    // Replays the native ad's call-to-action animation; AdRefreshTimer restarts it on each finish.
    @JvmField var adRefreshTimer: CountDownTimer? = null
    /**
     * Pairs the request made in onCreate with its answer in onRequestPermissionsResult.
     */
    private val permissionRequestCode = 1002
    /**
     * Shared by reference with albumAdapter and photoAdapter, so these lists are cleared and
     * refilled rather than replaced.
     */
    private val albums = ArrayList<Album>()
    private val photos = ArrayList<String>()
    private lateinit var albumAdapter: AlbumAdapter
    private lateinit var photoAdapter: PhotoAdapter
    private var nativeAd: NativeAd? = null

    /**
     * From Android 13, photos are read under READ_MEDIA_IMAGES; earlier versions use
     * READ_EXTERNAL_STORAGE.
     */
    private val readPermission =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_list_image)

        albumAdapter = AlbumAdapter(albums)
        // An album tap refills the grid from the paths already stored in that album, without a new
        // query.
        albumAdapter.onAlbumSelected = { album, _ -> showPhotos(album) }
        photoAdapter = PhotoAdapter(photos)
        photoAdapter.onPhotoSelected = PhotoPickHandler(this)
        (findCachedView(R.id.rv_albums) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = albumAdapter
        }
        (findCachedView(R.id.rv_photos) as RecyclerView).apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = photoAdapter
        }
        findCachedView(R.id.bt_close_gallery)?.setOnClickListener(GalleryCloseListener(this))

        // If permission is already held, albums load at once; otherwise they load from
        // onRequestPermissionsResult after the user grants it.
        if (ContextCompat.checkSelfPermission(this, readPermission) == PackageManager.PERMISSION_GRANTED) {
            loadAlbums()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(readPermission), permissionRequestCode)
        }

        // Ads load only while this stored flag is false or absent. It is the same flag
        // FilterAdapter reads as pro.
        if (!EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)) {
            loadNativeAd()
        }
    }

    override fun onResume() {
        super.onResume()
        // PhotoPickHandler blocks touches while the editor opens; coming back unblocks them.
        findCachedView(R.id.v_ignore_touching)?.let { AnimationUtil.hide(it) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // An empty result array, which Android can deliver when the request is interrupted,
            // counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadAlbums()
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Groups the device's images by bucket, newest first; the first album is selected.
    @Suppress("DEPRECATION")
    private fun loadAlbums() {
        // A LinkedHashMap keeps buckets in first-seen order. Because rows arrive newest first, the
        // album holding the newest photo comes first, and each album's list is also newest first.
        val buckets = LinkedHashMap<String, ArrayList<String>>()
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        // No selection, so every image on external storage is read. A null cursor leaves the map
        // empty, which clears the album list and the grid.
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
            val pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            while (cursor.moveToNext()) {
                // Rows without a path are skipped, and a null bucket name is grouped under the
                // empty string.
                val path = cursor.getString(pathColumn) ?: continue
                buckets.getOrPut(cursor.getString(bucketColumn) ?: "") { ArrayList() }.add(path)
            }
        }
        albums.clear()
        // A bucket is created only when a path is added to it, so paths[0] always exists and is
        // that album's newest photo.
        buckets.forEach { (name, paths) -> albums.add(Album(name, paths, paths[0])) }
        // The highlight is reset to position 0 after every load so it matches the album the grid
        // shows. With no images, firstOrNull gives null and the grid is emptied.
        albumAdapter.selectedPosition = 0
        albumAdapter.notifyDataSetChanged()
        showPhotos(albums.firstOrNull())
    }

    private fun showPhotos(album: Album?) {
        photos.clear()
        album?.let { photos.addAll(it.photos) }
        photoAdapter.notifyDataSetChanged()
    }

    private fun loadNativeAd() {
        AdLoader.Builder(this, JNIManager.key2FromJNI())
            .forNativeAd { ad -> showNativeAd(ad) }
            .withAdListener(GalleryAdListener())
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    private fun showNativeAd(ad: NativeAd) {
        // A load can finish after the screen is gone; the ad is not attached to a dead window.
        if (isDestroyed || isFinishing) {
            ad.destroy()
            return
        }
        // Only one ad is kept; an earlier one is destroyed before the new one replaces it.
        nativeAd?.destroy()
        nativeAd = ad
        val adView = findCachedView(R.id.gallery_native_ad_view) as NativeAdView
        // The headline and button views are registered on the NativeAdView before setNativeAd
        // binds the ad to it.
        adView.headlineView = adView.findViewById(R.id.gallery_ad_headline)
        adView.callToActionView = adView.findViewById(R.id.gallery_ad_call_to_action)
        (adView.headlineView as TextView).text = ad.headline
        (adView.callToActionView as TextView).text = ad.callToAction
        adView.setNativeAd(ad)
        adView.visibility = View.VISIBLE

        // Scales from 90% to full size around the view's own centre, with both pivots at 0.5 of
        // its size, over one second.
        val animation = ScaleAnimation(0.9f, 1f, 0.9f, 1f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 1000
        animation.interpolator = BounceInterpolator(0.2, 20.0)
        // Any earlier timer is cancelled first, so only one timer drives the ad view at a time.
        adRefreshTimer?.cancel()
        adRefreshTimer = AdRefreshTimer(this, adView, animation, 5000, 1000).start()
    }

    override fun onDestroy() {
        // The timer and the ad are released before super.onDestroy, and both fields are cleared so
        // neither is used again.
        adRefreshTimer?.cancel()
        adRefreshTimer = null
        nativeAd?.destroy()
        nativeAd = null
        super.onDestroy()
    }
}
