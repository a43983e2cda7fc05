/*
 * Forwards a tap on a photo cell to the adapter's onPhotoSelected callback with the path captured
 * at bind time; with no callback set, the tap is ignored.
 */
package app.gallery;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PhotoClickListener implements View.OnClickListener {
    public final PhotoAdapter.PhotoViewHolder holder;
    public final String photoPath;

    public PhotoClickListener(PhotoAdapter.PhotoViewHolder holder, String photoPath) {
        this.holder = holder;
        this.photoPath = photoPath;
    }

    @Override
    public final void onClick(View it) {
        Function1<? super String, Unit> listener = this.holder.photoAdapter.onPhotoSelected;
        if (listener != null) {
            listener.invoke(photoPath);
        }
    }
}
