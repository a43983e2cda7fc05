/*
 * Starts the app with the directory named by FirebaseStorage.DIR_PROPERTY pointed at a new, empty
 * temporary folder. It then reads what the Realm-backed repository holds: no beard categories, one
 * beard item and no tattoo items. The property is saved once before the class runs and restored
 * afterwards, so later classes in the same JVM see the earlier value again.
 */
package com.galtabex.photoeditorbeautiful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtabex.photoeditorbeautiful.home.HomeActivity;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import app.editor.RealmResourceRepository;
import app.editor.config.BodyPartType;

/** A start whose storage holds no catalog files: the app still opens, with an empty store. */
@RunWith(RobolectricTestRunner.class)
public class CatalogSyncTest {
    /**
     * Holds the property's value from before this class. Null means it was unset, and
     * restoreStorage then clears the property instead of setting it, because System.setProperty
     * rejects a null value.
     */
    private static String storageDir;

    @BeforeClass
    public static void emptyStorage() throws Exception {
        storageDir = System.getProperty(FirebaseStorage.DIR_PROPERTY);
        System.setProperty(FirebaseStorage.DIR_PROPERTY, Files.createTempDirectory("no-catalog").toString());
    }

    @AfterClass
    public static void restoreStorage() {
        if (storageDir == null) System.clearProperty(FirebaseStorage.DIR_PROPERTY);
        else System.setProperty(FirebaseStorage.DIR_PROPERTY, storageDir);
    }

    @Test
    public void missingCatalogLeavesTheStoreEmptyWithoutCrashing() {
        // setup() takes HomeActivity through create, start and resume, and the idle that follows
        // runs whatever start-up work those steps posted.
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // A fresh repository reads whatever the start left in the store. Both body parts are
        // queried with the same null and false arguments, so only the stored data differs between
        // them.
        RealmResourceRepository repository = new RealmResourceRepository();
        assertTrue(repository.getCategories(BodyPartType.BEARD).isEmpty());
        // Only the placeholder entry is left.
        assertEquals(1, repository.getItems(BodyPartType.BEARD, null, false).size());
        assertTrue(repository.getItems(BodyPartType.TATTOO, null, false).isEmpty());
    }
}
