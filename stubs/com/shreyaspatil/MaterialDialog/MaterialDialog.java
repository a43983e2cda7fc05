// Stand-in for MaterialDialog (com.shreyaspatil:MaterialDialog): built through its Builder.
package com.shreyaspatil.MaterialDialog;

import android.app.Activity;

import com.shreyaspatil.MaterialDialog.model.TextAlignment;

public final class MaterialDialog extends AbstractDialog {

    private MaterialDialog(Builder b) {
        super(b.activity, b.title, b.titleAlignment, b.message, b.messageAlignment, b.cancelable,
                b.positiveText, b.positiveListener, b.negativeText, b.negativeListener);
    }

    public static final class Builder {
        private final Activity activity;
        private String title;
        private TextAlignment titleAlignment = TextAlignment.START;
        private String message;
        private TextAlignment messageAlignment = TextAlignment.START;
        private boolean cancelable = true;
        private String positiveText;
        private OnClickListener positiveListener;
        private String negativeText;
        private OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title, TextAlignment alignment) {
            this.title = title;
            this.titleAlignment = alignment;
            return this;
        }

        public Builder setMessage(String message, TextAlignment alignment) {
            this.message = message;
            this.messageAlignment = alignment;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
