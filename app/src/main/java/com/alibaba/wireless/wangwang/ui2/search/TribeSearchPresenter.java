/*
 * SearchPresenter variant whose data comes from TribeSearchModel, the account's local tribe list.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TribeSearchPresenter extends SearchPresenter {
    static {
        ReportUtil.addClassCallTime(-1244589745);
    }

    public TribeSearchPresenter(ISearchView view, String loginId) {
        super(view, loginId);
    }

    @Override
    public ISearchModel createModel() {
        return new TribeSearchModel();
    }
}
