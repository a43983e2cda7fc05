package app.editor.body;

import android.view.MotionEvent;
import android.view.View;

import com.galtabex.photoeditorbeautiful.R;

import org.wysaid.view.ImageGLSurfaceView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Moves the area view and the drag icon together with the finger. Each view keeps its own distance
 * from the touch point.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final BodyMusclesFragment host;
    public float offsetAreaX;
    public float offsetAreaY;
    public float offsetIconX;
    public float offsetIconY;

    public DragTouchListener(BodyMusclesFragment bodyMusclesFragment) {
        this.host = bodyMusclesFragment;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNull(motionEvent);
        int action = motionEvent.getAction();
        // Actions 0, 1 and 2 are MotionEvent down, up and move. Any other action, such as cancel,
        // is left unconsumed.
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    return false;
                }
                float rawX = motionEvent.getRawX();
                ImageGLSurfaceView imageGLSurfaceView2 = (ImageGLSurfaceView) this.host.findCachedView(R.id.area_view);
                Intrinsics.checkNotNull(imageGLSurfaceView2);
                // Offset plus raw position keeps the grab point under the finger. A view at x=100
                // grabbed at rawX=250 gets an offset of -150, so rawX=300 puts it at 150. Zero
                // duration applies the move at once.
                imageGLSurfaceView2.animate().x(this.offsetAreaX + rawX).y(this.offsetAreaY + motionEvent.getRawY()).setDuration(0L).start();
                float rawX2 = motionEvent.getRawX();
                ImageGLSurfaceView imageGLSurfaceView3 = (ImageGLSurfaceView) this.host.findCachedView(R.id.icon_drag);
                Intrinsics.checkNotNull(imageGLSurfaceView3);
                imageGLSurfaceView3.animate().x(this.offsetIconX + rawX2).y(this.offsetIconY + motionEvent.getRawY()).setDuration(0L).start();
            } else {
                BodyMusclesFragment bodyMusclesFragment = this.host;
                int i = BodyMusclesFragment.DEFAULT_PROGRESS;
                ImageGLSurfaceView imageGLSurfaceView = (ImageGLSurfaceView) bodyMusclesFragment.findCachedView(R.id.muscles_main_image_view);
                Intrinsics.checkNotNull(imageGLSurfaceView);
                // On release, the main image view is given a HideOnEndCallback for the host.
                imageGLSurfaceView.getResultBitmap(new HideOnEndCallback(bodyMusclesFragment));
            }
        } else {
            ImageGLSurfaceView imageGLSurfaceView4 = (ImageGLSurfaceView) this.host.findCachedView(R.id.area_view);
            Intrinsics.checkNotNull(imageGLSurfaceView4);
            // Offsets are recorded on down, and move depends on them. They are captured before any
            // drag starts.
            this.offsetAreaX = imageGLSurfaceView4.getX() - motionEvent.getRawX();
            ImageGLSurfaceView imageGLSurfaceView5 = (ImageGLSurfaceView) this.host.findCachedView(R.id.area_view);
            Intrinsics.checkNotNull(imageGLSurfaceView5);
            this.offsetAreaY = imageGLSurfaceView5.getY() - motionEvent.getRawY();
            ImageGLSurfaceView imageGLSurfaceView6 = (ImageGLSurfaceView) this.host.findCachedView(R.id.icon_drag);
            Intrinsics.checkNotNull(imageGLSurfaceView6);
            this.offsetIconX = imageGLSurfaceView6.getX() - motionEvent.getRawX();
            ImageGLSurfaceView imageGLSurfaceView7 = (ImageGLSurfaceView) this.host.findCachedView(R.id.icon_drag);
            Intrinsics.checkNotNull(imageGLSurfaceView7);
            this.offsetIconY = imageGLSurfaceView7.getY() - motionEvent.getRawY();
        }
        // Returning true for down is what makes the later move and up events arrive here.
        return true;
    }
}
