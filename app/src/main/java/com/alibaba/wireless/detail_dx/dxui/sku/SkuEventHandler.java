/*
 * Opens the specification (SKU) picker for an offer detail page when a Dinamic event fires.
 * handleEvent resolves the page context from the Dinamic context, takes the offer id from it, and
 * loads the cached DXOfferDetailData for that id; nothing happens if no data is cached. Depending
 * on ODFlutterManager, it either opens the Flutter parameter page or calls openSKU, which builds a
 * CommonSkuService from the page data and the cached offer JSON. In both cases a "Button-spec"
 * click is committed afterwards.
 */
package com.alibaba.wireless.detail_dx.dxui.sku;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bottombar.item.TradeOperateProvider;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.detail_dx.model.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.detail_nested.page.ODPageContext;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.plugin.ODFlutterManager;
import com.alibaba.wireless.plugin.ODFlutterUtilsV8;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.application.common.ApmManager;

import java.util.HashMap;
import java.util.Map;

public class SkuEventHandler extends AbsDinamicEventHandler {

    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object dinamicParams, Object dinamicContext) {
        super.handleEvent(view, eventName, eventParams, dinamicParams, dinamicContext);
        PageContext pageContext = null;
        // When an attached UI component is present, it replaces the context's own component before
        // the page context is read.
        if (dinamicContext instanceof DinamicContext) {
            RocUIComponent rocUIComponent = ((DinamicContext) dinamicContext).getUiComponent();
            if (rocUIComponent != null && rocUIComponent.getAttachedUIComponent() != null) {
                rocUIComponent = rocUIComponent.getAttachedUIComponent();
            }
            if (rocUIComponent != null && rocUIComponent.mRocComponent != null) {
                pageContext = rocUIComponent.mRocComponent.getComponentContext().getPageContext();
            }
        }
        Activity activity = null;
        // activity stays null for any other view type, and that null is passed on to whichever
        // branch runs.
        if (view instanceof DXRootView) {
            activity = getActivity(view);
        }
        String offerId = null;
        // Without an ODPageContext, offerId stays null and the cache is queried with null.
        if (pageContext instanceof ODPageContext) {
            offerId = ((ODPageContext) pageContext).offerId;
        }
        DXOfferDetailData pageData = PageDataCache.getInstance().getPageData(offerId);
        if (pageData == null) {
            return;
        }
        IndustryOfferDetailModelData flutterModelData = pageData.getIndustryOfferDetailModel();
        // The Flutter page is used only when the industry model can go to Flutter and the page is
        // not a Dx order; every other case opens the native SKU panel.
        if (ODFlutterManager.getInstance().canToFlutter(flutterModelData) && !ODFlutterManager.getInstance().isDxOrder(pageData)) {
            ODFlutterUtilsV8.getInstance().toODParameterFlutter(activity,
                    pageData, pageData.getOfferId(), ODFlutterUtilsV8.ACTION_TYPE_BOTH);
        } else {
            openSKU(activity, pageData);
        }
        // The offerId argument is added only when a detail model exists; the click event is still
        // sent without it.
        Map<String, String> args = new HashMap<>();
        if (null != pageData.getDetailModel()) {
            args.put("offerId", pageData.getDetailModel().getOfferId());
        }
        DetailUTHelper.commitClickEvent(pageContext, "Button-spec", args);
    }

    /**
     * Static and public; returns without doing anything when the data or its temp model is null.
     */
    public static void openSKU(Activity activity, DXOfferDetailData offerDetailData) {
        if (offerDetailData == null) return;
        DXTempModel mTempModel = offerDetailData.getTempModel();
        if (mTempModel == null) return;

        String offerId = mTempModel.getOfferId();
        mTempModel.getSk();

        String selectedScene = mTempModel.getSelectedScene();

        // The SKU model is derived from the page data, while the raw offer JSON comes from
        // PageDataCache keyed by the temp model's offer id.
        SkuOfferModel skuOfferModel = SkuModelAdapter.update(offerDetailData, false);
        JSONObject offerJson = PageDataCache.getInstance().getOfferJson(offerId);

        TradeService.Callback addCartCallback = null;
        TradeService.Callback orderCallback = null;
        // Cart and order callbacks come only from an Activity implementing TradeOperateProvider;
        // otherwise both reach the builder as null.
        if (activity instanceof TradeOperateProvider) {
            TradeOperateProvider tradeOperateProvider = (TradeOperateProvider) activity;
            addCartCallback = tradeOperateProvider.getAddCartCallBack();
            orderCallback = tradeOperateProvider.getOrderCallBack();
        }

        // Builds and opens the panel in select mode with a custom action button. The spm is the
        // page's spmb plus ".spec.0", so spmb "x.y" gives "x.y.spec.0".
        new CommonSkuService.Builder()
                .with(activity)
                .forOfferId(offerId)
                .withAddCartCallback(addCartCallback)
                .withOrderCallback(orderCallback)
                .withSkuOfferModel(skuOfferModel)
                .withJsonData(offerJson)
                .withSpm(offerDetailData.getSpmb() + ".spec.0")
                .withAction(SkuUtil.ACTION_SELECT)
                .withActionBtnType("custom")
                .withScene(selectedScene)
                .withGlobalData(offerDetailData.getGlobalData()).build().open();
    }


    /**
     * Unwraps a ComponentContext to its PageContext, then returns that PageContext's base context
     * if it is an Activity, else ApmManager.getTopActivity(). A view that is not a DXRootView, or
     * whose context is still not a PageContext after unwrapping, gives null.
     */
    private Activity getActivity(View nativeRootView) {
        if (nativeRootView instanceof DXRootView) {
            Context context = nativeRootView.getContext();
            if (context instanceof ComponentContext) {
                context = ((ComponentContext) context).getPageContext();
            }
            if (context instanceof PageContext) {
                Context baseContext = ((PageContext) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    return (Activity) baseContext;
                } else {
                    return ApmManager.getTopActivity();
                }
            }
        }
        return null;
    }
}
