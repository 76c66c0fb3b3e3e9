/*
 * Shows one of three product lists from the launching intent's action: a paged list of past
 * purchases from a seller ("more"), that seller's new offers, or its hot offers. The action picks
 * the title, the empty-state text, which request to send, whether pull-to-load is enabled and
 * which click event is logged. onCreate reads the intent, builds the view and adapter, and starts
 * the first load through onRefresh. The "more" mode pages through results with pageIndex, while
 * new and hot fill the adapter in one request through the shared requestListener2. Tapping a row
 * logs an event and opens that offer's detail page.
 */
package com.alibaba.wireless.v5.replenishment.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.v5.replenishment.mtop.QuickReplenishmentBO;
import com.alibaba.wireless.v5.replenishment.mtop.model.BaseOfferData;
import com.alibaba.wireless.v5.replenishment.mtop.model.BuyerTradeOfferResponseData;
import com.alibaba.wireless.v5.replenishment.mtop.model.OffersResponseData;
import com.alibaba.wireless.v5.replenishment.view.OfferAdapter;
import com.alibaba.wireless.v5.replenishment.view.QuickReplenishmentRefreshView;
import com.alibaba.wireless.v5.request.V5RequestListener2;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public class QuickReplenishmentOffersActivity extends V6BaseTitleActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

    /**
     * Seller member id from the launching intent's extra. Every offer request sends it as the
     * second id, after the logged-in member's id.
     */
    private String mMemberId;
    private QuickReplenishmentRefreshView<BaseOfferData> mQuickReplenishmentRefreshView;
    private OfferAdapter<BaseOfferData> mProductListAdapter;
    /**
     * Intent action that selects the mode. The title, empty-state text, request choice and click
     * event all switch on it.
     */
    private String mAction;
    /**
     * Next page to request in the "more" mode. It starts at 1, and after each non-empty page it
     * becomes the server's page index plus one. The new and hot requests never send it.
     */
    private int pageIndex = 1;
    private boolean isBarVisiable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action is read first because getCommonTitle, initUI and loadData all switch on it. A
        // String switch on null throws NullPointerException, so the intent must carry an action.
        mAction = getIntent().getAction();
        mMemberId = getIntent().getStringExtra("replenishment_seller_memberid");
        setContentView(R.layout.v5_quick_replenishment_offers_activity);
        // initUI must run before the next two lines, which use the refresh view and, through
        // loadData, the adapter.
        initUI();
        mQuickReplenishmentRefreshView.show(CommonViewContexts.LOADING);
        // The first load takes the same path as a pull on the list.
        onRefresh();
    }

    @Override
    protected String getCommonTitle() {
        String title;
        // Any action other than the three known ones falls back to the base title.
        switch (mAction) {
            case "android.alibaba.wireless.action_replenishment_more":
                title = getString(R.string.v5_quick_replenishment_title_more);
                break;
            case "android.alibaba.wireless.action_replenishment_new":
                title = getString(R.string.v5_quick_replenishment_title_new);
                break;
            case "android.alibaba.wireless.action_replenishment_hot":
                title = getString(R.string.v5_quick_replenishment_title_hot);
                break;
            default:
                title = super.getCommonTitle();
                break;
        }
        return title;
    }

    private void initUI() {
        mQuickReplenishmentRefreshView = (QuickReplenishmentRefreshView) findViewById(R.id.v5_quick_replenishment_refresh_view);

        mQuickReplenishmentRefreshView.setVisibility(View.VISIBLE);
        // Pulling is off by default and is turned back on below only for the "more" mode, the only
        // mode that pages. The new and hot lists load once.
        mQuickReplenishmentRefreshView.getBaseListView().setPullToRefreshEnabled(false);
        mQuickReplenishmentRefreshView.getBaseListView().setOnRefreshListener(this);
        mQuickReplenishmentRefreshView.setOnItemClickListener(this);
        switch (mAction) {
            case "android.alibaba.wireless.action_replenishment_more":
                mQuickReplenishmentRefreshView.getBaseListView()
                        .setPullToRefreshEnabled(true);
                // The "more" mode passes two strings, a message and a reason, while the other
                // modes pass one.
                mQuickReplenishmentRefreshView.setNoDataObject(new Object[]{"暂无购买记录",
                        "无法享受任何补货特权"});
                break;
            case "android.alibaba.wireless.action_replenishment_new":
                mQuickReplenishmentRefreshView.setNoDataObject("暂无新货");
                break;
            case "android.alibaba.wireless.action_replenishment_hot":
                mQuickReplenishmentRefreshView.setNoDataObject("暂无热销");
                break;
        }
        mProductListAdapter = new OfferAdapter<BaseOfferData>(mActivity, mAction);
        mQuickReplenishmentRefreshView.setAdapter(mProductListAdapter);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    public void loadData() {
        // With no logged-in member id, no request is made and the empty state shows at once.
        if (TextUtils.isEmpty(LoginStorage.getInstance().getMemberId())) {
            mQuickReplenishmentRefreshView.onUINoData();
        } else {
            switch (mAction) {
                case "android.alibaba.wireless.action_replenishment_more":
                    QuickReplenishmentBO.instance().getBuyerTradeOffer(
                            LoginStorage.getInstance().getMemberId(),
                            mMemberId, pageIndex, new V5RequestListener2<BuyerTradeOfferResponseData>() {

                                @Override
                                public void onUIDataArrive(Object resultTag, BuyerTradeOfferResponseData res) {
                                    mQuickReplenishmentRefreshView.dismiss();
                                    mQuickReplenishmentRefreshView.onRefreshCompleted();
                                    // A reply counts as data only when totalCount is positive. A
                                    // null reply or a zero count goes to the else branch.
                                    if (res != null && res.getTotalCount() > 0) {
                                        // Example: totalCount 25 and the server returns page 2, so
                                        // pageIndex becomes 3 and 20 < 25 keeps pulling on. The
                                        // next reply, page 3, makes pageIndex 4, and 30 >= 25
                                        // stops it.
                                        pageIndex = res.getPageIndex() + 1;
                                        mProductListAdapter.echoList(res.getOfferList());
                                        // all pages of ten loaded: stop pulling for more
                                        if (((pageIndex - 1) * 10) >= res.getTotalCount()) {
                                            hasData = false;
                                            mQuickReplenishmentRefreshView.getBaseListView().setPullToRefreshEnabled(false);
                                        }
                                    } else {
                                        // An empty first page means there is nothing at all, so
                                        // pulling is turned off and the empty state shown. An
                                        // empty later page only shows a retry toast and leaves
                                        // pulling enabled, so another pull asks for the same page.
                                        if (pageIndex == 1) {
                                            hasData = false;
                                            mQuickReplenishmentRefreshView.getBaseListView().setPullToRefreshEnabled(false);
                                            onUINoData();
                                        } else {
                                            Toast.makeText(mActivity, "亲~暂时无法获取数据，请重试!",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onUINoData() {
                                    mQuickReplenishmentRefreshView.onUINoData();
                                }

                                @Override
                                public void onUINoNet() {
                                    mQuickReplenishmentRefreshView.onUINoNet();
                                }

                                @Override
                                public void onUIProgress(Object resultTag, String type, int max, int progress) {

                                }
                            });
                    break;
                case "android.alibaba.wireless.action_replenishment_new":
                    // New and hot share requestListener2 and send no page index, so each call
                    // loads the whole list again.
                    QuickReplenishmentBO.instance().getNewOffers(
                            LoginStorage.getInstance().getMemberId(),
                            mMemberId, requestListener2);
                    break;
                case "android.alibaba.wireless.action_replenishment_hot":
                    QuickReplenishmentBO.instance().getHotOffers(
                            LoginStorage.getInstance().getMemberId(),
                            mMemberId, requestListener2);
                    break;
            }

        }
    }

    /**
     * Shared by the new and hot requests. A reply with items replaces the whole adapter list, and
     * a null reply, null result or empty result shows the empty state instead.
     */
    private V5RequestListener2<OffersResponseData> requestListener2 = new V5RequestListener2<OffersResponseData>() {


        @Override
        public void onUINoData() {
            mQuickReplenishmentRefreshView.onUINoData();
        }

        @Override
        public void onUINoNet() {
            mQuickReplenishmentRefreshView.onUINoNet();
        }

        @Override
        public void onUIDataArrive(Object resultTag, OffersResponseData res) {
            // The loading view and the pull indicator are cleared before the result is checked, so
            // both end whatever the outcome.
            mQuickReplenishmentRefreshView.dismiss();
            mQuickReplenishmentRefreshView.onRefreshCompleted();
            if (res != null && res.getResult() != null
                    && res.getResult().size() > 0) {
                mProductListAdapter.setList(res.getResult());
            } else {
                onUINoData();
            }
        }

        @Override
        public void onUIProgress(Object resultTag, String type, int max, int progress) {

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's item is read from the parent's adapter at the clicked position and cast to
        // BaseOfferData.
        BaseOfferData offerData = (BaseOfferData) parent.getAdapter().getItem(position);
        // A tracking event named for the current mode is logged with the offer id. An unknown
        // action logs nothing but still navigates.
        switch (mAction) {
            case "android.alibaba.wireless.action_replenishment_more":
                UTLog.pageButtonClickExt("ksbh_product_latest_click",
                        "offer_id=" + offerData.getOfferId());
                break;
            case "android.alibaba.wireless.action_replenishment_new":
                UTLog.pageButtonClickExt("ksbh_product_new_click",
                        "offer_id=" + offerData.getOfferId());
                break;
            case "android.alibaba.wireless.action_replenishment_hot":
                UTLog.pageButtonClickExt("ksbh_product_hot_click",
                        "offer_id=" + offerData.getOfferId());
                break;
        }
        // Opens the offer detail page, with the offer id placed in the URL's offerId query
        // parameter.
        Nav.from(mActivity).to(
                Uri.parse(String.format("http://detail.m.market.example/page/index.html?offerId=%s",
                        offerData.getOfferId())));
    }
}
