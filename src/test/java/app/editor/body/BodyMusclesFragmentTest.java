package app.editor.body;

import static app.editor.DeformToolFixture.drag;
import static app.editor.DeformToolFixture.shown;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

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
public class BodyMusclesFragmentTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private DeformToolFixture editor;
    private BodyMusclesFragment muscles;
    private Bitmap photo;

    @Before
    public void openMuscles() throws Exception {
        editor = new DeformToolFixture(tmp.getRoot());
        photo = editor.history().getCurrentBitmap();
        muscles = (BodyMusclesFragment) editor.open(R.id.bt_muscles);
        assertNotNull(muscles.getDeformFilter());
        assertNotEquals(0L, muscles.getDeformFilter().mNativeAddress);
    }

    private View view(int id) {
        return muscles.requireView().findViewById(id);
    }

    /** Moves the slider as a user does (fromUser), by steps of a twentieth. */
    private void slide(int keyCode, int times) {
        SeekBar seekBar = (SeekBar) view(R.id.seekBar_muscles);
        for (int i = 0; i < times; i++) seekBar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private void touch(int id, int action) {
        long t = SystemClock.uptimeMillis();
        view(id).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    @Test
    public void sliderBloatsAwayFromCentreAndRestoresBack() {
        slide(KeyEvent.KEYCODE_DPAD_RIGHT, 8);
        assertFalse(shown(muscles, R.id.muscles_main_image_view).sameAs(photo));
        slide(KeyEvent.KEYCODE_DPAD_LEFT, 8);
        assertEquals(100, ((SeekBar) view(R.id.seekBar_muscles)).getProgress());
        assertTrue(shown(muscles, R.id.muscles_main_image_view).sameAs(photo));

        touch(R.id.muscles_compare, MotionEvent.ACTION_DOWN);
        assertEquals(View.GONE, view(R.id.muscles_main_image_view).getVisibility());
        assertEquals(View.GONE, view(R.id.area_view).getVisibility());
        touch(R.id.muscles_compare, MotionEvent.ACTION_UP);
        assertEquals(View.VISIBLE, view(R.id.muscles_main_image_view).getVisibility());
    }

    @Test
    public void areaDragsAndIconDragScalesIt() {
        View area = view(R.id.area_view), icon = view(R.id.icon_drag);
        float areaX = area.getX(), iconX = icon.getX();
        drag(area, 100, 100, 110, 100, 130, 120);
        assertEquals(areaX + 30, area.getX(), 0.5f);
        assertEquals(iconX + 30, icon.getX(), 0.5f);

        // Drag the icon to one circle width right of the centre: the circle doubles.
        float centreX = area.getX() + area.getWidth() / 2f, centreY = area.getY() + area.getHeight() / 2f;
        drag(icon, icon.getX(), icon.getY(),
                centreX + area.getWidth() - icon.getWidth() / 2f, centreY - icon.getHeight() / 2f);
        assertEquals(2f, muscles.getScale(), 0.01f);
        assertEquals(2f, area.getScaleX(), 0.01f);
    }

    @Test
    public void confirmAddsOneHistoryEntryAndBackCancels() {
        slide(KeyEvent.KEYCODE_DPAD_RIGHT, 8);
        Bitmap bloated = shown(muscles, R.id.muscles_main_image_view);
        editor.click(muscles, R.id.bt_bottom_right);
        assertEquals(2, editor.history().getUndoStack().size());
        assertTrue(editor.history().getCurrentBitmap().sameAs(bloated));
        assertNull(editor.panel());

        muscles = (BodyMusclesFragment) editor.open(R.id.bt_muscles);
        slide(KeyEvent.KEYCODE_DPAD_RIGHT, 8);
        editor.activity.onBackPressed();
        DeformToolFixture.idle(200);
        assertEquals(2, editor.history().getUndoStack().size());
        assertNull(editor.panel());
    }
}
