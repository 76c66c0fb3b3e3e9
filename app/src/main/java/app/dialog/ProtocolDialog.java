/*
 * Shows a full-width agreement dialog whose title and button labels are fixed and whose message is
 * spannable text: showProtocol fills the views found in initDialog, wires both buttons to the
 * callback and dismissal, and centers a one-line message.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.wireless.R;

/**
 * 协议对话框
 * 用于显示服务协议及隐私保护
 */
public final class ProtocolDialog extends BaseDialog {

    public ProtocolDialog(Context context) {
        super(context);
    }

    public static void showProtocol(Activity activity, SpannableString message, ButtonListener callback) {
        final ProtocolDialog dialog = new ProtocolDialog(activity);

        // The title and labels are fixed here, so callers supply only the message and the
        // callback.
        final String title = "服务协议及隐私保护";
        final String positive = "同意";
        final String negative = "不同意";

        if (!TextUtils.isEmpty(title)) {
            dialog.titleView.setText(title);
            dialog.titleView.setVisibility(View.VISIBLE);
        } else {
            dialog.titleView.setVisibility(View.GONE);
        }

        // A null or empty message hides the content view; otherwise links are enabled and a
        // listener centers the text once it lays out as one line.
        if (TextUtils.isEmpty(message)) {
            dialog.contentView.setVisibility(View.GONE);
        } else {
            dialog.setMessage(message);
            dialog.enableLinks();
            dialog.contentView.addOnLayoutChangeListener(new ProtocolLayoutListener(dialog));
        }

        dialog.setPositiveClickListener(new ProtocolPositiveListener(callback, dialog));
        dialog.setNegativeClickListener(new ProtocolNegativeListener(callback, dialog));
        dialog.setPositiveText(positive);
        dialog.setNegativeText(negative);

        // The dialog is shown only while the activity is not finishing; otherwise it is built and
        // left unshown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Makes the view clickable and routes touches through LinkMovementMethod so ClickableSpans in
     * the agreement text can be tapped.
     */
    public final void enableLinks() {
        contentView.setClickable(true);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public final void initDialog() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog_layout_v3);

        final Window window = dialog.getWindow();
        final View rootView = window.getDecorView();
        // Zero decor padding, together with the MATCH_PARENT width below, lets the content span
        // the whole window width.
        rootView.setPadding(0, 0, 0, 0);

        // 宽度铺满，高度自适应
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        iconView = dialog.findViewById(R.id.dialog_icon);
        titleView = dialog.findViewById(R.id.wave_resend_title);
        customViewContainer = dialog.findViewById(R.id.wave_custom_view);
        contentView = dialog.findViewById(R.id.wave_resend_content);
        positiveButton = dialog.findViewById(R.id.wave_resend_sure);
        negativeButton = dialog.findViewById(R.id.wave_resend_cancel);
        closeIcon = dialog.findViewById(R.id.wave_resend_close);
    }
}
