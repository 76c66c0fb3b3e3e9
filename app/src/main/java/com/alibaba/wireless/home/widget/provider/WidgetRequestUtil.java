/*
 * Sends the widget data request without a session and hands the result to the caller's listener.
 * The response is parsed into HomeWidgetInfoResponse, the type that doResult checks for.
 */
package com.alibaba.wireless.home.widget.provider;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.search.widget.home.HomeWidgetInfoResponse;
import com.taobao.tao.log.TLog;

import service.ServiceLocator;

/**
 * WidgetRequestUtil类
 * 提供获取桌面小部件数据并刷新显示的方法
 */
public class WidgetRequestUtil {

    /**
     * 获取桌面小部件数据并回调通知数据变化
     *
     * @param dataListener 数据回调监听器，用于接收数据变化的通知
     */
    public static void fetchDataAndRefreshWidgets(NetDataListener dataListener) {
        // 构建网络请求
        NetService netService = ServiceLocator.get(NetService.class);
        // A new MtopApi is built on each call, so requests share no state.
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.alibaba.cbu.app.ai.api.widget";
        api.VERSION = "1.0";
        api.NEED_SESSION = false;
        api.NEED_ECODE = false;
        // The request carries an empty JSON object as its params value.
        api.put("params", "{}");
        NetRequest request = new NetRequest(api, HomeWidgetInfoResponse.class);
        // Sends the request as GET instead of POST.
        request.setMethodPost(false);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult data) {
                // Listener exceptions are logged here so they do not reach the network service.
                try {
                    dataListener.onDataArrive(data);
                } catch (Exception e) {
                    TLog.loge("WidgetProvider", "onDataArrive: " + e);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {
            }
        });
    }
}
