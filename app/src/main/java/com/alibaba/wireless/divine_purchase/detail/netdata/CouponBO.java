/*
 * Builds a coupon-claim request from a CouponDisplayInfo and sends it asynchronously through
 * AliApiProxy, with the result delivered to a listener. GetCouponListener reduces the listener's
 * UI callbacks to two outcomes: onSuccess when the response model's status is true, and onFail
 * otherwise. No data, no network and an empty response are all reported through onFail with the
 * same fixed message and an empty code.
 */
package com.alibaba.wireless.divine_purchase.detail.netdata;

import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponRequest;
import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponResponse;
import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponResponseData;
import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponResponseModel;
import com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet.CouponDisplayInfo;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;

public class CouponBO {
    /**
     * A single proxy per CouponBO instance, reused by every getCoupon call on that instance.
     */
    private AliApiProxy mProxy = new AliApiProxy();

    public void getCoupon(CouponDisplayInfo info, V5RequestListener2<GetCouponResponseData> l){
        GetCouponRequest request = new GetCouponRequest();
        request.setSellerId(info.getUserId());
        request.setCouponId(info.getCouponId());
        request.setCouponType(info.getType());
        request.bizCouponType = info.bizCouponType;
        request.bizExtensionParam = info.bizExtensionParam;
        // The call returns at once and the result arrives later on l, so callers must not expect
        // the coupon to be claimed when this method returns.
        mProxy.asyncApiCall(request, GetCouponResponse.class, l);
    }

    public void getCoupon(CouponDisplayInfo info, final GetCouponListener l){
        // Only forwards to the other overload; the success and failure mapping comes from
        // GetCouponListener's own overrides, not from this method.
        getCoupon(info, (V5RequestListener2<GetCouponResponseData>)l);
    }

    public static abstract class GetCouponListener extends V5RequestListener2<GetCouponResponseData>{
        @Override
        public void onUINoData() {
            onFail(0L, "网络不给力", "");
        }

        @Override
        public void onUINoNet() {
            onFail(0L, "网络不给力", "");
        }

        @Override
        public void onUIDataArrive(Object apicontext, GetCouponResponseData res) {
            // A null response or a missing model is treated like a network failure rather than a
            // server rejection.
            if(res == null || res.getModel() == null){
                onFail(0L, "网络不给力", "");
                return;
            }
            GetCouponResponseModel model = res.getModel();
            if(model.isStatus()){
                onSuccess(0L);
            }else{
                // A server rejection passes on the model's own message and code; the error id is 0
                // in every onFail and onSuccess call made here.
                onFail(0L, model.getMessage(), model.getCode());
            }
        }

        @Override
        public void onUIProgress(Object apicontext, String desc, int size, int total) {

        }

        public abstract void onFail(long errorId, String message, String code);

        public abstract void onSuccess(long id);

    }

}
