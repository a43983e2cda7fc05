/*
 * Shows photo paths as cells, each thumbnail loaded by Glide at 300 by 300 pixels, with a check
 * overlay on paths found in selectedPaths. A tap goes through PhotoClickListener to
 * onPhotoSelected with that cell's path. Nothing in this adapter changes selectedPaths.
 */
package app.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galtabex.photoeditorbeautiful.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.clickutil.AnimationUtil;

public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    /**
     * Left null until set by the owner; a tap then does nothing.
     */
    public Function1<? super String, Unit> onPhotoSelected;
    public final ArrayList<String> photos;
    /**
     * Holds paths, not positions, so a check follows its photo even if photos is reordered;
     * contains scans the whole list with equals on each bind.
     */
    public ArrayList<String> selectedPaths;

    public PhotoAdapter(ArrayList<String> photos) {
        super();
        this.photos = photos;
        this.selectedPaths = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = AnimationUtil.inflate(parent, R.layout.item_gallery_image_view, false);
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        String photoUri = this.photos.get(position);
        View itemView = holder.itemView;
        Glide.with(itemView.getContext()).load(photoUri).override(300, 300)
                .into((ImageView) holder.itemView.findViewById(R.id.image_view_main));
        // Both branches run so a recycled cell drops a check shown for its previous path.
        if (holder.photoAdapter.selectedPaths.contains(photoUri)) {
            RelativeLayout checkView = (RelativeLayout) holder.itemView.findViewById(R.id.check_view);
            AnimationUtil.show(checkView);
        } else {
            RelativeLayout checkView = (RelativeLayout) holder.itemView.findViewById(R.id.check_view);
            AnimationUtil.hide(checkView);
        }
        holder.itemView.setOnClickListener(new PhotoClickListener(holder, photoUri));
    }

    public final class PhotoViewHolder extends RecyclerView.ViewHolder {
        // Adapter that created this holder
        public final PhotoAdapter photoAdapter = PhotoAdapter.this;

        public PhotoViewHolder(View v) {
            super(v);
        }
    }
}
