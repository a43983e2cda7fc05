/*
 * Runs the app's purchase screen: it shows a looping image pager and four plan cards, connects to
 * Google Play Billing on every start, and switches the layout between plan selection and
 * subscription management according to what the user owns. onStart resets retryCount and calls
 * connectBillingClient, whose setup callback queries product details for three subscriptions and
 * one in-app item, then reads stored purchases, filters them through verifiedPurchases and passes
 * the resulting PurchaseState to applyPlanState. New purchases arrive in onPurchasesUpdated, which
 * acknowledges them, checks signatures, writes ownership data to EncryptedPrefs and calls
 * applyPlanState again. All view access goes through findCachedViewById, so setContentView in
 * onCreate must run before any lookup.
 */
package com.galtabex.photoeditorbeautiful.shop;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.common.util.JNIManager;
import com.imbryk.viewPager.LoopViewPager;

import app.gallery.BounceInterpolator;
import app.editor.config.EncryptedPrefs;
import app.photo.editor.common.config.Security;
import com.galtabex.photoeditorbeautiful.common.custom_view.CommonDialog;
import app.clickutil.AnimationUtil;
import app.home.HomePagerAdapter;
import app.editor.base.BaseActivity;
import app.store.BillingResultLogger;
import app.photo.editor.shop.AnimationCountDownTimer;
import app.photo.editor.shop.InAppSkuDetailsListener;
import app.photo.editor.shop.PlanType;
import app.photo.editor.shop.PurchaseState;
import app.photo.editor.shop.SubsSkuDetailsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import me.relex.circleindicator.CircleIndicator;

import timber.log.Timber;

import unnamed.ShopClickListener;

public final class ShopActivity extends BaseActivity implements PurchasesUpdatedListener {

    public static final int RETRY_KIND = 0;

    /**
     * Public key handed to Security.verifyPurchase by verifiedPurchases; each purchase's original
     * JSON and signature are checked against it.
     */
    private static final String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhTe3N6e18aiFqRwa9Nnbo4mCNTENsADKjjP1rNstNbSxjkbST4hZ8VFmlruw2zMc/xZpWPtAqFwtIsVVu8gpnawZhWVJ5QAZCC18ah3736x/5lKH2eSsJxBvpcRWMnL0wCV6Q6TAm418e2lRZchahfmWFzU96IGGsNfPoNiJb5A7xXq769egboF5BkImEsDm03UBp8eLNiISikeMQh+89hSCI3AmcfMKSh3xSz+MKNM1XCbW3zH+eBJSTqDjQRUcgaCxIkUuXr3j5kNCjo+x2tSC6Jp6E3sdvS1vzE/ab0C+0w/ygaTtfRYfoA0YiUYaIpx2RElBJW7JABK5HXsVTQIDAQAB";

