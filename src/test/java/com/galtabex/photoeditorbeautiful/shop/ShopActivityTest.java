/*
 * Exercises the subscription shop. It opens with the yearly plan highlighted and the price layout
 * shown. Continue launches a purchase for the selected product, and that purchase leaves the user
 * unpaid. A purchase whose signature fails verification sets no flags. A failed setup shows a
 * retry dialog whose reconnect loads the product list. Premium is read straight from the encrypted
 * preferences under key8.
 */
package com.galtabex.photoeditorbeautiful.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.common.util.JNIManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import app.editor.config.EncryptedPrefs;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    private static ShopActivity open() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // The billing connection and product queries report back on the main looper, so it is
        // drained before the screen is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return shop;
    }

    private static boolean premium() {
        return EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), false);
    }

    /**
     * Selection is shown only through text colour: a label counts as highlighted when it is drawn
     * in colorAccent.
     */
    private static boolean highlighted(ShopActivity shop, int label) {
        return ((TextView) shop.findViewById(label)).getCurrentTextColor() == ContextCompat.getColor(shop, R.color.colorAccent);
    }

    @Test
    public void opensOnYearWithNoPurchaseLayoutAndTapMovesHighlight() {
        ShopActivity shop = open();
        assertTrue(highlighted(shop, R.id.year_textView));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.price_container).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.manage_subscription_container).getVisibility());
        shop.findViewById(R.id.week_container).performClick();
        assertTrue(highlighted(shop, R.id.week_textView));
        assertFalse(highlighted(shop, R.id.year_textView));
    }

    @Test
    public void continueStartsAPurchaseThatEndsUnpaid() {
        ShopActivity shop = open();
        shop.findViewById(R.id.btn_continue_rl).performClick();
        // The yearly plan is the default selection, so continue targets its product id.
        assertEquals("body_retouch_pro_yearly", shop.selectedSku.getSku());
        // Once the purchase callback has run, premium stays false and the price layout remains
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(premium());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.price_container).getVisibility());
    }

    @Test
    public void purchaseWithBadSignatureSetsNothing() throws Exception {
        // The JSON names the permanent product, but the signature does not verify, so neither
        // premium (key8) nor key11 may be set.
        Purchase forged = new Purchase("{\"productId\":\"permanent_purchase\",\"purchaseToken\":\"t\"}", "Zm9yZ2Vk");
        // The purchase is also registered for the in-app query, so it reaches the shop both at
        // startup and through onPurchasesUpdated with response code 0 (OK).
        BillingClient.addPurchaseForTest(BillingClient.SkuType.INAPP, forged);
        ShopActivity shop = open();
        shop.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(forged));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(premium());
        assertFalse(EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key11FromJNI(), false));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.price_container).getVisibility());
    }

    @Test
    public void serviceUnavailableShowsRetryAndRetryReconnects() {
        // The failure code applies to the setup made when the shop opens. The retry's reconnect is
        // then expected to succeed and load all four products.
        BillingClient.setNextSetupResponseCodeForTest(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE);
        ShopActivity shop = open();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(retry.isShowing());
        // No product details are loaded while the connection is down.
        assertTrue(shop.skuDetailsList.isEmpty());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, shop.skuDetailsList.size());
    }
}
