package app.editor.proportion;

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
public class ProportionFragmentTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sliderChangesWidthConfirmCommitsCancelDrops() throws Exception {
        DeformToolFixture editor = new DeformToolFixture(tmp.getRoot());
        Fragment proportion = editor.open(R.id.bt_focus);
        assertTrue(proportion instanceof ProportionFragment);
        SeekBar seekBar = proportion.requireView().findViewById(R.id.sb_proportion);
        assertEquals(50, seekBar.getProgress());
        seekBar.setProgress(100);
        Bitmap preview = ((BitmapDrawable) ((ImageView) proportion.requireView()
                .findViewById(R.id.iv_proportion_preview)).getDrawable()).getBitmap();
        assertEquals(180, preview.getWidth());

        editor.click(proportion, R.id.bt_bottom_right);
        assertEquals(2, editor.history().getUndoStack().size());
        assertEquals(180, editor.history().getCurrentBitmap().getWidth());
        assertEquals(160, editor.history().getCurrentBitmap().getHeight());
        assertNull(editor.panel());

        proportion = editor.open(R.id.bt_focus);
        ((SeekBar) proportion.requireView().findViewById(R.id.sb_proportion)).setProgress(0);
        editor.click(proportion, R.id.bt_bottom_left);
        assertEquals(2, editor.history().getUndoStack().size());
        assertEquals(180, editor.history().getCurrentBitmap().getWidth());
        assertNull(editor.panel());
    }
}
