package app.store;

import com.galtabex.photoeditorbeautiful.model.ResourceItemInRealm;
import com.google.gson.Gson;

import io.realm.RealmQuery;

import java.lang.reflect.Type;

import org.json.JSONArray;

import io.realm.Realm;

import kotlin.jvm.internal.Intrinsics;

/**
 * Transaction body that merges each incoming item with any stored item of the same id before
 * handing it to realm.insertOrUpdate.
 */
public final class ResourceItemInsertTransaction implements Realm.Transaction
{
    public final JSONArray jsonArray;
    public final Gson gson;
    public final Type type;
    
    public ResourceItemInsertTransaction(final JSONArray jsonArray, final Gson gson, final Type type) {
        this.jsonArray = jsonArray;
        this.gson = gson;
        this.type = type;
    }
    
    @Override
    public final void execute(final Realm realm) {
        try {
            final JSONArray jsonArray = this.jsonArray;
            final int length = jsonArray.length();
            for (int i = 0; i < length; ++i) {
                final String json = jsonArray.getString(i);
                final Object item = this.gson.fromJson(json, this.type);
                Intrinsics.checkNotNullExpressionValue(item, "gson.fromJson(stringResource, type)");
                final ResourceItemInRealm resourceItemInRealm = (ResourceItemInRealm)item;
                // The lookup by id must run before realm.insertOrUpdate, while the stored row still holds the
                // old local values.
                final RealmQuery query = realm.where(ResourceItemInRealm.class);
                query.equalTo("id", resourceItemInRealm.getId());
                final ResourceItemInRealm storedItem = (ResourceItemInRealm)query.findFirst();
                // Keep local state of an already stored item
                if (storedItem != null) {
                    resourceItemInRealm.setNew(storedItem.isNew());
                    resourceItemInRealm.setFavourite(storedItem.isFavourite());
                    resourceItemInRealm.setResourceBitmapInBytes(storedItem.getResourceBitmapInBytes());
                    // The thumbnail URL also comes from the stored copy and overrides whatever the
                    // JSON held.
                    resourceItemInRealm.setThumbnailUrl(storedItem.getThumbnailUrl());
                }
                realm.insertOrUpdate(resourceItemInRealm);
            }
        } catch (final Throwable thrown) {
            // JSONException and other failures stop the whole loop, so later elements are never
            // handed on.
            throw rethrow(thrown);
        }
    }
    
    // Rethrows checked exceptions (JSONException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
