/*
 * Realm transaction run once image bytes arrive. It Base64-encodes the bytes into both the stored
 * resource record whose id matches the listener's item and the in-app item, saves the record, then
 * refreshes the editor's item list and preview. The listener supplies the item, its list position
 * and, through its fragment, the editor. The record must already exist, because a missing one
 * fails the null check before anything is written.
 */
package app.editor.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.recyclerview.widget.RecyclerView;

import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInRealm;

import io.realm.RealmQuery;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapSaveTransaction implements Realm.Transaction {
    public final byte[] imageBytes;
    public final SaveBitmapSuccessListener owner;

    public BitmapSaveTransaction(SaveBitmapSuccessListener saveBitmapSuccessListener, byte[] bytes) {
        this.owner = saveBitmapSuccessListener;
        this.imageBytes = bytes;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        // Looks up the record by the item's id. findFirst returns null when no record has that id,
        // and the next check turns that into a thrown exception.
        RealmQuery<ResourceItemInRealm> realmQuery = realm.where(ResourceItemInRealm.class);
        realmQuery.equalTo("id", this.owner.item.getId());
        ResourceItemInRealm resourceItemInRealm = realmQuery.findFirst();
        Intrinsics.checkNotNull(resourceItemInRealm);
        String recordBase64 = Base64.encodeToString(this.imageBytes, Base64.DEFAULT);
        Intrinsics.checkNotNullExpressionValue(recordBase64, "Base64.encodeToString(byte, Base64.DEFAULT)");
        resourceItemInRealm.setResourceBitmapInBytes(recordBase64);
        ResourceItemInApp resourceItemInApp = this.owner.item;
        String itemBase64 = Base64.encodeToString(this.imageBytes, Base64.DEFAULT);
        Intrinsics.checkNotNullExpressionValue(itemBase64, "Base64.encodeToString(byte, Base64.DEFAULT)");
        resourceItemInApp.setResourceBitmapInBytes(itemBase64);
        // copyToRealmOrUpdate overwrites the row with the same primary key instead of adding a
        // second one.
        realm.copyToRealmOrUpdate(resourceItemInRealm);
        // Replaces the list entry at the listener's position and redraws only that one row, so
        // position must be the item's index in both the list and the adapter.
        this.owner.owner.editor.resourceItems.set(this.owner.position, this.owner.item);
        RecyclerView recyclerView = this.owner.owner.editor.resourceItemRecyclerView;
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyItemRangeChanged(this.owner.position, 1);
            }
            this.owner.owner.editor.getEditorActivity().hideLoading();
            byte[] bytes = this.imageBytes;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            Intrinsics.checkNotNullExpressionValue(bitmap, "BitmapFactory.decodeByteArray(byte, 0, byte.size)");
            this.owner.owner.editor.setPreviewBitmap(bitmap);
            return;
        }
        // Reached only when the recycler view was never set; loading is not hidden and no preview
        // is set.
        Intrinsics.throwUninitializedPropertyAccessException("resourceItemRecyclerView");
        throw null;
    }
}
