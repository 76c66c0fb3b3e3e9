/*
 * Runs the buy button of the offer detail bottom bar, choosing between a web quick-order popup and
 * the regular SKU ordering flow. The constructor reads the link and flag from the page's global
 * data, and onItemClick opens the popup when both are usable and otherwise calls normalOrder.
 * onCreate and onDestroy register and unregister the item on the default EventBus, and
 * onQuickOrderEvent either clears the popup flag or falls through to normalOrder when the popup
 * reports back. That fallback uses the context and button type saved in createItemView, so it only
 * acts after the view is built and before onDestroy clears them.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_dx.bottombar.view.CountDownButtonView;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_ng.components.bottombar.item.quickorder.QuickOrderEvent;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.detail_dx.pop.odyacht.ODPopPageWindow;
import com.alibaba.wireless.detail_dx.util.ODJSONUtil;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.plugin.ODFlutterManager;
import com.alibaba.wireless.plugin.ODFlutterUtilsV8;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.ut.DetailUTHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

//常用购买
public class QuickOrderOperateItem extends BaseUIOperateItem{

    /**
     * Set only in the constructor; clicks go to the popup only when this is true and
     * mQuickOrderLink is non-empty.
     */
    private boolean mIsQuickOrder = false;
    private String mQuickOrderLink = null;
    /**
     * True from the moment a popup is shown until a QuickOrderEvent or onDestroy clears it; while
     * true, further clicks open no second popup.
     */
    private boolean onQuickOrderShow;
    /**
     * Saved in createItemView for the event-driven normalOrder call, because the event carries no
     * context or button type; cleared in onDestroy.
     */
    protected String mBarType = null;
    protected Context mContext = null;
    /**
     * Holds the last popup created; each new popup replaces it and onDestroy drops it.
     */
    private ODPopPageWindow mPopPageWindow;

    public QuickOrderOperateItem(DXOfferDetailData data) {
        super(data);
        JSONObject globalMap = data.getGlobalData();
        // With empty or absent global data both fields keep their defaults, so every click goes to
        // normalOrder.
        if(ODJSONUtil.isNotEmpty(globalMap)){
            // a common SKU url takes precedence over the quick order settings
            if(!TextUtils.isEmpty(globalMap.getString("h5CommonSkuUrl"))){
                mQuickOrderLink = globalMap.getString("h5CommonSkuUrl");
                mIsQuickOrder = true;
            } else {
                // fastjson returns null from getString and false from getBooleanValue for a
                // missing key, so missing entries turn the quick path off.
                mQuickOrderLink = globalMap.getString("quickOrderLink");
                mIsQuickOrder = globalMap.getBooleanValue("isQuickOrder");
            }
        }
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel componentData, BaseItemModel itemModel) {
        // Without detail data neither path can run, and the tracking helper below dereferences it.
        if(offerDetailData==null) {
            return;
        }
        // Both conditions are needed: isQuickOrder true with no quickOrderLink still takes the
        // normal path.
        if (mIsQuickOrder && !TextUtils.isEmpty(mQuickOrderLink)){
            //常用购买
            quickOrder(context);
        } else {
            normalOrder(context, itemModel.type);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets onQuickOrderEvent receive the popup's results; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View createItemView(Context context, int maxItem, BottomBarModel componentData, BaseItemModel itemModel, ViewGroup parent, boolean layoutFirst) {
        View view = super.createItemView(context, maxItem, componentData, itemModel, parent, layoutFirst);
        mContext = context;
        mBarType = itemModel.type;
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onQuickOrderEvent(QuickOrderEvent event) {
        int state = event.getState();
        switch (state) {
            // quick order panel hidden
            case 2334:
                onQuickOrderShow = false;
                break;
            // order button clicked in the quick order panel
            case 2335:
                onQuickOrderShow = false;
                // Uses the stored context and type; if createItemView never ran or onDestroy
                // already cleared them, they are null and normalOrder does nothing.
                normalOrder(mContext, mBarType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext = null;
        mBarType = null;
        onQuickOrderShow = false;
        mPopPageWindow = null;
        // Unregistering stops popup events from reaching an item whose context has been dropped.
        EventBus.getDefault().unregister(this);
    }

    private void quickOrder(Context context){
        // A null context or a popup already on screen makes the click a no-op.
        if(!onQuickOrderShow && context!=null) {
            // The parameters are appended with '&', so the stored link must already carry a query
            // string; the spm value is getSpmb() followed by a fixed bottom-bar suffix.
            String quickOrderUrl = mQuickOrderLink + "&scene=nativeOD&spm=" + getSpmb() + "bottombar/h5quickorder.1&actionType=quickOrder";
            // The context must be an Activity, otherwise this cast throws ClassCastException.
            mPopPageWindow = ODPopPageWindow.createInstance((Activity) context, quickOrderUrl);
            mPopPageWindow.setContentType("QUICK_ORDER_SKU");
            mPopPageWindow.setShowNow(true);
            // Raised before show() so the flag is already set when the popup appears.
            onQuickOrderShow = true;
            mPopPageWindow.show();
            orderButtonClickTrack(context, "bar_quicklyOrder");
        }
    }

    private void normalOrder(Context context, String type){
            {
                // Every guard must pass, including a non-null button type; otherwise the click is
                // silently ignored and nothing is tracked.
                if (offerDetailData != null && offerDetailData.getOrderParamModel() != null &&
                        offerDetailData.getTempModel() != null &&context != null && type != null) {
                    // The collect-activity flag passed here also selects the order type given to
                    // the builder below.
                    SkuOfferModel skuOfferModel = SkuModelAdapter.update(offerDetailData, offerDetailData.getTempModel() != null && offerDetailData.getTempModel().isCollectActivity());
                    TradeService.Callback addCartCallBack = null;
                    TradeService.Callback orderCallBack = null;
                    IndustryOfferDetailModelData result = offerDetailData.getIndustryOfferDetailModel();
                    // If the Flutter route is available and the offer is not a DX order, the
                    // Flutter parameter page opens and the method returns after tracking; a DX
                    // order falls through to the native SKU panel.
                    if (ODFlutterManager.getInstance().canToFlutter(result)) {
                        if(ODFlutterManager.getInstance().isDxOrder(offerDetailData)){
                            addCartCallBack = null;
                        } else{
                            ODFlutterUtilsV8.getInstance().toODParameterFlutter(context, offerDetailData, offerDetailData.getTempModel().getOfferId(), ODFlutterUtilsV8.ACTION_TYPE_ORDER);
                            orderButtonClickTrack(context, "bar_order");
                            return;
                        }
                    }
                    // Callbacks come from the host only when the context implements
                    // TradeOperateProvider; otherwise both stay null and are passed to the builder
                    // that way.
                    if (context instanceof TradeOperateProvider) {
                        addCartCallBack = ((TradeOperateProvider) context).getAddCartCallBack();
                        orderCallBack = ((TradeOperateProvider) context).getOrderCallBack();
                    }
                    String offerId = offerDetailData.getTempModel().getOfferId();
                    // The cached offer JSON is looked up by the same offer id the panel opens for,
                    // and the order type is ACTION_BUY_COLLECT_ORIGINAL for a collect activity and
                    // 0 otherwise.
                    new CommonSkuService.Builder()
                            .with(context)
                            .forOfferId(offerId)
                            .withAddCartCallback(addCartCallBack)
                            .withOrderCallback(orderCallBack)
                            .withSkuOfferModel(skuOfferModel)
                            .withJsonData(PageDataCache.getInstance().getOfferJson(offerId))
                            .withAction(SkuUtil.ACTION_BUY)
                            .withOrderType(offerDetailData.getTempModel() != null && offerDetailData.getTempModel().isCollectActivity() ? SkuUtil.ACTION_BUY_COLLECT_ORIGINAL : 0)
                            .withActionBtnType(type)
                            .withScene(offerDetailData.getTempModel().getSelectedScene())
                            .withGlobalData(offerDetailData.getGlobalData())
                            .build()
                            .open();

                    orderButtonClickTrack(context, "bar_order");
                }
            }
        }

    /**
     * Commits a click event named eventPage; it reads offerDetailData without a null check, so
     * callers must have verified it first.
     */
    private void orderButtonClickTrack(Context context, String eventPage) {
        HashMap<String, String> map = new HashMap<>(1);
        // offerId is added only when non-empty, and canSkuCalculate is written as the string true
        // or false only when the seller parameter exists, so the map holds zero to two entries.
        if (offerDetailData.getTempModel() != null && !TextUtils.isEmpty(offerDetailData.getTempModel().getOfferId())) {
            map.put("offerId", offerDetailData.getTempModel().getOfferId());
        }
        if(offerDetailData.getSelleVioParam()!=null) {
            map.put("canSkuCalculate", String.valueOf(offerDetailData.getSelleVioParam().isCanSkuCalculate()));
        }
        DetailUTHelper.commitClickEvent(context, eventPage, map);
    }

    @Override
    protected ButtonView getButtonView(Context context) {
        // A count-down button view replaces the default button view of the base class.
        return new CountDownButtonView(context);
    }

    @Override
    protected int bgColor() {
        return 0xffff2922;
    }

    @Override
    protected int textColor() {
        return Color.WHITE;
    }

}
