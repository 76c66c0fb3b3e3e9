/*
 * Drives the bottom chat banner of an offer detail page. It reads the offer model from the detail
 * data, queries and toggles the favorite state through a FavBOV2 bound to the offer id, and builds
 * the banner's extra columns from the components BottomBarManager returns. updateStatus has to run
 * first: it stores the banner, registers on the default EventBus, and sets hasVideoChatBtn and
 * hasAddCartBtn, which later decide whether the chat entry opens SKU selection or the chat page.
 * Bus events refresh the matching columns or replay a favorite click. onDetach unregisters and
 * dismisses the popup banner.
 */
package com.alibaba.wireless.detail_v2.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.detail.anim.util.UIUtil;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.core.component.WXComponet;
import com.alibaba.wireless.detail.core.manager.ComponentManager;
import com.alibaba.wireless.detail.model.ContextInfo;
import com.alibaba.wireless.detail.netdata.fav.AddFavOfferResponseV2;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.activity.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.activity.bizserviceimp.InquiryBucketServiceImp;
import com.alibaba.wireless.detail_v2.bottombar.BottomBarManager;
import com.alibaba.wireless.detail_v2.bottombar.addcart.AddCartBtnComponent;
import com.alibaba.wireless.detail_v2.bottombar.chat.VideoChatBtnComponent;
import com.alibaba.wireless.detail_v2.bottombar.order.OrderBtnComponent;
import com.alibaba.wireless.detail_v2.fav.util.ODToastUtil;
import com.alibaba.wireless.detail_v2.fav.view.FavPopView;
import com.alibaba.wireless.detail_v2.netdata.FavBOV2;
import com.alibaba.wireless.detail_v2.netdata.OfferDetailData;
import com.alibaba.wireless.detail_v2.netdata.offer.BaseDataModel;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.TempActivityModel;
import com.alibaba.wireless.detail_v2.netdata.offer.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.detail_v2.util.ChtUtils;
import com.alibaba.wireless.detail_v2.util.plugin.ODFlutterManager;
import com.alibaba.wireless.detail_v2.util.plugin.ODFlutterUtilsV8;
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

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ChatBottomBannerVM extends ChatBottomBanner.BannerVM {
    /**
     * Default EventBus. It is registered in updateStatus and unregistered in onDetach.
     */
    private final EventBus bus;
    private final Nav nav;
    /**
     * Set only when the constructor's context is an Activity; showSku and goToWW use it directly.
     */
    private Activity activity;
    private final ComponentManager componentManager;
    private final BottomBarManager bottomBarManager;
    private final OfferModel model;
    private BaseDataModel baseDataModel;
    private final FavBOV2 favBOV2;
    /**
     * Banner from the latest updateStatus call. It stays null until then, which the FavEvent
     * handler checks.
     */
    private ChatBottomBanner mBottomBanner;
    /**
     * Columns shown beside the banner. It starts as an empty array so extraColumn never returns
     * null, and trailing slots can stay null when a component is skipped.
     */
    private Column[] extraColumns;
    private final OfferDetailData data;
    /**
     * Optional diagnostic path. It may be null, and each diagnosed phase works on its own clone.
     */
    private DPath dPath;
    /**
     * Set in updateStatus when the last bottom component is a VideoChatBtnComponent; nothing here
     * sets it back to false.
     */
    private boolean hasVideoChatBtn = false;
    private boolean hasAddCartBtn = false;
    /**
     * Base chat page address; goToWW appends the site, seller and coupon query parameters to it.
     */
    final private static String WW_URL = "http://im.example/chat";

    public ChatBottomBannerVM(Context context, OfferDetailData data) {
        this(context, data, null);
    }

    /**
     * When the offer model or its base data is missing, the favorite object gets offer id -1, and
     * the click handlers that check baseDataModel return early.
     */
    public ChatBottomBannerVM(Context context, OfferDetailData data, DPath dPath) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        componentManager = new ComponentManager(context);
        bottomBarManager = new BottomBarManager(context);
        this.data = data;
        this.dPath = dPath;
        this.model = data.getOfferModel();
        if (this.model != null) {
            baseDataModel = this.model.getBaseDataModel();
        }
        if (baseDataModel != null) {
            // Binds favorite queries, adds, deletes and tag edits to this offer's id.
            favBOV2 = new FavBOV2(this.model.getBaseDataModel().getOfferId());
        } else {
            favBOV2 = new FavBOV2(-1L);
        }
        // Navigator with no context, reused by goToWW for the chat page.
        nav = Nav.from(null);
        extraColumns = new Column[0];
        bus = EventBus.getDefault();
    }

    public ComponentManager getComponentManager() {
        return this.componentManager;
    }

    /**
     * Toggles the favorite: it deletes when the current state is favorited and adds otherwise. The
     * shared callback branches on favBOV2.isFav() after the request completes, so the add path
     * ends in the "favorited" branch and the delete path in the "cancel" branch.
     */
    @Override
    public void clickFav(final ChatBottomBanner banner) {
        FavBOV2.ResonseCallbackV2 callback = new FavBOV2.ResonseCallbackV2() {
            @Override
            public void onDone(NetResult result) {
                Activity context = null;
                if (banner.getContext() instanceof Activity) {
                    context = (Activity) banner.getContext();
                }
                // The response can arrive after the page has closed, so UI updates are skipped
                // unless the banner sits in a live Activity.
                if (null == context || context.isFinishing()) {
                    return;
                }
                // The favorited branch updates the label, logs the click with the page's nav URL
                // (an empty string when there is none), then offers the tag popup.
                if (favBOV2.isFav()) {
                    banner.setFav("已收藏", favBOV2.isFav());
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("url", TextUtils.isEmpty(data.getNavUrl()) ? "" : data.getNavUrl());
                    UTLog.pageButtonClickExt("bar_favorite", param);
                    showFavPop(result, banner);
                } else {
                    UTLog.pageButtonClick("bar_favorite_cancle");
                    banner.setFav("收藏", favBOV2.isFav());
                    ToastUtil.showToastWithIcon("取消收藏成功", 1);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                final Activity activity = banner.getContext() instanceof Activity
                        ? (Activity) banner.getContext() : null;
                if (null == activity || activity.isFinishing()) {
                    return;
                }
                // STORAGE_HAS_FULL opens a dialog whose positive button navigates to the
                // collection page. Any other error code only shows the generic failure toast with
                // icon type 2.
                if ("STORAGE_HAS_FULL".equals(errorCode)) {
                    CustomDialog.showDialogWithTitle(activity, "收藏失败", "收藏夹已达到上限", "取消", "去清理", new CustomDialog.DialogCallback() {
                        @Override
                        public void onNegative() {
                            super.onNegative();
                        }

                        @Override
                        public void onPositive() {
                            super.onPositive();
                            Nav.from(activity).to(Uri.parse("http://collect.example/index.html"));
                        }
                    }).setIcon(R.drawable.dialog_icon_warn);
                } else {
                    ToastUtil.showToastWithIcon("收藏失败", 2);
                }
            }
        };
        // With no valid session, an empty IgnoreRequestListener is installed before the request is
        // sent.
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
     * 收藏成功后弹窗
     */
    private void showFavPop(NetResult result, ChatBottomBanner banner) {
        // Shows the tag popup after a successful add. With no result or no result data it falls
        // back to a plain success toast. When the response carries no inner data it returns
        // quietly, with a toast only in debug builds.
        Activity context = null;
        if (banner.getContext() instanceof Activity) {
            context = (Activity) banner.getContext();
        }
        if (null == context || context.isFinishing()) {
            return;
        }
        if (result == null || result.getData() == null) {
            ToastUtil.showToastWithIcon("收藏成功", 1);
            return;
        }

        // The add request's result data is cast to the add-favorite response type, whose inner
        // data supplies the tag list.
        final AddFavOfferResponseV2 data = (AddFavOfferResponseV2) result.getData();
        if (data == null || data.getData() == null) {
            if (Global.isDebug()) {
                ODToastUtil.showToast("数据为空，无法展示Popview");
            }
            return;
        }

        View popWindowView = LayoutInflater.from(banner.getContext()).inflate(R.layout.qx_fav_action_pop_layout, null);
        // The popup is 200dp wide and wraps its height, listing the tags from the response for
        // this offer id.
        final FavPopView favPopView = new FavPopView(banner.getContext(), favBOV2.getOfferId(),
                data.getData().tagList, popWindowView, R.style.style_fav_pop_window_anim,
                DisplayUtil.dipToPixel(200), ViewGroup.LayoutParams.WRAP_CONTENT);

        //set onClick
        favPopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UTLog.pageButtonClick("Fav_FastAddCustomTag_SelectCustomTag");
                // Tapping an item sends that item's name as the tag. On success the dismiss is
                // posted through Handler_ and a toast confirms; on failure the server's error
                // message is shown.
                favBOV2.editTags(favPopView.getItemName(position), new FavBOV2.ResonseCallbackV2() {
                    @Override
                    public void onDone(NetResult result) {
                        //dismiss pop
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                favPopView.dismiss();
                            }
                        });
                        //提示
                        ToastUtil.showToastWithIcon("备注成功，可以在收藏夹中查看", 1);
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        ToastUtil.showToastWithIcon(errorMsg, 2);
                    }
                });
            }
        });

        // Anchored at the banner's start-bottom, offset 51dp horizontally and by the banner's
        // height vertically.
        favPopView.showAtLocation(banner, Gravity.START | Gravity.BOTTOM,
                DisplayUtil.dipToPixel(51), banner.getHeight());
        UTLog.pageButtonClick("Fav_FastAddCustomTag");
    }

    /**
     * Needs both the offer model and its base data. When a video chat button is present this entry
     * acts as add-to-cart and opens the SKU flow; otherwise it opens chat.
     */
    @Override
    public void clickWangWang(final ChatBottomBanner banner) {
        if (this.baseDataModel == null || this.model == null) {
            return;
        }
        if (hasVideoChatBtn) {
            showSku();
        } else {
            goToWW();
        }
    }

    /**
     * The channel page is used only for offers ChtUtils marks and that have a non-empty channel
     * URL; all others go to gotoMellerel. The model is non-null here because baseDataModel is only
     * set from it.
     */
    @Override
    public void clickWangShop(ChatBottomBanner banner) {
        if (this.baseDataModel == null) {
            return;
        }
        if (ChtUtils.isChtOffer(this.model)
                && !TextUtils.isEmpty(this.model.getChtDetailInfoModel().getChtChannelUrl())) {
            gotoCht();
        } else {
            gotoMellerel();
        }
    }

    /**
     * Returns the live array, which may hold null trailing entries when a component was skipped.
     */
    @Override
    public ChatBottomBanner.ExtraColumn[] extraColumn() {
        return extraColumns;
    }

    /**
     * 刷新页面的状态和交互
     */
    @Override
    public void updateStatus(final ChatBottomBanner banner) {
        // The banner is stored and the bus registered before the base-data check, so events arrive
        // even without offer data. The isRegistered check keeps repeated updateStatus calls from
        // registering twice.
        mBottomBanner = banner;

        if (!this.bus.isRegistered(this)) {
            bus.register(this);
        }
        if (this.baseDataModel == null) {
            return;
        }
        String sellerLoginId = this.baseDataModel.getLoginId();

        // Favorite status is queried only for logged-in users; a logged-out user keeps the
        // banner's current label.
        boolean hasLogin = AliMemberHelper.getService().isLogin();
        if (hasLogin) {
            // Cloning gives this phase its own path, so its success or failure is reported
            // separately from the page's path.
            final DPath favDPath = this.dPath != null ? this.dPath.clonePath() : null;
            if (favDPath != null) {
                DiagnoseMonitor.instance().startPhase(favDPath, "phase_fav_status");
            }
            this.favBOV2.queryFavStatus(new FavBOV2.ResonseCallbackV2() {
                @Override
                public void onDone(NetResult result) {
                    // A favorited result sets the label, but a non-favorited result leaves it
                    // unchanged.
                    if (favBOV2.isFav()) {
                        banner.setFav("已收藏", true);
                    }
                    if (favDPath == null) {
                        return;
                    }
                    Properties properties = new DiagnoseProperties();
                    properties.put("fav_status", String.valueOf(favBOV2.isFav()));
                    DiagnoseMonitor.instance().diagnose(favDPath, "phase_fav_status", properties);
                    DiagnoseMonitor.instance().pathSuccess(favDPath);
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    if (favDPath == null) {
                        return;
                    }
                    Properties properties = new DiagnoseProperties();
                    properties.put("errCode", String.valueOf(errorCode));
                    DiagnoseMonitor.instance().pathFail(favDPath, "phase_fav_status", properties);
                }
            });
        }
        if (this.dPath != null) {
            final DPath wwDPath = this.dPath.clonePath();
            DiagnoseMonitor.instance().startPhase(wwDPath, "phase_ww_status");
        }
        // Components come from the offer's operate-bar configuration.
        final List<BaseComponet> componentList = bottomBarManager.getBottomComponents(model.getOfferOperateBar(), model);
        if (componentList != null && !componentList.isEmpty()) {
            // The array is sized to the full list, while index counts only the columns actually
            // placed. A skipped component therefore leaves the last slot null.
            this.extraColumns = new Column[componentList.size()];
            // 判断有无视频聊天
            if (componentList.get(componentList.size() - 1) instanceof VideoChatBtnComponent) {
                hasVideoChatBtn = true;
            }
            int index = 0;
            for (int i = 0; i < componentList.size(); i++) {
                BaseComponet componet = componentList.get(i);
                if (componet instanceof AddCartBtnComponent) {
                    // 有加购按钮走自己的加购流程
                    hasAddCartBtn = true;
                    if (hasVideoChatBtn) {
                        continue;
                    }
                }
                if (componet instanceof OrderBtnComponent && hasVideoChatBtn) {
                    // 有视频聊天按钮则改变订货按钮颜色
                    OrderBtnComponent orderBtnComponent = ((OrderBtnComponent) componet);
                    orderBtnComponent.changeColor();
                }
                Column column = new Column();
                column.view = componet.getView();
                column.componet = componet;
                extraColumns[index] = column;
                index++;
            }
            // With video chat, the chat entry becomes "加购" when an add-cart component exists, and
            // is hidden otherwise. Without video chat it shows "询单" with the chat icon.
            if (hasVideoChatBtn) {
                if (hasAddCartBtn) {
                    // 有视频聊天和加购则显示加购入口
                    mBottomBanner.tvWW.setText("加购");
                    mBottomBanner.ivWangwang.setImageResource(R.drawable.qx_bottem_bar_add_cart_icon);
                    mBottomBanner.vWangWang.setVisibility(View.GONE);
                    mBottomBanner.vWangWang.setVisibility(View.VISIBLE);
                } else {
                    // 有视频聊天没有加购则隐藏该入口
                    mBottomBanner.vWangWang.setVisibility(View.GONE);
                }
            } else {
                // 没有视频聊天显示旺旺
                mBottomBanner.tvWW.setText("询单");
                mBottomBanner.ivWangwang.setImageResource(R.drawable.qx_bottem_bar_wangwang_icon);
                mBottomBanner.vWangWang.setVisibility(View.VISIBLE);
            }
            // The banner reloads its columns before each placed component refreshes; null slots
            // are skipped.
            banner.updateExtraColumns();
            for (Column column : extraColumns) {
                if (column != null) {
                    column.componet.refreshUI();
                }
            }
        }

        // The popup banner appears only when the offer's activity has a coupon id greater than
        // zero. It is posted to Handler_ so it runs after updateStatus returns.
        final TempActivityModel tempActivityModel = this.model.getTempActivityModel();
        if (tempActivityModel != null && tempActivityModel.getJzActivity() != null
                && tempActivityModel.getJzActivity().getJzCouponId() > 0) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    banner.showPopupBanner();
                }
            });
        }
    }

    /**
     * Reverses updateStatus: the bus registration is dropped and any popup banner is dismissed.
     */
    @Override
    public void onDetach(ChatBottomBanner banner) {
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }
        banner.dismissPopupBanner();
    }

    /**
     * Only WXComponet changes are handled, and a component is refreshed only when it is the same
     * instance as one of this banner's columns.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BaseComponet.ComponentDataChangeEvent componentDataChangeEvent) {
        BaseComponet baseComponet = componentDataChangeEvent.getBaseComponet();
        if (baseComponet instanceof WXComponet && extraColumns != null) {
            for (Column column : extraColumns) {
                if (column != null && column.componet == baseComponet) {
                    baseComponet.refreshUI();
                }
            }
        }
    }

    /**
     * For an event whose offer id equals this offer's id as a decimal string, clickFav is
     * replayed, which toggles the favorite as a tap would. The event is ignored before
     * updateStatus has set the banner.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(FavEvent favEvent) {
        if (!TextUtils.isEmpty(favEvent.getOfferId()) && baseDataModel != null && favEvent.getOfferId().equals("" + baseDataModel.getOfferId()) && mBottomBanner != null) {
            clickFav(mBottomBanner);
        }
    }

    /**
     * Logs the click with the offer id, then navigates to the channel URL that clickWangShop has
     * already checked is non-empty.
     */
    private void gotoCht() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("offerId", "" + baseDataModel.getOfferId());
        UTLog.pageButtonClickExt("bar_cht", param);
        Nav.from(null).to(Uri.parse(this.model.getChtDetailInfoModel().getChtChannelUrl()));
    }

    /**
     * Logs with both trackers whether or not the navigation happens.
     */
    private void gotoMellerel() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("offerId", "" + baseDataModel.getOfferId());
        UTLog.pageButtonClickExt("bar_mellerel", param);

        //ut spm
        HashMap<String, String> params = new HashMap<>();
        params.put("offerId", baseDataModel.getOfferId() + "");
        DataTrack.getInstance().viewClick("", "cht_bar_all_factory_click", params);
        // Navigation is skipped when the store model or its URL is missing.
        if (model.getOfferStoreModel() != null && !TextUtils.isEmpty(model.getOfferStoreModel().getMellerelUrl())) {
            Nav.from(null).to(Uri.parse(this.model.getOfferStoreModel().getMellerelUrl()));
        }
    }

    /**
     * Ties a banner column to its component, so bus events and refreshes can find the component by
     * identity.
     */
    private static class Column extends ChatBottomBanner.ExtraColumn {
        private BaseComponet componet;
    }

    /**
     * Logs the click, then checks the currently selected SKUs for the add action. A passing check
     * posts AddToManifestEvent with the business key and selection, showing the check message
     * first if there is one. No selection or a failed check opens SKU selection instead.
     */
    private void showSku() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("offerId", this.model.getBaseDataModel().getOfferId() + "");
        UTLog.pageButtonClickExt("bar_purchase_list", param);

        List<SkuBOModel> skuBOModelList = this.model.getSelectedSku();
        SkuUtil.CheckResult checkResult = null;
        if (skuBOModelList != null) {
            checkResult = SkuUtil.checkSku(skuBOModelList, this.model.getSkuOfferModel(),
                    SkuUtil.ACTION_ADD);
        }
        if (checkResult != null && checkResult.result) {
            if (!TextUtils.isEmpty(checkResult.message)) {
                ToastUtil.showToast(checkResult.message);
            }
            EventBus.getDefault().post(new AddToManifestEvent(this.model.getBusinessKey(), skuBOModelList));
            String offerImageUrl = this.model.getDetaultOfferImage();
            View actionButton = activity.findViewById(R.id.button_tv);
            RectF actionRect = UIUtil.getViewPositionOnWindow(activity, actionButton);
            float btnWidth = DisplayUtil.dipToPixel(50F);
            if (!TextUtils.isEmpty(offerImageUrl)) {

            }
        } else {
            IndustryOfferDetailModelData data = this.model.getIndustryOfferDetailModel();
            // The Flutter parameter page is used when ODFlutterManager accepts the industry data
            // and the offer is not a dx order; otherwise SkuSelectActivity is started.
            if (ODFlutterManager.getInstance().canToFlutter(data) && !ODFlutterManager.getInstance().isDxOrder(model)) {
                ODFlutterUtilsV8.getInstance().toODParameterFlutter(activity, this.data,
                        String.valueOf(this.model.getBaseDataModel().getOfferId()), ODFlutterUtilsV8.ACTION_TYPE_ADD_CART);
            } else {
                Intent intent = new Intent(activity, SkuSelectActivity.class);
                ContextInfo contextInfo = new ContextInfo();
                ContextInfo.AnimInfo animInfo = new ContextInfo.AnimInfo();
                // The start rectangle comes from the title bar menu view, scaled by 0.8 on both
                // axes. It is passed in ContextInfo with the SKU model and the add action.
                RectF rectF = UIUtil.getViewPositionOnWindow(activity, activity.findViewById(R.id.title_bar_menu_1));
                rectF = UIUtil.getRectWithScale(rectF, 0.8f, 0.8f);
                animInfo.setLeft(rectF.left);
                animInfo.setRight(rectF.right);
                animInfo.setTop(rectF.top);
                animInfo.setBottom(rectF.bottom);
                contextInfo.setAnimInfo(animInfo);
                intent.putExtra("sku_offer_info", this.model.getSkuOfferModel());
                intent.putExtra("user_operate_action", SkuUtil.ACTION_ADD);
                intent.putExtra("context_info", contextInfo);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Asks the inquiry bucket service using the top category and offer id. The callback logs the
     * click, fills the chat intent extras and navigates; everything happens in that callback, not
     * in this method.
     */
    private void goToWW() {
        final String offerIdStr = String.valueOf(baseDataModel.getOfferId());
        ODServiceLocator.getInstance().getInquiryBucketService().execute(
                baseDataModel.getTopCategoryId(), offerIdStr, new InquiryBucketServiceImp.InquiryBucketListener() {
                    @Override
                    public void call(int inquiryBucket, boolean nativeForm, String skuList) {
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("offerId", offerIdStr);
                        UTLog.pageButtonClickExt("bar_wangwang", param);

                        UTLog.pageProperties(activity, param);

                        Intent intent = new Intent();
                        String sellerLoginId = baseDataModel.getLoginId();
                        String offerTitle = "";
                        if (model != null && model.getOfferTitleModel() != null) {
                            offerTitle = model.getOfferTitleModel().getSubject();
                        }
                        intent.putExtra("offerId", offerIdStr);
                        intent.putExtra("offerTitle", offerTitle);
                        // The picture extra is the first window image at 310x310, and is added
                        // only when the list is non-empty.
                        if (model.getOfferWindowImgModel() != null && model.getOfferWindowImgModel().getOfferImgList() != null && !model.getOfferWindowImgModel().getOfferImgList().isEmpty()) {
                            intent.putExtra("offerPicUrl", model.getOfferWindowImgModel().getOfferImgList().get(0).getSize310x310URL());
                        }
                        // The price is the first current price, falling back to the first original
                        // price. No price extra is added when both lists are empty or null.
                        OfferPriceModel offerPriceModel = model.getCbuOfferPriceModel();
                        if (offerPriceModel.getCurrentPrices() != null && !offerPriceModel.getCurrentPrices().isEmpty()) {
                            intent.putExtra("offerPrice", offerPriceModel.getCurrentPrices().get(0).getPrice());
                        } else if (offerPriceModel.getOriginalPrices() != null && !offerPriceModel.getOriginalPrices().isEmpty()) {
                            intent.putExtra("offerPrice", offerPriceModel.getOriginalPrices().get(0).getPrice());
                        }
                        if (model.getBaseDataModel() != null) {
                            intent.putExtra("offerVolume", String.valueOf(model.getBaseDataModel().getSaledCountStr()));
                        }
                        // Only buckets 1002 and 1003 receive the SKU model as JSON, the bucket
                        // value and the top category id.
                        if (inquiryBucket == 1002 || inquiryBucket == 1003) {
                            intent.putExtra("sku_offer_info", JSON.toJSONString(model.getSkuOfferModel()));
                            intent.putExtra("inquiryBucket", inquiryBucket);
                            intent.putExtra("categoryId", baseDataModel.getTopCategoryId());
                        }
                        intent.putExtra("referrer", "Offerdetail");
                        // The seller's login id becomes the clientid parameter of the chat URL.
                        String url = WW_URL + "?siteid=cnalichn&clientid=" + sellerLoginId;

                        //get couponid
                        if (model.getTempActivityModel() != null) {
                            // The coupon and seller parameters are added only for a coupon id
                            // above zero. For example, coupon 123 and user id 456 append
                            // "&couponId=123&sellerId=456".
                            if (model.getTempActivityModel().getJzActivity() != null && model.getTempActivityModel().getJzActivity().getJzCouponId() > 0) {
                                url = url + "&couponId=" + model.getTempActivityModel().getJzActivity().getJzCouponId();
                                url = url + "&sellerId=" + baseDataModel.getUserId();
                            }
                        }

                        // Navigates through the context-free Nav created in the constructor,
                        // passing the built intent along.
                        nav.to(Uri.parse(url), intent);
                    }
                });
    }
}
