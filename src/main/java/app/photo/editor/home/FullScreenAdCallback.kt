/*
 * Both callbacks take the same two steps in the same order: they drop the activity's interstitial
 * reference, then call proceedAfterAd.
 */
package app.photo.editor.home

import com.galtabex.photoeditorbeautiful.home.HomeActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Home's AdMob interstitial callback. A shown ad can't be shown again, so the reference is cleared
 * once it closes or fails to show, and the chosen flow (gallery or camera) goes on either way.
 */
class FullScreenAdCallback(val homeActivity: HomeActivity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        homeActivity.interstitialAd = null
        homeActivity.proceedAfterAd()
    }

    /**
     * A failure to show still proceeds, so the user's chosen flow goes on without the ad.
     */
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        homeActivity.interstitialAd = null
        homeActivity.proceedAfterAd()
    }
}
