/*
 * Asks the server, over the TCP channel, to remove one contact from the recent shop contact list.
 * The constructor stores the id, and internalRequest builds a CloudDelRecentShopContactRequest and
 * sends it. The raw reply comes back through onSuccess, which parses it in parseResult and reports
 * to the IWxCallback given at construction.
 */
package com.alibaba.mobileim.channel.contact;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.cloud.common.CloudRequestCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.util.Base64Util;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务端删除最近聊天联系人的回调
 *
 */
public class DelLatestShopContactCallback extends CloudRequestCallback {
    /**
     * Kept as passed in; it is converted with hupanIdToTbId and encoded each time a request is
     * built.
     */
    private String mUserId;

    static {
        ReportUtil.addClassCallTime(-1327502656);
    }

    public DelLatestShopContactCallback(final EgoAccount egoAccount, final String tbId, final int bizType, IWxCallback callback) {
        super(egoAccount, bizType, callback);
        mUserId = tbId;
    }

    @Override
    protected void internalRequest() {
        CloudDelRecentShopContactRequest request = new CloudDelRecentShopContactRequest();
        String actor = getActor();
        request.addActor(actor);
        // Server time is in milliseconds and the request carries whole seconds, so 1500 ms becomes
        // 1.
        request.addNow(mEgoAccount.getServerTime() / 1000L);
        // A failure to add the key or token is only logged, and the request is still sent without
        // them.
        try {
            request.addKey(mSyncEnv.getCloudUniqKey());
            request.addToken(mSyncEnv.getCloudToken(), mEgoAccount.getServerTime() / 1000L, actor);
        } catch (Exception e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        request.addUid(Base64Util.fetchEcodeLongUserId(AccountUtils.hupanIdToTbId(mUserId)));
        JSONArray jsonArray = new JSONArray();
        // The same encoded id goes out both as the single uid and as the only element of the uids
        // array.
        jsonArray.put(Base64Util.fetchEcodeLongUserId(AccountUtils.hupanIdToTbId(mUserId)));
        request.addUids(jsonArray);
        requestTcpChannel(request.getRequestParamForTcpChannel());
    }

    @Override
    public void onSuccess(Object... result) {
        // Anything other than exactly one non-null result reports error 11 straight to the
        // caller's callback, without calling parseResult.
        if (result != null && result.length == 1) {
            String strResult = (String) result[0];
            if (strResult != null) {
                parseResult(strResult);
                return;
            }
        }
        if (mCallback != null) {
            mCallback.onError(11, "");
        }
    }

    protected void parseResult(String result) {
        boolean success = false;
        try {
            if (IMChannel.DEBUG) {
                WxLog.d("CloudRequestCallback", "DelLatestContactCallback:" + result);
            }
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            // Only a "code" equal to 0 counts as success. A missing code or bad JSON is logged and
            // falls through to onError with 254.
            if (code == 0) {
                success = true;
            }
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        if (success) {
            if (mCallback != null) {
                mCallback.onSuccess();
            }
        } else {
            onError(254, "");
        }
    }

    @Override
    protected int getCommonCmd() {
        return 4103;
    }
}
