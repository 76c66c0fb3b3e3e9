/*
 * Handles the asynchronous reply to the coupon-activity query and starts a lottery request through
 * the issuer that created it. The constructor captures the issuer, context, offer and seller, and
 * onDataArrive passes them on when the reply reports success and carries an activity id.
 */
package app.coupon;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import java.util.HashMap;

public final class CouponIssueListener implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;
    public final AutoCouponIssuer issuer;
    public final Context context;
    public final String offerId;
    public final String sellerLoginId;

    public CouponIssueListener(AutoCouponIssuer couponIssuer, Context context, String offerId, String sellerLoginId) {
        this.issuer = couponIssuer;
        this.context = context;
        this.offerId = offerId;
        this.sellerLoginId = sellerLoginId;
    }

    /**
     * Does nothing unless the surgeon hook supports id "1".
     */
    @Override
    public final void onProgress(String type, int progress, int total) {
        ISurgeon iSurgeon = $surgeonFlag;
        String methodId = "1";
        if (InstrumentAPI.support(iSurgeon, methodId)) {
            iSurgeon.surgeon$dispatch(methodId, new Object[]{this, type, Integer.valueOf(progress), Integer.valueOf(total)});
        }
    }

    @Override
    public final void onDataArrive(NetResult netResult) {
        ISurgeon iSurgeon = $surgeonFlag;
        String methodId = "2";
        if (InstrumentAPI.support(iSurgeon, methodId)) {
            iSurgeon.surgeon$dispatch(methodId, new Object[]{this, netResult});
            return;
        }
        // Each check below that fails returns silently, so a failed API call, null data or a null
        // map produces no lottery request.
        if (netResult.isApiSuccess()) {
            Object responseData = netResult.data;
            if (responseData != null) {
                // The cast assumes the reply type MtopResponseData that execute asked for, and it
                // sits outside the try block.
                HashMap map = ((MtopResponseData) responseData).getData();
                if (map != null) {
                    try {
                        // Boolean.valueOf(String) is true only for "true" in any letter case; a
                        // missing value gives false, and a non-String value throws
                        // ClassCastException, which is caught below.
                        boolean success = Boolean.valueOf((String) map.get("success")).booleanValue();

                        // String.valueOf turns a missing id into "null", so the raw value is
                        // checked for presence before the lottery is requested.
                        String couponActivityId = String.valueOf(map.get("couponActivityId"));

                        // A missing asac becomes the string "null" and is still sent with the
                        // lottery request.
                        String asac = String.valueOf(map.get("asac"));
                        // Example: success "true" with couponActivityId 812 gives "812" and the
                        // lottery is requested; success "false" or a missing id stops here.
                        if (success && map.get("couponActivityId") != null && !TextUtils.isEmpty(couponActivityId)) {
                            // requestLottery is synchronous, so this call blocks the thread that
                            // delivers this callback.
                            this.issuer.requestLottery(this.context, this.offerId, this.sellerLoginId, couponActivityId, asac);
                        }
                    } catch (Exception unused) {
                    }
                }
            }
        }
    }
}
