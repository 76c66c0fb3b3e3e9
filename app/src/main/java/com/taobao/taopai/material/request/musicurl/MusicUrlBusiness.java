/*
 * Fetches one music item's details for a given id over an Mtop request, caches the returned
 * MusicItemBean and hands it to an IMusicUrlListener. requestNet copies the biz line, scene,
 * client version, id and vendor type from MusicUrlParams into a MusicUrlRequest, then starts it
 * through RemoteBusiness with this object as the callback. A success with data saves that data to
 * a per-id cache file before notifying the listener; every other outcome reports a failure. A
 * cached copy parsed with fastjson reaches the listener through the same onSuccess as fresh data.
 */
package com.taobao.taopai.material.request.musicurl;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.filecache.PathConfig;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;
import com.taobao.taopai2.material.business.musicdetail.MusicItemBean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 从给的 id 去服务端拿url地址
 */

public class MusicUrlBusiness extends BaseMaterialBusiness<MusicItemBean> {
    private static final String TAG = "MusicUrl";
    private MusicUrlParams mParams;
    private IMusicUrlListener mListener;

    /**
     * Stays null until requestNet runs, so cancel before any request does nothing.
     */
    private RemoteBusiness mRemoteBusiness;

    public MusicUrlBusiness(MusicUrlParams params, IMusicUrlListener listener) {
        super(params, listener);
        mParams = params;
        mListener = listener;
    }

    @Override
    public void requestNet() {
        // 这里执行的请求走 Mtop Sdk的逻辑
        MusicUrlRequest request = new MusicUrlRequest();
        request.setBizLine(mParams.getBizLine());
        request.setBizScene(mParams.getBizScene());
        request.setClientVer(mParams.getClientVersion());
        request.setId(mParams.getId());
        // The int vendor type is widened to the request's long field, which never changes the
        // value.
        request.setVendorType(mParams.getVendorType());

        mRemoteBusiness = RemoteBusiness.build(request);
        // One timeout value from the params bounds both the connection and each socket read.
        mRemoteBusiness.setConnectionTimeoutMilliSecond(mParams.getRequestOutTimeMs());
        mRemoteBusiness.setSocketTimeoutMilliSecond(mParams.getRequestOutTimeMs());

        // The listener is registered before startRequest so that no callback can fire before this
        // object is attached.
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest(MusicUrlResponse.class);
    }

    @Override
    public void cancel() {
        if (null != mRemoteBusiness) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    protected String getCacheFilePath() {
        // The id alone picks the file: id "123" gives the cache directory plus "music_url_123",
        // and a null id gives "music_url_null".
        return PathConfig.getMaterialResponseCachePath() + "music_url_" + mParams.getId();
    }

    @Override
    protected MusicItemBean parseCacheData(String res) {
        return JSON.parseObject(res, MusicItemBean.class);
    }

    @Override
    protected void handleCacheLoaded(MusicItemBean musicItemBean) {
        // With no listener the cached bean is dropped silently.
        if (null != mListener) {
            mListener.onSuccess(musicItemBean);
        }
    }

    @Override
    public void onSuccess(final int i, final MtopResponse mtopResponse, final BaseOutDo baseOutDo, final Object o) {
        // The base class handling runs first, even when no listener is set.
        super.onSuccess(i, mtopResponse, baseOutDo, o);
        if (null == mListener) {
            return;
        }
        // Three failure cases: no MtopResponse at all, a body of some other type, or a
        // MusicUrlResponse with null data; the last two pass the server's return code.
        if (mtopResponse == null) {
            mListener.onFail("success_response_null", "");
        } else {
            if (baseOutDo instanceof MusicUrlResponse) {
                MusicUrlResponse response = (MusicUrlResponse) baseOutDo;
                if (null != response.getData()) {
                    // Saving comes before notifying, so the cache is written even if the listener
                    // throws.
                    saveCache(response.getData());
                    mListener.onSuccess(response.getData());
                } else {
                    mListener.onFail(mtopResponse.getRetCode(), "getData is null");
                }
            } else {
                mListener.onFail(mtopResponse.getRetCode(), "success data == null," + mtopResponse.toString());
            }
        }

    }

    @Override
    public void onSystemError(final int i, final MtopResponse mtopResponse, final Object o) {
        super.onSystemError(i, mtopResponse, o);
        // The fallback code names this path for the case where mtopResponse is null.
        MaterialErrorHandler.handleError(mListener, mtopResponse, "system_error_response_null");
    }

    @Override
    public void onError(final int i, final MtopResponse mtopResponse, final Object o) {
        super.onError(i, mtopResponse, o);
        MaterialErrorHandler.handleError(mListener, mtopResponse, "error_response_null");
    }

    @Override
    protected String getUtRequestKey() {
        // Key that identifies this request type, distinct from the cache file prefix.
        return "music_url";
    }
}
