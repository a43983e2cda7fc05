/*
 * Runs inside a Realm write transaction. insertOrUpdate keys on the filter name, so marking the
 * same favourite twice keeps a single row.
 */
package f.a.a.a.filter

import com.galtabex.photoeditorbeautiful.model.FavoriteFilterInRealm
import io.realm.Realm

/** Stores the item's filter name as a favourite (FilterLoader reads these back). */
class AddFavoriteEvent(private val item: FilterItem) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.insertOrUpdate(FavoriteFilterInRealm(item.info.name))
    }
}
