/*
 * Checks that the catalog synced into Realm when HomeActivity starts can be read back through
 * RealmResourceRepository by body part, by category and by favourite flag. startApp starts the
 * activity and drains the main looper so the sync's success listeners have run before a new
 * repository reads anything. The tests compare category names and item id lists, in the order the
 * repository returns them, using the names and ids helpers. The last test runs the same items.json
 * download and INSERT_ITEMS callback a second time, to show that a resync leaves local favourite
 * and bitmap fields alone.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtabex.photoeditorbeautiful.home.HomeActivity;
import com.galtabex.photoeditorbeautiful.model.ResourceCategoryInApp;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInRealm;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.storage.ktx.StorageKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.editor.base.FavouriteToggler;
import app.editor.config.BodyPartType;
import io.realm.Realm;
import unnamed.JsonArrayCallback;

/** The catalog synced at app start, read back through the repository the editors use. */
@RunWith(RobolectricTestRunner.class)
public class RealmResourceRepositoryTest {
    /**
     * Built anew for each test after the sync has run, so its realm field sees the synced rows.
     */
    private RealmResourceRepository repository;

    @Before
    public void startApp() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Idling runs the queued storage callbacks; without this step the repository would read an
        // empty catalog.
        shadowOf(Looper.getMainLooper()).idle();
        repository = new RealmResourceRepository();
    }

    @Test
    public void startFillsCategoriesAndItemsWithPlaceholderExceptTattooAndAccessories() {
        assertEquals(List.of("Goatee", "Full beard"), names(repository.getCategories(BodyPartType.BEARD)));
        assertEquals(List.of("Glasses", "Hat", "Nose ring"), names(repository.getCategories(BodyPartType.ACCESSORIES)));
        // The placeholder (id 0) comes first for beard, not for tattoo.
        assertEquals(List.of(0, 1, 2, 3, 4), ids(repository.getItems(BodyPartType.BEARD, null, false)));
        assertEquals(List.of(23, 24, 25, 26), ids(repository.getItems(BodyPartType.TATTOO, null, false)));
        // A category name narrows the list to that category while keeping the placeholder first:
        // Goatee gives 0, then items 1 and 2.
        ArrayList<ResourceItemInApp> goatee = repository.getItems(BodyPartType.BEARD, "Goatee", false);
        assertEquals(List.of(0, 1, 2), ids(goatee));
        assertEquals("gs://catalog/beard/2.png", goatee.get(2).getResourceLocation());
        // isPremium is an int flag, and it is 1 for the third Goatee entry.
        assertEquals(1, goatee.get(2).isPremium());
    }

    @Test
    public void favouritesOnlyReturnsTheToggledItem() {
        // Index 2 of the unfiltered hair list, which counts the placeholder at index 0.
        ResourceItemInApp item = repository.getItems(BodyPartType.HAIR, null, false).get(2);
        // The toggle runs as a transaction on the repository's own Realm, so the next query on
        // that instance already sees it.
        repository.realm.executeTransaction(new FavouriteToggler(item));

        // The favourites-only list is the placeholder id 0 followed by the one toggled item.
        assertEquals(List.of(0, item.getId()), ids(repository.getItems(BodyPartType.HAIR, null, true)));
    }

    @Test
    public void secondSyncKeepsLocalFavouriteAndStoredBitmap() {
        // Writes the favourite flag and bitmap bytes straight into row 2, as local state the
        // resync must not overwrite.
        repository.realm.executeTransaction(realm -> {
            ResourceItemInRealm stored = realm.where(ResourceItemInRealm.class).equalTo("id", 2).findFirst();
            stored.setFavourite(1);
            stored.setResourceBitmapInBytes("QklUTUFQ");
        });
        // The app's own sync path again, on the same catalog bytes.
        StorageKt.getStorage(Firebase.INSTANCE).getReference().child("items.json").getBytes(1024L * 1024)
                .addOnSuccessListener(JsonArrayCallback.INSERT_ITEMS);
        // Drains the looper so INSERT_ITEMS has merged the catalog again before the reads below.
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<ResourceItemInApp> favourites = repository.getItems(BodyPartType.BEARD, null, true);
        // Row 2 is still the only favourite after the merge.
        assertEquals(List.of(0, 2), ids(favourites));
        assertEquals("QklUTUFQ", favourites.get(1).getResourceBitmapInBytes());
        // The unfiltered beard list still has exactly five entries, so the resync did not
        // duplicate any rows.
        assertEquals(List.of(0, 1, 2, 3, 4), ids(repository.getItems(BodyPartType.BEARD, null, false)));
    }

    /**
     * Projects the categories to their names in list order, so whole lists can be compared with
     * assertEquals.
     */
    private static List<String> names(List<ResourceCategoryInApp> categories) {
        List<String> names = new ArrayList<>();
        for (ResourceCategoryInApp category : categories) names.add(category.getName());
        return names;
    }

    /**
     * Same as names, but projects items to their ids.
     */
    private static List<Integer> ids(List<ResourceItemInApp> items) {
        List<Integer> ids = new ArrayList<>();
        for (ResourceItemInApp item : items) ids.add(item.getId());
        return ids;
    }
}
