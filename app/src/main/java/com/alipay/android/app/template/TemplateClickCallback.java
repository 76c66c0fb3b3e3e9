/*
 * Sends the result of an asynchronous event back into the template. A callback holds a script
 * function key, the window that runs scripts, and the element that started the event. For the list
 * key it passes the raw value to that element; for any other non-empty key it parses the value as
 * a JSON object and calls the named script function with it.
 */
package com.alipay.android.app.template;

import android.text.TextUtils;

import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.util.LogUtils;

import org.json.JSONObject;

public class TemplateClickCallback implements ITemplateClickCallback {

    public static final String TEMPLATE_NORMAL_LIST_FUNC_KEY = "template_normal_list_func_key";
    private TemplateWindow window;
    private String funcKey;
    private TElement sender;

    public TemplateClickCallback(String cbFunc, TemplateWindow window, TElement sender) {
        funcKey = cbFunc;
        this.window = window;
        this.sender = sender;
    }

    @Override
    public void onClickCallback(String value) {
        try {
            if (window == null) {
                return;
            }
            // After clear(), window is null, so a result that arrives late is dropped at the check
            // above.
            if (TextUtils.equals(funcKey, TEMPLATE_NORMAL_LIST_FUNC_KEY)) {
                if (sender != null) {
                    sender.onClickCallback(value);
                }
                return;
            }
            // A value that is not JSON object text throws here, and the catch below only logs it,
            // so no script call is made.
            JSONObject obj = new JSONObject(value);
            Object[] arr = new Object[] { obj };
            if (!TextUtils.isEmpty(funcKey)) {
                window.callJsMethod(funcKey, arr);
            }
        } catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
        }
    }

    public void clear() {
        window = null;
        sender = null;
    }
}
