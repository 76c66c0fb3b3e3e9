/*
 * Bottom-bar order button that either opens an H5 quick-order page in a pop-up window or falls
 * back to the native SKU selector. The choice reads "globalData": a non-empty h5CommonSkuUrl
 * always wins; otherwise both quickOrderLink and the isQuickOrder flag are needed. onCreate
 * registers the item on the detail event bus and onDestroy unregisters it. In between,
 * QuickOrderEvent messages clear the showing flag, and one state also falls back to the native
 * order. The flag stops a second window from opening while one is showing.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.quickorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.components.bottombar.BottomBar;
import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_ng.components.bottombar.view.CountDownButtonView;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.detail_dx.util.ODJSONUtil;
import com.alibaba.wireless.detail_ng.utils.sku.SkuUtil;
import com.alibaba.wireless.detail_ng.widget.odyacht.ODPopPageWindow;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class QuickOrderOperateItem extends BaseUIOperateItem {

    /**
     * Window for the quick-order page opened last; dropped in onDestroy.
     */
    private ODPopPageWindow mPopPageWindow;
    /**
     * Set just before the pop-up shows, and cleared by either handled event state or by onDestroy.
     */
    private boolean onQuickOrderShow;

    public QuickOrderOperateItem(DetailContext detailContext) {
        super(detailContext);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel model, BaseItemModel baseItemModel) {
        boolean isQuickOrder = false;
        String quickOrderLink = null;

        // If globalData is missing or empty, isQuickOrder stays false and the click goes to
        // normalOrder.
        JSONObject globalData = detailContext.getDetailData().getJSONObject("globalData");
        if (ODJSONUtil.isNotEmpty(globalData)) {
            if(!TextUtils.isEmpty(globalData.getString("h5CommonSkuUrl"))){
                quickOrderLink = globalData.getString("h5CommonSkuUrl");
                isQuickOrder = true;
            } else {
                quickOrderLink = globalData.getString("quickOrderLink");
                isQuickOrder = globalData.getBooleanValue("isQuickOrder");
            }
        }

        // Worked case: h5CommonSkuUrl is empty, isQuickOrder is true and quickOrderLink is null,
        // so normalOrder runs.
        if(isQuickOrder && !TextUtils.isEmpty(quickOrderLink)){
            quickOrder(context, quickOrderLink);
        } else{
            normalOrder();
        }
    }

    @Override
    public void onCreate(BottomBar bottomBar, String condition) {
        super.onCreate(bottomBar, condition);
        // onQuickOrderEvent only receives events after this registration.
        detailContext.getEventBus().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onQuickOrderEvent(QuickOrderEvent event){
        int state = event.getState();
        // Any other state value is ignored. Both handled states clear the flag, and only 2335 also
        // opens the native SKU selector.
        switch(state){
            case 2334:{
                onQuickOrderShow = false;
            }
            break;
            case 2335:{
                onQuickOrderShow = false;
                normalOrder();
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onQuickOrderShow = false;
        mPopPageWindow = null;
        detailContext.getEventBus().unregister(this);
    }

    private void quickOrder(Context context, String url){
        // While a pop-up is marked as showing, a click does nothing, and it does not fall back to
        // normalOrder either.
        if(onQuickOrderShow){
            return;
        }
        if(context == null){
            return;
        }

        SkuUtil.INSTANCE.prefetchApplyCoupon(detailContext);

        // Parameters are appended with "&" and are not encoded. clickTime stamps each opening with
        // the current time.
        url += "&scene=nativeOD";
        url += "&spm=" + getSpmb() + "bottombar/h5quickorder.1";
        url += "&actionType=quickOrder";
        url += "&clickTime=" + System.currentTimeMillis();
        // The context must be an Activity, because it is cast before the window is created.
        mPopPageWindow = ODPopPageWindow.create((Activity) context, url);
        mPopPageWindow.useQuickOrderSku();
        mPopPageWindow.enableShowNow();
        onQuickOrderShow = true;
        mPopPageWindow.show();
        // Records on the shared DetailContext that an H5 SKU container is open.
        detailContext.setHasH5SkuContainerOpen(true);
    }

    private void normalOrder(){
        String spm = "a262eq.8239380/24V2.bottom_bar.addCart";
        // The "spm-cnt" value from trackInfo overrides the fixed default when it is present.
        if(trackInfo != null && trackInfo.containsKey("spm-cnt")){
            spm = trackInfo.get("spm-cnt");
        }
        SkuUtil.INSTANCE.openSku(detailContext, "order", spm);
    }

    @Override
    protected ButtonView getButtonView(Context context) {
        return new CountDownButtonView(context);
    }

    @Override
    protected int bgColor() {
        return 0xFFFF2922;
    }

    @Override
    protected int textColor() {
        return Color.WHITE;
    }
}
