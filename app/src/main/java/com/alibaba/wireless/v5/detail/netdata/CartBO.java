/*
 * Adds goods to the cart with one asynchronous API call and reports the outcome to a
 * ResponseCallback through the handler inherited from SessionBO. addCart builds the cart data from
 * a CartDataBuilder and serialises it into the JSON params string of a request object that is
 * reused across calls. The reply counts as success only when the transport code is "SUCCESS" and
 * the response data reports success. A failed reply yields ERROR_FAIL with the first server error
 * message, and any other code yields ERROR_NET. The session hooks success, cancel and failured
 * either replay addCart with the stored builder and callback, or report ERROR_CANCEL or
 * ERROR_LOGIN_FAILURED to that callback and clear it.
 */
package com.alibaba.wireless.v5.detail.netdata;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.detail.netdata.cartdata.AddCartErrorModel;
import com.alibaba.wireless.v5.detail.netdata.cartdata.AddCartRequest;
import com.alibaba.wireless.v5.detail.netdata.cartdata.AddCartResponse;
import com.alibaba.wireless.detail.netdata.cartdata.AddCartResponseData;
import com.alibaba.wireless.v5.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.v5.detail.netdata.cartdata.CartsData;

import java.util.HashMap;
import java.util.List;

public class CartBO extends SessionBO{

    /**
     * One request instance serves every addCart call; its params are overwritten on each call.
     */
    private final AddCartRequest req;
    /**
     * Builder and callback held for the session hooks; both are cleared as soon as a reply
     * arrives.
     */
    private CartDataBuilder tempBuilder;
    private ResponseCallback<CartBO> tempCal;
    private final boolean checkSession;

    public CartBO(boolean checkSession) {
        this.checkSession = checkSession;
        req = new AddCartRequest();
    }

    /**
     * Both builder and cal must be non-null; otherwise the call returns silently and no callback
     * ever fires.
     */
    public void addCart(CartDataBuilder builder,String cartType, @Nullable final ResponseCallback<CartBO> cal) {
        if (builder == null || cal == null) {
            return;
        }
        final CartsData carts = builder.build();
        // The cart JSON is turned into a string and then nested as a string value, so params look
        // like {"dataJson":"{...}","cartType":"..."}, with the cart data encoded twice.
        String data = JSON.toJSONString(carts.getDataJson());
        JSONObject extraParam = new JSONObject();
        extraParam.put("dataJson", data);
        // A null or empty cartType leaves the key out of params entirely.
        if (!TextUtils.isEmpty(cartType)){
            extraParam.put("cartType", cartType);
        }

        req.params = JSON.toJSONString(extraParam);

        final HashMap<String, String> apiParams = new HashMap<String, String>();
        apiParams.put("RequestMethod", "true");
        proxy.asyncApiCall(req, AddCartResponse.class, new NetDataListener() {

            @Override
            public void onProgress(String bytetype, int processed, int total) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                // Clearing the stored state before dispatch keeps a later cancel or failured from
                // calling the same callback a second time.
                tempBuilder = null;
                tempCal = null;

                if (cal != null) {
                    // "SUCCESS" only means the call went through; the business result is read from
                    // the response data below.
                    if ("SUCCESS".equals(result.errCode)) {
                        AddCartResponse resp = (AddCartResponse) result.getData();
                        AddCartResponseData respd = resp != null ? resp.getData() : null;

                        // Any of a null response, null data or isSuccess false counts as failure;
                        // msg stays null unless the server sent at least one error.
                        if (resp == null || respd == null || !respd.isSuccess()) {
                            String msg = null;
                            if (respd != null) {
                                List<AddCartErrorModel> errors = respd.getErrors();
                                if (errors != null && errors.size() > 0) {
                                    msg = errors.get(0).getMsg();
                                }
                            }
                            // Final copy so the posted Runnable can capture the message.
                            final String msgf = msg;
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    cal.onFail(CartBO.this, ERROR_FAIL, msgf);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    cal.onDone(CartBO.this);
                                }
                            });
                        }

                    } else {

                        // Transport failure carries no message, unlike the ERROR_FAIL path.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                cal.onFail(CartBO.this, ERROR_NET, null);
                            }
                        });
                    }
                }
            }
        },
                apiParams);
    }

    /**
     * Negative codes passed as the second onFail argument.
     */
    public static final int ERROR_NET = -4;
    public static final int ERROR_FAIL = -1;

    public static final int ERROR_CANCEL = -2;
    public static final int ERROR_LOGIN_FAILURED = -3;

    @Override
    public void success() {
        // The replay passes a null cartType, so a cartType given to the first call is not sent
        // again.
        addCart(tempBuilder, null,tempCal);
    }

    @Override
    public void cancel() {
        // The parent's cancel runs first; the stored callback is then told once with ERROR_CANCEL
        // and dropped.
        super.cancel();
        if (tempCal != null) {
            tempCal.onFail(this, ERROR_CANCEL, null);
            tempCal = null;
        }
    }

    @Override
    public void failured() {
        super.failured();
        if (tempCal != null) {
            tempCal.onFail(this, ERROR_LOGIN_FAILURED, null);
            tempCal = null;
        }
    }

    @Override
    public boolean isOnlyCallback() {
        return true;
    }
}
