/*
 * Drives the brush, skin and hair-colour tools and the adjust panel through EditorActivity on a
 * 120x90 photo filled with one green, judging every step by pixel colours. openTool writes that
 * photo, resets the EditHistory singleton and starts the editor. It then polls until the history
 * has its first entry, clicks a tool button and returns the fragment view in fragment_container.
 * drawingTool and compare serve all three drawing tools, which differ only in view ids. Confirm
 * and cancel are judged by the history's undo stack size and its current bitmap.
 */
package com.galtabex.photoeditorbeautiful.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.common.custom_view.drawing_view.DrawingViewContainer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.editor.config.history.EditHistory;

/** The drawing tools and adjust, opened through EditorActivity's buttons on a plain green photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingToolsTest {
    /**
     * Fully opaque with zero red and zero blue. Any stroke, filter or greying therefore shows up
     * as a change from this exact value, and the eraser check relies on its red being 0.
     */
    private static final int GREEN = 0xFF00C000;
    /**
     * Each test gets a fresh folder, and each test calls openTool once. newFile throws if
     * photo.png already exists, so a second call within one test would fail.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Holds the editor started by the latest openTool; history() and assertImage both read through
     * it.
     */
    private EditorActivity activity;

    @Test
    public void brushPaintsUndoesRedoesErasesAndConfirms() throws Exception {
        drawingTool(R.id.bt_brush, R.id.brush_drawing_view, R.id.brush_undo_btn, R.id.brush_redo_btn, R.id.btn_brush_eraser);
    }

    @Test
    public void skinPaintsUndoesRedoesErasesAndConfirms() throws Exception {
        drawingTool(R.id.bt_skin, R.id.skin_drawing_view, R.id.skin_undo_btn, R.id.skin_redo_btn, R.id.btn_skin_eraser);
    }

    @Test
    public void hairColorPaintsUndoesRedoesErasesAndConfirms() throws Exception {
        drawingTool(R.id.bt_hair_color, R.id.hair_drawing_view, R.id.hair_undo_btn, R.id.hair_redo_btn, R.id.btn_hair_eraser);
    }

    @Test
    public void adjustSlidersChangeTheConfirmedPicture() throws Exception {
        // The sliders filter the preview at once, but the confirmed history bitmap must carry the
        // change in its own pixels, which is what the checks after bt_bottom_right test.
        View panel = openTool(R.id.bt_adjust);
        ((SeekBar) panel.findViewById(R.id.sb_adjust_brightness)).setProgress(180);
        ((SeekBar) panel.findViewById(R.id.sb_adjust_saturation)).setProgress(0);
        assertNotNull(((ImageView) panel.findViewById(R.id.iv_adjust_preview)).getColorFilter());
        // Counted just before confirming, so the check is for exactly one more entry, whatever
        // openTool left on the stack.
        int before = history().getUndoStack().size();
        panel.findViewById(R.id.bt_bottom_right).performClick();
        idle();
        assertEquals(before + 1, history().getUndoStack().size());
        int pixel = history().getCurrentBitmap().getPixel(10, 10);
        assertNotEquals(GREEN, pixel);
        assertEquals(Color.red(pixel), Color.blue(pixel)); // saturation 0: grey
    }

    @Test
    public void compareShowsTheUneditedPictureWhileHeld() throws Exception {
        compare(R.id.bt_brush, R.id.brush_drawing_view, R.id.brush_compare);
    }

    @Test
    public void hairColorCompareShowsTheUneditedPictureWhileHeld() throws Exception {
        compare(R.id.bt_hair_color, R.id.hair_drawing_view, R.id.hair_compare);
    }

    @Test
    public void skinCompareShowsTheUneditedPictureWhileHeld() throws Exception {
        compare(R.id.bt_skin, R.id.skin_drawing_view, R.id.skin_compare);
    }

    /** Held, compare shows the picture without strokes; released or cancelled, the strokes again. */
    private void compare(int button, int container, int compareButton) throws Exception {
        View panel = openTool(button);
        View drawing = panel.findViewById(container);
        View compare = panel.findViewById(compareButton);
        // The horizontal stroke passes through the view's centre, the one pixel shownCentre
        // samples, so that pixel tells a stroke from no stroke.
        stroke(drawing, 0, 0.5f, 1, 0.5f);
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(GREEN, shownCentre(drawing));
        touch(compare, MotionEvent.ACTION_UP, 1, 1);
        assertNotEquals(GREEN, shownCentre(drawing));
        // ACTION_CANCEL, as when a parent view takes over the gesture, must end the comparison
        // just as ACTION_UP does.
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        touch(compare, MotionEvent.ACTION_CANCEL, 1, 1);
        assertNotEquals(GREEN, shownCentre(drawing));
    }

    @Test
    public void cancelDropsTheStrokes() throws Exception {
        View panel = openTool(R.id.bt_brush);
        stroke(panel.findViewById(R.id.brush_drawing_view), 0, 0.5f, 1, 0.5f);
        // Strokes stay in the drawing view until they are confirmed, so this is still the bitmap
        // the editor opened with.
        Bitmap current = history().getCurrentBitmap();
        int before = history().getUndoStack().size();
        panel.findViewById(R.id.bt_bottom_left).performClick();
        idle();
        assertEquals(before, history().getUndoStack().size());
        // assertSame, rather than comparing pixels, proves cancel neither pushed nor replaced the
        // current bitmap.
        assertSame(current, history().getCurrentBitmap());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    /**
     * Shared script for every drawing tool. It paints a horizontal stroke and checks undo and redo
     * both by pixels and by the buttons' icons. It then erases along a vertical stroke, confirms,
     * and expects the history to gain the painted picture with the eraser's line removed.
     */
    private void drawingTool(int button, int container, int undo, int redo, int eraser) throws Exception {
        View panel = openTool(button);
        DrawingViewContainer drawing = panel.findViewById(container);
        ImageView undoButton = panel.findViewById(undo);
        ImageView redoButton = panel.findViewById(redo);
        Bitmap picture = history().getCurrentBitmap();
        // Positions are computed from the photo's size because the result bitmap is read at that
        // size. With the 120x90 photo, (w/2, h/2) = (60, 45) lies on the stroke and (w/2, h/8) =
        // (60, 11) lies well above it.
        int w = picture.getWidth(), h = picture.getHeight();

        stroke(drawing, 0, 0.5f, 1, 0.5f); // across the middle row
        assertNotEquals(GREEN, drawing.getResultBitmap().getPixel(w / 2, h / 2));
        assertEquals(GREEN, drawing.getResultBitmap().getPixel(w / 2, h / 8));
        // Icons are compared by constant state, so undo and redo are judged by which icon resource
        // is set, not by the enabled state.
        assertImage(R.drawable.ic_undo_enable, undoButton);
        assertImage(R.drawable.ic_redo_disable, redoButton);

        undoButton.performClick();
        assertEquals(GREEN, drawing.getResultBitmap().getPixel(w / 2, h / 2));
        assertImage(R.drawable.ic_undo_disable, undoButton);
        assertImage(R.drawable.ic_redo_enable, redoButton);

        redoButton.performClick();
        assertNotEquals(GREEN, drawing.getResultBitmap().getPixel(w / 2, h / 2));
        assertImage(R.drawable.ic_undo_enable, undoButton);
        assertImage(R.drawable.ic_redo_disable, redoButton);

        panel.findViewById(eraser).performClick();
        stroke(drawing, 0.5f, 0, 0.5f, 1); // down the middle column
        Bitmap result = drawing.getResultBitmap();
        int erased = result.getPixel(w / 2, h / 2); // soft-edged erasers may leave a trace
        assertTrue(Math.abs(Color.green(erased) - Color.green(GREEN)) <= 2 && Color.red(erased) <= 2);
        // (w/8, h/2) = (15, 45) lies on the first stroke but left of the vertical eraser line, so
        // it must still be painted.
        assertNotEquals(GREEN, result.getPixel(w / 8, h / 2));

        int before = history().getUndoStack().size();
        panel.findViewById(R.id.bt_bottom_right).performClick();
        idle();
        assertEquals(before + 1, history().getUndoStack().size());
        // The new current bitmap keeps the paint at (15, 45), showing that the drawing view's
        // result, erasure included, became the committed edit.
        assertNotEquals(GREEN, history().getCurrentBitmap().getPixel(w / 8, h / 2));
    }

    /** Opens the editor on a green PNG, waits for Glide, clicks the tool button; returns the panel. */
    private View openTool(int button) throws Exception {
        // (60, 45), checked once loading finishes, is the centre of this 120x90 bitmap.
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GREEN);
        File png = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clearing the singleton first means the wait below sees only the history this editor
        // creates, not one left by an earlier test.
        EditHistory.setInstance(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("PHOTO", png.getAbsolutePath());
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // The photo loads asynchronously, so the loop drains the main looper, sleeps 10 ms and
        // retries. It stops once a history with a first entry exists or 15 s have passed, and the
        // assertion below then decides the outcome.
        long deadline = System.currentTimeMillis() + 15_000;
        while ((EditHistory.getInstance() == null || history().getUndoStack().isEmpty())
                && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(GREEN, history().getCurrentBitmap().getPixel(60, 45));
        activity.findViewById(button).performClick();
        idle();
        // findFragmentById gives null if the button opened nothing, and requireView throws if the
        // fragment has no view, so a tool that fails to open fails here.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView();
    }

    private EditHistory history() {
        return EditHistory.getInstance(activity);
    }

    private static void idle() {
        // Runs everything already due on the main looper without advancing the clock; delayed
        // posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One touch gesture from (x0, y0) to (x1, y1), given as fractions of the view's size. */
    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        // On a 200x100 view, stroke(v, 0, 0.5f, 1, 0.5f) sends DOWN at (0, 50), MOVE at (100, 50)
        // and UP at (200, 50), giving one straight line through the midpoint.
        float w = view.getWidth(), h = view.getHeight();
        touch(view, MotionEvent.ACTION_DOWN, x0 * w, y0 * h);
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2 * w, (y0 + y1) / 2 * h);
        touch(view, MotionEvent.ACTION_UP, x1 * w, y1 * h);
    }

    private static void touch(View view, int action, float x, float y) {
        // Each event gets the current uptime as both its down time and its event time, with no
        // meta state.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** The colour the view shows at its centre. */
    private static int shownCentre(View view) {
        // Draws the view itself into an offscreen bitmap, so compare is judged by what is actually
        // rendered rather than by any stored bitmap.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private void assertImage(int drawable, ImageView view) {
        // Drawables loaded from the same resource share one ConstantState. assertSame therefore
        // identifies the icon resource even though getDrawable returns a new Drawable each time.
        assertSame(activity.getDrawable(drawable).getConstantState(), view.getDrawable().getConstantState());
    }
}
