/*
 * Shows one seller's offers of a single category, picked by intent extras, as a paged list loaded
 * from a remote API. getDomainModel builds the paging loader once and sets the seller id and type
 * that formatLoadMoreMtopApi and the pull-refresh handler later reuse, so it must run before
 * either of them. Each request fills the same JSON template with a page number: 1 on the first
 * load and on refresh, and a computed page on load-more. Event-bus handlers on the main thread
 * open an offer's detail page, close the screen, update the refresh footer after each load, and
 * turn drag gestures into reloads.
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

import app.nav2.NavRouter;

import decoration.SpaceItemDecoration2;

import java.util.AbstractMap;

import offer.list.OfferTagBundle;
import offer.list.OfferPagingLoader;

import ut.ItemClickEvent;
import ut.ViewClickEvent;

public class SupplierCompanyMoreActivity extends FavoriteAnimActivity {

    /**
     * Accepted values of the "shopTag" intent extra; getDomainModel maps each one to the type
     * string sent in the request.
     */
    public static final int SUPPLIER_INTERESTS_PRIVILLEGE_OFFER = 1001;
    public static final int SUPPLIER_INTERESTS_NEW_OFFER = 1002;
    public static final int SUPPLIER_INTERESTS_PRIVATE_OFFER = 1003;
    public static final int SUPPLIER_INTERESTS_SPECIAL_OFFER = 1004;

    private int mShopTag;
    private String mType;
    private String mSellerId;
    /**
     * Filled in order with sellerId, type and pageNum; sellerId goes in without quotes, and the
     * page size is fixed at 10.
     */
    private String params = "{\"sellerId\":%s,\"type\":\"%s\",\"pageSize\":10,\"pageNum\":%s}";

    @Override
    public IDomainModel getDomainModel() {
        // Lazily built and cached; this is also the only place mShopTag, mSellerId and mType are
        // set.
        if (model == null) {
            MtopApi api = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            api.put("cid", "getSupplierRightsOffers:getSupplierRightsOffers");
            api.put("methodName", "execute");

            Intent intent = getIntent();
            // A missing extra gives 0, which matches no case below.
            mShopTag = intent.getIntExtra("shopTag", 0);
            mSellerId = intent.getStringExtra("sellerMemberId");

            // For any tag outside 1001–1004, mType stays null and String.format writes "null" into
            // the type field.
            switch (mShopTag) {
                case SUPPLIER_INTERESTS_PRIVILLEGE_OFFER:
                    mType = "profitOffer";
                    break;
                case SUPPLIER_INTERESTS_NEW_OFFER:
                    mType = "newOffer";
                    break;
                case SUPPLIER_INTERESTS_PRIVATE_OFFER:
                    mType = "privateOffer";
                    break;
                case SUPPLIER_INTERESTS_SPECIAL_OFFER:
                    mType = "specialOffer";
                    break;
            }
            api.put("params", String.format(params, mSellerId, mType, "1"));
            api.responseClass = MtopResponseData.class;

            model = new OfferPagingLoader(api);
            model.applyIntent(intent);
        }
        return model;
    }

    private OfferPagingLoader model;

    @Override
    public void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // pageNum is one more than getPageSize(); for example, 2 when getPageSize() returns 1.
        mtopApi.put("params", String.format(params, mSellerId, mType, String.valueOf(model.getPageSize() + 1)));
    }

    private TRecyclerView offerList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_company_more);
        offerList = (TRecyclerView) findViewById(R.id.offer_list);
        offerList.addItemDecoration(new SpaceItemDecoration2(1, -1));
    }

    /**
     * 点击事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent event) {
        // Only items under the "$offers" key navigate; their data must be an OfferTagBundle, and
        // its getName() value becomes the offerId query value.
        if (event.getEventKey().equals("$offers")) {
            OfferTagBundle offers = (OfferTagBundle) event.getHolder().getItemData();
            NavRouter.create(SupplierCompanyMoreActivity.this).navigate(Uri.parse(String.format("http://detail.shop.example/page/index.html?offerId=%s#wing", offers.getName())));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent clickEvent) {
        if (clickEvent.getEventKey().equals("closeActivity")) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD)
                || event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)) {
            // RESET lets the list ask for more pages again; NO_MORE_DATA stops further load-more
            // attempts.
            if (model.hasMore()) {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                // No toast is shown when getPageSize() returns 1.
                if (model.getPageSize() != 1) {
                    ToastUtils.showToastSafe(0, "没有更多数据了", false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent pullRefreshFeatureEvent) {
        // This is the loader's own request map, so the edit below changes what loadData sends.
        AbstractMap map = model.getApi();
        if (pullRefreshFeatureEvent.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            // Refresh puts the page back to 1 before reloading.
            map.put("params", String.format(params, mSellerId, mType, "1"));
            loadData(false);
        } else {
            // When the total count is 0, a pull-up gesture is ignored and nothing is requested.
            if (model.getTotalCount() == 0) return;
            loadMore();
        }
    }
}
