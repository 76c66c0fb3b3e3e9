/*
 * Base for a chain of search interceptors, linked with setNext before use. execute lets each link
 * try onSearch and moves on only while links return false; onInit and onDestroy walk the whole
 * chain.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;

public abstract class AbstractSearchInterceptor implements ISearchInterceptor {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Next link in the chain; null marks the end.
     */
    protected ISearchInterceptor mNextSearchInterceptor;

    @Override
    public void execute(SearchModel searchModel) {
        // When the instrumentation hook supports this id, the call and its arguments go there and
        // the chain logic is skipped; every method here starts with this guard.
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,searchModel});
            return;
        }

        // A null model stops here, before onSearch or any later link.
        if (searchModel == null) {
            return;
        }
        // For a chain A -> B -> C where B returns true, A and B run and C is never reached.
        boolean executed = onSearch(searchModel);
        if (executed) { // 本次搜索已被拦截
            return;
        }
        if (mNextSearchInterceptor != null) {
            mNextSearchInterceptor.execute(searchModel);
        }
    }

    @Override
    public void setNext(ISearchInterceptor searchInterceptor) {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,searchInterceptor});
            return;
        }
        this.mNextSearchInterceptor = searchInterceptor;
    }

    @Override
    public void onInit() {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        // Subclasses that override onInit must call super to keep initialising the rest of the
        // chain, as the hot-keyword interceptor does.
        if (mNextSearchInterceptor != null) {
            mNextSearchInterceptor.onInit();
        }
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
            return;
        }
        if (mNextSearchInterceptor != null) {
            mNextSearchInterceptor.onDestroy();
        }
    }
}
