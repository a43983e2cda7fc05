package app.editor.picker;

import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInRealm;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.internal.Intrinsics;

/**
 * Toggles the favourite flag of the stored ResourceItemInRealm with the same id as the item.
 */
public final class FavouriteToggleTransaction implements Realm.Transaction {

    public final ResourceItemInApp item;

    public FavouriteToggleTransaction(ResourceItemInApp item) {
        this.item = item;
    }

    @Override
    public final void execute(Realm realm) {
        RealmQuery<ResourceItemInRealm> query = realm.where(
                ResourceItemInRealm.class);
        // Only the first stored row with this id is toggled.
        query.equalTo("id", item.getId());
        ResourceItemInRealm resourceItemInRealm =
                query.findFirst();
        // Throws when no stored row has this id, which ends the transaction with an exception.
        Intrinsics.checkNotNull(resourceItemInRealm);
        // 0 becomes 1. Every other value becomes 0.
        if (resourceItemInRealm.isFavourite() == 0) {
            resourceItemInRealm.setFavourite(1);
        } else {
            resourceItemInRealm.setFavourite(0);
        }
    }
}
