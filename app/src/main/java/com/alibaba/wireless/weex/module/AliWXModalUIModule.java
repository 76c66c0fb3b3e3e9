package com.alibaba.wireless.weex.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * The "modal" module of Weex pages: toast, alert, confirm and prompt, shown with Android's Toast
 * and AlertDialog in the page's activity. The options are a JSON object: "message", and for the
 * dialogs "okTitle"/"cancelTitle" (default "OK"/"Cancel"); a toast's "duration" is in seconds
 * (more than 3 gives the long toast); a prompt's "default" is the text it starts with. alert calls
 * back with nothing, confirm with the title of the button pressed, prompt with {result: title,
 * data: text}.
 */
public class AliWXModalUIModule extends WXModule {

    private static final String OK = "OK";
    private static final String CANCEL = "Cancel";

    @JSMethod(uiThread = true)
    public void toast(String options) {
        JSONObject params = parse(options);
        String message = params.getString("message");
        Context context = context();
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        int duration = params.getIntValue("duration") > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(context, message, duration).show();
    }

    @JSMethod(uiThread = true)
    public void alert(String options, final JSCallback callback) {
        JSONObject params = parse(options);
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(params.getString("message"))
                .setCancelable(false)
                .setPositiveButton(title(params, "okTitle", OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.invoke(null);
                        }
                    }
                })
                .show();
    }

    @JSMethod(uiThread = true)
    public void confirm(String options, final JSCallback callback) {
        JSONObject params = parse(options);
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        final String okTitle = title(params, "okTitle", OK);
        final String cancelTitle = title(params, "cancelTitle", CANCEL);
        new AlertDialog.Builder(activity)
                .setMessage(params.getString("message"))
                .setCancelable(false)
                .setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.invoke(okTitle);
                        }
                    }
                })
                .setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.invoke(cancelTitle);
                        }
                    }
                })
                .show();
    }

    @JSMethod(uiThread = true)
    public void prompt(String options, final JSCallback callback) {
        JSONObject params = parse(options);
        Activity activity = activity();
        if (activity == null) {
            return;
        }
        final String okTitle = title(params, "okTitle", OK);
        final String cancelTitle = title(params, "cancelTitle", CANCEL);
        final EditText input = new EditText(activity);
        input.setText(params.getString("default"));
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("result", which == DialogInterface.BUTTON_POSITIVE ? okTitle : cancelTitle);
                    result.put("data", input.getText().toString());
                    callback.invoke(result);
                }
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage(params.getString("message"))
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(okTitle, listener)
                .setNegativeButton(cancelTitle, listener)
                .show();
    }

    private static JSONObject parse(String options) {
        if (TextUtils.isEmpty(options)) {
            return new JSONObject();
        }
        try {
            JSONObject params = JSON.parseObject(options);
            return params == null ? new JSONObject() : params;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static String title(JSONObject params, String key, String def) {
        String title = params.getString(key);
        return TextUtils.isEmpty(title) ? def : title;
    }

    private Context context() {
        return mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
    }

    /** The page's activity, or null when it has none or it is finishing. */
    private Activity activity() {
        Context context = context();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            return (Activity) context;
        }
        return null;
    }
}
