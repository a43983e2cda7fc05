// Stand-in for Dali (at.favre.lib:dali): builds a plain, non-blurred snapshot instead of a blur.
package at.favre.lib.dali;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import at.favre.lib.dali.builder.blur.BlurBuilder;

public class Dali {
    private final Context context;

    private Dali(Context context) {
        this.context = context;
    }

    public static Dali create(Context context) {
        return new Dali(context);
    }

    public BlurBuilder load(Bitmap bitmap) {
        return new BlurBuilder(bitmap, null);
    }

    public BlurBuilder load(View view) {
        return new BlurBuilder(null, view);
    }
}
