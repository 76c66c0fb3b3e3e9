/*
 * Handles the cancel-subscription tap on a same-style lower-price reminder card. handleEvent
 * stores the offer id from the event's parameter list, then the base class calls onEvent. onEvent
 * checks login, keeps the Dinamic context and its host activity, and shows a two-button
 * confirmation dialog. Confirming sends the asynchronous cancel request. A true result removes the
 * card's component, posts a list refresh event on the default EventBus and updates the notice
 * count.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.eventCenter;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.FavoriteUTConstants;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.NoticeDialog;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.NoticeNumberManager;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event.RefreshLowerListEvent;
import com.alibaba.wireless.favorite.offer.mtop.CancelSubResponseData;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteBO;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CancelSubscribeEvent extends FavBaseEvent {
    /**
     * Prompt shown in the confirmation dialog; the \n splits it over two lines.
     */
    private static final String ENSURE_CANCEL_TEXT = "您确认取消商品的同款低价\n提醒订阅吗？";
    /**
     * Set by handleEvent before the base handler reaches onEvent, so the request in cancelSub uses
     * the id from the same tap.
     */
    private String offerId;
    private Activity activity;
    /**
     * Kept from onEvent so that removeComponent, which runs later inside the network callback, can
     * still reach the card's UI component.
     */
    private DinamicContext context;

    @Override
    protected void onEvent(View view, JSONObject params, Object context) {
        super.onEvent(view, params, context);
        // When logged out, this tap only starts the login flow and no dialog is shown.
        if (AliMemberHelper.getService().isLogin()) {
            if (context instanceof DinamicContext) {
                this.context = (DinamicContext) context;
                // The activity comes from the page context's base context; if that is not an
                // Activity, the field keeps its previous value, which is null on the first tap.
                if (((ComponentContext) (this.context).getUiComponent().mContext).getPageContext().getBaseContext() instanceof Activity) {
                    activity = (Activity) ((ComponentContext) (this.context).getUiComponent().mContext).getPageContext().getBaseContext();
                }
                cancelSub();
            }
        } else {
            AliMemberHelper.getService().login(true);
        }
    }

    private void cancelSub() {
        // The card button click is logged first, then the dialog exposure, before the dialog
        // appears.
        FavoriteUTConstants.utClickWithViewSpmCnt("SameParagraphLowerPriceList_CardBtn_Cancel");
        UTLog.viewExpose("Popup_CancelSameParagraphLowerPriceRemind");
        NoticeDialog.ShowDialogWith2Btn(activity, ENSURE_CANCEL_TEXT, "确认取消", "再想想", new NoticeDialog.CallbackFor2() {
            @Override
            public void onleftClick() {
                FavoriteUTConstants.utClickWithViewSpmCnt("Popup_CancelSameParagraphLowerPriceRemind_OkBtn");

                // Runs only for the left (confirm) button; the right button just logs its click.
                FavoriteBO.asyncCancelSub(offerId, new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // Each level of the response is checked in turn, and a missing data or
                        // rstModel ends the callback silently, so the failure toast appears only
                        // when rstModel exists and its result is false.
                        if (netResult.getData() != null && netResult.getData() instanceof CancelSubResponseData) {
                            CancelSubResponseData cancelSubResponseData = (CancelSubResponseData) netResult.getData();
                            if (cancelSubResponseData.data != null) {
                                if (cancelSubResponseData.data.rstModel != null) {
                                    if (cancelSubResponseData.data.rstModel.result) {
                                        ToastUtil.show(AppUtil.getApplication(), "取消订阅成功");
                                        // The card is removed locally first, then
                                        // RefreshLowerListEvent listeners and the notice counter
                                        // are told of the change.
                                        removeComponent();
                                        EventBus.getDefault().post(new RefreshLowerListEvent());
                                        NoticeNumberManager.notifyNoticeNumber();
                                    } else {
                                        ToastUtil.show(AppUtil.getApplication(), "取消订阅失败");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onProgress(String s, int i, int i2) {

                    }
                });
            }

            @Override
            public void onRightClick() {
                FavoriteUTConstants.utClickWithViewSpmCnt("Popup_CancelSameParagraphLowerPriceRemind_NoBtn");
            }
        });
    }

    @Override
    public void handleEvent(View view, String type, Object params, Object fields, Object context) {
        // the first parameter carries the offer id
        if (params instanceof List) {
            // Only a String first element is taken; otherwise offerId keeps its value from an
            // earlier tap.
            List<Object> tempList = (List<Object>) params;
            if (tempList.get(0) instanceof String) {
                offerId = (String) tempList.get(0);
            }
        }
        // This call comes after offerId is stored because the base handler is what invokes
        // onEvent.
        super.handleEvent(view, type, params, fields, context);

    }

    private void updateData(final Object fields, final Object context) {
        // Binds the given fields to the Dinamic root view through the posted runnable, skipping
        // any context that is not a DinamicContext.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (context != null && context instanceof DinamicContext) {
                    DinamicContext dContext = (DinamicContext) context;
                    Dinamic.bindData(dContext.getRootView(), fields, context);
                }
            }
        });
    }

    private void removeComponent() {
        // If the component is attached to another UI component, that outer one is removed, so the
        // whole card goes rather than only the inner part.
        if (this.context instanceof DinamicContext) {
            if (context.getUiComponent() != null) {
                if (context.getUiComponent().getAttachedUIComponent() != null) {
                    context.getUiComponent().getAttachedUIComponent().removeSelf();
                } else {
                    context.getUiComponent().removeSelf();
                }
            }
        }
    }
}
