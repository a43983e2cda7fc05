/*
 * Boots the app the way the launcher does and checks the wiring at start-up. The application
 * object must pass as CustomApplication; the TestCustomApplication subclass satisfies the
 * instanceof check. The manifest's launch intent must name HomeActivity. After the activity is set
 * up and the main looper drained, EncryptedPrefs must hold its preferences, CustomApplication must
 * record HomeActivity as the current activity, and the body editor button must be visible.
 */
package com.galtabex.photoeditorbeautiful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galtabex.photoeditorbeautiful.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.editor.config.EncryptedPrefs;

/** The app starts as a user opens it: the launcher activity through CustomApplication. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeThroughCustomApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CustomApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Robolectric holds work posted during create and resume on the main looper until it is
        // idled, and the three checks below depend on that work having run.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(EncryptedPrefs.sharedPreferences);
        assertEquals(home, ((CustomApplication) app).currentActivity);
        assertEquals(View.VISIBLE, home.findViewById(R.id.bt_body_editor).getVisibility());
    }
}
