/*
 * No-argument Kotlin function object that opens the Croppy crop screen for the editor's current
 * image. It picks the latest output file when one exists and the original photo otherwise, wraps
 * that path as a file Uri in an automatic crop request, and starts CroppyActivity for a result
 * using the activity's pickImageRequestCode.
 */
package app.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galtabex.photoeditorbeautiful.editor.EditorActivity;
import com.lyrebirdstudio.croppylib.main.CroppyActivity;

import com.lyrebirdstudio.croppylib.main.CropRequest;
import com.lyrebirdstudio.croppylib.main.CroppyTheme;
import com.lyrebirdstudio.croppylib.main.StorageType;

import java.io.File;
import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class LaunchCroppyAction extends Lambda<Unit> implements Function0<Unit>
{
    public final EditorActivity activity;
    
    public LaunchCroppyAction(final EditorActivity activity) {
        super(0);
        this.activity = activity;
    }
    
    /**
     * Reads outputPath and photoPath at call time, so a later call picks up whatever paths the
     * activity holds then.
     */
    @Override
    public Unit invoke() {
        String photoPath;
        // When outputPath is blank, the original photoPath is cropped instead of the last
        // output.
        if (StringsKt.isBlank(this.activity.outputPath)) {
            photoPath = this.activity.photoPath;
        }
        else {
            photoPath = this.activity.outputPath;
        }
        final Uri sourceUri = Uri.fromFile(new File(photoPath));
        Intrinsics.checkNotNullExpressionValue(sourceUri, "sourceUri");
        final int requestCode = this.activity.pickImageRequestCode;
        final StorageType cache = StorageType.CACHE;
        final ArrayList list = new ArrayList();
        final CroppyTheme theme = new CroppyTheme(com.galtabex.photoeditorbeautiful.R.color.blue);
        // The result returns to the activity's onActivityResult under cropRequest.getRequestCode().
        final CropRequest.Auto cropRequest = new CropRequest.Auto(sourceUri, requestCode, cache, list, theme);
        final FragmentActivity act = this.activity;
        Intrinsics.checkNotNullParameter(act, "activity");
        Intrinsics.checkNotNullParameter(cropRequest, "cropRequest");
        Intrinsics.checkNotNullParameter(act, "context");
        Intrinsics.checkNotNullParameter(cropRequest, "cropRequest");
        final Intent intent = new Intent(act, CroppyActivity.class);
        final Bundle bundle = new Bundle();
        // The request travels to CroppyActivity as a Parcelable extra under the KEY_CROP_REQUEST
        // key.
        bundle.putParcelable("KEY_CROP_REQUEST", cropRequest);
        intent.putExtras(bundle);
        // The crop screen opens without a
        // transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The request code carried through the request is the activity's pickImageRequestCode;
        // returning Unit lets the object serve any Function0 caller.
        act.startActivityForResult(intent, cropRequest.getRequestCode());
        return Unit.INSTANCE;
    }
}
