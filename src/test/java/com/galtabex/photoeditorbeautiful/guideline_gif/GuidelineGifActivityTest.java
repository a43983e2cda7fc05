package com.galtabex.photoeditorbeautiful.guideline_gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galtabex.photoeditorbeautiful.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuidelineGifActivityTest {

    @Test
    public void closeHidesTheVideoAndFinishes() {
        GuidelineGifActivity activity = Robolectric.buildActivity(GuidelineGifActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vv_guideline).getVisibility());

        activity.findViewById(R.id.bt_close_guideline).performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.vv_guideline).getVisibility());
        assertTrue(activity.isFinishing());
    }
}
