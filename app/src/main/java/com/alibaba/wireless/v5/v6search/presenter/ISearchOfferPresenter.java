/*
 * Presenter contract for paged offer search: takes a filter model, loads the first, next or
 * current page, and is released on destroy.
 */
package com.alibaba.wireless.v5.v6search.presenter;

import com.alibaba.wireless.v5.v6search.model.V6SearchFilterModel;

public interface ISearchOfferPresenter {

    void setFilterModel(V6SearchFilterModel filterModel);

    void onDestroy();

    void requestFirstPageOffer();

    void requestFirstPageOffer(boolean isScrollToTop);

    void requestNextPageOffer();

    void reGetCurrentPageOffer();
}
