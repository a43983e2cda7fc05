/*
 * Application object set up once per process start. It opens the old preferences, moves them into
 * encrypted storage and connects a billing client whose PurchaseQueryListener re-reads purchases.
 * It initialises Realm and Firebase and downloads the category and item catalogs into the store.
 * It also holds app-wide state: the resumed activity, an ad cool-down flag driven by startTimer on
 * a main-thread handler, and helpers that acknowledge completed purchases and check their
 * signatures through Security.
 */
package com.galtabex.photoeditorbeautiful

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.editor.base.BaseActivity
import app.editor.config.EncryptedPrefs
import app.editor.config.PrefsHolder
import app.photo.editor.common.config.Security
import app.store.BillingResultLogger
import app.store.PurchaseQueryListener
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.galtabex.photoeditorbeautiful.common.util.JNIManager
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import io.realm.Realm
import unnamed.JsonArrayCallback
import java.io.File

open class CustomApplication : Application() {

    /** False while the cool-down after a shown ad runs; callers show no interstitial then. */
    var isAdAllowed: Boolean = true

    /** The resumed screen; BaseActivity.onResume sets it. */
    lateinit var currentActivity: BaseActivity

    /**
     * Built in onCreate, and acknowledgePurchase uses it, so acknowledgePurchase must not be
     * called before onCreate has run.
     */
    lateinit var billingClient: BillingClient

    private val adCoolDownHandler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks in startTimer can find and cancel a pending
     * end.
     */
    private val endAdCoolDown = Runnable { isAdAllowed = true }

    override fun onCreate() {
        super.onCreate()
        // The old plain preferences; their values move into the encrypted ones on the first start
        // that finds the old file, and the file is removed then.
        PrefsHolder.sharedPreferences = getSharedPreferences(OLD_PREFERENCES, Context.MODE_PRIVATE)
        // Checks the file on disk under dataDir/shared_prefs to tell EncryptedPrefs whether there
        // is anything to move.
        val oldFileExists = File(applicationInfo.dataDir, "shared_prefs/$OLD_PREFERENCES.xml").exists()
        EncryptedPrefs.setupEncryptedPrefs(this, oldFileExists)

        // Purchases are re-read at every start; PurchaseQueryListener rewrites the premium flag.
        billingClient = BillingClient.newBuilder(this)
            .setListener(PurchasesUpdatedListener { _, _ -> })
            .enablePendingPurchases()
            .build()
        // Connecting is asynchronous; PurchaseQueryListener gets the setup result once the
        // connection attempt completes.
        billingClient.startConnection(PurchaseQueryListener(this))

        // The store, then the resource catalog synced into it from storage at every start.
        Realm.init(this)
        // Firebase is initialised before Firebase.storage is first used below.
        FirebaseApp.initializeApp(this)
        // Both downloads start without waiting for each other, so either may finish first. A file
        // larger than CATALOG_MAX_BYTES makes getBytes fail, and only success listeners are
        // attached.
        Firebase.storage.reference.child("categories.json").getBytes(CATALOG_MAX_BYTES)
            .addOnSuccessListener(JsonArrayCallback.INSERT_CATEGORIES)
        Firebase.storage.reference.child("items.json").getBytes(CATALOG_MAX_BYTES)
            .addOnSuccessListener(JsonArrayCallback.INSERT_ITEMS)
    }

    /** Starts the cool-down after an ad: no ad is allowed until it ends. */
    fun startTimer() {
        isAdAllowed = false
        // Removing the pending end first means a second call restarts the full minute. Example:
        // calls at 0 s and 40 s allow ads again at 100 s, not at 60 s.
        adCoolDownHandler.removeCallbacks(endAdCoolDown)
        adCoolDownHandler.postDelayed(endAdCoolDown, AD_COOL_DOWN_MILLIS)
    }

    /** Acknowledges a completed purchase; a pending one is left until it completes. */
    fun acknowledgePurchase(purchase: Purchase) {
        // A pending purchase returns here without being acknowledged; PURCHASED is the only state
        // acknowledged.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // The result goes to the shared BillingResultLogger, and this method doesn't wait for it.
        billingClient.acknowledgePurchase(params, BillingResultLogger.instance)
    }

    /** True only for a completed purchase whose signature verifies with the app's key. */
    fun verifyPurchase(purchase: Purchase): Boolean =
        purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
            Security.verifyPurchase(JNIManager.key5FromJNI(), purchase.originalJson, purchase.signature)

    companion object {
        private const val OLD_PREFERENCES = "custom_share_preferences"
        // 60,000 ms, so at least one minute passes between startTimer and the next allowed ad.
        private const val AD_COOL_DOWN_MILLIS = 60_000L
        // 1 MiB (1,048,576 bytes), the most getBytes will read for each catalog file.
        private const val CATALOG_MAX_BYTES = 1024L * 1024
    }
}
