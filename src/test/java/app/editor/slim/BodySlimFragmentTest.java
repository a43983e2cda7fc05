package app.editor.slim;

import static app.editor.DeformToolFixture.drag;
import static app.editor.DeformToolFixture.shown;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.editor.DeformToolFixture;

import com.galtabex.photoeditorbeautiful.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BodySlimFragmentTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private DeformToolFixture editor;
    private Fragment slim;
    private Bitmap photo;

    @Before
    public void openSlim() throws Exception {
        editor = new DeformToolFixture(tmp.getRoot());
        photo = editor.history().getCurrentBitmap();
        slim = editor.open(R.id.bt_slim);
        assertTrue(slim instanceof BodySlimFragment);
    }

    private View view(int id) {
        return slim.requireView().findViewById(id);
    }

    private void stroke() {
        drag(view(R.id.slim_main_image_view), 110, 180, 150, 180, 190, 180);
    }

    private boolean active(int textId) {
        return ((TextView) view(textId)).getCurrentTextColor()
                == ContextCompat.getColor(slim.requireContext(), R.color.colorButtonActive);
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

        stroke();
        assertFalse(shown(slim, R.id.slim_main_image_view).sameAs(photo));
        assertTrue(view(R.id.slim_undo_btn).isEnabled());
        assertTrue(view(R.id.bt_bottom_left_rewind).isEnabled());
        assertFalse(view(R.id.slim_redo_btn).isEnabled());

        view(R.id.slim_undo_btn).performClick();
        assertTrue(shown(slim, R.id.slim_main_image_view).sameAs(photo));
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
        assertTrue(shown(slim, R.id.slim_main_image_view).sameAs(photo));
        seekBar.setProgress(30);
        assertFalse(shown(slim, R.id.slim_main_image_view).sameAs(photo));

        // A stroke shows the intensity (0.7) on the slider; its range stays 0..100.
        stroke();
        assertEquals(70, seekBar.getProgress());
        assertEquals(100, seekBar.getMax());
    }

    @Test
    public void confirmAddsOneHistoryEntryAndCancelNone() {
        stroke();
        Bitmap slimmed = shown(slim, R.id.slim_main_image_view);
        editor.click(slim, R.id.bt_bottom_right);
        assertEquals(2, editor.history().getUndoStack().size());
        assertTrue(editor.history().getCurrentBitmap().sameAs(slimmed));
        assertNull(editor.panel());

        slim = editor.open(R.id.bt_slim);
        stroke();
        editor.click(slim, R.id.bt_bottom_left);
        assertEquals(2, editor.history().getUndoStack().size());
        assertTrue(editor.history().getCurrentBitmap().sameAs(slimmed));
        assertNull(editor.panel());
    }
}
