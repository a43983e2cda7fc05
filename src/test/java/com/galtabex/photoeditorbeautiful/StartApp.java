/*
 * Boots whichever activity the manifest marks as the launcher, rather than a fixed class, and lets
 * the main looper run for a chosen time. It then saves a screenshot of the result. The run time
 * comes from the start.millis system property, 1000 ms by default. The output path comes from
 * screenshot, target/screen.png by default. The printed line names the activity and application
 * classes that actually ran.
 */
package com.galtabex.photoeditorbeautiful;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * "Start" the app: boots the manifest's launcher activity under Robolectric and writes a
 * screenshot. Not a test (its name matches no surefire include pattern), run it with
 *   mvn -q test -Dtest=StartApp [-Dscreenshot=target/screen.png] [-Dstart.millis=1000]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A manifest with no launcher entry gives a null intent. Stopping here gives a readable
        // message instead of a NullPointerException further on.
        if (launch == null || launch.getComponent() == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        // asSubclass turns a launcher class that is not an Activity into a ClassCastException
        // here, before Robolectric tries to build it.
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Let posted work, coroutines' delays and animations run for a while.
        long millis = Long.getLong("start.millis", 1000L);
        // idleFor advances Robolectric's clock while running tasks, so work delayed within the
        // window also runs. With -Dstart.millis=3000, a post delayed by 2 s runs, but one delayed
        // by 5 s does not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));

        File out = new File(System.getProperty("screenshot", "target/screen.png"));
        Screenshots.capture(activity, out);
        System.out.println("Started " + cls.getName() + " (" + app.getClass().getName() + "); screenshot: "
                + out.getAbsolutePath());
    }

    /** Also runnable as a plain main() (e.g. from an IDE with the test class path). */
    public static void main(String[] args) {
        // Set before JUnitCore creates the Robolectric runner, which reads this property.
        // JUnitCore.main then runs the start test and exits the JVM with its result.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        JUnitCore.main(StartApp.class.getName());
    }
}
