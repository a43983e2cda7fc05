// Stand-in for gpuimage-plus's ImageGLSurfaceView (org.wysaid): no GL here, so the view draws its picture (through its filter) on the canvas.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import org.wysaid.nativePort.CGEDeformFilterWrapper;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.texUtils.TextureRenderer;

/**
 * Shows a picture through a filter config. Work queued for the render thread runs at once on the
 * caller's thread, and the "surface" counts as created once the view is attached to a window.
 */
public class ImageGLSurfaceView extends GLSurfaceView {

    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL,
        DISPLAY_ASPECT_FILL,
        DISPLAY_ASPECT_FIT
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated(ImageGLSurfaceView view);
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap image;
    private Bitmap filtered;
    private String filterConfig;
    private CGEDeformFilterWrapper deform;
    private DisplayMode displayMode = DisplayMode.DISPLAY_SCALE_TO_FILL;
    private OnSurfaceCreatedCallback surfaceCreatedCallback;

    public ImageGLSurfaceView(Context context) {
        this(context, null);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SurfaceView turns willNotDraw on, so without this onDraw would never run; the library
        // draws with GL instead.
        setWillNotDraw(false);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
        if (isAttachedToWindow()) announceSurface();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (surfaceCreatedCallback != null) announceSurface();
    }

    private void announceSurface() {
        // Runs on the UI thread after attach, where the library calls back from its render thread
        // once the GL surface exists.
        post(() -> {
            OnSurfaceCreatedCallback callback = surfaceCreatedCallback;
            if (callback != null && isAttachedToWindow()) callback.surfaceCreated(this);
        });
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        postInvalidate();
    }

    /** A null picture is ignored. */
    public synchronized void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        image = bitmap;
        applyFilter();
    }

    public synchronized void setFilterWithConfig(String config) {
        filterConfig = config;
        deform = CGEDeformFilterWrapper.fromConfig(config);
        applyFilter();
    }

    private void applyFilter() {
        filtered = null;
        if (image != null && deform != null) {
            deform.attachImage(image);
        } else if (image != null && filterConfig != null && !filterConfig.isEmpty()) {
            filtered = CGENativeLibrary.filterImage_MultipleEffects(image, filterConfig, 1f);
        }
        postInvalidate();
    }

    /** What the view shows: nothing until it has its own picture. */
    private synchronized Bitmap shownBitmap() {
        if (image == null) return null;
        if (deform != null) return deform.getResultBitmap();
        return filtered != null ? filtered : image;
    }

    /** Runs the work (always), then redraws when runFilter is set. */
    public void lazyFlush(boolean runFilter, Runnable work) {
        if (work != null) work.run();
        if (runFilter) requestRender();
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        Bitmap shown = shownBitmap();
        // Called back at once on the caller's thread, where the library reads the result on its
        // render thread and calls back there.
        callback.get(shown == null ? null : shown.copy(Bitmap.Config.ARGB_8888, true));
    }

    /** The area, in view pixels, the picture is drawn into. */
    public TextureRenderer.Viewport getRenderViewport() {
        int viewWidth = getWidth(), viewHeight = getHeight();
        Bitmap shown = shownBitmap();
        if (shown == null || displayMode == DisplayMode.DISPLAY_SCALE_TO_FILL
                || shown.getWidth() == 0 || shown.getHeight() == 0) {
            return new TextureRenderer.Viewport(0, 0, viewWidth, viewHeight);
        }
        float sx = viewWidth / (float) shown.getWidth(), sy = viewHeight / (float) shown.getHeight();
        float scale = displayMode == DisplayMode.DISPLAY_ASPECT_FIT ? Math.min(sx, sy) : Math.max(sx, sy);
        int width = Math.round(shown.getWidth() * scale), height = Math.round(shown.getHeight() * scale);
        return new TextureRenderer.Viewport((viewWidth - width) / 2, (viewHeight - height) / 2, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap shown = shownBitmap();
        if (shown == null) return;
        TextureRenderer.Viewport v = getRenderViewport();
        canvas.drawBitmap(shown, null, new Rect(v.x, v.y, v.x + v.width, v.y + v.height), paint);
    }

    // No render thread: rendering is drawing, and queued work runs at once.

    @Override
    public void requestRender() {
        postInvalidate();
    }

    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }

    /**
     * Both do nothing here; GLSurfaceView's onPause and onResume stop and restart its render
     * thread.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        // Finishes at once, where GLSurfaceView waits for its render thread to draw a frame.
        finishDrawing.run();
    }
}
