/*
 * Shows a list of offers similar to one offer, fetched through an mtop graph-service API that is
 * seeded with the offer id from the launching intent, the device location and the device id.
 * getDomainModel builds the view model lazily. Event-bus handlers on the main thread then handle
 * closing, toggling favorites, opening an item, paging state and pull-to-refresh. Paging rests on
 * the "beginPage" entry of the model's API map: refresh sets it to 1, formatLoadMoreMtopApi
 * increments it, and the load-more handler compares it with the found count.
 */
package com.alibaba.wireless.favorite.offer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.base.FavoriteAnimActivity;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreDetailResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreResponseData;
import com.alibaba.wireless.favorite.offer.mtop.SubSameOfferApi;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import locate.LocateClient;

import app.nav2.NavRouter;

import favorite.offers.OfferMoreDetailViewModel;

import device.DeviceIdProvider;

import java.util.AbstractMap;
import java.util.HashSet;

import mtopsdk.mtop.domain.IMTOPDataObject;

import ut.ItemClickEvent;
import ut.ViewClickEvent;

public class FavoriteSameOfferActivity extends FavoriteAnimActivity {
    /**
     * Created lazily by getDomainModel; every event handler dereferences it without creating it.
     */
    private OfferMoreDetailViewModel model;
    /**
     * Set only after an add-favorite response arrives without the storage-full error code; read
     * when the page is closed.
     */
    private boolean isDataChanged = false;

    @Override
	public IDomainModel getDomainModel() {
        // API and model are built only on the first call, so later calls reuse the same request
        // parameters, including the location read at that moment.
        if (model == null) {
            MtopApi sameOfferGetApi = MtopApiManager.getInstance().getApi("mtop.1688.graphService.getSameOffers");
            LocateClient.from(mActivity).start();//开始定位
            // The location is read in the same call, directly after the client is started.
            LocateInfo locate = LocateClient.getLocateInfo();//定位
            Intent intent = getIntent();
            sameOfferGetApi.put("i2iOfferIds", intent.getStringExtra("offerId"));
            sameOfferGetApi.put("centerLati", locate.getLatitude());
            sameOfferGetApi.put("centerLongi", locate.getLongtitude());
            sameOfferGetApi.put("deviceId", DeviceIdProvider.getInstance().getDeviceId(AppUtil.getApplication()));
            sameOfferGetApi.put("pageId", "");
            // Each page is parsed as FavoriteOfferMoreResponse; the load-more merge below casts
            // pages to FavoriteOfferMoreResponseData.
            sameOfferGetApi.responseClass = FavoriteOfferMoreResponse.class;
            model = new OfferMoreDetailViewModel(sameOfferGetApi);
            model.bindIntent(intent);
        }
        return model;
	}

