// Stand-in for Dali's BlurBuilder (at.favre.lib:dali): keeps the settings and shows a down-scaled snapshot, unblurred.
package at.favre.lib.dali.builder.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

public class BlurBuilder {
    private final Bitmap bitmap;
    private final View view;
    private int blurRadius;
    private int downScale = 1;

    public BlurBuilder(Bitmap bitmap, View view) {
        this.bitmap = bitmap;
        this.view = view;
    }

    public BlurBuilder blurRadius(int radius) {
        this.blurRadius = radius;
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
        Bitmap source = bitmap;
        if (source == null) {
            if (view == null || view.getWidth() == 0 || view.getHeight() == 0) return;
            source = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(source));
        }
        int width = Math.max(1, source.getWidth() / downScale);
        int height = Math.max(1, source.getHeight() / downScale);
        target.setImageBitmap(Bitmap.createScaledBitmap(source, width, height, true));
    }
}
