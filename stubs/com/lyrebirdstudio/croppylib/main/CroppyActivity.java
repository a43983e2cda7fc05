// Stand-in for Croppy's CroppyActivity (com.lyrebirdstudio:croppylib): crops the picture to its centred square and returns the saved file as data.
package com.lyrebirdstudio.croppylib.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.InputStream;

public class CroppyActivity extends Activity {
    public static final String KEY_CROP_REQUEST = "KEY_CROP_REQUEST";

    private final CroppyActivityViewModel viewModel = new CroppyActivityViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CropRequest request = getIntent().getParcelableExtra(KEY_CROP_REQUEST);
        try {
            Uri source = request.getSourceUri();
            Bitmap bitmap;
            try (InputStream in = "file".equals(source.getScheme())
                    ? new FileInputStream(source.getPath())
                    : getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) throw new IllegalArgumentException("Not a picture: " + source);
            // The square is cut at once with no crop screen, unlike Croppy, whose activity lets
            // the user pick the crop area before it returns a result.
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
            viewModel.saveBitmap(this, request, cropped);
            setResult(RESULT_OK, new Intent().setData(viewModel.getSaveBitmapLiveData().getValue()));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
