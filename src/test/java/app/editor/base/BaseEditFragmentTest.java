/*
 * Drives the abs body tool end to end under Robolectric with native graphics. openEditor writes a
 * grey PNG, starts EditorActivity on it and waits until the edit history holds only that photo;
 * the abs button then opens BodyAbsFragment. The public static helpers (openEditor, await, click,
 * tapItem, row, assertDiffersOnlyUnder) are shared with other tool tests through static imports.
 * Every UI step is followed by idling the main looper, because clicks and scrolls post their work
 * there. The tests cover download and storage of an item into Realm, the shop redirect for a
 * premium item, favourites, confirm, the "none" entry and cancel.
 */
package app.editor.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.editor.body.BodyAbsFragment;
import app.editor.config.history.EditHistory;
import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view.EditorItem;
import com.galtabex.photoeditorbeautiful.editor.EditorActivity;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInRealm;
import com.galtabex.photoeditorbeautiful.shop.ShopActivity;
import io.realm.Realm;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The abs tool, opened through EditorActivity's button, with the catalog served from storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseEditFragmentTest {
    /**
     * A fresh folder per test, holding the photo file that openEditor writes.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Opens the editor on a grey photo and waits until Glide has handed it to the history. */
    public static EditorActivity openEditor(File dir) throws Exception {
        // A single grey on a 240 by 320 bitmap, so any changed pixel found by
        // assertDiffersOnlyUnder can only come from an added item.
        Bitmap photo = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF808080);
        File png = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clears the history singleton left by an earlier test, so the wait below is for this
        // editor's photo and not a stale stack.
        EditHistory.setInstance(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("PHOTO", png.getAbsolutePath());
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // An undo stack of exactly one means the loaded photo has become the base entry.
        await(() -> EditHistory.getInstance() != null && EditHistory.getInstance().getUndoStack().size() == 1);
        return activity;
    }

    /** Turns the main looper until cond holds (Glide and face detection run on their own threads). */
    public static void await(BooleanSupplier cond) throws InterruptedException {
        // At most 6000 rounds of 10 ms, about a minute, checking the condition before each round;
        // the sleep lets background threads post their results, which idle then runs.
        for (int i = 0; i < 6000 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks once more after the loop, so a condition still false after the last round fails
        // with "timed out".
        assertTrue("timed out", cond.getAsBoolean());
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tapItem(RecyclerView list, int position) {
        // Scrolls first so a holder exists at that position; findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    public static ResourceItemInRealm row(int id) {
        // Reads the row the app wrote through the default Realm, so tests check the stored state
        // rather than the in-app copy.
        return Realm.getDefaultInstance().where(ResourceItemInRealm.class).equalTo("id", id).findFirst();
    }

    /** The new history entry differs from the base inside the item's rectangle, and only there. */
    public static void assertDiffersOnlyUnder(EditorItem item) {
        EditHistory history = EditHistory.getInstance();
        // Exactly the base photo plus one confirmed edit.
        assertEquals(2, history.getUndoStack().size());
        Bitmap base = history.getUndoStack().get(0), result = history.getCurrentBitmap();
        int inside = 0, outside = 0;
        for (int y = 0; y < base.getHeight(); y++) {
            for (int x = 0; x < base.getWidth(); x++) {
                if (base.getPixel(x, y) == result.getPixel(x, y)) continue;
                // A changed pixel counts as inside when it lies within half the item's size of its
                // centre, plus one pixel of slack; for a width of 60 centred at x 120, x from 89
                // to 151 is inside.
                if (Math.abs(x - item.getCenterX()) <= item.getWidth() / 2 + 1
                        && Math.abs(y - item.getCenterY()) <= item.getHeight() / 2 + 1) inside++;
                else outside++;
            }
        }
        // A nonzero inside count proves the item was drawn, and a zero outside count proves
        // nothing else changed.
        assertTrue(inside > 0);
        assertEquals(0, outside);
    }

    /**
     * The abs button replaces the activity's current fragment with the abs panel, which is
     * returned.
     */
    private BodyAbsFragment openAbs() throws Exception {
        EditorActivity activity = openEditor(tmp.getRoot());
        click(activity.findViewById(R.id.bt_abs));
        return (BodyAbsFragment) activity.getCurrentFragment();
    }

    /**
     * Looks the id up in the fragment's current list, so tests don't depend on where the
     * placeholder puts each id; it throws when the id is absent.
     */
    private int positionOf(BodyAbsFragment abs, int id) {
        for (int i = 0; i < abs.resourceItems.size(); i++) if (abs.resourceItems.get(i).getId() == id) return i;
        throw new AssertionError("item " + id + " not listed");
    }

    @Test
    public void listsCatalog_downloadsStoresShowsFreeItem_thenReusesStoredBytes() throws Exception {
        BodyAbsFragment abs = openAbs();
        // Favorite, All, then the catalog's two ABS categories; "All" lists the four ABS items.
        assertEquals(4, abs.getCategoryList().getAdapter().getItemCount());
        // positionOf throws for a missing id, so this loop asserts that ids 9 to 12 are all
        // listed.
        for (int id = 9; id <= 12; id++) positionOf(abs, id);

        tapItem(abs.getItemList(), positionOf(abs, 9));
        ResourceItemInApp item = abs.resourceItems.get(positionOf(abs, 9));
        // A tap on a free item downloads it and keeps the same bytes both on the in-app item and
        // in Realm row 9.
        assertFalse(item.getResourceBitmapInBytes().isEmpty());
        assertEquals(item.getResourceBitmapInBytes(), row(9).getResourceBitmapInBytes());
        EditorItem shown = abs.getEditorContainer().getItemManager().getSelectedItem();

        // With the file gone from storage, a second tap still shows the picture from the stored bytes.
        item.setResourceLocation("gs://catalog/abs/missing.png");
        // Keeps the first source, so the assertion shows that the second tap decodes a new bitmap
        // into the same editor item.
        Bitmap first = shown.getSource();
        tapItem(abs.getItemList(), positionOf(abs, 9));
        assertNotSame(first, shown.getSource());
    }

    @Test
    public void premiumItemOpensShopForNonProUser() throws Exception {
        BodyAbsFragment abs = openAbs();
        // Item 10 is premium; for a user without pro the tap starts ShopActivity and adds nothing
        // to the editor.
        tapItem(abs.getItemList(), positionOf(abs, 10));
        assertEquals(ShopActivity.class.getName(), shadowOf(abs.requireActivity()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(abs.getEditorContainer().getItemManager().getItems().isEmpty());
    }

    @Test
    public void favouriteTogglesAndFavouritesListShowsIt() throws Exception {
        BodyAbsFragment abs = openAbs();
        tapItem(abs.getItemList(), positionOf(abs, 11));
        // The favourite button acts on the last tapped item, 11, so both the button's selected
        // state and Realm's flag must change.
        click(abs.getFavoriteButton());
        assertTrue(abs.getFavoriteButton().isSelected() && row(11).isFavourite() == 1);

        tapItem(abs.getCategoryList(), 0); // "Favorite"
        assertEquals(2, abs.resourceItems.size()); // the "none" entry, then the favourite
        assertEquals(11, abs.resourceItems.get(1).getId());
    }

    @Test
    public void confirmAddsOneHistoryEntryDifferingWhereTheItemLies() throws Exception {
        BodyAbsFragment abs = openAbs();
        tapItem(abs.getItemList(), positionOf(abs, 9));
        EditorItem item = abs.getEditorContainer().getItemManager().getSelectedItem();
        // bt_bottom_right confirms, which merges the item into the photo as one new history entry.
        click(abs.requireView().findViewById(R.id.bt_bottom_right));
        assertDiffersOnlyUnder(item);
    }

    @Test
    public void noneEntryTakesTheItemAway() throws Exception {
        BodyAbsFragment abs = openAbs();
        tapItem(abs.getItemList(), positionOf(abs, 9));
        // Position 0 of the item list is the "none" entry.
        tapItem(abs.getItemList(), 0);
        assertTrue(abs.getEditorContainer().getItemManager().getItems().isEmpty());
    }

    @Test
    public void cancelDropsTheItem() throws Exception {
        BodyAbsFragment abs = openAbs();
        EditorActivity activity = (EditorActivity) abs.requireActivity();
        tapItem(abs.getItemList(), positionOf(abs, 9));
        // bt_bottom_left cancels: the history keeps only the base photo, and the activity has no
        // current fragment.
        click(abs.requireView().findViewById(R.id.bt_bottom_left));
        assertEquals(1, EditHistory.getInstance().getUndoStack().size());
        assertNull(activity.getCurrentFragment());
    }
}
