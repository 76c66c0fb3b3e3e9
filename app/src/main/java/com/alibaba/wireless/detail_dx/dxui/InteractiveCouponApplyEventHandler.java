/*
 * Handles a claim-coupon template event where some coupon kinds need extra interaction. After the
 * same input checks as a plain claim, it finds the coupon in the bound data's promotionItems by id
 * and, when given, by promotion type. Items of type RHYL open the data's linkUrl in a pop window
 * instead of being claimed here; others go to CouponApi.receiveCoupon. A successful claim runs
 * applyCouponAndRefresh, which marks the item claimed and then runs a DataBindTask on the main
 * thread for V3 templates, or calls d.a otherwise. While the pop is shown, the handler is
 * registered on the default EventBus.
 */
package com.alibaba.wireless.detail_dx.dxui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_dx.pop.odyacht.ODPopPageWindow;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.roc.pelrito.compat.DinamicRender;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.netdata.CouponApi;

/**
 * 有交互动作的领券
 */
public final class InteractiveCouponApplyEventHandler extends AbsDinamicEventHandler {

    public interface OnApplyCallback {

        void success();

        void failed();
    }

    /**
     * Shared across calls: it is reset and re-read on every handleEvent, and read again by the
     * success callback when the reply arrives, so it holds whatever the latest event set.
     */
    public String promotionInfoType = null;

    @Override
    public final void handleEvent(final View view, String eventName, Object eventParams, final Object data, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
        if (!(dinamicContext instanceof DinamicContext)) {
            return;
        }

        if (!(eventParams instanceof ArrayList)) {
            return;
        }

        if (((ArrayList) eventParams).size() == 0) {
            return;
        }

        final String couponId = (String) ((ArrayList) eventParams).get(0);
        if (TextUtils.isEmpty(couponId)) {
            return;
        }

        if (!(data instanceof JSONObject)) {
            return;
        }
        promotionInfoType = null;
        // An optional second argument, a JSON object, narrows the match to one promotionInfoType
        // when the same coupon id appears under several types.
        if (((ArrayList) eventParams).size() > 1 && ((ArrayList) eventParams).get(1) instanceof JSONObject) {
            promotionInfoType = ((JSONObject) ((ArrayList) eventParams).get(1)).getString("promotionInfoType");
        }

        final JSONArray items = ((JSONObject) data).getJSONArray("promotionItems");
        String linkUrl = ((JSONObject) data).getString("linkUrl");
        // A null promotionItems array yields index -1 and a null item, which the check below
        // rejects.
        JSONObject promotionItem = findPromotionItem(items, couponId, promotionInfoType);
        JSONObject item = promotionItem.getJSONObject("promotionItem");
        int indexRef = promotionItem.getIntValue("index");

        if (item == null || indexRef == -1) {
            return;
        }

        // Only an explicit false shows the sold-out toast; a missing canApply flag does not block.
        if (Boolean.FALSE.equals(item.getBoolean("canApply"))) {
            ToastUtils.showToastSafe(0, "券已领完", false);
            return;
        }

        // Only an item whose applied flag is explicitly false continues; a missing or true flag
        // ends silently.
        if (!Boolean.FALSE.equals(item.getBoolean("applied"))) {
            return;
        }

        // RHYL 类型的券通过弹层领取
        if ("RHYL".equals(item.getString("promotionInfoType"))) {
            WeakReference<Object>  mData = new WeakReference<>(data);
            WeakReference<DinamicContext>  mDinamicContext = new WeakReference<>((DinamicContext) dinamicContext);
            // The pop gets only the linkUrl; no claim request is sent from this path.
            showPop(view, linkUrl);
            return;
        }

        final int index = indexRef;
        final Object dinamicContext_1 = dinamicContext;

        // On success the remembered index is passed on, so applyCouponAndRefresh takes the element
        // at that position without checking its coupon id.
        OnApplyCallback onApplyCallback =  new OnApplyCallback() {
            @Override
            public void success() {
                applyCouponAndRefresh((DinamicContext) dinamicContext_1, (JSONObject) data, couponId, index, promotionInfoType);
            }

            @Override
            public void failed() {

            }
        };
        applyInteractiveCoupon(item, onApplyCallback);
    }

    /**
     * Returns a JSON object holding "index" and "promotionItem". Null items or a null couponId
     * give index -1 and a null item. With a type, both couponId and promotionInfoType must match;
     * without one, the first couponId match wins. If nothing matches, index stays -1 but
     * promotionItem holds the last element scanned, so callers must test the index. Example: for
     * items [{couponId 7, type A}, {couponId 7, type RHYL}], id "7" with type RHYL gives index 1,
     * and with a null type gives index 0.
     */
    public final JSONObject findPromotionItem(JSONArray items, String couponId, String promotionInfoType){
        JSONObject item = null;
        int indexRef = -1;

        JSONObject promotionItem = new JSONObject();
        promotionItem.put("index", -1);
        promotionItem.put("promotionItem", null);
        if(items == null || couponId == null){
            return promotionItem;
        }

        if(promotionInfoType != null){
            for (int i = 0, size = items.size(); i < size; i++) {
                item = items.getJSONObject(i);
                if (couponId.equals(item.getString("couponId")) && TextUtils.equals(promotionInfoType, item.getString("promotionInfoType"))) {
                    indexRef = i;
                    break;
                }
            }
        }else{
            for (int i = 0, size = items.size(); i < size; i++) {
                item = items.getJSONObject(i);
                if (couponId.equals(item.getString("couponId"))) {
                    indexRef = i;
                    break;
                }
            }
        }

        promotionItem.put("index", indexRef);
        promotionItem.put("promotionItem", item);
        return promotionItem;
    }

