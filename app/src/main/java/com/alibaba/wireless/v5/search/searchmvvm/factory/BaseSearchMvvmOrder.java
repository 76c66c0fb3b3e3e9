/*
 * Abstract base for builders that turn search offer results into list rows. A subclass's build
 * appends one row per offer to a list the caller supplies, and pointer counts the rows added so
 * far. currentPage and tatolData are only stored here through their setters. The list overload of
 * build does nothing unless a subclass overrides it.
 */
package com.alibaba.wireless.v5.search.searchmvvm.factory;

import com.alibaba.wireless.v5.search.searchmvvm.pojo.SearchGetOfferResultOffers;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @类描述 封装不同商品展示形式的业务逻辑
 */

public abstract class BaseSearchMvvmOrder<T extends IMTOPDataObject> {
    protected int pointer = 0;
    protected int currentPage = 0;
    protected T tatolData;

    public abstract void build(List itList, T resultOffers);

    public void build(List itList,  List<SearchGetOfferResultOffers> resultOffers){

    }
    public int getPointer() {
        return pointer;
    }

    public void setPointer(int pointer) {
        this.pointer = pointer;
    }


    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setTatolData(T tatolData) {
        this.tatolData = tatolData;
    }
}
