/*
 * Sends the bind, unbind and member-lookup requests for the BindAlipayService contract over the
 * registered NetService. Each method builds a request object, pairs it with its response class in
 * a NetRequest, and starts an asynchronous call. The result goes only to the caller's
 * NetDataListener. The lifecycle hooks do nothing, and the class keeps no state, so calls may come
 * in any order.
 */
package com.alibaba.wireless.pay.support;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.pay.BindAlipayService;
import com.alibaba.wireless.pay.support.bind.request.BandAlipayBindRequest;
import com.alibaba.wireless.pay.support.bind.request.FindMemberByUserIdRequest;
import com.alibaba.wireless.pay.support.bind.request.UnBandAlipayBindRequest;
import com.alibaba.wireless.pay.support.bind.response.BandAlipayBindResponse;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponse;
import com.alibaba.wireless.pay.support.bind.response.UnBandAlipayBindResponse;
import com.alibaba.wireless.util.AppUtil;

public class BindAlipayServiceSupport implements BindAlipayService {
    private static final String TAG = "BindAlipayService";

    /**
     * Does nothing, so the context and config passed by callers are not stored.
     */
    @Override
    public void init(Context context, ServiceConfig config) {

    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void bindAlipay(String accountNo, NetDataListener listener) {
        BandAlipayBindRequest request = new BandAlipayBindRequest();
        request.setAccountNo(accountNo);
        // The bind source is "Android " plus the app version name, for example "Android 1.2.3"
        // when the version name is "1.2.3".
        request.setBindFrom("Android " + AppUtil.getVersionName());
        NetService netService = ServiceManager.get(NetService.class);
        // The response class tells the network layer which type to parse the reply into before
        // handing it to the listener.
        NetRequest netRequest = new NetRequest(request, BandAlipayBindResponse.class);
        netService.asynConnect(netRequest, listener);
    }

    @Override
    public void unbindAlipay(NetDataListener listener) {
        // Carries no fields, so the request identifies no account to unbind.
        UnBandAlipayBindRequest request = new UnBandAlipayBindRequest();
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(request, UnBandAlipayBindResponse.class);
        netService.asynConnect(netRequest, listener);
    }

    @Override
    public void findMemberByUserId(NetDataListener listener) {
        FindMemberByUserIdRequest request = new FindMemberByUserIdRequest();
        NetService netService = ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(request, FindMemberByUserIdResponse.class);
        netService.asynConnect(netRequest, listener);
    }
    /**
     * 获取当前app的版本名
     */
    public static String getVersionName(Context context) {
        // Fallback returned when the package lookup throws.
        String versionName = "6.0.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Log.e("VersionUtil", e.getMessage(), e);
        }
        return versionName;
    }
}