    /**
     * 把优惠券标记为已领取，并刷新
     */
    public final void applyCouponAndRefresh(DinamicContext context, JSONObject data, String couponId, int index, String promotionInfoType){
        if(context == null || data == null || TextUtils.isEmpty(couponId) ){
            return;
        }

        JSONArray items = data.getJSONArray("promotionItems");
        if(items == null ){
            return ;
        }

        JSONObject item = null;
        // A known index is used as is; a negative one triggers a search by couponId and
        // promotionInfoType.
        if(index >= 0){
            item = items.getJSONObject(index);
        }else { // 无index，根据couponId和promotionInfoType查找
            JSONObject promotionItem = findPromotionItem(items, couponId, promotionInfoType);
            item = promotionItem.getJSONObject("promotionItem");
            index = promotionItem.getIntValue("index");
        }

        if (item == null || index == -1 ) {
            return ;
        }

        // Mutates the item object inside the bound data, so the refresh that follows sees it as
        // claimed.
        item.put("actionName", "已领取");
        item.put("applied", true);
        items.set(index, item);

        // V3 templates are refreshed through DataBindTask; others go through d.a with the root
        // view, data and context.
        boolean isSupportDinamicV3 = isSupportDinamicV3(context);
        if(isSupportDinamicV3){
            View rootView = context.getRootView();
            resetView(rootView, data, context);
        }else{
            com.taobao.android.dinamic.d.a(context.getRootView(), data, context);
        }

    }

    /**
     * True only for a DinamicUIComponent whose render and template are both present and whose
     * template reports V3 support; any other component gives false.
     */
    private boolean isSupportDinamicV3(DinamicContext context) {
        RocUIComponent uiComponent = context.getUiComponent();
        if (uiComponent instanceof DinamicUIComponent) {
            DinamicRender dinamicRender = ((DinamicUIComponent) uiComponent).getDinamicRender();
            return dinamicRender != null && dinamicRender.getTemplate() != null
                    && dinamicRender.getTemplate().isSupportDinamicV3();
        }
        return false;
    }

    /**
     * 在主线程刷新视图
     */
    private void resetView(View rootView, JSONObject data, DinamicContext context) {
        DataBindTask task = new DataBindTask(rootView, context, data);
        // Runs the task at once when already on the main thread, and otherwise posts it to the
        // main handler, so callers on any thread end with the bind running on the main thread.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            task.run();
        } else {
            Handler_.getMainHandler().post(task);
        }
    }

    /**
     * 具备特殊交互的领券
     */
    private void applyInteractiveCoupon(JSONObject item, OnApplyCallback callback) {
        // Expects couponId, couponType and sellerId on the item; unlike the plain claim, no bizId
        // is sent.
        long couponId = item.getLong("couponId");
        int couponType = item.getInteger("couponType");
        String promotionInfoType = item.getString("promotionInfoType");

        new CouponApi().receiveCoupon(item.getLong("sellerId"),
                couponId,
                couponType,
                promotionInfoType,
                new InteractiveCouponApplyCallback(callback, couponId));
    }

    /**
     * 用弹层打开url对应的页面
     */
    private void showPop(final View view, final String url) {
        // activity为空或url为空时不弹层
        Activity activity = WangWangEventHandler.getActivity(view);
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }

        // Adds a ytContentColor parameter to the link before the pop page is created from it.
        String finalUrl = urlutil.MarqueeAdapter2.appendParams(url, java.util.Collections.singletonMap("ytContentColor", "#00000000"), true);
        ODPopPageWindow popPageWindow = ODPopPageWindow.createInstance(activity, finalUrl);
        Dialog dialog = popPageWindow.getPopupWindow();
        // One listener serves show, dismiss and cancel, tying EventBus registration to the
        // dialog's visibility.
        DialogLifecycleListener dialogLifecycleListener = new DialogLifecycleListener();
        dialog.setOnShowListener(dialogLifecycleListener);
        dialog.setOnDismissListener(dialogLifecycleListener);
        dialog.setOnCancelListener(dialogLifecycleListener);
        popPageWindow.show();
    }

    /**
     * Main-thread EventBus subscriber for CouponPopEvent; it receives events only while this
     * handler is registered, which the dialog listener does on show.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(popevent.CouponPopEvent event) {
        // always ends in a NullPointerException
        throw null;
    }

    /**
     * 弹层的监听器
     */
    public final class DialogLifecycleListener implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener,
            DialogInterface.OnCancelListener {
        @Override
        public void onShow(DialogInterface dialog) {
            // The isRegistered check keeps a second show from registering the same subscriber
            // twice.
            if (!EventBus.getDefault().isRegistered(InteractiveCouponApplyEventHandler.this)) {
                EventBus.getDefault().register(InteractiveCouponApplyEventHandler.this);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Unregistering on both dismiss and cancel ends the subscription however the pop
            // closes.
            EventBus.getDefault().unregister(InteractiveCouponApplyEventHandler.this);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            EventBus.getDefault().unregister(InteractiveCouponApplyEventHandler.this);
        }
    }


}
