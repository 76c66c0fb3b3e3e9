/*
 * Shows a list of offers similar to the one named by the intent extra "offerId", backed by a view
 * model built once over a similar-offers mtop call. Event-bus handlers run on the main thread and
 * share the model and the isDataChanged flag. Item taps open a detail page, and the favorite
 * button toggles an offer through delete or add requests whose listeners flip its selected flag.
 * Load events read the "beginPage" parameter and the found count to set the list's refresh state;
 * pull-to-refresh resets to page 1, and pull-up loads more rows appended by OffersMerger. Each
 * method first defers to the surgeon hook when it supports that method's key.
 */
package com.alibaba.wireless.favorite.offer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.base.FavoriteAnimActivity;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreDetailResponse;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteOfferMoreResponse;
import com.alibaba.wireless.favorite.offer.mtop.SubSameOfferApi;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.mvvm.IDomainModel;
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
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.nav2.NavRouter;

import favorite.offers.OfferMoreDetailPurchaseViewModel;

import locate.LocateClient;

import device.DeviceIdProvider;

import decoration.SpaceItemDecoration2;

import ut.ItemClickEvent;
import ut.ViewClickEvent;

import java.util.HashSet;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 类似采购/同类供应观察页面
 */
public class FavoriteSimilarOfferActivity extends FavoriteAnimActivity {
    /**
     * A static hook checked at the top of every method; when it supports a key, the method's own
     * body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    private TRecyclerView offerList = null;
    private OfferMoreDetailPurchaseViewModel model = null;
    /**
     * This is set only when an add-favorite reply arrives without the storage-full error code. On
     * close it decides between navigating and finishing.
     */
    private boolean isDataChanged = false;

    public FavoriteSimilarOfferActivity() {
        super();
    }

