/*
 * Reads the avatar URL from an upload response shaped {"data":{"url":...}} and hands it to the
 * wrapped callback. A missing result or a wrong result count gives error 11. A parse failure gives
 * error 254 with empty info, and an empty url gives error 254 with "url empty".
 */
package com.alibaba.mobileim.channel.account;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountUploadAvatarJsonInterpret implements IWxCallback {

    /**
     * May be null; success and error reports are then dropped.
     */
    private IWxCallback mPresenterResult;

    static {
        ReportUtil.addClassCallTime(507968948);
        ReportUtil.addClassCallTime(851513030);
    }

    public AccountUploadAvatarJsonInterpret(IWxCallback mPresenterResult) {
        this.mPresenterResult = mPresenterResult;
    }

    private void success(String url) {
        if (mPresenterResult != null){
            mPresenterResult.onSuccess(url);
        }
    }

    @Override
    public void onSuccess(Object... result) {
        if (result == null || result.length != 1) {
            onError(11,"");
            return ;
        }
        try {
            // The single result must be the JSON string of the response.
            JSONObject jo = new JSONObject((String)result[0]);
            JSONObject dataObject = jo.getJSONObject("data");
            String url = dataObject.getString("url");
            if (!TextUtils.isEmpty(url)) {
                success(url);
            } else {
                // Same code as a parse failure; only the info text tells the two apart.
                onError(254,"url empty");
            }
        } catch (JSONException e) {
            onError(254,"");
        }
    }

    @Override
    public void onProgress(int process) {

    }

    @Override
    public void onError(int errCode, String info) {
        if (mPresenterResult != null) {
            mPresenterResult.onError(errCode, info);
        }
    }

}
