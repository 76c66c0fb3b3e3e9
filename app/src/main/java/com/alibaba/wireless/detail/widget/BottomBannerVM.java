/*
 * Backs the bottom bar of an offer detail page: it answers the bar's favourite, chat and shop
 * clicks, and fills in its status and extra columns. The constructor takes the offer model from
 * the detail data and builds a favourite helper from the offer id. updateStatus registers with the
 * default EventBus, queries favourite and chat-online state, and builds extra columns on a
 * background thread, then hands them to the banner through a posted runnable. onDetach undoes the
 * registration, and onEvent refreshes a column's component when that component reports new data.
 */
package com.alibaba.wireless.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.core.component.WXComponet;
import com.alibaba.wireless.detail.core.manager.ComponentManager;
import com.alibaba.wireless.detail.netdata.FavBO;
import com.alibaba.wireless.detail.netdata.offerdatanet.DataFetchCallBack;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDetailData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.TempActivityModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.util.WXParseEventSend;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.event.handler.ww.WWStatusCheckResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.Properties;

public class BottomBannerVM extends BottomBanner.BannerVM {
    /**
     * Base of the chat link; clickWangWang appends site and client parameters, plus coupon and
     * seller parameters when the offer carries a coupon.
     */
    private static final String WW_URL = "http://im.example/chat";
    private final ComponentManager componentManager;
    private final EventBus bus;
    private final OfferModel model;
    private final FavBO favBO;
    private final Nav nav;
    private final OfferDetailData data;
    /**
     * Starts as an empty array, so extraColumn() returns no columns until the component check in
     * updateStatus replaces it.
     */
    private Column[] extraColumns;
    private WXParseEventSend mWXParseEventSend;
    private DPath dPath;

    /**
     * Without a path, every diagnose phase in updateStatus is started and reported with a null
     * path.
     */
    public BottomBannerVM(Context context, OfferDetailData data){
        this(context, data, null);
    }

    public BottomBannerVM(Context context, OfferDetailData data, DPath dPath) {
        componentManager = new ComponentManager(context);
        this.data = data;
        this.dPath = dPath;
        // The detail data must already hold an offer model, since its offer id is read on the next
        // line and every click handler reads it.
        model = data.getOfferModel();
        favBO = new FavBO(model.getOfferId(), true);
        // Built once with a null context and reused for each chat click; the other handlers create
        // their own Nav.
        nav = Nav.from(null);
        extraColumns = new Column[0];
        bus = EventBus.getDefault();
    }

    public ComponentManager getComponentManager() {
        return componentManager;
    }

    /**
     * Must be called before updateStatus, which calls setComponent on this sender at once and
     * setComponentDataSize later.
     */
    public void setWXParseEventSend(WXParseEventSend wXParseEventSend){
        this.mWXParseEventSend = wXParseEventSend;
    }

    @Override
    public void clickFav(final BottomBanner banner) {
        // One callback serves both adding and removing; the label follows the state the helper
        // reports, not which action was attempted.
        final FavBO.ResonseCallback cal = new FavBO.ResonseCallback() {
            @Override
            public void onDone(FavBO bo) {
                if (bo.isFav()) {
                    if(!TextUtils.isEmpty(data.getNavUrl())){
                        // The extra click log with the nav URL is sent only when that URL is
                        // present; the plain click log follows on every successful favourite.
                        UTLog.pageButtonClickExt("bar_favorite", "url=" + data.getNavUrl());
                    }
                    banner.setFav("已收藏", bo.isFav());
                    UTLog.pageButtonClick("bar_favorite");
                } else {
                    banner.setFav("收藏", bo.isFav());
                }
            }

            @Override
            public void onFail(FavBO bo, String errCode, String errMsg) {
                // The dialog and the toast both need a live Activity, so a non-Activity context or
                // a finishing activity gets no failure feedback.
                Activity act = null;
                if (banner.getContext() instanceof Activity) {
                    act = (Activity) banner.getContext();
                }
                if (act != null) {
                    if (!act.isFinishing()) {
                        // A full favourites store gets a dialog whose positive button opens the
                        // favourites page; any other error code gets a short toast.
                        if ("STORAGE_HAS_FULL".equals(errCode)) {
                            // act is assigned twice and so cannot be captured by the inner
                            // callback; this final copy can.
                            final Activity activity = act;
                            CustomDialog.showDialogWithTitle(act,"收藏失败","收藏夹已达到上限","取消","去清理", new CustomDialog.DialogCallback() {
                                @Override
                                public void onNegative() {
                                    super.onNegative();
                                }

                                @Override
                                public void onPositive() {
                                    super.onPositive();
                                    Nav.from(activity).to(Uri.parse("http://favorites.example/index.html"));
                                }
                            });
                        }else {
                            ToastUtil.show(act,"收藏失败");
                        }
                    }
                }
            }
        };
        // Toggles from the helper's current state, which the status query in updateStatus can set
        // to favourited before the first click.
        if (favBO.isFav()) {
            favBO.delFav(cal);
        } else {
            favBO.addFavV2(cal);
        }
    }

