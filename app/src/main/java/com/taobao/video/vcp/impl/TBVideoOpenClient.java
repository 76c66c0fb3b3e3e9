/*
 * Sets whether videos are open, either one id or a comma-joined batch, through blocking MTOP calls
 * behind a lazily created singleton. Each open method clears mErrCode and fills a request with the
 * stored app key, the flag and the ids. The request is sent with ApiRequestMgr.syncConnect, and
 * the ErrorUtil-mapped code and server description are kept for getErrorCode and getErrorString.
 * Only the batch method checks its input. release drops the singleton so getInstance builds a new
 * client next time.
 */
package com.taobao.video.vcp.impl;

import android.content.Context;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.MTOPConnectorHelper;

import com.taobao.video.TBVcpConfig;
import com.taobao.video.util.ErrorUtil;
import com.taobao.video.vcp.VideoOpenClient;
import com.taobao.video.vcp.impl.open.VideoOpenListRequet;
import com.taobao.video.vcp.impl.open.VideoOpenListResponse;
import com.taobao.video.vcp.impl.open.VideoOpenRequest;
import com.taobao.video.vcp.impl.open.VideoOpenResponse;

import java.util.List;

public class TBVideoOpenClient implements VideoOpenClient {

    /**
     * Created once by getInstance and reset to null by release.
     */
    private static VideoOpenClient instance = null;
    private long mAppkey = 0;
    private String mBaseUrl = null;
    private String mSid = null;
    /**
     * 0 after success, 4 for a rejected batch input, otherwise ErrorUtil's mapping of the server
     * code.
     */
    private int mErrCode = 0;
    private String mErrString;

    private TBVideoOpenClient(Context context, long appKey, String appSecret, String ttid, String ecode,
                              long appkey, String sid) {
        this.mSid = sid;
        this.mAppkey = appkey;
        this.mBaseUrl = TBVcpConfig.getInstance().getApiBaseUrl();
    }

    public static VideoOpenClient getInstance(Context context, long appKey, String appSecret, String ttid
                                              , String ecode, long appkey, String sid) {
        if (null == instance) {
            instance = new TBVideoOpenClient(context, appKey, appSecret, ttid, ecode, appkey, sid);
        }
        return instance;
    }

    @Override
    public void release() {
        instance = null;
        mAppkey = 0;
        mBaseUrl = null;
        mSid = null;
        mErrCode = 0;
        mErrString = "";
    }

    @Override
    public boolean open(long videoId, boolean open) {
        VideoOpenRequest request = new VideoOpenRequest();
        ApiResult apiResult = null;
        boolean result = false;

        mErrCode = 0;
        request.setAppkey(mAppkey);
        request.setOpen(open);
        request.setVideoId(videoId);

        MTOPConnectorHelper conn = new MTOPConnectorHelper(VideoOpenResponse.class, "");
        conn.setInputObj(request);
        conn.updateSid(TBVcpConfig.getInstance().getSid());

        apiResult = (ApiResult) ApiRequestMgr.getInstance().syncConnect(conn, null);
        mErrCode = ErrorUtil.getErrCode(apiResult.errCode);
        mErrString = apiResult.errDescription;

        if (0 == mErrCode) {
            result = true;
        }

        return result;
    }

    @Override
    public boolean open(List<Long> videoIds, boolean open) {
        VideoOpenListRequet request = new VideoOpenListRequet();
        ApiResult apiResult = null;
        boolean result = false;

        mErrCode = 0;
        if ((null == videoIds) || (videoIds.size() == 0)) {
            mErrCode = 4;
            // Nulling the description makes getErrorString report ErrorUtil's text for code 4, not
            // an older server message.
            mErrString = null;
            return result;
        }

        request.setAppkey(mAppkey);
        request.setOpen(open);
        // Ids are joined with commas, e.g. [5, 6] becomes "5,6".
        StringBuilder videoIdBuilder = new StringBuilder();
        if (null != videoIds) {
            for (long id : videoIds) {
                videoIdBuilder.append(id).append(",");
            }
            if (videoIdBuilder.length() > 0) {
                videoIdBuilder.deleteCharAt(videoIdBuilder.length() - 1); // remove last ','
            }
        }
        request.setVideoIds(videoIdBuilder.toString());

        MTOPConnectorHelper conn = new MTOPConnectorHelper(VideoOpenListResponse.class, "");
        conn.setInputObj(request);
        conn.updateSid(TBVcpConfig.getInstance().getSid());

        apiResult = (ApiResult) ApiRequestMgr.getInstance().syncConnect(conn, null);
        mErrCode = ErrorUtil.getErrCode(apiResult.errCode);
        mErrString = apiResult.errDescription;

        if (0 == mErrCode) {
            result = true;
        }

        return result;
    }

    @Override
    public long getErrorCode() {
        return mErrCode;
    }

    @Override
    public String getErrorString() {
        return  ((mErrString == null) ? ErrorUtil.getErrString(mErrCode) : mErrString);
    }
}
