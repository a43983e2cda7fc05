/*
 * Success listener for downloading an item's image bytes. The bytes are decoded into the shared
 * Ref. They are also Base64-encoded onto both the Realm row with the item's id and the in-memory
 * item. The bitmap then goes to the face-accessory or tattoo fragment, whichever sits in the
 * container, and the picker closes. Finally the item's row is redrawn.
 */
package app.editor.picker

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.recyclerview.widget.RecyclerView
import app.editor.config.AccessoryType
import app.editor.tattoo.TattooFragment
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp
import com.galtabex.photoeditorbeautiful.model.ResourceItemInRealm
import com.google.android.gms.tasks.OnSuccessListener
import editor.face.accessories.FaceAccessoriesFragment
import io.realm.Realm
import kotlin.jvm.internal.Ref

/**
 * A downloaded item picture: stored as Base64 on the item and its store row, then handed to the
 * open tool, and the picker is hidden.
 */
class ItemDownloadCallback(
    private val handler: ItemSelectHandler,
    private val item: ResourceItemInApp,
    private val position: Int,
    private val itemBitmapRef: Ref.ObjectRef<Bitmap>,
    private val accessoryType: AccessoryType
) : OnSuccessListener<ByteArray> {

    override fun onSuccess(bytes: ByteArray) {
        val pickFragment = handler.pickFragment
        // Writing into the Ref lets the code that created this callback read the same bitmap.
        itemBitmapRef.element = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        val encoded = Base64.encodeToString(bytes, Base64.DEFAULT)
        // Only an existing row is updated. If no row has this id, the encoded picture is kept on
        // the in-memory item alone.
        Realm.getDefaultInstance().executeTransaction { realm ->
            val row = realm.where(ResourceItemInRealm::class.java).equalTo("id", item.id).findFirst()
            if (row != null) {
                row.resourceBitmapInBytes = encoded
                realm.copyToRealmOrUpdate(row)
            }
        }
        item.resourceBitmapInBytes = encoded
        val activity = pickFragment.editorActivity
        activity.hideLoading()
        // The open tool is looked up when the download ends. With any other fragment in the
        // container, the bitmap is not handed on and the picker stays open.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        if (fragment is FaceAccessoriesFragment) {
            fragment.addItemBitmap(itemBitmapRef.element, accessoryType)
            activity.hideCategoryFragment()
        }
        if (fragment is TattooFragment) {
            fragment.addItemBitmap(itemBitmapRef.element)
            activity.hideCategoryFragment()
        }
        // The view, the list and its adapter may all be gone by now, hence the safe calls; the row
        // at the bind-time position is rebound.
        pickFragment.view?.findViewById<RecyclerView>(R.id.rv_items)?.adapter?.notifyItemChanged(position)
    }
}
