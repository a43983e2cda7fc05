/*
 * Realm-backed resource source that turns stored category and item rows into app-side model lists
 * filtered by body part type. One Realm instance is opened at construction and reused by both
 * queries, which match the enum constant's name() against the stored parentCategory field.
 * Categories map to their category string alone; items are copied field by field and, for most
 * body part types, follow a placeholder entry.
 */
package app.editor;

import com.galtabex.photoeditorbeautiful.model.ResourceCategoryInApp;
import com.galtabex.photoeditorbeautiful.model.ResourceCategoryInRealm;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInRealm;

import app.editor.config.BodyPartType;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class RealmResourceRepository implements ResourceRepository {

  public final Realm      realm;
  
  public RealmResourceRepository() {
    // getDefaultInstance ties this Realm to the constructing thread, so the repository must be
    // used on that thread.
    this.realm = Realm.getDefaultInstance();
  }
  
  @Override
  public ArrayList<ResourceCategoryInApp> getCategories(final BodyPartType parentCategory) {
    Intrinsics.checkNotNullParameter(parentCategory, "parentCategory");
    final ArrayList<ResourceCategoryInApp> list = new ArrayList<ResourceCategoryInApp>();
    // Query on parentCategory == name, evaluated eagerly
    final String name = parentCategory.name();
    final RealmResults<ResourceCategoryInRealm> collection = realm.where(ResourceCategoryInRealm.class).equalTo("parentCategory", name).findAll();
    // The ordering is empty, so rows come back in storage order without any sort.
    // Forces evaluation now when results are not yet loaded, so the iteration below sees the
    // matching rows.
    final Iterator<ResourceCategoryInRealm> iterator = collection.iterator();
    while (iterator.hasNext()) {
      final ResourceCategoryInRealm resourceCategoryInRealm = iterator.next();
      // Only the category string of each row is copied, in the order the results come back; a
      // parent with no rows gives an empty list.
      list.add(new ResourceCategoryInApp(resourceCategoryInRealm.getCategory()));
    }
    return list;
  }
  
  @Override
  public ArrayList<ResourceItemInApp> getItems(final BodyPartType parentCategory, final String category, final boolean favouritesOnly) {
    Intrinsics.checkNotNullParameter(parentCategory, "parentCategory");
    final ArrayList<ResourceItemInApp> list = new ArrayList<ResourceItemInApp>();
    // Placeholder first entry for every category except tattoo and accessories
    if (parentCategory != BodyPartType.TATTOO && parentCategory != BodyPartType.ACCESSORIES) {
      list.add(new ResourceItemInApp(0, 0, 0, 0, 0, "", "abc", "", "", "xxx"));
    }
    // Three cases: no category with favouritesOnly gives the parent's favourite rows; no category
    // alone gives every row of the parent; a given category gives the parent's rows in that
    // category and ignores favouritesOnly.
    RealmResults<ResourceItemInRealm> realmResults;
    if (category == null) {
      if (favouritesOnly) {
        final RealmQuery<ResourceItemInRealm> query = realm.where(ResourceItemInRealm.class);
        query.equalTo("parentCategory", parentCategory.name());
        // Chained equalTo calls are combined with AND, and isFavourite is compared against the int
        // 1.
        query.equalTo("isFavourite", 1);
        realmResults = query.findAll();
      } else {
        // Query on parentCategory == name, evaluated eagerly
        final String name = parentCategory.name();
        realmResults = realm.where(ResourceItemInRealm.class).equalTo("parentCategory", name).findAll();
      }
    } else {
      final RealmQuery<ResourceItemInRealm> query = realm.where(ResourceItemInRealm.class);
      query.equalTo("parentCategory", parentCategory.name());
      query.equalTo("category", category);
      realmResults = query.findAll();
    }
    final Iterator<ResourceItemInRealm> iterator = realmResults.iterator();
    while (iterator.hasNext()) {
      final ResourceItemInRealm resourceItemInRealm = iterator.next();
      // Example: a parent other than TATTOO or ACCESSORIES with 3 matching rows returns 4 entries,
      // the placeholder at index 0, while TATTOO with 3 rows returns 3; the final argument is
      // always the empty string.
      list.add(new ResourceItemInApp(resourceItemInRealm.getId(), resourceItemInRealm.isNew(), resourceItemInRealm.isPremium(),
          resourceItemInRealm.isShow(), resourceItemInRealm.isFavourite(), resourceItemInRealm.getCategory(), resourceItemInRealm.getResourceLocation(),
          resourceItemInRealm.getThumbnailLocation(), resourceItemInRealm.getResourceBitmapInBytes(), ""));
    }
    return list;
  }
}
