/*
 * Wraps video-platform operations (add, batch and single delete, batch and single query, update)
 * as blocking MTOP calls behind a lazily created singleton. Each operation clears mErrCode and
 * fills a request object with the stored app key and the caller's data. Most operations check
 * their arguments before doing so. The request is then sent through a fresh MTOPConnectorHelper
 * with ApiRequestMgr.syncConnect. After each sent request, the ErrorUtil-mapped error code and the
 * server description are kept in mErrCode and mErrString. getErrorCode and getErrorString read
 * those values, so query them right after the operation they should describe, before the next call
 * overwrites them. release drops the singleton so the next getInstance builds a new client.
 */
package com.taobao.video.vcp.impl;

import android.content.Context;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.MTOPConnectorHelper;

import com.taobao.video.TBVcpConfig;
import com.taobao.video.util.ErrorUtil;
import com.taobao.video.vcp.TBVideoBaseInfo;
import com.taobao.video.vcp.TBVideoItem;
import com.taobao.video.vcp.TBVideoQueryOption;
import com.taobao.video.vcp.VideoClient;
import com.taobao.video.vcp.impl.info.VideoAddRequest;
import com.taobao.video.vcp.impl.info.VideoAddResponse;
import com.taobao.video.vcp.impl.info.VideoDeleteListRequest;
import com.taobao.video.vcp.impl.info.VideoDeleteListResponse;
import com.taobao.video.vcp.impl.info.VideoDeleteRequest;
import com.taobao.video.vcp.impl.info.VideoDeleteResponse;
import com.taobao.video.vcp.impl.info.VideoQueryListRequest;
import com.taobao.video.vcp.impl.info.VideoQueryListResponse;
import com.taobao.video.vcp.impl.info.VideoQueryRequest;
import com.taobao.video.vcp.impl.info.VideoQueryResponse;
import com.taobao.video.vcp.impl.info.VideoUpdateRequest;
import com.taobao.video.vcp.impl.info.VideoUpdateResponse;

import java.util.List;

public class TBVideoClient implements VideoClient {

    /**
     * Returned by add when arguments are rejected, the mapped error code is not 0, or no data
     * comes back.
     */
    public static final int INVALID_VIDEO_ID = -1; // 无效的videoId
    /**
     * Shared client; getInstance creates it once and release sets it back to null.
     */
    private static VideoClient instance = null;
    /**
     * App key put on every request; it comes from the constructor's appkey argument, not from
     * appKey.
     */
    private long mappkey = 0;
    /**
     * Stored at construction and cleared by release, but requests take their session id from
     * TBVcpConfig at call time instead.
     */
    private String mSid = null;
    /**
     * Read from TBVcpConfig once at construction and handed to every connector this client builds.
     */
    private String mBaseUrl = null;
    /**
     * Status of the latest call: 0 after success, 4 when arguments are rejected locally, otherwise
     * ErrorUtil's mapping of the server code.
     */
    private int mErrCode = 0;
    /**
     * Server description from the latest sent request; when null, getErrorString falls back to
     * ErrorUtil's text for mErrCode.
     */
    private String mErrString;


    /**
     * Of all the parameters only appkey and sid are stored; context, appKey, appSecret, ttid and
     * ecode are not used by this constructor.
     */
    private TBVideoClient(Context context, long appKey, String appSecret, String ttid, String ecode,
                          long appkey, String sid) {
        this.mappkey = appkey;
        this.mSid = sid;
        mBaseUrl = TBVcpConfig.getInstance().getApiBaseUrl();
    }

    /**
     * The arguments only matter on the first call, or the first after release; later calls return
     * the existing client unchanged, whatever is passed.
     */
    public static VideoClient getInstance(Context context, long appKey, String appSecret, String ttid
                                          , String ecode, long appkey, String sid) {
        if (null == instance) {
            instance = new TBVideoClient(context, appKey, appSecret, ttid, ecode, appkey, sid);
        }
        return instance;
    }

    @Override
    public void release() {
        instance = null;
        mappkey = 0;
        mSid = null;
        mBaseUrl = null;
        mErrCode = 0;
        mErrString = "";
    }

