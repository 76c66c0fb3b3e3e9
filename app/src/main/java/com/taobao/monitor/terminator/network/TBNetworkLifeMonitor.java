/*
 * Hooks two network sources into ApmGodEye once init runs. init adds an interceptor and passes a
 * quality-change listener to b_2.a. The interceptor reports each outgoing request as a "NETWORK"
 * stage named "<bizId>_REQUEST". That stage carries the url, bizId, read and connect timeouts,
 * method and the x-c-traceid header. The interceptor then proceeds with the same request and
 * callback, so the report always comes before the request continues down the chain. The listener
 * sets the shared NetworkStatus weak-network flag when the reported speed is Slow. It clears the
 * flag for any other speed, and each change is logged as a "NETWORK" stage.
 */
package com.taobao.monitor.terminator.network;

import android.text.TextUtils;

import anet.channel.monitor.INetworkQualityChangeListener;
import anet.channel.monitor.NetworkSpeed;

import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;
import anetwork.channel.monitor.b_2;

import com.taobao.monitor.terminator.ApmGodEye;

import anet.channel.request.Request;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class TBNetworkLifeMonitor {

    /**
     * 初始化
     */
    public static void init() {
        /**
         * 添加一个拦截器
         */
        InterceptorManager.addInterceptor(new NetworkLifeInterceptor());
        /**
         * 添加一个网络质量变化的监听实现类 NetworkQualityChangeListener
         */
        b_2.a(new NetworkQualityChangeListener(), null);
    }

    /**
     * 监听网络质量变化
     */
    public static class NetworkQualityChangeListener implements INetworkQualityChangeListener {
        /**
         * 网络质量变化
         * 触发调用弱网开关
         */
        @Override
        public void onNetworkQualityChanged(NetworkSpeed speed) {
            // Only NetworkSpeed.Slow counts as weak, so the stage name is "isWeakNet=true" for
            // Slow and "isWeakNet=false" otherwise.
            NetworkStatus.instance().setWeakNet(speed == NetworkSpeed.Slow);
            ApmGodEye.onStage("NETWORK", "isWeakNet=" + (speed == NetworkSpeed.Slow));
        }

        /**
         * The constructor is private, so only the enclosing class can create this listener.
         */
        private NetworkQualityChangeListener() {}
    }

    /**
     * 拦截器
     */
    public static class NetworkLifeInterceptor implements Interceptor {

        /**
         * 处理请求
         */
        private void handleRequest(Request request) {
            // A null or empty bizId becomes "NoBiz", giving the stage name "NoBiz_REQUEST".
            String bizId = getSafeBiz(request.getBizId());
            HashMap<String, Object> data = new HashMap<>();
            Map<String, String> requestHeaders = request.getHeaders();
            data.put("url", request.getUrlString()); //请求的url
            data.put("bizId", bizId);  //请求的bizId
            data.put("readTimeout", request.getReadTimeout());//读 TimeOut
            data.put("connectTimeout", request.getConnectTimeout()); //连接 TimeOut
            data.put("method", request.getMethod());//请求方法，如get等等
            // The trace id is stored as null when the header is absent; HashMap accepts null
            // values.
            data.put("x-c-traceid", requestHeaders.get("x-c-traceid"));
            ApmGodEye.onStage("NETWORK", bizId + "_REQUEST", data);
        }

        /**
         * 拦截器，添加到拦截器组中，肯定会在方法调用期，被调用到
         */
        @Override
        public Future intercept(Chain chain) {
            //第一步，拿到封装的请求request
            Request request = chain.request();
            // The callback is handed to proceed unchanged, so the interceptor observes requests
            // without altering their results.
            Callback callback = chain.callback();
            //第二步，处理请求request
            handleRequest(request);
            //第三步：处理，并回调
            return chain.proceed(request, callback);
        }

        private NetworkLifeInterceptor() {}

        private String getSafeBiz(String bizId) {
            return TextUtils.isEmpty(bizId) ? "NoBiz" : bizId;
        }
    }
}
