/*
 * Exposes chat-card actions to Weex script code, each marked to run on the UI thread, using the
 * Context of the Weex instance that owns the module. Results go back through the script's
 * JSCallback as a map whose "result" entry is "false" when input is rejected or "ok" for a dialog
 * choice, with "which" added for the dialog. The copy and forward methods share one validation
 * sequence that uses praseString to pull a String "code" out of the option map.
 */
package com.alibaba.mobileim.kit.weex;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.CoAlertDialog;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeexCardContainerModule extends WXModule {

    static {
        ReportUtil.addClassCallTime(1405801327);
    }

    @WXModuleAnno(runOnUIThread = true)
    public void deleteMessage(Map<String, Object> option) {

    }

    @WXModuleAnno(runOnUIThread = true)
    public void showToast(Map<String, Object> option, String msg) {
        // The message is shown as given, and the option map is not read.
        Toast.makeText(mWXSDKInstance.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @WXModuleAnno(runOnUIThread = true)
    public void showSelectDialog(Map<String, Object> option, List<String> items, final JSCallback callback) {
        // A null option or a null items list is rejected here.
        if (option == null || items == null) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("result", "false");
            // The callback is invoked without a null check, so script callers must pass one.
            callback.invoke(data);
            return;
        }

        new CoAlertDialog.Builder(mWXSDKInstance.getContext())
                .setItems(items.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> data = new HashMap<String, Object>();
                        data.put("result", "ok");
                        data.put("which", which);
                        callback.invoke(data);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog){
                        // Cancelling also reports "ok", and which = -1 lets the script tell it
                        // apart from any real index, which is always 0 or more.
                        Map<String, Object> data = new HashMap<String, Object>();
                        data.put("result", "ok");
                        data.put("which", -1);
                        callback.invoke(data);
                    }
                })
                .show();
    }

    @WXModuleAnno(runOnUIThread = true)
    public void copy(Map<String, Object> option, final JSCallback callback) {
        // Three cases send result "false": a null option map, an exception while reading "code",
        // and a "code" that is missing, not a String or empty.
        if(option == null) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("result", "false");
            callback.invoke(data);
            return;
        }
        String code;
        try {
            code = praseString(option, "code");
        } catch (Exception e) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("result", "false");
            callback.invoke(data);
            return;
        }
        // praseString returns null for an absent or non-String value, so {"code": 5} ends here as
        // well as {"code": ""}.
        if(TextUtils.isEmpty(code)) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("result", "false");
            callback.invoke(data);
            return;
        }
    }

    @WXModuleAnno(runOnUIThread = true)
    public void forward(Map<String, Object> option, final JSCallback callback) {
        // Uses the same three rejection checks, in the same order, as copy.
        if(option == null) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("result", "false");
            callback.invoke(data);
            return;
        }
        String code;
        try {
            code = praseString(option, "code");
        } catch (Exception e) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("result", "false");
            callback.invoke(data);
            return;
        }
        if(TextUtils.isEmpty(code)) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("result", "false");
            callback.invoke(data);
            return;
        }
    }

    /**
     * Gives the value only when the key is present and maps to a String, otherwise null. A null
     * map throws from containsKey, which the callers' try blocks catch.
     */
    public static String praseString(Map<String, Object> map, String key) {
        String ret = null;
        if (map.containsKey(key)) {
            Object c = map.get(key);
            if (c instanceof String) {
                ret = (String) c;
            }
        }
        return ret;
    }
}
