/*
 * Billing client callback for the in-app product query. On an OK result it merges each returned
 * SkuDetails into the activity's skuDetailsList, which SubsSkuDetailsListener also fills. It
 * writes the price string of the permanent_purchase product into that product's price view.
 */
package app.photo.editor.shop;

import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.shop.ShopActivity;

import java.util.List;

/** Keeps the permanent product's details for the purchase flow and shows its price. */
public final class InAppSkuDetailsListener implements SkuDetailsResponseListener {
    public final ShopActivity activity;

    public InAppSkuDetailsListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Any error code or a null list leaves both the stored details and the price text
        // unchanged.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
            return;
        }
        for (SkuDetails skuDetails : skuDetailsList) {
            // A reconnect answers again: the newer details replace the older ones.
            activity.skuDetailsList.removeIf(known -> known.getSku().equals(skuDetails.getSku()));
            activity.skuDetailsList.add(skuDetails);
            // Only this product has a price view here; other returned products are stored without
            // being shown.
            if ("permanent_purchase".equals(skuDetails.getSku())) {
                ((TextView) activity.findCachedViewById(R.id.permanent_price)).setText(skuDetails.getPrice());
            }
        }
    }
}
