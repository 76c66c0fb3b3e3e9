/*
 * Requests a coupon for a seller through AliApiProxy. The overload taking a GetCouponListener lets
 * a caller work with plain onSuccess and onFail callbacks instead of the raw request listener.
 */
package com.alibaba.wireless.v5.detail.netdata;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.detail.netdata.coupon.GetCouponRequest;
import com.alibaba.wireless.v5.detail.netdata.coupon.GetCouponResponse;
import com.alibaba.wireless.v5.detail.netdata.coupon.GetCouponResponseData;
import com.alibaba.wireless.detail.netdata.coupon.GetCouponResponseModel;

public class CouponBO {

    private AliApiProxy mProxy = new AliApiProxy();

    public void getCoupon(long sellerId, long couponId, int couponType, V5RequestListener2<GetCouponResponseData> l){
        GetCouponRequest req = new GetCouponRequest();
        req.setSellerId(sellerId);
        req.setCouponId(couponId);
        req.setCouponType(couponType);
        mProxy.asyncApiCall(req, GetCouponResponse.class, l);
    }

    public void getCoupon(long sellerId, long couponId, int couponType, GetCouponListener l){
        // The cast to the raw listener type makes the call bind to the other overload; without it
        // this more specific overload would call itself endlessly.
        getCoupon(sellerId, couponId, couponType, (V5RequestListener2) l);
    }

   /**
    * Turns every outcome into onSuccess or onFail, always with id 0.
    */
   public static abstract class GetCouponListener extends V5RequestListener2<GetCouponResponseData>{

        @Override
        public void onUINoData() {
            // A reply with no data and a network failure both become onFail with the same generic
            // message and an empty code.
            onFail(0, "网络不给力", "");
        }

        @Override
        public void onUINoNet() {
            onFail(0, "网络不给力", "");
        }

        @Override
        public void onUIDataArrive(Object apicontext, GetCouponResponseData res) {
            // Only a model with status true counts as success; otherwise the server's message and
            // code are passed on, and a missing model falls back to the generic message.
            if (res != null && res.getModel() != null){
                GetCouponResponseModel model = res.getModel();
                if (model.isStatus()){
                    onSuccess(0);
                }else {
                    onFail(0, model.getMessage(), model.getCode());
                }
            }else {
                onFail(0, "网络不给力", "");
            }

        }

        @Override
        public void onUIProgress(Object apicontext, String desc, int size, int total) {

        }

        public abstract void onSuccess(long id);
        public abstract void onFail(long id, String msg, String code);
    }
}
