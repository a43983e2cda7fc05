/*
 * A countdown whose only work comes at the end. It restarts the continue button's animation and
 * then restarts the activity's animationTimer, which loops when that field holds this timer. Ticks
 * are ignored.
 */
package app.photo.editor.shop;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.shop.ShopActivity;

/**
 * Replays the continue button's animation each time the countdown ends, then starts the shop's
 * timer again, until the shop is gone.
 */
public final class AnimationCountDownTimer extends CountDownTimer {
    public final ShopActivity activity;
    public final Animation animation;

    public AnimationCountDownTimer(ShopActivity activity, Animation animation, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.animation = animation;
    }

    /**
     * Left empty on purpose in effect: only the end of each round matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // The timer can end after the shop has closed. Then no view is touched and no timer is
        // restarted, which ends the loop.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        View continueButton = activity.findCachedViewById(R.id.btn_continue_rl);
        // Clearing first makes the animation play from its beginning even if it is still running.
        continueButton.clearAnimation();
        continueButton.startAnimation(animation);
        // Read from the activity each round, so setting that field to null stops the loop after
        // the current round.
        CountDownTimer timer = activity.animationTimer;
        if (timer != null) {
            timer.start();
        }
    }
}
