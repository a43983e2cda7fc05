package app.editor;

import android.content.Context;
import android.net.Uri;

import com.galtabex.photoeditorbeautiful.editor.EditorActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import s.g;
import s.l.b.a;
import s.l.c.j;
import s.q.e;

/**
 * Opens UCrop on the current image and writes the result to a new temp file in the cache
 * directory.
 */
public final class LaunchUCropAction extends s.l.c.k implements a<g>
{
    public final EditorActivity activity;
    
    public LaunchUCropAction(final EditorActivity activity) {
        super(0);
        this.activity = activity;
    }
    
    @Override
    public g a() {
        try {
            String photoPath;
            if (e.m(this.activity.outputPath)) {
                photoPath = this.activity.photoPath;
            }
            else {
                photoPath = this.activity.outputPath;
            }
            final Uri fromFile = Uri.fromFile(new File(photoPath));
            // A millisecond timestamp forms the suffix, e.g. "123456789.png". createTempFile
            // inserts its own unique part after "img".
            final String fileName = String.valueOf(System.currentTimeMillis());
            final StringBuilder sb = new StringBuilder();
            sb.append(fileName);
            sb.append(".png");
            final String string = sb.toString();
            final Context activity = this.activity;
            j.e(fileName, "fileName");
            j.e(activity, "context");
            final File cacheDir = activity.getCacheDir();
            // An IOException from temp file creation leaves through rethrow unchecked.
            final File tempFile = File.createTempFile("img", string, cacheDir);
            j.d(tempFile, "File.createTempFile(\n   \u2026      outputDir\n        )");
            final Uri fromFile2 = Uri.fromFile(tempFile);
            j.b(fromFile2, "Uri.fromFile(this)");
            // The result is capped at 2048×2048 pixels and returns to the activity through
            // onActivityResult.
            UCrop.of(fromFile, fromFile2).withMaxResultSize(2048, 2048).start(this.activity);
            return g.a;
        } catch (final Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    // Rethrows checked exceptions (IOException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
