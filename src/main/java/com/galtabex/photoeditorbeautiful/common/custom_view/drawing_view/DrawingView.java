/*
 * Records finger strokes as paths in picture pixels and rasterizes them onto a layer bitmap the
 * size of the picture. Touch points go through toPicture, the inverse of the fit-centre matrix
 * toView. While a finger is down, the committed layer plus the live stroke are composed into
 * workLayer, which onDraw shows in place of the layer. On lift the stroke is drawn into the layer
 * and pushed onto strokes. Undo and redo move strokes between the two lists and repaint the layer
 * from scratch, and reportState pushes the button states after every change. Touches do nothing
 * until setPicture has run.
 */
package com.galtabex.photoeditorbeautiful.common.custom_view.drawing_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.editor.drawing.DrawingMode;
import app.editor.drawing.DrawingScreenType;
import app.editor.drawing.EditCallback;

/**
 * The stroke layer of {@link DrawingViewContainer}. Strokes are kept in picture pixels on a layer
 * as large as the picture, shown fitted and centred like the picture under it. The view's alpha is
 * the opacity the layer is merged with.
 */
public class DrawingView extends View {
    /**
     * Applies to both brush and eraser; the constructor turns it into screen pixels and
     * strokePaint later turns that into picture pixels.
     */
    private static final float DEFAULT_SIZE_DP = 25f;

    /**
     * Template paint that carries the colour set from outside plus the round stroke style; each
     * stroke copies it, so a later colour change leaves finished strokes as they were.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bitmap filtering smooths the layer when toView scales it to the view.
     */
    private final Paint layerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Widths in screen pixels; only strokePaint reads them, so a new size takes effect from the
     * next stroke.
     */
    private float brushSize;
    private float eraserSize;
    private DrawingMode mode = DrawingMode.PAINT;
    private DrawingScreenType screenType = DrawingScreenType.BRUSH;
    private EditCallback callback;

    private Bitmap picture;
    /**
     * Built on first use by blurredPicture for BLUR strokes and dropped by setPicture, so it
     * always matches the current picture.
     */
    private Bitmap blurredPicture;
    private Bitmap layer;
    private Canvas layerCanvas;
    /**
     * Scratch bitmap for the stroke in progress, holding the committed layer with the live path
     * over it; it is rebuilt on every down and move.
     */
    private Bitmap workLayer;
    private Canvas workCanvas;
    /**
     * Committed strokes in drawing order. undone holds taken-back strokes with the most recent at
     * its end, and any new stroke empties it.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    /**
     * Non-null only between a down and the matching up or cancel; onDraw uses this to choose
     * between workLayer and layer.
     */
    private Stroke current;

    /**
     * toView maps picture pixels to view pixels and toPicture maps them back; both stay identity
     * until a picture and a non-zero size are known.
     */
    private final Matrix toView = new Matrix();
    private final Matrix toPicture = new Matrix();

