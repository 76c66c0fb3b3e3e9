/*
 * Shows a confirm dialog whose title, content and button texts come from the request payload, and
 * reports a confirm tap to the callback.
 */
package com.alibaba.wireless.cbumessage.ability.widget.dialog;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseAsyncAbility;
import com.taobao.android.pie.aki.callback.Callback1Arg;

public class AlertDialogAbility implements IBaseAsyncAbility {

    @Override
    public void doAction(Context context, JSONObject data, Callback1Arg<Void, JSONObject> callback) {
        final AlertDialog dialog = new AlertDialog(context);
        dialog.setTitle(data.getString("title"));
        dialog.setContent(data.getString("content"));
        dialog.setActionText(data.getString("confirmText"));
        dialog.setCancelText(data.getString("cancelText"));
        // Confirm replies {"data":{"actionType":1}} and then dismisses the dialog. Cancel keeps
        // the dialog's default listener, which only closes it, so the callback is not called in
        // that case.
        dialog.setActionBtn(v -> {
            JSONObject jsonObject = new JSONObject();
            JSONObject data1 = new JSONObject();
            data1.put("actionType",1);
            jsonObject.put("data",data1);
            if(callback!=null){
                callback.call(jsonObject);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

}
