/*
 * No-argument Kotlin function object that starts a UCrop session on the editor's current image,
 * cropping the last output if there is one and the original photo otherwise, writing into a fresh
 * temporary PNG in the app cache, with the result capped at 2048 by 2048 pixels.
 */
package app.editor;

import android.content.Context;
import android.net.Uri;

import com.galtabex.photoeditorbeautiful.editor.EditorActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class LaunchUCropAction extends Lambda<Unit> implements Function0<Unit>
{
    public final EditorActivity activity;
    
    public LaunchUCropAction(final EditorActivity activity) {
        super(0);
        this.activity = activity;
    }
    
    @Override
    public Unit invoke() {
        try {
            String photoPath;
            if (StringsKt.isBlank(this.activity.outputPath)) {
                photoPath = this.activity.photoPath;
            }
            else {
                photoPath = this.activity.outputPath;
            }
            final Uri sourceUri = Uri.fromFile(new File(photoPath));
            final String fileName = String.valueOf(System.currentTimeMillis());
            // Example: at 1700000000000 ms the suffix is "1700000000000.png", and createTempFile
            // names the file img, then random digits, then that suffix, so each call gets a new
            // file.
            final String suffix = fileName + ".png";
            final Context activity = this.activity;
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            Intrinsics.checkNotNullParameter(activity, "context");
            final File cacheDir = activity.getCacheDir();
            final File tempFile = File.createTempFile("img", suffix, cacheDir);
            Intrinsics.checkNotNullExpressionValue(tempFile, "File.createTempFile(\n   \u2026      outputDir\n        )");
            final Uri destinationUri = Uri.fromFile(tempFile);
            Intrinsics.checkNotNullExpressionValue(destinationUri, "Uri.fromFile(this)");
            // UCrop is started from this activity, so the crop result comes back to its
            // onActivityResult.
            UCrop.of(sourceUri, destinationUri).withMaxResultSize(2048, 2048).start(this.activity);
            return Unit.INSTANCE;
        } catch (final Throwable thrown) {
            // Any failure, such as the IOException from createTempFile, leaves invoke unwrapped.
            throw rethrow(thrown);
        }
    }
    
    // Rethrows checked exceptions (IOException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
