/*
 * Reads the favourite filter names stored in Realm and starts the background job that builds
 * filter thumbnails. Realm calls execute inside a transaction; it copies each stored name into a
 * plain list, then launches LoadFiltersCoroutine in EditorState, which serves as the coroutine
 * scope, passing this loader so the job can reach the source bitmap and the shared editor state.
 */
package app.editor;

import android.graphics.Bitmap;

import com.galtabex.photoeditorbeautiful.model.FavoriteFilterInRealm;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class FilterLoader
implements Realm.Transaction {
    public final Bitmap sourceBitmap;
    public final EditorState editorState;

    public FilterLoader(EditorState editorState, Bitmap bitmap) {
        this.editorState = editorState;
        this.sourceBitmap = bitmap;
    }

    @Override
    public final void execute(Realm realm) {
        RealmResults<FavoriteFilterInRealm> favoriteFilters = realm.where(FavoriteFilterInRealm.class).findAll();
        Intrinsics.checkNotNullExpressionValue(favoriteFilters, "favoriteFilters");
        ArrayList<String> favoriteNames = new ArrayList<String>();
        Iterator iterator = favoriteFilters.iterator();
        while (iterator.hasNext()) {
            // Copying to Strings keeps Realm objects out of the background job, since Realm ties
            // them to the thread that queried them.
            favoriteNames.add(((FavoriteFilterInRealm)iterator.next()).getFilter());
        }
        // The same ArrayList instance is handed over, so it must not be changed after this point.
        // Thumbnail work runs on Dispatchers.Default, not inside this transaction.
        BuildersKt.launch(this.editorState, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new LoadFiltersCoroutine(this, favoriteNames, null));
    }
}
