package app.editor.base;

import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInRealm;

import io.realm.RealmQuery;

import q.d.p_2;

import s.l.c.j;

/**
 * Flips the stored favourite flag of one item, matched by id.
 */
public final class FavouriteToggler implements p_2.a {
    public final ResourceItemInApp item;

    public FavouriteToggler(ResourceItemInApp resourceItemInApp) {
        this.item = resourceItemInApp;
    }

    @Override // q.d.p_2.a
    public final void a(p_2 realm) {
        realm.d();
        RealmQuery realmQuery = new RealmQuery(realm, ResourceItemInRealm.class);
        realmQuery.a("id", this.item.getId());
        ResourceItemInRealm resourceItemInRealm = (ResourceItemInRealm) realmQuery.d();
        j.c(resourceItemInRealm);
        // 0 becomes 1, and any other value becomes 0. After one toggle the flag is always 0 or 1.
        if (resourceItemInRealm.isFavourite() == 0) {
            resourceItemInRealm.setFavourite(1);
        } else {
            resourceItemInRealm.setFavourite(0);
        }
    }
}
