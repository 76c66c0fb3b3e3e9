package com.taobao.pha.core.nsr;

import android.text.TextUtils;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IDataHandler;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

/**
 * Hands page data between a fetch and a render script, whichever arrives first; both sides meet
 * under mLock.
 */
public class NSRContext {
    private final Object mLock = new Object();
    private IDataHandler.Response mNSRData;
    private IDataCallback<IDataHandler.Response> mNSRDataCallback;

    public String mPageUrl;
    public String mUrlKey;
    public String pageTemplate;
    INSRDataHandler dataHandler;
    INSRResourceHandler moduleResourceHandler;
    INSRResultHandler nsrResultHandler;

    public NSRContext(String url) {
        mPageUrl = url;
        mUrlKey = CommonUtils.getUrlKey(url);
    }

    /**
     * If a reader is already waiting it is answered at once and nothing is stored; otherwise data
     * for this context's key waits in mNSRData for getData, and data for another key is dropped.
     * A null data with a waiting callback throws.
     */
    public void setData(String urlKey, IDataHandler.Response data) {
        synchronized (mLock) {
            if (mNSRDataCallback != null) {
                LogUtils.loge("nsr context setData get callback");
                // A key mismatch or empty JSON answers the waiting reader with a failure.
                if (!TextUtils.isEmpty(data.jsonData) && TextUtils.equals(urlKey, mUrlKey)) {
                    mNSRDataCallback.onSuccess(data);
                } else {
                    LogUtils.loge("nsr context setData get callback error");
                    mNSRDataCallback.onFail(null);
                }
            } else {
                LogUtils.loge("nsr context setData set data");
                if (TextUtils.equals(urlKey, mUrlKey)) {
                    mNSRData = data;
                }
            }
        }
    }

    /**
     * Only a key equal to mUrlKey can get data. With none yet, cb is kept and any earlier waiting
     * callback is replaced.
     */
    public void getData(String key, IDataCallback<IDataHandler.Response> cb) {
        synchronized (mLock) {
            if (TextUtils.equals(key, mUrlKey)) {
                if (mNSRData != null) {
                    LogUtils.loge("nsr context getData get data");
                    if (!TextUtils.isEmpty(mNSRData.jsonData)) {
                        cb.onSuccess(mNSRData);
                    } else {
                        cb.onFail(null);
                    }
                } else {
                    LogUtils.loge("nsr context getData set callback");
                    mNSRDataCallback = cb;
                }
            } else {
                LogUtils.loge("nsr context getData url not equal");
                cb.onFail(null);
            }
        }
    }

    /**
     * Clears the data and waiting callback under mLock, so it cannot interleave with setData or
     * getData.
     */
    public void release() {
        synchronized (mLock) {
            mNSRData = null;
            mNSRDataCallback = null;
        }
        dataHandler = null;
        moduleResourceHandler = null;
        nsrResultHandler = null;
    }

}
