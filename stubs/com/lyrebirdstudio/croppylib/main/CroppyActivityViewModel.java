// Stand-in for Croppy's CroppyActivityViewModel (com.lyrebirdstudio:croppylib): saves the cropped bitmap and publishes where it went.
package com.lyrebirdstudio.croppylib.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CroppyActivityViewModel extends ViewModel {
    private final MutableLiveData<Uri> saveBitmapLiveData = new MutableLiveData<>();

    public MutableLiveData<Uri> getSaveBitmapLiveData() {
        return saveBitmapLiveData;
    }

    /** Writes the bitmap where the request says, then publishes that Uri. */
    public void saveBitmap(Context context, CropRequest cropRequest, Bitmap bitmap) throws IOException {
        Uri destination;
        if (cropRequest instanceof CropRequest.Manual) {
            destination = ((CropRequest.Manual) cropRequest).getDestinationUri();
        } else {
            File file = new File(context.getCacheDir(), "croppy_" + System.currentTimeMillis() + ".png");
            destination = Uri.fromFile(file);
        }
        OutputStream out = "file".equals(destination.getScheme())
                ? new FileOutputStream(destination.getPath())
                : context.getContentResolver().openOutputStream(destination);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        saveBitmapLiveData.setValue(destination);
    }
}
