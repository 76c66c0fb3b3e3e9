/*
 * Keeps one process-wide search interceptor that callers register and later fetch, created lazily
 * on the first getInstance call.
 */
package com.alibaba.wireless.search.aksearch.inputpage;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.aksearch.inputpage.interceptor.ISearchInterceptor;

public class SearchInterceptorManager {
    private static transient ISurgeon $surgeonFlag;

    private ISearchInterceptor mSearchInterceptor;

    private SearchInterceptorManager(){

    }

    private static SearchInterceptorManager sInstance;

    /**
     * The first call creates the instance and later calls return that same object; when the
     * instrumentation hook supports id "1", its result is returned instead.
     */
    public static SearchInterceptorManager getInstance(){
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (SearchInterceptorManager) $surgeonFlag.surgeon$dispatch("1",new Object[0]);
        }
        if (sInstance == null){
            sInstance = new SearchInterceptorManager();
        }
        return sInstance;
    }

    public void setSearchInterceptor(ISearchInterceptor searchInterceptor){
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,searchInterceptor});
            return;
        }
        // Replaces any earlier interceptor, and null clears it, so getSearchInterceptor then
        // returns null.
        mSearchInterceptor = searchInterceptor;
    }

    public ISearchInterceptor getSearchInterceptor(){
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            return (ISearchInterceptor) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
        return mSearchInterceptor;
    }
}
