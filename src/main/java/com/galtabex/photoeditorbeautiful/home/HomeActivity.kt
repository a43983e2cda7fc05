/*
 * Runs the home screen: a looping banner pager, three editor entry buttons, and links to the shop
 * and the settings. When the flag stored under JNIManager.key8FromJNI() is false, each entry
 * button records its choice in editorType and opens a confirm dialog. Confirming calls
 * showInterstitialAd, which shows a loaded AdMob or AppLovin interstitial if there is one. The
 * public proceedAfterAd then routes by editorType. When the flag is true, the buttons skip the
 * dialog and go straight to the photo list or the camera. The camera path runs
 * requestCameraPermission, then onRequestPermissionsResult, openCamera and onActivityResult, and
 * ends in EditorActivity.
 */
package com.galtabex.photoeditorbeautiful.home

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf

import com.applovin.mediation.ads.MaxInterstitialAd
import com.galtabex.photoeditorbeautiful.CustomApplication
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.util.JNIManager
import com.galtabex.photoeditorbeautiful.editor.EditorActivity
import com.galtabex.photoeditorbeautiful.select_photo.GalleryListImageActivity
import com.galtabex.photoeditorbeautiful.setting.SettingActivity
import com.galtabex.photoeditorbeautiful.shop.ShopActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.imbryk.viewPager.LoopViewPager

import app.editor.base.BaseActivity
import app.editor.config.EditCategory
import app.editor.config.EncryptedPrefs
import app.clickutil.fadeOut
import app.clickutil.hide
import app.clickutil.show
import app.clickutil.slideHorizontal
import app.editor.clickutil.applyTransition
import app.photo.editor.home.FullScreenAdCallback
import app.home.HomeAdListener
import app.home.HomePagerAdapter
import app.home.RemoteConfigFetchListener

import me.relex.circleindicator.CircleIndicator

import kotlin.system.exitProcess

class HomeActivity : BaseActivity() {
    /**
     * Static bridges let other classes read the private customApplication and trigger the private
     * showInterstitialAd. selectedCategory is set by every entry button whatever the flag, unlike
     * editorType.
     */
    companion object{
        @JvmStatic
        var selectedCategory = EditCategory.Body

        @JvmStatic
        fun getCustomApplication(activity: HomeActivity) = activity.customApplication

        @JvmStatic
        fun showInterstitialAd(activity: HomeActivity) = activity.showInterstitialAd()
    }
    /**
     * Non-null only between a successful AdMob load (onAdLoaded) and the next failed load, which
     * resets it to null.
     */
    var interstitialAd : InterstitialAd? = null
    /**
     * Created lazily on the first AdMob load failure, then reused for later failures and shows.
     */
    private var maxInterstitialAd : MaxInterstitialAd? = null
    /**
     * The two request codes differ so that permission results and camera results can be told
     * apart.
     */
    private val permissionRequestCode = 1000
    private val cameraRequestCode = 1001
    /**
     * Row inserted into MediaStore by openCamera before the camera launches; onActivityResult
     * reads the saved image's path back from it.
     */
    private var cameraImageUri: Uri? = null
    private lateinit var firebaseAnalytics : FirebaseAnalytics
    /**
     * Only updated on the confirm-dialog path; proceedAfterAd reads it to pick the destination.
     */
    @JvmField var editorType : EditCategory = EditCategory.Body
    /**
     * Assigned in onCreate, so getCustomApplication and proceedAfterAd throw if they are reached
     * before onCreate has run.
     */
    private lateinit var customApplication : CustomApplication


