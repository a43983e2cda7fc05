/*
 * Exercises the home screen under Robolectric. A free user's launch opens the shop first. Each
 * editor button shows a confirm dialog before moving on to the gallery or camera. A dismissed or
 * failed full-screen ad carries a pending choice on. Premium skips both the shop and the dialog
 * and hides the pro views. Started intents are drained from the shadow queue one at a time, so
 * every test must first take the shop intent off before checking its own.
 */
package com.galtabex.photoeditorbeautiful.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import app.home.HomeAdListener;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.common.util.JNIManager;
import com.galtabex.photoeditorbeautiful.editor.EditorActivity;
import com.galtabex.photoeditorbeautiful.select_photo.GalleryListImageActivity;
import com.galtabex.photoeditorbeautiful.select_photo.TestMediaStore;
import com.galtabex.photoeditorbeautiful.shop.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.editor.config.EditCategory;
import app.editor.config.EncryptedPrefs;
import app.photo.editor.home.FullScreenAdCallback;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Pops the next queued started intent and returns its target class name, or null when nothing
     * was started. Each call consumes one intent, so repeated calls walk the queue in order.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** A free user's home: the shop it opens on creation is taken off the started list. */
    private static HomeActivity freeHome() {
        // setup() runs the activity through create, start and resume, so anything HomeActivity
        // starts in those callbacks is already queued here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // For a free user the shop must be the very first start. Taking it off here leaves the
        // queue empty for the caller's own checks.
        assertEquals(ShopActivity.class.getName(), nextStarted(home));
        return home;
    }

    /** Taps an editor button, then confirms dialog_home. */
    private static void choose(HomeActivity home, int button) {
        // The first click only shows the dialog; nothing may be started yet, otherwise the dialog
        // would have been bypassed.
        home.findViewById(button).performClick();
        assertEquals(View.VISIBLE, visibility(home, R.id.dialog_home));
        assertNull(nextStarted(home));
        home.findViewById(R.id.bt_confirm_dialog).performClick();
        assertEquals(View.GONE, visibility(home, R.id.dialog_home));
    }

    @Test
    public void bodyTapAsksThenOpensTheGallery() {
        HomeActivity home = freeHome();
        choose(home, R.id.bt_body_editor);
        assertEquals(GalleryListImageActivity.class.getName(), nextStarted(home));
        // The category is held in a static on HomeActivity, so it can be read after the click
        // without an instance.
        assertEquals(EditCategory.Body, HomeActivity.getSelectedCategory());
    }

    @Test
    public void beautyTapOpensTheEditorOnTheBeautyTab() {
        // Starting from Body makes the tab check below meaningful. The pick intent built later
        // carries only the photo path, so the beauty tab can only come from the category the tap
        // stored.
        HomeActivity.setSelectedCategory(EditCategory.Body);
        HomeActivity home = freeHome();
        choose(home, R.id.bt_beauty_editor);
        assertEquals(GalleryListImageActivity.class.getName(), nextStarted(home));

        // The gallery step is skipped: an editor intent carrying a PHOTO path is built by hand,
        // the same way a picked photo is sent.
        Intent pick = new Intent(home, EditorActivity.class)
                .putExtra("PHOTO", new File("catalog/hair/7t.png").getAbsolutePath());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, pick).setup().get();
        assertEquals(View.VISIBLE, visibility(editor, R.id.hsv_beauty));
        assertEquals(View.GONE, visibility(editor, R.id.hsv_body));
    }

    @Test
    public void aClosedInterstitialGoesOnToTheChosenScreen() {
        HomeActivity home = freeHome();
        // Only the button is clicked, never the confirm, so the dismissed-ad callback alone must
        // move on to the gallery.
        home.findViewById(R.id.bt_body_editor).performClick();
        new FullScreenAdCallback(home).onAdDismissedFullScreenContent();
        assertEquals(GalleryListImageActivity.class.getName(), nextStarted(home));
        // An AppLovin interstitial that fails to show goes on as well.
        new HomeAdListener(home).onAdDisplayFailed(null, null);
        // The first gallery intent was already taken off the queue, so this one must come from the
        // failed-display callback.
        assertEquals(GalleryListImageActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void premiumHomeGoesStraightOnAndHidesTheProViews() {
        freeHome(); // billing re-reads the purchases once, on the first resumed screen
        EncryptedPrefs.setFlag8(true); // as a verified purchase does
        // A second home created after the flag is set must not open the shop on creation, so the
        // queue stays empty.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNull(nextStarted(home));
        assertEquals(View.GONE, visibility(home, R.id.bt_pro));
        assertEquals(View.GONE, visibility(home, R.id.bt_native_ads));
        assertEquals(View.VISIBLE, visibility(home, R.id.iv_app_logo_premium));

        // With premium, a single click goes straight to the gallery and the dialog stays hidden.
        home.findViewById(R.id.bt_body_editor).performClick();
        assertEquals(View.GONE, visibility(home, R.id.dialog_home));
        assertEquals(GalleryListImageActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void backTogglesTheQuitDialog() {
        HomeActivity home = freeHome();
        home.onBackPressed();
        assertEquals(View.VISIBLE, visibility(home, R.id.dialog_quit_normal));
        home.onBackPressed();
        assertEquals(View.GONE, visibility(home, R.id.dialog_quit_normal));
    }

    @Test
    public void cameraResultOpensTheEditorWithThePicture() {
        // The camera flow inserts a row without a path into the media store. Installing the test
        // store lets that insert return a path under Pictures. Granting the camera permission up
        // front means no permission request is made.
        TestMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = freeHome();
        choose(home, R.id.bt_camera);

        // The capture is started for a result. It is answered with RESULT_OK and no data intent,
        // so the editor path must come from the row the activity inserted before capturing.
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);

        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // The store numbers rows from 1. As the first insert, the picture gets id 1 and so the
        // path PICTURES + "1.jpg".
        assertEquals(TestMediaStore.PICTURES + "1.jpg", editor.getStringExtra("PHOTO"));
    }

    @Test
    public void deniedCameraPermissionShowsTheToast() {
        HomeActivity home = freeHome();
        choose(home, R.id.bt_camera);

        // Without a grant, choosing the camera requests the permission instead. The request is
        // answered by calling onRequestPermissionsResult directly with DENIED for its single
        // permission.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remoteConfigDefaultsLandInThePreferences() {
        freeHome();
        SharedPreferences prefs = EncryptedPrefs.sharedPreferences;
        // Right after launch the defaults have not been written yet, so the key must be absent,
        // not merely false.
        assertFalse(prefs.contains(JNIManager.key12FromJNI()));

        // Advancing the main looper one second lets the deferred write run. Each read below uses a
        // fallback opposite to the expected value, e.g. key15 falls back to 0 against 14, so only
        // a stored entry can pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(prefs.getBoolean(JNIManager.key12FromJNI(), false));
        assertTrue(prefs.getBoolean(JNIManager.key13FromJNI(), false));
        assertFalse(prefs.getBoolean(JNIManager.key14FromJNI(), true));
        assertEquals(14L, prefs.getLong(JNIManager.key15FromJNI(), 0L));
    }
}
