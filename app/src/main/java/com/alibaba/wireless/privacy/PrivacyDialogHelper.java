/*
 * Shows the privacy consent dialogs for one activity. showPrivacyDialog reports consent at once,
 * with needTips true, when PrivacyProtocolManager finds it current; otherwise it builds a
 * non-cancelable dialog whose buttons go to AgreeClickListener and DisagreeClickListener. Refusing
 * there opens showSecondDialog, a second dialog with another page, whose buttons either record
 * consent or report the final rejection.
 */
package com.alibaba.wireless.privacy;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.wireless.util.DensityUtil2;

import app.dialog.BaseDialog;

public final class PrivacyDialogHelper {
    public final Activity activity;
    public BaseDialog dialog;

    public PrivacyDialogHelper(Activity dlg) {
        activity = dlg;
    }

    /**
     * Builds a new dialog on each call without storing it on the helper, so its agree listener is
     * handed the dialog directly.
     */
    public static void showSecondDialog(PrivacyDialogHelper controller, OnPrivacyResultCallBack listener) {
        Activity cx = controller.activity;
        BaseDialog dialog = new BaseDialog(cx);
        dialog.setTitle("温馨提示");
        PrivacyWebView webView = new PrivacyWebView(cx, PrivacyWebView.FILE_HTML_URL_SECOND);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(285.0f)));
        dialog.setContentView(webView);
        dialog.setPositiveText("同意并继续");
        dialog.setNegativeText("放弃使用");
        dialog.setCancelable(false);
        dialog.setPositiveClickListener(new SecondAgreeClickListener(controller, dialog, listener));
        dialog.setNegativeClickListener(new SecondDisagreeClickListener(dialog, listener));
        // On a finishing or destroyed activity the dialog is built but not shown.
        if (!cx.isFinishing() && !cx.isDestroyed()) {
            dialog.show();
        }
    }

    public final void showPrivacyDialog(OnPrivacyResultCallBack callback) {
        // The cached status is 1 only after an earlier check found consent current and no remote
        // update has reset it; otherwise the stored times are read.
        if (PrivacyProtocolManager.getInstance().isUpToDate()) {
            callback.onConfirmPrivacyProtocol(true);
            return;
        }
        if (PrivacyProtocolManager.getInstance().checkProtocolStatus(activity)) {
            callback.onConfirmPrivacyProtocol(true);
            return;
        }
        if (dialog != null) {
            return;
        }
        dialog = new BaseDialog(activity);
        dialog.setTitle("温馨提示");
        PrivacyWebView webView = new PrivacyWebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dp2px(285.0f)));
        dialog.setContentView(webView);
        dialog.setPositiveText("同意");
        dialog.setNegativeText("不同意");
        dialog.setCancelable(false);
        dialog.setPositiveClickListener(new AgreeClickListener(this, callback));
        dialog.setNegativeClickListener(new DisagreeClickListener(this, callback));
        Activity cx = activity;
        if (!cx.isFinishing() && !cx.isDestroyed()) {
            dialog.show();
        }
    }
}