    /**
     * When the flag is true, the ad cards and bt_pro are hidden and the premium logo is shown;
     * when it is false, the reverse happens. The null checks let a layout leave out
     * native_ads_dialog.
     */
    override fun updateAdVisibility() {
        val sharedPreferences = EncryptedPrefs.sharedPreferences
        if (sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)){
            findViewById<CardView>(R.id.bt_native_ads).hide()
            if (findViewById<CardView>(R.id.native_ads_dialog) != null){
                findViewById<CardView>(R.id.native_ads_dialog).hide()
            }
            findViewById<ImageView>(R.id.bt_pro).fadeOut()
            findViewById<ImageView>(R.id.iv_app_logo_premium).show()
        }else{
            findViewById<CardView>(R.id.bt_native_ads).show()
            if (findViewById<CardView>(R.id.native_ads_dialog) != null){
                findViewById<CardView>(R.id.native_ads_dialog).show()
            }
            findViewById<ImageView>(R.id.bt_pro).show()
            findViewById<ImageView>(R.id.iv_app_logo_premium).fadeOut()
        }
    }


    /**
     * Each call sends a new AdMob request for the unit id returned by key1FromJNI. The result
     * arrives later, through the callbacks below.
     */
    private fun loadInterstitialAd(){
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, JNIManager.key1FromJNI(), adRequest, object : InterstitialAdLoadCallback() {
            // Falls back to the AppLovin interstitial when AdMob has nothing to show
            override fun onAdFailedToLoad(adError: LoadAdError) {
                interstitialAd = null
                // The first failure builds the MAX ad and its listener. Later failures only reload
                // it when it is not ready, so an ad that is already loaded is not thrown away.
                if (maxInterstitialAd == null){
                    maxInterstitialAd = MaxInterstitialAd(JNIManager.key16FromJNI(), this@HomeActivity)
                    maxInterstitialAd?.setListener(HomeAdListener(this@HomeActivity))
                    loadMaxAd()
                }else{
                    if (!maxInterstitialAd!!.isReady){
                        loadMaxAd()
                    }
                }
            }

            // The parameter shadows the field, so the qualified this@HomeActivity is what stores
            // the ad in the activity.
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                this@HomeActivity.interstitialAd = interstitialAd
                interstitialAd.setFullScreenContentCallback(FullScreenAdCallback(this@HomeActivity))
            }

        })
    }

    // Shows whichever interstitial is ready, otherwise goes straight on to the chosen editor
    private fun showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd!!.show(this)
        } else {
            // Starts a fresh AdMob load for later use, then falls back to the MAX ad if it is
            // ready. If neither is available, proceedAfterAd runs at once and no ad is shown.
            loadInterstitialAd()
            if (maxInterstitialAd != null && maxInterstitialAd!!.isReady) {
                maxInterstitialAd?.showAd()
                return
            }
            proceedAfterAd()
        }
    }

    @Suppress("DEPRECATION")
    public override fun onActivityResult( requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Only a successful camera result goes on to the editor. A cancelled capture does nothing
        // here.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            var picturePath: String? = ""


            // The lookup leaves picturePath as a non-null String whether the uri is null, the
            // cursor is empty or the column holds null. This way EditorActivity always gets a
            // String extra.
            if (cameraImageUri != null) {
                @Suppress("DEPRECATION")
                val projection = arrayOf(MediaStore.Images.Media.DATA)
                // Asks for the deprecated DATA column, the file path of the row the camera wrote
                // into.
                val cursor = contentResolver.query(cameraImageUri!!, projection, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    cursor.moveToFirst()
                    picturePath = cursor.getString(columnIndex)
                }
                cursor?.close()

                if (picturePath == null) {
                    picturePath = ""
                }
            }

            val bundle = bundleOf("PHOTO" to picturePath)
            val intent = Intent(this, EditorActivity::class.java).apply {
                putExtras(bundle)
            }
            startActivity(intent)
        }
    }


    /**
     * Back toggles the quit dialog and never calls super, so pressing back alone never closes this
     * screen. Leaving goes through bt_confirm_dialog_normal.
     */
    override fun onBackPressed() {
        val dialog =  findViewById<ConstraintLayout>(R.id.dialog_quit_normal)
        if (dialog.visibility == View.VISIBLE){
            findViewById<ConstraintLayout>(R.id.dialog_quit_normal).fadeOut()
        }else{
            findViewById<ConstraintLayout>(R.id.dialog_quit_normal).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // view2 is shown when method1FromJNI returns null or a value that matches neither of the
        // two keys.
        val subscribeId = arrayListOf(JNIManager.key6FromJNI(), JNIManager.key7FromJNI())
        val getSubcribeId = JNIManager.method1FromJNI(this)
        if (getSubcribeId == null || getSubcribeId !in subscribeId){
            findViewById<View>(R.id.view2).show()
        }


        firebaseAnalytics = Firebase.analytics
        customApplication = application as CustomApplication
        // Remote Config setup is delayed by one second on the main looper. A fetch interval of 0
        // removes the client-side throttle. The defaults task is not awaited.
        // RemoteConfigFetchListener runs on the main thread once the settings task completes.
        Handler().postDelayed( {
            val remoteConfig = Firebase.remoteConfig
            val configSettings = remoteConfigSettings {
                minimumFetchIntervalInSeconds = 0
            }
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            remoteConfig.setConfigSettingsAsync(configSettings)
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, RemoteConfigFetchListener(this, remoteConfig))
        }, 1000)


        // The drawables and the texts are added in matching order (abs, chest, tattoo), and both
        // lists go to HomePagerAdapter.
        val images = arrayListOf<Drawable>()
        resources.getDrawable(R.drawable.home_abs,null)?.let { images.add(it) }
        resources.getDrawable(R.drawable.home_chest,null)?.let { images.add(it) }
        resources.getDrawable(R.drawable.home_tattoo,null)?.let { images.add(it) }

        val texts = arrayListOf<String>()
        texts.add("Six Pack Abs\nNever\nThat Easy")
        texts.add("New Chest\nMuscle\nof The Month")
        texts.add("Get an Awesome Tattoo with No Regard")

        findViewById<LoopViewPager>(R.id.home_view_pager).setAdapter(HomePagerAdapter(images,texts))
        // The indicator is bound after the adapter is set, so it can read the page count from the
        // same pager.
        findViewById<CircleIndicator>(R.id.home_pager_indicator).setViewPager(findViewById(R.id.home_view_pager))



        // The body and beauty buttons both open GalleryListImageActivity. They differ only in the
        // category they record.
        findViewById<ConstraintLayout>(R.id.bt_body_editor).setOnClickListener{
            selectedCategory = EditCategory.Body
            if (!EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)){
                editorType = EditCategory.Body
                findViewById<ConstraintLayout>(R.id.dialog_home).show()
            }else{
                val i = Intent(this, GalleryListImageActivity::class.java)
                startActivity(i)
                applyTransition()
            }
        }


        findViewById<ConstraintLayout>(R.id.bt_beauty_editor).setOnClickListener{
            selectedCategory = EditCategory.Beauty
            if (!EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)){
                editorType = EditCategory.Beauty
                findViewById<ConstraintLayout>(R.id.dialog_home).show()
            }else{
                val i = Intent(this, GalleryListImageActivity::class.java)
                startActivity(i)
                applyTransition()
            }
        }

        // The camera button leads to the permission check rather than the photo list, on both the
        // dialog path and the direct path.
        findViewById<ConstraintLayout>(R.id.bt_camera).setOnClickListener{
            selectedCategory = EditCategory.Camera
            if (!EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)){
                editorType = EditCategory.Camera
                findViewById<ConstraintLayout>(R.id.dialog_home).show()
            }else{
                requestCameraPermission()
            }
        }

        findViewById<ImageView>(R.id.bt_pro).setOnClickListener {
            val i = Intent(this, ShopActivity::class.java)
            startActivity(i)
            applyTransition()
        }

        findViewById<ImageView>(R.id.bt_menu).setOnClickListener {
            val i = Intent(this,SettingActivity::class.java)
            startActivity(i)
            slideHorizontal()
        }

        findViewById<TextView>(R.id.bt_cancel_dialog).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.dialog_home).fadeOut()
        }

        // The ad is requested first, then the dialog fades. proceedAfterAd may already have
        // started the next screen by then.
        findViewById<TextView>(R.id.bt_confirm_dialog).setOnClickListener {
            showInterstitialAd()
            findViewById<ConstraintLayout>(R.id.dialog_home).fadeOut()
        }


        findViewById<TextView>(R.id.bt_cancel_dialog_normal).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.dialog_quit_normal).fadeOut()
        }

        findViewById<TextView>(R.id.bt_confirm_dialog_normal).setOnClickListener {
            // Ends the whole process with status 0 rather than just finishing the activity.
            exitProcess(0)
        }

        // While the flag is false, every onCreate also opens ShopActivity on top of the home
        // screen.
        if (!EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)){
            val i = Intent(this, ShopActivity::class.java)
            startActivity(i)
            applyTransition()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == permissionRequestCode) {
            // CAMERA is requested, with WRITE_EXTERNAL_STORAGE up to API 28 only. Anything short
            // of all granted, including an empty array from a cancelled prompt, ends in the toast.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                openCamera()
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Runs on every return to the screen, so the ad views match the current flag. An interstitial
     * is preloaded only if the key8 flag is false, the key12 flag is true and no AdMob ad is held.
     */
    override fun onStart() {
        super.onStart()
        updateAdVisibility()
        if (
            (!EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false))
            && (EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key12FromJNI(), false))
            && (interstitialAd == null)
        ){
            loadInterstitialAd()
        }
    }



    /**
     * The analytics event is logged on every call, including when showInterstitialAd found no ad
     * to show. Categories other than the three handled do nothing except start the timer.
     */
    fun proceedAfterAd() {
        firebaseAnalytics.logEvent("show_interstitial_ads", bundleOf("item_id" to "show_interstitial_ads"))
        when(editorType){
            EditCategory.Body -> {
                val i = Intent(this, GalleryListImageActivity::class.java)
                startActivity(i)
                applyTransition()
            }
            EditCategory.Beauty -> {
                val i = Intent(this, GalleryListImageActivity::class.java)
                startActivity(i)
                applyTransition()
            }
            EditCategory.Camera -> {
                requestCameraPermission()
            }
            else -> {

            }
        }
        customApplication.startTimer()
    }
    /**
     * Called after the MAX ad is created or found not ready; while it is still null, this does
     * nothing.
     */
    fun loadMaxAd() {
        if (maxInterstitialAd != null){
            maxInterstitialAd?.loadAd()}
    }


    /**
     * Inserting an empty MediaStore row first and passing its uri as EXTRA_OUTPUT makes the camera
     * app write the full-size image there. If no app handles the capture intent, the user only
     * sees a toast.
     */
    private fun openCamera() {
        try {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.TITLE, "New Picture")
                put(MediaStore.Images.Media.DESCRIPTION, "From the Camera")
            }
            cameraImageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
            startActivityForResult(cameraIntent, cameraRequestCode)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "Fail to open your camera app", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Example: on API 28 with CAMERA granted but storage denied, both permissions are requested.
     * On API 29 and above, only CAMERA is checked. Below API 23 there are no runtime permissions,
     * so the camera opens directly.
     */
    fun requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ) {
                requestPermissions(if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE) else arrayOf(Manifest.permission.CAMERA), permissionRequestCode)
            } else {
                openCamera()
            }
        } else {
            openCamera()
        }
    }



}
