package app.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galtabex.photoeditorbeautiful.editor.EditorActivity;
import com.lyrebirdstudio.croppylib.main.CroppyActivity;

import f.b.a.f.c;
import f.b.a.f.d;

import java.io.File;
import java.util.ArrayList;

import s.g;
import s.l.b.a;
import s.l.c.j;
import s.q.e;

/**
 * Opens CroppyActivity on the current image, using the activity's crop request code.
 */
public final class LaunchCroppyAction extends s.l.c.k implements a<g>
{
    public final EditorActivity activity;
    
    public LaunchCroppyAction(final EditorActivity activity) {
        super(0);
        this.activity = activity;
    }
    
    @Override
    public g a() {
        String photoPath;
        // When e.m(outputPath) holds, the original photoPath is cropped instead of the last
        // output.
        if (e.m(this.activity.outputPath)) {
            photoPath = this.activity.photoPath;
        }
        else {
            photoPath = this.activity.outputPath;
        }
        final Uri fromFile = Uri.fromFile(new File(photoPath));
        j.d(fromFile, "sourceUri");
        final int requestCode = this.activity.cropRequestCode;
        final d cache = d.CACHE;
        final ArrayList list = new ArrayList();
        final c theme = new c(com.galtabex.photoeditorbeautiful.R.color.blue);
        // The result returns to the activity's onActivityResult under cropRequest.d().
        final f.b.a.f.a.a_2 cropRequest = new f.b.a.f.a.a_2(fromFile, requestCode, cache, list, theme);
        final n.o.b.d act = this.activity;
        j.e(act, "activity");
        j.e(cropRequest, "cropRequest");
        j.e(act, "context");
        j.e(cropRequest, "cropRequest");
        final Intent intent = new Intent(act, CroppyActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_CROP_REQUEST", cropRequest);
        intent.putExtras(bundle);
        // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION, so the crop screen opens without a
        // transition.
        intent.setFlags(65536);
        act.startActivityForResult(intent, cropRequest.d());
        return g.a;
    }
}
