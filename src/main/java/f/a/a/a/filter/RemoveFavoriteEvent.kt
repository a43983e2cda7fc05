/*
 * Runs inside a Realm write transaction. Deleting by query means removing a filter that is not a
 * favourite deletes nothing and raises no error.
 */
package f.a.a.a.filter

import com.galtabex.photoeditorbeautiful.model.FavoriteFilterInRealm
import io.realm.Realm

/** Deletes the stored favourite rows for the item's filter name. */
class RemoveFavoriteEvent(private val item: FilterItem) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.where(FavoriteFilterInRealm::class.java).equalTo("filter", item.info.name).findAll()
            .deleteAllFromRealm()
    }
}
