/*
 * Click handler that finishes the gallery activity it was built with and does nothing else, which
 * closes that screen and returns to the previous one.
 */
package app.gallery;

import android.view.View;

import com.galtabex.photoeditorbeautiful.select_photo.GalleryListImageActivity;

public final class GalleryCloseListener implements View.OnClickListener {
    public final GalleryListImageActivity activity;

    @Override
    public final void onClick(View it) {
        this.activity.finish();
    }

    public GalleryCloseListener(GalleryListImageActivity activity) {
        this.activity = activity;
    }
}
