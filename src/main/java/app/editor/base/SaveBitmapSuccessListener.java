/*
 * Success callback for a task that produces image bytes. Unless the editor has been destroyed, it
 * runs a BitmapSaveTransaction on the default Realm and passes itself, so the transaction can
 * reach the item, its list position and the editor.
 */
package app.editor.base;

import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp;
import com.google.android.gms.tasks.OnSuccessListener;

import io.realm.Realm;

public final class SaveBitmapSuccessListener implements OnSuccessListener<byte[]> {
    public final ResourceItemInApp item;
    public final ResourceEditorFragment owner;
    /**
     * Index of the item in the editor's item list and adapter.
     */
    public final int position;

    public SaveBitmapSuccessListener(ResourceEditorFragment resourceEditorFragment, ResourceItemInApp resourceItemInApp, int position) {
        this.owner = resourceEditorFragment;
        this.item = resourceItemInApp;
        this.position = position;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(byte[] bytes) {
        if (!this.owner.editor.isDestroyed) {
            Realm.getDefaultInstance().executeTransaction(new BitmapSaveTransaction(this, bytes));
        }
    }
}
