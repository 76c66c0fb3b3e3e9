/*
 * Holds the getfilter payload as two lists of SearchFilterTagModel, one under filtPage and one
 * under mainPage.
 */
package com.alibaba.wireless.v5.request.search;

import com.alibaba.wireless.v5.v6search.filter.model.SearchFilterTagModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferserviceGetfilterResponseData implements IMTOPDataObject {

    /**
     * Neither list has an initializer, so both getters return null until their setters run.
     * Callers must check for null before iterating.
     */
    private List<SearchFilterTagModel> filtPage;
    private List<SearchFilterTagModel> mainPage;

    public List<SearchFilterTagModel> getFiltPage() {
        return filtPage;
    }

    public void setFiltPage(List<SearchFilterTagModel> filtPage) {
        this.filtPage = filtPage;
    }

    public List<SearchFilterTagModel> getMainPage() {
        return mainPage;
    }

    public void setMainPage(List<SearchFilterTagModel> mainPage) {
        this.mainPage = mainPage;
    }
}
