/*
 * Tests the muscles tool, a deform panel opened through DeformToolFixture's open, whose native
 * deform filter must already be allocated. The slider is moved with DPAD key presses, so each
 * change reaches the listener as fromUser, and each result is read back from the main image view
 * and compared with the fixture's photo. The tests cover bloating and restoring, the compare
 * button hiding the overlays, undo and redo after slider drags, moving the area circle and scaling
 * it with its icon, and confirm versus back.
 */
package app.editor.body;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import app.editor.DeformToolFixture;

import com.galtabex.photoeditorbeautiful.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BodyMusclesFragmentTest extends DeformToolFixture {
    /**
     * Set by openMuscles before each test.
     */
    private BodyMusclesFragment muscles;

    @Before
    public void openMuscles() {
        muscles = (BodyMusclesFragment) open(R.id.bt_muscles);
        // A zero native address would mean the filter's native side was never created.
        assertNotEquals(0L, muscles.getDeformFilter().mNativeAddress);
    }

    /** Moves the slider as a user does (fromUser), a twentieth per key press. */
    private Bitmap press(int keyCode, int times) {
        // onKeyDown on the SeekBar steps its progress the way a key press does, so the listener
        // sees a user change.
        for (int i = 0; i < times; i++) view(R.id.seekBar_muscles).onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return shown(R.id.muscles_main_image_view);
    }

    @Test
    public void sliderBloatsAwayFromCentreRestoresBackAndCompareHidesLayers() {
        // Eight steps right from the middle change the picture; eight steps back return progress
        // to 100 and the picture to exactly the photo.
        assertFalse(press(KeyEvent.KEYCODE_DPAD_RIGHT, 8).sameAs(photo));
        assertTrue(press(KeyEvent.KEYCODE_DPAD_LEFT, 8).sameAs(photo));
        assertEquals(100, ((SeekBar) view(R.id.seekBar_muscles)).getProgress());

        // Holding compare hides the result view and the area circle so the photo beneath shows;
        // lifting the finger brings the result view back.
        view(R.id.muscles_compare).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, view(R.id.muscles_main_image_view).getVisibility());
        assertEquals(View.GONE, view(R.id.area_view).getVisibility());
        view(R.id.muscles_compare).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, view(R.id.muscles_main_image_view).getVisibility());
    }

    @Test
    public void undoAndRedoTapsStepThroughSliderDrags() {
        passChecks();
        View bar = view(R.id.seekBar_muscles);
        // One drag that starts at the bar's middle and moves right in two steps, recorded as a
        // single undo step.
        drag(bar, bar.getWidth() / 2f, 5, bar.getWidth() * 0.7f, 5, bar.getWidth() * 0.9f, 5);
        Bitmap bloated = shown(R.id.muscles_main_image_view);
        assertFalse(bloated.sameAs(photo));

        tap(view(R.id.muscles_undo_btn));
        assertTrue(shown(R.id.muscles_main_image_view).sameAs(photo));
        // A second undo with nothing left to undo keeps the photo.
        tap(view(R.id.muscles_undo_btn));
        assertTrue(shown(R.id.muscles_main_image_view).sameAs(photo));
        // Redo brings back exactly the bloated picture, not a recomputed near match.
        tap(view(R.id.muscles_redo_btn));
        assertTrue(shown(R.id.muscles_main_image_view).sameAs(bloated));
    }

    @Test
    public void areaDragsAndIconDragScalesIt() {
        View area = view(R.id.area_view), icon = view(R.id.icon_drag);
        float areaX = area.getX(), iconX = icon.getX();
        // The drag moves 30 px in x from its start, and the area and its handle icon both follow
        // by that amount.
        drag(area, 100, 100, 110, 100, 130, 120);
        assertEquals(areaX + 30, area.getX(), 0.5f);
        assertEquals(iconX + 30, icon.getX(), 0.5f);

        // The icon dragged to one circle width right of the centre: the circle doubles.
        float centreX = area.getX() + area.getWidth() / 2f, centreY = area.getY() + area.getHeight() / 2f;
        drag(icon, icon.getX(), icon.getY(), centreX + area.getWidth() - icon.getWidth() / 2f, centreY - icon.getHeight() / 2f);
        // The fragment reports the scale and also applies it to the area view's scaleX.
        assertEquals(2f, muscles.getScale(), 0.01f);
        assertEquals(2f, area.getScaleX(), 0.01f);
    }

    @Test
    public void confirmAddsOneHistoryEntryAndBackCancels() {
        Bitmap bloated = press(KeyEvent.KEYCODE_DPAD_RIGHT, 8);
        // Confirm stores the bloated picture as the second history entry and closes the panel.
        click(R.id.bt_bottom_right);
        assertEquals(2, history().getUndoStack().size());
        assertTrue(history().getCurrentBitmap().sameAs(bloated));
        assertNull(panel());

        muscles = (BodyMusclesFragment) open(R.id.bt_muscles);
        press(KeyEvent.KEYCODE_DPAD_RIGHT, 8);
        // Back cancels the reopened panel; idle(200) gives the close time to finish, and the
        // history still has two entries.
        activity.onBackPressed();
        idle(200);
        assertEquals(2, history().getUndoStack().size());
        assertNull(panel());
    }
}
