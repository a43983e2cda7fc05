/*
 * Completion callback for the image-bytes task. It runs whether the task succeeded or failed and
 * hides the editor activity's loading indicator, and it never reads the task's result.
 */
package app.editor.base;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class TaskCompleteListener implements OnCompleteListener<byte[]> {
    public final ResourceEditorFragment owner;

    public TaskCompleteListener(ResourceEditorFragment resourceEditorFragment) {
        this.owner = resourceEditorFragment;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<byte[]> task) {
        // A null task throws here, before the destroyed check.
        Intrinsics.checkNotNullParameter(task, "it");
        // Skipped once the editor is destroyed. A live editor without an editorActivity ends in a
        // thrown UninitializedPropertyAccessException.
        if (!this.owner.editor.isDestroyed) {
            BaseEditorActivity baseEditorActivity = this.owner.editor.editorActivity;
            if (baseEditorActivity != null) {
                // Hiding loading here also covers failed tasks, which never reach the success
                // listener.
                baseEditorActivity.hideLoading();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("editorActivity");
                throw null;
            }
        }
    }
}
