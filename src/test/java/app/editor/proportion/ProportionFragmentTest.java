/*
 * Checks the proportion tool behind bt_focus: its slider starts at 50, and sliding to 100 widens
 * the preview to 180 px while the height stays 160. Confirm commits that size as the second
 * history entry, and cancel after sliding to 0 leaves the history unchanged and closes the panel.
 */
package app.editor.proportion;

import static org.junit.Assert.*;

import android.widget.SeekBar;

import app.editor.DeformToolFixture;

import com.galtabex.photoeditorbeautiful.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProportionFragmentTest extends DeformToolFixture {
    @Test
    public void sliderChangesWidthConfirmCommitsCancelDrops() {
        assertTrue(open(R.id.bt_focus) instanceof ProportionFragment);
        // The slider starts at 50, the position that leaves the picture unchanged.
        assertEquals(50, ((SeekBar) panel().requireView().findViewById(R.id.sb_proportion)).getProgress());
        assertEquals(180, slide(R.id.sb_proportion, 100, R.id.iv_proportion_preview).getWidth());
        click(R.id.bt_bottom_right);
        assertEquals(2, history().getUndoStack().size());
        assertEquals(180, history().getCurrentBitmap().getWidth());
        assertEquals(160, history().getCurrentBitmap().getHeight());
        assertNull(panel());

        open(R.id.bt_focus);
        // The slide to 0 is only previewed and then dropped by cancel.
        slide(R.id.sb_proportion, 0, R.id.iv_proportion_preview);
        click(R.id.bt_bottom_left);
        assertEquals(2, history().getUndoStack().size());
        assertNull(panel());
    }
}
