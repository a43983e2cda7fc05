/*
 * Seeds the media store with three images in two albums and opens the gallery with image-read
 * permission granted. It checks album grouping, newest-first ordering and switching albums. It
 * also checks that tapping a photo starts the editor with that photo's path in the PHOTO extra.
 */
package com.galtabex.photoeditorbeautiful.select_photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;

import androidx.recyclerview.widget.RecyclerView;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.editor.EditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.gallery.PhotoAdapter;

@RunWith(RobolectricTestRunner.class)
public class GalleryListImageActivityTest {

    /**
     * Inserts through the application's content resolver, so TestMediaStore.install() must run
     * before any call for the row to be kept.
     */
    private static void addImage(String path, String album, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(Media.DATA, path);
        values.put(Media.BUCKET_DISPLAY_NAME, album);
        values.put(Media.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void albumsListTheirPhotosAndATappedPhotoOpensTheEditor() {
        TestMediaStore.install();
        // Dates fix the order: Camera holds 1 and 3 and Trips holds 2. Camera is therefore the
        // newest album, through b.jpg at 3.
        addImage("/sdcard/DCIM/Camera/a.jpg", "Camera", 1);
        addImage("/sdcard/Trips/c.jpg", "Trips", 2);
        addImage("/sdcard/DCIM/Camera/b.jpg", "Camera", 3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        GalleryListImageActivity gallery = Robolectric.buildActivity(GalleryListImageActivity.class).setup().get();
        // Idling runs any work the activity queued on the main looper during setup before the
        // lists are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView albums = gallery.findViewById(R.id.rv_albums);
        RecyclerView photos = gallery.findViewById(R.id.rv_photos);
        PhotoAdapter photoAdapter = (PhotoAdapter) photos.getAdapter();

        // The newest album comes first, its photos newest first.
        assertEquals(2, albums.getAdapter().getItemCount());
        // Camera's photos by date descending: b.jpg (3) before a.jpg (1).
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/b.jpg", "/sdcard/DCIM/Camera/a.jpg"), photoAdapter.photos);

        // Child 1 is Trips. Its click reloads the same photo adapter, so the reference taken
        // earlier now holds only c.jpg.
        albums.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("/sdcard/Trips/c.jpg"), photoAdapter.photos);

        photos.getChildAt(0).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("/sdcard/Trips/c.jpg", started.getStringExtra("PHOTO"));
    }
}
