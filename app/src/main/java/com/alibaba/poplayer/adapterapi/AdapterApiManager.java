/*
 * Holds process-wide adapters for A/B testing and multi-process sync, which external code sets and
 * the module reads back through one lazily created singleton.
 */
package com.alibaba.poplayer.adapterapi;

import com.alibaba.poplayer.norm.IABTestAdapter;
import com.alibaba.poplayer.norm.IMultiProcessAdapter;

/**
 * 对外的API接口
 * POPLayer模块对外提供如下的API接口，给外部工程做设置之用
 *
 */
public class AdapterApiManager {

    private IABTestAdapter mABTestAdapter;

    private IMultiProcessAdapter mMultiProcessAdapter;

    /**
     * The holder class loads on the first instance() call, so class initialization creates the
     * instance exactly once without explicit locking.
     */
    private static class SingletonHolder {

        private static AdapterApiManager instance = new AdapterApiManager();

    }

    public static AdapterApiManager instance() {
        return SingletonHolder.instance;
    }

    /**
     * 对进程同步机制做适配
     */
    public void setMultiProcessAdapter(IMultiProcessAdapter adapter) {
        mMultiProcessAdapter = adapter;
    }

    /**
     * 对ABTest机制做适配
     */
    public void setABTestAdapter(IABTestAdapter adapter) {
        mABTestAdapter = adapter;
    }

    /**
     * Returns null until the matching setter has been called; the same holds for getABTestAdapter.
     */
    public IMultiProcessAdapter getMultiProcessAdapter() {
        return mMultiProcessAdapter;
    }

    public IABTestAdapter getABTestAdapter() {
        return mABTestAdapter;
    }

}
