package app.editor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.editor.config.history.EditHistory;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.editor.EditorActivity;

import org.robolectric.Robolectric;
import org.wysaid.view.ImageGLSurfaceView;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** The editor opened on a striped PNG through its "PHOTO" extra, and a tool opened from its button. */
public final class DeformToolFixture {
    public final EditorActivity activity;

    public DeformToolFixture(File dir) throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        for (int x = 0; x < 120; x += 16) canvas.drawRect(x, 0, x + 8, 160, red);
        File png = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditHistory.setInstance(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("PHOTO", png.getPath());
        activity = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        // Glide decodes on its own threads: turn the main looper until the photo is in the history.
        long deadline = System.currentTimeMillis() + 15_000;
        while (EditHistory.getInstance() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (EditHistory.getInstance() == null) throw new AssertionError("photo never loaded");
        idle(500);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public EditHistory history() {
        return EditHistory.getInstance(activity);
    }

    /** Clicks the editor's button for a tool and returns the panel it opened. */
    public Fragment open(int buttonId) {
        activity.findViewById(buttonId).performClick();
        idle(600);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Clicks a view of the open panel (cancel, confirm ...) and lets its posted work run. */
    public void click(Fragment panel, int id) {
        panel.requireView().findViewById(id).performClick();
        idle(600);
    }

    public Fragment panel() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The picture a GL layer of a panel shows now. */
    public static Bitmap shown(Fragment panel, int id) {
        AtomicReference<Bitmap> shown = new AtomicReference<>();
        ((ImageGLSurfaceView) panel.requireView().findViewById(id)).getResultBitmap(shown::set);
        return shown.get();
    }

    /** Sends a press, moves through the given points, and a release, to a view. */
    public static void drag(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        int n = xy.length;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + n, MotionEvent.ACTION_UP, xy[n - 2], xy[n - 1], 0));
        idle(100);
    }
}
