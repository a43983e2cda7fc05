/*
 * Realm transaction that reads an item's stored favourite flag and shows it on the owning
 * fragment's favourite button. A flag of 0 deselects the button and sets the disabled icon; any
 * other value selects it and sets the enabled icon. It only reads the record, so the button
 * reflects whatever value FavouriteToggler or another write last stored.
 */
package app.editor.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInRealm;

import io.realm.RealmQuery;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

public final class FavouriteIconUpdater implements Realm.Transaction {
    public final ResourceItemInApp item;
    public final BaseEditFragment owner;

    public FavouriteIconUpdater(ResourceItemInApp resourceItemInApp, BaseEditFragment baseEditFragment) {
        this.item = resourceItemInApp;
        this.owner = baseEditFragment;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        RealmQuery<ResourceItemInRealm> realmQuery = realm.where(ResourceItemInRealm.class);
        realmQuery.equalTo("id", this.item.getId());
        ResourceItemInRealm resourceItemInRealm = realmQuery.findFirst();
        // A missing record for the id throws here, before the button is touched.
        Intrinsics.checkNotNull(resourceItemInRealm);
        // Stays null when the fragment has no activity, so the button's image is cleared rather
        // than left on the old icon.
        Drawable drawable = null;
        // Any non-zero flag, not just 1, counts as favourite.
        if (resourceItemInRealm.isFavourite() == 0) {
            this.owner.getFavoriteButton().setSelected(false);
            ImageView favoriteButton = this.owner.getFavoriteButton();
            Activity activity = this.owner.getActivity();
            if (activity != null) {
                Intrinsics.checkNotNullExpressionValue(activity, "it1");
                drawable = activity.getResources().getDrawable(R.drawable.ic_favorite_disable, null);
            }
            favoriteButton.setImageDrawable(drawable);
            return;
        }
        this.owner.getFavoriteButton().setSelected(true);
        ImageView favoriteButton = this.owner.getFavoriteButton();
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            Intrinsics.checkNotNullExpressionValue(activity, "it1");
            drawable = activity.getResources().getDrawable(R.drawable.ic_favorite_enable, null);
        }
        favoriteButton.setImageDrawable(drawable);
    }
}
