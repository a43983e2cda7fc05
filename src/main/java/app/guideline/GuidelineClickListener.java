/*
 * Closes the guideline screen on click: it hides the guideline video view, finishes the activity
 * and then applies a screen transition through AnimationUtil.
 */
package app.guideline;

import android.view.View;
import android.widget.VideoView;

import com.galtabex.photoeditorbeautiful.R;
import com.galtabex.photoeditorbeautiful.guideline_gif.GuidelineGifActivity;

import app.clickutil.AnimationUtil;

public final class GuidelineClickListener implements View.OnClickListener {
    public final GuidelineGifActivity guidelineActivity;

    @Override
    public final void onClick(View it) {
        VideoView vv_guideline = (VideoView) guidelineActivity.findCachedView(R.id.vv_guideline);
        AnimationUtil.hide(vv_guideline);
        guidelineActivity.finish();
        // Called right after finish, so it acts on the closing of this screen.
        AnimationUtil.applyTransition(guidelineActivity);
    }

    public GuidelineClickListener(GuidelineGifActivity guidelineActivity) {
        this.guidelineActivity = guidelineActivity;
    }
}
