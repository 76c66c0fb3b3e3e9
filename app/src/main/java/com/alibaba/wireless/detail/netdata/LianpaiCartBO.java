/*
 * Adds items to a cart through an asynchronous API call and reports the result on the inherited
 * handler as onDone, or as onFail with a negative code. addCart serializes the builder's data into
 * the one AddLianpaiCartRequest held by the instance and sends it through the inherited proxy,
 * adding a RequestMethod parameter. The success, cancel and failured callbacks resume or end a
 * pending add held in tempBuilder and tempCal. The codes are -1 for a rejected response, -2 for
 * cancel, -3 for failured and -4 for an errCode other than SUCCESS.
 */
package com.alibaba.wireless.detail.netdata;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.cartdata.AddLianpaiCartRequest;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.detail.netdata.cartdata.LianpaiAddCartResponse;
import com.alibaba.wireless.detail.netdata.cartdata.LianpaiAddCartResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import java.util.HashMap;

public class LianpaiCartBO extends CartBO {
    private final boolean checkSession;
    /**
     * Every addCart call reuses this request and overwrites its dataJson before sending.
     */
    private final AddLianpaiCartRequest req;

    public LianpaiCartBO(boolean checkSession) {
        super(checkSession);
        this.checkSession = checkSession;
        req = new AddLianpaiCartRequest();
    }

    @Override
    public void addCart(final CartDataBuilder builder, String iconsJson, final SessionBO.ResponseCallback<CartBO> cal) {
        // Without a builder or a callback, nothing is sent and no callback fires.
        if (null == builder || null == cal) return;
        final String dataJson = JSON.toJSONString(builder.build().getDataJson());
        JSONObject jo = new JSONObject();
        jo.put("dataJson", dataJson);
        if (!TextUtils.isEmpty(iconsJson)) {
            jo.put("cartType", iconsJson);
        }
        req.dataJson = dataJson;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("RequestMethod", "true");
        proxy.asyncApiCall(req, LianpaiAddCartResponse.class,new NetDataListener() {
            @Override
            public void onDataArrive(NetResult response) {
                // The pending state is cleared whenever a response arrives, so a later success()
                // call finds nothing to resend.
                tempBuilder = null;
                tempCal = null;
                if (null == cal) return;
                // Any errCode other than the exact string SUCCESS fails with -4 and no message.
                if (!"SUCCESS".equals(response.errCode)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cal.onFail(LianpaiCartBO.this, -4, null);
                        }
                    });
                    return;
                }
                LianpaiAddCartResponse lacr = (LianpaiAddCartResponse) response.getData();
                final LianpaiAddCartResponseData data = lacr != null ? lacr.getData() : null;

                // A missing wrapper, missing data, or a defaultModel equal to the string false
                // fails with -1. The message is the server's error message, or an empty string
                // when data is null.
                if (null == lacr || null == data || "false".equals(data.getDefaultModel())) {
                    final String message = data != null ? data.getErrorMessage() : "";
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cal.onFail(LianpaiCartBO.this, -1, message);
                        }
                    });
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cal.onDone(LianpaiCartBO.this);
                    }
                });
            }

            @Override
            public void onProgress(String info, int progress, int max) {

            }

        },paramMap);
    }

    @Override
    public void success() {
        // Retries with the pending builder and callback and no icons; if either is null, addCart
        // returns without sending.
        addCart(tempBuilder, null, tempCal);
    }

    @Override
    public void cancel() {
        super.cancel();
        // The pending callback is told of the outcome and then dropped, so it hears at most one of
        // these endings.
        if (null != tempCal) {
            tempCal.onFail(this, -2, null);
            tempCal = null;
        }
    }

    @Override
    public void failured() {
        super.failured();
        if (null != tempCal) {
            tempCal.onFail(this, -3, null);
            tempCal = null;
        }
    }

    @Override
    public boolean isOnlyCallback() {
        return true;
    }

    private SessionBO.ResponseCallback<CartBO> tempCal;
    private CartDataBuilder tempBuilder;
}
