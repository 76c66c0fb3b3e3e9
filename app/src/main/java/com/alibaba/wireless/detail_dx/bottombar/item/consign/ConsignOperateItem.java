/*
 * Handles the consign button in the offer-detail bottom bar, both when the bar is built and when
 * the button is clicked. Building the view can jump straight to the consign page when the
 * navigation params carry a pop flag. A click first requires a login, then picks one path: a
 * server-supplied link with its spm rewritten, an action URL or a popup board in the new flow, or
 * a cyb popup or picture share in the old flow. The popup fields are filled by
 * pullUpConsignPopUpBoard and read later by judgeConsignCondition's callback, so the board must be
 * built before the condition check runs.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.consign;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.Config;
import com.alibaba.wireless.detail.widget.PopUpConsignOffer;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_ng.utils.consign.AddConsignListEntity;
import com.alibaba.wireless.detail_ng.utils.consign.AddInConsignListResponse;
import com.alibaba.wireless.detail_ng.utils.consign.ConsignConditionEntity;
import com.alibaba.wireless.detail_ng.utils.consign.ConsignConditionResponse;
import com.alibaba.wireless.detail_dx.dxui.consign.dto.ConsignModel;
import com.alibaba.wireless.detail_dx.dxui.consign.request.ConsignRequestCenter;
import com.alibaba.wireless.detail_dx.dxui.service.ServicePopUpEventHandler;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.detail_dx.model.FxChannelItem;
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider;
import com.alibaba.wireless.detail_dx.model.sku.OrderParamModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.share.micro.share.ShareActivity;
import com.alibaba.wireless.share.micro.share.core.ChannelModel;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsignOperateItem extends BaseUIOperateItem {
    /**
     * Both popup fields are replaced on every pullUpConsignPopUpBoard call, and popUp is later
     * read by the asynchronous callback in judgeConsignCondition.
     */
    private PopUpConsignOffer board;
    private PopUpView popUp;
    public static final String CONSIGN_PRICE_TIP_SHOW_TIMES = "CONSIGN_PRICE_TIP_SHOW_TIMES";
    public static final String CONSIGN_PRICE_TIP_SP = "CONSIGN_PRICE_TIP_SP";

    public ConsignOperateItem(DXOfferDetailData dxOfferDetailData) {
        super(dxOfferDetailData);
    }

    @Override
    protected int textColor() {
        return 0xFFFF2900;
    }

    @Override
    protected int bgColor() {
        return 0xFFFCF1EE;
    }

    @Override
    public View createItemView(Context container, int renderType, BottomBarModel model, BaseItemModel itemModel, ViewGroup parent, boolean safeBottom) {
        // The auto-jump only applies to button models that have both a tip and a consignLinkUrl.
        if (itemModel instanceof ButtonItemModel) {
            ButtonItemModel buttonItemModel = (ButtonItemModel) itemModel;
            if (!TextUtils.isEmpty(buttonItemModel.tip) && !TextUtils.isEmpty(buttonItemModel.consignLinkUrl)) {
                // 带有弹窗标记时直接跳转铺货页，并清除标记
                if (container instanceof IOfferDetailInfoProvider) {
                    Map<String, String> params = ((IOfferDetailInfoProvider) container).getNavigationParams();
                    // Only the exact value "1" triggers navigation, and it happens during view
                    // creation, before the base view is built below.
                    if (params != null && "1".equals(params.get("__showConsignPop__"))) {
                        Navn.from().to(Uri.parse(handleConsignUrl(container, buttonItemModel.consignLinkUrl)));
                        params.remove("__showConsignPop__");
                    }
                }
            }
        }
        // Every model type, whether it jumped or not, still gets the base view.
        return super.createItemView(container, renderType, model, itemModel, parent, safeBottom);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel model, BaseItemModel itemModel) {
        // An empty session id counts as logged out, so this click only opens login and the user
        // must tap again.
        if (TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            AliMemberHelper.getService().login(true);
            return;
        }
        if (itemModel instanceof ButtonItemModel) {
            ButtonItemModel buttonItemModel = (ButtonItemModel) itemModel;
            // A non-empty consignLinkUrl takes priority over both the new and old flows and
            // returns after tracking.
            if (!TextUtils.isEmpty(buttonItemModel.consignLinkUrl)) {
                Navn.from().to(Uri.parse(handleConsignUrl(context, buttonItemModel.consignLinkUrl)));
                // ut
                HashMap<String, String> args = new HashMap<>(1);
                args.put("offerId", model.offerId);
                DetailUTHelper.commitClickEvent(context, "bar_do_consign", args);
                return;
            }
        }
        if (Config.useNewConsign()) {
            // A consignActionUrl on the bar model skips the popup board entirely.
            if (!TextUtils.isEmpty(model.consignActionUrl)) {
                Nav.from(null).to(Uri.parse(model.consignActionUrl));
            } else {
                // These keys ("offerId", "consignUrl", "userId", "channels") are the ones
                // pullUpConsignPopUpBoard reads back.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("offerId", model.offerId);
                jsonObject.put("consignUrl", ((ButtonItemModel) itemModel).data.consignUrl);
                jsonObject.put("userId", model.userId);
                jsonObject.put("channels", model.channelList);
                pullUpConsignPopUpBoard(view, jsonObject);
            }
            // ut
            HashMap<String, String> args = new HashMap<>(1);
            args.put("offerId", model.offerId);
            DetailUTHelper.commitClickEvent(context, "bar_do_consign", args);
        } else {
            // The old flow needs a temp model and an order param, and when either is missing the
            // click does nothing, including no tracking event.
            if (offerDetailData != null && offerDetailData.getTempModel() != null &&
                    offerDetailData.getOrderParamModel() != null && offerDetailData.getOrderParamModel().getOrderParam() != null) {
                DetailUTHelper.commitClickEvent(context, "bar_yjph", new HashMap<String, String>(1));
                DXTempModel tempModel = offerDetailData.getTempModel();
                OrderParamModel orderParamModel = offerDetailData.getOrderParamModel().getOrderParam();
                // Only bizType "cybImport" opens the cyb popup, and any other value, null
                // included, goes to the picture share screen.
                if ("cybImport".equals(orderParamModel.getBizType())) {
                    onCybConsign(context, tempModel.getOfferId(), orderParamModel.getDisplayUrl(), orderParamModel.getBtnImgUrl(), orderParamModel.getTargetLinkUrl());
                } else {
                    onNormalConsign(context, tempModel, orderParamModel, offerDetailData);
                }
            }
        }
    }

    private void onCybConsign(Context context, String offerId, String displayUrl, String btnImgUrl, String linkUrl) {
        // A new manager is made per click, so its popup is built and attached again each time.
        CybConsignManager cybConsignManager = new CybConsignManager(context, offerId, displayUrl, btnImgUrl, linkUrl, "yjpu");
        cybConsignManager.show();
    }

    private void onNormalConsign(Context context, DXTempModel tempModel, OrderParamModel orderParamModel, DXOfferDetailData offerDetailData) {
        // The fx scene falls back to an empty string when fxParam or its scene is missing, and the
        // channel list passed on may be null.
        ShareActivity.startPicShareActivityInOffer(context, tempModel.getOfferId(),
                tempModel.getSellerUserId(), (orderParamModel.getFxParam() != null && !TextUtils.isEmpty(orderParamModel.getFxParam().getFxScene())) ?
                        orderParamModel.getFxParam().getFxScene() : "", transferChannelModel(offerDetailData));
    }

    /**
     * Asks the server whether this user may consign the offer; on success the prepared popUp is
     * attached and shown via Handler_, which requires pullUpConsignPopUpBoard to have built popUp
     * and context to be an Activity, as it is cast.
     */
    public void judgeConsignCondition(String userId, String offerId, final Context context) {
        ConsignRequestCenter.getConsignCondition(userId, offerId, new NetDataListener() {
            @Override
            public void onProgress(String from, int totalLen, int currentLen) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.getData() != null) {
                    ConsignConditionResponse consignConditionResponse = (ConsignConditionResponse) netResult.getData();
                    final ConsignConditionEntity consignConditionEntity = consignConditionResponse.getData();
                    if (consignConditionEntity != null) {
                        // On refusal, the message toast and the jump to the remark URL are
                        // independent, so either, both or neither can happen.
                        if (consignConditionEntity.getIsSuccess().equals("true")) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    popUp.addToActivity((Activity)context);
                                    popUp.show();
                                }
                            });

                        } else {
                            if (!TextUtils.isEmpty(consignConditionEntity.getResultMsg())) {
                                ToastUtil.show(AppUtil.getApplication(), consignConditionEntity.getResultMsg());
                            }
                            if (consignConditionEntity.getResultObject() != null) {
                                if (!TextUtils.isEmpty(consignConditionEntity.getResultObject().getRemark())) {
                                    Nav.from(null).to(Uri.parse(consignConditionEntity.getResultObject().getRemark()));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Result code "0" toasts success and "1" or "2" toast the server's error message, while any
     * other code or missing data gives the user no feedback.
     */
    public static void addInConsignList(String offerId) {
        ConsignRequestCenter.addInConsignList(offerId, new NetDataListener() {
            @Override
            public void onProgress(String from, int totalLen, int currentLen) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.getData() != null) {
                    AddInConsignListResponse addInConsignListResponse = (AddInConsignListResponse) netResult.getData();
                    AddConsignListEntity addConsignListEntity = addInConsignListResponse.getData();
                    if (addConsignListEntity != null && addConsignListEntity.getResultCode() != null) {
                        switch (addConsignListEntity.getResultCode()) {
                            case "0":
                                ToastUtil.show(AppUtil.getApplication(), "添加成功");
                                break;
                            case "1":
                            case "2":
                                ToastUtil.show(AppUtil.getApplication(), addConsignListEntity.getErrorMsg());
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh board and popup, with the left button adding the offer to the consign list
     * and the right one opening consignUrl. Both buttons close the popup and report a click with
     * the same offerId args. Nothing is shown here: the popup appears only if the condition check
     * at the end succeeds.
     */
    public void pullUpConsignPopUpBoard(View view, JSONObject jsonObject) {
        final String offerId = jsonObject.getString("offerId");
        final String consignUrl = jsonObject.getString("consignUrl");
        final String userId = jsonObject.getString("userId");
        // The channels array is turned back into text and parsed into ConsignModel items for the
        // board.
        final List<ConsignModel> model = JSON.parseArray(String.valueOf(jsonObject.getJSONArray("channels")), ConsignModel.class);
        // This resolved context is also handed to judgeConsignCondition, which casts it to
        // Activity.
        final Context context = ServicePopUpEventHandler.getActivity(view);
        board = new PopUpConsignOffer(context);
        popUp = new PopUpView(context);
        board.setTitle("我要铺货");
        board.setLeftButtonText("加入铺货单");
        board.setRightButtonText("立即铺货");
        final HashMap<String, String> args = new HashMap<>();
        args.put("offerId", offerId);
        board.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addInConsignList(offerId);
                popUp.unShow();
                DetailUTHelper.commitClickEvent(context, "add_consign_cart", args);

            }
        });
        board.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no consignUrl the right button only closes the popup.
                if (consignUrl != null) {
                    Nav.from(null).to(Uri.parse(consignUrl));
                }
                popUp.unShow();
                DetailUTHelper.commitClickEvent(context, "do_consign", args);
            }
        });
        board.setModel(model);
        popUp.addContentView(board);

        // Must run after popUp is fully set up, because the success callback attaches and shows
        // it.
        judgeConsignCondition(userId, offerId, context);
    }

    /**
     * Returns null rather than an empty list when there is no order param or no channels;
     * otherwise it returns one ChannelModel per item, in order.
     */
    private List<ChannelModel> transferChannelModel(DXOfferDetailData offerDetailData) {
        List<FxChannelItem> fxChannelItems = (offerDetailData.getOrderParamModel() == null ||
                offerDetailData.getOrderParamModel().getOrderParam() == null) ? null : offerDetailData.getOrderParamModel().getOrderParam().getChannelList();
        List<ChannelModel> models = null;
        if (fxChannelItems != null && fxChannelItems.size() > 0) {
            models = new ArrayList<>(fxChannelItems.size());
            for (FxChannelItem item : fxChannelItems) {
                models.add(transfer(offerDetailData, item));
            }
        }
        return models;
    }

    /**
     * A null item becomes a null entry in the list, and extra stays unset when there is no temp
     * model.
     */
    private ChannelModel transfer(DXOfferDetailData offerDetailData, FxChannelItem fxChannelItem) {
        if (fxChannelItem == null) {
            return null;
        }
        ChannelModel channelModel = new ChannelModel();
        channelModel.name = fxChannelItem.getTitle();
        channelModel.label = fxChannelItem.getAdvText();
        channelModel.code = fxChannelItem.getChannelType();
        if (offerDetailData.getTempModel() != null) {
            channelModel.extra = offerDetailData.getTempModel().getApplyCouponUrl();
        }

        return channelModel;
    }

    private String handleConsignUrl(Context container, String urlString) {
        if (container instanceof IOfferDetailInfoProvider) {
            Map<String, String> params = ((IOfferDetailInfoProvider) container).getNavigationParams();
            if (params != null && !TextUtils.isEmpty(params.get("spm"))) {
                Uri uri = Uri.parse(urlString);
                Uri.Builder builder = uri.buildUpon();
                // The query is cleared first so that re-appending each name does not duplicate it.
                // Names come from a set and getQueryParameter gives the first value, so repeated
                // keys collapse to one.
                builder.clearQuery();
                for (String key : uri.getQueryParameterNames()) {
                    if ("spm".equals(key)) {
                        builder.appendQueryParameter(key, params.get("spm"));
                    } else {
                        builder.appendQueryParameter(key, uri.getQueryParameter(key));
                    }
                }
                return builder.build().toString();
            }
        }
        return urlString;
    }
}
