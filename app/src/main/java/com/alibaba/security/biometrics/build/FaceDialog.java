/*
 * Builds and immediately shows a centred, title-less, full-width dialog from a Builder's settings:
 * an optional message and up to two buttons, each hidden when its text is empty. The Builder
 * collects text, listeners and cancel flags, and build() hands it to the constructor. The
 * constructor inflates the layout, applies every setting and calls show() before returning, so no
 * further call is needed to display the dialog. A button click passes the Dialog to the matching
 * listener.
 */
package com.alibaba.security.biometrics.build;

import android.app.Dialog;
import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class FaceDialog {
    private Dialog dialog;
    public FaceDialog(final Builder builder) {
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.face_dialog,null);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the window's current attributes first means only width, height and gravity
        // change, and every other window setting is kept.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);

        TextView tvContent = (TextView) view.findViewById(R.id.abfl_dialog_content_text);
        Button positiveBtn = (Button) view.findViewById(R.id.abfl_dialog_positive_btn);
        Button negativeBtn = (Button) view.findViewById(R.id.abfl_dialog_negative_btn);

        tvContent.setTextColor(builder.contentColor);
        positiveBtn.setTextColor(builder.positiveColor);
        negativeBtn.setTextColor(builder.negativeColor);

        // TextUtils.isEmpty treats null as empty, so a Builder whose content text was never set
        // hides the message view.
        if(TextUtils.isEmpty(builder.contentText)) {
            tvContent.setVisibility(View.GONE);
        } else{
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(builder.contentText);
        }

        if(TextUtils.isEmpty(builder.positiveText)) {
            positiveBtn.setVisibility(View.GONE);
        } else{
            positiveBtn.setVisibility(View.VISIBLE);
            positiveBtn.setText(builder.positiveText);
            // The click only forwards the dialog to the listener and nothing here dismisses it, so
            // a listener that should close the dialog must call dismiss itself.
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.positiveListener.onClick(dialog);
                }
            });
        }

        if(TextUtils.isEmpty(builder.negativeText)) {
            negativeBtn.setVisibility(View.GONE);
        } else{
            negativeBtn.setVisibility(View.VISIBLE);
            negativeBtn.setText(builder.negativeText);
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.negativeListener.onClick(dialog);
                }
            });
        }

        // Cancel flags are applied before show(). With the Builder defaults, Back cancels the
        // dialog but a touch outside it does not.
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        dialog.show();
    }

    public interface PositiveClickListener{
        void onClick(Dialog dialog);
    }

    public interface NegativeClickListener{
        void onClick(Dialog dialog);
    }

    public static class Builder {
        private Context context;
        private String contentText;
        private int contentColor;

        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;

        private String positiveText = "";
        private int positiveColor;
        private PositiveClickListener positiveListener = new PositiveClickListener() {
            @Override
            public void onClick(Dialog dialog) {}
        };

        private String negativeText = "";
        private int negativeColor;
        private NegativeClickListener negativeListener = new NegativeClickListener() {
            @Override
            public void onClick(Dialog dialog) {}
        };

        /**
         * Colours are read from resources once, here, and the Builder has no colour setters, so
         * every dialog uses these three resource colours.
         */
        public Builder(Context context) {
            this.context = context;
            this.contentColor = ContextCompat.getColor(context,R.color.ab_face_dialog_content);
            this.positiveColor = ContextCompat.getColor(context,R.color.ab_face_dialog_positive);
            this.negativeColor = ContextCompat.getColor(context,R.color.ab_face_dialog_negative);
        }

        /**
         * Each call creates and shows a new dialog, built from whatever settings the Builder holds
         * at that moment.
         */
        public FaceDialog build() {
            return new FaceDialog(this);
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setCancelOptions(boolean cancelable, boolean canceledOnTouchOutside) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setPositiveButton(String text, PositiveClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, NegativeClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }
    }
}
