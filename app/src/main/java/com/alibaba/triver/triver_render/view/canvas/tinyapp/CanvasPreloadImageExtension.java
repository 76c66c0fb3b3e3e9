/*
 * Serves the preloadCanvasImage bridge call, which loads a list of image URLs ahead of canvas
 * drawing and returns each image's id, size and URL to JavaScript. The action first checks that
 * urls is a JSON array, then picks a route. When the app's start params contain enableSkia, it
 * calls a Flutter canvas extension through reflection. Otherwise it uses a PreloadImageWidget that
 * is built on the first such call and kept for later ones. Every GCanvas batch carries the session
 * id string DefaultCanvasSession, the same default that EmbedGCanvasView uses.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.tinycanvas.misc.TinyImageBatchLoadParams;
import com.alibaba.mobile.tinycanvas.misc.TinyImageLoader;
import com.alibaba.mobile.tinycanvas.misc.TinyImageLoaderParams;
import com.alibaba.mobile.tinycanvas.plugin.TinyImageLoadResult;
import com.alibaba.mobile.tinycanvas.widget.PreloadImageWidget;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CanvasPreloadImageExtension implements BridgeExtension {

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * Built on the first GCanvas preload and reused afterwards; its loader settings, including the
     * trace app id, come from the app of that first call.
     */
    private PreloadImageWidget preloadImpl;
    private String sessionId = "DefaultCanvasSession";

    @Override
    public void onInitialized() {
        // Nothing else in this class assigns the session id, so every GCanvas batch is tagged with
        // DefaultCanvasSession.
        sessionId = "DefaultCanvasSession";
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Declared to run on the IO executor. Null or non-array urls get INVALID_PARAM. A JSONArray
     * takes the Flutter route when the start params merely contain the enableSkia key, whatever
     * its value. It takes the GCanvas route otherwise, including when app is null.
     */
    @ActionFilter
    @ThreadType(value = ExecutorType.IO)
    public void preloadCanvasImage(@BindingNode(App.class) App app,
                                   @BindingNode(Page.class) Page page,
                                   @BindingParam(value = "urls") Object paths,
                                   @BindingCallback BridgeCallback bridgeCallback) {
        if (paths == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        if (paths instanceof JSONArray) {
            JSONArray pathArray = (JSONArray) paths;
            if (app != null && app.getStartParams() != null && app.getStartParams().containsKey("enableSkia")) {
                try {
                    // The Flutter path answers the bridge itself, with UNKNOWN_ERROR when it
                    // fails.
                    handleImagePreload4FlutterCanvas(app, page, pathArray, bridgeCallback);
                } catch (Exception exception) {
                    // Catches only what the Flutter route throws past its own handler, such as an
                    // exception from sending its error response; here the error is just printed,
                    // and no response is sent.
                    exception.printStackTrace();
                }
            } else {
                handleImagePreload4Gcanvas(app, page, pathArray, bridgeCallback);
            }

        } else {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        }

    }

    private void handleImagePreload4FlutterCanvas(App app, Page page,
                                                  JSONArray pathArray,
                                                  BridgeCallback bridgeCallback) {
        try {
            // Looked up by name, so this class has no compile-time dependency on the Flutter
            // canvas code; if the class is absent, ClassNotFoundException reaches the catch below
            // and the call answers UNKNOWN_ERROR.
            Class<?> fCanvasPreloadImageExtensionClass = Class.forName("com.alibaba.triver.flutter.canvas.FCanvasPreloadImageExtension");
            Object fCanvasPreloadImageExtensionInstance = fCanvasPreloadImageExtensionClass.newInstance();
            // getDeclaredMethod needs the exact declared signature (App, Page, Object,
            // BridgeCallback) on that class itself; a mismatch raises NoSuchMethodException, which
            // also ends in UNKNOWN_ERROR.
            Class[] parameterTypes = new Class[4];
            parameterTypes[0] = App.class;
            parameterTypes[1] = Page.class;
            parameterTypes[2] = Object.class;
            parameterTypes[3] = BridgeCallback.class;
            Method pLoadCanvasImageMethod = fCanvasPreloadImageExtensionClass
                .getDeclaredMethod("preloadCanvasImage", parameterTypes);
            pLoadCanvasImageMethod.invoke(fCanvasPreloadImageExtensionInstance, app, page, pathArray, bridgeCallback);

        } catch (Exception e) {
            e.printStackTrace();
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }
    }

    private void handleImagePreload4Gcanvas(App app, Page page,
                                            JSONArray pathArray,
                                            BridgeCallback bridgeCallback) {
        // The widget is built before the empty check, so even an empty first call creates it; on
        // that first call app is dereferenced for its app id.
        initPreLoadWidget(app);

        // Only a zero-length array is rejected; an array whose entries are all empty passes and
        // sends an empty path list to the loader.
        if (pathArray.size() <= 0) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < pathArray.size(); i++) {
            String path = pathArray.getString(i);
            // Null and empty entries are dropped, so ["a.png", "", null] becomes ["a.png"].
            if (!TextUtils.isEmpty(path)) {
                imageList.add(path);
            }
        }
        TinyImageBatchLoadParams imageLoadParams = new TinyImageBatchLoadParams();
        imageLoadParams.paths = imageList;
        imageLoadParams.sessionId = sessionId;
        imageLoadParams.extParams = new HashMap<>();
        // The page object travels to the loader in extParams under the key h5pageReference.
        imageLoadParams.extParams.put("h5pageReference", page);
        preloadImpl.doPreloadImage(imageLoadParams, new TinyImageLoader.ImageBatchLoadCallback() {
            @Override
            public void onLoadComplete(List<TinyImageLoadResult> resultList) {
                // A null result list sends nothing, so the bridge call gets no response in that
                // case.
                if (resultList != null) {
                    sendResult2JS(resultList, bridgeCallback);
                }
            }
        });
    }

    /**
     * Builds {"data": [{id, width, height, url}, ...]}, one entry per result in list order, with
     * url taken from the result's path.
     */
    private void sendResult2JS(List<TinyImageLoadResult> resultList, BridgeCallback bridgeCallback) {
        JSONArray dataArray = new JSONArray();
        for (TinyImageLoadResult result : resultList) {
            JSONObject dataObj = new JSONObject();
            dataObj.put("id", result.id);
            dataObj.put("width", result.width);
            dataObj.put("height", result.height);
            dataObj.put("url", result.path);
            dataArray.add(dataObj);
        }
        JSONObject resultObj = new JSONObject();
        resultObj.put("data", dataArray);
        bridgeCallback.sendJSONResponse(resultObj);
    }

    private void initPreLoadWidget(App app) {
        if (preloadImpl == null) {
            TinyImageLoaderParams preloadParams = new TinyImageLoaderParams();
            preloadParams.enableCache = true;
            preloadParams.traceDomId = "PRELOAD";
            preloadParams.threadHandler = null;
            preloadParams.traceAppId = app.getAppId();
            preloadParams.cube = false;
            preloadImpl = new PreloadImageWidget(preloadParams);
        }
    }
}
