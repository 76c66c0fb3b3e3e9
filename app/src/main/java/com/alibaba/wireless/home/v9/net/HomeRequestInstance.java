/*
 * Wraps three asynchronous remote calls for the home page behind one shared instance.
 * homeAddFollow and errorUpdate each build an API request object with session and encode flags
 * turned on, then send it through NetService. Each arriving result becomes one onSuccess or onFail
 * on the caller's Callback. searchHotWordsRefresh instead sends a component request through
 * AliApiProxy and hands the parsed data to the repository's callback.
 */
package com.alibaba.wireless.home.v9.net;

import android.util.Log;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.homepage.industry.net.GetJsonComponentRequest;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v9.network.HotWordRefreshResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

public class HomeRequestInstance {

    private static final String PICK_API_COMMON_ADD_FOLLOW = "mtop.alibaba.wireless.hetu.commonFollow";
    private static final String UPDATE_ERROR = "mtop.taobao.widgetService.getJsonComponent";
    private static HomeRequestInstance sInstance;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * Created on the first call and returned to every later caller.
     */
    public static HomeRequestInstance getInstance() {
        if (sInstance == null) {
            sInstance = new HomeRequestInstance();
        }
        return sInstance;
    }

    /**
     * 首页下的关注
     */
    public void homeAddFollow(String followArgs, final Callback callback) {
        // Sends followArgs as the only request parameter; the response type is HomeResponse, but
        // only the result status is used.
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = PICK_API_COMMON_ADD_FOLLOW;
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.put("followArgs", followArgs);
        NetRequest request = new NetRequest(mtopApi, HomeResponse.class);

        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // Transport failure is checked before the API check: a null or unsuccessful result
                // goes to onFail, and onSuccess is called only when both the transport and the API
                // report success; onProgress is ignored.
                if (result == null || !result.isSuccess()) {
                    callback.onFail();
                    return;
                }
                if (result.isApiSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onProgress(String seqNo, int progress, int total) {
            }
        });
    }

    /**
     * Same request flags and result handling as homeAddFollow, but sends the given content with a
     * fixed topic value to the API named by UPDATE_ERROR.
     */
    public void errorUpdate(String content, final Callback callback) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = UPDATE_ERROR;
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.put("topic", "1688");
        mtopApi.put("content", content);
        NetRequest request = new NetRequest(mtopApi, HomeResponse.class);

        NetService service = ServiceManager.get(NetService.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result == null || !result.isSuccess()) {
                    callback.onFail();
                    return;
                }
                if (result.isApiSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }

            @Override
            public void onProgress(String seqNo, int progress, int total) {
            }
        });
    }

    /**
     * Result hook for homeAddFollow and errorUpdate; each arriving result triggers one of these
     * two methods, and neither carries any data.
     */
    public interface Callback {
        void onSuccess();

        void onFail();
    }


    /**
     * Asks for the search keyword component with method execute and empty JSON params, parsing
     * into HotWordRefreshResponse; the parsed payload from getData goes to callback.onSuccess, any
     * failure to onFailed.
     */
    public void searchHotWordsRefresh(final V10HomeRepository.Callback callback) {
        GetJsonComponentRequest getJsonComponentRequest = new GetJsonComponentRequest();
        getJsonComponentRequest.setCid("homepage9SearchKeywords:homepage9SearchKeywords");
        getJsonComponentRequest.setMethodName("execute");
        getJsonComponentRequest.setParams("{}");

        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCall(getJsonComponentRequest, HotWordRefreshResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Any exception in this block, including one thrown by the callback itself, is
                // logged and not rethrown.
                try {
                    if (netResult == null || !netResult.isSuccess()) {
                        callback.onFailed();
                        return;
                    }
                    if (netResult.isApiSuccess()) {
                        callback.onSuccess(netResult.getData());
                    } else {
                        callback.onFailed();
                    }
                } catch (Exception e) {
                    Log.e("HomeHotWordRefreshERROR", "E: " + e.toString());
                }

            }
        });
    }


}
