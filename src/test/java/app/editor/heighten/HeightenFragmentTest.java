package app.editor.heighten;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import app.editor.DeformToolFixture;

import com.galtabex.photoeditorbeautiful.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeightenFragmentTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sliderStretchesHeightConfirmCommitsCancelDrops() throws Exception {
        DeformToolFixture editor = new DeformToolFixture(tmp.getRoot());
        Fragment heighten = editor.open(R.id.bt_height);
        assertTrue(heighten instanceof HeightenFragment);
        ((SeekBar) heighten.requireView().findViewById(R.id.sb_heighten)).setProgress(100);
        Bitmap preview = ((BitmapDrawable) ((ImageView) heighten.requireView()
                .findViewById(R.id.iv_heighten_preview)).getDrawable()).getBitmap();
        assertEquals(240, preview.getHeight());

        editor.click(heighten, R.id.bt_bottom_right);
        assertEquals(2, editor.history().getUndoStack().size());
        assertEquals(120, editor.history().getCurrentBitmap().getWidth());
        assertEquals(240, editor.history().getCurrentBitmap().getHeight());
        assertNull(editor.panel());

        heighten = editor.open(R.id.bt_height);
        ((SeekBar) heighten.requireView().findViewById(R.id.sb_heighten)).setProgress(50);
        editor.click(heighten, R.id.bt_bottom_left);
        assertEquals(2, editor.history().getUndoStack().size());
        assertEquals(240, editor.history().getCurrentBitmap().getHeight());
        assertNull(editor.panel());
    }
}
