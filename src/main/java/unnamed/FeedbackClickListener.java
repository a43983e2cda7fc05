/*
 * Handles a dialog button click for an editor activity held in target, with type choosing the
 * action: 0 opens a VIEW intent on a Uri built from a string resource and the app's package name,
 * 1 calls finishAffinity on the activity, and any other value throws a NullPointerException.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.editor.base.BaseEditorActivity;

import com.shreyaspatil.MaterialDialog.AbstractDialog;
import com.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import com.galtabex.photoeditorbeautiful.R;

public final class FeedbackClickListener implements AbstractDialog.OnClickListener {
    public final Object target;
    public final int type;

    public FeedbackClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // com.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int type = this.type;
        if (type == 0) {
            try {
                // The resource text and package name are joined with no separator, so the resource
                // alone supplies every character before the package name.
                Uri uri = Uri.parse(((BaseEditorActivity) this.target).getString(R.string.log_68) + ((BaseEditorActivity) this.target).getPackageName());
                ((BaseEditorActivity) this.target).startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (ActivityNotFoundException e) {
            }
        } else if (type == 1) {
            ((BaseEditorActivity) this.target).finishAffinity();
        } else {
            // Throwing null raises a NullPointerException, so an unknown type fails at click time
            // instead of doing nothing.
            throw null;
        }
    }
}
