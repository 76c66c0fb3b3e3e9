/*
 * View model behind the offer detail bottom bar: it handles the favorite, chat and shop buttons
 * and fills the bar with status and extra columns. updateStatus does the setup. It stores the
 * banner, registers on the default EventBus and starts the favorite-status query and the chat
 * online check. It also builds extra columns from BottomBarManager components on a background
 * thread, then publishes them on the main handler. Bus events later refresh those columns or
 * re-run clickFav. onDetach undoes the registration and closes the popup banner. The favorite
 * state lives in the single FavBOV2 instance, which every favorite path reads and changes.
 */
package com.alibaba.wireless.detail_v2.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.OfferConstants;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.core.component.WXComponet;
import com.alibaba.wireless.detail.core.manager.ComponentManager;
import com.alibaba.wireless.detail.netdata.fav.AddFavOfferResponseV2;
import com.alibaba.wireless.detail.netdata.offerdatanet.DataFetchCallBack;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail_v2.bottombar.BottomBarManager;
import com.alibaba.wireless.detail_v2.fav.util.ODToastUtil;
import com.alibaba.wireless.detail_v2.fav.view.FavPopView;
import com.alibaba.wireless.detail_v2.netdata.FavBOV2;
import com.alibaba.wireless.detail_v2.netdata.OfferDetailData;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.TempActivityModel;
import com.alibaba.wireless.detail_v2.util.ChtUtils;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.session.IgnoreRequestListener;
import com.alibaba.wireless.net.session.RemoteLogin;
import com.alibaba.wireless.photopicker.event.FavEvent;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.alibaba.wireless.event.handler.ww.WWStatusCheckResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class BottomBannerVM extends BottomBanner.BannerVM {

    private Activity activity;
    private DPath dPath;
    private final OfferDetailData data;
    private final OfferModel model;
    private final Nav nav;

    private BaseDataModel baseDataModel;
    private final FavBOV2 favBOV2;
    private final EventBus bus;

    private final ComponentManager componentManager;
    private final BottomBarManager bottomBarManager;

    /**
     * Starts as an empty array so extraColumn never returns null. updateStatus replaces it on the
     * main handler once components load; if none load, the earlier value stays.
     */
    private Column[] extraColumns;

    private static final String WW_URL = "http://chat.m.market.example/chat";

    /**
     * Set only by updateStatus; the FavEvent handler needs it to call clickFav, so such events do
     * nothing before the first updateStatus.
     */
    private BottomBanner mBottomBanner;

    public BottomBannerVM(Context context, OfferDetailData data) {
        this(context, data, null);
    }

    /**
     * Only an Activity context is kept; with any other context activity stays null and is passed
     * that way to UTLog.pageProperties. dPath may be null through the two-argument constructor;
     * updateStatus then passes null paths to DiagnoseMonitor.
     */
    public BottomBannerVM(Context context, OfferDetailData data, DPath dPath) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        this.componentManager = new ComponentManager(context);
        this.bottomBarManager = new BottomBarManager(context);

        this.data = data;
        this.dPath = dPath;
        this.model = data.getOfferModel();

        if (model != null) {
            baseDataModel = model.getBaseDataModel();
        }

        if (baseDataModel != null) {
            // The favorite object is tied to this offer's id; without base data it gets -1, and
            // updateStatus and clickWangWang return early in that case anyway.
            favBOV2 = new FavBOV2(model.getBaseDataModel().getOfferId());
        } else {
            favBOV2 = new FavBOV2(-1L);
        }

        // A navigator built with no context; clickWangWang uses it and passes its own intent
        // extras along.
        nav = Nav.from(null);

        this.extraColumns = new Column[0];
        this.bus = EventBus.getDefault();
    }


    public ComponentManager getComponentManager() {
        return componentManager;
    }

    /**
     * Toggles the favorite: the current favBOV2.isFav() picks delete or add. Both callbacks read
     * isFav() again to choose the branch, so they rely on FavBOV2 having updated that flag by the
     * time they run. Each callback returns without touching the UI when the banner's context is
     * not an Activity or is finishing.
     */
    @Override
    public void clickFav(final BottomBanner banner) {
        FavBOV2.ResonseCallbackV2 callback = new FavBOV2.ResonseCallbackV2() {
            @Override
            public void onDone(NetResult netResult) {
                Activity act = null;
                if (banner.getContext() instanceof Activity) {
                    act = (Activity) banner.getContext();
                }
                if (act == null || act.isFinishing()) {
                    return;
                }
                if (favBOV2.isFav()) {
                    banner.setFav("已收藏", favBOV2.isFav());
                    final HashMap<String, String> args = new HashMap<String, String>();
                    args.put("url", TextUtils.isEmpty(data.getNavUrl()) ? "":data.getNavUrl());
                    UTLog.pageButtonClickExt("bar_favorite", args);
                    // After a successful add, the tag popup may replace the plain success toast;
                    // showFavPop decides.
                    showFavPop(netResult, banner);

                } else {
                    UTLog.pageButtonClick("bar_favorite_cancle");
                    banner.setFav("收藏", favBOV2.isFav());
                    ToastUtil.showToastWithIcon("取消收藏成功", 1);
                }
            }

            @Override
            public void onFail(String errorCode, String msg) {
                Activity act = null;
                if (banner.getContext() instanceof Activity) {
                    act = (Activity) banner.getContext();
                }
                if (act == null || act.isFinishing()) {
                    return;
                }
                // Only this error code opens the dialog whose positive button navigates to the
                // favorites management page; every other failure shows a generic error toast.
                if ("STORAGE_HAS_FULL".equals(errorCode)) {
                    final Activity finalAct = act;
                    CustomDialog.showDialogWithTitle(act, "收藏失败", "收藏夹已达到上限", "取消", "去清理", new CustomDialog.DialogCallback() {
                        @Override
                        public void onNegative() {
                            super.onNegative();
                        }

                        @Override
                        public void onPositive() {
                            super.onPositive();
                            Nav.from(finalAct).to(Uri.parse("http://workbench.fav.m.1688.com/index.html"));
                        }
                    }).setIcon(R.drawable.dialog_icon_warn);
                } else {
                    ToastUtil.showToastWithIcon("收藏失败", 2);
                }
            }
        };
        // With no valid session, an empty IgnoreRequestListener is set before the favorite request
        // is sent.
        if (!RemoteLogin.isSessionValid()) {
            RemoteLogin.setIgnoreRequestListener(new IgnoreRequestListener() {
                @Override
                public void onCall() {

                }
            });
        }
        if (favBOV2.isFav()) {
            favBOV2.delFavV2(callback);
        } else {

            favBOV2.addFavV2(callback);
        }
    }

    /**
     * Chooses the feedback after a successful add. A null result or null payload gives a plain
     * success toast. A payload with no inner data shows only a debug toast, so release builds show
     * nothing. Otherwise it opens a popup listing the returned tagList; picking a tag calls
     * editTags with that tag's name.
     */
    private void showFavPop(NetResult netResult, final BottomBanner banner) {
        Activity act = null;
        if (banner.getContext() instanceof Activity) {
            act = (Activity) banner.getContext();
        }
        if (act == null || act.isFinishing()) {
            return;
        }
        if (netResult != null && netResult.getData() != null) {
            AddFavOfferResponseV2 addFavOfferResponseV2 = (AddFavOfferResponseV2) netResult.getData();
            if (addFavOfferResponseV2 != null && addFavOfferResponseV2.getData() != null) {
                View contentView = LayoutInflater.from(banner.getContext()).inflate(R.layout.qx_fav_action_pop_layout, null);
                final FavPopView favPopView = new FavPopView(banner.getContext(), favBOV2.getOfferId(), addFavOfferResponseV2.getData().tagList, contentView, R.style.style_fav_pop_window_anim, DisplayUtil.dipToPixel(200), ViewGroup.LayoutParams.WRAP_CONTENT);
                favPopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        UTLog.pageButtonClick("Fav_FastAddCustomTag_SelectCustomTag");
                        favBOV2.editTags(favPopView.getItemName(position),
                                new FavBOV2.ResonseCallbackV2() {
                                    @Override
                                    public void onDone(NetResult netResult) {
                                        // The dismissal is posted through Handler_ instead of
                                        // being run on the thread that delivers the editTags
                                        // callback.
                                        Handler_.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                favPopView.dismiss();
                                            }
                                        });
                                        ToastUtil.showToastWithIcon("备注成功，可以在收藏夹中查看", 1);
                                    }

                                    @Override
                                    public void onFail(String s, String s1) {
                                        // The failure toast shows the server's message text as it
                                        // is.
                                        ToastUtil.showToastWithIcon(s1, 2);
                                    }
                                });
                    }
                });
                // Anchored at the banner's bottom-start, shifted 51dp along x and by the banner's
                // height along y; the popup itself is 200dp wide.
                favPopView.showAtLocation(banner, Gravity.START | Gravity.BOTTOM, DisplayUtil.dipToPixel(51), banner.getHeight());
                UTLog.pageButtonClick("Fav_FastAddCustomTag");
            } else {
                if (Global.isDebug()) {
                    ODToastUtil.showToast("数据为空，无法展示Popview");
                }
            }
        } else {
            ToastUtil.showToastWithIcon("收藏成功", 1);
        }
    }

    /**
     * Opens the chat page for the seller. Intent extras carry the offer id, title, first 310x310
     * image, price and sales count. The URL query adds the seller login id, plus couponId and
     * sellerId when the activity coupon id is positive. For example, coupon id 12 appends
     * "&couponId=12&sellerId=" followed by the base data user id.
     */
    @Override
    public void clickWangWang(BottomBanner banner) {

        if (baseDataModel == null || model == null) {
            return;
        }

        HashMap<String, String> args = new HashMap<>();
        args.put("offerId", "" + baseDataModel.getOfferId());
        UTLog.pageButtonClickExt("bar_wangwang", args);
        UTLog.pageProperties(activity, args);
        Intent intent = new Intent();

        long offerId = baseDataModel.getOfferId();
        String sellerLoginId = baseDataModel.getLoginId();
        String offerTitle = "";

        if (model != null && model.getOfferTitleModel() != null){
            offerTitle = model.getOfferTitleModel().getSubject();
        }
        intent.putExtra("offerId", String.valueOf(offerId));
        intent.putExtra("offerTitle", offerTitle);

        if (model.getOfferWindowImgModel() != null && model.getOfferWindowImgModel().getOfferImgList() != null && !model.getOfferWindowImgModel().getOfferImgList().isEmpty()){
            intent.putExtra("offerPicUrl", model.getOfferWindowImgModel().getOfferImgList().get(0).getSize310x310URL());
        }

        OfferPriceModel priceModel = model.getCbuOfferPriceModel();
        // The first current price wins; the first original price is used only when there are no
        // current prices, and with neither, no price extra is added.
        if (priceModel.getCurrentPrices() != null && !priceModel.getCurrentPrices().isEmpty()){
            intent.putExtra("offerPrice", priceModel.getCurrentPrices().get(0).getPrice());
        }else if (priceModel.getOriginalPrices() != null && !priceModel.getOriginalPrices().isEmpty()){
            intent.putExtra("offerPrice", priceModel.getOriginalPrices().get(0).getPrice());
        }

        if (model.getBaseDataModel() != null){
            intent.putExtra("offerVolume", String.valueOf(model.getBaseDataModel().getSaledCountStr()));
        }

        intent.putExtra("referrer", "Offerdetail");


        String imWeb = WW_URL + "?siteid=cnalichn&clientid=" + sellerLoginId;

        if (model.getTempActivityModel() != null && model.getTempActivityModel().getJzActivity() != null && model.getTempActivityModel().getJzActivity().getJzCouponId() > 0){
            imWeb += "&couponId=" + model.getTempActivityModel().getJzActivity().getJzCouponId();
            imWeb += "&sellerId=" + baseDataModel.getUserId();
        }

        nav.to(Uri.parse(imWeb), intent);
    }

    /**
     * Channel offers with a non-empty channel URL go there; every other offer goes to the store
     * URL. gotoMellerel navigates only when that URL is non-empty, but it logs both clicks either
     * way.
     */
    @Override
    public void clickWangShop(BottomBanner banner) {
        if (baseDataModel == null) {
            return;
        }
        if (ChtUtils.isChtOffer(model) && !TextUtils.isEmpty(model.getChtDetailInfoModel().getChtChannelUrl())) {
            gotoCht();
        } else {
            gotoMellerel();
        }
    }

    private void gotoCht() {
        HashMap<String, String> args = new HashMap<>();
        args.put("offerId", "" + baseDataModel.getOfferId());
        UTLog.pageButtonClickExt("bar_cht", args);

        Nav.from(null).to(Uri.parse(model.getChtDetailInfoModel().getChtChannelUrl()));
    }

    private void gotoMellerel() {
        HashMap<String, String> args = new HashMap<>();
        args.put("offerId", "" + baseDataModel.getOfferId());
        UTLog.pageButtonClickExt("bar_mellerel", args);

        // Passes the shared static OfferConstants.args map instead of the local args map.
        DataTrack.getInstance().viewClick("", "cht_bar_all_factory_click", OfferConstants.args);
        if (model.getOfferStoreModel() != null && !TextUtils.isEmpty(model.getOfferStoreModel().getMellerelUrl())) {
            Nav.from(null).to(Uri.parse(model.getOfferStoreModel().getMellerelUrl()));
        }
    }

    @Override
    public BottomBanner.ExtraColumn[] extraColumn() {
        return extraColumns;

    }

    /**
     * Must run before the bus events can work, because it stores the banner and registers on the
     * bus. The isRegistered check keeps repeat calls from registering twice. Each network check
     * gets its own clone of dPath, so the favorite and chat phases pass or fail on separate
     * diagnose paths. Both are null when dPath is null.
     */
    @Override
    public void updateStatus(final BottomBanner banner) {
        mBottomBanner = banner;
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }

        if (baseDataModel == null) {
            return;
        }

        //获取收藏状态
        String loginId = baseDataModel.getLoginId();
        // The favorite status is queried only for a logged-in user. Its callback only switches the
        // banner to the favorited state and never clears it.
        if (AliMemberHelper.getService().isLogin()) {
            final DPath favDPath = dPath == null ? null : dPath.clonePath();
            DiagnoseMonitor.instance().startPhase(favDPath, "phase_fav_status");
            favBOV2.queryFavStatus(new FavBOV2.ResonseCallbackV2() {
                @Override
                public void onDone(NetResult netResult) {
                    if (favBOV2.isFav()) {
                        banner.setFav("已收藏", true);
                    }

                    Properties properties = new DiagnoseProperties();
                    properties.put("fav_status", String.valueOf(favBOV2.isFav()));
                    DiagnoseMonitor.instance().diagnose(favDPath, "phase_fav_status", properties);
                    DiagnoseMonitor.instance().pathSuccess(favDPath);
                }

                @Override
                public void onFail(String errorCode, String msg) {
                    Properties properties = new DiagnoseProperties();
                    properties.put("errCode", String.valueOf(errorCode));
                    DiagnoseMonitor.instance().pathFail(favDPath, "phase_fav_status", properties);
                }
            });
        }

        //获取旺旺在线状态
        final DPath wwDPath = dPath == null ? null : dPath.clonePath();
        DiagnoseMonitor.instance().startPhase(wwDPath, "phase_ww_status");
        OfferDataFetch.checkWangwangOnline(loginId, new DataFetchCallBack<WWStatusCheckResult>() {
            @Override
            public void onSucess(WWStatusCheckResult result) {
                // A result of 0 means offline; any other value, for example 1, shows the seller as
                // online.
                if (result.getResult() == 0) {
                    banner.setWangwang(false);
                } else {
                    banner.setWangwang(true);
                }
                Properties properties = new DiagnoseProperties();
                properties.put("ww_status", String.valueOf(result.getResult() != 0));
                DiagnoseMonitor.instance().diagnose(wwDPath, "phase_ww_status", properties);
                DiagnoseMonitor.instance().pathSuccess(wwDPath);
            }

            @Override
            public void onFail() {
                banner.setWangwang(false);
                Properties properties = new DiagnoseProperties();
                properties.put("ww_status", "onFaile");
                DiagnoseMonitor.instance().pathFail(wwDPath, "phase_ww_status", properties);
            }
        });
        //获取模块化
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread; the list is only handed to the main handler below
                // and never changed here.
                final List<BaseComponet> componets = bottomBarManager.getBottomComponents(model.getOfferOperateBar(), model);
                if (componets == null || componets.isEmpty()) {
                    return;
                }

                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Builds a fresh array each time, one Column per component in list order,
                        // instead of appending to the old one.
                        extraColumns = new Column[componets.size()];
                        for (int index = 0; index < componets.size(); index++) {
                            BaseComponet componet = componets.get(index);
                            Column column = new Column();
                            column.view = componet.getView();
                            column.componet = componet;
                            extraColumns[index] = column;
                        }
                        // The banner re-reads extraColumn() and places the views before each
                        // component's refreshUI runs.
                        banner.updateExtraColumns();

                        for (Column column : extraColumns) {
                            column.componet.refreshUI();
                        }
                    }
                });

            }
        });
        TempActivityModel tempActivityModel = model.getTempActivityModel();
        // The popup banner shows only for a positive coupon id, the same rule clickWangWang uses
        // to add coupon parameters.
        if (tempActivityModel != null && tempActivityModel.getJzActivity() != null && tempActivityModel.getJzActivity().getJzCouponId() > 0) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    banner.showPopupBanner();
                }
            });
        }

    }

    /**
     * Undoes the bus registration made in updateStatus and closes the popup banner that
     * updateStatus may have shown.
     */
    @Override
    public void onDetach(BottomBanner banner) {
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
        banner.dismissPopupBanner();
    }

    /**
     * Delivered on the main thread. Only a WXComponet that is one of this bar's columns, matched
     * by reference, gets refreshed; events from other components are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BaseComponet.ComponentDataChangeEvent event) {
        BaseComponet baseComponet = event.getBaseComponet();
        if (baseComponet instanceof WXComponet) {
            if (extraColumns != null) {
                for (Column column : extraColumns) {
                    if (column.componet == baseComponet) {
                        baseComponet.refreshUI();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FavEvent event) {
        if (!TextUtils.isEmpty(event.getOfferId())) {
            // The event's string id is compared with the long offer id turned into text, for
            // example "123" against 123L.
            if (baseDataModel != null && event.getOfferId().equals("" + baseDataModel.getOfferId())) {
                if (mBottomBanner != null) {
                    // Calls clickFav again, which toggles the state. An event for this offer
                    // therefore flips the favorite, not just refreshes it.
                    clickFav(mBottomBanner);
                }
            }
        }
    }

    /**
     * Keeps each column's view tied to its source component, so refresh events can find the
     * component and call refreshUI on it.
     */
    private static class Column extends BottomBanner.ExtraColumn {
        private BaseComponet componet;
    }
}
