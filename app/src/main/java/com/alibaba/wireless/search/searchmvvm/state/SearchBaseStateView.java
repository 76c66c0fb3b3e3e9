/*
 * Base for state objects that turn a typed response into display lists: subclasses must supply the
 * grid and list builds, while the page is stored here and the data and mode-switch hooks do
 * nothing unless overridden.
 */
package com.alibaba.wireless.search.searchmvvm.state;

import com.alibaba.wireless.search.searchmvvm.factory.BaseSearchMvvmOrder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class SearchBaseStateView<T extends IMTOPDataObject> {
    protected int currentPage;
    protected BaseSearchMvvmOrder baseSearchMvvmOrder;

    static {
        ReportUtil.addClassCallTime(-756483633);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setSearchGetOffersResponseData(T t) {

    }

    public abstract void gridMethod(T t);

    public abstract void listMethod(T t);

    public void changeListMethod() {

    }

    public void changeGridMethod() {

    }
}
