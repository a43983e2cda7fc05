/*
 * Animator listener that, once an animation finishes, hides the editor's full-screen ad view and
 * then, if the activity's saveAfterAd flag is set, saves the edited image.
 */
package app.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.editor.EditorActivity;

import app.clickutil.AnimationUtil;

import kotlin.jvm.internal.Intrinsics;

public final class EditorAnimatorListener extends AnimatorListenerAdapter
{
    public final EditorActivity activity;
    
    public EditorAnimatorListener(final EditorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        final ConstraintLayout constraintLayout = (ConstraintLayout)this.activity.findCachedView(R.id.ad_view_full_screen_main_edit);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "ad_view_full_screen_main_edit");
        // The ad view is hidden before the save check, so it disappears whether or not saving
        // runs.
        AnimationUtil.hide(constraintLayout);
        if (this.activity.saveAfterAd) {
            this.activity.saveImageToStorage();
        }
    }
}
