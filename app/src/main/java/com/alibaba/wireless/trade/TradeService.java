/*
 * Places an order or adds selected SKUs to the cart for one offer, with an optional
 * consign-condition check on the seller and offer first. When isAddCart is true, an empty session
 * id calls login and does nothing else in that call. Otherwise getConsignCondition runs
 * asynchronously, and only a success flag equal to "true" goes on to orderInner or addCartInner.
 * Any other flag shows the result message as a toast and navigates to the remark URI when one is
 * present. When isAddCart is false, the inner step runs at once, and the outcome reaches the
 * caller through Callback.
 */
package com.alibaba.wireless.trade;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.CartBO;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.detail_ng.utils.consign.ConsignConditionEntity;
import com.alibaba.wireless.detail_ng.utils.consign.ConsignConditionResponse;
import com.alibaba.wireless.detail_dx.dxui.consign.request.ConsignRequestCenter;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.util.List;

public class TradeService {
    /**
     * Reports the result of the order or cart request; fail receives the error code and message
     * that SessionBO's response callback passed. It is not called when login is requested or the
     * consign check does not pass.
     */
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public void order(final Activity activity, boolean isAddCart, String um, String sellerid, final String offerId, final String type, SkuCreditInstallmentInfo skuCreditInfo, final List<SkuBOModel> skuModels, final Callback callback) {
        if (isAddCart) {
            // An empty sid means no logged-in session, so login(true) is called and no order is
            // placed during this call.
            if (TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
                AliMemberHelper.getService().login(true);
            }else {
                ConsignRequestCenter.getConsignCondition(sellerid, offerId, new NetDataListener() {
                    @Override
                    public void onProgress(String s, int i, int i1) {
                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // A null result or null data ends the flow with no toast and no callback;
                        // the cast expects the payload to be a ConsignConditionResponse.
                        if (netResult != null && netResult.getData() != null) {
                            ConsignConditionEntity consignConditionEntity = ((ConsignConditionResponse) netResult.getData()).getData();
                            if (consignConditionEntity != null) {
                                // Only the exact string "true" continues; "TRUE" or "1" falls into
                                // the branch that shows the message and navigates.
                                if (consignConditionEntity.getIsSuccess().equals("true")) {

                                    orderInner(offerId, type, skuCreditInfo, skuModels, callback);

                                } else {
                                    if (!TextUtils.isEmpty(consignConditionEntity.getResultMsg())) {
                                        ToastUtil.show(AppUtil.getApplication(),consignConditionEntity.getResultMsg());
                                    }

                                    // The remark is parsed as a URI and opened through Nav with a
                                    // null source, so the activity passed in plays no part in it.
                                    if (consignConditionEntity.getResultObject()!= null && !TextUtils.isEmpty(consignConditionEntity.getResultObject().getRemark())) {
                                        Nav.from(null).to(Uri.parse(consignConditionEntity.getResultObject().getRemark()));
                                    }
                                }
                            }
                        }
                    }
                });
            }
        } else {
            orderInner(offerId, type, skuCreditInfo, skuModels, callback);
        }
    }


    /**
     * Follows the same login and consign flow as order, then passes isAddCart to addCartInner:
     * true after a passed check, false on the direct path.
     */
    public void addCart(Activity activity, boolean isAddCart, String um, String sellerid, final String offerId, final String type, final List<SkuBOModel> skuModels, final Callback callback) {
        if (isAddCart) {
            if (TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
                AliMemberHelper.getService().login(true);
            }else {
                ConsignRequestCenter.getConsignCondition(sellerid, offerId, new NetDataListener() {
                    @Override
                    public void onProgress(String s, int i, int i1) {
                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        if (netResult != null && netResult.getData() != null) {
                            ConsignConditionEntity consignConditionEntity = ((ConsignConditionResponse) netResult.getData()).getData();
                            if (consignConditionEntity != null) {
                                // The "true" comparison follows the same rule as in order.
                                if (consignConditionEntity.getIsSuccess().equals("true")) {

                                    addCartInner(sellerid, offerId, type, true, skuModels, callback);

                                } else {
                                    if (!TextUtils.isEmpty(consignConditionEntity.getResultMsg())) {
                                        ToastUtil.show(AppUtil.getApplication(),consignConditionEntity.getResultMsg());
                                    }

                                    if (consignConditionEntity.getResultObject()!= null && !TextUtils.isEmpty(consignConditionEntity.getResultObject().getRemark())) {
                                        Nav.from(null).to(Uri.parse(consignConditionEntity.getResultObject().getRemark()));
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }else {
            addCartInner(sellerid, offerId, type, false, skuModels, callback);
        }
    }

    /**
     * Long.parseLong throws NumberFormatException for a non-numeric offerId before any request is
     * sent; OrderBO.instance() is reused across calls.
     */
    private void orderInner(final String offerId, final String type, SkuCreditInstallmentInfo skuCreditInfo, final List<SkuBOModel> skuModels, final Callback callback){
        OrderBO.instance().order(skuModels, Long.parseLong(offerId), type, skuCreditInfo, new SessionBO.ResponseCallback<OrderBO>() {

            @Override
            public void onDone(OrderBO orderBO) {
                if (callback!= null) {
                    callback.success();
                }
            }

            @Override
            public void onFail(OrderBO orderBO, int error, String msg) {
                if (callback!= null) {
                    callback.fail(error, msg);
                }
            }
        });
    }


    /**
     * Builds the cart payload from every SKU item whose selectCount is above zero. Items with a
     * spec id go in as spec lines and the rest as plain counts. For example, counts 2 (spec "a"),
     * 0 and 3 (no spec) give addSkuBiz("a", 2) and then addNonBiz(3), and the zero item is
     * skipped.
     */
    private void addCartInner(final String sellerid, final String offerId, final String cartType, final boolean isAddCart, final List<SkuBOModel> skuModels, final Callback cartCallback){
        CartDataBuilder dataBuilder = new CartDataBuilder(sellerid, offerId);
        for (SkuBOModel model : skuModels) {
            for (SkuBOInfoMap item : model.getSkuItems()) {
                if (item.getSkuInfo().getSelectCount() > 0){
                    if (!TextUtils.isEmpty(item.getSkuInfo().getSpecId())) {
                        dataBuilder.addSkuBiz(item.getSkuInfo().getSpecId(), item.getSkuInfo().getSelectCount());
                    }else {
                        dataBuilder.addNonBiz(item.getSkuInfo().getSelectCount());
                    }
                }
            }
        }
        // A new CartBO is created for each add, and its callback forwards success or failure to
        // cartCallback when that is not null.
        new CartBO(true).addCart(dataBuilder, cartType, new SessionBO.ResponseCallback<CartBO>() {

            @Override
            public void onDone(CartBO offerDO) {
                if (cartCallback != null) {
                    cartCallback.success();
                }
            }

            @Override
            public void onFail(CartBO offerDO, int error, String msg) {
                if (cartCallback != null) {
                    cartCallback.fail(error, msg);
                }
            }

        });
    }
}
