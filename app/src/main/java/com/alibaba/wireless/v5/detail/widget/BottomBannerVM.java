/*
 * Drives the bottom bar of an offer detail page: it handles taps on the favorite, chat and shop
 * buttons and fills extra columns with footer components. updateStatus is the entry point. It
 * registers this object on the default EventBus and queries favorite and chat-online status. It
 * then builds components on a background pool and posts the column update to Handler_. onDetach
 * unregisters from the bus, and onEvent refreshes a WXComponet column when its data changes.
 * setWXParseEventSend must be called before updateStatus, which uses that field directly.
 */
package com.alibaba.wireless.v5.detail.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.event.handler.ww.WWStatusCheckResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.detail.component.BaseComponet;
import com.alibaba.wireless.v5.detail.component.ComponentManager;
import com.alibaba.wireless.v5.detail.component.WXComponet;
import com.alibaba.wireless.v5.detail.netdata.FavBO;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.DataFetchCallBack;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferDetailData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.v5.detail.util.WXParseEventSend;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class BottomBannerVM extends BottomBanner.BannerVM {

    private static final String WW_URL = "http://chat.m.market.example/chat";
    /**
     * Holds this offer's favorite state; clickFav reads its isFav to choose between delete and
     * add.
     */
    private final FavBO favBO;
    private final OfferModel model;
    private final OfferDetailData data;
    private final ComponentManager<OfferModel> componentManager;
    private final Nav nav;
    /**
     * Starts as an empty array, so extraColumn reports no columns until the background component
     * check in updateStatus finishes and replaces it.
     */
    private Column[] extraColumns;
    private final EventBus bus;
    private WXParseEventSend mWXParseEventSend;

    /**
     * The offer model is dereferenced at once for its id, so data must carry a non-null offer
     * model.
     */
    public BottomBannerVM(final Context context, OfferDetailData data) {
        componentManager = new ComponentManager<OfferModel>(context);
        this.data = data;
        this.model = data.getOfferModel();
        this.favBO = new FavBO(model.getOfferId(), true);
        nav = Nav.from(null);
        extraColumns = new Column[0];
        bus = EventBus.getDefault();
    }
    public ComponentManager<OfferModel> getComponentManager() {
    	return componentManager;
    }
    public void setWXParseEventSend(WXParseEventSend wxParseEventSend) {
    	this.mWXParseEventSend = wxParseEventSend;
    }

    @Override
    public void clickFav(final BottomBanner banner) {
        // Shared by add and delete: the banner label and state follow bo.isFav() after the
        // request, and a failure leaves the banner untouched.
        FavBO.ResonseCallback cal = new FavBO.ResonseCallback() {
            @Override
            public void onDone(FavBO bo) {
                if(bo.isFav()){
                    // The extended click log with the nav url is sent only when that url is
                    // non-empty; the plain click log is always sent on favorite.
                    if(!TextUtils.isEmpty(data.getNavUrl())){
                        UTLog.pageButtonClickExt("bar_favorite", "url="+ data.getNavUrl());
                    }
                    banner.setFav("已收藏", bo.isFav());
                    UTLog.pageButtonClick("bar_favorite");
                }else{
                    banner.setFav("收藏",bo.isFav());
                }
            }

            @Override
            public void onFail(FavBO bo, int errCode) {

            }
        };

        // Acts as a toggle: an offer already favorited is removed, otherwise it is added.
        if (favBO.isFav()) {
            favBO.delFav(cal);
        } else {
            favBO.addFav(cal);
        }
    }

    @Override
    public void clickWangWang(BottomBanner bottomBanner) {
        UTLog.pageButtonClick("bar_wangwang");
        // The extras pass offer id, title, first image, a price and sales count to the chat page.
        // The image, price and sales count are added only when present.
        Intent intent = new Intent();
        long offerId = model.getOfferId();
        String sellerLId = model.getLoginId();
        String title = model.getSubject();
        intent.putExtra("offerId", String.valueOf(offerId));
        intent.putExtra("offerTitle", title);
        List<OfferImg> offerImgs = model.getOfferImg();
        if (offerImgs != null && !offerImgs.isEmpty()) {
            intent.putExtra("offerPicUrl", offerImgs.get(0).getSize310x310URL());
        }
        OfferPriceModel priceModel = model.getOfferPriceModel();
        // Price falls back in order: first current price, else first original price, else no price
        // extra. For example, empty current prices and original prices [12.5, 10] send 12.5.
        if (priceModel.getCurrentPrices() != null && !priceModel.getCurrentPrices().isEmpty()) {
            intent.putExtra("offerPrice", priceModel.getCurrentPrices().get(0).getPrice());
        } else if (priceModel.getOriginalPrices() != null && !priceModel.getOriginalPrices().isEmpty()) {
            intent.putExtra("offerPrice", priceModel.getOriginalPrices().get(0).getPrice());
        }
        if(model.getOfferSaleInfoModel() != null){
            intent.putExtra("offerVolume", String.valueOf(model.getOfferSaleInfoModel().getSaledCount()));
        }
        
        // The target becomes WW_URL?siteid=cnalichn&clientid=<seller login id>, and the intent
        // extras travel with it.
        StringBuilder tmp = new StringBuilder(WW_URL)
                .append("?")
                .append("siteid=cnalichn&clientid=")
                .append(sellerLId);
        nav.to(Uri.parse(tmp.toString()), intent);
    }

    @Override
    public void clickWangShop(BottomBanner bottomBanner) {
        UTLog.pageButtonClick("bar_mellerel");
        // Without a store model the tap is only logged and nothing opens.
        if (model.getOfferStoreModel() != null) {
        	String strUri = StringUtils.toString(model.getOfferStoreModel().getMellerelUrl());
            Nav.from(null).to(Uri.parse(strUri));
        }
    }

    @Override
    public BottomBanner.ExtraColumn[] extraColumn() {
        return extraColumns;
    }

    @Override
    public void updateStatus(final BottomBanner banner) {
        // Guards against registering twice when updateStatus runs more than once; EventBus rejects
        // a duplicate registration.
        if(!bus.isRegistered(this)){
            bus.register(this);
        }

        final String loginId = model.getLoginId();
        favBO.queryFavStatus(new FavBO.ResonseCallback() {
            @Override
            public void onDone(FavBO bo) {
                // Only marks the banner as favorited; a non-favorite result leaves the initial
                // state as it is.
                if(bo.isFav()){
                    banner.setFav("已收藏", true);
                }
            }

            @Override
            public void onFail(FavBO bo, int errCode) {

            }
        });

        mWXParseEventSend.setComponent(componentManager);
        OfferDataFetch.checkWangwangOnline(loginId, new DataFetchCallBack<WWStatusCheckResult>() {
            @Override
            public void onSucess(WWStatusCheckResult wwStatusCheckResult) {
                int result = wwStatusCheckResult.getResult();
                // A result of 0 means offline and any other value online; a failed check is shown
                // as offline too.
                if (result == 0) {
                    banner.setWangwang(false);
                } else {
                    banner.setWangwang(true);
                }
            }

            @Override
            public void onFail() {
                banner.setWangwang(false);
            }
        });


        // Component checking runs on the pool, off the caller's thread. The raw offer bytes are
        // turned into a String with the platform default charset.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                final List<BaseComponet> componets = componentManager.checkComponent(
                        data.getFooterConfigModel(),
                        new String(data.getOriginalData()),
                        data.getOfferModel());
                // On a null or empty list nothing is posted, so extraColumns keeps its previous
                // value.
                if(componets!=null && !componets.isEmpty()){
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                        	mWXParseEventSend.setComponentDataSize(componets.size());
                            // The array is replaced rather than extended, one column per component
                            // in list order. Three components give indices 0 to 2.
                            extraColumns = new Column[componets.size()];
                            for(int i=0;i<componets.size();++i){
                                BaseComponet c = componets.get(i);
                                Column column = new Column();
                                column.view = c.getView();
                                column.componet = c;
                                extraColumns[i] = column;
                            }
                            // The banner is told to relayout only after every slot is filled. Each
                            // component then refreshes its own view.
                            banner.updateExtraColumns();
                            for(Column withComponent : extraColumns) {
                            	withComponent.componet.refreshUI();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDetach(BottomBanner bottomBanner) {
        if(bus.isRegistered(this)){
            bus.unregister(this);
        }
    }

    /**
     * Delivered on the main thread, the same thread that rewrites extraColumns, so the loop sees a
     * complete array.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BaseComponet.ComponentDataChangeEvent event){
        BaseComponet baseComponet = event.getBaseComponet();
        // Only WXComponet events are handled, and a column is refreshed only when it holds that
        // exact component instance.
        if(baseComponet instanceof WXComponet && extraColumns != null){
            for(Column column : extraColumns){
                if(column.componet == baseComponet){
                    baseComponet.refreshUI();
                }
            }
        }
    }

    /**
     * Pairs a banner column with the component that supplied its view, so data-change events can
     * be matched back to a column.
     */
    private static class Column extends BottomBanner.ExtraColumn {
        private BaseComponet componet;
    }
}
