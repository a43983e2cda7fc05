/*
 * Handles taps on the settings screen for a SettingActivity held in target, with type choosing the
 * destination. Types 0 and 4 open the shop and the policy web view, each followed by a transition.
 * Type 1 opens the app's market details page. Types 2 and 3 open fixed web addresses through VIEW
 * intents. Any other type throws a NullPointerException.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.clickutil.AnimationUtil;

import com.galtabex.photoeditorbeautiful.setting.PolicyWebViewActivity;
import com.galtabex.photoeditorbeautiful.setting.SettingActivity;
import com.galtabex.photoeditorbeautiful.shop.ShopActivity;

public final class SettingClickListener implements View.OnClickListener {
    public final Object target;
    /**
     * Tested in onClick as a chain of inequalities, so the handled values are exactly 0 to 4 and
     * every other value throws.
     */
    public final int type;

    public SettingClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.type;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type == 4) {
                            SettingActivity settingActivity = (SettingActivity) this.target;
                            Intent intent = new Intent(settingActivity, PolicyWebViewActivity.class);
                            settingActivity.startActivity(intent);
                            // As in the shop branch, the transition is applied after startActivity
                            // on the same activity.
                            AnimationUtil.applyTransition(settingActivity);
                            return;
                        }
                        throw null;
                    }
                    // No ActivityNotFoundException handler wraps this start or the one for type 2,
                    // unlike the market branch.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://documents.example/doc-1"));
                    ((SettingActivity) this.target).startActivity(intent);
                    return;
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://documents.example/doc-2"));
                ((SettingActivity) this.target).startActivity(intent);
                return;
            }
            // The package name from the activity is appended to the literal market prefix, so the
            // link names this installed app's own details page.
            Uri uri = Uri.parse("market://details?id=" + ((SettingActivity) this.target).getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            try {
                SettingActivity settingActivity = (SettingActivity) this.target;
                // When no installed app handles market links, a long toast is shown
                // instead of the exception propagating.
                try {
                    settingActivity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(settingActivity, "Impossible to find an application for the market", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText((SettingActivity) this.target, "Impossible to find an application for the market", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            SettingActivity settingActivity = (SettingActivity) this.target;
            Intent intent = new Intent(settingActivity, ShopActivity.class);
            settingActivity.startActivity(intent);
            AnimationUtil.applyTransition(settingActivity);
        }
    }
}
