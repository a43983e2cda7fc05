/*
 * Touch listener that drags the body-muscles fragment's area view and drag icon together. On press
 * it stores each view's offset from the finger's raw screen position. On move it places both views
 * at finger plus offset. On release it asks the main image view for its result bitmap with a
 * RebaseOnDragEndCallback. Views come from the fragment's cached lookup, and a missing one throws.
 */
package app.editor.body;

import android.view.MotionEvent;
import android.view.View;

import com.galtabex.photoeditorbeautiful.R;

import org.wysaid.view.ImageGLSurfaceView;

import kotlin.jvm.internal.Intrinsics;

public final class DragTouchListener implements View.OnTouchListener {
    public final BodyMusclesFragment host;
    /**
     * Each view's x and y offset from the pointer's raw coordinates, set on ACTION_DOWN and read
     * on every ACTION_MOVE, so the grab point stays under the finger.
     */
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
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_MOVE) {
                    // Other actions, such as cancel, are not consumed.
                    return false;
                }
                float rawX = motionEvent.getRawX();
                ImageGLSurfaceView areaView = (ImageGLSurfaceView) this.host.findCachedView(R.id.area_view);
                Intrinsics.checkNotNull(areaView);
                // Example: a view at x 100 grabbed at raw x 250 gives offset -150, so moving the
                // finger to raw x 300 puts the view at 150. Duration 0 makes each move immediate.
                areaView.animate().x(this.offsetAreaX + rawX).y(this.offsetAreaY + motionEvent.getRawY()).setDuration(0L).start();
                ImageGLSurfaceView iconView = (ImageGLSurfaceView) this.host.findCachedView(R.id.icon_drag);
                Intrinsics.checkNotNull(iconView);
                iconView.animate().x(this.offsetIconX + rawX).y(this.offsetIconY + motionEvent.getRawY()).setDuration(0L).start();
            } else {
                BodyMusclesFragment bodyMusclesFragment = this.host;
                ImageGLSurfaceView mainView = (ImageGLSurfaceView) bodyMusclesFragment.findCachedView(R.id.muscles_main_image_view);
                Intrinsics.checkNotNull(mainView);
                // On release, the main image view is given a RebaseOnDragEndCallback for the host.
                mainView.getResultBitmap(new RebaseOnDragEndCallback(bodyMusclesFragment));
            }
        } else {
            ImageGLSurfaceView areaForX = (ImageGLSurfaceView) this.host.findCachedView(R.id.area_view);
            Intrinsics.checkNotNull(areaForX);
            this.offsetAreaX = areaForX.getX() - motionEvent.getRawX();
            ImageGLSurfaceView areaForY = (ImageGLSurfaceView) this.host.findCachedView(R.id.area_view);
            Intrinsics.checkNotNull(areaForY);
            this.offsetAreaY = areaForY.getY() - motionEvent.getRawY();
            ImageGLSurfaceView iconForX = (ImageGLSurfaceView) this.host.findCachedView(R.id.icon_drag);
            Intrinsics.checkNotNull(iconForX);
            this.offsetIconX = iconForX.getX() - motionEvent.getRawX();
            ImageGLSurfaceView iconForY = (ImageGLSurfaceView) this.host.findCachedView(R.id.icon_drag);
            Intrinsics.checkNotNull(iconForY);
            this.offsetIconY = iconForY.getY() - motionEvent.getRawY();
        }
        // Down, move and up all return true, which keeps the rest of the gesture coming to this
        // listener.
        return true;
    }
}
