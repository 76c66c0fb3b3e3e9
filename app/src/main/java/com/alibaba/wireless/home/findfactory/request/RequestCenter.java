/*
 * Issues the network calls behind the find-factory screens: the category list, the leaf categories
 * of one category, the search and personal filter conditions of a category, and a dislike feedback
 * post. Each read method builds an MtopApi request and sends it asynchronously through the
 * NetService from ServiceLocator. It then hands the parsed result to a RequestListener, so callers
 * never get a return value. Only getCategories uses the shared cache: it answers from the cache
 * first and then refreshes it from the network. Several methods first ask the static surgeon flag
 * whether it supports their id and, if so, pass their arguments to surgeon$dispatch instead of
 * running their body.
 */
package com.alibaba.wireless.home.findfactory.request;

import android.text.TextUtils;

import com.alibaba.wireless.net.NetRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.home.findfactory.dto.FactoryRecommendLeafCateDto;
import com.alibaba.wireless.home.findfactory.dto.ZgcPersonalConditionDto;
import com.alibaba.wireless.home.findfactory.dto.ZgcWirelessSearchConditionDto;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.BaseResponse;
import com.alibaba.wireless.util.V5RequestListener;
import logging.TaskExecutor;
import service.ServiceLocator;

public class RequestCenter {
    /**
     * Hook checked at the top of several methods. When InstrumentAPI.support accepts it for a
     * method's id, the call goes to surgeon$dispatch and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Widget-service API used by getLeafCate and requestComponent; each call picks the component
     * through its cid param.
     */
    private static final String URL = "mtop.taobao.widgetService.getJsonComponent";
    /**
     * Cache shared by all calls; getCategories keeps the category list here as a JSON string under
     * the key classifiedCategoryReadServiceFn.
     */
    private static final ContainerCacheFacade CACHE = new ContainerCacheFacade("KEY_FIND_FACTORY");

    /**
     * Receives each asynchronous result; no method here returns data directly.
     */
    public interface RequestListener<T> {
        void onDataArrive(T t);
    }

