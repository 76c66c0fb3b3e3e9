/*
 * Lists the logged-in buyer's recent purchase offers in the order given by sortByType and loads
 * one page per pull-up, passing each page to the adapter's echoList. loadData sends the member id,
 * the sort type and pageIndex. The reply either adds a page and advances pageIndex, ends paging
 * once all items are in, or leads to an empty state, a no-network view or a retry toast. The base
 * class owns the paging flags and the refreshData reset that both login success and a no-network
 * retry go through.
 */
package com.alibaba.wireless.v5.replenishment.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.replenishment.mtop.QuickReplenishmentBO;
import com.alibaba.wireless.v5.replenishment.mtop.model.RecentBuyerOfferData;
import com.alibaba.wireless.v5.replenishment.mtop.model.RecentBuyerOfferResponseData;
import com.alibaba.wireless.v5.replenishment.view.QuickReplenishmentContentBaseView;
import com.alibaba.wireless.v5.replenishment.view.RecentBuyerOfferAdapter;
import com.alibaba.wireless.v5.request.V5RequestListener2;

public class RecentBuyerOfferFragment extends QuickReplenishmentBaseFragment<RecentBuyerOfferData> {
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the base method, so contentView exists and the loading state is already
        // showing. The list divider is removed and the footer's pull and release labels are
        // replaced, then the footer is reset.
        contentView.getListView().setDivider(null);
        contentView.getRefreshView().getFooterLayout()
                .setPullLabel("上拉加载");
        contentView.getRefreshView().getFooterLayout()
                .setReleaseLabel("松开加载");
        contentView.getRefreshView().getFooterLayout().reset();
    }

    @Override
    protected QuickReplenishmentContentBaseView<RecentBuyerOfferData> createContentBaseView() {
        return new QuickReplenishmentContentBaseView<RecentBuyerOfferData>(
                getActivity(), RecentBuyerOfferFragment.this);
    }

    @Override
    public BaseListAdapter<RecentBuyerOfferData> createListAdapter() {
        // The adapter is created once, and later calls return the same instance.
        if (listAdapter == null) {
            listAdapter = new RecentBuyerOfferAdapter(getActivity());
        }
        return listAdapter;
    }

    @Override
    public void loadData() {
        Log.i("RecentBuyerOfferFragment", "loadData:" + hasData);
        // After the last page has loaded, hasData is false and pull-ups do nothing until
        // refreshData resets it.
        if (hasData) {
            // Without a logged-in member id, no request is sent and the same empty-state texts as
            // a server no-data reply are shown.
            if (TextUtils.isEmpty(LoginStorage.getInstance().getMemberId())) {
                handleUINoData("暂无购买记录", "无法享受任何补货特权");
            } else {
                QuickReplenishmentBO.instance().getRecentBuyerOffer(
                        LoginStorage.getInstance().getMemberId(),
                        sortByType,
                        pageIndex, new V5RequestListener2<RecentBuyerOfferResponseData>() {

                            @Override
                            public void onUINoData() {
                                handleUINoData("暂无购买记录", "无法享受任何补货特权");
                            }

                            @Override
                            public void onUINoNet() {
                                handleUINoNet();
                            }

                            @Override
                            public LoginListener loginAfterTryAgain() {
                                return getLoginListener();
                            }

                            @Override
                            public void onUIDataArrive(Object resultTag,
                                                       RecentBuyerOfferResponseData companyData) {
                                contentView.dismiss();
                                Log.i("RecentBuyerOfferFragment", "onUIDataArrive:" + companyData);
                                // The loading view and the pull indicator are cleared first, so
                                // they end on every reply.
                                contentView.getRefreshView().onRefreshComplete();
                                // Data needs both a positive total and a non-empty voList.
                                // Anything else, including a null reply, takes the else branch.
                                if (companyData != null && companyData.getTotalCount() > 0 && companyData.getVoList() != null && companyData.getVoList().size() > 0) {
                                    // The tab title is set only once real data arrives.
                                    tabItem.setTitle(title);
                                    // The event records pageIndex before it is advanced, so it is
                                    // the page just requested: 1 on the first load.
                                    if (sortByType == 1) {
                                        UTLog.pageButtonClickExt("ksbh_time_page", "scroll_number=" + pageIndex);
                                    } else {
                                        UTLog.pageButtonClickExt("ksbh_frequency_page", "scroll_number=" + pageIndex);
                                    }
                                    // Example: with a total of 23, server page 3 makes pageIndex 4
                                    // and (4-1)*10 = 30 >= 23 ends paging. With server page 2, 20
                                    // < 23 leaves it on.
                                    pageIndex = companyData.getPageIndex() + 1;
                                    listAdapter.echoList(companyData.getVoList());
                                    // all pages of ten loaded: stop pulling for more
                                    if (((pageIndex - 1) * 10) >= companyData.getTotalCount()) {
                                        hasData = false;
                                        contentView.getRefreshView().setPullToRefreshEnabled(false);
                                    }
                                } else {
                                    // An empty first page means no records, so paging stops and
                                    // the empty state shows. An empty later page only shows a
                                    // toast, and hasData stays true so another pull retries the
                                    // same page.
                                    if (pageIndex == 1) {
                                        hasData = false;
                                        contentView.getRefreshView().setPullToRefreshEnabled(false);
                                        onUINoData();
                                    } else {
                                        Toast.makeText(context, "亲~暂时无法获取数据，请重试!",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onUIProgress(Object resultTag, String type, int max, int progress) {

                            }

                        });
            }
        }
    }
}
