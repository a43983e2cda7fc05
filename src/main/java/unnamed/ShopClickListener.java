/*
 * Handles the shop screen's clicks from one listener class. onClick casts target to ShopActivity
 * and switches on type, reading and writing the activity's plan, product-list and billing fields.
 * Plan buttons only store the chosen PlanType and refresh the highlight. Continue maps that plan
 * to a product id and starts the purchase, which needs the store's product details already loaded
 * into skuDetailsList. Link buttons open an external page or the bundled policy screen.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.galtabex.photoeditorbeautiful.common.util.JNIManager;
import com.galtabex.photoeditorbeautiful.setting.PolicyWebViewActivity;
import com.galtabex.photoeditorbeautiful.shop.ShopActivity;

import app.clickutil.AnimationUtil;
import app.editor.config.EncryptedPrefs;
import app.photo.editor.shop.PlanType;

/**
 * One listener serves the shop's buttons; type selects the action: 0 upgrade to the yearly plan,
 * 1 manage the subscription, 2 close, 3-6 pick week/month/year/permanent, 7 continue (buy the
 * picked plan), 8 terms of use, 9 privacy policy. target is the ShopActivity.
 */
public final class ShopClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public ShopClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A target of any other type throws ClassCastException here, on every click.
        ShopActivity shop = (ShopActivity) this.target;
        switch (this.type) {
            case 0:
                // Index 2 is the yearly id, following the week, month, year order that skuOf also
                // relies on.
                launchPurchase(shop, shop.subscriptionIds.get(2));
                break;
            case 1: {
                // The stored id of the current subscription, or empty if none is stored. It fills
                // the store's subscription-management query together with the package name.
                String sku = EncryptedPrefs.sharedPreferences.getString(JNIManager.key9FromJNI(), "");
                openUri(shop, "https://play.google.com/store/account/subscriptions?sku=" + sku
                        + "&package=" + shop.getPackageName());
                break;
            }
            case 2:
                shop.finish();
                break;
            case 3:
                selectPlan(shop, PlanType.Week);
                break;
            case 4:
                selectPlan(shop, PlanType.Month);
                break;
            case 5:
                selectPlan(shop, PlanType.Year);
                break;
            case 6:
                selectPlan(shop, PlanType.Permanent);
                break;
            case 7:
                // Uses whichever plan buttons 3 to 6 last stored in selectedPlan.
                launchPurchase(shop, skuOf(shop, shop.selectedPlan));
                break;
            case 8:
                openUri(shop, "https://documents.example/doc-1");
                break;
            case 9:
                shop.startActivity(new Intent(shop, PolicyWebViewActivity.class));
                // The only action that opens a screen of this app, and the only one followed by
                // AnimationUtil's transition.
                AnimationUtil.applyTransition(shop);
                break;
            default:
                break;
        }
    }

    private static void selectPlan(ShopActivity shop, PlanType plan) {
        shop.selectedPlan = plan;
        shop.updatePlanHighlight();
    }

    private static String skuOf(ShopActivity shop, PlanType plan) {
        // subscriptionIds lists week, month and year; the permanent product is the INAPP id.
        return plan == PlanType.Permanent ? "permanent_purchase" : shop.subscriptionIds.get(plan.ordinal());
    }

    // Starts the store's purchase flow for sku once its details have arrived; the result comes
    // back in ShopActivity.onPurchasesUpdated.
    private static void launchPurchase(ShopActivity shop, String sku) {
        // A linear search over the details loaded so far. While the list is empty, before the
        // store answers, every search falls through to the toast.
        for (SkuDetails skuDetails : shop.skuDetailsList) {
            if (sku.equals(skuDetails.getSku())) {
                // Stored on the activity even when billingClient is null. In that case no flow
                // starts and no toast shows.
                shop.selectedSku = skuDetails;
                if (shop.billingClient != null) {
                    shop.billingClient.launchBillingFlow(shop,
                            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
                }
                return;
            }
        }
        Toast.makeText(shop, "The store is not available yet. Please try again.", Toast.LENGTH_SHORT).show();
    }

    private static void openUri(ShopActivity shop, String uri) {
        // With no app able to open the link, startActivity throws ActivityNotFoundException, which
        // becomes a toast instead of a crash.
        try {
            shop.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(shop, "No application can open this page", Toast.LENGTH_SHORT).show();
        }
    }
}
