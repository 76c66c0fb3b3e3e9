package app.webview.interaction;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.taobao.zenlarex.extra.uc.h;

import app.dialog.MessageDialog;

import com.alibaba.wireless.zenlarex.interaction.JsAlertInteraction;
import com.uc.webview.export.JsResult;

public final class JsAlertHandler implements JsAlertInteraction {
    @Override
    public final void alert(Context context, String url, String message, JsResult result) {
        Activity activity = null;
        if (context instanceof Activity)
            activity = (Activity) context;
        // No dialog is shown unless the context is a live Activity. In that case the JsResult is
        // cancelled here.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            result.cancel();
            return;
        }
        // The dialog title shows the host of the page that raised the alert.
        MessageDialog.showMessage(activity, h.a("来自于: ", Uri.parse(url).getHost()), message, "取消", "确定", new JsAlertCallback(result));
    }
}