    @Override
    public void clickWangWang(BottomBanner banner) {
        // 处理用户点击旺旺
        UTLog.pageButtonClickExt("bar_wangwang", "offerId=" + model.getOfferId());

        // The chat page receives the offer's id, title, picture, price and sales count as extras
        // on this intent.
        final Intent intent = new Intent();

        final long offerId = model.getOfferId();
        final String loginId = model.getLoginId();
        final String title = model.getSubject();

        intent.putExtra("offerId", String.valueOf(offerId));
        intent.putExtra("offerTitle", title);
        List<OfferImg> pics = model.getOfferImg();
        if (pics != null && !pics.isEmpty()) {
            // Uses the first image's 310x310 URL as the preview; with no images the extra is left
            // out.
            intent.putExtra("offerPicUrl", pics.get(0).getSize310x310URL());
        }

        final OfferPriceModel priceModel = model.getOfferPriceModel();

        // Prefers the first current price and falls back to the first original price; if both
        // lists are null or empty, no price extra is sent.
        if (priceModel.getCurrentPrices() != null && !priceModel.getCurrentPrices().isEmpty()) {
            intent.putExtra("offerPrice", priceModel.getCurrentPrices().get(0).getPrice());
        } else if (priceModel.getOriginalPrices() != null && !priceModel.getOriginalPrices().isEmpty()) {
            intent.putExtra("offerPrice", priceModel.getOriginalPrices().get(0).getPrice());
        }
        if (model.getOfferSaleInfoModel() != null) {
            intent.putExtra("offerVolume", String.valueOf(model.getOfferSaleInfoModel().getSaledCount()));
        }
        intent.putExtra("referrer", "Offerdetail");
        String url = WW_URL + "?siteid=cnalichn&clientid=" + loginId;
        // Coupon and seller are added only for a positive coupon id; for coupon 12 and seller 34
        // the link ends with "&couponId=12&sellerId=34".
        if(model.getTempActivityModel() != null && model.getTempActivityModel().getJzCouponId() > 0){
            url += "&couponId=" + model.getTempActivityModel().getJzCouponId();
            url += "&sellerId=" + model.getUserId();
        }
        nav.to(Uri.parse(url), intent);
    }

    @Override
    public void clickWangShop(BottomBanner banner) {
        UTLog.pageButtonClickExt("bar_mellerel", "offerId=" + model.getOfferId());

        // The shop page opens only when a store model with a non-empty URL exists; otherwise the
        // click is only logged.
        if (model.getOfferStoreModel() != null && !TextUtils.isEmpty(model.getOfferStoreModel().getMellerelUrl())) {
            Nav.from(null).to(Uri.parse(model.getOfferStoreModel().getMellerelUrl()));
        }
    }

    @Override
    public BottomBanner.ExtraColumn[] extraColumn() {
        return extraColumns;
    }