    public DrawingView(Context context) {
        super(context);
        // For example, 25 dp at density 2 gives a 50-pixel brush.
        brushSize = DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density;
        eraserSize = brushSize;
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(brushSize);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Starts over on a new picture: no strokes, nothing to undo or redo. */
    void setPicture(Bitmap bitmap) {
        picture = bitmap;
        blurredPicture = null;
        // Both layers match the picture in size, so a layer pixel is a picture pixel and the
        // container can merge the layer at 0,0.
        layer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        workLayer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        workCanvas = new Canvas(workLayer);
        strokes.clear();
        undone.clear();
        current = null;
        // The view may already have a size here; if not, onSizeChanged computes the matrices
        // later.
        updateMatrix();
        reportState();
        invalidate();
    }

    Bitmap getLayer() {
        return layer;
    }

    public Paint getPaint() {
        return paint;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    public float getEraserSize() {
        return eraserSize;
    }

    public void setEraserSize(float eraserSize) {
        this.eraserSize = eraserSize;
    }

    void setMode(DrawingMode mode) {
        this.mode = mode;
    }

    void setScreenType(DrawingScreenType screenType) {
        this.screenType = screenType;
    }

    void setCallback(EditCallback callback) {
        this.callback = callback;
        reportState();
    }

    void undo() {
        if (strokes.isEmpty()) {
            return;
        }
        undone.add(strokes.remove(strokes.size() - 1));
        redrawLayer();
    }

    void redo() {
        if (undone.isEmpty()) {
            return;
        }
        strokes.add(undone.remove(undone.size() - 1));
        redrawLayer();
    }

    private void redrawLayer() {
        // Starts from an empty layer because erased and overlapping strokes cannot be taken out
        // one at a time. Replaying the list in order makes each eraser cut only the strokes laid
        // before it.
        layer.eraseColor(Color.TRANSPARENT);
        for (Stroke stroke : strokes) {
            layerCanvas.drawPath(stroke.path, stroke.paint);
        }
        reportState();
        invalidate();
    }

    private void reportState() {
        if (callback == null) {
            return;
        }
        // Undo is enabled exactly when strokes has an entry, and redo exactly when undone has one.
        if (strokes.isEmpty()) {
            callback.disableUndoButton();
        } else {
            callback.enableUndoButton();
        }
        if (undone.isEmpty()) {
            callback.disableRedoButton();
        } else {
            callback.enableRedoButton();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        // Before layout the width is 0, and fitting into an empty rectangle would give a matrix
        // that cannot be inverted.
        if (picture == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // For example, a 2000x1000 picture in a 1000x1000 view gets scale 0.5 and a 250-pixel
        // downward shift, so the view point 500,500 maps to picture point 1000,500.
        toView.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        toView.invert(toPicture);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer != null) {
            canvas.drawBitmap(current == null ? layer : workLayer, toView, layerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down means this view gets no more events of that gesture.
        if (picture == null || !isEnabled()) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        toPicture.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling or paging parent from taking the gesture over in the
                    // middle of a stroke.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                current = new Stroke(strokePaint());
                current.path.moveTo(point[0], point[1]);
                // A zero-length segment with a round cap draws a dot, so a plain tap still leaves
                // a mark.
                current.path.lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves that follow no recorded down, such as after a cancel, are refused.
                if (current == null) {
                    return false;
                }
                float[] past = new float[2];
                // Points batched since the previous event are added as well, so a fast stroke
                // follows the finger instead of cutting straight chords.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    past[0] = event.getHistoricalX(i);
                    past[1] = event.getHistoricalY(i);
                    toPicture.mapPoints(past);
                    current.path.lineTo(past[0], past[1]);
                }
                current.path.lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_UP:
                if (current == null) {
                    return false;
                }
                current.path.lineTo(point[0], point[1]);
                layerCanvas.drawPath(current.path, current.paint);
                strokes.add(current);
                // A new stroke ends the redo history.
                undone.clear();
                current = null;
                reportState();
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke is discarded without being recorded; the layer never saw it.
                current = null;
                invalidate();
                return true;
            default:
                return true;
        }
        // Reached only from down and move: the preview is rebuilt as the committed layer plus the
        // whole live path.
        workLayer.eraseColor(Color.TRANSPARENT);
        workCanvas.drawBitmap(layer, 0, 0, null);
        workCanvas.drawPath(current.path, current.paint);
        invalidate();
        return true;
    }

    /** The paint of a new stroke: the current colour and size in picture pixels, per mode. */
    private Paint strokePaint() {
        Paint p = new Paint(paint);
        // mapRadius(1) is the view's scale. A 50-pixel brush at scale 0.5 becomes 100 picture
        // pixels, so the stroke looks 50 pixels wide on screen; the floor avoids dividing by zero.
        float width = (mode == DrawingMode.ERASER ? eraserSize : brushSize) / Math.max(toView.mapRadius(1f), 0.0001f);
        p.setStrokeWidth(width);
        switch (mode) {
            case HAIR:
                // Softens the edge with a blur radius of a quarter of the width.
                p.setMaskFilter(new BlurMaskFilter(width / 4, BlurMaskFilter.Blur.NORMAL));
                break;
            case BLUR:
                p.setColor(Color.BLACK);
                // The shader paints the blurred picture in picture pixels, which match layer
                // pixels, so the stroke lays smoothed picture over the picture. The colour is
                // forced opaque so the shader shows at full strength.
                p.setShader(new BitmapShader(blurredPicture(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                break;
            case ERASER:
                p.setColor(Color.BLACK);
                // DST_OUT with an opaque colour removes the layer's pixels under the stroke
                // completely.
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                if (screenType == DrawingScreenType.HAIR) {
                    p.setMaskFilter(new BlurMaskFilter(width / 4, BlurMaskFilter.Blur.NORMAL));
                }
                break;
            default:
                break;
        }
        return p;
    }

    /** The picture shrunk and stretched back, which smooths it out. */
    private Bitmap blurredPicture() {
        if (blurredPicture == null) {
            int w = picture.getWidth();
            int h = picture.getHeight();
            // Shrinks to a twelfth, but never below one pixel, then stretches back. A 1200x800
            // picture goes to 100x66 and back to 1200x800.
            Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, w / 12), Math.max(1, h / 12), true);
            blurredPicture = Bitmap.createScaledBitmap(small, w, h, true);
        }
        return blurredPicture;
    }

    /**
     * A path in picture pixels with its own copy of the paint, which is enough to replay the
     * stroke exactly in redrawLayer.
     */
    private static final class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }
}
