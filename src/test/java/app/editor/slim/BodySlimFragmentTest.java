/*
 * Tests the slim tool, which is opened before each test. stroke drags across the main image view
 * and returns what it shows, to be compared with the fixture's photo, and active tells which mode
 * (refine, restore or reshape) is selected by comparing its label colour with colorButtonActive.
 * The tests cover mode highlighting and the enabling of undo and redo, a quick compare tap
 * followed by a press on the picture, the rewind slider, a rewind tick followed by confirm, and
 * confirm versus cancel.
 */
package app.editor.slim;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.editor.DeformToolFixture;

import com.galtabex.photoeditorbeautiful.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BodySlimFragmentTest extends DeformToolFixture {
    @Before
    public void openSlim() {
        assertTrue(open(R.id.bt_slim) instanceof BodySlimFragment);
    }

    private Bitmap stroke() {
        // A horizontal drag at y 180 from x 110 through 150 to 190, which counts as one stroke.
        drag(view(R.id.slim_main_image_view), 110, 180, 150, 180, 190, 180);
        return shown(R.id.slim_main_image_view);
    }

    private boolean active(int textId) {
        return ((TextView) view(textId)).getCurrentTextColor() == activity.getResources().getColor(R.color.colorButtonActive);
    }

    @Test
    public void modesHighlightAndStrokesFollowUndoRedo() {
        // Refine is the selected mode when the tool opens.
        assertTrue(active(R.id.tv_slim_refine));
        view(R.id.btn_slim_restore).performClick();
        assertTrue(active(R.id.tv_slim_restore));
        view(R.id.btn_slim_reshape).performClick();
        assertTrue(active(R.id.tv_slim_reshape));
        assertFalse(active(R.id.tv_slim_refine) || active(R.id.tv_slim_restore));
        // Undo is disabled until there is a stroke.
        assertFalse(view(R.id.slim_undo_btn).isEnabled());

        Bitmap reshaped = stroke();
        assertFalse(reshaped.sameAs(photo));
        // A stroke enables undo and rewind, while redo stays disabled until something is undone.
        assertTrue(view(R.id.slim_undo_btn).isEnabled() && view(R.id.bt_bottom_left_rewind).isEnabled());
        assertFalse(view(R.id.slim_redo_btn).isEnabled());
        view(R.id.slim_undo_btn).performClick();
        assertTrue(shown(R.id.slim_main_image_view).sameAs(photo));
        assertFalse(view(R.id.slim_undo_btn).isEnabled());
        assertTrue(view(R.id.slim_redo_btn).isEnabled());
        // Refine after Reshape strokes with Refine's own, weaker strength again.
        view(R.id.btn_slim_refine).performClick();
        assertFalse(stroke().sameAs(reshaped));
    }

    @Test
    public void aQuickCompareTapLeavesTheEditedSurfacesShown() {
        View compare = view(R.id.slim_compare), main = view(R.id.slim_main_image_view);
        // All events are timed from now, so the press on the picture falls within the compare
        // button's 100 ms.
        long t = SystemClock.uptimeMillis();
        // As the framework does, each event is recycled once handled; the pool hands the same
        // object on to the next touch, here a press on the picture within the compare's 100 ms.
        touch(compare, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        touch(compare, MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 0, 0, 0));
        MotionEvent next = MotionEvent.obtain(t + 60, t + 60, MotionEvent.ACTION_DOWN, 0, 0, 0);
        // Dispatched from the root view, as a real touch is, so it reaches the picture through the
        // view tree.
        main.getRootView().dispatchTouchEvent(next);
        // Idles past the 100 ms, after which both the picture and the compare button must still be
        // visible.
        idle(300);
        assertEquals(View.VISIBLE, main.getVisibility());
        assertEquals(View.VISIBLE, compare.getVisibility());
    }

    /** Hands the event to the view as its parent does, then recycles it. */
    private static void touch(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once it is handled, as the framework does after a
        // dispatch.
        event.recycle();
    }

    @Test
    public void sliderRestoresAndStrokeMovesItWithinMax100() {
        SeekBar seekBar = (SeekBar) view(R.id.seekBar_slim);
        // The slider starts at 100.
        assertEquals(100, seekBar.getProgress());
        stroke();
        // Rewind shows the slider; progress 0 gives exactly the photo, and 30 gives a partly
        // restored picture.
        view(R.id.btn_slim_rewind).performClick();
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        seekBar.setProgress(0);
        assertTrue(shown(R.id.slim_main_image_view).sameAs(photo));
        seekBar.setProgress(30);
        assertFalse(shown(R.id.slim_main_image_view).sameAs(photo));
        // A stroke shows the intensity (0.7) on the slider; its range stays 0..100.
        stroke();
        assertEquals(70, seekBar.getProgress());
        assertEquals(100, seekBar.getMax());
    }

    @Test
    public void rewindTickKeepsTheHalfRewoundPictureWhichConfirmAdds() {
        passChecks();
        Bitmap slimmed = stroke();
        // Opens rewind, then sets the slider halfway, giving a picture that is neither the photo
        // nor the full stroke.
        tap(view(R.id.btn_slim_rewind));
        ((SeekBar) view(R.id.seekBar_slim)).setProgress(50);
        Bitmap half = shown(R.id.slim_main_image_view);
        assertFalse(half.sameAs(photo) || half.sameAs(slimmed));

        // The rewind tick keeps the half-rewound picture and shows the tool buttons again at full
        // alpha.
        tap(view(R.id.bt_bottom_right_rewind));
        assertEquals(View.VISIBLE, view(R.id.btn_tools_container).getVisibility());
        assertEquals(1f, view(R.id.btn_tools_container).getAlpha(), 0f);
        assertTrue(shown(R.id.slim_main_image_view).sameAs(half));
        // The panel's confirm then commits that half picture as the second history entry.
        tap(view(R.id.bt_bottom_right));
        assertEquals(2, history().getUndoStack().size());
        assertTrue(history().getCurrentBitmap().sameAs(half));
    }

    @Test
    public void confirmAddsOneHistoryEntryAndCancelNone() {
        Bitmap slimmed = stroke();
        click(R.id.bt_bottom_right);
        assertEquals(2, history().getUndoStack().size());
        assertTrue(history().getCurrentBitmap().sameAs(slimmed));
        assertNull(panel());

        // Reopens the tool; cancelling a new stroke keeps the first confirmed result as the
        // current history bitmap.
        open(R.id.bt_slim);
        stroke();
        click(R.id.bt_bottom_left);
        assertEquals(2, history().getUndoStack().size());
        assertTrue(history().getCurrentBitmap().sameAs(slimmed));
        assertNull(panel());
    }
}
