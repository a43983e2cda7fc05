/*
 * Receives Glide's result for a Bitmap load and forwards it to the editor view on the UI thread: a
 * failure calls onImageLoadFailed, and a ready bitmap goes to ThumbnailRunnable, which shows it or
 * treats null as a failure.
 */
package app.editor;

import android.graphics.Bitmap;

import com.galtabex.photoeditorbeautiful.editor.EditorActivity;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ThumbnailListener
implements RequestListener<Bitmap> {
    /**
     * The view must be an EditorActivity, since both callbacks cast it to reach runOnUiThread.
     */
    public final EditorState editorState;

    public ThumbnailListener(EditorState editorState) {
        this.editorState = editorState;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target<Bitmap> target, boolean isFirstResource) {
        ((EditorActivity)this.editorState.view).runOnUiThread(new Runnable(){

            @Override
            public final void run() {
                ThumbnailListener.this.editorState.view.onImageLoadFailed();
            }
        });
        // Returning false lets Glide also run its default handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = resource;
        ((EditorActivity)this.editorState.view).runOnUiThread(new ThumbnailRunnable(this, bitmap));
        return false;
    }
}
