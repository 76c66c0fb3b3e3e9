/*
 * Builds a short toast text from an optional action description and an optional reason, joins them
 * with a comma, and shows nothing when both are empty.
 */
package com.alibaba.mobileim.tribeinfo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ErrorToast {

    static {
        ReportUtil.addClassCallTime(-184940582);
    }

    /**
     * Returns an empty or null string unchanged, so a reason shown on its own gets no leading
     * comma.
     */
    private static String appendComma(String process) {
        if (!TextUtils.isEmpty(process)) {
            return process + ", ";
        }
        return process;
    }

    /**
     * For action "Join" and reason "full" the text is "Join" plus the operation-failed string,
     * then ", full"; with only the reason it is just "full".
     */
    public static void show(Context context, String actionDesc, String returnDesc) {
        String result = "";
        if (!TextUtils.isEmpty(actionDesc)) {
            StringBuilder sb = new StringBuilder();
            sb.append(actionDesc);
            sb.append(context.getString(R.string.tribe_operation_fail));
            result=sb.toString();
        }
        if (!TextUtils.isEmpty(returnDesc)) {
            result = appendComma(result) + returnDesc;
        }
        if (!TextUtils.isEmpty(result)) {
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
        }

    }
}
