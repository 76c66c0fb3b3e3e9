/*
 * Holds one app-wide search interceptor in a lazily created singleton: getInstance creates the
 * holder on its first call, setInterceptor stores a HotKeywordInterceptor, and getInterceptor
 * hands it back, returning null until something has been set. Each method first asks the surgeon
 * hook whether it supports that method's id and, if so, returns the dispatched result instead of
 * running its own body.
 */
package com.alibaba.wireless.search.aksearch.inputpage;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.ISearchInterceptor;

import app.search.interceptor.HotKeywordInterceptor;

public final class SearchInterceptorHolder {
    public static SearchInterceptorHolder sInstance;
    public ISearchInterceptor interceptor;

    private static transient ISurgeon $surgeonFlag;

    public static SearchInterceptorHolder getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (SearchInterceptorHolder) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (sInstance == null) {
            sInstance = new SearchInterceptorHolder();
        }
        return sInstance;
    }

    public final ISearchInterceptor getInterceptor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (ISearchInterceptor) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.interceptor;
    }

    /**
     * Only a HotKeywordInterceptor can be stored here, though getInterceptor returns it as the
     * general ISearchInterceptor type.
     */
    public final void setInterceptor(HotKeywordInterceptor hotKeywordInterceptor) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, hotKeywordInterceptor});
            return;
        }
        this.interceptor = hotKeywordInterceptor;
    }
}
