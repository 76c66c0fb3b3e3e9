// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ConfirmDialog: a message with a
// positive and a negative button, built by DialogBuilder and shown as a plain dialog; each button hands the dialog to its
// listener.
package com.alibaba.security.biometrics.face.auth.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class ConfirmDialog {

    public interface PositiveButtonListener {
        void onClick(Dialog dialog);
    }

    public interface NegativeButtonListener {
        void onClick(Dialog dialog);
    }

    public static class DialogBuilder {
        private final Context context;
        private String message;
        private boolean cancelable = true;
        private boolean cancelOnTouchOutside = true;
        private String positiveText;
        private PositiveButtonListener positive;
        private String negativeText;
        private NegativeButtonListener negative;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable, boolean cancelOnTouchOutside) {
            this.cancelable = cancelable;
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public DialogBuilder setPositiveButton(String text, PositiveButtonListener listener) {
            this.positiveText = text;
            this.positive = listener;
            return this;
        }

        public DialogBuilder setNegativeButton(String text, NegativeButtonListener listener) {
            this.negativeText = text;
            this.negative = listener;
            return this;
        }

        public Dialog show() {
            final AlertDialog[] shown = new AlertDialog[1];
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, (d, w) -> {
                    if (positive != null) {
                        positive.onClick(shown[0]);
                    }
                });
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, (d, w) -> {
                    if (negative != null) {
                        negative.onClick(shown[0]);
                    }
                });
            }
            shown[0] = builder.create();
            shown[0].setCanceledOnTouchOutside(cancelOnTouchOutside);
            shown[0].show();
            return shown[0];
        }
    }
}