    @Override
    public long add(String uploadId, long userId, TBVideoBaseInfo videoBaseInfo) {
        mErrCode = 0;
        VideoAddRequest request = new VideoAddRequest();
        VideoAddResponse response = null;
        ApiResult apiResult = null;
        long result = INVALID_VIDEO_ID;

        if ((null == uploadId)
                || (userId <= 0)
                || (null == videoBaseInfo)) {
            mErrCode = 4;
            return result;
        }

        request.setAppkey(mappkey);
        request.setUploadId(uploadId);
        request.setUserId(userId);
        request.setTitle(videoBaseInfo.getTitle());
        request.setDescription(videoBaseInfo.getDesc());
        request.setCoverUrl(videoBaseInfo.getCoverUrl());
        // Tags are joined with commas, e.g. ["cat", "funny"] becomes "cat,funny"; a null or empty
        // tag list leaves an empty string.
        StringBuilder strBuilder = new StringBuilder();
        if (videoBaseInfo.getTags() != null) {
            for (String tag : videoBaseInfo.getTags()) {
                strBuilder.append(tag).append(",");
            }
            if (strBuilder.length() > 0) {
                strBuilder.deleteCharAt(strBuilder.length() - 1); // remove last ','
            }
        }

        request.setTags(strBuilder.toString());


        // The response class tells the connector what to build, so apiResult.data can be cast to
        // VideoAddResponse below; the sid is refreshed from TBVcpConfig just before sending.
        MTOPConnectorHelper conn = new MTOPConnectorHelper(VideoAddResponse.class, mBaseUrl);
        conn.updateSid(TBVcpConfig.getInstance().getSid());
        conn.setInputObj(request);

        // syncConnect hands back the finished result, whose code and description are copied at
        // once for getErrorCode and getErrorString.
        apiResult = (ApiResult) ApiRequestMgr.getInstance().syncConnect(conn, null);
        mErrCode = ErrorUtil.getErrCode(apiResult.errCode);
        mErrString = apiResult.errDescription;

        // The id is read only when the mapped code is 0 and data is present; otherwise result
        // keeps INVALID_VIDEO_ID.
        if ((0 == mErrCode) && (null != apiResult.data)) {
            response = (VideoAddResponse) apiResult.data;
            result = response.getData_2().getResult();
        }

        return result;
    }

    @Override
    public boolean remove(List<Long> videoIdList) {
        VideoDeleteListRequest request = new VideoDeleteListRequest();
        ApiResult apiResult = null;

        mErrCode = 0;
        request.setAppkey(mappkey);
        // Ids are joined as in add, e.g. [11, 12, 13] becomes "11,12,13".
        StringBuilder strBuilder = new StringBuilder();
        if (null != videoIdList) {
            for (long id : videoIdList) {
                strBuilder.append(id).append(",");
            }
            if (strBuilder.length() > 0) {
                strBuilder.deleteCharAt(strBuilder.length() - 1); // remove last ','
            }
        }

        request.setVideoIds(strBuilder.toString());

        MTOPConnectorHelper conn = new MTOPConnectorHelper(VideoDeleteListResponse.class, mBaseUrl);
        conn.updateSid(TBVcpConfig.getInstance().getSid());
        conn.setInputObj(request);
        apiResult = (ApiResult) ApiRequestMgr.getInstance().syncConnect(conn, null);
        mErrCode = ErrorUtil.getErrCode(apiResult.errCode);
        mErrString = apiResult.errDescription;

        return ((mErrCode != 0) ? false : true);
    }

    @Override
    public boolean remove(long videoId) {
        VideoDeleteRequest request = new VideoDeleteRequest();
        ApiResult apiResult = null;

        mErrCode = 0;
        request.setAppkey(mappkey);
        request.setVideoId(videoId);

        MTOPConnectorHelper conn = new MTOPConnectorHelper(VideoDeleteResponse.class, mBaseUrl);
        conn.updateSid(TBVcpConfig.getInstance().getSid());
        conn.setInputObj(request);

        apiResult = (ApiResult) ApiRequestMgr.getInstance().syncConnect(conn, null);
        mErrCode = ErrorUtil.getErrCode(apiResult.errCode);
        mErrString = apiResult.errDescription;

        return ((mErrCode != 0) ? false : true);
    }

    @Override
    public List<TBVideoItem> query(List<Long> videoIdList, TBVideoQueryOption queryOption) {
        VideoQueryListRequest request = new VideoQueryListRequest();
        ApiResult apiResult = null;
        List<TBVideoItem> videoItemList = null;

        mErrCode = 0;
        if ((null == videoIdList)
                || (videoIdList.size() == 0)
                || (queryOption == null)) {
            mErrCode = 4;
            return null;
        }

        StringBuilder strBuilder = new StringBuilder();
        // The list was already checked above, so this test always passes here.
        if (null != videoIdList) {
            for (long id : videoIdList) {
                strBuilder.append(id).append(",");
            }
            if (strBuilder.length() > 0) {
                strBuilder.deleteCharAt(strBuilder.length() - 1); // remove last ','
            }
        }

        request.setVideoIds(strBuilder.toString());
        request.setAppkey(mappkey);
        // Platform flags are copied only when play info is requested; otherwise the request keeps
        // its defaults. getPlayInfoOption must be non-null whenever isIncludePlayInfo is true.
        if (queryOption.isIncludePlayInfo()) {
            request.setHasPlayInfo(true);
            request.setHasAPad(queryOption.getPlayInfoOption().isIncludeAndroidPad());
            request.setHasAPhone(queryOption.getPlayInfoOption().isIncludeAndroidPhone());
            request.setHasAPad_V23(queryOption.getPlayInfoOption().isIncludeAndroidPadV23());
            request.setHasAPhone_V23(queryOption.getPlayInfoOption().isIncludeAndroidPhone23());
            request.setHasflash(queryOption.getPlayInfoOption().isIncludeFlash());
            request.setHasWeb(queryOption.getPlayInfoOption().isIncludeWeb());
            request.setHasiPad(queryOption.getPlayInfoOption().isIncludeIpad());
            request.setHasiPhone(queryOption.getPlayInfoOption().isIncludeIphone());
        }

        MTOPConnectorHelper conn = new MTOPConnectorHelper(VideoQueryListResponse.class, mBaseUrl);
        conn.setInputObj(request);
        conn.updateSid(TBVcpConfig.getInstance().getSid());

        apiResult = (ApiResult) ApiRequestMgr.getInstance().syncConnect(conn, null);
        mErrCode = ErrorUtil.getErrCode(apiResult.errCode);
        mErrString = apiResult.errDescription;

        // Items are taken only when the mapped code is 0 and data is present; otherwise
        // videoItemList stays null.
        if ((0 == mErrCode) && (null != apiResult.data)) {
            VideoQueryListResponse response = (VideoQueryListResponse) apiResult.data;
            if (null != response) {
                videoItemList = response.getData_2().getVideoItems();
            }
        }

        return videoItemList;
    }

