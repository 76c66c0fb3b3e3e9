/*
 * Static helpers that build a network request from a request data object and a response class and
 * hand it to the NetService found through ServiceLocator. The call is either asynchronous, with a
 * listener, or synchronous, returning the NetResult. The short overloads pass a null map to the
 * long ones, which skip setApiParams when the map is null or empty. getJsonString is separate: it
 * reads a text asset under the weapp/ folder and returns its content decoded as UTF-8.
 */
package com.alibaba.wireless.roc.request;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import service.ServiceLocator;

public class RocFetcher {
    // hot-patch hook: when a patch supports a method id, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;

    /**
     * Delegates to the five-argument overload with a null map, so no API params are set on the
     * request.
     */
    public static NetRequest asyncInvokeRemote(Object request, Class classz, NetDataListener listener, boolean useCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NetRequest) surgeon.surgeon$dispatch("1", new Object[]{request, classz, listener, useCache});
        }
        return asyncInvokeRemote(request, classz, listener, useCache, null);
    }

    /**
     * Delegates to the three-argument overload with a null map, so no API params are set.
     */
    public static NetResult syncInvokeRemote(Object request, Class classz) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (NetResult) surgeon.surgeon$dispatch("3", new Object[]{request, classz});
        }
        return syncInvokeRemote(request, classz, null);
    }

    public static NetRequest asyncInvokeRemote(Object request, Class classz, NetDataListener listener, boolean useCache, HashMap<String, String> header) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (NetRequest) surgeon.surgeon$dispatch("2", new Object[]{request, classz, listener, useCache, header});
        }
        NetService netService = ServiceLocator.get(NetService.class);
        // The async path wraps the request in PageConfigNetRequest, while the sync overload below
        // builds a plain NetRequest.
        NetRequest netRequest = new PageConfigNetRequest(request, classz);

        // A null or empty map leaves the request's API params unset.
        if(null != header && header.size() > 0) {
            netRequest.setApiParams(header);
        }
        // The cache flag is set before asynConnect, so it is already in place when the service
        // takes the request. The same request object is then returned to the caller.
        netRequest.setUseCacheBeforeNetRequest(useCache);
        netService.asynConnect(netRequest, listener);
        return netRequest;
    }

    public static NetResult syncInvokeRemote(Object request, Class classz, HashMap<String, String> header) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (NetResult) surgeon.surgeon$dispatch("4", new Object[]{request, classz, header});
        }
        NetService netService = ServiceLocator.get(NetService.class);
        NetRequest netRequest = new NetRequest(request, classz);
        if(null != header && header.size() > 0) {
            netRequest.setApiParams(header);
        }
        // Callers such as TemplateFetcher cast getData() of this result to the response class they
        // passed in.
        return netService.syncConnect(netRequest);
    }


    /**
     * The result is never null. When opening or reading the asset throws IOException, the stack
     * trace is printed and the initial empty string is returned.
     */
    @NonNull
    public static String getJsonString(String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{path});
        }
        String JsonString = "";
        AssetManager assetManager = AppUtil.getApplication().getAssets();
        try {
            // path is relative to the weapp/ asset folder: "a.json" opens weapp/a.json.
            InputStream inputStream = assetManager.open("weapp/" + path);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            JsonString = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return JsonString;
    }

}
