/*
 * Realm transaction that flips an item's stored favourite flag, matched by the in-app item's id;
 * it changes only the stored record, not the in-app item or any view.
 */
package app.editor.base;

import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInRealm;

import io.realm.RealmQuery;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

public final class FavouriteToggler implements Realm.Transaction {
    public final ResourceItemInApp item;

    public FavouriteToggler(ResourceItemInApp resourceItemInApp) {
        this.item = resourceItemInApp;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        RealmQuery<ResourceItemInRealm> realmQuery = realm.where(ResourceItemInRealm.class);
        realmQuery.equalTo("id", this.item.getId());
        ResourceItemInRealm resourceItemInRealm = realmQuery.findFirst();
        Intrinsics.checkNotNull(resourceItemInRealm);
        // Any non-zero value, such as 2, becomes 0, so after one run the flag is always 0 or 1.
        if (resourceItemInRealm.isFavourite() == 0) {
            resourceItemInRealm.setFavourite(1);
        } else {
            resourceItemInRealm.setFavourite(0);
        }
    }
}
