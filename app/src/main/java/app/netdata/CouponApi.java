/*
 * Sends coupon requests through one shared NetClient. Each request is built as a GetCouponRequest
 * and answered asynchronously as a GetCouponResponse. The three entry points fill the request in
 * different ways: two use explicit ids with a constant instance source, and one copies the fields
 * of a CouponApplyModel. CouponCallback reduces the listener's UI events to a single onSuccess or
 * onError outcome.
 */
package app.netdata;

import com.alibaba.wireless.detail.netdata.coupon.GetCouponRequest;
import com.alibaba.wireless.detail.netdata.coupon.GetCouponResponse;
import com.alibaba.wireless.detail.netdata.coupon.GetCouponResponseData;
import com.alibaba.wireless.detail.netdata.coupon.GetCouponResponseModel;
import com.alibaba.wireless.detail_dx.dxui.CouponApplyCallback;
import com.alibaba.wireless.detail_dx.dxui.InteractiveCouponApplyCallback;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.sku.mtop.CalSkuPriceResponseData;
import com.alibaba.wireless.util.UiRequestListener;

public final class CouponApi {

    /**
     * One client per CouponApi instance sends every request that instance makes.
     */
    public final NetClient client = new NetClient();

    public void requestCoupon(long sellerId, long couponId, int couponType, String sellerLoginId, String instanceSource, CouponApplyCallback callback) {
        GetCouponRequest couponRequest = new GetCouponRequest();
        couponRequest.setSellerId(sellerId);
        couponRequest.setCouponId(couponId);
        couponRequest.setInstanceSource("61120001");
        couponRequest.setCouponType(couponType);
        // The call returns at once, and the callback later receives the parsed response.
        client.asyncConnect(couponRequest, GetCouponResponse.class, callback);
    }

    /**
     * Subclasses implement only onSuccess and onError. The listener methods are final, so every
     * outcome reaches one of those two methods.
     */
    public abstract static class CouponCallback extends UiRequestListener<GetCouponResponseData> {

        @Override
        public final void onUIDataArrive(Object o, GetCouponResponseData getCouponResponseData) {
            // Success needs non-null data, a non-null model and a true status. A false status
            // passes the server's message and code to onError.
            if (getCouponResponseData != null && getCouponResponseData.getModel() != null) {
                GetCouponResponseModel model = getCouponResponseData.getModel();
                if (model.isStatus()) {
                    onSuccess();
                } else {
                    onError(model.getMessage(), model.getCode());
                }
            } else {
                // A missing data object or model, like the no-data and no-network cases below,
                // reports the same fixed network message with an empty code.
                onError("网络不给力", "");
            }
        }

        @Override
        public final void onUINoData() {
            onError("网络不给力", "");
        }

        @Override
        public final void onUINoNet() {
            onError("网络不给力", "");
        }

        @Override
        public final void onUIProgress(Object o, String s, int i, int i1) {

        }

        public abstract void onSuccess();

        public abstract void onError(String msg, String code);

    }

    /**
     * Every field except the seller login id comes from the model, so a null model throws before
     * anything is sent.
     */
    public void applyCoupon(String sellerLoginId, CalSkuPriceResponseData.CouponApplyModel model, CouponCallback callback) {
        GetCouponRequest couponRequest = new GetCouponRequest();
        couponRequest.setSellerLoginId(sellerLoginId);
        couponRequest.setCouponId(model.couponId);
        couponRequest.setCouponType(model.couponType);
        couponRequest.setInstanceSource(model.instanceSource);
        couponRequest.setQuerySource(model.querySource);
        couponRequest.setBizCouponType(model.bizCouponType);
        couponRequest.setBizExtensionParam(model.bizExtensionParam);
        client.asyncConnect(couponRequest, GetCouponResponse.class, callback);
    }

    /**
     * Sends the same fields as requestCoupon plus bizCouponType, with the same constant instance
     * source.
     */
    public void receiveCoupon(long sellerId, long couponId, int couponType, String bizCouponType, InteractiveCouponApplyCallback callback) {
        GetCouponRequest couponRequest = new GetCouponRequest();
        couponRequest.setSellerId(sellerId);
        couponRequest.setCouponId(couponId);
        couponRequest.setInstanceSource("61120001");
        couponRequest.setCouponType(couponType);
        couponRequest.setBizCouponType(bizCouponType);
        client.asyncConnect(couponRequest, GetCouponResponse.class, callback);
    }

}