    // Keeps only completed purchases whose signature matches the app's public key
    private static List<Purchase> verifiedPurchases(List<Purchase> purchases) {
        // A new list is built, so the caller's list is left as it was; an empty input returns an
        // empty list, which the caller reads as nothing owned.
        List<Purchase> verified = new ArrayList<>();
        for (Purchase purchase : purchases) {
            // The state test runs first and short-circuits, so pending or other non-PURCHASED
            // entries are dropped without a signature check and never count as owned.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && Security.verifyPurchase(BASE64_PUBLIC_KEY, purchase.getOriginalJson(), purchase.getSignature())) {
                verified.add(purchase);
            }
        }
        return verified;
    }

    /**
     * Counts reconnects after SERVICE_DISCONNECTED; onStart sets it to 0 and the check
     * pre-increments it, so values 1 to 4 pass the "< 5" test and the fifth failure (value 5)
     * stops further reconnects.
     */
    public int retryCount;
    /**
     * Holds the AnimationCountDownTimer started in onCreate, which runs for 3000 ms with a 20 ms
     * tick.
     */
    public CountDownTimer animationTimer;
    /**
     * Replaced by a new client on every connectBillingClient call; onPurchasesUpdated, the setup
     * callback and onDestroy all use whichever instance is current at that moment.
     */
    public BillingClient billingClient;
    public SkuDetails selectedSku;
    /**
     * Created lazily by findCachedViewById on its first call and keyed by view id.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Product ids sent in the SUBS details query; the in-app id is built separately inside
     * connectBillingClient.
     */
    public final List<String> subscriptionIds = CollectionsKt.listOf("body_retouch_pro_weekly",
            "body_retouch_pro_monthly", "body_retouch_pro_yearly");
    public ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * Default plan, so the first updatePlanHighlight call in onCreate highlights this plan's card
     * before the user taps anything.
     */
    public PlanType selectedPlan = PlanType.Year;

    @Override
    public void finish() {
        // The transition is applied after super.finish so it replaces the default exit animation
        // of the closing activity.
        super.finish();
        AnimationUtil.applyTransition(this);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The billing library calls this because connectBillingClient registers the activity as
        // listener; a non-OK response or a null list is ignored entirely, leaving prefs and UI as
        // they were.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only completed purchases are handled; pending ones are skipped here and get no
                // acknowledgement or state change.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        // Unacknowledged purchases are acknowledged with their token; the call is
                        // asynchronous and its result goes only to BillingResultLogger.instance,
                        // so this loop does not wait for it.
                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, BillingResultLogger.instance);
                    }

                    String originalJson = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    // A purchase whose signature fails the check is skipped before any preference
                    // write or UI change, so it never marks the user as owning anything.
                    if (!Security.verifyPurchase(
                            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhTe3N6e18aiFqRwa9Nnbo4mCNTENsADKjjP1rNstNbSxjkbST4hZ8VFmlruw2zMc/xZpWPtAqFwtIsVVu8gpnawZhWVJ5QAZCC18ah3736x/5lKH2eSsJxBvpcRWMnL0wCV6Q6TAm418e2lRZchahfmWFzU96IGGsNfPoNiJb5A7xXq769egboF5BkImEsDm03UBp8eLNiISikeMQh+89hSCI3AmcfMKSh3xSz+MKNM1XCbW3zH+eBJSTqDjQRUcgaCxIkUuXr3j5kNCjo+x2tSC6Jp6E3sdvS1vzE/ab0C+0w/ygaTtfRYfoA0YiUYaIpx2RElBJW7JABK5HXsVTQIDAQAB",
                            originalJson, signature)) {
                        continue;
                    }

                    // Set for every verified purchase, subscription or permanent, before the
                    // branch below splits them.
                    EncryptedPrefs.setFlag8(true);

                    // The permanent item takes the InApp layout and sets flag 11, and continue
                    // keeps its SKU and time from being stored as subscription data.
                    if ("permanent_purchase".equals(purchase.getSku())) {
                        applyPlanState(PurchaseState.InApp);
                        EncryptedPrefs.setFlag11(true);
                        continue;
                    }

                    // Subscription SKU and purchase time (milliseconds as a decimal string) are
                    // stored; with several subscriptions in one callback, the last one processed
                    // overwrites the earlier values.
                    EncryptedPrefs.setSku(purchase.getSku());
                    EncryptedPrefs.setTime(String.valueOf(purchase.getPurchaseTime()));
                    applyPlanState(PurchaseState.Sub);
                }
            }
        }
    }

    /**
     * Resets all four plan cards to black text, the inactive background and inactive dot colour,
     * then repaints only the selected one; resetting first clears the previous highlight without
     * tracking which card it was.
     */
    public final void updatePlanHighlight() {
        ((TextView) findCachedViewById(R.id.week_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ((TextView) findCachedViewById(R.id.week_price)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ((ConstraintLayout) findCachedViewById(R.id.week_container)).setBackgroundResource(R.drawable.shop_price_btn_background);
        ((CardView) findCachedViewById(R.id.week_cardView))
                .setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundInactive));
        ((TextView) findCachedViewById(R.id.month_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ((TextView) findCachedViewById(R.id.month_price)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ((ConstraintLayout) findCachedViewById(R.id.cl_month_price)).setBackgroundResource(R.drawable.shop_price_btn_background);
        ((CardView) findCachedViewById(R.id.month_cardView))
                .setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundInactive));
        ((TextView) findCachedViewById(R.id.year_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ((TextView) findCachedViewById(R.id.year_price)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ((ConstraintLayout) findCachedViewById(R.id.cl_year_price_child)).setBackgroundResource(R.drawable.shop_price_btn_background);
        ((CardView) findCachedViewById(R.id.year_cardView))
                .setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundInactive));
        ((TextView) findCachedViewById(R.id.permanent_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ((TextView) findCachedViewById(R.id.permanent_price)).setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
        ((ConstraintLayout) findCachedViewById(R.id.permanent_container)).setBackgroundResource(R.drawable.shop_price_btn_background);
        ((CardView) findCachedViewById(R.id.permanent_cardView))
                .setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundInactive));

        // Highlight the selected plan: 0 week, 1 month, 2 year, 3 permanent
        switch (selectedPlan.ordinal()) {
            case 0:
                ((TextView) findCachedViewById(R.id.week_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                ((TextView) findCachedViewById(R.id.week_price)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                ((ConstraintLayout) findCachedViewById(R.id.week_container))
                        .setBackgroundResource(R.drawable.shop_price_btn_background_active);
                ((CardView) findCachedViewById(R.id.week_cardView))
                        .setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundActive));
                break;
            case 1:
                ((TextView) findCachedViewById(R.id.month_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                ((TextView) findCachedViewById(R.id.month_price)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                ((ConstraintLayout) findCachedViewById(R.id.cl_month_price))
                        .setBackgroundResource(R.drawable.shop_price_btn_background_active);
                ((CardView) findCachedViewById(R.id.month_cardView))
                        .setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundActive));
                break;
            case 2:
                ((TextView) findCachedViewById(R.id.year_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                ((TextView) findCachedViewById(R.id.year_price)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                ((ConstraintLayout) findCachedViewById(R.id.cl_year_price_child))
                        .setBackgroundResource(R.drawable.shop_price_btn_background_active);
                ((CardView) findCachedViewById(R.id.year_cardView))
                        .setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundActive));
                break;
            case 3:
                ((TextView) findCachedViewById(R.id.permanent_textView)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                ((TextView) findCachedViewById(R.id.permanent_price)).setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                ((ConstraintLayout) findCachedViewById(R.id.permanent_container))
                        .setBackgroundResource(R.drawable.shop_price_btn_background_active);
                ((CardView) findCachedViewById(R.id.permanent_cardView))
                        .setCardBackgroundColor(ContextCompat.getColor(this, R.color.colorPriceDotBackgroundActive));
                break;
            // An ordinal outside 0 to 3 leaves every card in the inactive style.
            default:
                break;
        }
    }

    public final void connectBillingClient() {
        // A fresh client is built each call with this activity as purchase listener and pending
        // purchases enabled; startConnection is asynchronous, so all queries happen inside the
        // setup callback.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                // Only an OK setup leads to product and purchase queries; SERVICE_UNAVAILABLE and
                // every other code go to the dialog branches below.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    Timber.e(String.valueOf(responseCode));

                    // Subscription details are delivered to SubsSkuDetailsListener, which receives
                    // this activity; the in-app query below is independent and has its own
                    // readiness check.
                    if (billingClient.isReady()) {
                        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(subscriptionIds)
                                .setType(BillingClient.SkuType.SUBS).build();
                        billingClient.querySkuDetailsAsync(params, new SubsSkuDetailsListener(ShopActivity.this));
                    } else {
                        System.out.println("Billing Client not ready");
                    }

                    if (billingClient.isReady()) {
                        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                                .setSkusList(CollectionsKt.listOf("permanent_purchase"))
                                .setType(BillingClient.SkuType.INAPP).build();
                        // The single "permanent_purchase" id is queried as INAPP and its details
                        // go to InAppSkuDetailsListener.
                        billingClient.querySkuDetailsAsync(params, new InAppSkuDetailsListener(ShopActivity.this));
                    } else {
                        System.out.println("Billing Client not ready");
                    }

                    if (billingClient != null) {
                        // Both product types are read from the client's stored purchases; each
                        // result carries a response code used by the reconnect test below when a
                        // list is null.
                        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                        Purchase.PurchasesResult result2 = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

                        List<Purchase> purchasesSub = result.getPurchasesList();
                        List<Purchase> purchasesInApp = result2.getPurchasesList();
                        // State is decided only when both lists exist, and only from purchases
                        // that pass verifiedPurchases.
                        if (purchasesSub != null && purchasesInApp != null) {
                            purchasesSub = verifiedPurchases(purchasesSub);
                            purchasesInApp = verifiedPurchases(purchasesInApp);
                            boolean isSubed = !purchasesSub.isEmpty();
                            boolean isBoughtInApp = !purchasesInApp.isEmpty();

                            // Example: two verified subscriptions plus the permanent item give
                            // Duplicate; one subscription plus the item gives Both; one
                            // subscription alone gives Sub; the item alone gives InApp; nothing
                            // verified gives None and clears flag 8.
                            if (isSubed && isBoughtInApp) {
                                SharedPreferences.Editor editor = EncryptedPrefs.sharedPreferences.edit();
                                EncryptedPrefs.setFlag8(true);
                                // More than one verified subscription is treated as a duplicate
                                // whether or not the permanent item is also owned.
                                if (purchasesSub.size() > 1) {
                                    applyPlanState(PurchaseState.Duplicate);
                                } else {
                                    applyPlanState(PurchaseState.Both);
                                }
                            } else if (isSubed) {
                                SharedPreferences.Editor editor = EncryptedPrefs.sharedPreferences.edit();
                                EncryptedPrefs.setFlag8(true);
                                if (purchasesSub.size() > 1) {
                                    applyPlanState(PurchaseState.Duplicate);
                                } else {
                                    applyPlanState(PurchaseState.Sub);
                                }
                            } else if (isBoughtInApp) {
                                SharedPreferences.Editor editor = EncryptedPrefs.sharedPreferences.edit();
                                EncryptedPrefs.setFlag8(true);
                                applyPlanState(PurchaseState.InApp);
                            } else {
                                SharedPreferences.Editor editor = EncryptedPrefs.sharedPreferences.edit();
                                EncryptedPrefs.setFlag8(false);
                                applyPlanState(PurchaseState.None);
                            }
                        } else if ((result.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                                || result2.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                                && ++retryCount < 5) {
                            connectBillingClient();
                        }
                    } else {
                        connectBillingClient();
                    }
                } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    // The dialog is shown only while the activity is at least RESUMED, so a setup
                    // result arriving while it is paused or stopped produces no dialog; Retry runs
                    // RetryAction, which reconnects.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        new CommonDialog(ShopActivity.this, null, "No Internet Connection.", "Retry", true,
                                new RetryAction(ShopActivity.this), null).show();
                    }
                } else {
                    // Every setup code other than OK and SERVICE_UNAVAILABLE shows the
                    // server-connection dialog, with the same resumed-state guard and retry
                    // action.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        new CommonDialog(ShopActivity.this, null, "Cannot Connect To Server.", "Retry", true,
                                new RetryAction(ShopActivity.this), null).show();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logs; no reconnect happens here, so a new connection comes from the next
                // onStart or a dialog retry.
                Timber.e(toString());
            }
        });
    }

    /**
     * Every state first sets the back-button tint and shows or hides the price,
     * manage-subscription and pager containers; states 2 to 4 then also set the upgrade, manage
     * and notice views, while state 1 only touches the upgrade button.
     */
    public final void applyPlanState(PurchaseState state) {
        // 0 none, 1 sub, 2 in-app, 3 both, 4 duplicate
        switch (state.ordinal()) {
            case 0: {
                ((ImageView) findCachedViewById(R.id.bt_top_left)).setColorFilter(ContextCompat.getColor(this, R.color.white));
                ConstraintLayout priceContainer = (ConstraintLayout) findCachedViewById(R.id.price_container);
                AnimationUtil.show(priceContainer);
                ConstraintLayout manageSubscriptionContainer = (ConstraintLayout) findCachedViewById(R.id.manage_subscription_container);
                AnimationUtil.hide(manageSubscriptionContainer);
                ConstraintLayout shopPagerContainer = (ConstraintLayout) findCachedViewById(R.id.shop_pager_container);
                AnimationUtil.show(shopPagerContainer);
                break;
            }
            case 1: {
                ((ImageView) findCachedViewById(R.id.bt_top_left)).setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
                ConstraintLayout priceContainer = (ConstraintLayout) findCachedViewById(R.id.price_container);
                AnimationUtil.hide(priceContainer);
                ConstraintLayout manageSubscriptionContainer = (ConstraintLayout) findCachedViewById(R.id.manage_subscription_container);
                AnimationUtil.show(manageSubscriptionContainer);
                ConstraintLayout shopPagerContainer = (ConstraintLayout) findCachedViewById(R.id.shop_pager_container);
                AnimationUtil.hide(shopPagerContainer);
                // The stored SKU is read under the key returned by JNIManager.key9FromJNI(), with
                // a null guard, so the annual-upgrade button is hidden only when the stored id
                // equals the yearly subscription id.
                String string = EncryptedPrefs.sharedPreferences.getString(JNIManager.key9FromJNI(), "");
                if ("body_retouch_pro_yearly".equals(string != null ? string : "")) {
                    ConstraintLayout upgradeAnnualButton = (ConstraintLayout) findCachedViewById(R.id.bt_upgrade_annual);
                    AnimationUtil.makeInvisible(upgradeAnnualButton);
                }
                break;
            }
            case 2: {
                ((ImageView) findCachedViewById(R.id.bt_top_left)).setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
                ConstraintLayout priceContainer = (ConstraintLayout) findCachedViewById(R.id.price_container);
                AnimationUtil.hide(priceContainer);
                ConstraintLayout manageSubscriptionContainer = (ConstraintLayout) findCachedViewById(R.id.manage_subscription_container);
                AnimationUtil.show(manageSubscriptionContainer);
                ConstraintLayout shopPagerContainer = (ConstraintLayout) findCachedViewById(R.id.shop_pager_container);
                AnimationUtil.hide(shopPagerContainer);
                // Owning only the permanent item hides the upgrade button, the manage-subscription
                // button and the cancel notice together.
                ConstraintLayout upgradeAnnualButton = (ConstraintLayout) findCachedViewById(R.id.bt_upgrade_annual);
                AnimationUtil.makeInvisible(upgradeAnnualButton);
                ConstraintLayout manageSubButton = (ConstraintLayout) findCachedViewById(R.id.bt_manager_sub);
                AnimationUtil.makeInvisible(manageSubButton);
                TextView cancelSubNotice = (TextView) findCachedViewById(R.id.tv_notice_cancel_sub);
                AnimationUtil.makeInvisible(cancelSubNotice);
                break;
            }
            case 3: {
                ((ImageView) findCachedViewById(R.id.bt_top_left)).setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
                ConstraintLayout priceContainer = (ConstraintLayout) findCachedViewById(R.id.price_container);
                AnimationUtil.hide(priceContainer);
                ConstraintLayout manageSubscriptionContainer = (ConstraintLayout) findCachedViewById(R.id.manage_subscription_container);
                AnimationUtil.show(manageSubscriptionContainer);
                ConstraintLayout shopPagerContainer = (ConstraintLayout) findCachedViewById(R.id.shop_pager_container);
                AnimationUtil.hide(shopPagerContainer);
                ConstraintLayout upgradeAnnualButton = (ConstraintLayout) findCachedViewById(R.id.bt_upgrade_annual);
                AnimationUtil.makeInvisible(upgradeAnnualButton);
                // Owning both a subscription and the permanent item keeps the manage button and
                // cancel notice visible and hides the duplicate notice.
                ConstraintLayout manageSubButton = (ConstraintLayout) findCachedViewById(R.id.bt_manager_sub);
                AnimationUtil.show(manageSubButton);
                TextView cancelSubNotice = (TextView) findCachedViewById(R.id.tv_notice_cancel_sub);
                AnimationUtil.show(cancelSubNotice);
                TextView duplicateSubNotice = (TextView) findCachedViewById(R.id.tv_notice_duplicate_sub);
                AnimationUtil.makeInvisible(duplicateSubNotice);
                break;
            }
            case 4: {
                ((ImageView) findCachedViewById(R.id.bt_top_left)).setColorFilter(ContextCompat.getColor(this, R.color.colorBlack));
                ConstraintLayout priceContainer = (ConstraintLayout) findCachedViewById(R.id.price_container);
                AnimationUtil.hide(priceContainer);
                ConstraintLayout manageSubscriptionContainer = (ConstraintLayout) findCachedViewById(R.id.manage_subscription_container);
                AnimationUtil.show(manageSubscriptionContainer);
                ConstraintLayout shopPagerContainer = (ConstraintLayout) findCachedViewById(R.id.shop_pager_container);
                AnimationUtil.hide(shopPagerContainer);
                ConstraintLayout upgradeAnnualButton = (ConstraintLayout) findCachedViewById(R.id.bt_upgrade_annual);
                AnimationUtil.makeInvisible(upgradeAnnualButton);
                // Duplicate swaps the notices of the Both state: the duplicate notice shows and
                // the cancel notice is hidden, while the manage button stays visible.
                ConstraintLayout manageSubButton = (ConstraintLayout) findCachedViewById(R.id.bt_manager_sub);
                AnimationUtil.show(manageSubButton);
                TextView cancelSubNotice = (TextView) findCachedViewById(R.id.tv_notice_cancel_sub);
                AnimationUtil.makeInvisible(cancelSubNotice);
                TextView duplicateSubNotice = (TextView) findCachedViewById(R.id.tv_notice_duplicate_sub);
                AnimationUtil.show(duplicateSubNotice);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findCachedViewById call; views looked up earlier would not be found.
        setContentView(R.layout.activity_shop);

        TextView titleView = (TextView) findCachedViewById(R.id.tv_top_title_bar);
        titleView.setText("");

        ArrayList<Drawable> images = new ArrayList<>();
        // An OutOfMemoryError stops loading at the failing drawable but keeps those already added,
        // so the pager can end up with zero to three images.
        try {
            Drawable drawable = getResources().getDrawable(R.drawable.shop_abs_1, null);
            if (drawable != null) {
                images.add(drawable);
            }
            Drawable drawable1 = getResources().getDrawable(R.drawable.shop_abs, null);
            if (drawable1 != null) {
                images.add(drawable1);
            }
            Drawable drawable2 = getResources().getDrawable(R.drawable.shop_abs_2, null);
            if (drawable2 != null) {
                images.add(drawable2);
            }
        } catch (OutOfMemoryError oom) {
            Timber.d("OutOfMemoryError when loading resources in ShopActivity");
        }
        // One empty title per loaded image keeps both adapter lists the same length.
        ArrayList<String> titles = new ArrayList<>();
        int size = images.size();
        for (int i = 0; i < size; i++) {
            titles.add("");
        }

        LoopViewPager pager = (LoopViewPager) findCachedViewById(R.id.shop_view_pager);
        pager.setAdapter(new HomePagerAdapter(images, titles));
        ((CircleIndicator) findCachedViewById(R.id.shop_pager_indicator))
                .setViewPager((LoopViewPager) findCachedViewById(R.id.shop_view_pager));

        Animation ani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.spring);
        BounceInterpolator interpolator = new BounceInterpolator(0.1, 20);
        ani.setInterpolator(interpolator);
        // The started timer is kept in animationTimer; it runs the spring animation with the
        // bounce interpolator set above for 3 seconds at 20 ms ticks.
        animationTimer = new AnimationCountDownTimer(this, ani, 3 * 1000L, 20L).start();

        ((ImageView) findCachedViewById(R.id.bt_top_left)).setOnClickListener(new ShopClickListener(2, this));
        ((ConstraintLayout) findCachedViewById(R.id.week_container)).setOnClickListener(new ShopClickListener(3, this));
        ((ConstraintLayout) findCachedViewById(R.id.month_container)).setOnClickListener(new ShopClickListener(4, this));
        ((ConstraintLayout) findCachedViewById(R.id.year_container)).setOnClickListener(new ShopClickListener(5, this));
        ((ConstraintLayout) findCachedViewById(R.id.permanent_container)).setOnClickListener(new ShopClickListener(6, this));
        ((RelativeLayout) findCachedViewById(R.id.btn_continue_rl)).setOnClickListener(new ShopClickListener(7, this));
        ((TextView) findCachedViewById(R.id.term_of_use)).setOnClickListener(new ShopClickListener(8, this));
        ((TextView) findCachedViewById(R.id.privacy_policy)).setOnClickListener(new ShopClickListener(9, this));
        ((ConstraintLayout) findCachedViewById(R.id.bt_upgrade_annual)).setOnClickListener(new ShopClickListener(0, this));
        ((ConstraintLayout) findCachedViewById(R.id.bt_manager_sub)).setOnClickListener(new ShopClickListener(1, this));

        // Applies the default selectedPlan highlight before any user tap.
        updatePlanHighlight();

        // The boolean stored under JNIManager.key8FromJNI() picks an initial layout at once; the
        // billing callback started in onStart later replaces it with the verified state.
        if (EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false)) {
            applyPlanState(PurchaseState.Sub);
        } else {
            applyPlanState(PurchaseState.None);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the client created by the most recent connectBillingClient call.
        billingClient.endConnection();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resetting here gives every visible start its own budget of reconnects; since onStart
        // runs each time the screen returns to view, each return also builds and connects a new
        // client.
        retryCount = 0;
        connectBillingClient();
    }

    // Looks up views once and keeps them by id
    public View findCachedViewById(int id) {
        // The map is created on first use, so the method can be called before any field setup.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null lookup is stored but looked up again next time, because a cached null fails the
        // same check; found views are returned from the map on later calls.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    // Reconnects the billing client when the dialog's retry button is pressed
    public static final class RetryAction implements Function0<Unit> {
        /**
         * Holds the activity whose connectBillingClient is called when the dialog's retry button
         * runs this action.
         */
        public final ShopActivity activity;

        public RetryAction(ShopActivity activity) {
            this.activity = activity;
        }

        @Override
        public Unit invoke() {
            activity.connectBillingClient();
            return Unit.INSTANCE;
        }
    }
}
