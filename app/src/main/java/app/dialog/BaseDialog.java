package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

/**
 * The app's alert dialog: a title, a message or a custom view, and a positive and a negative
 * button, in the custom_dialog_layout. Subclasses (message and protocol dialogs) inflate their own
 * version of the layout in initDialog, which the constructor calls, and assign the same view
 * fields. A part whose text is empty is hidden. The close icon dismisses the dialog.
 */
public class BaseDialog {
    public final Context context;
    public Dialog dialog;
    public ImageView iconView;
    public TextView titleView;
    public ViewGroup customViewContainer;
    public TextView contentView;
    public TextView positiveButton;
    public TextView negativeButton;
    public View closeIcon;

    /** What the caller of a message or protocol dialog is told when a button is pressed. */
    public abstract static class ButtonListener {
        public abstract void onPositive();

        /** The negative button only closes the dialog unless overridden. */
        public void onNegative() {
        }
    }

    public BaseDialog(Context context) {
        this.context = context;
        initDialog();
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** Creates dialog and looks up its views. */
    public void initDialog() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog_layout);
        iconView = dialog.findViewById(R.id.dialog_icon);
        titleView = dialog.findViewById(R.id.wave_resend_title);
        customViewContainer = dialog.findViewById(R.id.wave_custom_view);
        contentView = dialog.findViewById(R.id.wave_resend_content);
        positiveButton = dialog.findViewById(R.id.wave_resend_sure);
        negativeButton = dialog.findViewById(R.id.wave_resend_cancel);
        closeIcon = dialog.findViewById(R.id.wave_resend_close);
    }

    private static void showText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(CharSequence title) {
        showText(titleView, title);
    }

    public void setMessage(CharSequence message) {
        showText(contentView, message);
    }

    /** Shows view in place of the message. */
    public void setContentView(View view) {
        if (customViewContainer == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        customViewContainer.removeAllViews();
        customViewContainer.addView(view);
        customViewContainer.setVisibility(View.VISIBLE);
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    public void setPositiveText(CharSequence text) {
        showText(positiveButton, text);
    }

    public void setNegativeText(CharSequence text) {
        showText(negativeButton, text);
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        if (positiveButton != null) {
            positiveButton.setOnClickListener(listener);
        }
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        if (negativeButton != null) {
            negativeButton.setOnClickListener(listener);
        }
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** Shows the dialog unless its activity is finishing (its window would be gone). */
    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
