// Stand-in for gpuimage-plus's CGENativeLibrary (org.wysaid): the native filters are absent, so a filter returns a copy of its input.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    public static Bitmap filterImage_MultipleEffects(Bitmap bitmap, String config, float intensity) {
        if (bitmap == null) return null;
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
