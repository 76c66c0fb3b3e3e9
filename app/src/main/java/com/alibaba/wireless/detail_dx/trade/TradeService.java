/*
 * Static entry points for two trade actions on a detail page: adding selected SKUs to the cart and
 * placing a normal order. addCart turns each SKU item with a positive select count into a
 * CartDataBuilder entry, submits it through CartBO and reports the outcome by toast, plus a
 * tracking event on failure. normalOrder passes the SKU models and installment choice to
 * OrderBO.instance() and records an all_order click.
 */
package com.alibaba.wireless.detail_dx.trade;

import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.CartBO;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class TradeService {

    public static void addCart(String offerId, String channel, String parentChannel, List<SkuBOModel> skuBOModels) {
        CartDataBuilder builder = new CartDataBuilder(offerId, channel);
        for (SkuBOModel model : skuBOModels) {
            for (SkuBOInfoMap item : model.getSkuItems()) {
                // Items with a count of zero or less are skipped; if none remain, the empty
                // builder is still submitted.
                if (item.getSkuInfo().getSelectCount() > 0) {
                    //有specId按照标准的title组装
                    if (!TextUtils.isEmpty(item.getSkuInfo().getSpecId())) {
                        builder.addSkuBiz(
                                item.getSkuInfo().getSpecId(),
                                item.getSkuInfo().getSelectCount());
                    } else {
                        builder.addNonBiz(
                                item.getSkuInfo().getSelectCount());
                    }
                }
            }
        }

        final CartBO cartBO = new CartBO(true);
        cartBO.addCart(builder, parentChannel, new SessionBO.ResponseCallback<CartBO>() {
            @Override
            public void onDone(CartBO cartBO) {
                ToastUtil.showToast("加采购车成功");
            }

            @Override
            public void onFail(CartBO cartBO, int code, String msg) {
                // The server message follows a comma only when it is non-empty, and the same
                // message and code go into the addCartFail event.
                ToastUtil.showToast("加入采购车失败" + (TextUtils.isEmpty(msg) ? "" : "," + msg));
                HashMap<String, String> map = new HashMap<>(2);
                map.put("errMsg", msg);
                map.put("errCode", String.valueOf(code));
                DetailUTHelper.commitCustomEvent("addCartFail", map);
            }
        });
    }


    public static void normalOrder(String parentChannel, String offerId, List<SkuBOModel> skuBOModels, SkuCreditInstallmentInfo selectedInstallmentInfo) {
        // Long.parseLong throws NumberFormatException for a null or non-numeric offerId, before
        // any order is placed or click is sent.
        OrderBO.instance()
                .order(skuBOModels,
                        Long.parseLong(offerId),
                        parentChannel, selectedInstallmentInfo, new SessionBO.ResponseCallback<OrderBO>() {
                            @Override
                            public void onFail(OrderBO sessionBO, int i, String s) {
                                ToastUtil.showToast("下单失败");
                            }

                            @Override
                            public void onDone(OrderBO orderBO) {

                            }
                        });
        // The all_order click is committed after order() returns, whichever callback fires.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("offerId", offerId);
        DetailUTHelper.commitClickEvent("all_order", hashMap);
    }


}
