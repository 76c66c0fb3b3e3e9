/*
 * Shows an AlertDialog whose title, message and up to two buttons come from action parameters, and
 * each button can chain another action string through ActionUtils.callSingleAction. showdialog
 * reads the six values and posts the work to the UI thread. There createAndShowDialog runs only if
 * the context is an Activity that is not finishing, and it adds each part only when its text is
 * non-empty. The success it returns does not mean the dialog appeared, since showing happens later
 * and may be skipped.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

import java.util.Map;

/**
 * UI小模块，比如弹出框
 *
 */

public class UIWidget {

    private static final String TAG = "UIWidget";

    /**
     * 生成并且显示Dialog
     */
    private void createAndShowDialog(final Context context, final String title, final String content, final String negtext, final String negaction, final String postext, final String posaction, final Map<String, Object> properties){
        // The builder is given the caller's context; showdialog only gets here after checking that
        // the context is a live Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }

        // A button appears only with non-empty text; its action may be empty, and then a click
        // just dismisses the dialog.
        if (!TextUtils.isEmpty(negtext)) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TextUtils.isEmpty(negaction)) {
                        // An exception from the chained action is logged, so dismiss below still
                        // runs.
                        try {
                            ActionUtils.callSingleAction(context, negaction, properties);
                        } catch (Exception e) {
                            MessageLog.e(TAG, "onNegClick: ", e);
                        }
                    }
                    dialog.dismiss();
                }
            };
            builder.setNegativeButton(negtext, listener);
        }
        // Mirrors the negative button: the text decides whether the button exists, and posaction
        // is optional.
        if (!TextUtils.isEmpty(postext)) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TextUtils.isEmpty(posaction)) {
                        try {
                            ActionUtils.callSingleAction(context, posaction, properties);
                        } catch (Exception e) {
                            MessageLog.e(TAG, "onPosClick: ", e);
                        }
                    }
                    dialog.dismiss();
                }
            };
            builder.setPositiveButton(postext, listener);
        }

        // Must run on the main thread, which is why showdialog posts it through UIHandler.
        builder.create().show();
    }

    @WANGWANG
    @WANGX
    public ActionResult showdialog(final Context context, Map<String, String> map, final Map<String, Object> property){
        ActionResult result = new ActionResult();

        // Missing keys give null, which TextUtils.isEmpty treats like an empty string, so that
        // part is simply left out.
        final String title = map.get("title");
        final String content = map.get("content");
        final String negativeButtonText = map.get("negtext");
        final String negativeButtonAction = map.get("negaction");
        final String positiveButtonText = map.get("postext");
        final String positiveButtonAction = map.get("posaction");

        // The Activity state is checked when the runnable runs, not now, because the Activity may
        // finish before the post is handled.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    createAndShowDialog(context, title, content, negativeButtonText, negativeButtonAction, positiveButtonText, positiveButtonAction, property);
                }
            }
        });

        // Returned at once, before the posted runnable has run.
        result.setSuccess(true);

        return result;
    }
}
