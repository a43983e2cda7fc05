/*
 * Chest page of the body editor. It gives BaseEditFragment its layout, body part type, blend mode,
 * alpha range and the views of that layout, which the base class drives. Each view is found by id
 * once and kept in a map until the view is destroyed. The map is then cleared, so a new view's
 * children are looked up afresh.
 */
package app.ui.body;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view.ImageEditorContainer;

import app.editor.base.BaseEditFragment;
import app.photo.studio.editor.model.blend.BlendMode;
import app.editor.config.BodyPartType;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ChestFragment extends BaseEditFragment {
    /**
     * Maps view ids to found views; created lazily on the first lookup and emptied in
     * onDestroyView.
     */
    public HashMap viewCache;

    @Override // app.editor.base.BaseEditFragment
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override // app.editor.base.BaseEditFragment
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A cached null counts as absent, so an id missing from the layout is searched again on
        // each call and its null result stored again.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            // Before the view exists or after it is gone, lookups return null and cache nothing.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override // app.editor.base.BaseEditFragment
    public BodyPartType getEditorType() {
        // Fixed values the base class reads for this page: body part CHEST here and blend mode
        // BLEND below.
        return BodyPartType.CHEST;
    }

    @Override // app.editor.base.BaseEditFragment
    public BlendMode getBlendType() {
        return BlendMode.BLEND;
    }

    @Override // app.editor.base.BaseEditFragment
    public RecyclerView getCategoryList() {
        // Each getter throws if its view is missing, so call it only while the layout is inflated
        // and contains that id.
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_chest_categories);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_chest_categories");
        return recyclerView;
    }

    @Override // app.editor.base.BaseEditFragment
    public RecyclerView getItemList() {
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_chest);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_chest");
        return recyclerView;
    }

    @Override // app.editor.base.BaseEditFragment
    public SeekBar getAlphaSeekBar() {
        SeekBar seekBar = (SeekBar) findCachedView(R.id.sb_chest_alpha);
        Intrinsics.checkNotNullExpressionValue(seekBar, "sb_chest_alpha");
        return seekBar;
    }

    @Override // app.editor.base.BaseEditFragment
    public int getDefaultAlpha() {
        // 180 out of the maximum 255 is about 71 percent of the range.
        return 180;
    }

    @Override // app.editor.base.BaseEditFragment
    public int getMaxAlpha() {
        // 255 is the largest 8-bit alpha value.
        return 255;
    }

    @Override // app.editor.base.BaseEditFragment
    public ImageEditorContainer getEditorContainer() {
        ImageEditorContainer imageEditorContainer = (ImageEditorContainer) findCachedView(R.id.image_editor_container_chest);
        Intrinsics.checkNotNullExpressionValue(imageEditorContainer, "image_editor_container_chest");
        return imageEditorContainer;
    }

    @Override // app.editor.base.BaseEditFragment
    public ImageView getReshapeButton() {
        ImageView imageView = (ImageView) findCachedView(R.id.iv_chest_reshape);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_chest_reshape");
        return imageView;
    }

    @Override // app.editor.base.BaseEditFragment
    public ImageView getSizeButton() {
        ImageView imageView = (ImageView) findCachedView(R.id.iv_chest_size);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_chest_size");
        return imageView;
    }

    @Override // app.editor.base.BaseEditFragment
    public ImageView getFavoriteButton() {
        ImageView imageView = (ImageView) findCachedView(R.id.iv_chest_favorite);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_chest_favorite");
        return imageView;
    }

    @Override // app.editor.base.BaseEditFragment
    public String getTitleText() {
        // getString needs the fragment to be attached to a context, or it throws.
        String title = getString(R.string.edit_body_chest);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.edit_body_chest)");
        return title;
    }

    @Override // app.editor.base.BaseEditFragment
    public ImageView getEraseButton() {
        ImageView imageView = (ImageView) findCachedView(R.id.iv_chest_erase);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_chest_erase");
        return imageView;
    }

    @Override // app.editor.base.BaseEditFragment
    public ImageView getRestoreButton() {
        ImageView imageView = (ImageView) findCachedView(R.id.iv_chest_restore);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_chest_restore");
        return imageView;
    }

    @Override // app.editor.base.BaseEditFragment
    public ImageView getCompareButton() {
        ImageView imageView = (ImageView) findCachedView(R.id.iv_chest_compare);
        Intrinsics.checkNotNullExpressionValue(imageView, "iv_chest_compare");
        return imageView;
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after the base teardown, so stored children of the old view tree
        // are no longer referenced.
        super.onDestroyView();
        clearViewCache();
    }

    @Override // app.editor.base.BaseEditFragment
    public void setPreviewBitmap(Bitmap bitmap) {
        // Unlike the getters, this skips the update when the container is missing instead of
        // throwing, but a null bitmap still throws.
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        ImageEditorContainer imageEditorContainer = (ImageEditorContainer) findCachedView(R.id.image_editor_container_chest);
        if (imageEditorContainer != null) {
            imageEditorContainer.setBitmap(bitmap);
        }
    }

    @Override // app.editor.base.BaseEditFragment
    public int getLayoutId() {
        // This layout must contain every id looked up above.
        return R.layout.fragment_body_chest;
    }
}
