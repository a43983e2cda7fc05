/*
 * Callbacks a cropping screen implements: load failure, faces detected, progress visibility,
 * bitmap display.
 */
package app.editor;

import android.graphics.Bitmap;

public interface CropCallback
{
     void onImageLoadFailed();
    
     void onFacesDetected();
    
     void setProgressVisible(final boolean visible);
    
     void showBitmap(final Bitmap bitmap);
}