    /**
     * Loads the top-level categories, and the listener fires at most once. Example: with a cached
     * list it fires from the cache on the caller's thread, and the network result only rewrites
     * the cache. With no cache it fires once, when a valid array arrives. If the request fails or
     * result is not a JSONArray, it never fires.
     */
    public static void getCategories(final RequestListener<JSONArray> requestListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{requestListener});
            return;
        }
        // The cast expects a String under this key, matching what the network path below stores
        // through toJSONString().
        String cachedJson = (String) CACHE.getObject("classifiedCategoryReadServiceFn");
        boolean callbackCalled = false;
        // A cache entry that fails to parse, or an exception thrown by the listener, is only
        // printed. callbackCalled then stays false, so the network result is still delivered.
        try {
            if (!TextUtils.isEmpty(cachedJson) && requestListener != null) {
                requestListener.onDataArrive(JSON.parseArray(cachedJson));
                callbackCalled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is built and sent even after a cache hit. serviceName chooses the service,
        // params is an empty object, and unlike the other reads here it goes out as POST.
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "com.alibaba.china.zgc.index.component.mtop.tpp.faas";
        mtopApi.VERSION = "1.0";
        mtopApi.put("serviceName", (Object) "classifiedCategoryReadServiceFn");
        mtopApi.put("params", (Object) new JSONObject());
        // Final copy so the anonymous callbacks can tell whether the cache already answered.
        final boolean finalIsCallbackCalled = callbackCalled;
        NetRequest request = new NetRequest(mtopApi, POJOResponse.class);
        request.setMethodPost(true);
        ServiceLocator.get(NetService.class).asynConnect(request, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onProgress(String message, int i, int i2) {
                // Progress does nothing unless the hook takes it.
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, message, Integer.valueOf(i), Integer.valueOf(i2)});
                }
            }

            @Override
            public void onDataArrive(final NetResult netResult) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    return;
                }
                // Parse the response and refresh the cache off the calling thread
                TaskExecutor.getInstance().execute(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        BaseResponse baseResponse;
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        NetResult result = netResult;
                        boolean success;
                        // Both transport success and API success are required. A null result,
                        // either flag false, or null data ends the task with no callback and no
                        // cache write.
                        if (result != null && result.isSuccess() && result.isApiSuccess()) {
                            success = true;
                        } else {
                            success = false;
                        }
                        if (success && (baseResponse = (POJOResponse) result.getData()) != null) {
                            JSONObject resultData = (JSONObject) baseResponse.getData();
                            // Only a JSONArray under result is accepted; any other shape leaves
                            // both the cache and the listener untouched.
                            if (resultData != null && (resultData.get("result") instanceof JSONArray)) {
                                JSONArray categories = resultData.getJSONArray("result");
                                String categoriesJson = categories.toJSONString();
                                RequestCenter.CACHE.put("classifiedCategoryReadServiceFn", categoriesJson);
                                // The cache is always refreshed, but the listener hears from the
                                // network only when the cache did not already answer, so fresh
                                // data reaches the screen on the next call. This runs on the
                                // executor thread, and a null listener is skipped.
                                if (!finalIsCallbackCalled && requestListener != null) {
                                    requestListener.onDataArrive(categories);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the leaf-category component for the leaves under one top-level category. The listener
     * hears exactly once: with the parsed leaves, or with null when the request or the API fails.
     */
    public static void getLeafCate(String cateId, final RequestListener<FactoryRecommendLeafCateDto> requestListener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = URL;
        mtopApi.VERSION = "1.0";
        // cid names the component and methodName execute runs it; the category goes in params.
        mtopApi.put("cid", (Object) "FactoryRecommendLeafCate:FactoryRecommendLeafCate");
        mtopApi.put("methodName", (Object) "execute");
        JSONObject params = new JSONObject();
        params.put("cateId", cateId);
        mtopApi.put("params", (Object) params);
        NetRequest request = new NetRequest(mtopApi, POJOResponse.class);
        ServiceLocator.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String message, int i, int i2) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                FactoryRecommendLeafCateDto dto = null;
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    BaseResponse baseResponse = (POJOResponse) netResult.getData();
                    // The instanceof test also rejects null data, so a response without a JSON
                    // object reaches the listener as null instead of failing on the cast.
                    if (baseResponse != null && baseResponse.getData() instanceof JSONObject) {
                        dto = JSON.toJavaObject((JSONObject) baseResponse.getData(), FactoryRecommendLeafCateDto.class);
                    }
                }
                if (requestListener != null) {
                    requestListener.onDataArrive(dto);
                }
            }
        });
    }

    /**
     * Asks the search-condition component for the filter sections (category, origin, sort, top
     * and other filters) of a top-level category, narrowed to a leaf category when one is given.
     * The listener hears exactly once: with the parsed conditions, or with null on failure.
     */
    public static void getSearchCondition(String cateId, String leafCateId, final RequestListener<ZgcWirelessSearchConditionDto> requestListener) {
        requestComponent("ZgcWirelessSearchCondition:ZgcWirelessSearchCondition", cateId, leafCateId,
                ZgcWirelessSearchConditionDto.class, requestListener);
    }

    /**
     * Asks the personal-condition component for the quick (top) and dynamic filters of a category,
     * as getSearchCondition does; the listener hears once, with null on failure.
     */
    public static void getPersonalCondition(String cateId, String leafCateId, final RequestListener<ZgcPersonalConditionDto> requestListener) {
        requestComponent("ZgcPersonalCondition:ZgcPersonalCondition", cateId, leafCateId,
                ZgcPersonalConditionDto.class, requestListener);
    }

    // One widget-service component call with the category (and leaf category, when given) as
    // params; the result's data is parsed into the given type, as getLeafCate does.
    private static <T> void requestComponent(String cid, String cateId, String leafCateId, final Class<T> type,
                                             final RequestListener<T> requestListener) {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = URL;
        mtopApi.VERSION = "1.0";
        mtopApi.put("cid", (Object) cid);
        mtopApi.put("methodName", (Object) "execute");
        JSONObject params = new JSONObject();
        params.put("cateId", cateId);
        // leafCateId is sent only when non-empty. Example: ("12", "") sends params {cateId: "12"},
        // while ("12", "34") also sends leafCateId "34".
        if (!TextUtils.isEmpty(leafCateId)) {
            params.put("leafCateId", leafCateId);
        }
        mtopApi.put("params", (Object) params);
        NetRequest request = new NetRequest(mtopApi, POJOResponse.class);
        ServiceLocator.get(NetService.class).asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String message, int i, int i2) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                T dto = null;
                if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                    BaseResponse baseResponse = (POJOResponse) netResult.getData();
                    if (baseResponse != null && baseResponse.getData() instanceof JSONObject) {
                        // JSON.toJavaObject maps the data object's fields onto the given class, so
                        // one path serves both condition DTOs.
                        dto = JSON.toJavaObject((JSONObject) baseResponse.getData(), type);
                    }
                }
                if (requestListener != null) {
                    requestListener.onDataArrive(dto);
                }
            }
        });
    }

    /**
     * Posts a dislike for a factory member through NetClient, using a SubmitFeedbackRequest that
     * fixes the API name and version. The callbacks below act only when the hook supports them;
     * otherwise progress and the response are dropped, and the caller gets no result.
     */
    public static void submitFeedback(String factoryMemberId, String dislikeValue, String extendKvString) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{factoryMemberId, dislikeValue, extendKvString});
            return;
        }
        new NetClient().asyncConnect(new SubmitFeedbackRequest(factoryMemberId, dislikeValue, extendKvString), SubmitFeedbackResponse.class, new V5RequestListener<SubmitFeedbackResponse.CommonData>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUIProgress(Object context, String message, int i, int i2) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, context, message, Integer.valueOf(i), Integer.valueOf(i2)});
                }
            }

            @Override
            public void onUIDataArrive(Object context, SubmitFeedbackResponse.CommonData commonData) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, context, commonData});
                }
            }
        });
    }
}
