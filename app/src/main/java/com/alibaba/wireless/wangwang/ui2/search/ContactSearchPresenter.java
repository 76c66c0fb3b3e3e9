/*
 * Wires the contact search: the constructor passes the view and account ID to SearchPresenter, and
 * createModel supplies a ContactSearchModel.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ContactSearchPresenter extends SearchPresenter{

    static {
        ReportUtil.addClassCallTime(-1557590307);
    }

    public ContactSearchPresenter(ISearchView searchView, String accountId) {
        super(searchView, accountId);
    }

    @Override
    public ISearchModel createModel() {
        return new ContactSearchModel();
    }
}
