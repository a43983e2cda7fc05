package app.editor.slim;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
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
        drag(view(R.id.slim_main_image_view), 110, 180, 150, 180, 190, 180);
        return shown(R.id.slim_main_image_view);
    }

    private boolean active(int textId) {
        return ((TextView) view(textId)).getCurrentTextColor() == activity.getResources().getColor(R.color.colorButtonActive);
    }

    @Test
    public void modesHighlightAndStrokesFollowUndoRedo() {
        assertTrue(active(R.id.tv_slim_refine));
        view(R.id.btn_slim_restore).performClick();
        assertTrue(active(R.id.tv_slim_restore));
        view(R.id.btn_slim_reshape).performClick();
        assertTrue(active(R.id.tv_slim_reshape));
        assertFalse(active(R.id.tv_slim_refine) || active(R.id.tv_slim_restore));
        assertFalse(view(R.id.slim_undo_btn).isEnabled());

        assertFalse(stroke().sameAs(photo));
        assertTrue(view(R.id.slim_undo_btn).isEnabled() && view(R.id.bt_bottom_left_rewind).isEnabled());
        assertFalse(view(R.id.slim_redo_btn).isEnabled());
        view(R.id.slim_undo_btn).performClick();
        assertTrue(shown(R.id.slim_main_image_view).sameAs(photo));
        assertFalse(view(R.id.slim_undo_btn).isEnabled());
        assertTrue(view(R.id.slim_redo_btn).isEnabled());
    }

    @Test
    public void sliderRestoresAndStrokeMovesItWithinMax100() {
        SeekBar seekBar = (SeekBar) view(R.id.seekBar_slim);
        assertEquals(100, seekBar.getProgress());
        stroke();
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
        tap(view(R.id.btn_slim_rewind));
        ((SeekBar) view(R.id.seekBar_slim)).setProgress(50);
        Bitmap half = shown(R.id.slim_main_image_view);
        assertFalse(half.sameAs(photo) || half.sameAs(slimmed));

        tap(view(R.id.bt_bottom_right_rewind));
        assertEquals(View.VISIBLE, view(R.id.btn_tools_container).getVisibility());
        assertEquals(1f, view(R.id.btn_tools_container).getAlpha(), 0f);
        assertTrue(shown(R.id.slim_main_image_view).sameAs(half));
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

        open(R.id.bt_slim);
        stroke();
        click(R.id.bt_bottom_left);
        assertEquals(2, history().getUndoStack().size());
        assertTrue(history().getCurrentBitmap().sameAs(slimmed));
        assertNull(panel());
    }
}
