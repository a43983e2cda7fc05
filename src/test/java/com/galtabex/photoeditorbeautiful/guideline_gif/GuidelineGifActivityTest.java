/*
 * Drives the muscles tool's guide button through the editor fixture, then builds the guide screen
 * from the exact intent the editor started. The test checks three things: the guide plays the raw
 * guideline clip, it loops once the player reports prepared, and its close button hides the video
 * and finishes without starting another screen.
 */
package com.galtabex.photoeditorbeautiful.guideline_gif;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import app.editor.DeformToolFixture;

import com.galtabex.photoeditorbeautiful.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

public class GuidelineGifActivityTest extends DeformToolFixture {

    @Test
    public void toolGuideButtonOpensTheGuideWhichLoopsItsClipAndClosesBackToTheEditor() {
        passChecks();
        open(R.id.bt_muscles);
        tap(view(R.id.bt_guide));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuidelineGifActivity.class.getName(), started.getComponent().getClassName());

        GuidelineGifActivity guide = Robolectric.buildActivity(GuidelineGifActivity.class, started).setup().get();
        VideoView video = guide.findViewById(R.id.vv_guideline);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("android.resource://" + guide.getPackageName() + "/" + R.raw.guideline, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // The shadow video view only records calls, so the prepared callback is fired by hand. A
        // new MediaPlayer does not loop, so the next assertion passes only if the activity's
        // listener turns looping on.
        MediaPlayer player = new MediaPlayer();
        shadow.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());

        tap(guide.findViewById(R.id.bt_close_guideline));
        assertEquals(View.GONE, video.getVisibility());
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
