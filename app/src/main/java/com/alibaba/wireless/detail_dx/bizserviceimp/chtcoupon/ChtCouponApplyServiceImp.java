/*
 * Applies for an offer's coupon when execute is called. It checks login and the temp model, then
 * sends the request asynchronously. On a successful reply with data, it posts a Runnable that
 * shows the reply's two text lines in a centered, long custom toast. Nothing is returned to the
 * caller, and a failed, null or empty reply shows nothing.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp.chtcoupon;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.bizservice.IChtCouponApplyService;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public class ChtCouponApplyServiceImp implements IChtCouponApplyService {

    @Override
    public void execute(final Context context, final DXTempModel tempModel) {
        sendCouponRequest(context, tempModel);
    }

    private void sendCouponRequest(final Context context, final DXTempModel tempModel) {
        // Returns without sending when the user isn't logged in, the model is null, or the model
        // says the coupon can't be applied. Login is checked first, so that check runs even when
        // the model is null.
        if (!AliMemberHelper.getService().isLogin() || tempModel == null || !tempModel.isCanApplyChtCoupon()) {
            return;
        }
        final ChtCouponApplyRequest request = new ChtCouponApplyRequest();
        request.offerId = tempModel.getOfferId();

        NetService netService = (NetService) ServiceManager.get(NetService.class);
        // The reply is parsed into ChtCouponResponse, whose getData returns the
        // ChtCouponApplyResponseData that is cast below.
        NetRequest netRequest = new NetRequest(request, ChtCouponResponse.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {

                if (netResult != null && netResult.isApiSuccess()) {
                    final ChtCouponResponse response = (ChtCouponResponse) netResult.data;
                    if (response != null && response.getData() != null) {
                        final ChtCouponApplyResponseData data = (ChtCouponApplyResponseData) response.getData();
                        // The toast is built inside a Runnable posted to Handler_'s instance, not
                        // directly in this network callback.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // subDesc goes on the first toast line and couponDesc on the
                                // second, matching the field comments in the response data.
                                showCouponToast(context, data.subDesc, data.couponDesc);
                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * Inflates the toast layout with no parent, writes line1 and line2 into its two TextViews, and
     * shows it as the view of a new Toast.
     */
    private void showCouponToast(Context context, String line1, String line2) {
        View view = LayoutInflater.from(context).inflate(R.layout.cht_coupon_toast_layout, null);
        TextView tv1 = (TextView) view.findViewById(R.id.coupon_line1);
        TextView tv2 = (TextView) view.findViewById(R.id.coupon_line2);
        tv1.setText(line1);
        tv2.setText(line2);
        // The Toast is created with the application context, while its view was inflated from the
        // passed context.
        Toast toast = new Toast(AppUtil.getApplication());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
