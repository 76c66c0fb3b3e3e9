// Stand-in for the message SDK class com.taobao.message.message_open_api.bridge.weex.WXTBModalUIModule (outside code,
// not in the tree): the bridge's modal UI, shown with Android's Toast and AlertDialog on the call's context. The
// options are those of the weex modal module: "message", "okTitle", "cancelTitle", "default" (prompt's text). confirm
// and alert answer the title of the button pressed; prompt answers {result: button title, data: text entered}.
// Without an activity to show a dialog on, the dialog answers as dismissed (the cancel title, or the ok title for alert).
package com.taobao.message.message_open_api.bridge.weex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.message_open_api.bridge.weex.bridge.JSCallback;
import com.taobao.message.message_open_api.bridge.weexbase.BridgeModule;

import java.util.HashMap;
import java.util.Map;

public class WXTBModalUIModule extends BridgeModule {

    private static final String OK = "OK";
    private static final String CANCEL = "Cancel";

    public void toast(String message) {
        if (mContext != null && message != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    private static String text(JSONObject options, String key, String fallback) {
        String value = options == null ? null : options.getString(key);
        return value == null ? fallback : value;
    }

    public void alert(JSONObject options, final JSCallback callback) {
        final String ok = text(options, "okTitle", OK);
        if (!(mContext instanceof Activity)) {
            answer(callback, ok);
            return;
        }
        new AlertDialog.Builder(mContext)
                .setMessage(text(options, "message", ""))
                .setCancelable(false)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(callback, ok);
                    }
                })
                .show();
    }

    public void confirm(JSONObject options, final JSCallback callback) {
        final String ok = text(options, "okTitle", OK);
        final String cancel = text(options, "cancelTitle", CANCEL);
        if (!(mContext instanceof Activity)) {
            answer(callback, cancel);
            return;
        }
        new AlertDialog.Builder(mContext)
                .setMessage(text(options, "message", ""))
                .setCancelable(false)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(callback, ok);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(callback, cancel);
                    }
                })
                .show();
    }

    public void prompt(JSONObject options, final JSCallback callback) {
        final String ok = text(options, "okTitle", OK);
        final String cancel = text(options, "cancelTitle", CANCEL);
        final String initial = text(options, "default", "");
        if (!(mContext instanceof Activity)) {
            answer(callback, promptResult(cancel, initial));
            return;
        }
        final EditText input = new EditText(mContext);
        input.setText(initial);
        new AlertDialog.Builder(mContext)
                .setMessage(text(options, "message", ""))
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(callback, promptResult(ok, input.getText().toString()));
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(callback, promptResult(cancel, input.getText().toString()));
                    }
                })
                .show();
    }

    private static Map<String, Object> promptResult(String button, String text) {
        Map<String, Object> result = new HashMap<>();
        result.put("result", button);
        result.put("data", text);
        return result;
    }
}
