/*
 * Drives the editor's filter tab through real views with native graphics. Each test writes a small
 * PNG and opens EditorActivity on it. It then waits for the presenter to build all 38 filter
 * previews, opens the tab, and clicks categories and thumbnails by adapter position. The tests
 * cover category listings, free and locked presets against the pro flag, favourites kept in Realm
 * across sessions, the intensity slider with the compare button, and the single history entry a
 * confirm adds. Every click is followed by draining the main looper.
 */
package f.a.a.a.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.common.util.JNIManager;
import com.galtabex.photoeditorbeautiful.editor.EditorActivity;
import com.galtabex.photoeditorbeautiful.editor.filter.FilterImageView;
import com.galtabex.photoeditorbeautiful.model.FavoriteFilterInRealm;
import com.galtabex.photoeditorbeautiful.shop.ShopActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.editor.config.EncryptedPrefs;
import app.editor.config.history.EditHistory;
import io.realm.Realm;

/** The editor's filter tab, driven as a user does: photo, tab, categories, thumbnails, buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterFragmentTest {
    /**
     * Gives each test a fresh folder for its source PNG, which is removed after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by openFilterTab so tests can read what the editor started. A second openFilterTab call
     * replaces it with the new activity.
     */
    private EditorActivity editor;

    @Test
    public void allListsEveryPresetAndACategoryOriginalPlusItsPresets() throws Exception {
        FilterFragment fragment = openFilterTab();
        // With no category clicked, the adapter holds 38 items, the same count openFilterTab waits
        // for. A named category instead lists Original first; for example, Natural gives Original
        // followed by A1 to A4.
        assertEquals(38, fragment.getFilterAdapter().getItemCount());
        clickCategory(fragment, "Natural");
        assertEquals(Arrays.asList("Original", "A1", "A2", "A3", "A4"), names(fragment));
    }

    @Test
    public void freePresetSetsPreviewAndFavouriteButton() throws Exception {
        FilterFragment fragment = openFilterTab();
        clickCategory(fragment, "Natural");
        // Position 1 is the first real preset, since position 0 in a category list is Original.
        clickFilter(fragment, 1);
        assertEquals("A1", fragment.getSelectedFilter().getInfo().name);
        assertNotNull(view(fragment, FilterImageView.class, R.id.filter_image_view).getFilteredBitmap());
        View favourite = fragment.requireView().findViewById(R.id.btn_favorite);
        assertEquals(View.VISIBLE, favourite.getVisibility());
        // A preset that has not been marked as a favourite shows the button unselected.
        assertEquals(false, favourite.isSelected());
    }

    @Test
    public void favouriteIsListedStoredAndReadBackByANewSession() throws Exception {
        FilterFragment fragment = openFilterTab();
        clickCategory(fragment, "Natural");
        clickFilter(fragment, 2);
        fragment.requireView().findViewById(R.id.btn_favorite).performClick();
        // The favourite is stored in the default Realm under the preset name. The Favorite
        // category then lists Original plus that preset.
        assertNotNull(Realm.getDefaultInstance().where(FavoriteFilterInRealm.class)
                .equalTo("filter", "A2").findFirst());
        clickCategory(fragment, "Favorite");
        assertEquals(Arrays.asList("Original", "A2"), names(fragment));

        // A second editor reads the favourite back from Realm, so it outlives the fragment that
        // stored it.
        fragment = openFilterTab();
        clickCategory(fragment, "Favorite");
        assertEquals(Arrays.asList("Original", "A2"), names(fragment));
    }

    @Test
    public void lockedPresetOpensShopForNonProUser() throws Exception {
        FilterFragment fragment = openFilterTab();
        clickCategory(fragment, "Light");
        // In Light, position 3 is locked while position 2 is free. Without the pro flag, the tap
        // starts the shop and leaves Original selected.
        clickFilter(fragment, 3);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Original", fragment.getFilterAdapter().getSelectedFilterName());
        assertEquals(View.VISIBLE, lockBadge(fragment, 3));
        assertEquals(View.GONE, lockBadge(fragment, 2));
    }

    @Test
    public void proUserPicksLockedPresetWithoutShop() throws Exception {
        FilterFragment fragment = openFilterTab();
        // commit() writes synchronously, so the pro flag under key8 is in place before the
        // category click and the preset tap that follow.
        EncryptedPrefs.sharedPreferences.edit().putBoolean(JNIManager.key8FromJNI(), true).commit();
        clickCategory(fragment, "Light");
        clickFilter(fragment, 3);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("C3", fragment.getSelectedFilter().getInfo().name);
        // Light's position 3 is C3, and its lock badge is hidden once the flag is set.
        assertEquals(View.GONE, lockBadge(fragment, 3));
    }

    @Test
    public void sliderSetsOverlayAlphaAndCompareHidesItWhileHeld() throws Exception {
        FilterFragment fragment = openFilterTab();
        clickCategory(fragment, "Natural");
        clickFilter(fragment, 1);
        FilterImageView image = view(fragment, FilterImageView.class, R.id.filter_image_view);
        // Setting progress fires the seek bar listener, which sets the overlay alpha; here 100
        // gives alpha 100.
        view(fragment, SeekBar.class, R.id.filter_intensity_seekBar).setProgress(100);
        assertEquals(100, image.getOverlayAlpha());
        View compare = fragment.requireView().findViewById(R.id.btn_compare_filter);
        // Pressing compare drops the overlay alpha to 0 so the unfiltered photo shows, and
        // releasing it brings back 100.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(0, image.getOverlayAlpha());
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(100, image.getOverlayAlpha());
    }

    @Test
    public void confirmAddsOneHistoryEntry() throws Exception {
        FilterFragment fragment = openFilterTab();
        clickCategory(fragment, "Natural");
        clickFilter(fragment, 1);
        // The count is taken relative to the current undo stack size, since EditHistory is reached
        // through getInstance and may already hold entries.
        int before = EditHistory.getInstance().getUndoStack().size();
        fragment.requireView().findViewById(R.id.bt_bottom_right).performClick();
        // Drains any work the confirm posted, so it has run before the stack is counted.
        idle();
        assertEquals(before + 1, EditHistory.getInstance().getUndoStack().size());
    }

    /** Opens an editor on a fresh PNG, waits for the photo and its filter previews, opens the tab. */
    private FilterFragment openFilterTab() throws Exception {
        File png = tmp.newFile();
        // A small bitmap filled with one colour is enough for the previews. Native graphics mode
        // makes compress write a real PNG to the file.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("PHOTO", png.getAbsolutePath());
        editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // Previews finish asynchronously, so the loop alternates draining the looper and sleeping
        // 10 ms until 38 exist or 60 s pass. On timeout it falls through to the fragment search,
        // whose error reports how many previews were ready.
        long deadline = System.currentTimeMillis() + 60_000;
        while (editor.getEditorPresenter().filterItems.size() < 38 && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(10);
        }
        idle();
        editor.findViewById(R.id.iv_filter).performClick();
        idle();
        // The tab's fragment is looked up among the support fragment manager's fragments after the
        // looper has run the transaction.
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof FilterFragment) return (FilterFragment) f;
        }
        throw new AssertionError("filter tab did not open; previews: " + editor.getEditorPresenter().filterItems.size());
    }

    private static void clickCategory(FilterFragment fragment, String name) {
        RecyclerView strip = view(fragment, RecyclerView.class, R.id.filter_category_recyclerView);
        // The position comes from the fragment's own category names. Scrolling there first ensures
        // a holder is bound, since findViewHolderForAdapterPosition returns null for an item that
        // is not laid out.
        int position = fragment.getCategories().indexOf(name);
        strip.scrollToPosition(position);
        idle();
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void clickFilter(FilterFragment fragment, int position) {
        RecyclerView strip = view(fragment, RecyclerView.class, R.id.filter_thumb_recyclerView);
        strip.scrollToPosition(position);
        idle();
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Reads the lock icon's visibility on the thumbnail bound at that position. The callers have
     * already scrolled there through clickFilter.
     */
    private static int lockBadge(FilterFragment fragment, int position) {
        RecyclerView strip = view(fragment, RecyclerView.class, R.id.filter_thumb_recyclerView);
        return strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_filter_lock).getVisibility();
    }

    private static List<String> names(FilterFragment fragment) {
        List<String> names = new ArrayList<>();
        // Collects the names of the filters the fragment currently lists, in order, with Original
        // included.
        for (FilterItem item : fragment.getFilters()) names.add(item.getInfo().name);
        return names;
    }

    private static <T extends View> T view(FilterFragment fragment, Class<T> type, int id) {
        // Casts with the given class, so a wrong id fails here with a ClassCastException instead
        // of at a later call.
        return type.cast(fragment.requireView().findViewById(id));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
