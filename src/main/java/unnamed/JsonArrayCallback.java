/*
 * Reacts to a successful byte download by decoding the bytes as UTF-8, parsing them as a
 * JSONArray, and handing that array to a Realm transaction run asynchronously on the default
 * Realm. The transaction also receives a fresh Gson and an element Type from a token class.
 * INSERT_CATEGORIES uses the category token and transaction, and INSERT_ITEMS uses the resource
 * item ones. Any other type throws a NullPointerException, and parse failures leave onSuccess as
 * the original exception.
 */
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

public final class JsonArrayCallback implements OnSuccessListener<byte[]> {
    /**
     * Holds no state but type, so one shared instance can serve any number of downloads; type 0
     * takes the category branch below.
     */
    public static final JsonArrayCallback INSERT_CATEGORIES = new JsonArrayCallback(0);
    public static final JsonArrayCallback INSERT_ITEMS = new JsonArrayCallback(1);
    public final int type;

    public JsonArrayCallback(int type) {
        this.type = type;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(byte[] bytes) {
        try {
            int type = this.type;
            if (type != 0) {
                if (type == 1) {
                    String json = new String(bytes, kotlin.text.Charsets.UTF_8);
                    JSONArray jsonArray = new JSONArray(json);
                    Type itemType = new ResourceItemToken().getType();
                    Gson gson = new Gson();
                    Realm realm = Realm.getDefaultInstance();
                    ResourceItemInsertTransaction resourceItemInsertTransaction = new ResourceItemInsertTransaction(jsonArray, gson, itemType);
                    // Both callbacks are null, so nothing here learns whether the insert
                    // succeeded; onSuccess returns while the transaction may still be running.
                    realm.executeTransactionAsync(resourceItemInsertTransaction, null, null);
                    return;
                }
                throw null;
            }
            String json = new String(bytes, kotlin.text.Charsets.UTF_8);
            JSONArray jsonArray = new JSONArray(json);
            Type categoryType = new ResourceCategoryToken().getType();
            Gson gson = new Gson();
            Realm realm = Realm.getDefaultInstance();
            CategoryInsertTransaction categoryInsertTransaction = new CategoryInsertTransaction(jsonArray, gson, categoryType);
            realm.executeTransactionAsync(categoryInsertTransaction, null, null);
        } catch (Throwable thrown) {
            // Catching Throwable covers the checked JSONException from new JSONArray; sneakyThrow
            // lets it escape onSuccess, which declares no checked exceptions, as the same
            // exception object.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
