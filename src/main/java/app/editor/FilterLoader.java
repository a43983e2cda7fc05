package app.editor;

import android.graphics.Bitmap;

import com.galtabex.photoeditorbeautiful.model.FavoriteFilterInRealm;

import io.realm.internal.OsResults;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;

import java.util.ArrayList;
import java.util.Iterator;

import l.a.y;

import q.c.s.a;
import q.d.a0;
import q.d.m_2;
import q.d.p_2;
import q.d.w_2;

import s.l.c.j;

/**
 * Realm transaction callback. It reads the names of favorite filters, then starts
 * LoadFiltersCoroutine to build the preview list.
 */
public final class FilterLoader
implements p_2.a {
    public final Bitmap sourceBitmap;
    public final EditorState editorState;

    public FilterLoader(EditorState editorState, Bitmap bitmap) {
        this.editorState = editorState;
        this.sourceBitmap = bitmap;
    }

    @Override
    public final void a(p_2 realm) {
        realm.d();
        DescriptorOrdering ordering = new DescriptorOrdering();
        TableQuery tableQuery;
        if (!w_2.class.isAssignableFrom(FavoriteFilterInRealm.class)) {
            tableQuery = null;
        } else {
            Table table = realm.p.c(FavoriteFilterInRealm.class).c_3;
            long nativeWhere = table.nativeWhere(table.f_3);
            tableQuery = new TableQuery(table.g, table, nativeWhere);
        }
        realm.d();
        OsSharedRealm sharedRealm = realm.j;
        int classInit = OsResults.n;
        tableQuery.a();
        OsResults osResults = new OsResults(sharedRealm, tableQuery.f, OsResults.nativeCreateResults(sharedRealm.getNativePtr(), tableQuery.g, ordering.f));
        m_2 favoriteFilters = new a0<FavoriteFilterInRealm>(realm, osResults, FavoriteFilterInRealm.class);
        // Evaluate the query now so the results can be read right away
        favoriteFilters.f.d();
        OsResults loadedResults = favoriteFilters.i;
        if (!loadedResults.j) {
            OsResults.nativeEvaluateQueryIfNeeded(loadedResults.f_3, false);
            loadedResults.notifyChangeListeners(0L);
        }
        j.d(favoriteFilters, "favoriteFilters");
        // Names are kept in Realm order, including duplicates. They are only used with contains(),
        // so an empty list just leaves every preset unmarked.
        ArrayList<String> arrayList = new ArrayList<String>();
        Iterator iterator = favoriteFilters.iterator();
        while (iterator.hasNext()) {
            arrayList.add(((FavoriteFilterInRealm)iterator.next()).getFilter());
        }
        // The same ArrayList instance is handed over, so it must not be changed after this point.
        // Thumbnail work runs on the y.b_3 dispatcher, not inside this transaction.
        a.E(this.editorState, y.b_3, null, new LoadFiltersCoroutine(this, arrayList, null), 2, null);
    }
}
