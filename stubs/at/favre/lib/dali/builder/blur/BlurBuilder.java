// Stand-in for Dali's BlurBuilder (at.favre.lib:dali): shows a down-scaled snapshot of the view, unblurred.
package at.favre.lib.dali.builder.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

public class BlurBuilder {
    private final View view;
    private int downScale = 1;

    public BlurBuilder(View view) {
        this.view = view;
    }

    /** Nothing is blurred here, so the radius changes nothing. */
    public BlurBuilder blurRadius(int radius) {
        return this;
    }

    public BlurBuilder downScale(int factor) {
        this.downScale = Math.max(1, factor);
        return this;
    }

    /** The snapshot is taken on the calling thread, so this changes nothing here. */
    public BlurBuilder concurrent() {
        return this;
    }

    /** Nothing is cached, so this changes nothing here. */
    public BlurBuilder skipCache() {
        return this;
    }

    public void into(ImageView target) {
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap source = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(source));
        int width = Math.max(1, source.getWidth() / downScale);
        int height = Math.max(1, source.getHeight() / downScale);
        target.setImageBitmap(Bitmap.createScaledBitmap(source, width, height, true));
    }
}
