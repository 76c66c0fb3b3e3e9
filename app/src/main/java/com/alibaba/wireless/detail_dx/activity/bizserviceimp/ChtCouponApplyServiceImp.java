/*
 * Applies for a coupon on an offer and shows the server's two lines of text in a centred custom
 * toast. A request goes out only when the member service reports a login, the model is non-null
 * and the model says the coupon can be applied; otherwise the call does nothing. The reply arrives
 * through an asynchronous listener, and the toast is posted through Handler_ rather than built
 * inside the callback. The locator caches one instance of this class, which holds no fields.
 */
package com.alibaba.wireless.detail_dx.activity.bizserviceimp;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.activity.bizservice.IChtCouponApplyService;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.detail_dx.response.ChtCouponApplyRequest;
import com.alibaba.wireless.detail_dx.response.ChtCouponApplyResponseData;
import com.alibaba.wireless.detail_dx.response.ChtCouponResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public class ChtCouponApplyServiceImp implements IChtCouponApplyService {
    @Override
    public void execute(final Context context, DXTempModel dxTempModel) {
        sendCouponRequest(context, dxTempModel);
    }

    private void sendCouponRequest(final Context context, DXTempModel dxTempModel) {
        // Short-circuit order keeps isCanApplyChtCoupon from being called on a null model.
        if (AliMemberHelper.getService().isLogin() && dxTempModel != null && dxTempModel.isCanApplyChtCoupon()) {
            ChtCouponApplyRequest request = new ChtCouponApplyRequest();
            // Only the offer id from the model is sent.
            request.offerId = dxTempModel.getOfferId();
            NetService netService = ServiceManager.get(NetService.class);
            netService.asynConnect(new NetRequest(request, ChtCouponResponse.class), new NetDataListener() {
                @Override
                public void onProgress(String phase, int readBytes, int totalBytes) {

                }

                @Override
                public void onDataArrive(NetResult response) {
                    // A null result or a failed API call shows nothing.
                    if (response == null || !response.isApiSuccess()) {
                        return;
                    }
                    ChtCouponResponse result = (ChtCouponResponse) response.data;
                    if (result == null || result.getData() == null) {
                        return;
                    }
                    // data is final so the Runnable can read it after the callback returns;
                    // subDesc fills the first line and couponDesc the second.
                    final ChtCouponApplyResponseData data = (ChtCouponApplyResponseData) result.getData();
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            showCouponToast(context, data.subDesc, data.couponDesc);
                        }
                    });
                }
            });
        }
    }


    /**
     * Fills both TextViews of the shared coupon toast layout, inflated with the caller's context,
     * while the Toast itself uses the application context.
     */
    private void showCouponToast(Context context, String line1, String line2) {
        View view = LayoutInflater.from(context).inflate(R.layout.cht_coupon_toast_layout, null);
        TextView text1 = view.findViewById(R.id.coupon_line1);
        TextView text2 = view.findViewById(R.id.coupon_line2);
        text1.setText(line1);
        text2.setText(line2);
        Toast toast = new Toast(AppUtil.getApplication());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
