/*
 * Stacks a fit-centre ImageView of the picture under a DrawingView of the same bounds and forwards
 * the editing calls to the drawing view. Both children fit and centre the same bitmap, so strokes
 * line up with the picture on screen. setup must come before everything else: it hands the bitmap
 * to both children and keeps it for getResultBitmap, which merges the picture-sized drawing layer
 * onto a copy at 0,0.
 */
package com.galtabex.photoeditorbeautiful.common.custom_view.drawing_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.editor.drawing.DrawingMode;
import app.editor.drawing.DrawingScreenType;
import app.editor.drawing.EditCallback;

/**
 * The picture with a {@link DrawingView} of strokes over it. While compare is held
 * ({@link #enableDrawing()} until {@link #disableDrawing()}) only the unedited picture shows.
 */
public class DrawingViewContainer extends FrameLayout {
    private final ImageView pictureView;
    private final DrawingView drawingView;
    private Bitmap picture;

    public DrawingViewContainer(Context context) {
        this(context, null);
    }

    public DrawingViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pictureView = new ImageView(context);
        pictureView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(pictureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        drawingView = new DrawingView(context);
        // Added second, so the drawing view sits on top and gets touches first.
        addView(drawingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setup(Bitmap bitmap) {
        picture = bitmap;
        pictureView.setImageBitmap(bitmap);
        drawingView.setPicture(bitmap);
    }

    public void setViewToReceiveCallback(EditCallback callback) {
        drawingView.setCallback(callback);
    }

    public void setCurrentDrawingMode(DrawingMode mode) {
        drawingView.setMode(mode);
    }

    public void setCurrentDrawingScreenType(DrawingScreenType screenType) {
        drawingView.setScreenType(screenType);
    }

    public void setDrawingColor(int color) {
        // Changes the template paint, so only strokes started after this call use the new colour.
        drawingView.getPaint().setColor(color);
    }

    public void undo() {
        drawingView.undo();
    }

    public void redo() {
        drawingView.redo();
    }

    /** Compare pressed: hides the strokes, so the unedited picture shows. */
    public void enableDrawing() {
        // INVISIBLE keeps the view's size and matrices, and an invisible view receives no touches,
        // so no stroke can start while comparing.
        drawingView.setVisibility(View.INVISIBLE);
    }

    /** Compare released: the strokes show again. */
    public void disableDrawing() {
        drawingView.setVisibility(View.VISIBLE);
    }

    public DrawingView getDrawingView() {
        return drawingView;
    }

    /** A new bitmap: the picture with the strokes merged in at the drawing view's alpha. */
    public Bitmap getResultBitmap() {
        // Needs setup to have run; the copy leaves the shown picture untouched.
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // For example, a view alpha of 0.6 gives 153 out of 255.
        paint.setAlpha(Math.round(drawingView.getAlpha() * 255));
        new Canvas(result).drawBitmap(drawingView.getLayer(), 0, 0, paint);
        return result;
    }
}
