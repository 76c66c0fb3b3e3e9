/*
 * Unwraps a response envelope for a wrapped callback. When code is 200, the "data" value is passed
 * on as a string; any other code is forwarded with "msg" as an error. A missing or malformed
 * result maps to error 11, and error 13 is swallowed.
 */
package com.alibaba.mobileim.channel.account;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSubMsgJsonInterpret implements IWxCallback {

    private static final String TAG = "AccountSubMsgJsonInterpret";
    /**
     * May be null; results and errors are then dropped.
     */
    private IWxCallback callback;

    static {
        ReportUtil.addClassCallTime(-1262226067);
        ReportUtil.addClassCallTime(851513030);
    }

    public AccountSubMsgJsonInterpret(IWxCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object... result) {
        // Exactly one result is expected: the raw JSON text.
        if(result == null || result.length != 1) {
            onError(11,"" );
            return ;
        }
        String subMsgJson = (String)result[0];
        if (subMsgJson != null){
            WxLog.d(TAG, "AccountSubMsgJsonInterpret:"+ subMsgJson );
            try {
                JSONObject jo = new JSONObject(subMsgJson);
                int code = jo.getInt("code");
                if(code == 200){
                    // data may be an object, an array or a plain value; toString gives its JSON
                    // text, e.g. {"code":200,"data":{"a":1}} passes on {"a":1}.
                    Object dataObj = jo.get("data");

                    if(callback != null){
                        callback.onSuccess(dataObj.toString());
                    }
                }else{
                    // If "msg" is missing, the JSONException is caught below and reported as code
                    // 11 with the exception text.
                    onError(code, jo.getString("msg"));
                }

            } catch (JSONException e) {
                onError(11, e.toString() );
            }
        } else {
            onError(11, "");
        }
    }

    @Override
    public void onProgress(int process) {

    }

    @Override
    public void onError(int errCode, String info) {
        // 13: cancelled, not reported to the callback
        if (errCode == 13){
            return;
        }
        if (callback != null){
            callback.onError(errCode, info);
        }
    }
}
