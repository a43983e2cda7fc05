/*
 * Animator listener that adds nothing at animation end beyond the base adapter's empty handling;
 * attaching it leaves behaviour unchanged.
 */
package app.editor.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class NoOpAnimatorEndListener extends AnimatorListenerAdapter {
    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
    }
}
