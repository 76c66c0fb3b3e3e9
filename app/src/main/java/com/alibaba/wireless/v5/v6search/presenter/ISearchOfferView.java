/*
 * Callbacks a presenter uses to drive an offer list screen: replace or append results, end a
 * load-more, toggle the no-data, loading and no-network views, show user info, and scroll.
 */
package com.alibaba.wireless.v5.v6search.presenter;

import com.alibaba.wireless.v5.request.search.SearchUserInfo;
import com.alibaba.wireless.v5.v6search.model.V6SearchItemModel;

import java.util.List;

public interface ISearchOfferView {
    void setOfferList(List<V6SearchItemModel> offerList);

    void appendOfferList(List<V6SearchItemModel> offerList);

    void loadMoreComplete(boolean isFinishPage);

    void showNoDataView();

    void dismissNoDataView();

    void showLoadingView();

    void dismissLoadingView();

    void showNoNetView();

    void dismissNoNetView();

    void showNewPeople(SearchUserInfo userInfo);

    void scrollToPosition(int position);
}
