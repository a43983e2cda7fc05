// Stand-in for Dali (at.favre.lib:dali): builds a plain, non-blurred snapshot instead of a blur.
package at.favre.lib.dali;

import android.content.Context;
import android.view.View;

import at.favre.lib.dali.builder.blur.BlurBuilder;

public class Dali {
    private Dali() {
    }

    public static Dali create(Context context) {
        return new Dali();
    }

    public BlurBuilder load(View view) {
        return new BlurBuilder(view);
    }
}
