/*
 * Forwards the mtop cache split callback to the business listener held by the base class, but only
 * when that listener also implements the split interface, and returns that listener's item list.
 * In every other case it returns null: the RemoteBusiness task is canceled, no listener is set,
 * the listener lacks the split interface, or the listener's callback throws. A throwable from the
 * listener is logged and not passed on to the caller.
 */
package com.taobao.tao.remotebusiness.listener;

import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.List;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.cache.CacheResponseSplitListener;
import mtopsdk.mtop.cache.SplitedCacheItem;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * {@link CacheResponseSplitListener}的适配器，将onSplit回调转发给{@link RemoteBusiness}的监听器
 * MtopCacheSplitListenerImpl.java
 */
class MtopCacheSplitListenerImpl extends MtopBaseListener implements CacheResponseSplitListener {

    private static final String TAG = "mtop.rb-CacheSplitListener";

    public MtopCacheSplitListenerImpl(RemoteBusiness remoteBusiness, MtopListener listener) {
        super(remoteBusiness, listener);
    }

    /* (non-Javadoc)
     * @see mtopsdk.mtop.cache.CacheResponseSplitListener#onSplit(mtopsdk.mtop.domain.MtopResponse)
     */
    @Override
    public List<SplitedCacheItem> onSplit(MtopResponse response) {
        TBSdkLog.i(TAG, "Mtop onSplit event received.");
        //检查请求任务是否被取消
        if (remoteBusiness.isTaskCanceled()) {
            TBSdkLog.d(TAG, "The request of RemoteBusiness is canceled.");
            return null;
        }
        if (listener == null) {
            TBSdkLog.d(TAG, "The listener of RemoteBusiness is null.");
            return null;
        } else {
            if (listener instanceof CacheResponseSplitListener) {
                TBSdkLog.d(TAG, "doing bussiness onSplit method.");
                try{
                    return ((CacheResponseSplitListener) listener).onSplit(response);
                } catch (Throwable e) {
                    TBSdkLog.e(TAG, "listener onSplit callback error.", e);
                }
            } else {
                TBSdkLog.d(TAG, "The CacheResponseSplitListener is null.");
            }
        }
        return null;
    }
}
