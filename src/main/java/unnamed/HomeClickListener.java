/*
 * Routes taps on the home screen to a HomeActivity held in target, with type picking one of nine
 * actions. Types 0 to 4 first log a Firebase Analytics event. Types 0 to 2 then store an edit
 * category both in HomeActivity's static selection and in the activity's editorType field. They go
 * on to the gallery (or, for 2, the camera permission request) either directly or via an
 * interstitial ad, depending on two flags in EncryptedPrefs and the application's isAdAllowed.
 * Types 3 and 4 open the shop and settings screens, 5 and 7 hide one of two quit dialogs, and 6
 * and 8 finish the activity.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.editor.config.EditCategory;
import app.editor.config.EncryptedPrefs;
import app.clickutil.AnimationUtil;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.common.util.JNIManager;
import com.galtabex.photoeditorbeautiful.home.HomeActivity;
import com.galtabex.photoeditorbeautiful.select_photo.GalleryListImageActivity;
import com.galtabex.photoeditorbeautiful.setting.SettingActivity;
import com.galtabex.photoeditorbeautiful.shop.ShopActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.analytics.ktx.ParametersBuilder;
import com.google.firebase.ktx.Firebase;

public final class HomeClickListener implements View.OnClickListener {
    /**
     * Cast to HomeActivity in every case, so it must be a HomeActivity or onClick throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Selects the switch case in onClick; values outside 0 to 8 reach the default branch and throw
     * a NullPointerException.
     */
    public final int type;

    public HomeClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Cases 0 to 4 all log an event named home_body with item_id set to home_body.
                FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                ParametersBuilder parametersBuilder = new ParametersBuilder();
                parametersBuilder.param("item_id", "home_body");
                analytics.logEvent("home_body", parametersBuilder.getBundle());
                EditCategory editCategory = EditCategory.Body;
                // Both the static selection and the instance's editorType are written before any
                // branch below, so every outcome of this case leaves both set to Body.
                HomeActivity.setSelectedCategory(editCategory);
                ((HomeActivity) this.target).editorType = editCategory;
                SharedPreferences sharedPreferences = EncryptedPrefs.sharedPreferences;
                // Goes straight to the gallery when the flag stored under the key from
                // key12FromJNI is false, or when the application reports isAdAllowed false. Only a
                // true flag with ads allowed reaches the key8FromJNI check. Example: flag true,
                // ads allowed, key8 flag false gives the interstitial; key8 flag true gives the
                // gallery.
                if (!sharedPreferences.getBoolean(JNIManager.key12FromJNI(), false) || !HomeActivity.getCustomApplication((HomeActivity) this.target).isAdAllowed()) {
                    HomeActivity homeActivity = (HomeActivity) this.target;
                    homeActivity.startActivity(new Intent(homeActivity, GalleryListImageActivity.class));
                    // The transition is applied after startActivity, on the same activity.
                    AnimationUtil.applyTransition((HomeActivity) this.target);
                    return;
                }
                SharedPreferences sharedPreferences2 = EncryptedPrefs.sharedPreferences;
                if (!sharedPreferences2.getBoolean(JNIManager.key8FromJNI(), false)) {
                    // On this path the listener starts no activity itself; only showInterstitialAd
                    // is called before returning.
                    HomeActivity.showInterstitialAd((HomeActivity) this.target);
                    return;
                }
                HomeActivity homeActivity2 = (HomeActivity) this.target;
                homeActivity2.startActivity(new Intent(homeActivity2, GalleryListImageActivity.class));
                AnimationUtil.applyTransition((HomeActivity) this.target);
                return;
            case 1:
                FirebaseAnalytics analytics2 = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                ParametersBuilder parametersBuilder2 = new ParametersBuilder();
                parametersBuilder2.param("item_id", "home_body");
                analytics2.logEvent("home_body", parametersBuilder2.getBundle());
                // Same flow and same event values as case 0, with the Beauty category instead of
                // Body.
                EditCategory editCategory2 = EditCategory.Beauty;
                HomeActivity.setSelectedCategory(editCategory2);
                ((HomeActivity) this.target).editorType = editCategory2;
                SharedPreferences sharedPreferences3 = EncryptedPrefs.sharedPreferences;
                if (!sharedPreferences3.getBoolean(JNIManager.key12FromJNI(), false) || !HomeActivity.getCustomApplication((HomeActivity) this.target).isAdAllowed()) {
                    HomeActivity homeActivity3 = (HomeActivity) this.target;
                    homeActivity3.startActivity(new Intent(homeActivity3, GalleryListImageActivity.class));
                    AnimationUtil.applyTransition((HomeActivity) this.target);
                    return;
                }
                SharedPreferences sharedPreferences4 = EncryptedPrefs.sharedPreferences;
                if (!sharedPreferences4.getBoolean(JNIManager.key8FromJNI(), false)) {
                    HomeActivity.showInterstitialAd((HomeActivity) this.target);
                    return;
                }
                HomeActivity homeActivity4 = (HomeActivity) this.target;
                homeActivity4.startActivity(new Intent(homeActivity4, GalleryListImageActivity.class));
                AnimationUtil.applyTransition((HomeActivity) this.target);
                return;
            case 2:
                FirebaseAnalytics analytics3 = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                ParametersBuilder parametersBuilder3 = new ParametersBuilder();
                parametersBuilder3.param("item_id", "home_body");
                analytics3.logEvent("home_body", parametersBuilder3.getBundle());
                // Same event and flag checks as cases 0 and 1, but each outcome that skips the ad
                // calls requestCameraPermission instead of opening the gallery.
                EditCategory editCategory3 = EditCategory.Camera;
                HomeActivity.setSelectedCategory(editCategory3);
                ((HomeActivity) this.target).editorType = editCategory3;
                SharedPreferences sharedPreferences5 = EncryptedPrefs.sharedPreferences;
                if (!sharedPreferences5.getBoolean(JNIManager.key12FromJNI(), false) || !HomeActivity.getCustomApplication((HomeActivity) this.target).isAdAllowed()) {
                    ((HomeActivity) this.target).requestCameraPermission();
                    return;
                }
                SharedPreferences sharedPreferences6 = EncryptedPrefs.sharedPreferences;
                if (!sharedPreferences6.getBoolean(JNIManager.key8FromJNI(), false)) {
                    HomeActivity.showInterstitialAd((HomeActivity) this.target);
                    return;
                }
                ((HomeActivity) this.target).requestCameraPermission();
                return;
            case 3:
                FirebaseAnalytics analytics4 = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                ParametersBuilder parametersBuilder4 = new ParametersBuilder();
                parametersBuilder4.param("item_id", "home_body");
                analytics4.logEvent("home_body", parametersBuilder4.getBundle());
                HomeActivity homeActivity5 = (HomeActivity) this.target;
                // Opens the shop with none of the category or flag checks used by cases 0 to 2.
                homeActivity5.startActivity(new Intent(homeActivity5, ShopActivity.class));
                AnimationUtil.applyTransition((HomeActivity) this.target);
                return;
            case 4:
                FirebaseAnalytics analytics5 = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                ParametersBuilder parametersBuilder5 = new ParametersBuilder();
                parametersBuilder5.param("item_id", "home_body");
                analytics5.logEvent("home_body", parametersBuilder5.getBundle());
                Intent intent = new Intent((HomeActivity) this.target, SettingActivity.class);
                ((HomeActivity) this.target).startActivity(intent);
                AnimationUtil.applyTransition((HomeActivity) this.target);
                return;
            case 5:
                // The view found by id dialog_quit is cast to ConstraintLayout, so it must be one
                // or this throws ClassCastException.
                ConstraintLayout constraintLayout = (ConstraintLayout) ((HomeActivity) this.target).findCachedView(R.id.dialog_quit);
                AnimationUtil.hide(constraintLayout);
                return;
            // Cases 6 and 8 both finish the activity without logging an analytics event.
            case 6:
                ((HomeActivity) this.target).finish();
                return;
            case 7:
                // Same as case 5, but for the view with id dialog_quit_normal.
                ConstraintLayout constraintLayout2 = (ConstraintLayout) ((HomeActivity) this.target).findCachedView(R.id.dialog_quit_normal);
                AnimationUtil.hide(constraintLayout2);
                return;
            case 8:
                ((HomeActivity) this.target).finish();
                return;
            default:
                throw null;
        }
    }
}
