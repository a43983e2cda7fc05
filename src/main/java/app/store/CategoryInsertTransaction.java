package app.store;

import com.galtabex.photoeditorbeautiful.model.ResourceCategoryInRealm;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;

import q.d.p_2;

import s.l.c.j;

/**
 * Transaction body that parses each array element and hands it to realm.q within the same
 * transaction.
 */
public final class CategoryInsertTransaction implements p_2.a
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
    public final void a(final p_2 realm) {
        try {
            final JSONArray jsonArray = this.jsonArray;
            final int length = jsonArray.length();
            for (int i = 0; i < length; ++i) {
                final String string = jsonArray.getString(i);
                // Each element must itself be a JSON string. The stored type has to yield a
                // ResourceCategoryInRealm, or the cast below fails.
                final Object category = this.gson.fromJson(string, this.type);
                j.d(category, "gson.fromJson(stringCategory, type)");
                realm.q((ResourceCategoryInRealm)category);
            }
        } catch (final Throwable thrown) {
            // A non-string element or a JSON error stops the loop and leaves unchanged, not
            // wrapped.
            throw rethrow(thrown);
        }
    }
    
    // Rethrows checked exceptions (JSONException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