    @Override
    public void formatLoadMoreMtopApi(MtopApi mtopApi) {
        // Advances only when the key exists and holds an Integer, so 2 becomes 3. A missing key
        // stays missing until refresh puts 1 there.
        Object beginPage = mtopApi.get("beginPage");
        if(beginPage != null){
            mtopApi.put("beginPage",((Integer)beginPage) + 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_same_offer);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        if (event.getAction().equals("closeActivity")) {
            String fromActivity = getIntent().getStringExtra("fromActivity");

            // Navigates to the favorites workbench page only when a favorite was added here and
            // the caller passed a non-empty fromActivity extra; otherwise the activity just
            // finishes.
            if(isDataChanged && !TextUtils.isEmpty(fromActivity)){
                NavRouter.create(null).navigate(Uri.parse("http://workbench.fav.m.shop.example/index.html"));
            }else {
                finish();
            }
        } else if (event.getAction().equals("favCollectBtnClick")) {
            // The click position indexes straight into the model's list of offers.
            final FavoriteOfferMoreDetailResponse cycleFlowDetail = model.get(event.getPosition());

            // The item's selected state chooses the request: a selected item is removed from
            // favorites, an unselected one is added.
            if(cycleFlowDetail.isSelected()) {
                // The delete API takes a set of ids, so the single id is wrapped in one.
                HashSet<Long> ids = new HashSet<>();
                ids.add(Long.parseLong(cycleFlowDetail.getId()));
                SubSameOfferApi.delFavorite("OFFER_SALE", ids, new V5RequestListener() {
                    @Override
                    public void onUIDataArrive(Object o, IMTOPDataObject imtopDataObject) {
                        // A null data object means no usable result, so the toast and the state
                        // change are skipped.
                        if (imtopDataObject == null) {
                            return;
                        }
                        ToastUtils.showToastSafe(1, "\u53d6\u6d88\u6536\u85cf\u6210\u529f",false);
                        // The selection flag is changed in a Runnable posted through Handler_, not
                        // set directly in the callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                cycleFlowDetail.setIsSelected(false);
                            }
                        });

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        super.onDataArrive(netResult);
                    }

                    @Override
                    public void onUIProgress(Object o, String s, int i, int i2) {
                    }
                });
            }else {
                SubSameOfferApi.addFavorite(Long.parseLong(cycleFlowDetail.getId()), new V5RequestListener() {
                    // Per-request flag set by onDataArrive on the storage-full error. It
                    // suppresses the success toast and selection only if onUIDataArrive runs after
                    // onDataArrive.
                    boolean storageFull;

                    @Override
                    public void onUIDataArrive(Object o, IMTOPDataObject imtopDataObject) {
                        if (imtopDataObject == null || storageFull) {
                            return;
                        }
                        ToastUtils.showToastSafe(1, "\u6536\u85cf\u6210\u529f",false);
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                cycleFlowDetail.setIsSelected(true);
                            }
                        });
                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        super.onDataArrive(netResult);
                        if (netResult == null) {
                            return;
                        }

                        // On the storage-full error code the handler shows a warning toast, sets
                        // the flag and returns before isDataChanged is set, so closing will not
                        // navigate because of this add.
                        if(!TextUtils.isEmpty(netResult.errCode) && netResult.errCode.equals("STORAGE_HAS_FULL")){
                            ToastUtils.showToastSafe(2, "\u6536\u85cf\u5939\u6570\u91cf\u5df2\u8fbe\u4e0a\u9650",false);
                            storageFull = true;
                            return;
                        }

                        isDataChanged = true;
                    }

                    @Override
                    public void onUIProgress(Object o, String s, int i, int i2) {

                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent event) {
        // Only click events named "$list" open a detail page.
        if (event.getName().equals("$list")){
            int position = event.getItem().itemPosition();
            FavoriteOfferMoreDetailResponse item = model.get(position);
            // The offer id is formatted into the query string of the detail page URL.
            NavRouter.create(this).navigate(Uri.parse(String.format("http://detail.m.shop.example/page/index.html?offerId=%s#wing",item.getId())));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD)
                || event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)){
            if (event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD)){
                // A first load with a found count of zero posts NO_DATA to the model's view bus,
                // which switches to the empty state.
                if (model == null || model.getFound() == 0) {
                    model.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                }
            }
            if (event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)){
            	Object mtopApiBeginPage = model.getApi().get("beginPage");
            	// A missing beginPage counts as page 1.
            	int beginPage = mtopApiBeginPage != null ? (int)mtopApiBeginPage : 1;
                //第一页存在数据，或者还有更多的时候，直接显示列表，重置当前状态
                if (beginPage < (model.getFound() / 10.0)) {
                    model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }else {
                    model.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));//没有更多的数据，在第二页没有数据的情况下才eroast
                    // Running out of data on page 1 shows no toast; only later pages show one.
                    if (beginPage != 1){
                        ToastUtils.showToastSafe(0, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86", false);
                    }
                }
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            // RETRY reloads with loadData(true), while pull-to-refresh calls loadData(false).
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event){
        AbstractMap mtopApi = model.getApi();
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            // Refresh resets beginPage to 1 before loading, so later load-more increments start
            // again from the first page.
            mtopApi.put("beginPage", 1);
            loadData(false);
        }else {
            // With nothing found, load-more is skipped and no request is sent.
            if (model.getFound() == 0) {
                return;
            }
            loadMore(new IDataMerge(){
                @Override
                public void merge(Object o, Object o1) {
                    FavoriteOfferMoreResponseData first = (FavoriteOfferMoreResponseData)o;
                    FavoriteOfferMoreResponseData second = (FavoriteOfferMoreResponseData)o1;
                    // The merge appends the new page's offers to the existing list in place. If
                    // either list is null, the existing data is left unchanged.
                    if ((first.getOffers() == null)) {
                        return;
                    }
                    if ((second.getOffers() == null)) {
                        return;
                    }
                    first.getOffers().addAll(second.getOffers());
                }
            });
        }
    }
}