    @Override
    public IDomainModel getDomainModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (IDomainModel) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        if (model == null) {
            MtopApi api = MtopApiManager.getInstance().getApi("mtop.1688.graphService.getSimilarOffers");
            LocateInfo mLocateInfo = LocateClient.getLocateInfo();
            Intent intent =  getIntent();
            api.put("i2iOfferIds", intent.getStringExtra("offerId"));
            api.put("centerLati", mLocateInfo.getLatitude());
            api.put("centerLongi", mLocateInfo.getLongtitude());
            api.put("deviceId", DeviceIdProvider.getInstance().getDeviceId(AppUtil.getApplication()));
            api.put("pageId", "");

            api.responseClass = FavoriteOfferMoreResponse.class;
            model = new OfferMoreDetailPurchaseViewModel(api);
            model.bindIntent(intent);
        }
        return model;
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, api});
            return;
        }
        Object object = api.get("beginPage");
        if (object != null) {
            Integer beginPage = (Integer)object;
            api.put("beginPage", beginPage + 1);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_fav_similar_offer);
        offerList = (TRecyclerView) findViewById(R.id.offer_list);
        // Spacing is added between rows before the model's data is bound to the list.
        offerList.addItemDecoration(new SpaceItemDecoration2(1, -1));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent event){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, event});
            return;
        }
        // Only list-item clicks are handled. The tapped row's position indexes the model, and that
        // offer's id is formatted into the detail URL.
        if(event.getAction().equals("$list")) {
            int position = event.getData().itemPosition();
            FavoriteOfferMoreDetailResponse response = model.get(position);

            String url ="http://detail.m.market.example/page/index.html?offerId=%s#wing";
            NavRouter.create(this).navigate(Uri.parse(String.format(url, response.getId())));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ViewClickEvent clickEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, clickEvent});
            return;
        }
        // Closing after a successful favorite, when the caller passed "fromActivity", navigates to
        // the favorites workbench page instead of just finishing. Otherwise the activity finishes.
        if (clickEvent.getAction().equals("closeActivity")) {
            String from = getIntent().getStringExtra("fromActivity");
            if (isDataChanged && !TextUtils.isEmpty(from)) {
                NavRouter.create(null).navigate(Uri.parse("http://workbench.fav.m.market.example/index.html"));
            } else {
                finish();
            }

        } else if (clickEvent.getAction().equals("favCollectBtnClick")) {
            final FavoriteOfferMoreDetailResponse response =
                    model.get(clickEvent.getPosition());
            // The button toggles state: a selected offer is removed, and an unselected one is
            // added. The listeners update the selected flag only after the request succeeds.
            if (response.isSelected()) {
                HashSet favIds = new HashSet<Long>();
                // The id must be a numeric string, or Long.parseLong throws NumberFormatException.
                favIds.add(Long.parseLong(response.getId()));
                SubSameOfferApi.delFavorite("OFFER_SALE",favIds,new CancelFavoriteListener(response));
            } else {
                SubSameOfferApi.addFavorite(Long.parseLong(response.getId()), new V5RequestListener() {
                    private static transient ISurgeon $surgeonFlag;
                    // This flag carries the storage-full case from the data callback to the UI
                    // callback, which checks it to skip the success toast.
                    public boolean storageFull;

                    /**
                     * mtop 数据回来后的回调
                     */
                    @Override
                    public final void onDataArrive(NetResult data) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, data});
                            return;
                        }
                        // The base handling runs first, and then the error code is inspected.
                        super.onDataArrive(data);
                        if (data == null) {
                            return;
                        }
                        // This code means the favorites limit is reached; the offer stays
                        // unselected and no change is recorded.
                        if (!TextUtils.isEmpty(data.errCode) && data.errCode.equals("STORAGE_HAS_FULL")) {
                            // 这个错误码单独处理
                            ToastUtils.showToastSafe(2, "收藏夹数量已达上限", false);
                            storageFull = true;
                            return;
                        }
                        // This records that the favorites set changed, so closing the page
                        // navigates back to the workbench.
                        isDataChanged = true;
                    }

                    /**
                     * 在UI线程中的回显
                     */
                    @Override
                    public final void onUIDataArrive(Object source, IMTOPDataObject data) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, source, data});
                            return;
                        }
                        // A full favorites store reports no success, even though a payload may
                        // have arrived.
                        if (data == null || storageFull) {
                            return;
                        }
                        ToastUtils.showToastSafe(1, "收藏成功", false);
                        // 更新界面
                        Handler_.getInstance().post(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public final void run() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    surgeon.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                response.setIsSelected(true);
                            }
                        });

                    }

                    // Progress is ignored unless the hook handles it.
                    @Override
                    public final void onUIProgress(Object o, String arg1, int arg2, int arg3) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "3")) {
                            surgeon.surgeon$dispatch("3", new Object[]{this, o, arg1, arg2, arg3});
                        }
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final CommonAssembleEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, event});
            return;
        }
        // A missing "beginPage" counts as page 1. On the first page, a found count of zero shows
        // the empty state instead of setting any refresh state.
        if (event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD)
                || event.getAction().equals(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE)) {

            int beginPage = 1;
            Object object = model.getApi().get("beginPage");
            if (object != null) {
                beginPage = (Integer)object;
            }

            if (beginPage == 1) {
                if (model == null || model.getFound() == 0) {
                    model.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                    return;
                }
            }
            // The found count divided by ten is compared with the current page, and the double
            // division keeps the fraction. With 25 found, the ratio is 2.5: pages 1 and 2 reset
            // the refresh state so more can load, and page 3 reports no more data. With 20 found,
            // page 2 already reports no more data.
            if (beginPage < ((double) model.getFound() / 10.0d)) {
                model.getViewModel()
                        .getEventBus()
                        .post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                model.getViewModel()
                        .getEventBus()
                        .post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                // The "no more data" toast is skipped on page 1, so a short first page ends
                // quietly.
                if (beginPage != 1) {
                    ToastUtils.showToastSafe(0, "没有更多数据了", false);
                }
            }
        } else if(event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // A retry restarts from the first page and loads with true, while a pull-to-refresh
            // below passes false.
            model.getApi().put("beginPage", 1);
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final DragToRefreshFeatureEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, event});
            return;
        }
        if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
            model.getApi().put("beginPage", 1);
            loadData(false);
        } else {
            // With nothing found, there are no further pages, so the pull-up is ignored.
            if (model.getFound() == 0) {
                return;
            }

            // Each load-more gets a fresh merger that appends the new page's offers to the
            // existing list.
            loadMore(new OffersMerger());
        }
    }
}