    @Override
    public TBVideoItem query(long videoId, TBVideoQueryOption videoQueryOption) {
        TBVideoItem videoItem = null;
        VideoQueryRequest request = new VideoQueryRequest();
        ApiResult apiResult = null;

        mErrCode = 0;
        if ((videoId <= 0)
                || (null == videoQueryOption)) {
            mErrCode = 4;
            return videoItem;
        }

        request.setAppkey(mappkey);
        request.setVideoId(videoId);
        // Same play-info mapping as the list query, with the same need for a non-null
        // getPlayInfoOption.
        if (videoQueryOption.isIncludePlayInfo()) {
            request.setHasPlayInfo(true);
            request.setHasAPad(videoQueryOption.getPlayInfoOption().isIncludeAndroidPad());
            request.setHasAPhone(videoQueryOption.getPlayInfoOption().isIncludeAndroidPhone());
            request.setHasAPad_V23(videoQueryOption.getPlayInfoOption().isIncludeAndroidPadV23());
            request.setHasAPhone_V23(videoQueryOption.getPlayInfoOption().isIncludeAndroidPhone23());
            request.setHasflash(videoQueryOption.getPlayInfoOption().isIncludeFlash());
            request.setHasWeb(videoQueryOption.getPlayInfoOption().isIncludeWeb());
            request.setHasiPad(videoQueryOption.getPlayInfoOption().isIncludeIpad());
            request.setHasiPhone(videoQueryOption.getPlayInfoOption().isIncludeIphone());
        }

        MTOPConnectorHelper conn = new MTOPConnectorHelper(VideoQueryResponse.class, mBaseUrl);
        conn.setInputObj(request);
        conn.updateSid(TBVcpConfig.getInstance().getSid());

        apiResult = (ApiResult) ApiRequestMgr.getInstance().syncConnect(conn, null);
        mErrCode = ErrorUtil.getErrCode(apiResult.errCode);
        mErrString = apiResult.errDescription;

        if ((null != apiResult.data)) {
            VideoQueryResponse response = (VideoQueryResponse) apiResult.data;
            if ((null != response)
                    && (0 == mErrCode)) {
                videoItem = response.getData();
            }
        }

        return videoItem;
    }

    @Override
    public boolean update(long videoId, TBVideoBaseInfo videoBase) {
        VideoUpdateRequest request = new VideoUpdateRequest();
        ApiResult apiResult = null;
        boolean result = false;

        mErrCode = 0;
        if ((videoId <= 0)
                || (null == videoBase)) {
            mErrCode = 4;
            return result;
        }

        request.setAppkey(mappkey);
        request.setVideoId(videoId);
        request.setTitle(videoBase.getTitle());
        request.setDescription(videoBase.getDesc());
        request.setCoverUrl(videoBase.getCoverUrl());
        // Tags are joined as in add, so null tags are sent as an empty tags string.
        StringBuilder strBuilder = new StringBuilder();
        if (videoBase.getTags() != null) {
            for (String tag : videoBase.getTags()) {
                strBuilder.append(tag).append(",");
            }
            if (strBuilder.length() > 0) {
                strBuilder.deleteCharAt(strBuilder.length() - 1); // remove last ','
            }
        }

        request.setTags(strBuilder.toString());

        MTOPConnectorHelper conn = new MTOPConnectorHelper(VideoUpdateResponse.class, mBaseUrl);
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
        String errStr = "";

        if (null != mErrString) {
            errStr = mErrString;
        }

        return  ((mErrString == null) ? ErrorUtil.getErrString(mErrCode) : errStr);
    }
}
