// Stand-in for Google Play Billing 3.x (com.android.billingclient:billing): the billing client; answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Connects without a store: setup answers OK, SKU details come back for the SKUs asked (each with
 * a price), no purchases are owned, and a purchase flow ends cancelled, so nothing is ever paid.
 * Only a test's own call can put purchases in or make the next setup fail. Callbacks arrive on
 * the main thread, after the call returns, as with the real service.
 */
public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int DEVELOPER_ERROR = 5;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    // What the test hooks below set; cleared when a new application builds its first client.
    private static final Map<String, List<Purchase>> ownedPurchases = new HashMap<>();
    private static int nextSetupResponseCode = BillingResponseCode.OK;
    private static Context lastApplication;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;
    private boolean ended;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        Context application = context.getApplicationContext();
        synchronized (ownedPurchases) {
            if (application != lastApplication) {
                lastApplication = application;
                ownedPurchases.clear();
                nextSetupResponseCode = BillingResponseCode.OK;
            }
        }
        return new Builder();
    }

    /** Test hook: the store owns this purchase from now on (skuType is SkuType.SUBS or INAPP). */
    public static void addPurchaseForTest(String skuType, Purchase purchase) {
        synchronized (ownedPurchases) {
            List<Purchase> list = ownedPurchases.get(skuType);
            if (list == null) {
                list = new ArrayList<>();
                ownedPurchases.put(skuType, list);
            }
            list.add(purchase);
        }
    }

    /** Test hook: the next startConnection answers with this code (e.g. SERVICE_UNAVAILABLE). */
    public static void setNextSetupResponseCodeForTest(int responseCode) {
        synchronized (ownedPurchases) {
            nextSetupResponseCode = responseCode;
        }
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        final int responseCode;
        synchronized (ownedPurchases) {
            responseCode = nextSetupResponseCode;
            nextSetupResponseCode = BillingResponseCode.OK;
        }
        // This stub never calls onBillingServiceDisconnected, unlike Play Billing, which calls it
        // when the connection to the service drops.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ended) {
                    return;
                }
                ready = responseCode == BillingResponseCode.OK;
                listener.onBillingSetupFinished(result(responseCode,
                        ready ? "" : "Billing service unavailable on device."));
            }
        });
    }

    public void endConnection() {
        ready = false;
        ended = true;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            post(listener, result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected."), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        List<String> skus = params.getSkusList();
        // Prices are made up from each SKU's place in the list, not read from any store: for the
        // list ["a", "b"], a gets "$1.99" and b gets "$2.99".
        for (int i = 0; i < skus.size(); i++) {
            try {
                JSONObject json = new JSONObject()
                        .put("productId", skus.get(i))
                        .put("price", String.format(Locale.US, "$%d.99", i + 1));
                details.add(new SkuDetails(json.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        post(listener, result(BillingResponseCode.OK, ""), details);
    }

    private void post(final SkuDetailsResponseListener listener, final BillingResult result,
            final List<SkuDetails> details) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, details);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected."), null);
        }
        synchronized (ownedPurchases) {
            List<Purchase> owned = ownedPurchases.get(skuType);
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""),
                    owned == null ? new ArrayList<Purchase>() : new ArrayList<>(owned));
        }
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            final AcknowledgePurchaseResponseListener listener) {
        // The purchase token in params is never read, so once connected any token is acknowledged
        // OK, even one that was never bought.
        final BillingResult result = ready
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    /** Opens no payment sheet: the flow ends as if the user cancelled, and nothing is bought. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
        }
        if (params.getSku() == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "SKU details are missing.");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            result(BillingResponseCode.USER_CANCELED, "No payment was made."), null);
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This builds even with no listener or without enablePendingPurchases, whereas the Billing
         * 3.x client's build() throws IllegalArgumentException in both cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
