/*
 * Bottom bar order button that, once the offer's order parameters and template model are present,
 * builds a SKU offer model with the flag true and starts SkuSelectActivity for a buy with the
 * collect-original order type. It then triggers automatic coupon issuing for the offer and seller
 * and records a click event. utLog reads the template model without checking it, so it relies on
 * onItemClick's null checks running first.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.cht;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.ut.DetailUTHelper;

import java.util.HashMap;
import java.util.Map;

/** Bottom bar order button that opens the SKU selector for a collect-original order. */
public class ChtCollectNormalOrderOperateItem extends BaseUIOperateItem {

    public ChtCollectNormalOrderOperateItem(DXOfferDetailData offerDetailData) {
        super(offerDetailData);
    }

    @Override
    protected int bgColor() {
        // ARGB color: opaque light background paired with the opaque red text below.
        return 0xFFFCF1EE;
    }

    @Override
    protected int textColor() {
        return 0xFFFF2922;
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel model, BaseItemModel itemModel) {
        // These checks guard the chained calls below; if any fails, the click does nothing, not
        // even logging.
        if (offerDetailData != null && offerDetailData.getOrderParamModel() != null
                && offerDetailData.getTempModel() != null) {
            // The true flag is the one argument that differs from the other order item, which
            // passes false.
            SkuOfferModel skuOfferModel = SkuModelAdapter.update(offerDetailData, true);
            Intent intent = new Intent(context, SkuSelectActivity.class);
            intent.putExtra("sku_offer_info", skuOfferModel);
            intent.putExtra("user_operate_action", SkuUtil.ACTION_BUY);
            intent.putExtra("offer_scene", offerDetailData.getTempModel().getSelectedScene());
            intent.putExtra("user_operate_order_type", SkuUtil.ACTION_BUY_COLLECT_ORIGINAL);
            IntentPackageAdapter.startActivity(context, intent);
            // Coupon issuing takes its ids from the bottom bar model rather than from the offer
            // detail data.
            ODServiceLocator.getInstance().getAutoIssueCoupons().execute(view.getContext(), model.offerId, model.sellerMemberId, model.loginId);
            utLog(context);
        }
    }

    private void utLog(Context context) {
        Map<String, String> map = new HashMap<>(2);
        map.put("offerId", offerDetailData.getTempModel().getOfferId());
        // origin is always the literal string "true"; the other order item's log has no such key.
        map.put("origin", String.valueOf(true));
        if (offerDetailData.getSelleVioParam() != null) {
            // Added only when the seller param exists, so the map holds two or three entries.
            map.put("canSkuCalculate", offerDetailData.getSelleVioParam().isCanSkuCalculate() + "");
        }
        DetailUTHelper.commitClickEvent(context, "bar_order", map);
    }
}
