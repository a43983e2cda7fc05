/*
 * Writes each ad load failure to Timber at error level, with the error's domain, code and message
 * joined into one line.
 */
package app.gallery;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import timber.log.Timber;

public final class GalleryAdListener extends AdListener {
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        String error =
                "domain: " + loadAdError.getDomain() + ", code: " + loadAdError.getCode()
                        + ", message: " + loadAdError.getMessage() + "\"";
        Timber.e(error);
    }
}
