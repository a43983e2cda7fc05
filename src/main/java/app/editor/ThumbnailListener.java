package app.editor;

import android.graphics.Bitmap;

import com.galtabex.photoeditorbeautiful.editor.EditorActivity;
import com.bumptech.glide.load.engine.GlideException;

import f.f.a.k.a;
import f.f.a.o.e;
import f.f.a.o.i.h;

/**
 * Glide request listener. Both outcomes reach the view through runOnUiThread.
 */
public final class ThumbnailListener
implements e {
    public final EditorState editorState;

    public ThumbnailListener(EditorState editorState) {
        this.editorState = editorState;
    }

    @Override
    public boolean d(GlideException glideException, Object model, h target, boolean isFirstResource) {
        ((EditorActivity)this.editorState.view).runOnUiThread((Runnable)new Runnable(){

            @Override
            public final void run() {
                ThumbnailListener.this.editorState.view.onCropCancelled();
            }
        });
        // Returning false lets Glide still pass the failure on to the target.
        return false;
    }

    @Override
    public boolean f(Object resource, Object model, h target, a dataSource, boolean isFirstResource) {
        // This assumes the request yields a Bitmap; any other resource type throws
        // ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        ((EditorActivity)this.editorState.view).runOnUiThread(new ThumbnailRunnable(this, bitmap));
        return false;
    }
}
