/*
 * Shows a page's JavaScript alert as a two-button dialog titled with the page's host, and settles
 * the page's JsResult. The result is cancelled when the context is not a live Activity, and
 * confirmed by either button.
 */
package com.alibaba.wireless.zenlarex.Interaction;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.wireless.widget.dialog.AliCustomCornerDialog;
import com.alibaba.wireless.widget.dialog.AliCustomCornerDialogV2;
import com.alibaba.wireless.zenlarex.interaction.JsAlertInteraction;
import com.uc.webview.export.JsResult;

public class JsAlertProcessor implements JsAlertInteraction {
    @Override
    public void alert(Context context, String url, String content, JsResult result) {
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // Without a live Activity no dialog is shown and the result is cancelled.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            result.cancel();
            return;
        }

        // Both the title prefix and the button labels are fixed text. A URL without a host yields
        // a null host, which the concatenation prints as "null".
        AliCustomCornerDialogV2.showDialogWithTitleAndContentClickable(activity, "来自于: " + Uri.parse(url).getHost(), content, "取消", "确定", new AliCustomCornerDialog.DialogCallback() {
            @Override
            public void onPositive() {
                result.confirm();
            }

            @Override
            public void onNegative() {
                // The negative button confirms too, so the script resumes the same way after
                // either choice.
                result.confirm();
            }
        });
    }
}
