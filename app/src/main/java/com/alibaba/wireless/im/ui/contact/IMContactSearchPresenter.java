/*
 * Runs the shared SearchPresenter flow with IMContactSearchModel, which createModel returns, as
 * its data source.
 */
package com.alibaba.wireless.im.ui.contact;

import com.alibaba.wireless.wangwang.ui2.search.ISearchModel;
import com.alibaba.wireless.wangwang.ui2.search.ISearchView;
import com.alibaba.wireless.wangwang.ui2.search.SearchPresenter;

public class IMContactSearchPresenter extends SearchPresenter {

    public IMContactSearchPresenter(ISearchView searchView,String mCurrentLoginId) {
        super(searchView,mCurrentLoginId);
    }

    @Override
    public ISearchModel createModel() {
        return new IMContactSearchModel();
    }

}
