/*
 * Turns a click whose argument is an "mtop"-scheme URI into an asynchronous network request, and
 * on success navigates to a link from the response. handleEvent takes the href from a String arg
 * or from the first element of a List arg, and it calls sendRequest only for that scheme.
 * sendRequest maps the URI host to the API name and each query parameter to a request field. Its
 * listener then reads "url" or "linkUrl" from the response data and hands it to NavRouter. The
 * other two overrides only defer to the base class after the dispatch check.
 */
package com.alibaba.wireless.roc.event;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.BaseJsonResponse;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import app.nav2.NavRouter;

import java.util.List;
import java.util.Set;

import service.ServiceLocator;

public class CustomClickEventHandler extends AbsDinamicEventHandler {
    private static transient ISurgeon $surgeonFlag;

    private void sendRequest(Uri uri) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, uri});
            return;
        }
        NetService netService = ServiceLocator.get(NetService.class);
        // 配置请求相关信息
        AliWeexMtopApi request = new AliWeexMtopApi();
        request.API_NAME = uri.getHost();
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;
        Set<String> keys = uri.getQueryParameterNames();
        for (String key : keys) {
            request.put(key, uri.getQueryParameter(key));
            // The version key is put as a plain field and also copied into VERSION; without a
            // version parameter VERSION keeps whatever value AliWeexMtopApi starts with.
            if ("version".equals(key)) {
                request.VERSION = uri.getQueryParameter("version");
            }
        }

        netService.asynConnect(new NetRequest(request,
            BaseJsonResponse.class), new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(final NetResult response) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, response});
                    return;
                }
                // A null or failed result is dropped with no feedback to the user.
                if (response != null && response.isApiSuccess()) {
                    BaseJsonResponse baseJsonResponse = null;
                    try {
                        baseJsonResponse = (BaseJsonResponse) response.getData();
                        if (baseJsonResponse != null) {
                            JSONObject jsonObject = baseJsonResponse.getData();
                            // Empty or absent response data ends the callback without navigating.
                            if (jsonObject == null || jsonObject.isEmpty()) {
                                return;
                            }
                            // "url" takes priority over "linkUrl"; if neither is set, href stays
                            // empty and an empty Uri is still passed to navigate.
                            String href = "";
                            if (!TextUtils.isEmpty(jsonObject.getString("url"))) {
                                href = jsonObject.getString("url");
                            } else if (!TextUtils.isEmpty(jsonObject.getString("linkUrl"))) {
                                href = jsonObject.getString("linkUrl");
                            }
                            NavRouter.create(null).navigate(Uri.parse(href));
                        }
                    } catch (Exception e) {
                        // An unexpected data type or any navigation error ends the callback
                        // silently.
                        return;
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {
                // Progress updates are ignored apart from the dispatch check.
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, s, Integer.valueOf(i), Integer.valueOf(i1)});
                    return;
                }

            }
        });
    }

    @Override
    public void handleEvent(View view, Object arg) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, view, arg});
            return;
        }
        super.handleEvent(view, arg);
    }

    @Override
    public void prepareBindEvent(View view, Object obj, Object obj2) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view, obj, obj2});
            return;
        }
        super.prepareBindEvent(view, obj, obj2);
    }

    @Override
    public void handleEvent(View view, String eventName, Object arg, Object obj, Object obj2) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, view, eventName, arg, obj, obj2});
            return;
        }
        super.handleEvent(view, eventName, arg, obj, obj2);
        // A null arg returns only after the base class has handled the event, so no request is
        // sent.
        if (arg == null) {
            return;
        }
        String href = "";
        if (arg instanceof String) {
            href = arg.toString();
        } else if (arg instanceof List) {
            // An empty list or a null first element leaves href empty; that parses with no scheme,
            // so nothing is sent.
            if (((List) arg).size() > 0 && ((List) arg).get(0) != null) {
                href = ((List) arg).get(0).toString();
            }
        }
        try {
            Uri mtopUri = Uri.parse(href);
            // Only the exact scheme "mtop" triggers a request; http links and all other schemes
            // are left alone by this handler.
            if ("mtop".equals(mtopUri.getScheme())) {
                sendRequest(mtopUri);
            }
        } catch (Exception e) {
            return;
        }
    }
}
