/*
 * Billing connection listener that, once setup succeeds, reads current subscription and in-app
 * purchases from the application's billing client, acknowledges any not yet acknowledged, and sets
 * EncryptedPrefs flag8 from whether the first purchase of the chosen kind passes the application's
 * verifyPurchase. Subscriptions are examined first; in-app purchases count only when no
 * subscription exists, and having neither clears the flag. After the flag is written the current
 * activity is told to update its ad visibility. It relies on the application's billingClient and
 * currentActivity and on EncryptedPrefs.sharedPreferences being set, and throws Kotlin's
 * uninitialized-property exception when one is missing.
 */
package app.store;

import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galtabex.photoeditorbeautiful.CustomApplication;
import com.galtabex.photoeditorbeautiful.common.util.JNIManager;

import app.editor.base.BaseActivity;
import app.editor.config.EncryptedPrefs;


import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Billing listener that rereads subscriptions and in-app purchases, acknowledges them and sets the
 * premium flag through EncryptedPrefs.
 */
public final class PurchaseQueryListener implements BillingClientStateListener
{
    public final CustomApplication application;
    
    public PurchaseQueryListener(final CustomApplication application) {
        this.application = application;
    }
    
    /**
     * A dropped connection is ignored; no reconnect is attempted here.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }
    
    /**
     * Called by the billing client when its connection attempt completes; every step below runs
     * within this one call.
     */
    @Override
    public void onBillingSetupFinished(final BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Response code 0 is BillingResponseCode.OK; any other code returns without touching the
        // flag or the activity.
        if (billingResult.getResponseCode() == 0) {
            final BillingClient billingClient = this.application.billingClient;
            if (billingClient != null) {
                // "subs" is the SkuType for subscriptions; the in-app query below uses "inapp".
                final Purchase.PurchasesResult purchasesSub = billingClient.queryPurchases("subs");
                Intrinsics.checkNotNullExpressionValue(purchasesSub, "billingClient.queryPurch\u2026llingClient.SkuType.SUBS)");
                // The field is read again instead of reusing billingClient, so it is null-checked
                // a second time.
                final BillingClient billingClient2 = this.application.billingClient;
                if (billingClient2 != null) {
                    final Purchase.PurchasesResult purchasesInApp = billingClient2.queryPurchases("inapp");
                    Intrinsics.checkNotNullExpressionValue(purchasesInApp, "billingClient.queryPurch\u2026lingClient.SkuType.INAPP)");
                    final List<Purchase> list = purchasesSub.getPurchasesList();
                    // If either query returned a null list, the method ends at the return below
                    // with the flag and ad visibility left as they were.
                    if (list != null && purchasesInApp.getPurchasesList() != null) {
                        Intrinsics.checkNotNull(list);
                        Intrinsics.checkNotNullExpressionValue(list, "purchasesSub.purchasesList!!");
                        // XOR with true negates, so this is true when at least one subscription
                        // was returned.
                        final boolean hasSubscriptions = true ^ list.isEmpty();
                        final List<Purchase> list2 = purchasesInApp.getPurchasesList();
                        Intrinsics.checkNotNull(list2);
                        Intrinsics.checkNotNullExpressionValue(list2, "purchasesInApp.purchasesList!!");
                        final boolean hasInAppPurchases = true ^ list2.isEmpty();
                        // Subscriptions win: when both kinds are present, in-app purchases are
                        // neither acknowledged nor verified.
                        if (hasSubscriptions) {
                            final List<Purchase> list3 = purchasesSub.getPurchasesList();
                            Intrinsics.checkNotNull(list3);
                            for (final Purchase purchase : list3) {
                                Intrinsics.checkNotNullExpressionValue(purchase, "purchase");
                                // Every unacknowledged subscription is acknowledged, not only the
                                // one verified below.
                                if (!purchase.isAcknowledged()) {
                                    this.application.acknowledgePurchase(purchase);
                                }
                            }
                            final CustomApplication application = this.application;
                            final List<Purchase> list4 = purchasesSub.getPurchasesList();
                            Intrinsics.checkNotNull(list4);
                            // Only index 0 decides the flag. Example: with two subscriptions where
                            // the first fails verifyPurchase, flag8 becomes false even if the
                            // second would pass.
                            final Purchase purchase2 = list4.get(0);
                            Intrinsics.checkNotNullExpressionValue(purchase2, "purchasesSub.purchasesList!![0]");
                            if (application.verifyPurchase(purchase2)) {
                                final SharedPreferences sharedPreferences = EncryptedPrefs.sharedPreferences;
                                // EncryptedPrefs must be initialized before billing setup
                                // finishes, or this throws.
                                if (sharedPreferences == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                    throw null;
                                }
                                final SharedPreferences.Editor edit = sharedPreferences.edit();
                                Intrinsics.checkNotNullExpressionValue(edit, "sharedPreferences.edit()");
                                final JNIManager.Companion companion = JNIManager.Companion;
                                EncryptedPrefs.setFlag8(true);
                            }
                            else {
                                final SharedPreferences sharedPreferences2 = EncryptedPrefs.sharedPreferences;
                                if (sharedPreferences2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                    throw null;
                                }
                                final SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                                Intrinsics.checkNotNullExpressionValue(edit2, "sharedPreferences.edit()");
                                final JNIManager.Companion companion = JNIManager.Companion;
                                // Failed verification clears the flag even when an earlier run had
                                // set it.
                                EncryptedPrefs.setFlag8(false);
                            }
                        }
                        else if (hasInAppPurchases) {
                            // Same steps as the subscription branch, applied to in-app purchases.
                            final List<Purchase> list5 = purchasesInApp.getPurchasesList();
                            Intrinsics.checkNotNull(list5);
                            for (final Purchase purchase3 : list5) {
                                Intrinsics.checkNotNullExpressionValue(purchase3, "purchase");
                                if (!purchase3.isAcknowledged()) {
                                    this.application.acknowledgePurchase(purchase3);
                                }
                            }
                            final CustomApplication application2 = this.application;
                            final List<Purchase> list6 = purchasesInApp.getPurchasesList();
                            Intrinsics.checkNotNull(list6);
                            // As above, only the first in-app purchase is verified.
                            final Purchase purchase4 = list6.get(0);
                            Intrinsics.checkNotNullExpressionValue(purchase4, "purchasesInApp.purchasesList!![0]");
                            if (application2.verifyPurchase(purchase4)) {
                                final SharedPreferences sharedPreferences3 = EncryptedPrefs.sharedPreferences;
                                if (sharedPreferences3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                    throw null;
                                }
                                final SharedPreferences.Editor edit3 = sharedPreferences3.edit();
                                Intrinsics.checkNotNullExpressionValue(edit3, "sharedPreferences.edit()");
                                final JNIManager.Companion companion = JNIManager.Companion;
                                EncryptedPrefs.setFlag8(true);
                            }
                            else {
                                final SharedPreferences sharedPreferences4 = EncryptedPrefs.sharedPreferences;
                                if (sharedPreferences4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                    throw null;
                                }
                                final SharedPreferences.Editor edit4 = sharedPreferences4.edit();
                                Intrinsics.checkNotNullExpressionValue(edit4, "sharedPreferences.edit()");
                                final JNIManager.Companion companion = JNIManager.Companion;
                                EncryptedPrefs.setFlag8(false);
                            }
                        }
                        else {
                            // Reached when both lists are empty: with no purchases the flag is
                            // cleared.
                            final SharedPreferences sharedPreferences5 = EncryptedPrefs.sharedPreferences;
                            if (sharedPreferences5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                                throw null;
                            }
                            final SharedPreferences.Editor edit5 = sharedPreferences5.edit();
                            Intrinsics.checkNotNullExpressionValue(edit5, "sharedPreferences.edit()");
                            final JNIManager.Companion companion = JNIManager.Companion;
                            EncryptedPrefs.setFlag8(false);
                        }
                        // Runs after each of the three branches, so the visible screen reflects
                        // the new flag; a null currentActivity throws instead of returning.
                        final BaseActivity currentActivity = this.application.currentActivity;
                        if (currentActivity != null) {
                            currentActivity.updateAdVisibility();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("currentActivity");
                        throw null;
                    }
                    return;
                }
                // Thrown when the second read of billingClient finds null.
                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                throw null;
            }
            else {
                // A null billingClient after successful setup is treated as an uninitialized
                // property.
                Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                throw null;
            }
        }
    }
}
