/*
 * Builds and shows a titled message dialog with two buttons: showMessage fills the views that
 * initDialog looks up, hides the title or message when empty, wires both buttons to a callback and
 * dismissal, and centers a message that fits on one line.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.alibaba.wireless.R;

public final class MessageDialog extends BaseDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public static void showMessage(Activity activity, String title, CharSequence message, String negative, String positive, ButtonListener callback) {
        final MessageDialog dialog = new MessageDialog(activity);

        // An empty or null title hides the title view instead of leaving a blank row.
        if (!TextUtils.isEmpty(title)) {
            dialog.titleView.setText(title);
            dialog.titleView.setVisibility(View.VISIBLE);
        } else {
            dialog.titleView.setVisibility(View.GONE);
        }

        // An empty message hides the content area; link clicking and one-line centering are set up
        // only when there is real text.
        if (TextUtils.isEmpty(message)) {
            dialog.contentView.setVisibility(View.GONE);
        } else {
            dialog.setMessage(message);
            dialog.enableClickForLinks();
            dialog.contentView.addOnLayoutChangeListener(new SingleLineCenterListener(dialog));
        }

        dialog.setPositiveClickListener(new PositiveClickListener(callback, dialog));
        dialog.setNegativeClickListener(new NegativeClickListener(callback, dialog));
        dialog.setPositiveText(positive);
        dialog.setNegativeText(negative);

        // When the activity is already finishing, the dialog is built but not shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    // 使内容中的链接可点击
    private void enableClickForLinks() {
        // LinkMovementMethod lets ClickableSpans in the message respond to taps.
        contentView.setClickable(true);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public final void initDialog() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog_layout_v2);

        iconView = dialog.findViewById(R.id.dialog_icon);
        titleView = dialog.findViewById(R.id.wave_resend_title);
        customViewContainer = dialog.findViewById(R.id.wave_custom_view);
        contentView = dialog.findViewById(R.id.wave_resend_content);
        positiveButton = dialog.findViewById(R.id.wave_resend_sure);
        negativeButton = dialog.findViewById(R.id.wave_resend_cancel);
        closeIcon = dialog.findViewById(R.id.wave_resend_close);
    }
}
