/*
 * Shows a paged list of one seller's offers, loaded through the queryShopOffer mtop API, with
 * pull-to-refresh and load-more. getDomainModel builds the list model once from intent extras, and
 * the event handlers read that model without a null check, so they rely on it existing. The
 * request's "pageIndex" entry holds the paging state. Refresh sets it to 1, formatLoadMoreMtopApi
 * advances it before each load-more, PageDataMerger joins the pages, and the data-load handler
 * compares it with the total count.
 */
package com.alibaba.wireless.favorite.supplier.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.base.FavoriteAnimActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.AbstractMap;

import app.nav2.NavRouter;
import decoration.SpaceItemDecoration2;
import offer.list.FavoriteListModel;
import offer.list.OfferTagBundle;

import ut.ItemClickEvent;
import ut.ViewClickEvent;

public class FavoriteCompanyMoreActivity extends FavoriteAnimActivity {

    private TRecyclerView offerList;
    private FavoriteListModel model;
    public static final int SHOP_PRIVILLEGE_OFFER = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_company_more);

        offerList = (TRecyclerView) findViewById(R.id.offer_list);
        SpaceItemDecoration2 layoutDecoration = new SpaceItemDecoration2(1, -1);
        offerList.addItemDecoration(layoutDecoration);
    }

    @Override
    public IDomainModel getDomainModel() {
        // Built on the first call and cached, so the intent extras are read only once.
        if (model == null) {

            MtopApi mtopApi = MtopApiManager.getInstance().getApi("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryShopOffer");
            final Intent intent = this.getIntent();
            // A missing "shopTag" counts as SHOP_PRIVILLEGE_OFFER. A value of 0, or no value,
            // sends queryType "profit_offer"; any other value, such as 1, sends "new_offer".
            int shopTag = intent.getIntExtra("shopTag", SHOP_PRIVILLEGE_OFFER);
            mtopApi.put("sellerMemberId", intent.getStringExtra("sellerMemberId"));
            switch (shopTag) {
                case SHOP_PRIVILLEGE_OFFER:
                    mtopApi.put("queryType", "profit_offer");
                    break;
                default:
                    mtopApi.put("queryType", "new_offer");
                    break;

            }
            mtopApi.responseClass = MtopResponseData.class;
            model = new FavoriteListModel(mtopApi);
            model.setIntent(intent);
        }
        return model;
    }

    @Subscribe (threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent event) {
        // Only clicks tagged "$offers" are handled, and the item's OfferTagBundle name becomes the
        // offerId of the page opened.
        if (event.getAction().equals("$offers")) {
            OfferTagBundle offerTagBundle = (OfferTagBundle) event.getItemView().getItemData();
            String url = String.format("http://detail.m.shop.example/page/index.html?offerId=%s#wing", offerTagBundle.getName());
            NavRouter.create(this).navigate(Uri.parse(url));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        if (event.getAction().equals("closeActivity")) {
            this.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {

        if (event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD) ||
                event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)) {
            Integer pageIndex = (Integer)model.getApi().get("pageIndex") ;
            if (pageIndex == null) {
                pageIndex = 1;
            }
            // More pages remain while the page number is below a tenth of the total. For example,
            // a total of 25 gives 2.5, so page 2 resets the footer and page 3 reports no more
            // data. Integer division would give 2 and stop at page 2.
            if (pageIndex < model.getTotalCount() / 10.0) {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                // On page 1 there is no toast, so a result that fits on one page does not announce
                // the end.
                if (pageIndex != 1 ) {
                    ToastUtils.showToastSafe(0,"没有更多数据了", false);
                }
            }
        }
    }

    @Subscribe (threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        AbstractMap map = model.getApi();
        // 刷新
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH ) {
            // Paging restarts here, so the next load-more asks for page 2.
            map.put("pageIndex", 1);
            loadData(false);
        }
        else {
            // With a total of zero, load-more does nothing.
            if (model.getTotalCount() == 0) {
                return;
            }
            // The new page's items are appended to the loaded list rather than replacing it.
            loadMore(new PageDataMerger());
        }

    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // The index is bumped from the current one. If "pageIndex" is absent the request is still
        // on page 1, so the next request asks for page 2.
        Object obj = mtopApi.get("pageIndex");
        if (obj != null) {

            // Every value this class stores under "pageIndex" is an Integer, so the cast holds;
            // for example, 3 becomes 4.
            int index = ((Integer) obj).intValue() ;
            mtopApi.put("pageIndex", (index+1)) ;
        } else {
            mtopApi.put("pageIndex", 2) ;
        }

    }
}
