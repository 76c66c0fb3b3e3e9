/*
 * Runs a paged video search as a blocking MTOP call behind a lazily created singleton. search
 * clears mErrCode and copies the condition's page settings and the app key. Title, uploader and
 * keywords are added only when set, and tags and states are comma-joined through one reused
 * StringBuilder. The request is sent with ApiRequestMgr.syncConnect and the typed result is
 * returned, while the ErrorUtil-mapped code and server description stay available through
 * getErrorCode and getErrorString.
 */
package com.taobao.video.vcp.impl;

import android.content.Context;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.MTOPConnectorHelper;

import com.taobao.video.TBVcpConfig;
import com.taobao.video.util.ErrorUtil;
import com.taobao.video.vcp.TBVideoSearchCondition;
import com.taobao.video.vcp.VideoSearchClient;
import com.taobao.video.vcp.impl.search.VideoSearchRequest;
import com.taobao.video.vcp.impl.search.VideoSearchResponse;

public class TBVideoSearchClient implements VideoSearchClient {

    /**
     * Created once by getInstance and reset to null by release.
     */
    private static VideoSearchClient instance = null;
    /**
     * Read from TBVcpConfig when the object is created, before the constructor body runs.
     */
    private String mBaseUrl = TBVcpConfig.getInstance().getApiBaseUrl();
    private long mAppkey = 0;
    private String mSid = "";
    private int mErrCode = 0;
    private String mErrString;

    private TBVideoSearchClient(Context context, long appKey, String appSecret, String ttid, String ecode,
                                long appkey, String sid) {
        this.mAppkey = appkey;
        this.mSid = sid;
    }

    public static VideoSearchClient getInstance(Context context, long appKey, String appSecret, String ttid
                                                , String ecode, long appkey, String sid) {
        if (null == instance) {
            instance = new TBVideoSearchClient(context, appKey, appSecret, ttid, ecode, appkey, sid);
        }
        return instance;
    }

    @Override
    public void release() {
        instance = null;
        mBaseUrl = null;
        mAppkey = 0;
        mSid = null;
        mErrCode = 0;
        mErrString = "";
    }

    @Override
    public TBSearchResult search(TBVideoSearchCondition searchCondition) {
        TBSearchResult searchResult = null;
        VideoSearchRequest request = new VideoSearchRequest();
        ApiResult apiResult = null;
        mErrCode = 0;

        if (null == searchCondition) {
            mErrCode = 4;
            return searchResult;
        }

        // Page number and size are copied as given, with no range check.
        request.setCurrentPage(searchCondition.getCurrentPage());
        request.setPageSize(searchCondition.getPageSize());
        request.setAppkey(mAppkey);
        if (null != searchCondition.getTitle()) {
            request.setTitle(searchCondition.getTitle());
        }
        // Only a positive uploader id is set; 0 or a negative value leaves the field unset on the
        // request.
        if (searchCondition.getUploaderId() > 0) {
            request.setUploaderId(searchCondition.getUploaderId());
        }
        if (null != searchCondition.getKeywords()) {
            request.setKeywords(searchCondition.getKeywords());
        }
        // Tags are joined with commas, e.g. ["news", "sport"] becomes "news,sport"; null tags give
        // an empty string.
        StringBuilder strBuilder = new StringBuilder();
        if (searchCondition.getTags() != null) {
            for (String str : searchCondition.getTags()) {
                strBuilder.append(str).append(",");
            }
            if (strBuilder.length() > 0) {
                strBuilder.deleteCharAt(strBuilder.length() - 1); // remove last ','
            }
        }

        request.setTag(strBuilder.toString());
        // The builder is emptied before reuse; without this, tags "a,b" and states [1, 2] would
        // produce the state string "a,b1,2".
        if (strBuilder.length() > 0) {
            strBuilder.delete(0, strBuilder.length());
        }

        if (null != searchCondition.getState()) {
            // States are joined the same way, e.g. [1, 2] becomes "1,2"; a null array sends an
            // empty state string.
            for (int state : searchCondition.getState()) {
                strBuilder.append(state).append(",");
            }
            if (strBuilder.length() > 0) {
                strBuilder.deleteCharAt(strBuilder.length() - 1); // remove last ','
            }
        }

        request.setState(strBuilder.toString());

        MTOPConnectorHelper conn = new MTOPConnectorHelper(VideoSearchResponse.class, mBaseUrl);
        conn.setInputObj(request);
        conn.updateSid(TBVcpConfig.getInstance().getSid());

        apiResult = (ApiResult) ApiRequestMgr.getInstance().syncConnect(conn, null);
        mErrCode = ErrorUtil.getErrCode(apiResult.errCode);
        mErrString = apiResult.errDescription;

        // The result is read only when the mapped code is 0 and data is present; otherwise
        // searchResult stays null.
        if ((0 == mErrCode) && (null != apiResult.data)) {
            VideoSearchResponse response = (VideoSearchResponse) apiResult.data;
            if (null != response) {
                searchResult = response.getTypedData();
            }
        }
        return searchResult;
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
