/*
 * Builds cart and order requests from the SKU selections on a product detail page, then reports
 * the results as toasts and analytics events. submitCart walks every SKU item and adds each one
 * with a positive select count to a CartDataBuilder. It then hands the builder to AddCartBO along
 * with a callback. placeOrder passes the SKU list straight to the shared PlaceOrderBO instance.
 * Each method and each callback first asks InstrumentAPI whether a handler is registered for its
 * key; if so, it passes its arguments there and skips its own body.
 */
package app.cart;

import android.taobao.windvane.extra.uc.PathUtils;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.AddCartBO;
import com.alibaba.wireless.detail.netdata.PlaceOrderBO;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.MessageDialogUtil;

import java.util.HashMap;
import java.util.List;

public final class CartSubmitter {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Items are grouped under each SkuBOModel, and any item with a count of 0 or less is skipped.
     * If nothing is selected, the builder stays empty but is still sent. An item with a spec id is
     * added by that id; one with a null or empty spec id is added by its count alone.
     */
    public static void submitCart(String offerId, String skuSession, String tagSign, List<SkuBOModel> skuBOs) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{offerId, skuSession, tagSign, skuBOs});
            return;
        }
        CartDataBuilder cartDataBuilder = new CartDataBuilder(offerId, skuSession);
        for (SkuBOModel skuBOModel : skuBOs) {
            for (SkuBOInfoMap map : skuBOModel.getSkuItems()) {
                if (map.getSkuInfo().getSelectCount() > 0) {
                    if (!TextUtils.isEmpty(map.getSkuInfo().getSpecId())) {
                        cartDataBuilder.addSkuBiz(map.getSkuInfo().getSpecId(), map.getSkuInfo().getSelectCount());
                    } else {
                        cartDataBuilder.addNonBiz(map.getSkuInfo().getSelectCount());
                    }
                }
            }
        }
        // The callback runs when AddCartBO reports back; submitCart itself returns without waiting
        // for it.
        new AddCartBO().addToCart(cartDataBuilder, tagSign, new SessionBO.ResponseCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onDone(SessionBO sessionBO) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, sessionBO});
                    return;
                }
                MessageDialogUtil.showToastSafe(0, "\u52a0\u91c7\u8d2d\u8f66\u6210\u529f", false);
            }

            @Override
            public final void onFail(SessionBO sessionBO, int errorCode, String errorMsg) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, sessionBO, Integer.valueOf(errorCode), errorMsg});
                    return;
                }
                // The failure toast appends the error message through PathUtils.join only when the
                // message is non-empty. The same message and code go into a two-entry map for the
                // addCartFail custom event.
                MessageDialogUtil.showToastSafe(0, new StringBuilder("\u52a0\u5165\u91c7\u8d2d\u8f66\u5931\u8d25").append(TextUtils.isEmpty(errorMsg) ? "" : PathUtils.join(",", errorMsg)).toString(), false);
                HashMap hashMap = new HashMap(2);
                hashMap.put("errMsg", errorMsg);
                hashMap.put("errCode", String.valueOf(errorCode));
                DetailUTHelper.commitCustomEvent("addCartFail", hashMap);
            }
        });
    }

    public static void placeOrder(String skuSession, String offerId, List<SkuBOModel> skuBOs, SkuCreditInstallmentInfo info) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{skuSession, offerId, skuBOs, info});
            return;
        }
        // Long.parseLong throws NumberFormatException for a null or non-numeric offerId, so no
        // request is made and the click event below is never logged.
        PlaceOrderBO.getInstance().placeOrder(skuBOs, Long.parseLong(offerId), skuSession, info, new SessionBO.ResponseCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onDone(SessionBO sessionBO) {
                // Success has no local handling; only a registered handler can act on it.
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, sessionBO});
                }
            }

            @Override
            public final void onFail(SessionBO sessionBO, int errorCode, String errorMsg) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, sessionBO, Integer.valueOf(errorCode), errorMsg});
                    return;
                }
                MessageDialogUtil.showToastSafe(0, "\u4e0b\u5355\u5931\u8d25", false);
            }
        });
        // The all_order click event is logged right after the request is issued, whatever its
        // result.
        HashMap hashMap = new HashMap();
        hashMap.put("offerId", offerId);
        DetailUTHelper.commitClickEvent("all_order", hashMap);
    }
}
