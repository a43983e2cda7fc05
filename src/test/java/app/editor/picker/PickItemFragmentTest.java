/*
 * Tests the accessories tool, whose items come from a PickItemFragment that EditorActivity shows
 * as its category fragment, reusing the editor helpers of BaseEditFragmentTest. openAccessories
 * waits for the picker's view, because the picker appears only after faces have been looked for
 * off the main thread. The tests read the picker's adapter list, tap rows by position following
 * the catalog order, and inspect the FaceAccessoriesFragment's editor container to see what was
 * added. They cover download and storage of a free item, failure when offline, the shop redirect
 * for a premium item, favourites, confirm, and a new picker after the panel closes.
 */
package app.editor.picker;

import static app.editor.base.BaseEditFragmentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.editor.config.AccessoryType;
import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view.EditorItem;
import com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view.ImageEditorContainer;
import com.galtabex.photoeditorbeautiful.editor.EditorActivity;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp;
import com.galtabex.photoeditorbeautiful.shop.ShopActivity;
import editor.face.accessories.FaceAccessoriesFragment;
import java.time.Duration;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The accessories tool and its picker, opened through EditorActivity's button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickItemFragmentTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by openAccessories and read by the tests.
     */
    private EditorActivity activity;
    private PickItemFragment picker;

    /** Opens accessories; the picker shows once the faces are looked for. */
    private FaceAccessoriesFragment openAccessories() throws Exception {
        activity = openEditor(tmp.getRoot());
        click(activity.findViewById(R.id.bt_accessories));
        // Both the shown flag and the view are polled, because the picker is added only after face
        // detection finishes on another thread.
        await(() -> activity.isCategoryShown() && activity.getCategoryFragment().getView() != null);
        picker = (PickItemFragment) activity.getCategoryFragment();
        return (FaceAccessoriesFragment) activity.getCurrentFragment();
    }

    private RecyclerView items() {
        return picker.requireView().findViewById(R.id.rv_items);
    }

    private List<ResourceItemInApp> listed() {
        // The adapter's own list, which the rows are bound to, so list indexes match tap
        // positions.
        return ((ItemPickAdapter) items().getAdapter()).items;
    }

    private ImageEditorContainer container(FaceAccessoriesFragment f) {
        return f.requireView().findViewById(R.id.image_editor_container_face_accessories);
    }

    @Test
    public void listsCatalog_downloadsStoresShowsFreeItem_thenReusesStoredBytes() throws Exception {
        FaceAccessoriesFragment accessories = openAccessories();
        // Favorite, All, Glasses, Hat, Nose ring; "All" lists the six accessories.
        assertEquals(5, ((RecyclerView) picker.requireView().findViewById(R.id.rv_categories)).getAdapter().getItemCount());
        // Positions 0 to 5 hold ids 17 to 22 in order, so this list has no placeholder row.
        for (int id = 17; id <= 22; id++) assertEquals(id, listed().get(id - 17).getId());

        tapItem(items(), 0); // the catalog's order: 17 glasses (free), 18 premium, 19 hat, 21 nose ring
        ResourceItemInApp item = listed().get(0);
        assertFalse(item.getResourceBitmapInBytes().isEmpty());
        assertEquals(item.getResourceBitmapInBytes(), row(17).getResourceBitmapInBytes());
        // One picked item is added and selected with its glasses type, and the picker closes.
        assertEquals(1, container(accessories).getItemManager().getItems().size());
        assertEquals(AccessoryType.GLASSES, container(accessories).getItemManager().getSelectedItem().getType());
        assertFalse(activity.isCategoryShown());

        // "Add" shows the picker again; with the file gone from storage the stored bytes are used.
        click(accessories.requireView().findViewById(R.id.bt_common_add));
        // Points the shared in-app item at a missing file, so adding a second copy must use the
        // bytes stored by the first tap.
        item.setResourceLocation("gs://catalog/accessories/missing.png");
        tapItem(items(), 0);
        assertEquals(2, container(accessories).getItemManager().getItems().size());
    }

    @Test
    public void offlineDownloadShowsToastAndAddsNothing() throws Exception {
        FaceAccessoriesFragment accessories = openAccessories();
        // With every network cleared, tapping an item that was never downloaded shows the toast
        // and stores nothing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        // Position 2 is item 19.
        tapItem(items(), 2);
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());
        assertTrue(row(19).getResourceBitmapInBytes().isEmpty());
        assertTrue(container(accessories).getItemManager().getItems().isEmpty());
    }

    @Test
    public void premiumItemOpensShopForNonProUser() throws Exception {
        FaceAccessoriesFragment accessories = openAccessories();
        // Position 1 is item 18, the premium one.
        tapItem(items(), 1);
        assertEquals(ShopActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(container(accessories).getItemManager().getItems().isEmpty());
    }

    @Test
    public void favouriteTogglesAndFavouritesListShowsIt() throws Exception {
        openAccessories();
        // Position 4 is item 21, tapped before its favourite icon is clicked.
        tapItem(items(), 4);
        // The heart inside the row sets the favourite flag on Realm row 21.
        click(items().findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv_item_favorite));
        assertEquals(1, row(21).isFavourite());

        tapItem(picker.requireView().findViewById(R.id.rv_categories), 0); // "Favorite"
        // Unlike the abs list, the picker's favourites list has no "none" entry, only the
        // favourite.
        assertEquals(1, listed().size());
        assertEquals(21, listed().get(0).getId());
    }

    @Test
    public void confirmAddsOneHistoryEntryDifferingWhereTheItemLies() throws Exception {
        FaceAccessoriesFragment accessories = openAccessories();
        tapItem(items(), 0);
        EditorItem item = container(accessories).getItemManager().getSelectedItem();
        click(accessories.requireView().findViewById(R.id.bt_bottom_right));
        assertDiffersOnlyUnder(item);
    }

    @Test
    public void panelClosedWithItsPickerOpenShowsANewPickerNextTime() throws Exception {
        openAccessories();
        activity.setPanelVisible(false); // pops the panel and its picker together
        // No picker remains in its container after the pop.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_for_pick_item_screen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tool buttons' debounce
        click(activity.findViewById(R.id.bt_accessories));
        await(() -> activity.isCategoryShown() && activity.getCategoryFragment().getView() != null);
        // A different instance is shown; the popped picker is not reused.
        assertNotSame(picker, activity.getCategoryFragment());
    }
}