    @Override
    public void updateStatus(final BottomBanner banner) {
        // Keeps a single registration when updateStatus runs more than once.
        if(!bus.isRegistered(this)){
            bus.register(this);
        }
        // update widgets
        final String loginId = model.getLoginId();
        // Favourite status is queried only for a logged-in user; otherwise the banner keeps its
        // initial label.
        if (AliMemberHelper.getService().isLogin()) {
            // The favourite and chat phases each get their own cloned path, so each succeeds or
            // fails on its own.
            final DPath favDPath = dPath == null ? null : dPath.clonePath();
            DiagnoseMonitor.instance().startPhase(favDPath, "phase_fav_status");
            favBO.queryFavStatus(new FavBO.ResonseCallback() {
                @Override
                public void onDone(FavBO bo) {
                    if (bo.isFav()) {
                        // Only a favourited result changes the banner; a false result leaves the
                        // label as it was.
                        banner.setFav("已收藏", true);
                    }

                    Properties properties = new DiagnoseProperties();
                    properties.put("fav_status", String.valueOf(bo.isFav()));
                    DiagnoseMonitor.instance().diagnose(favDPath, "phase_fav_status", properties);
                    DiagnoseMonitor.instance().pathSuccess(favDPath);
                }

                @Override
                public void onFail(FavBO bo, String errCode, String errMsg) {
                    Properties properties = new DiagnoseProperties();
                    properties.put("errCode", String.valueOf(errCode));

                    DiagnoseMonitor.instance().pathFail(favDPath, "phase_fav_status", properties);
                }
            });
        }

        // The manager is passed on here, before the background check fills it with components.
        mWXParseEventSend.setComponent(componentManager);

        // query online status
        final DPath wwDPath = dPath == null ? null : dPath.clonePath();
        DiagnoseMonitor.instance().startPhase(wwDPath, "phase_ww_status");
        OfferDataFetch.checkWangwangOnline(loginId, new DataFetchCallBack<WWStatusCheckResult>() {
            @Override
            public void onSucess(WWStatusCheckResult res) {
                // A result of 0 shows the seller offline and any other value online; the logged
                // ww_status records the same boolean.
                if (res.getResult() == 0) {
                    banner.setWangwang(false);
                } else {
                    banner.setWangwang(true);
                }

                Properties properties = new DiagnoseProperties();
                properties.put("ww_status", String.valueOf(res.getResult() == 0 ? false : true));
                DiagnoseMonitor.instance().diagnose(wwDPath, "phase_ww_status", properties);
                DiagnoseMonitor.instance().pathSuccess(wwDPath);

            }

            @Override
            public void onFail() {
                // A failed check is shown as offline.
                banner.setWangwang(false);
                
                Properties properties = new DiagnoseProperties();
                properties.put("ww_status", "onFaile");
                DiagnoseMonitor.instance().pathFail(wwDPath, "phase_ww_status", properties);
            }
        });

        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Runs off the calling thread and decodes the original data bytes with the
                // platform default charset; a null or empty result returns early and leaves the
                // existing columns and banner untouched.
                final List<BaseComponet> componets = componentManager.checkComponent(data.getFooterConfigModel(), new String(data.getOriginalData()), data.getOfferModel());
                if(componets==null||componets.isEmpty()){
                    return;
                }
                // The column array and the banner are updated inside this posted runnable, not on
                // the background thread.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mWXParseEventSend.setComponentDataSize(componets.size());
                        // One column per component, kept in the order the manager returned them;
                        // each column shows the component's own view.
                        extraColumns = new Column[componets.size()];
                        for(int i=0;i<componets.size();i++){
                            BaseComponet componet = componets.get(i);
                            Column column = new Column();
                            column.view = componet.getView();
                            column.componet = componet;
                            extraColumns[i] = column;
                        }
                        // The banner is told about the new columns first, and only then does each
                        // component refresh its UI.
                        banner.updateExtraColumns();

                        for(Column column : extraColumns){
                            column.componet.refreshUI();
                        }


                    }
                });

            }
        });

        TempActivityModel tempActivityModel = model.getTempActivityModel();

        // The popup uses the same positive-coupon condition that adds the coupon to the chat link;
        // onDetach dismisses it.
        if(tempActivityModel != null && tempActivityModel.getJzCouponId() > 0){
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    banner.showPopupBanner();
                }
            });
        }
    }

    @Override
    public void onDetach(BottomBanner banner) {
        // Mirrors the registration in updateStatus so a detached model no longer receives
        // component data events.
        if(bus.isRegistered(this)){
            bus.unregister(this);
        }
        banner.dismissPopupBanner();
    }

    /**
     * Only WXComponet instances held by this banner's own columns are refreshed, matched by
     * identity; events from any other component are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BaseComponet.ComponentDataChangeEvent event) {
        //refresh ui
        BaseComponet componet = event.getBaseComponet();
        if (componet instanceof WXComponet&&extraColumns!=null) {
            for (Column column : extraColumns) {
                if (column.componet == componet) {
                    componet.refreshUI();
                }
            }
        }
    }

    /**
     * Pairs a banner column with its component so onEvent can find the column whose component
     * changed.
     */
    private static class Column extends BottomBanner.ExtraColumn {
        private BaseComponet componet;
    }

}
