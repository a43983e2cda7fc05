/*
 * Counts down and, on finishing, replays an animation on a native ad's call-to-action view, then
 * starts again the timer stored in the gallery activity. This repeats the animation once per
 * period while that field holds a timer.
 */
package app.gallery;

import android.os.CountDownTimer;
import android.view.animation.Animation;

import com.galtabex.photoeditorbeautiful.select_photo.GalleryListImageActivity;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdRefreshTimer extends CountDownTimer {
    public final GalleryListImageActivity activity;
    public final NativeAdView adView;
    public final Animation animation;

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Replays the call-to-action animation and restarts the activity's timer
        try {
            // Clearing first makes the animation restart from its beginning even if an earlier run
            // is still attached.
            this.adView.getCallToActionView().clearAnimation();
            this.adView.getCallToActionView().startAnimation(this.animation);
            CountDownTimer timer = this.activity.adRefreshTimer;
            // When the activity holds no timer, nothing is restarted here.
            if (timer != null) {
                timer.start();
            }
        } catch (Exception e) {
        }
    }

    public AdRefreshTimer(GalleryListImageActivity activity, NativeAdView adView, Animation animation, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.adView = adView;
        this.animation = animation;
    }
}
