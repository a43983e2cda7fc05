/*
 * Gives deform-tool tests an editor already showing a known picture. launchEditor draws red
 * stripes on a 120x160 bitmap, saves it as a PNG in a temporary folder, starts EditorActivity with
 * its path and waits until EditHistory holds the photo. Helpers then drive the open panel in the
 * fragment container: open a tool, click, slide, read a preview or GL layer, and tap or drag with
 * real touch events. Each helper then idles the paused main looper so posted work finishes before
 * the test checks its results.
 */
package app.editor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;

import app.editor.config.history.EditHistory;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.editor.EditorActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.FileOutputStream;
import java.time.Duration;

/** Base of the deform tools' tests: the editor opened on a striped 120x160 PNG through its "PHOTO" extra. */
@RunWith(RobolectricTestRunner.class)
public abstract class DeformToolFixture {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    protected EditorActivity activity;
    protected Bitmap photo;

    @Before
    public void launchEditor() throws Exception {
        Bitmap stripes = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The stripes cover x 0-8, 16-24 and so on up to 112-120: eight red bands 8 px wide whose
        // straight edges show any deformation.
        for (int x = 0; x < 120; x += 16) new Canvas(stripes).drawRect(x, 0, x + 8, 160, red);
        java.io.File png = tmp.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            stripes.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clears any history left by an earlier test, so the wait loop below sees only this
        // launch's photo.
        EditHistory.setInstance(null);
        activity = Robolectric.buildActivity(EditorActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditorActivity.class).putExtra("PHOTO", png.getPath())).setup().get();
        // Glide decodes on its own threads: turn the main looper until the photo is in the history.
        for (int i = 0; i < 1500 && EditHistory.getInstance() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The wait loop gives up after 1500 rounds of at least 10 ms, about 15 s. This extra half
        // second of looper time then lets the editor finish what it posts once the photo arrives.
        idle(500);
        photo = history().getCurrentBitmap();
    }

    protected static void idle(long millis) {
        // idleFor advances the paused looper's clock and runs everything due in that span, so
        // delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected EditHistory history() {
        return EditHistory.getInstance(activity);
    }

    protected Fragment panel() {
        // Every tool panel sits in R.id.fragment_container, so this returns whichever tool is open
        // now, or null if none is.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Clicks the editor's button for a tool and returns the panel it opened. */
    protected Fragment open(int buttonId) {
        activity.findViewById(buttonId).performClick();
        idle(600);
        return panel();
    }

    protected View view(int id) {
        // Searches only the open panel's views; requireView throws if the panel has no view yet.
        return panel().requireView().findViewById(id);
    }

    /** Clicks a view of the open panel (cancel, confirm ...) and lets its posted work run. */
    protected void click(int id) {
        view(id).performClick();
        idle(600);
    }

    /** Sets the slider of the open panel and returns what its preview shows then. */
    protected Bitmap slide(int seekBarId, int progress, int previewId) {
        ((SeekBar) view(seekBarId)).setProgress(progress);
        // No looper time passes after setProgress, so this reads what the preview holds right
        // after the slider's listener has run. The preview must be an ImageView showing a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view(previewId)).getDrawable()).getBitmap();
    }

    /** The picture a GL layer of the open panel shows now. */
    protected Bitmap shown(int id) {
        Bitmap[] shown = new Bitmap[1];
        ((ImageGLSurfaceView) view(id)).getResultBitmap(b -> shown[0] = b);
        return shown[0];
    }

    /** A finger's tap at the middle of view, dispatched through the window as a user's touch is. */
    public static void tap(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        // Coordinates are window-relative to match dispatch from the root view. A 100x40 view at
        // (10, 200) is tapped at (60, 220).
        float x = xy[0] + view.getWidth() / 2f, y = xy[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share down time t and are 50 ms apart, so the pair reads as a short tap
        // rather than a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(600);
    }

    /** Lifts the licence and installer overlays (they refuse here): a test's own step, behind the checks. */
    protected void passChecks() {
        // Hiding the two overlay views lets taps reach the tools beneath them.
        activity.findViewById(R.id.view_edit_1).setVisibility(View.GONE);
        activity.findViewById(R.id.view_edit_2).setVisibility(View.GONE);
    }

    /** A press at the first point, moves through the others, a release at the last. */
    protected static void drag(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        int n = xy.length;
        // Points come in x,y pairs, and i steps one pair past the end. For xy 10,10,50,10,90,10 (n
        // 6) this gives a down at (10,10), moves at (50,10) and (90,10), then at i 6 an up that
        // reuses the last pair (90,10).
        for (int i = 0; i <= n; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == n ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Events go to view itself, not its root, so the coordinates are in view's own space,
            // unlike tap's window coordinates.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[Math.min(i, n - 2)], xy[Math.min(i, n - 2) + 1], 0));
        }
        idle(100);
    }
}
