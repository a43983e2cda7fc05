/*
 * Stateless acknowledge-purchase listener exposed as one shared instance; its callback only
 * null-checks the billing result and its debug message and takes no further action.
 */
package app.store;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

public final class BillingResultLogger implements AcknowledgePurchaseResponseListener
{
    public static final BillingResultLogger instance;
    
    static {
        // Created once at class initialization and reused by every caller.
        instance = new BillingResultLogger();
    }
    
    @Override
    public final void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        final String debugMessage = billingResult.getDebugMessage();
        Intrinsics.checkNotNullExpressionValue(debugMessage, "billingResult.debugMessage");
    }
}
