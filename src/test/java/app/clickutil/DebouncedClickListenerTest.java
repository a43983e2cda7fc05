/*
 * Checks setOnSafeClickListener's debounce. Two clicks at the same instant run the callback once.
 * After the main looper's clock advances by CLICK_DEBOUNCE_MILLIS, a third click runs it again.
 */
package app.clickutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;

import com.galtabex.photoeditorbeautiful.common.extension.ViewExtensionsKt;
import com.galtabex.photoeditorbeautiful.setting.SettingActivity;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class DebouncedClickListenerTest {

    @Test
    public void secondClickInsideDelayIsDropped() {
        // An array cell lets the lambda change the count, because Java lambdas capture only
        // effectively final locals.
        int[] clicks = {0};
        // A real activity supplies the context for a plain view.
        View button = new View(Robolectric.buildActivity(SettingActivity.class).setup().get());
        ViewExtensionsKt.setOnSafeClickListener(button, () -> {
            clicks[0]++;
            return Unit.INSTANCE;
        });
        button.performClick();
        button.performClick();
        assertEquals(1, clicks[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewExtensionsKt.CLICK_DEBOUNCE_MILLIS));
        button.performClick();
        assertEquals(2, clicks[0]);
    }
}
