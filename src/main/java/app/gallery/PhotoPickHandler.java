/*
 * Acts as the callback for a chosen photo: it makes the view with id v_ignore_touching visible,
 * then opens EditorActivity with the photo path under the "PHOTO" extra. Its Function1<String,
 * Unit> shape matches PhotoAdapter.onPhotoSelected.
 */
package app.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.editor.EditorActivity;
import com.galtabex.photoeditorbeautiful.select_photo.GalleryListImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.clickutil.AnimationUtil;

public final class PhotoPickHandler extends Lambda<Unit> implements Function1<String, Unit> {
    public final GalleryListImageActivity activity;

    @Override
    public Unit invoke(String path) {
        View ignoreTouching = this.activity.findCachedView(R.id.v_ignore_touching);
        // The view is shown here and not hidden again in this method.
        AnimationUtil.show(ignoreTouching);
        Bundle bundle = new Bundle();
        bundle.putString("PHOTO", path);
        Intent intent = new Intent(activity, EditorActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        return Unit.INSTANCE;
    }

    public PhotoPickHandler(GalleryListImageActivity activity) {
        // The 1 passed to Lambda is the function's arity, one argument.
        super(1);
        this.activity = activity;
    }
}
