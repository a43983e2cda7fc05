package app.editor;

import com.galtabex.photoeditorbeautiful.model.ResourceCategoryInApp;
import com.galtabex.photoeditorbeautiful.model.ResourceCategoryInRealm;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInRealm;

import app.editor.config.BodyPartType;

import io.realm.RealmFieldType;
import io.realm.RealmQuery;
import io.realm.internal.OsResults;
import io.realm.internal.OsSharedRealm;
import io.realm.internal.Table;
import io.realm.internal.TableQuery;
import io.realm.internal.core.DescriptorOrdering;

import java.util.ArrayList;

import q.d.a0;
import q.d.n0.s.c;
import q.d.w_2;
import q.d.z;

import s.l.c.j;

/**
 * All queries go through the single realm opened in the constructor. Realm instances are confined
 * to the thread that opened them.
 */
public final class RealmResourceRepository implements ResourceRepository {

  public final q.d.p_2      realm;
  
  public RealmResourceRepository() {
    this.realm = q.d.p_2.o();
  }
  
  @Override
  public ArrayList<ResourceCategoryInApp> getCategories(final BodyPartType parentCategory) {
    j.e(parentCategory, "parentCategory");
    final ArrayList<ResourceCategoryInApp> list = new ArrayList<ResourceCategoryInApp>();
    realm.d();
    final DescriptorOrdering ordering = new DescriptorOrdering();
    z schema;
    TableQuery tableQuery;
    // Query on parentCategory == name, evaluated eagerly
    if (!w_2.class.isAssignableFrom(ResourceCategoryInRealm.class)) {
      schema = null;
      tableQuery = null;
    } else {
      schema = realm.p.c(ResourceCategoryInRealm.class);
      final Table table = schema.c_3;
      final long nativeWhere = table.nativeWhere(table.f_3);
      tableQuery = new TableQuery(table.g, table, nativeWhere);
    }
    final String name = parentCategory.name();
    realm.d();
    final c descriptor = schema.a("parentCategory", RealmFieldType.STRING);
    final long[] columnKeys = descriptor.d();
    final long[] tablePointers = descriptor.e();
    // Matches the parentCategory string column against the enum name. true selects a
    // case-sensitive comparison.
    tableQuery.nativeEqual(tableQuery.g, columnKeys, tablePointers, name, true);
    tableQuery.h = false;
    realm.d();
    final OsSharedRealm sharedRealm = realm.j;
    final int n = OsResults.n;
    tableQuery.a();
    // The ordering is empty, so rows come back in storage order without any sort.
    final long nativeCreateResults = OsResults.nativeCreateResults(sharedRealm.getNativePtr(), tableQuery.g, ordering.f);
    final OsResults results = new OsResults(sharedRealm, tableQuery.f, nativeCreateResults);
    final q.d.m_2 collection = new a0<>(realm, results, ResourceCategoryInRealm.class);
    collection.f.d();
    final OsResults osResults = collection.i;
    // Forces evaluation now when results are not yet loaded, so the iteration below sees the
    // matching rows.
    if (!osResults.j) {
      OsResults.nativeEvaluateQueryIfNeeded(osResults.f_3, false);
      osResults.notifyChangeListeners(0L);
    }
    final OsResults.a iterator = collection.new a();
    while (iterator.hasNext()) {
      final ResourceCategoryInRealm resourceCategoryInRealm = (ResourceCategoryInRealm)iterator.next();
      // Only the category name is carried over. Duplicate stored rows yield duplicate entries.
      list.add(new ResourceCategoryInApp(resourceCategoryInRealm.getCategory()));
    }
    return list;
  }
  
  @Override
  public ArrayList<ResourceItemInApp> getItems(final BodyPartType parentCategory, final String category, final boolean favouritesOnly) {
    j.e(parentCategory, "parentCategory");
    final ArrayList<ResourceItemInApp> list = new ArrayList<ResourceItemInApp>();
    // Placeholder first entry for every category except tattoo and accessories
    if (parentCategory != BodyPartType.TATTOO && parentCategory != BodyPartType.ACCESSORIES) {
      list.add(new ResourceItemInApp(0, 0, 0, 0, 0, null, "abc", null, null, "xxx", 447, null));
    }
    q.d.m_2<ResourceItemInRealm> realmResults;
    if (category == null) {
      // Favourites are filtered only when no category is given. With a category, favouritesOnly is
      // ignored.
      if (favouritesOnly) {
        realm.d();
        final RealmQuery query = new RealmQuery<>(realm, ResourceItemInRealm.class);
        query.b("parentCategory", parentCategory.name());
        query.a("isFavourite", 1);
        realmResults = query.c();
      } else {
        realm.d();
        final DescriptorOrdering ordering = new DescriptorOrdering();
        z schema;
        TableQuery tableQuery;
        // Query on parentCategory == name, evaluated eagerly
        if (!w_2.class.isAssignableFrom(ResourceItemInRealm.class)) {
          schema = null;
          tableQuery = null;
        } else {
          schema = realm.p.c(ResourceItemInRealm.class);
          final Table table = schema.c_3;
          final long nativeWhere = table.nativeWhere(table.f_3);
          tableQuery = new TableQuery(table.g, table, nativeWhere);
        }
        final String name = parentCategory.name();
        realm.d();
        final c descriptor = schema.a("parentCategory", RealmFieldType.STRING);
        final long[] columnKeys = descriptor.d();
        final long[] tablePointers = descriptor.e();
        // Same case-sensitive equality on parentCategory as in getCategories.
        tableQuery.nativeEqual(tableQuery.g, columnKeys, tablePointers, name, true);
        tableQuery.h = false;
        realm.d();
        final OsSharedRealm sharedRealm = realm.j;
        final int n = OsResults.n;
        tableQuery.a();
        final long nativeCreateResults = OsResults.nativeCreateResults(sharedRealm.getNativePtr(), tableQuery.g, ordering.f);
        final OsResults results = new OsResults(sharedRealm, tableQuery.f, nativeCreateResults);
        realmResults = new a0<>(realm, results, ResourceItemInRealm.class);
        realmResults.f.d();
        final OsResults osResults = realmResults.i;
        if (!osResults.j) {
          OsResults.nativeEvaluateQueryIfNeeded(osResults.f_3, false);
          osResults.notifyChangeListeners(0L);
        }
      }
    } else {
      realm.d();
      final RealmQuery query = new RealmQuery<>(realm, ResourceItemInRealm.class);
      query.b("parentCategory", parentCategory.name());
      query.b("category", category);
      realmResults = query.c();
    }
    // Every branch feeds one iteration, which appends after the placeholder when it is present.
    final OsResults.a iterator = realmResults.new a();
    while (iterator.hasNext()) {
      final ResourceItemInRealm resourceItemIn = (ResourceItemInRealm)iterator.next();
      list.add(new ResourceItemInApp(resourceItemIn.getId(), resourceItemIn.isNew(), resourceItemIn.isPremium(),
          resourceItemIn.isShow(), resourceItemIn.isFavourite(), resourceItemIn.getCategory(), resourceItemIn.getResourceLocation(),
          resourceItemIn.getThumbnailLocation(), resourceItemIn.getResourceBitmapInBytes(), null, 512, null));
    }
    return list;
  }
}
