/*
 * Realm transaction body that turns a JSON array of serialized categories into stored category
 * rows, one insertOrUpdate per element.
 */
package app.store;

import com.galtabex.photoeditorbeautiful.model.ResourceCategoryInRealm;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

/**
 * Transaction body that parses each array element and hands it to realm.insertOrUpdate within the same
 * transaction.
 */
public final class CategoryInsertTransaction implements Realm.Transaction
{
    public final JSONArray jsonArray;
    public final Gson gson;
    public final Type type;
    
    public CategoryInsertTransaction(final JSONArray jsonArray, final Gson gson, final Type type) {
        this.jsonArray = jsonArray;
        this.gson = gson;
        this.type = type;
    }
    
    @Override
    public final void execute(final Realm realm) {
        try {
            final JSONArray jsonArray = this.jsonArray;
            // An empty array writes nothing.
            final int length = jsonArray.length();
            for (int i = 0; i < length; ++i) {
                final String json = jsonArray.getString(i);
                // The Type must describe ResourceCategoryInRealm, or the cast below throws
                // ClassCastException.
                final Object category = this.gson.fromJson(json, this.type);
                Intrinsics.checkNotNullExpressionValue(category, "gson.fromJson(stringCategory, type)");
                // insertOrUpdate replaces a stored row with the same primary key instead of
                // failing on the duplicate.
                realm.insertOrUpdate((ResourceCategoryInRealm)category);
            }
        } catch (final Throwable thrown) {
            // A bad element stops the loop; elements before it have already been written within
            // this transaction.
            throw rethrow(thrown);
        }
    }
    
    // Rethrows checked exceptions (JSONException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
