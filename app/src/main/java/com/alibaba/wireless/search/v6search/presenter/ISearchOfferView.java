/*
 * View contract for showing search offers: loading, no-data and no-network states, plus an offer
 * list that can be replaced or extended.
 */
package com.alibaba.wireless.search.v6search.presenter;

import com.alibaba.wireless.search.request.search.SearchUserInfo;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;

import java.util.List;

public interface ISearchOfferView {

    void showLoadingView();

    void dismissLoadingView();

    void dismissNoDataView();

    void dismissNoNetView();

    void showNoDataView();

    void showNoNetView();

    void scrollToPosition(int position);

    /**
     * Replaces the shown list, whereas appendOfferList adds to it.
     */
    void setOfferList(List<V6SearchItemModel> dataModel);

    void appendOfferList(List<V6SearchItemModel> dataModel);

    /**
     * hasMore tells the view whether more offers can still be loaded.
     */
    void loadMoreComplete(boolean hasMore);

    void showNewPeople(SearchUserInfo userInfo);

}
