/*
 * Reacts to a tap on a picker item by deciding how its image reaches the editor. An instance is
 * handed to the items adapter as an (item, position) callback. Each call first sends premium items
 * to the shop when the stored unlock flag is false. It then decodes an image already held as a
 * base64 string and passes it to whichever fragment fills the editor's container. Otherwise it
 * checks connectivity and fetches the image bytes from Firebase Storage, giving the result to
 * ItemDownloadCallback along with a shared Ref cell and the resolved accessory type.
 */
package app.editor.picker

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.widget.Toast
import app.clickutil.AnimationUtil
import editor.face.accessories.FaceAccessoriesFragment
import app.editor.config.AccessoryType
import app.editor.config.BodyPartType
import app.editor.config.EncryptedPrefs
import app.editor.tattoo.TattooFragment
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.util.JNIManager
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp
import com.galtabex.photoeditorbeautiful.shop.ShopActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import kotlin.jvm.internal.Ref

/**
 * Implements the two-argument function type, so an instance fits wherever a (ResourceItemInApp,
 * Int) -> Unit callback is expected. It keeps the owning fragment for its context, navigation and
 * editor access.
 */
class ItemSelectHandler(val pickFragment: PickItemFragment) :
    (ResourceItemInApp, Int) -> Unit {

    override fun invoke(item: ResourceItemInApp, position: Int) {
        // A Ref cell is used instead of a local var so that the same holder is filled in the local
        // path below and is also passed to the download callback.
        val itemBitmapRef = Ref.ObjectRef<Bitmap>()

        // Only these three exact category names map to an accessory type; any other name, tattoo
        // categories included, gives NONE. The value is used only by FaceAccessoriesFragment and
        // the download callback.
        val accessoryType = when (item.categoryName) {
            "Glasses" -> AccessoryType.GLASSES
            "Hat" -> AccessoryType.HAT
            "Nose ring" -> AccessoryType.NOSE_RING
            else -> AccessoryType.NONE
        }

        // check premium
        if (pickFragment.context != null && item.isPremium == 1) {
            // Reached only when the fragment has a context and isPremium is exactly 1; any other
            // value skips the gate. The unlock flag is read from encrypted preferences under a key
            // supplied by native code. A missing entry counts as false, so the user is sent to the
            // shop.
            val encryptedPrefs = EncryptedPrefs.sharedPreferences
            val appSubKey =
                JNIManager.key8FromJNI()
            if (!encryptedPrefs.getBoolean(appSubKey, false))
                // Each of the three branches logs an analytics event with its idStr as both the
                // event name and the ITEM_ID param, opens ShopActivity and applies the transition.
                // The branches differ only in that string.
                when (pickFragment.parentCategory) {
                    BodyPartType.ACCESSORIES -> {
                        val idStr = "go_pro_from_accessories"
                        // Firebase logEvent
                        val bundle = Bundle()
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, idStr)
                        Firebase.analytics.logEvent(idStr, bundle)
                        pickFragment.startActivity(
                            Intent(
                                pickFragment.context,
                                ShopActivity::class.java
                            )
                        )
                        // activity is null once the fragment is detached, and in that case the
                        // transition is skipped instead of failing.
                        pickFragment.activity?.let { AnimationUtil.applyTransition(it) }
                        // Returning here means a locked item is neither placed nor downloaded.
                        return
                    }
                    BodyPartType.TATTOO -> {
                        val idStr = "go_pro_from_tattoo"
                        // Firebase logEvent
                        val bundle = Bundle()
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, idStr)
                        Firebase.analytics.logEvent(idStr, bundle)
                        pickFragment.startActivity(
                            Intent(
                                pickFragment.context,
                                ShopActivity::class.java
                            )
                        )
                        pickFragment.activity?.let { AnimationUtil.applyTransition(it) }
                        return
                    }
                    else -> {
                        val idStr = ""
                        // Firebase logEvent
                        val bundle = Bundle()
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, idStr)
                        Firebase.analytics.logEvent(idStr, bundle)
                        pickFragment.startActivity(
                            Intent(
                                pickFragment.context,
                                ShopActivity::class.java
                            )
                        )
                        pickFragment.activity?.let { AnimationUtil.applyTransition(it) }
                        return
                    }
                }
        }

        // check if the bitmap is locally saved
        if (item.resourceBitmapInBytes.isNotEmpty()) {
            // get bitmap previously stored locally
            val base64 =
                item.resourceBitmapInBytes.substring(item.resourceBitmapInBytes.indexOf(",") + 1)
            // base64 is the text after the first comma. For "data:image/png;base64,iVBO..." only
            // "iVBO..." is decoded. With no comma, indexOf gives -1, so the whole string is
            // decoded.
            val bytes = Base64.decode(base64, Base64.DEFAULT)
            itemBitmapRef.element = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            // The target is whatever fragment currently occupies the editor's container. If it is
            // neither FaceAccessoriesFragment nor TattooFragment, nothing is added and the
            // category panel stays open, but the method still returns without downloading.
            val fragment = pickFragment.editorActivity.supportFragmentManager
                .findFragmentById(R.id.fragment_container)
            if (fragment is FaceAccessoriesFragment) {
                // Only the accessories fragment takes the accessory type; the tattoo call below
                // passes the bitmap alone.
                fragment.addItemBitmap(itemBitmapRef.element, accessoryType)
                pickFragment.editorActivity.hideCategoryFragment()
            }
            if (fragment is TattooFragment) {
                fragment.addItemBitmap(itemBitmapRef.element)
                pickFragment.editorActivity.hideCategoryFragment()
            }
            return
        }

        // check if our application has connected to the internet
        val cm = pickFragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        // Connected means an active network with a Wi-Fi, cellular or Ethernet link. Any other
        // kind of link counts as not connected on both API paths.
        var isConnected = false
        // API 23 and up use activeNetwork with NetworkCapabilities, while older releases check the
        // type of activeNetworkInfo. Both paths accept the same three kinds of link.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = cm.activeNetwork
            if (activeNetwork != null) {
                val capabilities = cm.getNetworkCapabilities(activeNetwork)
                // getNetworkCapabilities can return null, and the elvis then leaves isConnected
                // false.
                isConnected = capabilities?.run {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } ?: false
            }
        } else {
            val networkInfo = cm.activeNetworkInfo
            if (networkInfo != null) {
                isConnected = when (networkInfo.type) {
                    ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE,
                    ConnectivityManager.TYPE_ETHERNET -> {
                        true
                    }
                    else -> false
                }
            }
        }

        // When offline, the user gets only a short toast. The loading indicator has not been shown
        // yet at this point.
        if (!isConnected) {
            Toast.makeText(pickFragment.context, "No internet connection!", Toast.LENGTH_SHORT)
                .show()
            return
        }

        // The loading indicator is shown before the request starts. From here on, the outcome is
        // handled only by the two listeners, and both receive this handler.
        pickFragment.editorActivity.showLoading()
        // getReferenceFromUrl rejects a resourceLocation that is not a storage URL. getBytes caps
        // the download at 3 * 1024 * 1024 = 3,145,728 bytes, and a larger file fails and goes to
        // the failure listener.
        Firebase.storage.getReferenceFromUrl(item.resourceLocation)
            .getBytes(3L * 1024 * 1024 /* max: 3MB file */)
            .addOnSuccessListener(
                ItemDownloadCallback(
                    this,
                    item,
                    position,
                    itemBitmapRef,
                    accessoryType
                )
            )
            .addOnFailureListener(ItemDownloadFailureListener(this))
    }

}
