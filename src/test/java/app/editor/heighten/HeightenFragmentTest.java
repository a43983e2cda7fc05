/*
 * Checks the heighten tool: at slider 100 the preview keeps the photo's 120 px width and grows to
 * 240 px tall, confirm commits that size as the second history entry, and cancel after a second
 * slide leaves the history unchanged.
 */
package app.editor.heighten;

import static org.junit.Assert.*;

import app.editor.DeformToolFixture;

import com.galtabex.photoeditorbeautiful.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeightenFragmentTest extends DeformToolFixture {
    @Test
    public void sliderStretchesHeightConfirmCommitsCancelDrops() {
        assertTrue(open(R.id.bt_height) instanceof HeightenFragment);
        // slide sets the bar and returns the preview bitmap.
        assertEquals(240, slide(R.id.sb_heighten, 100, R.id.iv_heighten_preview).getHeight());
        click(R.id.bt_bottom_right);
        assertEquals(2, history().getUndoStack().size());
        assertEquals(120, history().getCurrentBitmap().getWidth());
        assertEquals(240, history().getCurrentBitmap().getHeight());
        assertNull(panel());

        open(R.id.bt_height);
        slide(R.id.sb_heighten, 50, R.id.iv_heighten_preview);
        // Cancel discards the slide to 50 and closes the panel.
        click(R.id.bt_bottom_left);
        assertEquals(2, history().getUndoStack().size());
        assertNull(panel());
    }
}
