/*
 * Builds and handles the add-to-cart button of the offer detail bottom bar. In the condensed menu
 * layout, when the bar holds more than one operation item, it creates its own fixed-width cart
 * button; in every other case the base class builds the view. A click opens either the Flutter
 * parameter page or the native SKU panel with the add action, then commits two click tracking
 * events with the same parameters. Both routes and the tracking read the offer ID from the shared
 * detail data's temp model.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_dx.bottombar.view.MenuODAddCartButton;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.plugin.ODFlutterManager;
import com.alibaba.wireless.plugin.ODFlutterUtilsV8;
import com.alibaba.wireless.sku.CommonSkuService;
import com.alibaba.wireless.trade.TradeService;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

public class AddCartOperateItem extends BaseUIOperateItem {

    public AddCartOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    public View createItemView(Context context, int index, BottomBarModel model, BaseItemModel baseItemModel, ViewGroup viewGroup, boolean isPreView) {
        // 精简模式下的加购按钮单独创建，其余走基类
        if (isAddCartInMenuOD(model, baseItemModel) && model.operationItems.size() > 1) {
            // Icon models carry their button settings in the nested data field, while plain button
            // models are used as they are.
            ButtonItemModel buttonItemModel;
            if (baseItemModel instanceof IconItemModel) {
                buttonItemModel = ((IconItemModel) baseItemModel).data;
            } else {
                buttonItemModel = (ButtonItemModel) baseItemModel;
            }

            MenuODAddCartButton menuODAddCartButton = new MenuODAddCartButton(context);
            // The button is 50 dp wide, converted to pixels, and takes the base class's
            // right-button height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dipToPixel(50), RIGHT_BTN_HEIGHT);
            // A radius of zero or less keeps the button's default corners.
            if (buttonItemModel.radius > 0) {
                menuODAddCartButton.setRadius(buttonItemModel.radius);
            }
            // Only the item at position 1 gets the gap as a left margin; for example, with
            // operationGap 8 it gets dipToPixel(8), while the item at position 0 gets no margin at
            // all.
            if (index == 1) {
                if (model.operationGap > 0) {
                    layoutParams.leftMargin = DisplayUtil.dipToPixel(model.operationGap);
                }
            }
            menuODAddCartButton.setLayoutParams(layoutParams);
            menuODAddCartButton.bindData(buttonItemModel, offerDetailData);
            return menuODAddCartButton;
        }

        return super.createItemView(context, index, model, baseItemModel, viewGroup, isPreView);
    }

    /**
     * 是否精简模式的加购
     */
    private boolean isAddCartInMenuOD(BottomBarModel model, BaseItemModel baseItemModel) {
        // True only when the bar is in condensed mode and the item is a button model whose dtype
        // or type equals addCart; a match in either field is enough.
        return (model.isMenuOD && baseItemModel instanceof ButtonItemModel) &&
                ("addCart".equals(((ButtonItemModel) baseItemModel).dtype) || "addCart".equals(baseItemModel.type));
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel model, BaseItemModel baseItemModel) {
        // Without detail data or its temp model there is no offer ID, so the click neither opens
        // anything nor commits tracking events.
        if (offerDetailData == null || offerDetailData.getTempModel() == null) {
            return;
        }

        IndustryOfferDetailModelData detailModelData = offerDetailData.getIndustryOfferDetailModel();
        // The Flutter page is used only when the industry model allows it and the offer is not a
        // DX order; every other case falls back to the native SKU panel.
        if (ODFlutterManager.getInstance().canToFlutter(detailModelData) && !ODFlutterManager.getInstance().isDxOrder(offerDetailData)) {
            ODFlutterUtilsV8.getInstance().toODParameterFlutter(context, offerDetailData,
                    offerDetailData.getTempModel().getOfferId(), ODFlutterUtilsV8.ACTION_TYPE_ADD_CART);
        } else {
            // Builds the SKU model from the current detail data before the panel opens.
            SkuOfferModel skuOfferModel = SkuModelAdapter.update(offerDetailData, false);

            TradeService.Callback addCartCallBack = null;
            TradeService.Callback orderCallBack = null;
            // Trade callbacks come from the hosting context only when it implements
            // TradeOperateProvider; otherwise both stay null and are passed to the builder as
            // null.
            if (context instanceof TradeOperateProvider) {
                TradeOperateProvider provider = (TradeOperateProvider) context;
                addCartCallBack = provider.getAddCartCallBack();
                orderCallBack = provider.getOrderCallBack();
            }

            String offerId = offerDetailData.getTempModel().getOfferId();
            // Falls back to an empty spm when no tracking info was set on this item.
            String spm = this.trackInfo != null ? trackInfo.get("spm-cnt") : "";
            new CommonSkuService.Builder().with(context)
                    .forOfferId(offerId)
                    .withAddCartCallback(addCartCallBack)
                    .withOrderCallback(orderCallBack)
                    .withSpm(spm)
                    .withSkuOfferModel(skuOfferModel)
                    .withJsonData(PageDataCache.getInstance().getOfferJson(offerId))
                    .withAction(SkuUtil.ACTION_ADD)
                    .withActionBtnType(baseItemModel.type)
                    .withGlobalData(offerDetailData.getGlobalData())
                    .build().open();
        }
        // Tracking runs after either route, so both events fire on every click that passed the
        // first check.
        Map<String, String> utParam = new HashMap<>();
        utParam.put("offerId", offerDetailData.getTempModel().getOfferId());
        if (offerDetailData.getSelleVioParam() != null) {
            // The boolean is stored as the string "true" or "false".
            utParam.put("canSkuCalculate", "" + offerDetailData.getSelleVioParam().isCanSkuCalculate());
        }
        DetailUTHelper.commitClickEvent(context, "bar_purchase_list", utParam);
        DetailUTHelper.commitClickEvent(context, "all_purchase", utParam);
    }


    /**
     * Overrides the base colour hooks; the text value here is the same value that
     * DxOrderOperateItem returns for its background.
     */
    @Override
    protected int textColor() {
        return 0xffff2922;
    }

    @Override
    protected int bgColor() {
        return 0xfffcf1ee;
    }
}
