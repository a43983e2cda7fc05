package app.editor.picker;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.clickutil.AnimationUtil;
import app.editor.config.EncryptedPrefs;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.common.util.JNIManager;
import com.galtabex.photoeditorbeautiful.model.ResourceItemInApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.ktx.Firebase;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.ktx.StorageKt;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Adapter over ResourceItemInApp entries. The list is held by reference, so after changing it
 * callers must call the notify methods themselves.
 */
public final class ItemPickAdapter extends RecyclerView.Adapter {

    public final ArrayList<ResourceItemInApp> items;
    public final Function2<ResourceItemInApp, Integer, Unit> onItemClick;

    public ItemPickAdapter(
            ArrayList<ResourceItemInApp> items,
            Function2<? super ResourceItemInApp, ? super Integer, Unit> onItemClick) {
        this.items = items;
        // The unchecked cast only narrows the wildcard types. The callback receives the item and
        // its bound position.
        this.onItemClick = (Function2<ResourceItemInApp, Integer, Unit>) onItemClick;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_item_pick_screen, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ItemViewHolder, so this cast always holds.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final ResourceItemInApp resourceItemInApp = items.get(position);

        // Thumbnail:
        // - Without "thumbnailUrl", the download URL is fetched from Firebase Storage by "thumbnailLocation".
        // - Otherwise the thumbnail is loaded with Glide from "thumbnailUrl".

        String thumbnailUrl = resourceItemInApp.getThumbnailUrl();
        // An empty thumbnailUrl shows a gray placeholder and a loading indicator while the
        // download URL is fetched from thumbnailLocation.
        if (thumbnailUrl.length() == 0) {
            ((ImageView) itemHolder.itemView.findViewById(R.id.iv_item)).setImageResource(
                    R.color.colorGrayForBackground);
            AnimationUtil.show(itemHolder.itemView.findViewById(R.id.iv_item_loading));

            StorageReference imageRef =
                    StorageKt.getStorage(Firebase.INSTANCE)
                            .getReferenceFromUrl(
                                    resourceItemInApp.getThumbnailLocation());
            Task<Uri> downloadUrl = imageRef.getDownloadUrl();
            ThumbnailUrlSuccessListener successListener = new ThumbnailUrlSuccessListener(itemHolder,
                    resourceItemInApp);
            Executor mainThread = TaskExecutors.MAIN_THREAD;
            // Both listeners run on the main thread, so they may update the holder's views
            // directly.
            downloadUrl.addOnSuccessListener(mainThread, successListener);
            downloadUrl.addOnFailureListener(mainThread, new ThumbnailUrlFailureListener(resourceItemInApp));
        } else {
            // Glide replaces any earlier request bound to the same ImageView, so a recycled holder
            // does not show the previous item's thumbnail.
            RequestBuilder<Drawable> requestBuilder = Glide.with(itemHolder.itemView.getContext()).load(thumbnailUrl);
            requestBuilder.into(
                    (ImageView) itemHolder.itemView.findViewById(R.id.iv_item));
        }

        // Resource bytes:
        // - Without resource bytes the download icon is shown, otherwise the favourite button.
        String resourceBitmap = resourceItemInApp.getResourceBitmapInBytes();
        // Each branch sets both the download and favourite views because holders are recycled.
        // Leaving either one unset would keep the state of an earlier item.
        if (resourceBitmap.length() == 0) {
            AnimationUtil.show(itemHolder.itemView.findViewById(R.id.iv_item_download));
            AnimationUtil.hide(itemHolder.itemView.findViewById(R.id.iv_item_favorite));
        } else {
            AnimationUtil.hide(itemHolder.itemView.findViewById(R.id.iv_item_download));
            AnimationUtil.show(itemHolder.itemView.findViewById(R.id.iv_item_favorite));
            itemHolder.itemView.findViewById(R.id.iv_item_favorite).setOnClickListener(
                    new FavouriteClickListener(itemHolder, resourceItemInApp));
        }

        // Favourite state:
        // - A favourite item gets the enabled favourite image and a selected button.
        int isFavourite = resourceItemInApp.isFavourite();
        // Only the value 1 counts as favourite. Any other int gets the disabled image and an
        // unselected button.
        if (isFavourite == 1) {
            ((ImageView) itemHolder.itemView.findViewById(R.id.iv_item_favorite)).setImageDrawable(
                    itemHolder.itemView.getResources().getDrawable(
                            R.drawable.ic_favorite_dark_background_enable, null));
            itemHolder.itemView.findViewById(R.id.iv_item_favorite).setSelected(true);
        } else {
            ((ImageView) itemHolder.itemView.findViewById(R.id.iv_item_favorite)).setImageDrawable(
                    itemHolder.itemView.getResources().getDrawable(
                            R.drawable.ic_favorite_dark_background_disable, null));
            itemHolder.itemView.findViewById(R.id.iv_item_favorite).setSelected(false);
        }

        // Premium badge:
        // - Shown on premium items unless the key8 flag is set in the encrypted preferences.

        int isPremium = resourceItemInApp.isPremium();
        // Only 1 marks a premium item. A missing flag reads as false, so the badge shows.
        // EncryptedPrefs.setupEncryptedPrefs must have run before any bind.
        if (isPremium == 1
                && !EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)) {
            AnimationUtil.show(itemHolder.itemView.findViewById(R.id.iv_item_premium));
        } else {
            AnimationUtil.hide(itemHolder.itemView.findViewById(R.id.iv_item_premium));
        }

        // The listener is attached again on every bind, so it carries the position this holder was
        // last bound at.
        itemHolder.itemView.setOnClickListener(new ItemClickListener(itemHolder, resourceItemInApp,
                position));
    }

    /**
     * The holder has no cached fields. Every bind looks up its views through findViewById.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        public final ItemPickAdapter adapter = ItemPickAdapter.this;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
