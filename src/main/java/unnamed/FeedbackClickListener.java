package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.editor.base.BaseEditorActivity;

import com.shreyaspatil.MaterialDialog.AbstractDialog;
import com.shreyaspatil.MaterialDialog.interfaces.DialogInterface;

import com.galtabex.photoeditorbeautiful.R;

/**
 * Editor dialog callback: type 0 opens a VIEW link made of string resource log_68 followed by the
 * package name; type 1 calls finishAffinity.
 */
public final class FeedbackClickListener implements AbstractDialog.OnClickListener {
    public final Object target;
    public final int type;

    public FeedbackClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // p.a.a.c.a
    public final void onClick(DialogInterface aVar, int i) {
        int i2 = this.type;
        if (i2 == 0) {
            // If no app can handle the link, the exception is swallowed and the click has no
            // visible effect.
            try {
                Uri parse = Uri.parse(((BaseEditorActivity) this.target).getString(R.string.log_68) + ((BaseEditorActivity) this.target).getPackageName());
                ((BaseEditorActivity) this.target).startActivity(new Intent("android.intent.action.VIEW", parse));
            } catch (ActivityNotFoundException unused) {
            }
        } else if (i2 == 1) {
            ((BaseEditorActivity) this.target).finishAffinity();
        } else {
            throw null;
        }
    }
}
