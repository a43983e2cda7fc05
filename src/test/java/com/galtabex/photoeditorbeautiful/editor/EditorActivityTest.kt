/*
 * Drives EditorActivity end to end: loading, undo and redo, tab panels, saving with and without
 * the key8FromJNI flag, crop and rotate through the screen they start, a missing or unreadable
 * photo, and back navigation. openPhoto writes the picture to the cache folder, clears the
 * EditHistory singleton and waits until the history holds its base entry; most tests start there.
 * waitFor alternates sleeps with looper advances until background work answers.
 * HomeActivity.selectedCategory is static, so reset puts it back to Body after every test.
 */
package com.galtabex.photoeditorbeautiful.editor

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import app.editor.DeformToolFixture
import app.editor.adjust.AdjustFragment
import app.editor.config.EditCategory
import app.editor.config.EncryptedPrefs
import app.editor.config.history.EditHistory
import com.galtabex.photoeditorbeautiful.common.util.JNIManager
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.custom_view.original_image_view.OriginalImageView
import com.galtabex.photoeditorbeautiful.home.HomeActivity
import com.galtabex.photoeditorbeautiful.save_and_share.SaveAndShareActivity
import f.a.a.a.filter.FilterFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

/** EditorActivity driven as a user does, on a plain blue 400x300 photo. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by open. Every view lookup and fragment check reads through it, so open or openPhoto has
     * to run first.
     */
    private lateinit var a: EditorActivity

    @After fun reset() { HomeActivity.selectedCategory = EditCategory.Body }

    /**
     * Unlike DrawingToolsTest's idle, this also advances the looper clock, 500 ms by default, so
     * delayed posts and animations within that window run too.
     */
    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Glide and the save run on their own threads: keep the looper turning until [get] answers. */
    private fun <T> waitFor(get: () -> T?): T {
        // Allows up to 1500 rounds of a 10 ms sleep plus a 10 ms looper advance, roughly 15 s of
        // each, before failing. The first non-null answer is returned straight out of the test
        // through the inline repeat.
        repeat(1500) { get()?.let { return it }; Thread.sleep(10); idle(10) }
        throw AssertionError("timed out")
    }

    private fun view(id: Int): View = a.findViewById(id)
    private fun tap(v: View) = DeformToolFixture.tap(v)
    private fun click(id: Int) { view(id).performClick(); idle() }
    /**
     * Gets the bitmap the main image shows, through OriginalImageView's holder; tests compare it
     * by identity with the history's bitmaps.
     */
    private fun shown() = (view(R.id.iv_main_image_activity) as OriginalImageView).holder.imageView.drawable.let { (it as BitmapDrawable).bitmap }
    /**
     * In the main editor, undo and redo are judged by their enabled state rather than by icons.
     */
    private fun assertButtons(undo: Boolean, redo: Boolean) {
        assertEquals(undo, view(R.id.undo_btn).isEnabled)
        assertEquals(redo, view(R.id.redo_btn).isEnabled)
    }

    /** Opens the editor as the gallery's pick does (the path as the "PHOTO" extra). */
    private fun open(path: String?): EditorActivity {
        // Cleared first, so the wait in openPhoto sees only the history this start creates.
        EditHistory.instance = null
        val intent = Intent(app, EditorActivity::class.java)
        // A null path leaves the extra out entirely, which is the case
        // missingPhotoShowsTheDialogWhoseButtonFinishes covers.
        if (path != null) intent.putExtra("PHOTO", path)
        a = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
        return a
    }

    private fun openPhoto(): EditHistory {
        val photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val file = File(app.cacheDir, "photo.png")
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        open(file.path)
        // Ready means a history exists and its undo stack is not empty, that is, the decoded photo
        // has been pushed as the base.
        return waitFor { EditHistory.instance?.takeIf { it.undoStack.isNotEmpty() } }
    }

    @Test fun pickedPhotoIsShownAndIsTheHistoryBase() {
        val h = openPhoto()
        // The single entry is the photo itself, so undo has nothing to return to.
        assertEquals(1, h.undoStack.size)
        // The photo reaches the history at its full 400x300, not scaled down to the view.
        assertEquals(400 to 300, h.currentBitmap.width to h.currentBitmap.height)
        assertSame(h.currentBitmap, shown())
        assertButtons(undo = false, redo = false)
    }

    @Test fun refusedChecksCoverTheWholeEditorButBackAndQuitStillWork() {
        val h = openPhoto()
        assertEquals(View.VISIBLE, view(R.id.view_edit_1).visibility)
        assertEquals(View.VISIBLE, view(R.id.view_edit_2).visibility)
        tap(view(R.id.iv_save))
        tap(view(R.id.bt_muscles))
        assertNull(a.getCurrentFragment())
        assertNotEquals(View.VISIBLE, view(R.id.ad_view_full_screen_main_edit).visibility)
        // performClick calls the listener directly, without touch dispatch, so the panel opens
        // even while the covering views are shown; its confirm button is reached by tap instead.
        click(R.id.bt_adjust)
        val panel = (a.getCurrentFragment() as AdjustFragment).requireView()
        tap(panel.findViewById(R.id.bt_bottom_right))
        assertSame(panel, a.getCurrentFragment()?.view)
        assertEquals(1, h.undoStack.size)
        assertNull(shadowOf(a).nextStartedActivity)

        // The first back closes the adjust panel and the second opens the quit dialog.
        a.onBackPressed(); idle()
        a.onBackPressed(); idle()
        assertEquals(View.VISIBLE, view(R.id.dialog_quit_main_edit_normal).visibility)
        tap(view(R.id.bt_confirm_dialog_main_edit_normal))
        assertTrue(a.isFinishing)
    }

    @Test fun beardLeavesTheInstallerOverlayShownWhenItsCheckFails() {
        openPhoto()
        click(R.id.bt_bread)
        assertNotNull(a.getCurrentFragment())
        // view_edit_2 must stay visible both while the bt_bread panel is open and after
        // bt_bottom_left closes it.
        assertEquals(View.VISIBLE, view(R.id.view_edit_2).visibility)
        a.getCurrentFragment()!!.requireView().findViewById<View>(R.id.bt_bottom_left).performClick(); idle()
        assertNull(a.getCurrentFragment())
        assertEquals(View.VISIBLE, view(R.id.view_edit_2).visibility)
    }

    @Test fun homeTabOpensAndEachTabShowsItsPanel() {
        HomeActivity.selectedCategory = EditCategory.Beauty
        openPhoto()
        // Maps each tab button to the scroll panel it must reveal. assertPanel requires exactly
        // that panel to be visible and the other two hidden.
        val panels = mapOf(R.id.iv_body to R.id.hsv_body, R.id.iv_beauty to R.id.hsv_beauty, R.id.iv_adjust to R.id.hsv_adjust)
        fun assertPanel(shownId: Int) = panels.values.forEach { assertEquals(it == shownId, view(it).visibility == View.VISIBLE) }
        // Beauty was chosen as the home category before opening, so the beauty panel shows first.
        assertPanel(R.id.hsv_beauty)
        for ((tab, panel) in panels) { click(tab); assertPanel(panel) }
        // The filter tab has no panel in this map; it opens FilterFragment instead.
        click(R.id.iv_filter)
        assertTrue(a.getCurrentFragment() is FilterFragment)
    }

    @Test fun confirmedEditUndoesAndRedoes() {
        val h = openPhoto()
        val base = h.currentBitmap
        click(R.id.bt_adjust)
        val panel = (a.getCurrentFragment() as AdjustFragment).requireView()
        // Brightness 200 changes the picture, so confirming pushes a new bitmap object. Identity
        // checks then track which bitmap the history and the view each hold.
        panel.findViewById<SeekBar>(R.id.sb_adjust_brightness).progress = 200
        panel.findViewById<View>(R.id.bt_bottom_right).performClick(); idle()
        assertNull(a.getCurrentFragment())
        val edited = h.currentBitmap
        assertNotSame(base, edited)
        assertButtons(undo = true, redo = false)
        // Undo returns to the very same base object, both in the history and on screen, and redo
        // restores the edited object in the same way.
        click(R.id.undo_btn)
        assertSame(base, h.currentBitmap); assertSame(base, shown())
        assertButtons(undo = false, redo = true)
        click(R.id.redo_btn)
        assertSame(edited, h.currentBitmap); assertSame(edited, shown())
        assertButtons(undo = true, redo = false)
    }

    /**
     * Only an intent for SaveAndShareActivity counts. Any other started intent is taken off
     * Robolectric's queue and skipped while polling continues.
     */
    private fun shareScreen() = waitFor { shadowOf(a).nextStartedActivity?.takeIf { it.component?.className == SaveAndShareActivity::class.java.name } }

    /** Saves and returns the share screen's intent and the decoded picture's bottom-right blue share. */
    private fun save(premium: Boolean, interstitials: Boolean = false): Pair<Intent, Double> {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // As on a device, Pictures/ lies under the storage directory (the FileProvider's root).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        openPhoto() // billing's start-up check has run: the flag now stands as a verified purchase leaves it
        // Written after the start, so the save sees the value under test.
        EncryptedPrefs.setFlag8(premium)
        // Remote config's default, which home copies in: an interstitial first (it never fills here).
        EncryptedPrefs.sharedPreferences.edit().putBoolean(JNIManager.key13FromJNI(), interstitials).commit()
        click(R.id.iv_save)
        // With premium the native ad stays hidden, and with interstitials an interstitial is tried
        // first instead. The full-screen native ad shows only when both are false, and it has to
        // be closed before the share intent appears.
        val nativeAd = !premium && !interstitials
        assertEquals(nativeAd, view(R.id.ad_view_full_screen_main_edit).visibility == View.VISIBLE)
        if (nativeAd) click(R.id.bt_close_ad_full)
        val share = shareScreen()
        val file = File(share.getStringExtra("PHOTO")!!)
        // The file must sit in a folder named after the app inside the public Pictures directory
        // set up above.
        assertEquals(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), a.getString(R.string.app_name)), file.parentFile)
        val opts = BitmapFactory.Options()
        val b = file.inputStream().use { BitmapFactory.decodeStream(it, null, opts)!! }
        // The saved file is a JPEG even though the source was a PNG.
        assertEquals("image/jpeg", opts.outMimeType)
        var blue = 0
        // Counts pixels in the bottom-right 150x50 block (x 250 to 399, y 250 to 299) whose red
        // stays under 40, that is, still the blue photo despite JPEG noise. With no mark the share
        // is 1.0; 3750 of the 7500 pixels would give 0.5.
        for (x in 250 until 400) for (y in 250 until 300) if (Color.red(b.getPixel(x, y)) < 40) blue++
        return share to blue / (150.0 * 50)
    }

    @Test fun nonPremiumSaveShowsTheAdThenWritesAWatermarkedJpegAndOpensTheShareScreen() {
        assertTrue(save(premium = false).second < 0.9) // about half the corner is the mark
    }

    @Test fun oneSaveSavesOnceAndALaterToolSavesNothing() {
        // With interstitials on, no native ad is shown, so this first save goes straight on to the
        // share screen.
        save(premium = false, interstitials = true)
        val h = EditHistory.instance!!
        click(R.id.bt_adjust)
        (a.getCurrentFragment() as AdjustFragment).requireView().apply {
            findViewById<SeekBar>(R.id.sb_adjust_brightness).progress = 200
            findViewById<View>(R.id.bt_bottom_right).performClick()
        }
        repeat(50) { Thread.sleep(10); idle(10) } // time for a save's thread, were one started
        // The history holds the photo and the two brightness edits. The checks that follow show
        // the confirm started no share screen, while an explicit save still does.
        assertEquals(2, h.undoStack.size)
        assertNull(shadowOf(a).nextStartedActivity)
        click(R.id.iv_save)
        shareScreen()
    }

    @Test fun premiumSaveWritesWithoutWatermarkAndTheShareScreenSharesIt() {
        val (share, blue) = save(premium = true)
        // A delta of 0.0 demands exactly 1.0, meaning not one corner pixel belongs to a mark.
        assertEquals(1.0, blue, 0.0)
        val screen = Robolectric.buildActivity(SaveAndShareActivity::class.java, share).setup().get()
        // The share button starts a chooser, which carries the SEND intent in its EXTRA_INTENT.
        screen.findViewById<View>(R.id.bt_share_photo).performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    /** Clicks the crop or rotate button, runs the crop screen it starts and hands its result back. */
    private fun cropThrough(button: Int): EditHistory {
        val h = openPhoto()
        view(button).performClick()
        // Robolectric only records the crop screen's start for a result. The test builds that
        // screen from the recorded intent and passes its result back with receiveResult.
        val started = waitFor { shadowOf(a).nextStartedActivityForResult }
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
        // The result code and intent are whatever the crop screen set during setup, and
        // receiveResult hands them to the editor's onActivityResult.
        shadowOf(a).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
        // The returned picture is a new history entry, so undo becomes enabled.
        assertSame(h.currentBitmap, shown())
        assertButtons(undo = true, redo = false)
        return h
    }

    @Test fun cropReplacesTheShownPicture() {
        val b = cropThrough(R.id.bt_crop).currentBitmap
        // The 400x300 photo comes back as a 300x300 square, its shorter side.
        assertEquals(300 to 300, b.width to b.height)
    }

    @Test fun rotateReplacesTheShownPicture() {
        val b = cropThrough(R.id.bt_rotate).currentBitmap
        // A quarter turn swaps the sides, so 400x300 becomes 300x400.
        assertEquals(300 to 400, b.width to b.height)
    }

    @Test fun missingPhotoShowsTheDialogWhoseButtonFinishes() {
        // With no PHOTO extra there is nothing to load, so a single idle is enough for the dialog
        // to appear.
        open(null); idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(a.isFinishing)
    }

    @Test fun unreadablePhotoShowsTheDialog() {
        // This file is never written, so the dialog appears only after the load fails, hence
        // waitFor rather than a single idle.
        open(File(app.cacheDir, "none.png").path)
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
    }

    @Test fun backClosesAPanelThenTogglesTheQuitDialogWhoseConfirmFinishes() {
        openPhoto()
        click(R.id.bt_adjust)
        // Back with a panel open only closes the panel. The quit dialog stays hidden until iv_back
        // is clicked.
        a.onBackPressed(); idle()
        assertNull(a.getCurrentFragment())
        assertNotEquals(View.VISIBLE, view(R.id.dialog_quit_main_edit_normal).visibility)
        click(R.id.iv_back)
        assertEquals(View.VISIBLE, view(R.id.dialog_quit_main_edit_normal).visibility)
        click(R.id.bt_confirm_dialog_main_edit_normal)
        assertTrue(a.isFinishing)
    }
}
