/*
 * AppLovin MAX listener for the editor's interstitial: when an ad is dismissed it asks the
 * activity to load another and to show interstitials again, load results are only logged, and
 * click and display events are ignored.
 */
package app.editor;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.galtabex.photoeditorbeautiful.editor.EditorActivity;

import timber.log.Timber;

public final class InterstitialAdListener implements MaxAdListener
{
    public final EditorActivity activity;
    
    public InterstitialAdListener(final EditorActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAdClicked(final MaxAd maxAd) {
    }
    
    @Override
    public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
    }
    
    @Override
    public void onAdDisplayed(final MaxAd maxAd) {
    }
    
    @Override
    public void onAdHidden(final MaxAd maxAd) {
        // Runs on each dismissal, so every hidden ad triggers a fresh load request followed by a
        // show request.
        this.activity.loadMaxAd();
        this.activity.showInterstitialAds();
    }
    
    @Override
    public void onAdLoadFailed(final String s, final MaxError maxError) {
        Timber.d("qktest: Interstitial Max load fail", new Object[0]);
    }
    
    @Override
    public void onAdLoaded(final MaxAd maxAd) {
        Timber.d("qktest: Interstitial Max loaded", new Object[0]);
    }
}
