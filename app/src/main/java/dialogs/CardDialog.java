package dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.dialog.ResendDialog;

/**
 * A card dialog (the resend dialog's layout) with a title, a text, and confirm and cancel
 * buttons; the buttons and the close icon report to the callback given with the content (which
 * dismisses the dialog itself).
 */
public class CardDialog extends ResendDialog {
    public CardDialog(Context context) {
        super(context);
    }

    public void setConfirmText(String text) {
        setSureText(text);
    }

    public void setContent(CharSequence title, CharSequence content, final ResendCallback callback) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        setContent(content);
        if (callback == null) {
            return;
        }
        sureButton.setOnClickListener(v -> callback.onConfirm());
        cancelButton.setOnClickListener(v -> callback.onCancel());
        closeButton.setOnClickListener(v -> callback.onCancel());
    }

    public void show() {
        showDialog();
    }
}
