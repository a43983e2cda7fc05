/*
 * Animator listener that hides the owning edit fragment's reshape button through AnimationUtil
 * when a fade ends.
 */
package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.clickutil.AnimationUtil;

public final class ChestFadeEndListener extends AnimatorListenerAdapter {
    public final BaseEditFragment owner;

    public ChestFadeEndListener(BaseEditFragment baseEditFragment) {
        this.owner = baseEditFragment;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Animator reports an end after a cancel too, so a cancelled fade also hides the button.
        AnimationUtil.hide(this.owner.getReshapeButton());
    }
}
