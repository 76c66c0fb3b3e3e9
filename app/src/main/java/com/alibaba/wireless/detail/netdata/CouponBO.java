/*
 * Issues coupon-claim calls. Each method fills a GetCouponRequest and starts it asynchronously
 * through one AliApiProxy, with GetCouponResponse as the response type, and passes the caller's
 * listener straight to the proxy. The overloads differ in which fields they set. The id-based ones
 * send the numeric seller id, the coupon id and type with a fixed instance source, and
 * getCouponAndFollow also sets a biz coupon type. The model-based one copies every field from a
 * CouponApplyModel and identifies the seller by login id. GetCouponListener turns the generic
 * listener callbacks into one onSuccess and onFail pair.
 */
package com.alibaba.wireless.detail.netdata;

import com.alibaba.wireless.detail.netdata.coupon.GetCouponRequest;
import com.alibaba.wireless.detail.netdata.coupon.GetCouponResponse;
import com.alibaba.wireless.detail.netdata.coupon.GetCouponResponseData;
import com.alibaba.wireless.detail.netdata.coupon.GetCouponResponseModel;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.sku.mtop.CalSkuPriceResponseData;
import com.alibaba.wireless.util.V5RequestListener2;

/**
 * 优惠券的网络请求
 *
 */
public class CouponBO {
    /**
     * A single proxy per instance is shared by every call.
     */
    private AliApiProxy mProxy = new AliApiProxy();

    /**
     * 领取优惠券
     *
     * @param sellerId 商家id
     * @param couponId 优惠券id
     * @param couponType 优惠券类型
     * @param listener 领取优惠券请求回调
     */
    public void getCoupon(long sellerId, long couponId, int couponType, V5RequestListener2<GetCouponResponseData> listener) {
        GetCouponRequest request = new GetCouponRequest();
        request.setSellerId(sellerId);
        request.setCouponId(couponId);
        // In the id-based methods the instance source is this fixed literal, not a parameter; only
        // the model-based overload takes it from the coupon.
        request.setInstanceSource("61120001");
        request.setCouponType(couponType);
        mProxy.asyncApiCall(request, GetCouponResponse.class, listener);
    }

    public void getCoupon(long sellerId, long couponId, int couponType, String instanceSource, String querySource, V5RequestListener2<GetCouponResponseData> listener) {
        GetCouponRequest request = new GetCouponRequest();
        request.setSellerId(sellerId);
        request.setCouponId(couponId);
        request.setInstanceSource("61120001");
        request.setCouponType(couponType);
        mProxy.asyncApiCall(request, GetCouponResponse.class, listener);
    }

    public void getCouponAndFollow(long sellerId, long couponId, int couponType, String bizCouponType, V5RequestListener2<GetCouponResponseData> listener) {
        GetCouponRequest request = new GetCouponRequest();
        request.setSellerId(sellerId);
        request.setCouponId(couponId);
        request.setInstanceSource("61120001");
        request.setCouponType(couponType);
        request.setBizCouponType(bizCouponType);
        mProxy.asyncApiCall(request, GetCouponResponse.class, listener);
    }

    /**
     * 领取优惠券
     *
     * @param sellerId 商家id
     * @param couponId 优惠券id
     * @param couponType 优惠券类型
     * @param callback 获取优惠券回调
     */
    public void getCoupon(long sellerId, long couponId, int couponType, GetCouponListener callback) {
        // The cast is needed because GetCouponListener is a V5RequestListener2. Without it,
        // overload resolution would pick this more specific method again and recurse instead of
        // reaching the listener overload.
        getCoupon(sellerId, couponId, couponType, (V5RequestListener2<GetCouponResponseData>) callback);
    }

    /**
     * coupon is dereferenced directly and must be non-null. Its instance source, query source, biz
     * type and extension param are all copied onto the request.
     */
    public void getCoupon(String sellerAliId, CalSkuPriceResponseData.CouponApplyModel coupon, V5RequestListener2<GetCouponResponseData> listener) {
        GetCouponRequest request = new GetCouponRequest();
        request.setSellerLoginId(sellerAliId);
        request.setCouponId(coupon.couponId);
        request.setCouponType(coupon.couponType);
        request.setInstanceSource(coupon.instanceSource);
        request.setQuerySource(coupon.querySource);
        request.setBizCouponType(coupon.bizCouponType);
        request.setBizExtensionParam(coupon.bizExtensionParam);
        mProxy.asyncApiCall(request, GetCouponResponse.class, listener);
    }

    /**
     * 获取优惠券回调适配抽象类
     *
     */
    public static abstract class GetCouponListener extends V5RequestListener2<GetCouponResponseData> {

        @Override
        public void onUINoData() {
            // No data and no network both end in onFail with requestId 0, the same fixed message
            // and an empty code, so callers cannot tell the two apart.
            this.onFail(0, "网络不给力", "");
        }

        @Override
        public void onUINoNet() {
            this.onFail(0, "网络不给力", "");
        }

        @Override
        public void onUIDataArrive(Object o, GetCouponResponseData data) {
            // onSuccess fires only when the model exists and isStatus() is true. A false status
            // forwards the model's own message and code, and missing data or model is treated the
            // same as no data.
            if (data != null && data.getModel() != null) {
                GetCouponResponseModel model = data.getModel();
                if (model.isStatus()) {
                    // 网络请求成功
                    onSuccess(0);
                } else {
                    // 网络请求失败
                    onFail(0, model.getMessage(), model.getCode());
                }
            } else {
                onFail(0, "网络不给力", "");
            }
        }
        // 网络请求失败
        public abstract void onFail(long requestId, String message, String code);
        // 网络请求成功
        public abstract void onSuccess(long requestId);

        /**
         * Progress updates are ignored.
         */
        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {

        }
    }
}
