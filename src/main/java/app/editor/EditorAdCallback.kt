/*
 * Relays full-screen ad events to the editor activity held by the load callback: when the ad is
 * shown, it calls showInterstitialAds() on the activity. When the ad is dismissed, it clears the
 * activity's interstitialAd reference.
 */
package app.editor

import com.galtabex.photoeditorbeautiful.editor.EditorActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class EditorAdCallback(val loadCallback: EditorActivity.AdLoadCallback):FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        loadCallback.editorActivity.showInterstitialAds()
    }
    override fun onAdDismissedFullScreenContent() {
        loadCallback.editorActivity.interstitialAd = null
    }
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
    }
}
