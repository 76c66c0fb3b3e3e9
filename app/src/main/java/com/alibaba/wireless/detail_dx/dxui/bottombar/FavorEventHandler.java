/*
 * Handles a tap on the bottom bar's favorite button by toggling the offer's favorite state and
 * re-rendering the bar. handleEvent turns the event payload into a typed MiniOffer and finds the
 * "favor" icon item. It then asks FavBOV2 to delete or add the favorite depending on isFav. On
 * success the callback flips the icon's selected flag, logs the click, shows a toast, writes the
 * changed bottomBar back into the original payload and hands it to updateData. updateData posts a
 * rebind of the Dinamic component. On failure, a full favorites store opens a dialog, and any
 * other error shows a failure toast.
 */
package com.alibaba.wireless.detail_dx.dxui.bottombar;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOffer;
import com.alibaba.wireless.detail_dx.dxui.bottombar.model.MiniOfferDataModel;
import com.alibaba.wireless.detail_dx.fav.FavBOV2;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.session.IgnoreRequestListener;
import com.alibaba.wireless.net.session.RemoteLogin;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.HashMap;

public class FavorEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(final View rootView,String chainStatement,Object subscriber,Object eventObject,Object dinamicContext){
        super.handleEvent(rootView, chainStatement, subscriber, eventObject, dinamicContext);
        // Serializing eventObject and parsing it again yields a separate typed copy, so changes to
        // miniOffer.bottomBar stay out of eventObject until they are written back in onDone.
        MiniOffer miniOffer = JSON.parseObject(JSON.toJSONString(eventObject), MiniOfferDataModel.class).offerModel;
        IconItemModel finalIconItem = null;
        // the last "favor" item wins
        for(IconItemModel item:miniOffer.bottomBar.iconBtnItems){
            if("favor".equals(item.type)){
                finalIconItem = item;
            }
        }
        // Copied into a final local so the anonymous callback below can capture it.
        final IconItemModel iconItem = finalIconItem;
        final String finalOfferId = miniOffer.bottomBar.offerId;
        // Long.parseLong throws NumberFormatException when offerId is null or not numeric, and
        // then no request is sent.
        FavBOV2 bo = new FavBOV2(Long.parseLong(finalOfferId));
        FavBOV2.ResonseCallbackV2 mCallback = new FavBOV2.ResonseCallbackV2() {
            @Override
            public void onDone(NetResult netResult) {
                HashMap<String,String> param = new HashMap<>();
                param.put("offerId",finalOfferId);
                // The event name and toast follow the flag's value before the toggle: true means a
                // favorite was just removed. Because iconItem belongs to miniOffer.bottomBar, the
                // bottomBar serialized below carries the new value.
                if(iconItem.selected){
                    iconItem.selected = false;
                    DetailUTHelper.commitClickEvent("bar_favorite_cancel",param);
                    ToastUtil.showToastWithIcon("取消收藏成功", 1);
                }else {
                    iconItem.selected = true;
                    DetailUTHelper.commitClickEvent("bar_favorite",param);
                    ToastUtil.showToastWithIcon("收藏成功",1);
                }

                // Replaces bottomBar inside the caller's payload with the toggled copy, so the
                // rebind in updateData shows the new selected state.
                JSONObject jsonObject = ((JSONObject)eventObject).getJSONObject("offerModel");
                jsonObject.put("bottomBar",JSON.parseObject(JSON.toJSONString(miniOffer.bottomBar)));
                ((JSONObject)eventObject).put("offerModel",jsonObject);
                updateData(rootView, (JSONObject) eventObject,dinamicContext);
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                // Only this error code gets a dialog; its positive button opens the favorites
                // management page, and its negative button just runs the default handling.
                if("STORAGE_HAS_FULL".equals(errCode)){
                    // The dialog needs an Activity, so the cast throws ClassCastException if the
                    // view's context is not one.
                    CustomDialog.showDialogWithTitle((Activity)rootView.getContext(),"收藏失败","收藏夹已达到上限","取消","去清理",new CustomDialog.DialogCallback(){
                        @Override
                        public void onPositive() {
                            super.onPositive();
                            Nav.from(null).to(Uri.parse("http://workbench.fav.m.1688.com/index.html"));
                        }

                        @Override
                        public void onNegative() {
                            super.onNegative();
                        }
                    }).setIcon(R.drawable.dialog_icon_warn);
                }else {
                    ToastUtil.showToastWithIcon("收藏失败",2);
                }
            }
        };

        if(!RemoteLogin.isSessionValid()){
            RemoteLogin.setIgnoreRequestListener(new IgnoreRequestListener() {

                @Override
                public void onCall() {
                }

            });
        }

        // The current favorite state picks the request, so each tap reverses the last state.
        if(bo.isFav()){
            bo.delFavV2(mCallback);
        } else {
            bo.addFavV2(mCallback);
        }
    }

    /**
     * Rebinds through the shared Handler_ rather than directly. It does nothing unless rootView is
     * non-null, the context is a DinamicContext, and its UI component has a render; every key of
     * the payload is copied into a new DinamicComponentData before binding.
     */
    protected void updateData(View rootView, JSONObject eventObject, Object dinamicContext){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(rootView != null
                        && dinamicContext != null
                        && dinamicContext instanceof DinamicContext){
                DinamicUIComponent dinamicUIComponent = (DinamicUIComponent)((DinamicContext)dinamicContext).getUiComponent();
                if(dinamicUIComponent != null && dinamicUIComponent.getDinamicRender() != null){
                    DinamicComponentData dinamicData = new DinamicComponentData();
                    dinamicData.putAll(eventObject);
                    dinamicUIComponent.bindData(dinamicData);
                }

                }
            }
        });

    }

}
