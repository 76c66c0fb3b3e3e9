/*
 * Base for strategies that turn search response data into view-model items appended to a list the
 * caller passes in. Subclasses bind the response type T and count the items they append in
 * pointer, while currentPage and tatolData are only stored here for subclasses to use.
 */
package com.alibaba.wireless.search.searchmvvm.factory;

import com.alibaba.wireless.search.searchmvvm.pojo.SearchGetOfferResultOffers;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public abstract class BaseSearchMvvmOrder<T extends IMTOPDataObject> {
    /**
     * Running count of appended items; subclasses add one per item, and only setPointer resets it.
     */
    protected int pointer=0;
    protected int currentPage=0;
    protected T tatolData;

    static {
        ReportUtil.addClassCallTime(587674304);
    }

    public int getPointer() {
        return pointer;
    }

    public void setPointer(int pointer) {
        this.pointer = pointer;
    }
    public abstract void  build(List m, T t);

    /**
     * The default does nothing, so a raw offer list yields items only in a subclass that overrides
     * this.
     */
    public void build(List vms, List<SearchGetOfferResultOffers> datas){}


    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }


    public void setTatolData(T tatolData) {
        this.tatolData = tatolData;
    }
}
