/*
 * Handles a tap on an album row by moving the adapter's selection to that position, refreshing the
 * rows, then passing the album and position to the adapter's callback if one is set.
 */
package app.gallery;

import android.view.View;

import com.galtabex.photoeditorbeautiful.select_photo.Album;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumClickListener implements View.OnClickListener {
    public final AlbumAdapter.AlbumViewHolder holder;
    public final int position;
    public final Album album;

    public AlbumClickListener(AlbumAdapter.AlbumViewHolder holder, int position, Album album) {
        this.holder = holder;
        this.position = position;
        this.album = album;
    }

    @Override
    public final void onClick(View it) {
        AlbumAdapter adapter = this.holder.albumAdapter;
        adapter.selectedPosition = this.position;
        // A full refresh rebinds both the old and the new selected rows, so the highlight moves.
        adapter.notifyDataSetChanged();

        Function2<? super Album, ? super Integer, Unit> listener = this.holder.albumAdapter.onAlbumSelected;
        if (listener != null) {
            listener.invoke(album, position);
        }
    }
}
