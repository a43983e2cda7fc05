/*
 * Covers two start-up duties of CustomApplication. The first test writes values into the old plain
 * preferences file under the names key8FromJNI and key9FromJNI return, then runs onCreate. It
 * expects the values in EncryptedPrefs and the XML file gone. A second onCreate must not copy
 * anything back over a value written since. The second test presets the key8FromJNI flag to true,
 * starts SettingActivity, and expects false once the looper has drained.
 */
package com.galtabex.photoeditorbeautiful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.galtabex.photoeditorbeautiful.common.util.JNIManager;
import com.galtabex.photoeditorbeautiful.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.editor.config.EncryptedPrefs;

@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

    @Test
    public void oldPlainFlagsMoveIntoEncryptedPrefsOnce() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        // An update over an old install: the plain file is there when the app starts.
        app.getSharedPreferences("custom_share_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean(JNIManager.key8FromJNI(), true).putString(JNIManager.key9FromJNI(), "sku").commit();
        // Robolectric has already created this application, so this call runs onCreate a second
        // time; the move into EncryptedPrefs has to cope with repeated starts.
        app.onCreate();
        SharedPreferences prefs = EncryptedPrefs.sharedPreferences;
        assertTrue(prefs.getBoolean(JNIManager.key8FromJNI(), false));
        assertEquals("sku", prefs.getString(JNIManager.key9FromJNI(), ""));
        // The old store's file is looked for at shared_prefs/<name>.xml under the data directory.
        // Its absence shows the plain store was removed after the copy.
        assertFalse(new File(app.getApplicationInfo().dataDir, "shared_prefs/custom_share_preferences.xml").exists());

        // A newer value written after the move survives the next start.
        EncryptedPrefs.setFlag8(false);
        // Had the old file survived, this start would copy its true over the false just written,
        // and the assertion below would fail.
        app.onCreate();
        assertFalse(EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), true));
    }

    @Test
    public void startUpCheckWithNoPurchasesWritesFalse() {
        EncryptedPrefs.setFlag8(true);
        // Because the flag was preset to true, reading false afterwards shows that starting
        // SettingActivity wrote it, rather than a default being read.
        Robolectric.buildActivity(SettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(EncryptedPrefs.sharedPreferences.getBoolean(JNIManager.key8FromJNI(), true));
    }
}
