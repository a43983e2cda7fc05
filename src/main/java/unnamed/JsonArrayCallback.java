package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import app.store.CategoryInsertTransaction;
import app.store.ResourceCategoryToken;
import app.store.ResourceItemInsertTransaction;
import app.store.ResourceItemToken;

import java.lang.reflect.Type;

import org.json.JSONArray;

import io.realm.Realm;

/**
 * Parses a downloaded JSON array and hands it to an insert transaction; INSERT_CATEGORIES is type
 * 0 and INSERT_ITEMS is type 1.
 */
public final class JsonArrayCallback<TResult> implements OnSuccessListener<byte[]> {
    public static final JsonArrayCallback INSERT_CATEGORIES = new JsonArrayCallback(0);
    public static final JsonArrayCallback INSERT_ITEMS = new JsonArrayCallback(1);
    public final int type;

    public JsonArrayCallback(int i) {
        this.type = i;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(byte[] bytes) {
        // Any failure, including the checked JSONException for malformed bytes, is rethrown
        // unwrapped, so callers see the original exception type.
        try {
            int i = this.type;
            if (i != 0) {
                if (i == 1) {
                    String str = new String(bytes, kotlin.text.Charsets.UTF_8);
                    JSONArray jSONArray = new JSONArray(str);
                    // The transaction gets the raw array, a fresh Gson and this element type
                    // together, so the three must describe the same entry kind.
                    Type type = new ResourceItemToken().getType();
                    Gson gson = new Gson();
                    Realm instance = Realm.getDefaultInstance();
                    ResourceItemInsertTransaction resourceItemInsertTransaction = new ResourceItemInsertTransaction(jSONArray, gson, type);
                    instance.executeTransactionAsync(resourceItemInsertTransaction, null, null);
                    return;
                }
                // Types other than 0 and 1 throw NullPointerException.
                throw null;
            }
            String str2 = new String(bytes, kotlin.text.Charsets.UTF_8);
            JSONArray jSONArray2 = new JSONArray(str2);
            Type type2 = new ResourceCategoryToken().getType();
            Gson gson2 = new Gson();
            Realm instance2 = Realm.getDefaultInstance();
            CategoryInsertTransaction categoryInsertTransaction = new CategoryInsertTransaction(jSONArray2, gson2, type2);
            instance2.executeTransactionAsync(categoryInsertTransaction, null, null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
