/*
 * Billing client callback for the subscription query, writing to the same skuDetailsList as
 * InAppSkuDetailsListener. Each returned product replaces any earlier entry with its SKU. Its
 * position in activity.subscriptionIds picks the week, month or year view that shows its formatted
 * price.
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

/** Keeps the subscriptions' details for the purchase flow and shows their prices on the plan tiles. */
public final class SubsSkuDetailsListener implements SkuDetailsResponseListener {
    /**
     * Indexed by position in subscriptionIds, so its order must match that list: week, month,
     * year.
     */
    private static final int[] PRICE_VIEWS = {R.id.week_price, R.id.month_price, R.id.year_price};

    public final ShopActivity activity;

    public SubsSkuDetailsListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Any error code or a null list leaves the stored details and all three price views
        // unchanged.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
            return;
        }
        for (SkuDetails skuDetails : skuDetailsList) {
            // A reconnect answers again: the newer details replace the older ones.
            activity.skuDetailsList.removeIf(known -> known.getSku().equals(skuDetails.getSku()));
            activity.skuDetailsList.add(skuDetails);
            // subscriptionIds lists week, month and year in tile order.
            int index = activity.subscriptionIds.indexOf(skuDetails.getSku());
            // indexOf gives -1 for a SKU not in subscriptionIds; such details are kept, but no
            // price is shown.
            if (index >= 0) {
                ((TextView) activity.findCachedViewById(PRICE_VIEWS[index])).setText(skuDetails.getPrice());
            }
        }
    }
}
