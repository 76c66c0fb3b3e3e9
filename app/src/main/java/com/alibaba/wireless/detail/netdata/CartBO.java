/*
 * Sends an add-to-cart request built from a CartDataBuilder and reports the result to a
 * ResponseCallback, posting each network result onto handler. addCart keeps the builder and
 * callback in tempBuilder and tempCal so the session hooks inherited from SessionBO can act on the
 * pending request later: success() runs addCart again, and cancel() and failured() report failure.
 * The failure codes are -4 when errCode is not "SUCCESS", -1 when the response is valid but does
 * not succeed, -2 on cancel and -3 on session failure. A successful add also posts a
 * SimpleAddCartEvent on the default EventBus.
 */
package com.alibaba.wireless.detail.netdata;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.cartdata.AddCartErrorModel;
import com.alibaba.wireless.detail.netdata.cartdata.AddCartRequest;
import com.alibaba.wireless.detail.netdata.cartdata.AddCartResponse;
import com.alibaba.wireless.detail.netdata.cartdata.AddCartResponseData;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sku.event.SimpleAddCartEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 加入购物车网络请求
 *
 */
public class CartBO extends SessionBO {
    /**
     * One request object is reused for every call, and each addCart overwrites its params before
     * sending.
     */
    private final AddCartRequest req;
    private CartDataBuilder tempBuilder;
    private ResponseCallback<CartBO> tempCal;
    private final boolean checkSession;
    public CartBO(boolean checkSession) {
        this.checkSession = checkSession;
        req = new AddCartRequest();
    }

    /**
     * 加入购物车
     *
     * @param builder 加购数据
     * @param cartType 流程类型
     * @param callBack 加入购物车网络请求回调
     */
    public void addCart(CartDataBuilder builder, String cartType, ResponseCallback<CartBO> callBack) {
        if (builder == null || callBack == null) {
            return;
        }
        tempBuilder = builder;
        tempCal = callBack;
        // The builder's data is serialized on its own and then stored as a string value, so params
        // is double-encoded; for example, data {"a":1} becomes {"dataJson":"{\"a\":1}"}, plus a
        // cartType key only when cartType is non-empty.
        String dataJson = JSON.toJSONString(builder.build().getDataJson());
        JSONObject json = new JSONObject();
        json.put("dataJson", dataJson);
        if (!TextUtils.isEmpty(cartType)) {
            json.put("cartType", cartType);
        }
        req.params = JSON.toJSONString(json);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("RequestMethod", "true");
        proxy.asyncApiCall(req, AddCartResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Pending state is cleared as soon as any response arrives, so a later cancel() or
                // failured() does not send a second failure for this request.
                tempBuilder = null;
                tempCal = null;
                if (callBack == null) {
                    return;
                }
                // Any errCode other than exactly "SUCCESS" is reported as -4 with no message, and
                // the response body is not read.
                if (!"SUCCESS".equals(netResult.errCode)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail(CartBO.this, -4, null);//服务器错误
                        }
                    });
                    return;
                }
                AddCartResponse addCartResponse = (AddCartResponse) netResult.getData();
                final AddCartResponseData data = addCartResponse != null ? addCartResponse.getData() : null;
                // Success needs a non-null response, non-null data and isSuccess() true; anything
                // else goes to the -1 branch.
                if (addCartResponse != null && data != null && data.isSuccess()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onDone(CartBO.this);
                        }
                    });
                    // 发送添加购物车消息
                    EventBus.getDefault().post(new SimpleAddCartEvent());
                } else {
                    // The message is the first entry of the server's error list, or null when
                    // there is no data or the list is null or empty.
                    final String msg;
                    if (data != null) {
                        List<AddCartErrorModel> errors = data.getErrors();
                        if (errors != null && errors.size() > 0) {
                            msg = errors.get(0).getMsg();
                        } else {
                            msg = null;
                        }
                    } else {
                        msg = null;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail(CartBO.this, -1, msg);//合法数据，但不成功
                        }
                    });
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        }, headers);
    }

    @Override
    public void success() {
        // Retries with the stored builder and callback but a null cartType, so the retried params
        // carry no cartType key; if nothing is stored, addCart returns at its null check.
        addCart(tempBuilder, null, tempCal);
    }

    @Override
    public void cancel() {
        super.cancel();
        // The callback is cleared after reporting -2 so the pending request is failed only once.
        if (tempCal != null) {
            tempCal.onFail(this, -2, null);
            tempCal = null;
        }
    }

    @Override
    public void failured() {
        super.failured();
        if (tempCal != null) {
            // As with cancel, but the failure is reported as -3.
            tempCal.onFail(this, -3, null);
            tempCal = null;
        }
    }

    @Override
    public boolean isOnlyCallback() {
        return true;
    }
}
