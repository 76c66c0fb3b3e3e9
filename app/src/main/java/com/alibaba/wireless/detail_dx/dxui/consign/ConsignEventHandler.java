/*
 * Handles the consign (铺货) tap from a Dinamic component. handleEvent first requires a login
 * session, then reads the "data" object from the event payload. When Config.useNewConsign() is
 * true, it either opens consignActionUrl or builds the consign panel. When it is false, it either
 * opens the CybConsignManager dialog or the picture share page. The panel path depends on call
 * order: pullUpConsignPopUpBoard sets the popUp and board fields, and then judgeConsignCondition
 * shows popUp only after the server reports success.
 */
package com.alibaba.wireless.detail_dx.dxui.consign;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.Config;
import com.alibaba.wireless.detail.widget.PopUpConsignOffer;
import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.detail_dx.bottombar.item.consign.CybConsignManager;
import com.alibaba.wireless.detail_ng.utils.consign.AddConsignListEntity;
import com.alibaba.wireless.detail_ng.utils.consign.AddInConsignListResponse;
import com.alibaba.wireless.detail_ng.utils.consign.ConsignConditionEntity;
import com.alibaba.wireless.detail_ng.utils.consign.ConsignConditionResponse;
import com.alibaba.wireless.detail_dx.dxui.consign.dto.ConsignModel;
import com.alibaba.wireless.detail_dx.dxui.consign.request.ConsignRequestCenter;
import com.alibaba.wireless.detail_dx.dxui.service.ServicePopUpEventHandler;
import com.alibaba.wireless.nav.Nav;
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
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 代销事件链
 * 类继承于 @link{AbsDinamicEventHandler} 用以处理交互
 */
public class ConsignEventHandler extends AbsDinamicEventHandler {
    /**
     * Reassigned on every pullUpConsignPopUpBoard call. The condition callback and both button
     * listeners read this field when they run, not when they were created.
     */
    private PopUpView popUp;
    /**
     * Content panel with the two buttons and the channel list; it is placed inside popUp.
     */
    private PopUpConsignOffer board;

    /**
     * 处理交互事件
     * @param view 元素的View对象，用于取得context
     * @param event 事件的interactID
     * @param expressInfo DX表达式的内容
     * @param data 处理链的输入数据集合
     */
    @Override
    public void handleEvent(View view, String event, Object expressInfo, Object data, Object fromObj) {
        super.handleEvent(view, event, expressInfo, data, fromObj);
        // An empty session id means no one is logged in. The call starts login and drops the
        // event, so the user has to tap again after logging in.
        if(TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            AliMemberHelper.getService().login(true);
            return;
        }

        // The payload must be a JSONObject that holds a "data" object; every branch below reads
        // its keys.
        JSONObject consignInfo = ((JSONObject) data).getJSONObject("data");
        // In the new flow, a non-empty consignActionUrl takes priority over the built-in panel.
        if (Config.useNewConsign()){
            String url = consignInfo.getString("consignActionUrl");
            if (!TextUtils.isEmpty(url)){
                Nav.from(null).to(Uri.parse(url));
            }else {
                pullUpConsignPopUpBoard(view, consignInfo);
            }
            return;
        }

        // Keys for the old flow. The Cyb path receives "displayUrl" as bizId and "btnImgUrl" as
        // consignInfoText.
        String offerId = consignInfo.getString("offerId");
        String firstUserId = consignInfo.getString("userId");
        String sceneType = consignInfo.getString("scene");
        String bizType = consignInfo.getString("bizType");
        String bizId = consignInfo.getString("displayUrl");
        String consignInfoText = consignInfo.getString("btnImgUrl");
        String targetLinkUrl = consignInfo.getString("targetLinkUrl");

        // Only the exact bizType "cybImport" takes the Cyb path. A null or any other value falls
        // through to the share page.
        if ("cybImport".equals(bizType)) {
            onCybConsign(view.getContext(), offerId, bizId, consignInfoText, targetLinkUrl);
        } else {
            onNormalConsign(view.getContext(), offerId, firstUserId, sceneType, consignInfo);
        }
    }

    /**
     * 非海拍（精选商城）的代销
     * 跳转到代销图片页
     */
    private void onNormalConsign(Context context, String offerId, String firstUserId, String sceneType, JSONObject consignInfo) {
        // The "channels" array is converted to share channels first. A missing or empty array
        // gives an empty list.
        ShareActivity.startPicShareActivityInOffer(context, offerId, firstUserId, sceneType, transferChannelModel(consignInfo.getJSONArray("channels")));
        //统计点击
        DetailUTHelper.commitClickEvent(context,"bar_yjph");
    }

    /**
     * 海拍（精选商城）的代销
     * 弹出精选商城发布界面
     */
    private void onCybConsign(Context context, String offerId, String bizId, String consignInfoText, String targetLinkUrl) {
        // A new manager is created and shown on each tap; nothing is kept in fields.
        CybConsignManager manager = new CybConsignManager(context, offerId, bizId, consignInfoText, targetLinkUrl,"component");
        manager.show();
    }

