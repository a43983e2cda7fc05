package app.editor;

import android.graphics.Bitmap;

/**
 * Runs on the UI thread and passes the loaded bitmap to the view.
 */
public final class ThumbnailRunnable implements Runnable {
    public final ThumbnailListener listener;
    public final Bitmap bitmap;

    public ThumbnailRunnable(ThumbnailListener thumbnailListener, Bitmap bitmap) {
        this.listener = thumbnailListener;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        Bitmap bitmap = this.bitmap;
        // A null result falls back to the same handling as a failed load.
        if (bitmap == null) {
            this.listener.editorState.view.onImageLoadFailed();
            return;
        }
        this.listener.editorState.view.showBitmap(bitmap);
    }
}
