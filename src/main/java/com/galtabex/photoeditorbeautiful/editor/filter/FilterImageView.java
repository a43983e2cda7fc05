/*
 * Previews a filter at variable strength without building a new bitmap for each change. onDraw
 * scales the original to fit the view, centred, then draws the filtered bitmap into the same
 * rectangle with a paint whose alpha is overlayAlpha. setOriginalBitmap drops any filtered bitmap,
 * so callers set the original first and the filtered one after it. getFilterBitmap repeats the
 * same blend at the original's full resolution.
 */
package com.galtabex.photoeditorbeautiful.editor.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Filter preview: the original picture, with the filtered one drawn over it at overlayAlpha
 * (0 shows the original, 255 the filter at full strength). Both are fitted to the view, centred.
 */
public class FilterImageView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * A separate paint lets the overlay's alpha change without ever fading the original.
     */
    private final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap originalBitmap;
    private Bitmap filteredBitmap;
    private int overlayAlpha = 255;

    public FilterImageView(Context context) {
        super(context);
    }

    public FilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        // A filtered bitmap belongs to one original, so it is dropped here and a stale overlay is
        // never drawn over a new picture.
        filteredBitmap = null;
        invalidate();
    }

    public Bitmap getFilteredBitmap() {
        return filteredBitmap;
    }

    public void setFilteredBitmap(Bitmap bitmap) {
        // No invalidate is called here, so the overlay appears on the next redraw, such as the one
        // setOverlayAlpha requests.
        filteredBitmap = bitmap;
    }

    public int getOverlayAlpha() {
        return overlayAlpha;
    }

    public void setOverlayAlpha(int alpha) {
        // Clamped to a paint's alpha range, so 300 becomes 255 and -5 becomes 0.
        overlayAlpha = Math.max(0, Math.min(255, alpha));
        invalidate();
    }

    /** The picture as shown: the filtered one blended over the original, at the original's size. */
    public Bitmap getFilterBitmap() {
        // Blends into a mutable ARGB_8888 copy, so the original bitmap itself stays unblended.
        // originalBitmap must already be set.
        Bitmap result = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (filteredBitmap != null) {
            overlayPaint.setAlpha(overlayAlpha);
            // The filtered bitmap is stretched to the copy's full size, so it lines up with the
            // original even if its own size differs.
            new Canvas(result).drawBitmap(filteredBitmap, null,
                    new Rect(0, 0, result.getWidth(), result.getHeight()), overlayPaint);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a non-empty original is set. The size check also keeps the
        // divisions below from dividing by zero.
        if (originalBitmap == null || originalBitmap.getWidth() == 0 || originalBitmap.getHeight() == 0) return;
        // The smaller ratio fits the whole picture. A 1000x500 bitmap in a 400x400 view gives
        // min(0.4, 0.8) = 0.4, so it is drawn 400x200 with top (400 - 200) / 2 = 100.
        float scale = Math.min(getWidth() / (float) originalBitmap.getWidth(),
                getHeight() / (float) originalBitmap.getHeight());
        int width = Math.round(originalBitmap.getWidth() * scale);
        int height = Math.round(originalBitmap.getHeight() * scale);
        int left = (getWidth() - width) / 2, top = (getHeight() - height) / 2;
        Rect target = new Rect(left, top, left + width, top + height);
        canvas.drawBitmap(originalBitmap, null, target, paint);
        if (filteredBitmap != null) {
            overlayPaint.setAlpha(overlayAlpha);
            canvas.drawBitmap(filteredBitmap, null, target, overlayPaint);
        }
    }
}
