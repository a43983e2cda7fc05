/*
 * Handles a tap on an item in editor's list, as a function of the item and its position. The
 * checks run in order. A premium item opens the shop unless the stored pro flag is set, and the id
 * 0 entry removes the laid-on item. A stored Base64 picture is decoded and shown at once.
 * Otherwise the picture is downloaded from Firebase Storage behind the loading spinner, and
 * SaveBitmapSuccessListener and TaskCompleteListener take over.
 */
package app.editor.base

import android.content.Intent
import android.graphics.BitmapFactory
import android.util.Base64
import app.clickutil.AnimationUtil
import app.editor.config.EncryptedPrefs
import com.galtabex.photoeditorbeautiful.common.util.JNIManager
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp
import com.galtabex.photoeditorbeautiful.shop.ShopActivity
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.ktx.storage
import io.realm.Realm

/**
 * A tap on one of [editor]'s items: a premium item opens the shop unless the user is pro; stored
 * bytes are shown at once; otherwise the picture is downloaded, stored and then shown.
 */
class ResourceEditorFragment(@JvmField val editor: BaseEditFragment) : (ResourceItemInApp, Int) -> Unit {

    override fun invoke(item: ResourceItemInApp, position: Int) {
        val activity = editor.editorActivity
        // The flag defaults to false, so a missing entry counts as not pro.
        if (item.isPremium == 1 && !EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)) {
            activity.startActivity(Intent(activity, ShopActivity::class.java))
            AnimationUtil.applyTransition(activity)
            return
        }
        // The list's first entry (id 0, no picture) stands for "no item": it takes the laid-on one away.
        if (item.id == 0) {
            editor.selectedItem = null
            editor.editorContainer.delete()
            return
        }
        editor.selectedItem = item
        Realm.getDefaultInstance().executeTransaction(FavouriteIconUpdater(item, editor))
        if (item.resourceBitmapInBytes.isNotEmpty()) {
            // Drops everything up to the first comma, so a prefix such as "data:image/png;base64,"
            // is removed. With no comma, indexOf gives -1 and the whole string is decoded.
            val bytes = Base64.decode(item.resourceBitmapInBytes.substring(item.resourceBitmapInBytes.indexOf(",") + 1), Base64.DEFAULT)
            editor.setPreviewBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
            return
        }
        activity.showLoading()
        // getBytes fails for a file larger than the 3 MB limit; the complete listener runs after
        // success and failure alike.
        Firebase.storage.getReferenceFromUrl(item.resourceLocation)
            .getBytes(3L * 1024 * 1024 /* max: 3MB file */)
            .addOnSuccessListener(SaveBitmapSuccessListener(this, item, position))
            .addOnCompleteListener(TaskCompleteListener(this))
    }
}
