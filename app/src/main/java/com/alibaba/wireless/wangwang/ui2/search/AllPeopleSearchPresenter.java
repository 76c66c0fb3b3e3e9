/*
 * Wires the all-people search: the constructor passes the view and account ID to SearchPresenter,
 * and createModel supplies an AllPeopleSearchModel.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AllPeopleSearchPresenter extends SearchPresenter {

    static {
        ReportUtil.addClassCallTime(-355799507);
    }

    public AllPeopleSearchPresenter(ISearchView searchView, String accountId) {
        super(searchView, accountId);
    }

    @Override
    public ISearchModel createModel() {
        return new AllPeopleSearchModel();
    }
}
