package app.store;

import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.galtabex.photoeditorbeautiful.CustomApplication;
import com.galtabex.photoeditorbeautiful.common.util.JNIManager;

import app.editor.base.BaseActivity;
import app.editor.config.EncryptedPrefs;

import f.d.a.a.c;
import f.d.a.a.g;
import f.d.b.a.a;

import java.util.List;

import s.l.c.j;

/**
 * Billing listener that rereads subscriptions and in-app purchases, acknowledges them and sets the
 * premium flag through a.S.
 */
public final class PurchaseQueryListener implements f.d.a.a.e
{
    public final CustomApplication application;
    
    public PurchaseQueryListener(final CustomApplication application) {
        this.application = application;
    }
    
    @Override
    public void b() {
    }
    
    @Override
    public void a(final g billingResult) {
        j.e(billingResult, "billingResult");
        // Zero is the billing OK response. Any other code leaves the flag and UI untouched.
        if (billingResult.a == 0) {
            final c billingClient = this.application.billingClient;
            if (billingClient != null) {
                final Purchase.a purchasesSub = billingClient.d("subs");
                j.d(purchasesSub, "billingClient.queryPurch\u2026llingClient.SkuType.SUBS)");
                final c billingClient2 = this.application.billingClient;
                if (billingClient2 != null) {
                    final Purchase.a purchasesInApp = billingClient2.d("inapp");
                    j.d(purchasesInApp, "billingClient.queryPurch\u2026lingClient.SkuType.INAPP)");
                    final List<Purchase> list = purchasesSub.a;
                    // If either purchase list is null, nothing is written and the activity is not
                    // refreshed.
                    if (list != null && purchasesInApp.a != null) {
                        j.c(list);
                        j.d(list, "purchasesSub.purchasesList!!");
                        // true ^ x equals !x, so this holds only when the list has at least one
                        // entry.
                        final boolean hasSubscriptions = true ^ list.isEmpty();
                        final List<Purchase> list2 = purchasesInApp.a;
                        j.c(list2);
                        j.d(list2, "purchasesInApp.purchasesList!!");
                        final boolean hasInAppPurchases = true ^ list2.isEmpty();
                        // Subscriptions take precedence. When any exist, in-app purchases are
                        // neither acknowledged nor checked.
                        if (hasSubscriptions) {
                            final List<Purchase> list3 = purchasesSub.a;
                            j.c(list3);
                            for (final Purchase purchase : list3) {
                                j.d(purchase, "purchase");
                                // Every unacknowledged subscription is acknowledged, not just the
                                // one verified below.
                                if (!purchase.c()) {
                                    CustomApplication.acknowledgePurchase(this.application, purchase);
                                }
                            }
                            final CustomApplication application = this.application;
                            final List<Purchase> list4 = purchasesSub.a;
                            j.c(list4);
                            // get(0) cannot fail here because hasSubscriptions proved the list
                            // non-empty. Only this first purchase decides the flag.
                            final Purchase purchase2 = list4.get(0);
                            j.d(purchase2, "purchasesSub.purchasesList!![0]");
                            if (CustomApplication.verifyPurchase(application, purchase2)) {
                                final SharedPreferences sharedPreferences = EncryptedPrefs.encryptedPrefs;
                                if (sharedPreferences == null) {
                                    j.j("sharedPreferences");
                                    throw null;
                                }
                                final SharedPreferences.Editor edit = sharedPreferences.edit();
                                j.d(edit, "sharedPreferences.edit()");
                                final JNIManager.Companion companion = JNIManager.Companion;
                                a.S(edit, true);
                            }
                            else {
                                final SharedPreferences sharedPreferences2 = EncryptedPrefs.encryptedPrefs;
                                if (sharedPreferences2 == null) {
                                    j.j("sharedPreferences");
                                    throw null;
                                }
                                final SharedPreferences.Editor edit2 = sharedPreferences2.edit();
                                j.d(edit2, "sharedPreferences.edit()");
                                final JNIManager.Companion companion = JNIManager.Companion;
                                a.S(edit2, false);
                            }
                        }
                        else if (hasInAppPurchases) {
                            final List<Purchase> list5 = purchasesInApp.a;
                            j.c(list5);
                            for (final Purchase purchase3 : list5) {
                                j.d(purchase3, "purchase");
                                // Every unacknowledged in-app purchase is acknowledged, not just
                                // the one verified below.
                                if (!purchase3.c()) {
                                    CustomApplication.acknowledgePurchase(this.application, purchase3);
                                }
                            }
                            final CustomApplication application2 = this.application;
                            final List<Purchase> list6 = purchasesInApp.a;
                            j.c(list6);
                            // The list is non-empty in this branch, and only its first purchase
                            // decides the flag.
                            final Purchase purchase4 = list6.get(0);
                            j.d(purchase4, "purchasesInApp.purchasesList!![0]");
                            if (CustomApplication.verifyPurchase(application2, purchase4)) {
                                final SharedPreferences sharedPreferences3 = EncryptedPrefs.encryptedPrefs;
                                if (sharedPreferences3 == null) {
                                    j.j("sharedPreferences");
                                    throw null;
                                }
                                final SharedPreferences.Editor edit3 = sharedPreferences3.edit();
                                j.d(edit3, "sharedPreferences.edit()");
                                final JNIManager.Companion companion = JNIManager.Companion;
                                a.S(edit3, true);
                            }
                            else {
                                final SharedPreferences sharedPreferences4 = EncryptedPrefs.encryptedPrefs;
                                if (sharedPreferences4 == null) {
                                    j.j("sharedPreferences");
                                    throw null;
                                }
                                final SharedPreferences.Editor edit4 = sharedPreferences4.edit();
                                j.d(edit4, "sharedPreferences.edit()");
                                final JNIManager.Companion companion = JNIManager.Companion;
                                a.S(edit4, false);
                            }
                        }
                        else {
                            final SharedPreferences sharedPreferences5 = EncryptedPrefs.encryptedPrefs;
                            if (sharedPreferences5 == null) {
                                j.j("sharedPreferences");
                                throw null;
                            }
                            final SharedPreferences.Editor edit5 = sharedPreferences5.edit();
                            j.d(edit5, "sharedPreferences.edit()");
                            final JNIManager.Companion companion = JNIManager.Companion;
                            a.S(edit5, false);
                        }
                        // Runs after every branch above, so the activity refreshes with whatever
                        // flag was just written.
                        final BaseActivity currentActivity = this.application.currentActivity;
                        if (currentActivity != null) {
                            currentActivity.updatePremiumState();
                            return;
                        }
                        // A missing current activity ends in a NullPointerException from throw
                        // null.
                        j.j("currentActivity");
                        throw null;
                    }
                    return;
                }
                j.j("billingClient");
                throw null;
            }
            else {
                j.j("billingClient");
                throw null;
            }
        }
    }
}
