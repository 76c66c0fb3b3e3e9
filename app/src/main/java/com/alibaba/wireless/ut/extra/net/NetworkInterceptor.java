package com.alibaba.wireless.ut.extra.net;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;

import com.ut.mini.module.appstatus.UTAppStatusCallbacks;
import com.ut.mini.module.appstatus.UTAppStatusRegHelper;

import anet.channel.request.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import anet.channel.bytes.ByteArray;

/**
 * Records response bodies of non-image requests, keyed by the simple class name of the last
 * resumed activity, then by API name, then by the request's "data" parameter. Every callback is
 * passed on to the chain's own callback unchanged.
 */
public class NetworkInterceptor implements Interceptor{
    public static class MtopModel {
        public String requestParams;
        public String data;
        
        public MtopModel(String r, String d){
            requestParams = r;
            data = d;
        }
        
        public boolean compareTo(String r){
            if(TextUtils.equals(requestParams, r)){
                return true;
            }
            return false;
        }
    }
    
    /**
     * Outer key is the activity's simple class name and can be null before any activity has
     * resumed. Entries are dropped when an activity of that name is destroyed.
     */
    public Map<String, Map<String, List<MtopModel>>> apis = new ArrayMap<String, Map<String, List<MtopModel>>>();
    public String activityName;
    {
        UTAppStatusRegHelper.registerAppStatusCallbacks(new UTAppStatusCallbacks(){

            @Override
            public void onActivityCreated(Activity arg0, Bundle arg1) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Two live instances of the same activity class share one entry, so destroying
                // either one clears the responses recorded for both.
                Map<String, List<MtopModel>> mtops = apis.remove(activity.getClass().getSimpleName());
                if(mtops != null){
                    for(Map.Entry<String, List<MtopModel>> entry : mtops.entrySet()){
                        entry.getValue().clear();
                    }
                    mtops.clear();
                }
            }

            @Override
            public void onActivityPaused(Activity arg0) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Requests that finish later are filed under this activity, even if another
                // activity started them.
                activityName = activity.getClass().getSimpleName();
            }

            @Override
            public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {
            }

            @Override
            public void onActivityStarted(Activity arg0) {
            }

            @Override
            public void onActivityStopped(Activity arg0) {
            }

            @Override
            public void onSwitchBackground() {
            }

            @Override
            public void onSwitchForeground() {
            }});
    }
    
    /**
     * For the same API and params the stored body is overwritten, so each list holds at most one
     * entry per distinct params value.
     */
    private void addRequest(String api, String params, String data){
        Map<String, List<MtopModel>> mtops = apis.get(activityName);
        if(mtops == null){
            mtops = new ArrayMap<String, List<MtopModel>>();
            apis.put(activityName, mtops);
        }
        
        List<MtopModel> list = mtops.get(api);
        if(list == null){
            list = new ArrayList<NetworkInterceptor.MtopModel>();
            mtops.put(api, list);
        } else {
            for(int i = 0; i < list.size(); i++){
                MtopModel m = list.get(i);
                // compareTo compares the stored params null-safely, so null params match null params.
                if(m.compareTo(params)){
                    m.data = data;
                    return;
                }
            }
        }
        list.add(new MtopModel(params, data));
    }
    
    /**
     * Returns null when nothing has been recorded for the current activity or for this API.
     */
    public List<MtopModel> getMtop(String api){
        Map<String, List<MtopModel>> mtops = apis.get(activityName);
        if(mtops != null){
            return mtops.get(api);
        }
        return null;
    }
    
    @Override
    public Future intercept(Chain chain) {
        final Request request = chain.request();
        return chain.proceed(request, new Callback(){
            ByteArrayOutputStream cacheBuffer = null;
            @Override
            public void onDataReceiveSize(int totalSize, int recvSize, ByteArray dataBuffer) {
                if(!isImage(request.getUrlString())) {
                    if(cacheBuffer == null) {
                        // Takes the first chunk's recvSize as the initial capacity, or 5 KB when
                        // it is 0. The stream grows past that as needed.
                        cacheBuffer = new ByteArrayOutputStream(recvSize == 0 ? 5 * 1024: recvSize);
                    }
                    // Copies only the valid length of the buffer, not its whole backing array.
                    cacheBuffer.write(dataBuffer.getBuffer(), 0, dataBuffer.getDataLength());
                }
                chain.callback().onDataReceiveSize(totalSize, recvSize, dataBuffer);
            }

            @Override
            public void onFinish(DefaultFinishEvent defaultFinishEvent) {
                if(!isImage(request.getUrlString())) {
                    if(cacheBuffer != null) {
                        String data = cacheBuffer.toString();
                        // takes the api name out of the response body
                        int apiStart = data.indexOf("\"api\":");
                        int apiEnd = data.indexOf("\",");
                        if(apiStart >= 0 && apiEnd >= apiStart + 7) {
                        String api = data.substring(apiStart + 7, apiEnd); 
                        // Reads the private "params" field reflectively. fieldGet returns null on
                        // failure, which makes params.get throw.
                        Map<String, String> params = (Map<String, String>) fieldGet(Request.class, request,"params");
                        addRequest(api, params.get("data"), data);
                        }
                        
                        try {
                            cacheBuffer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The downstream callback is called after recording, so a consumer reading getMtop
                // from it sees this response.
                chain.callback().onFinish(defaultFinishEvent);
            }

            @Override
            public void onResponseCode(int code, Map<String, List<String>> headers) {
                chain.callback().onResponseCode(code, headers);
            }});
    }
    
    private boolean isImage(String url){
        // Only the url's suffix is checked, so a url with a query string after the extension still
        // counts as non-image.
        if (TextUtils.isEmpty(url))
            return false;
        else if (url.endsWith(".webp") || url.endsWith(".jpg")
                || url.endsWith(".png"))
            return true;
        else
            return false;
    }
    
    private Object fieldGet(Class<?> clz, Object obj, String field) {
        try {
            Field f = clz.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(obj);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
}
