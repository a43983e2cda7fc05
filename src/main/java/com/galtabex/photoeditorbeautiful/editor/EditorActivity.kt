/*
 * Hosts the photo editing screen. It loads the image passed under the "PHOTO" extra, hands it to
 * an EditorState presenter, and shows the presenter's results through the view callbacks it
 * overrides, such as showBitmap, showState, onFacesDetected and the undo and redo toggles. Edits
 * go through the EditHistory singleton, and its current bitmap is what the panels, the crop and
 * pick results, and the save path all read. Around the editing it preloads and shows AdMob
 * interstitial and native ads, falling back to an AppLovin MAX interstitial, and it starts a
 * license check when state is restored. Most view access goes through findCachedView, which
 * memoizes lookups by id.
 */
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
import app.editor.config.history.EditHistory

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
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.graphics.BitmapFactory
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import at.favre.lib.dali.Dali
import com.applovin.mediation.ads.MaxInterstitialAd
import com.galtabex.photoeditorbeautiful.CustomApplication
import app.editor.base.BaseEditorActivity
import com.galtabex.photoeditorbeautiful.common.custom_view.CommonDialog
import com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view.ImageEditorContainer
import com.galtabex.photoeditorbeautiful.common.custom_view.original_image_view.OriginalImageView
import app.editor.picker.PickItemFragment
import app.editor.config.BeautyFeature
import app.editor.config.BodyPartType
import app.editor.config.EditCategory
import app.editor.config.history.EditHistoryCallback
import com.galtabex.photoeditorbeautiful.common.extension.currentNativeAd
import com.galtabex.photoeditorbeautiful.common.extension.gone
import com.galtabex.photoeditorbeautiful.common.extension.invisible
import com.galtabex.photoeditorbeautiful.common.extension.scaleBitmap
import com.galtabex.photoeditorbeautiful.common.extension.setOnSafeClickListener
import com.galtabex.photoeditorbeautiful.common.extension.visible
import app.editor.body.BodyMusclesFragment
import editor.face.accessories.FaceAccessoriesFragment
import face.beard.BeardFragment
import face.hair.HairFragment
import f.a.a.a.filter.FilterFragment
import app.editor.base.BaseEditorFragment
import com.galtabex.photoeditorbeautiful.home.HomeActivity
import com.bumptech.glide.Glide
import com.github.javiersantos.piracychecker.PiracyChecker
import com.github.javiersantos.piracychecker.callbacks.DoNotAllowCallback
import com.github.javiersantos.piracychecker.enums.InstallerID
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError
import com.github.javiersantos.piracychecker.enums.PirateApp
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.yalantis.ucrop.UCrop
import io.realm.Realm

import app.editor.CropCallback
import app.editor.EditorAdCallback
import app.editor.EditorState
import app.editor.FilterLoader
import app.editor.InterstitialAdListener
import app.editor.RealmResourceRepository
import app.editor.ThumbnailListener
import timber.log.Timber

/**
 * Acts as the presenter's view: EditorState is built with this activity, and the presenter reaches
 * it again through editorPresenter.view.
 */
