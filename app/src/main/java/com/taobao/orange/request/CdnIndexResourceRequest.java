/*
 * Downloads the config index from a URL with a blocking request, checks it against an optional
 * expected MD5 and parses the JSON into IndexDO. syncRequest drives this and relies on syncCDN to
 * fetch and decode the body. The charset comes from getContentType. Every outcome is recorded in
 * the inherited flag, code and message, and null is returned on failure.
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
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.util.MD5Util;
import com.taobao.orange.util.OLog;
import com.taobao.orange.util.StringUtil;

import java.util.List;

/**
 * 从CDN拉取索引请求对象
 **/
public class CdnIndexResourceRequest extends ORequest<IndexDO> {
    private static final String TAG = "CdnIndexResourceRequest";

    public String mUrl;
    /**
     * An empty value turns off the MD5 comparison in syncRequest.
     */
    public String mMD5;

    /**
     * 构造函数
     */
    public CdnIndexResourceRequest(String url, String MD5) {
        this.mUrl = url;
        this.mMD5 = MD5;
    }

    public IndexDO syncRequest() {
        IndexDO appindexDO = null;
        // A blank URL gives code 8003 without touching the network.
        if (StringUtil.isBlank(mUrl)) {
            mErrorCode = 8003;
            return appindexDO;
        }
        try {
            String result = syncCDN(mUrl);
            if (StringUtil.isBlank(result)) {
                // Still holding the initial 8002 means syncCDN set nothing, as with a null
                // response or an empty 200 body, so it becomes 8000. Status codes and 8001 from
                // syncCDN are kept.
                if (mErrorCode == 8002) {
                    mErrorCode = 8000;
                }
                OLog.e(TAG, "[syncRequest]get content from cdn is null!");
            } else {
                // The digest is checked only when an expected MD5 was given. A mismatch gives code
                // 8004 and null before any parsing.
                if (!TextUtils.isEmpty(mMD5) && !MD5Util.md5(result).equals(mMD5)) {
                    mErrorCode = 8004;
                    OLog.e(TAG, "[syncRequest]get content from cdn MD5 error!");
                    return appindexDO;
                }
                appindexDO = JSON.parseObject(result, IndexDO.class);
                // Success is marked only after the JSON parsed without throwing. A parse exception
                // sets 8001 in the catch below.
                mIsSucess = true;
                if (OLog.isPrintLog(OLog.Level.I)) {
                    OLog.i(TAG, "cdn syncRequest", "appindexDO", appindexDO.toString());
                }
            }
        } catch (Exception e) {
            mIsSucess = false;
            mErrorCode = 8001;
            mErrorMsg = e.toString();
            OLog.e(TAG, "[syncRequest] String content to IndexDO failed", e);
            appindexDO = null;
        }
        return appindexDO;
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
            // A null response returns null and leaves the error code as it was.
            if (response == null) {
                OLog.e(TAG, "[syncCDN]get content by http error,result is null!url:" + url);
            } else if (response.getStatusCode() == 200) {
                // A 200 with no bytes yields an empty string, which the caller treats as a missing
                // body.
                result = "";
                if (response.getBytedata() != null) {
                    result = new String(response.getBytedata(), getContentType(response));
                }
            } else {
                // A non-200 status is stored as the error code; for example, a 503 stores 503,
                // with the status and description in the message.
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
        // Only a single Content-Type value is read. A missing header or several values count as no
        // header.
        List<String> contentTypes = res.getConnHeadFields().get("Content-Type");
        if (contentTypes != null && contentTypes.size() == 1) {
            contentType = contentTypes.get(0);
        }
        // With no header the charset is GBK. A value containing "utf-8" in any case gives UTF-8,
        // "gb2312" or "gbk" gives GBK, and anything else, such as "text/plain", gives UTF-8.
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
