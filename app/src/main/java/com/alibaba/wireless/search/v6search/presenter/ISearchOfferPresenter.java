/*
 * Presenter contract for paging search offer results under a filter model, with a teardown hook
 * for when its owner is destroyed.
 */
package com.alibaba.wireless.search.v6search.presenter;

import com.alibaba.wireless.search.v6search.model.V6SearchFilterModel;

public interface ISearchOfferPresenter {

    void requestFirstPageOffer();

    void requestFirstPageOffer(boolean toScroll);

    void reGetCurrentPageOffer();

    void requestNextPageOffer();

    void setFilterModel(V6SearchFilterModel filterModel);

    void onDestroy();

}
