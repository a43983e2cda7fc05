/*
 * Receives AppLovin MAX ad events for HomeActivity; of its six callbacks, only display failure and
 * hiding act, and the other four are empty.
 */
package app.home;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.galtabex.photoeditorbeautiful.home.HomeActivity;

/**
 * A failed display goes straight on with proceedAfterAd. Otherwise the flow
 * continues only after a shown ad is closed.
 */
public final class HomeAdListener implements MaxAdListener {
    public final HomeActivity homeActivity;

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        this.homeActivity.proceedAfterAd();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    /**
     * A load failure is ignored here and triggers neither a reload nor proceedAfterAd.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // The next ad is requested before moving on, so one is loading for the next time it is
        // needed.
        this.homeActivity.loadMaxAd();
        this.homeActivity.proceedAfterAd();
    }

    public HomeAdListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }
}
