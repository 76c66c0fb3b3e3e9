/*
 * Downloads a config document from a URL with a blocking network call, checks it against an
 * expected MD5 and parses the JSON into ConfigDO. syncRequest runs the flow and syncCDN does the
 * HTTP step. Both report problems through the inherited success flag, error code and message
 * instead of throwing. The body bytes are decoded with the charset that getContentType picks from
 * the Content-Type header.
 */
package com.taobao.orange.request;

import android.text.TextUtils;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.ConfigDO;
import com.taobao.orange.util.MD5Util;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.StringUtil;

import java.util.List;

public class CdnConfigResourceRequest extends ORequest<ConfigDO> {
    private static final String TAG = "CdnConfigResourceRequest";

    public String mUrl;
    /**
     * When this is empty, the downloaded body is accepted without a digest check.
     */
    public String mMD5;

    /**
     * 构造函数
     */
    public CdnConfigResourceRequest(String url, String MD5) {
        this.mUrl = url;
        this.mMD5 = MD5;
    }

    /**
     * 同步请求
     */
    public ConfigDO syncRequest() {
        ConfigDO configDO = null;
        // A blank URL fails at once with code 8003, before any network call.
        if (StringUtil.isBlank(mUrl)) {
            mErrorCode = 8003;
            return configDO;
        }
        try {
            String result = syncCDN(mUrl);
            if (StringUtil.isBlank(result)) {
                // syncCDN changes the code only on some failures. If the code is still the initial
                // 8002, a null response or an empty 200 body is reported as 8000. An HTTP status
                // or 8001 set by syncCDN is kept.
                if (mErrorCode == 8002) {
                    mErrorCode = 8000;
                }
                OLog.e(TAG, "[syncRequest]get content from cdn is null!");
            } else {
                String MD5 = MD5Util.md5(result);
                // A mismatch returns null with code 8004 before any parsing, so a corrupted or
                // stale body is never turned into a ConfigDO.
                if (!TextUtils.isEmpty(mMD5) && !MD5.equals(mMD5)) {
                    mErrorCode = 8004;
                    OLog.e(TAG, "[syncRequest]get content from cdn MD5 error!", "mMD5", mMD5, "md5", MD5);
                    return configDO;
                }
                configDO = JSON.parseObject(result, ConfigDO.class);
                // The success flag is set only after parsing returns. A parse exception lands in
                // the catch below with code 8001.
                mIsSucess = true;
                if (OLog.isPrintLog(OLog.Level.I)) {
                    OLog.i(TAG, "[syncRequest]", "configDO", configDO.toString());
                }
            }
        } catch (Exception e) {
            mIsSucess = false;
            mErrorCode = 8001;
            mErrorMsg = e.toString();
            OLog.e(TAG, "[syncRequest] String content to IndexDO failed", e);
            configDO = null;
        }
        return configDO;
    }

    public String syncCDN(String url) {
        if (StringUtil.isBlank(url)) {
            mErrorCode = 8003;
            return null;
        } else if (OLog.isPrintLog(OLog.Level.I)) {
            OLog.i(TAG, "[syncCDN] cdn url:" + url);
        }
        String result = null;
        try {
            Network degradableNetwork = new DegradableNetwork(GlobalOrange.getContext());
            Request request = new RequestImpl(url);
            Response response = degradableNetwork.syncSend(request, null);
            // A null response leaves the result null and does not touch the error code.
            if (response == null) {
                OLog.e(TAG, "[syncCDN]get content by http error,result is null!url:" + url);
            } else if (response.getStatusCode() == 200) {
                // A 200 with no byte data gives an empty string, which syncRequest treats like a
                // missing body.
                result = "";
                if (response.getBytedata() != null) {
                    result = new String(response.getBytedata(), getContentType(response));
                }
            } else {
                // The HTTP status itself becomes the error code; for example, a 404 stores 404.
                mErrorCode = response.getStatusCode();
                mErrorMsg = "cdn " + response.getStatusCode() + "::" + response.getDesc();
                OLog.e(TAG, "[syncCDN]get content from cdn failed!", "url", url, "detail", mErrorMsg);
            }
        } catch (Exception e) {
            mIsSucess = false;
            mErrorCode = 8001;
            mErrorMsg = e.toString();
            OLog.e(TAG, "[syncCDN]get content from cdn exception,url:" + url + ",detail:", e);
            result = null;
        }
        return result;
    }

    private static String getContentType(Response res) {
        String contentType = null;
        // The header is used only when there is exactly one Content-Type value. Zero or several
        // values are treated as no header.
        List<String> contentTypes = res.getConnHeadFields().get("Content-Type");
        if (contentTypes != null && contentTypes.size() == 1) {
            contentType = contentTypes.get(0);
        }
        // With no usable header the charset is GBK. "text/html; charset=UTF-8" contains "utf-8"
        // once lowercased and gives UTF-8, "charset=gb2312" gives GBK, and any other value, such
        // as "application/json", gives UTF-8.
        if (contentType == null) {
            return "GBK";
        }
        if (contentType.toLowerCase().indexOf("utf-8") >= 0) {
            return "UTF-8";
        }
        if (contentType.toLowerCase().indexOf("gb2312") >= 0) {
            return "GBK";
        }
        if (contentType.toLowerCase().indexOf("gbk") >= 0) {
            return "GBK";
        }
        return "UTF-8";
    }
}