class EditorActivity : BaseEditorActivity(),
	CropCallback,
	EditHistoryCallback
{
    class LicenseAllowCallback : AllowCallback
    {
        override fun allow()
        {
        }

    }

    // Builds the output file, draws the watermark when needed, writes the JPEG and then starts
    // sharing. saveImageToStorage creates one instance per save and invokes it on the Default
    // dispatcher, so everything here runs off the main thread until the final share step.
    internal class SaveImageToDevice( val activity: EditorActivity)
    {

        private lateinit var filePath: String
        private var filePathDir: String? = null

        internal operator fun invoke()
        {
            val applicationName = activity.getString(R.string.app_name)
            // The file name is the timestamp to the second: an 8-digit date, an underscore, a
            // 6-digit time, then .jpg. Two saves in the same second produce the same path, and the
            // second overwrites the first. The fixed locale keeps the digits the same whatever the
            // device locale is.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                .format(Date())
            // When external storage is mounted, pictures go to a folder named after the app under
            // the public Pictures directory, which is created on demand. Otherwise they go to the
            // app's private files directory.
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
            val file = (if (TextUtils.isEmpty(filePath)) null else File(filePath))!!
            // Works on a mutable copy, so the watermark never lands on the bitmap held by the edit
            // history.
            val imageBitmap = EditHistory.getInstance(activity).currentBitmap.copy(Bitmap.Config.ARGB_8888, true)
            val encryptedPrefs = EncryptedPrefs.sharedPreferences
            val jniManagerCompanion = JNIManager.Companion
            // The watermark is drawn only when the boolean stored under key8FromJNI() is false.
            // The same flag hides the on-screen watermark view and the ads elsewhere in this
            // activity.
            val purchase =
                encryptedPrefs.getBoolean(jniManagerCompanion.key8FromJNI(), false)
            if (!purchase)
            {
                val canvas = Canvas(imageBitmap)
                val resources = Resources.getSystem()
                // The mark is scaled by image width over screen width, so a larger image gets a
                // larger mark. For example, a 2160 px wide image on a 1080 px wide display gives a
                // ratio of 2.0. If dpToPx(63) returned 189, the mark would then be 378 px wide,
                // truncated to whole pixels.
                val ratio = imageBitmap.getWidth()
                    .toFloat() / resources.getDisplayMetrics().widthPixels
                val drawable: Drawable =
                    ContextCompat.getDrawable(activity, R.drawable.ic_watermark_white)!!
                // A BitmapDrawable already holds pixels. Any other drawable, such as a vector, is
                // rendered at its intrinsic size into a new ARGB_8888 bitmap.
                val bitmap: Bitmap = if (drawable is BitmapDrawable)
                {
                    drawable.bitmap
                } else
                {
                    var mutableBitmap = Bitmap.createBitmap(
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    mutableBitmap = mutableBitmap.copy(
                        Bitmap.Config.ARGB_8888, true
                    )
                    val drawableCanvas = Canvas(mutableBitmap)
                    drawable.setBounds(0, 0, drawableCanvas.width, drawableCanvas.height)
                    drawable.draw(drawableCanvas)
                    mutableBitmap
                }
                val watermarkBitmapScaledDpi = AnimationUtil.scaleBitmap(
                    bitmap,
                    (AnimationUtil.dpToPx(63, activity) * ratio).toInt()
                    ,
                    (AnimationUtil.dpToPx(36, activity) * ratio).toInt()
                )
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                // An alpha of 180 out of 255 draws the mark at roughly 70% opacity.
                paint.alpha = 180
                // Anchors the mark to the bottom edge of the image, with its right side dpToPx(30)
                // in from the image's right edge.
                canvas.drawBitmap(
                    watermarkBitmapScaledDpi,
                    imageBitmap.getWidth()
                        .toFloat() - watermarkBitmapScaledDpi.width - AnimationUtil.dpToPx(
                        30,
                        activity
                    ),
                    (imageBitmap.getHeight() - watermarkBitmapScaledDpi.height).toFloat(),
                    paint
                )
            }
            var fos: FileOutputStream?
            var result: String? = file.absolutePath
            // Writes at JPEG quality 100 through a buffered stream. An IOException is logged and
            // sets result to null, which skips the share step below.
            try
            {
                fos = FileOutputStream(result)
                val bos = BufferedOutputStream(fos)
                result?.let { imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos) }
                bos.flush()
                bos.close()
            }
            catch (e: IOException)
            {
                e.printStackTrace()
                result = null
            }
            // The media scan is requested whether or not the write succeeded.
            MediaScannerConnection.scanFile(
                activity, arrayOf(file.toString()),
                null, null
            )
            // Sharing is moved to the main dispatcher because this method runs on a background
            // dispatcher.
            if (result != null)
            {
                // saved
                CoroutineScope(Dispatchers.Main).launch {
                    activity.shareImage(file)
                }
            }
        }
    }

	// Initialises the analytics handle and the application reference that the ad methods read, so
	// it must run before any of them. It also tints the body tab as active and starts the license
	// check, keeping the checker in piracyChecker.
	override fun restoreState(savedInstanceState: Bundle?)
	{
		firebaseAnalytics = Firebase.analytics
		customApplication = application as CustomApplication

		(findCachedView(R.id.iv_body) as ImageView).setColorFilter(ContextCompat.getColor(this, R.color.colorButtonActive))

		piracyChecker = checkLicense()
	}

	override fun setupViews()
	{
		//Set up presenter
		editorPresenter = EditorState(this, RealmResourceRepository())

		// With no "PHOTO" extra, onImageLoadFailed shows a dialog whose button finishes the
		// activity. Otherwise the bitmap loads asynchronously and ThumbnailListener receives it.
		val stringExtra = intent.getStringExtra("PHOTO")
		if (stringExtra != null)
		{
			photoPath = stringExtra
		}

		if (stringExtra == null)
		{
			editorPresenter.view.onImageLoadFailed()

		}
		else
		{
			Glide.with(editorPresenter.view as EditorActivity).asBitmap().load(stringExtra)
					.listener(
							ThumbnailListener(editorPresenter))
					.submit()
		}

		// The starting tab comes from the category chosen on the home screen. updateTabColors then
		// tints that tab and shows its tool strip.
		currentTab = HomeActivity.selectedCategory

		updateTabColors()
	}

	override fun setupListeners()
	{

		// The result of JNIManager.method2FromJNI(this) decides whether view_edit_2 is hidden or
		// shown. It is evaluated once, when the listeners are set up.
		if (JNIManager.method2FromJNI(this))
		{
			findCachedView(R.id.view_edit_2).gone()

		}
		else
		{
			findCachedView(R.id.view_edit_2).visible()

		}

		findCachedView(R.id.iv_back).setOnSafeClickListener {
			onBackPressed()
		}
		fun cancel()
		{
			showInterstitial()
		}

		fun confirm()
		{
			showInterstitial()
			finish()
		}

		fun cancel2()
		{
			showInterstitial()
		}

		fun confirm2()
		{
			showInterstitialAds()
		}

		// Each button below gets an ActionLambda built from a distinct number and this activity.
		// onBackPressed invokes ActionLambda(9, this) directly in the same way.
		findCachedView(R.id.bt_cancel_dialog_main_edit).setOnSafeClickListener(ActionLambda(20, this))
		findCachedView(R.id.bt_confirm_dialog_main_edit).setOnSafeClickListener(ActionLambda(22, this))
		findCachedView(R.id.bt_cancel_dialog_main_edit_normal).setOnSafeClickListener(ActionLambda(23, this))
		findCachedView(R.id.bt_confirm_dialog_main_edit_normal).setOnSafeClickListener(ActionLambda(24, this))

		// Read by showInterstitialAds to save instead of reloading; saveImageToStorage clears it,
		// so later fallbacks through showInterstitialAds reload instead.
		findCachedView(R.id.iv_save).setOnSafeClickListener(ActionLambda(25, this))

		findCachedView(R.id.bt_close_ad_full).setOnSafeClickListener(ActionLambda(26, this))

		findCachedView(R.id.undo_btn).setOnSafeClickListener(ActionLambda(27, this))
		findCachedView(R.id.redo_btn).setOnSafeClickListener(ActionLambda(28, this))

		// While the compare view is pressed, the edited main image is hidden, and it becomes
		// visible again on release. Returning true consumes ACTION_DOWN, which is what lets this
		// listener receive the matching ACTION_UP.
		findCachedView(R.id.compare).setOnTouchListener { _, event ->

			when (event.action)
			{
				MotionEvent.ACTION_DOWN ->
					findCachedView(R.id.iv_main_image_activity).invisible()
				MotionEvent.ACTION_UP -> findCachedView(R.id.iv_main_image_activity).visible()
			}
			true
		}

		//Tab
		findCachedView(R.id.iv_body).setOnSafeClickListener(ActionLambda(0, this))
		findCachedView(R.id.iv_beauty).setOnSafeClickListener(ActionLambda(1, this))
		findCachedView(R.id.iv_adjust).setOnSafeClickListener(ActionLambda(2, this))
		findCachedView(R.id.iv_filter).setOnSafeClickListener(ActionLambda(3, this))


		//BODY
		//MUSCLES
		findCachedView(R.id.bt_muscles).setOnSafeClickListener(ActionLambda(4, this))

		//SLIM
		findCachedView(R.id.bt_slim).setOnSafeClickListener(ActionLambda(5, this))

		//HEIGHT
		findCachedView(R.id.bt_height).setOnSafeClickListener(ActionLambda(6, this))

		//ABS
		findCachedView(R.id.bt_abs).setOnSafeClickListener(ActionLambda(7, this))

		//CHEST
		findCachedView(R.id.bt_chest).setOnSafeClickListener(ActionLambda(8, this))

		//TATTOO
		findCachedView(R.id.bt_tatoo).setOnSafeClickListener(ActionLambda(10, this))

		//ACCESSORIES
		findCachedView(R.id.bt_accessories).setOnSafeClickListener(ActionLambda(11, this))

		//HAIR COLOR
		findCachedView(R.id.bt_hair_color).setOnSafeClickListener(ActionLambda(12, this))

		//HAIR STYLE
		findCachedView(R.id.bt_hair).setOnSafeClickListener(ActionLambda(13, this))

		//SKIN COLOR
		findCachedView(R.id.bt_skin).setOnSafeClickListener(ActionLambda(14, this))

		//BREAST ENHANCEMENT
		findCachedView(R.id.bt_bread).setOnSafeClickListener(ActionLambda(15, this))

		//BEAUTY
		findCachedView(R.id.bt_adjust).setOnSafeClickListener(ActionLambda(16, this))
		findCachedView(R.id.bt_brush).setOnSafeClickListener(ActionLambda(17, this))
		findCachedView(R.id.bt_focus).setOnSafeClickListener(ActionLambda(18, this))
		findCachedView(R.id.bt_crop).setOnSafeClickListener(ActionLambda(19, this))

		findCachedView(R.id.bt_rotate).setOnSafeClickListener(ActionLambda(21, this))

	}

	// Called from onStart, so the ad and watermark state is re-evaluated each time the screen
	// returns to the foreground.
	override fun updateAdVisibility()
	{
		// When the key8FromJNI() flag is set, the banner container is hidden and the dialog's
		// native ad is removed. The container becomes INVISIBLE, keeping its space, when
		// isAdHidden is true, and GONE otherwise.
		if (EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false))
		{
			if (isAdHidden)
				findCachedView(R.id.ad_view_editor_activity_container).invisible()
			else
				findCachedView(R.id.ad_view_editor_activity_container).gone()

			findCachedView(R.id.native_ads_dialog_main_edit).gone()
		}
		else
		{
			findCachedView(R.id.ad_view_editor_activity_container).visible()
			findCachedView(R.id.native_ads_dialog_main_edit).visible()

			// Loads an interstitial only when the key13FromJNI() flag is set and no AdMob ad is
			// cached, so an ad that is already loaded is not replaced.
			if (EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key13FromJNI(), false) && interstitialAd == null)
			{
				loadInterstitialAd()
			}

			// nativeAdLoaded becomes true only after a successful load, so every call here retries
			// until one native ad has arrived.
			if (!nativeAdLoaded)
			{
				loadNativeAd()
			}
		}

		// The on-image watermark view follows the same flag that the save path uses to decide
		// whether to stamp the file.
		val originImageView = findCachedView(R.id.iv_main_image_activity) as OriginalImageView
		if (!EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false))
			originImageView.holder.watermarkView.visible()
		else
			originImageView.holder.watermarkView.invisible()
	}

	// Back is handled by the first layer that matches. An open item picker is closed through a
	// click on its own back button. Otherwise the fragment in the main container handles it.
	// Otherwise the quit dialog logic runs.
	override fun onBackPressed()
	{
		val pickItemFragment = supportFragmentManager.findFragmentById(R.id.fragment_container_for_pick_item_screen)
		if (pickItemFragment != null && pickItemFragment is PickItemFragment && isCategoryShown)
		{
			(pickItemFragment.findCachedView(R.id.iv_back) as ImageView).performClick()
		}
		else if (getCurrentFragment() != null)
		{
			// BodyMusclesFragment is closed by its cancel action, whose panel hiding runs 100 ms later on
			// the main looper.
			when (val currentFragment = getCurrentFragment())
			{
				is BodyMusclesFragment -> currentFragment.onLeftClick()
				is BaseEditorFragment -> currentFragment.handleBackPressed()
				else -> setPanelVisible(false)
			}
		}
		else
		{
			// A visible quit dialog is dismissed. Otherwise ActionLambda(9) runs as the back
			// action.
			if (findCachedView(R.id.dialog_quit_main_edit_normal).visibility == View.VISIBLE)
				findCachedView(R.id.dialog_quit_main_edit_normal).invisible()
			else ActionLambda(9, this)()
		}

	}

	// Cancels the presenter's job along with the activity. isAdHidden lives in the companion
	// object and outlives this instance, so it is reset here.
	override fun onDestroy()
	{
		editorPresenter.job.cancel(null)
		isAdHidden = false
		super.onDestroy()
	}

	override fun onPause()
	{
		super.onPause()

		// The category picker is hidden 1000 ms after pausing, not immediately.
		Handler(Looper.getMainLooper()).postDelayed({
														hideCategoryFragment()
													}, 1000L)
	}

	// Only the storage request code is handled. A grant resumes saveImageToStorage. A denial, or
	// the empty result the platform reports when the request is interrupted, does nothing.
	override fun onRequestPermissionsResult(requestCode: Int,
			permissions: Array<out String>,
			grantResults: IntArray)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		when (requestCode)
		{
			WRITE_EXTERNAL_STORAGE_REQUEST_CODE ->
			{
				if (grantResults.isNotEmpty() &&
						grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					saveImageToStorage()
				}
				return
			}

		}
	}

	override fun onStart()
	{
		super.onStart()

		updateAdVisibility()
	}

	// Compared in onActivityResult to recognise results from the image picker.
	@JvmField var pickImageRequestCode = 101

	// Set from the "PHOTO" extra in setupViews, and left empty when the extra is missing.
	@JvmField var photoPath: String = ""

	@JvmField var outputPath: String = ""

	// The active tab. Its ordinal selects which tab updateTabColors highlights.
	var currentTab = EditCategory.Body

	// Configures Google Play licensing with the key from key5FromJNI(), the unauthorized-apps
	// check and the Google Play installer check, then starts the checker. The outcome arrives
	// later through the callbacks, not through the returned checker.
	private fun checkLicense(): PiracyChecker
	{
		val checker = PiracyChecker(this)
		checker.enableGooglePlayLicensing(JNIManager.key5FromJNI())
		checker.enableUnauthorizedAppsCheck()
		checker.enableInstallerId(InstallerID.GOOGLE_PLAY)
		checker.doNotAllowCallback(object : DoNotAllowCallback
		{
			override fun doNotAllow(error: PiracyCheckerError,
					app: PirateApp?)
			{
				// runOnUiThread applies the view change on the main thread, whichever thread
				// delivers the callback. A failed check makes view_edit_1 visible.
				runOnUiThread {
					findCachedView(R.id.view_edit_1).visible()
				}
			}
		})
		checker.allowCallback(object : AllowCallback
		{
			override fun allow()
			{
			}
		})


		checker.start()
		return (checker)

	}

	/**
	 * Main methods
	 */
	fun loadInterstitialAd()
	{

		// Loads an AdMob interstitial with the unit id from key1FromJNI(). The result arrives
		// asynchronously in the callback.
		val adRequest = AdRequest.Builder().build()

		InterstitialAd.load(
				this, JNIManager.key1FromJNI(), adRequest,
				object : AdLoadCallback(this)
				{
					// On failure, the AdMob slot is cleared and the MAX interstitial becomes the
					// fallback. It is created with its listener on the first failure. After that
					// it is only reloaded when it is not already ready, so an ad waiting to be
					// shown is not reloaded.
					override fun onAdFailedToLoad(adError: LoadAdError)
					{
						interstitialAd = null
						if (maxInterstitialAd == null)
						{
							Timber.d("qktest: Interstitial Max start load")
							maxInterstitialAd = MaxInterstitialAd(JNIManager.key16FromJNI(), this@EditorActivity)
							maxInterstitialAd!!.setListener(InterstitialAdListener(this@EditorActivity))
							loadMaxAd()
						}
						else if (!maxInterstitialAd!!.isReady())
						{
							loadMaxAd()
						}
					}

					override fun onAdLoaded(ad: InterstitialAd)
					{
						// The loaded ad is cached for showInterstitial. EditorAdCallback receives
						// this load callback, which carries the activity in editorActivity.
						interstitialAd = ad
						ad.fullScreenContentCallback = EditorAdCallback(this)
					}
				})
	}

	// If saveAfterAd is set, this performs the pending save. Otherwise it starts the application's
	// timer and begins loading a fresh interstitial. showInterstitial falls back to this method
	// when neither network has an ad ready.
	fun showInterstitialAds()
	{

		firebaseAnalytics.logEvent("show_interstitial_ads") { param(FirebaseAnalytics.Param.ITEM_ID, "show_interstitial_ads") }

		if (saveAfterAd)
		{
			saveImageToStorage()
		}
		else
		{
			customApplication.startTimer()
			loadInterstitialAd()

		}

	}

	fun loadMaxAd()
	{
		maxInterstitialAd?.loadAd()
	}

	lateinit var customApplication: CustomApplication
	@JvmField var saveAfterAd = false

	// Shows the cached AdMob ad if there is one. Without it, a new AdMob load starts for next
	// time. The MAX ad is then shown if ready; otherwise the call drops to showInterstitialAds, so
	// a save waiting on the ad still happens.
	fun showInterstitial()
	{
		if (interstitialAd != null)
		{
			interstitialAd!!.show(this)
		}
		else
		{
			loadInterstitialAd()
			if (maxInterstitialAd?.isReady() == true)
			{
				maxInterstitialAd?.showAd()
			}
			else
			{
				showInterstitialAds()
			}
		}
	}

	// Set by the AdMob load callback and cleared when a load fails. Null means no AdMob ad is
	// ready.
	var interstitialAd: InterstitialAd? = null

	// Created lazily by the first AdMob load failure and reused afterwards.
	private var maxInterstitialAd: MaxInterstitialAd? = null

	// Requests one native ad with the unit id from key2FromJNI() and renders it into the banner
	// container.
	fun loadNativeAd()
	{
		val builder = AdLoader.Builder(this, JNIManager.key2FromJNI())
		builder.forNativeAd(object : NativeAd.OnNativeAdLoadedListener
		{
			override fun onNativeAdLoaded(nativeAd: NativeAd)
			{

				// An ad that arrives while the activity is finishing, destroyed or changing
				// configuration is destroyed instead of shown.
				if (isDestroyed || isFinishing || isChangingConfigurations)
				{
					nativeAd.destroy()
					return
				}

				// The previous ad is destroyed before it is replaced, so currentNativeAd only ever
				// holds the newest one.
				currentNativeAd?.destroy()
				currentNativeAd = nativeAd

				val nativeView = layoutInflater.inflate(R.layout.ad_unified_banner, null) as NativeAdView

				nativeView.headlineView = nativeView.findViewById(R.id.ad_headline)
				nativeView.bodyView = nativeView.findViewById(R.id.ad_body)
				nativeView.callToActionView = nativeView.findViewById(R.id.ad_call_to_action)
				nativeView.iconView = nativeView.findViewById(R.id.ad_app_icon)
				nativeView.starRatingView = nativeView.findViewById(R.id.ad_stars)

				// Some assets are guaranteed to be in every UnifiedNativeAd.
				(nativeView.headlineView as TextView).text = nativeAd.headline

				// These assets aren't guaranteed to be in every NativeAd, so it's important to
				// check before trying to display them.
				if (nativeAd.callToAction == null)
				{
					nativeView.callToActionView!!.visibility = View.INVISIBLE
				}
				else
				{
					nativeView.callToActionView!!.visibility = View.VISIBLE
					(nativeView.callToActionView as Button).text = nativeAd.callToAction
				}

				val icon = nativeAd.icon
				if (icon == null)
				{
					nativeView.iconView!!.visibility = View.GONE
				}
				else
				{
					(nativeView.iconView as ImageView).setImageDrawable(icon.drawable)
					nativeView.iconView!!.visibility = View.VISIBLE
				}

				// The body text is filled in only when there is no star rating. When a rating
				// exists, the body view is left as the layout defines it.
				if (nativeAd.starRating == null)
				{
					nativeView.starRatingView!!.visibility = View.GONE

					if (nativeAd.body == null)
					{
						nativeView.bodyView!!.visibility = View.GONE
					}
					else
					{
						nativeView.bodyView!!.visibility = View.VISIBLE
						(nativeView.bodyView as TextView).text = nativeAd.body
					}
				}
				else
				{
					(nativeView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
					nativeView.starRatingView!!.visibility = View.VISIBLE
				}

				// This method tells the Google Mobile Ads SDK that you have finished populating your
				// native ad view with this native ad. The SDK will populate the adView's MediaView
				// with the media content from this native ad.
				nativeView.setNativeAd(nativeAd)

				// The ad goes into the same container that updateAdVisibility shows or hides.
				val adContainer = (findCachedView(R.id.ad_view_editor_activity_container) as LinearLayout)

				// Ensure you call removeAllViews()
				// to remove any previous ad view attached to the container.
				adContainer.removeAllViews()

				adContainer.addView(nativeView)
			}

		})
		// Video starts muted. The media aspect ratio and the AdChoices placement are passed as raw
		// option values.
		val options = VideoOptions.Builder().setStartMuted(true).build()
		val nativeAdOptions = NativeAdOptions.Builder().setVideoOptions(options).setMediaAspectRatio(2).setAdChoicesPlacement(2).build()
		builder.withNativeAdOptions(nativeAdOptions)
		val adLoader = builder.withAdListener(object : AdListener()
		{
			// A failed load is only logged. nativeAdLoaded stays false, so the next
			// updateAdVisibility call or panel change tries again.
			override fun onAdFailedToLoad(adError: LoadAdError)
			{
				Timber.e(
						"domain: " + adError.domain + ", code: " + adError.code + ", message: " + adError.message + "\"")
			}

			override fun onAdLoaded()
			{
				// This flag gates showFullScreenNativeAd in onPanelVisibilityChanged and stops
				// further native loads.
				nativeAdLoaded = true
			}

		}).build()

		adLoader.loadAd(AdRequest.Builder().build())
	}

	// Runs the block on the IO dispatcher in a new scope that is not tied to the activity, so
	// onDestroy does not cancel it.
	fun launchAsync(event: () -> Unit)
	{
		CoroutineScope(Dispatchers.IO).launch { event.invoke() }
	}

	var nativeAdLoaded = false

	// Acts only when progress is being shown and a FilterFragment is on screen; in that case it
	// calls applyCategory on that fragment. Hiding progress does nothing here.
	override fun setProgressVisible(isProgressVisible: Boolean)
	{
		val fragment = getCurrentFragment()

		if (isProgressVisible && fragment != null)
		{
			when (fragment)
			{
				is FilterFragment ->
				{
					fragment.applyCategory("")
				}
			}
		}

	}

	// Picker and crop results follow the same sequence: decode the stream, make a mutable
	// ARGB_8888 copy, add it to the edit history, display it, then have the presenter process a
	// copy scaled to the main image view's current size. Any result other than RESULT_OK is
	// ignored.
	override fun onActivityResult(requestCode: Int,
			resultCode: Int,
			data: Intent?)
	{
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == RESULT_OK)
		{
			if (requestCode == pickImageRequestCode)
			{
				data?.data?.let {
					val bitmap = contentResolver.openInputStream(it).use { stream -> BitmapFactory.decodeStream(stream) }
					val imageBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
					EditHistory.getInstance(this).addBitmap(imageBitmap, false)
					(findCachedView(R.id.iv_main_image_activity) as OriginalImageView).updateBitmap(imageBitmap)
					val width = findCachedView(R.id.iv_main_image_activity).width
					val height = findCachedView(R.id.iv_main_image_activity).height
					editorPresenter.processBitmap(imageBitmap.scaleBitmap(width, height), width, height)
				}
			}
			else if (requestCode == UCrop.REQUEST_CROP)
			{
				// UCrop.getOutput reads the cropped image's uri from the result intent.
				val resultUri = if (data != null) UCrop.getOutput(data) else null
				val bitmap = contentResolver.openInputStream(resultUri!!).use { stream -> BitmapFactory.decodeStream(stream) }
				val imageBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
				EditHistory.getInstance(this).addBitmap(imageBitmap, false)
				(findCachedView(R.id.iv_main_image_activity) as OriginalImageView).updateBitmap(imageBitmap)
				val width = findCachedView(R.id.iv_main_image_activity).width
				val height = findCachedView(R.id.iv_main_image_activity).height
				editorPresenter.processBitmap(imageBitmap.scaleBitmap(width, height), width, height)
			}
		}
	}

	// Resets the first three tabs to the inactive tint and hides their tool strips before
	// highlighting the current tab. That leaves exactly one strip visible for ordinals 0 to 2 and
	// 4, and none for any other ordinal. The filter tab's tint is not changed here.
	fun updateTabColors()
	{
		val colorInactive = ContextCompat.getColor(this, R.color.colorButtonInactiveHome)

		(findCachedView(R.id.iv_body) as ImageView).setColorFilter(colorInactive)
		(findCachedView(R.id.iv_beauty) as ImageView).setColorFilter(colorInactive)
		(findCachedView(R.id.iv_adjust) as ImageView).setColorFilter(colorInactive)

		findCachedView(R.id.hsv_body).gone()
		findCachedView(R.id.hsv_beauty).gone()
		findCachedView(R.id.hsv_adjust).gone()

		val colorActive = ContextCompat.getColor(this, R.color.colorButtonActive)

		// The first and the fifth category both highlight the body tab
		when (currentTab.ordinal)
		{
			0, 4 ->
			{
				(findCachedView(R.id.iv_body) as ImageView).setColorFilter(colorActive)
				findCachedView(R.id.hsv_body).visible()
			}

			1 ->
			{
				(findCachedView(R.id.iv_beauty) as ImageView).setColorFilter(colorActive)
				findCachedView(R.id.hsv_beauty).visible()
			}

			2 ->
			{
				(findCachedView(R.id.iv_adjust) as ImageView).setColorFilter(colorActive)
				findCachedView(R.id.hsv_adjust).visible()
			}

		}
	}

	// Logs the event, fills blur_view with a blurred snapshot of the editor's parent view, then
	// animates the full-screen ad in.
	fun showFullScreenNativeAd()
	{
		firebaseAnalytics.logEvent("show_full_native_ads") { param(FirebaseAnalytics.Param.ITEM_ID, "show_full_native_ads") }

		val layoutParentView = findCachedView(R.id.parent_view) as RelativeLayout

		// Blurred snapshot of the editor behind the ad
		Dali.create(this).load(layoutParentView).blurRadius(20).downScale(2).concurrent().skipCache()
				.into(findCachedView(R.id.blur_view) as ImageView)

		val layoutAdFullScreen = findCachedView(R.id.ad_native_full_screen) as ConstraintLayout

		// The ad card starts shifted down by the full height of its overlay, so it begins out of
		// sight. It then slides to 0 while the overlay fades from alpha 0 to 1, both over 400 ms.
		layoutAdFullScreen.translationY =
		(findCachedView(R.id.ad_view_full_screen_main_edit) as ConstraintLayout).height.toFloat()

		findCachedView(R.id.ad_view_full_screen_main_edit).alpha = 0f

		findCachedView(R.id.ad_view_full_screen_main_edit).visible()

		findCachedView(R.id.ad_view_full_screen_main_edit).animate().alpha(1f).setDuration(400).setListener(
				object : AnimatorListenerAdapter()
				{
				})

		findCachedView(R.id.ad_native_full_screen).animate().translationY(0f).setDuration(400)
	}

	// The undo and redo toggles change both the enabled state and the icon, so each button looks
	// and acts the same way.
	override fun enableUndo()
	{
		findCachedView(R.id.undo_btn).isEnabled = true
		(findCachedView(R.id.undo_btn) as ImageView).setImageResource(R.drawable.ic_undo_enable)
	}

	override fun disableUndo()
	{
		findCachedView(R.id.undo_btn).isEnabled = false
		(findCachedView(R.id.undo_btn) as ImageView).setImageResource(R.drawable.ic_undo_disable)
	}

	override fun enableRedo()
	{
		findCachedView(R.id.redo_btn).isEnabled = true
		(findCachedView(R.id.redo_btn) as ImageView).setImageResource(R.drawable.ic_redo_enable)
	}

	override fun disableRedo()
	{
		findCachedView(R.id.redo_btn).isEnabled = false
		(findCachedView(R.id.redo_btn) as ImageView).setImageResource(R.drawable.ic_redo_disable)
	}

	// Starts a new history for a freshly loaded image. The singleton is dropped first, so nothing
	// from an earlier image can be undone into.
	override fun showBitmap(bitmap: Bitmap)
	{
		EditHistory.instance = null
		EditHistory.getInstance(this@EditorActivity).addBitmap(bitmap, true)
		val tempBitmap = EditHistory.getInstance(this@EditorActivity).currentBitmap

		(findCachedView(R.id.iv_main_image_activity) as OriginalImageView).updateBitmap(tempBitmap)

		// The guard comes after the main view is updated but before the Glide load and the
		// presenter work. Glide.with rejects an activity that has been destroyed.
		if (isDestroyed || isFinishing)
		{
			return
		}

		Glide.with(this)
		.load(tempBitmap)
		.into(findCachedView(R.id.iv_original_image_without_changing) as ImageView)

		editorPresenter.view.setProgressVisible(false)
		editorPresenter.filterItems = ArrayList()
		// filterItems is replaced with an empty list before FilterLoader runs in a Realm
		// transaction on the default instance with the new bitmap.
		Realm.getDefaultInstance().executeTransaction(FilterLoader(editorPresenter, tempBitmap))

		// The view's size is known only after layout, so processing waits for the next global
		// layout pass. The listener then removes itself, so it runs once per showBitmap call.
		findCachedView(R.id.iv_main_image_activity).viewTreeObserver.addOnGlobalLayoutListener(object
			: ViewTreeObserver.OnGlobalLayoutListener
		{
			override fun onGlobalLayout()
			{
				val originImageView = findCachedView(R.id.iv_main_image_activity) as OriginalImageView

				if (!EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false))
					originImageView.holder.watermarkView.visible()
				else
					originImageView.holder.watermarkView.invisible()

				val width = findCachedView(R.id.iv_main_image_activity).width
				val height = findCachedView(R.id.iv_main_image_activity).height
				editorPresenter.processBitmap(
						EditHistory.getInstance(this@EditorActivity).currentBitmap.scaleBitmap(width, height),
						width,
						height)

				findCachedView(R.id.iv_main_image_activity).viewTreeObserver.removeOnGlobalLayoutListener(
						this)
			}

		})
	}

	// Displays a history state without adding anything to the history.
	override fun showState(bitmap: Bitmap)
	{
		val originImageView = findCachedView(R.id.iv_main_image_activity) as OriginalImageView
		originImageView.updateBitmap(bitmap)
	}

	override fun onFacesDetected()
	{
		// The faces are ready: the loading shown while they were found goes away.
		hideLoading()
		// For each face tool, the picker is hidden and the detected faces are passed to that
		// tool's editor container, so faces must be non-null by now. Only the accessories tool
		// then reopens its category picker. Other fragments ignore the event.
		when (val currentFragment = getCurrentFragment())
		{
			is FaceAccessoriesFragment ->
			{
				currentFragment.editorActivity.hideCategoryFragment()
				(currentFragment.findCachedView(
						R.id.image_editor_container_face_accessories) as ImageEditorContainer)
				.setFaces(currentFragment.editorActivity.editorPresenter.faces!!)
				currentFragment.editorActivity.showCategory(BodyPartType.ACCESSORIES)
			}

			is HairFragment ->
			{
				(currentFragment.activity as EditorActivity).hideCategoryFragment()
				(currentFragment.findCachedView(R.id.image_editor_container_face_hair) as ImageEditorContainer)
				.setFaces((currentFragment.activity as EditorActivity).editorPresenter.faces!!)
			}

			is BeardFragment ->
			{
				(currentFragment.requireActivity() as EditorActivity).hideCategoryFragment()
				(currentFragment.findCachedView(R.id.image_editor_container_face_beard) as ImageEditorContainer)
				.setFaces((currentFragment.requireActivity() as EditorActivity).editorPresenter.faces!!)
			}

		}

	}

	// The fragment in the main container, or null when none is shown. onBackPressed,
	// setProgressVisible and onFacesDetected branch on its type.
	fun getCurrentFragment(): Fragment?
	{
		return supportFragmentManager.findFragmentById(R.id.fragment_container)
	}

	// The dialog's only button finishes the activity.
	override fun onImageLoadFailed()
	{
		CommonDialog(this,
				getString(R.string.common_dialog_title_sth_wrong),
				getString(R.string.common_dialog_message_can_not_load_image),
				getString(R.string.common_dialog_positive_button_back_to_home),
				false,
				{ finish() }).show()
	}

	// Dismisses the loading indicator before either branch, so it is gone whether saving starts
	// now or waits for the permission answer.
	fun saveImageToStorage()
	{

		hideLoading()
		saveAfterAd = false

		try
		{
			// With the permission granted, the bitmap is read on the Default dispatcher. Otherwise
			// the request goes out and onRequestPermissionsResult calls back into this method on
			// success.
			// From Android 10 on, the app writes its own pictures without the permission.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
					PackageManager.PERMISSION_GRANTED)
			{
				CoroutineScope(Dispatchers.Default).launch {
					SaveImageToDevice(this@EditorActivity)()
				}

			}

			else
			{
				//Request for access external storage
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					// The permission is checked again before requesting. Below Android 6, where
					// permissions are granted at install time, nothing is requested.
					if (ContextCompat.checkSelfPermission(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
							PackageManager.PERMISSION_GRANTED)
					{
						ActivityCompat.requestPermissions(this,
								arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
								WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
					}
				}
			}
		}
		catch (e: IOException)
		{
			e.printStackTrace()
		}

	}

	// Each time the panel opens, an ad may be shown, but only if ads are allowed and the
	// key8FromJNI() flag is unset. An interstitial is shown when the key13FromJNI() flag is set;
	// otherwise the full-screen native ad is shown if one has loaded.
	override fun onPanelVisibilityChanged(visibility: Boolean)
	{
		if (visibility)
		{
			if (customApplication.isAdAllowed &&
					!EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false))
			{
				if (EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key13FromJNI(), false))
				{
					showInterstitial()
				}
				else if (nativeAdLoaded)
				{
					showFullScreenNativeAd()
				}

			}

		}

		// Whether the panel is opening or closing, missing ads are preloaded so the next panel
		// change has one ready.
		if (EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key13FromJNI(), false) && interstitialAd == null)
		{
			loadInterstitialAd()
		}

		if (!nativeAdLoaded)
		{
			loadNativeAd()
		}

		// The main view is finally reset to the edit history's current bitmap.
		val image = (findCachedView(R.id.iv_main_image_activity) as OriginalImageView)
		image.updateBitmap(EditHistory.getInstance(this@EditorActivity).currentBitmap)
	}

	override fun getLayoutResId(): Int
	{
		return R.layout.activity_editor
	}

	// Memoizes findViewById by id in viewCache, which is created on first use. Every id passed
	// must exist in this activity's layout, because the lookup result is stored as a non-null View
	// and a missing id fails at this call. A cached view is returned even if it was later removed
	// from the hierarchy.
	override fun findCachedView(id: Int): View
	{
		if (viewCache == null)
			viewCache = HashMap()

		var view: View? = viewCache!![id]

		if (view == null)
		{
			val foundView: View = findViewById(id)

			viewCache!![id] = foundView
			view = foundView
		}

		return (view)

	}

	companion object
	{
		// Matched in onRequestPermissionsResult to route the storage grant back to saving.
		private const val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1001

		// Shared by all instances. When true, updateAdVisibility hides the banner as INVISIBLE
		// instead of GONE. onDestroy resets it.
		var isAdHidden = false

		// Static edit mode, starting as BeautyFeature.None. @JvmStatic exposes it to Java callers
		// as a static member.
		@JvmStatic
		var currentEditMode: BeautyFeature = BeautyFeature.None
	}

	private var viewCache: HashMap<Int, View>? = null

	// Assigned in setupViews. onDestroy cancels its job, so it must be initialised by then.
	lateinit var editorPresenter: EditorState

	var piracyChecker: PiracyChecker? = null

	// Assigned in restoreState. showInterstitialAds and showFullScreenNativeAd log events through
	// it.
	private lateinit var firebaseAnalytics: FirebaseAnalytics


	// Loads the AdMob interstitial; EditorAdCallback reaches the activity through it.
	open class AdLoadCallback(@JvmField val editorActivity: EditorActivity) : InterstitialAdLoadCallback()
	{
	}
}
