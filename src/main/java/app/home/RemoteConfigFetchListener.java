/*
 * Runs once an earlier Task finishes, ignoring its result, and starts a Remote Config
 * fetch-and-activate. When that completes, three booleans and one long are read from Remote Config
 * and stored in EncryptedPrefs.sharedPreferences, with key names taken from JNIManager. The copy
 * runs whether or not the fetch succeeded, so after a failure it stores whatever getBoolean and
 * getLong return for the config already active.
 */
package app.home;

import android.content.SharedPreferences;

import com.galtabex.photoeditorbeautiful.common.util.JNIManager;
import com.galtabex.photoeditorbeautiful.home.HomeActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.editor.config.EncryptedPrefs;

public final class RemoteConfigFetchListener implements OnCompleteListener<Void> {
    public final HomeActivity homeActivity;
    public final FirebaseRemoteConfig remoteConfig;

    @Override
    public final void onComplete(Task<Void> it) {
        // Passing the activity ties the listener to its lifecycle; the Tasks API removes it when
        // the activity stops, so a result that arrives later is not copied.
        this.remoteConfig.fetchAndActivate().addOnCompleteListener(this.homeActivity, new OnCompleteListener<Boolean>() {
            @Override
            public final void onComplete(Task<Boolean> task) {
                // Copy the remote flags into the local preferences under the same keys
                boolean encryptedKey12 = RemoteConfigFetchListener.this.remoteConfig.getBoolean(JNIManager.key12FromJNI());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so readers in this process see the value right away.
                SharedPreferences.Editor editor12 = EncryptedPrefs.sharedPreferences.edit();
                editor12.putBoolean(JNIManager.key12FromJNI(), encryptedKey12);
                editor12.apply();
                boolean encryptedKey13 = RemoteConfigFetchListener.this.remoteConfig.getBoolean(JNIManager.key13FromJNI());
                SharedPreferences.Editor editor13 = EncryptedPrefs.sharedPreferences.edit();
                editor13.putBoolean(JNIManager.key13FromJNI(), encryptedKey13);
                editor13.apply();
                boolean encryptedKey14 = RemoteConfigFetchListener.this.remoteConfig.getBoolean(JNIManager.key14FromJNI());
                SharedPreferences.Editor editor14 = EncryptedPrefs.sharedPreferences.edit();
                editor14.putBoolean(JNIManager.key14FromJNI(), encryptedKey14);
                editor14.apply();
                long encryptedKey15 = RemoteConfigFetchListener.this.remoteConfig.getLong(JNIManager.key15FromJNI());
                SharedPreferences.Editor editor15 = EncryptedPrefs.sharedPreferences.edit();
                editor15.putLong(JNIManager.key15FromJNI(), encryptedKey15);
                editor15.apply();
            }
        });
    }

    public RemoteConfigFetchListener(HomeActivity homeActivity, FirebaseRemoteConfig remoteConfig) {
        this.homeActivity = homeActivity;
        this.remoteConfig = remoteConfig;
    }
}