    /**
     * 转唤起原生分享弹框的channel model
     */
    private List<ChannelModel> transferChannelModel(JSONArray array) {
        // Each entry maps title→name, name→label, channelType→code and iconUrl→extra. For example,
        // {"title":"A","name":"b","channelType":"c","iconUrl":"d"} becomes name=A, label=b,
        // code=c, extra=d.
        List<ChannelModel> serverData = new ArrayList<>();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                ChannelModel channelModel = new ChannelModel();
                channelModel.name = array.getJSONObject(i).getString("title");
                channelModel.label = array.getJSONObject(i).getString("name");
                channelModel.code = array.getJSONObject(i).getString("channelType");
                channelModel.extra = array.getJSONObject(i).getString("iconUrl");
                serverData.add(channelModel);
            }
        }
        return serverData;
    }

    /**
     * 是否满足代销条件
     * @param userId 当前 userID
     * @param offerId 商品 offer ID
     * @param context 当前 Context
     */
    public void judgeConsignCondition(String userId, String offerId, final Context context) {
        // Asynchronous call; every outcome is handled in onDataArrive. A null result or null data
        // produces no UI at all.
        ConsignRequestCenter.getConsignCondition(userId, offerId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.getData() != null) {ConsignConditionEntity consignConditionEntity = ((ConsignConditionResponse) netResult.getData()).getData();
                    if (consignConditionEntity != null) {
                        // Success only when isSuccess equals the string "true" exactly. Null,
                        // "TRUE" or any other value goes to the failure branch.
                        if (Boolean.TRUE.toString().equals(consignConditionEntity.getIsSuccess())) {
                            // The show is posted through Handler_ instead of running inside the
                            // network callback. context must be an Activity, and popUp must
                            // already be set by pullUpConsignPopUpBoard.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    popUp.addToActivity((Activity) context);
                                    popUp.show();
                                }
                            });
                        } else {
                            // On failure, the message toast and the navigation to the remark URL
                            // are independent, so either one, both or neither can happen.
                            if (!TextUtils.isEmpty(consignConditionEntity.getResultMsg())) {
                                ToastUtil.show(AppUtil.getApplication(), consignConditionEntity.getResultMsg());
                            }
                            if (consignConditionEntity.getResultObject() != null &&
                                    !TextUtils.isEmpty(consignConditionEntity.getResultObject().getRemark())) {
                                Nav.from(null).to(Uri.parse(consignConditionEntity.getResultObject().getRemark()));
                            }
                        }
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }

    /**
     * 请求添加代销单的接口
     * @param offerId  商品 offer ID
     */
    public void addInConsignList(String offerId) {
        // Asynchronous call; the result only produces a toast.
        ConsignRequestCenter.addInConsignList(offerId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null) {
                    AddConsignListEntity addConsignListEntity = ((AddInConsignListResponse) netResult.getData()).getData();
                    if (addConsignListEntity != null && addConsignListEntity.getResultCode() != null) {
                        // Code "0" shows a fixed success toast, and "1" or "2" show the server's
                        // error message. Any other code shows nothing.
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

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }

    /**
     * 弹出铺货面板并校验铺货条件
     * @param data 铺货信息
     */
    public void pullUpConsignPopUpBoard(View view, JSONObject data) {
        final String offerId = data.getString("offerId");
        final String consignUrl = data.getString("consignUrl");
        String userId = data.getString("userId");
        // The channels array is serialized back to a string and parsed into ConsignModel items for
        // the panel.
        final List<ConsignModel> consignModels = JSON.parseArray(String.valueOf(data.getJSONArray("channels")), ConsignModel.class);
        // The Activity comes from the tapped view. It is used both to build the popup and as the
        // Activity cast target inside judgeConsignCondition.
        final Activity activity = ServicePopUpEventHandler.getActivity(view);

        // A fresh panel and popup are built on every call, replacing the fields.
        board = new PopUpConsignOffer(activity);
        popUp = new PopUpView(activity);

        board.setTitle("我要铺货");
        board.setLeftButtonText("加入铺货单");
        board.setRightButtonText("立即铺货");

        // Shared tracking parameters for both buttons, carrying only the offerId.
        final HashMap args = new HashMap();
        args.put("offerId", offerId);

        // The left button fires the add request, closes the popup at once without waiting for the
        // result, then records "add_consign_cart".
        board.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addInConsignList(offerId);
                popUp.unShow();
                DetailUTHelper.commitClickEvent(view.getContext(), "add_consign_cart", args);

            }
        });

        board.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation is skipped only for a null consignUrl. The popup still closes and the
                // "do_consign" click is still recorded.
                if (null != consignUrl) {
                    Nav.from(null).to(Uri.parse(consignUrl));
                }
                popUp.unShow();
                DetailUTHelper.commitClickEvent(view.getContext(), "do_consign", args);

            }
        });

        // The panel is filled and attached but not shown yet. Showing happens only when
        // judgeConsignCondition reports success.
        board.setModel(consignModels);
        popUp.addContentView(board);
        // The Activity is passed as the Context so that the (Activity) cast in the success
        // callback holds.
        judgeConsignCondition(userId, offerId, activity);
    }

}
