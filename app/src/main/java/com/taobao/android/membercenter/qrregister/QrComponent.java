/*
 * Starts the QR registration screen and requests a registration token over RPC for it. qrRegister
 * checks the model and launches QrRegisterActivity with the store id and QR size as intent extras.
 * generateScancode builds a request bound to the session, carrying the phone number, store id and
 * device risk data, and passes it to requestWithRemoteBusiness. That method maps the RPC service's
 * success, system-error and error callbacks onto the caller's DeviceManagerRequestCallback.
 */
package com.taobao.android.membercenter.qrregister;

import android.content.Intent;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.WSecurityData;
import com.ali.user.mobile.rpc.login.model.WUAData;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.url.model.QrRegModel;
import com.alibaba.fastjson.JSON;
import com.taobao.android.membercenter.devicemanager.model.DeviceManagerRequestCallback;

public class QrComponent {
    public final static String TAG = "login.QrComponent";

    /**
     * 指定窄option参数启动二维码Activity
     */
    public static void qrRegister(final QrRegModel model) {
        // Only shopId is checked; qrCodeSize is forwarded as is, and the activity uses 80 only
        // when the extra is absent.
        if (model != null && model.shopId != null ) {
            Intent intent = new Intent(DataProviderFactory.getApplicationContext(), QrRegisterActivity.class);
            // shopId is turned into text because the activity reads "storeId" with getStringExtra.
            intent.putExtra("storeId", String.valueOf(model.shopId));
            intent.putExtra("qrCodeSize", model.qrCodeSize);
            // NEW_TASK is required because the start goes through the application context rather
            // than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DataProviderFactory.getApplicationContext().startActivity(intent);
        } else {
            TLogAdapter.e(TAG, "params is invalid");
        }
    }

    /**
     * 生成注册二维码
     */
    public static void generateScancode(String mobile, String storeId, final DeviceManagerRequestCallback requestCallback) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = "mtop.havana.register.sdk.token.generate";
        request.VERSION = "1.0";
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;
        request.addParam("mobile", mobile);
        request.addParam("storeId", storeId);
        WSecurityData data = new WSecurityData();
        WUAData wuaData = SecurityGuardManagerWraper.getWUA();
        // When the security wrapper returns null, wua stays unset while apdId and umidToken are
        // still sent.
        if(null != wuaData){
            data.wua = wuaData.wua;
        }
        data.apdId = AppInfo.getInstance().getApdid();
        data.umidToken = AppInfo.getInstance().getUmidToken();
        // All risk fields travel as one JSON string parameter.
        request.addParam("riskInfo", JSON.toJSONString(data));
        request.requestSite = DataProviderFactory.getDataProvider().getSite();
        // Only this object's class is used, telling the RPC service which type to parse the reply
        // into.
        RegisterScancodeResponseData responseData = new RegisterScancodeResponseData();
        requestWithRemoteBusiness(request, responseData, requestCallback);
    }

    private static <V extends RpcResponse<?>> void requestWithRemoteBusiness(RpcRequest request, V responseData, final DeviceManagerRequestCallback deviceManagerRequestCallback) {
        ServiceFactory.getService(RpcService.class).remoteBusiness(request, responseData.getClass(), new RpcRequestCallback() {

            @Override
            public void onSuccess(RpcResponse response) {
                // Unchecked cast to whatever type the service built from responseData's class.
                V responseData = (V) response;
                deviceManagerRequestCallback.onSuccess(responseData);
            }

            @Override
            public void onSystemError(RpcResponse response) {
                // System errors and ordinary errors both reach onFail with -1, so the caller
                // cannot tell them apart by code.
                deviceManagerRequestCallback.onFail(response, -1);
            }

            @Override
            public void onError(RpcResponse response) {
                deviceManagerRequestCallback.onFail(response, -1);
            }
        });
    }
}
