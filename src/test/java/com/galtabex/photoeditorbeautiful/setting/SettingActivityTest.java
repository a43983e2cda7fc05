/*
 * Checks the settings screen: each of five buttons starts its own screen or view intent, and the
 * policy screen loads page content that contains the policy heading.
 */
package com.galtabex.photoeditorbeautiful.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.shop.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void eachButtonStartsItsScreenOrIntent() {
        SettingActivity menu = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] buttons = {R.id.bt_setting_shop, R.id.bt_setting_rate, R.id.bt_setting_document_2,
                R.id.bt_setting_document_1, R.id.bt_setting_policy};
        // Paired by index with buttons. Activity targets are compared by class name; the rate and
        // document buttons are compared by their data URI, with the rate URI built from the app's
        // own package name.
        String[] expected = {ShopActivity.class.getName(), "market://details?id=" + menu.getPackageName(),
                "https://documents.example/doc-2", "https://documents.example/doc-1",
                PolicyWebViewActivity.class.getName()};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // Each click's intent is read off the queue at once. A button that starts nothing
            // therefore yields null and fails here, instead of a later button's intent being
            // matched to it.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(expected[i], started.getComponent() != null
                    ? started.getComponent().getClassName() : started.getDataString());
        }
    }

    @Test
    public void policyScreenShowsThePage() {
        PolicyWebViewActivity policy = Robolectric.buildActivity(PolicyWebViewActivity.class).setup().get();
        WebView page = policy.findViewById(R.id.wv_policy);
        // The page is supplied as data with a base URL rather than fetched, so its HTML can be
        // searched directly.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Privacy Policy"));
    }
}
