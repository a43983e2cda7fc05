// Stand-in for MaterialDialog's AbstractDialog (com.shreyaspatil:MaterialDialog): a plain dialog with a title, a message and two buttons.
package com.shreyaspatil.MaterialDialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shreyaspatil.MaterialDialog.interfaces.DialogInterface;
import com.shreyaspatil.MaterialDialog.model.TextAlignment;

public abstract class AbstractDialog implements DialogInterface {
    public static final int BUTTON_POSITIVE = 1;
    public static final int BUTTON_NEGATIVE = -1;

    public interface OnClickListener {
        void onClick(DialogInterface dialogInterface, int which);
    }

    protected final Dialog dialog;

    protected AbstractDialog(Activity activity, String title, TextAlignment titleAlignment,
                             String message, TextAlignment messageAlignment, boolean cancelable,
                             String positiveText, OnClickListener positiveListener,
                             String negativeText, OnClickListener negativeListener) {
        // The dialog is a plain LinearLayout of title, message and buttons built in code, unlike
        // the library, whose dialog inflates its own Material-styled layout.
        dialog = new Dialog(activity);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(20);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(titleAlignment.gravity);
            root.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        }
        if (message != null) {
            TextView messageView = new TextView(activity);
            messageView.setText(message);
            messageView.setPadding(0, pad / 2, 0, pad / 2);
            messageView.setGravity(messageAlignment.gravity);
            root.addView(messageView, new LinearLayout.LayoutParams(-1, -2));
        }
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        addButton(activity, buttons, negativeText, negativeListener, BUTTON_NEGATIVE);
        addButton(activity, buttons, positiveText, positiveListener, BUTTON_POSITIVE);
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
    }

    private void addButton(Activity activity, LinearLayout row, String text,
                           final OnClickListener listener, final int which) {
        if (text == null) return;
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            } else {
                dismiss();
            }
        });
        row.addView(button);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
