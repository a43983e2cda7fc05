/*
 * Shows a list of albums, each row with its cover loaded by Glide at 300 by 300 pixels and its
 * name. One row, the index in selectedPosition, is drawn at full opacity and the rest at half.
 * Clicks go through AlbumClickListener, which updates that index, rebinds all rows and then calls
 * onAlbumSelected with the album and its position.
 */
package app.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.select_photo.Album;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.clickutil.AnimationUtil;

public final class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    /**
     * Stays null until the owner sets it; clicks then only move the highlight.
     */
    public Function2<? super Album, ? super Integer, Unit> onAlbumSelected = null;
    /**
     * Starts at 0, so the first album is highlighted before any click.
     */
    public int selectedPosition = 0;
    public final ArrayList<Album> albums;

    public AlbumAdapter(ArrayList<Album> albums) {
        super();
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    @Override
    public AlbumAdapter.AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = AnimationUtil.inflate(parent, R.layout.item_gallery_album_view, false);
        return new AlbumAdapter.AlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        Album album = this.albums.get(position);
        View itemView = holder.itemView;

        Glide.with(itemView.getContext()).load(album.coverPath).override(300, 300)
                .into((ImageView) holder.itemView.findViewById(R.id.image_view_main));
        TextView albumTitle = (TextView) holder.itemView.findViewById(R.id.album_title);
        albumTitle.setText(album.name);
        ((TextView) holder.itemView.findViewById(R.id.album_title)).setSelected(true);
        // Example: with selectedPosition 2, row 2 gets alpha 1.0 and rows 0, 1 and 3 get 0.5. Both
        // branches set alpha because a recycled row keeps its last value.
        if (position == holder.albumAdapter.selectedPosition) {
            RelativeLayout albumView = (RelativeLayout) holder.itemView.findViewById(R.id.album_view);
            albumView.setAlpha(1.0F);
        } else {
            RelativeLayout albumView = (RelativeLayout) holder.itemView.findViewById(R.id.album_view);
            albumView.setAlpha(0.5F);
        }

        // A new listener per bind captures this position and album, so a recycled holder never
        // reports the row it showed before.
        holder.itemView.setOnClickListener(new AlbumClickListener(holder, position, album));
    }

    public final class AlbumViewHolder extends RecyclerView.ViewHolder {
        // Adapter that created this holder
        public final AlbumAdapter albumAdapter = AlbumAdapter.this;

        public AlbumViewHolder(View v) {
            super(v);
        }
    }
}
