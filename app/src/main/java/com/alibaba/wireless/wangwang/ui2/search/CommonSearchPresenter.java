/*
 * Wires the plain friend search: the constructor passes the view and account ID to
 * SearchPresenter, and createModel supplies a CommonSearchModel.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CommonSearchPresenter extends SearchPresenter{

    static {
        ReportUtil.addClassCallTime(-1434160232);
    }

    public CommonSearchPresenter(ISearchView searchView, String accountId) {
        super(searchView, accountId);
    }

    @Override
    public ISearchModel createModel() {
        return new CommonSearchModel();
    }
}
