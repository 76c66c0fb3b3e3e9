/*
 * Builds the parameter map for an image search call from a QImageSearchParams object. buildRequest
 * is the only way to create an instance: it copies the gray flag, reports when neither an image
 * payload nor an image address is given, and then copies each search setting into the map under a
 * fixed string key. Interaction parameters are merged after the fixed keys, and "from" is written
 * last.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.respository;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.imagesearch3.ImageSearchErrorReporter;

/**
 * 以图的搜索请求参数封装类
 */
public class QImageRequest implements IMTOPDataObject {
    /**
     * Static and transient, so it is excluded from serialization of the request; buildRequest
     * checks it under key "1" before doing any work.
     */
    private transient static ISurgeon $surgeonFlag;

    /**
     * Created empty by the constructor and filled only by buildRequest; HashMap accepts null
     * values, so a getter that returns null still leaves its key in the map.
     */
    @NonNull
    public final HashMap<String, String> params;

    /**
     * Overwritten by buildRequest with the params' gray value, which is also stored under "isGray"
     * in the map.
     */
    public String isGray = "false";

    public static final String API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";
    public static final String VERSION = "2.0";

    /**
     * Both settings are constants; neither is placed in the parameter map.
     */
    public static final boolean NEED_ECODE = false;
    public static final boolean NEED_SESSION = false;

    public final String appId = "YOUR_APP_ID";

    private static final String TAG = "QImageRequest";

    /**
     * Private, so callers must go through buildRequest.
     */
    private QImageRequest() {
        super();
        params = new HashMap<>();
    }

    /**
     * @param params 请求参数
     * @return 以图的搜索请求参数封装类
     */
    public static QImageRequest buildRequest(@NonNull QImageSearchParams params) {

        // If dispatch is supported, its result is returned and none of the steps below run.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((QImageRequest) $surgeonFlag.surgeon$dispatch("1", new Object[]{params}));
        }

        QImageRequest request = new QImageRequest();
        request.isGray = params.getGray();

        // Missing means null or empty for both fields; the report does not stop the build, so a
        // request is still returned with those keys holding null or empty values.
        if ((params.getImageBase64() == null || params.getImageBase64().isEmpty()) &&
                (params.getImageAddress() == null || params.getImageAddress().isEmpty())) {
            ImageSearchErrorReporter.INSTANCE.reportParamsInvalid();
        }

        request.params.put("appName", params.getAppName());
        request.params.put("interfaceName", params.getInterfaceName());
        request.params.put("interfaceType", params.getInterfaceType());
        request.params.put("isGray", params.getGray());
        request.params.put("imageBase64", params.getImageBase64());
        request.params.put("imageAddress", params.getImageAddress());
        request.params.put("pageIndex", params.getPageIndex());
        request.params.put("cbuPrerelease", params.getCbuPrerelease());
        request.params.put("region", params.getRegion());
        request.params.put("passParams", params.getPassParams());

        request.params.put("queryImageShape", params.getQueryImageShape());
        request.params.put("queryImageSource", params.getQueryImageSource());

        request.params.put("offerId", params.getOfferId());
        request.params.put("categoryId", params.getCategoryId());
        request.params.put("pageSize", params.getPageSize());
        request.params.put("searchScene", params.getSearchScene());
        // The two boolean settings are stored as "true" or "false" strings, because the map only
        // holds strings.
        request.params.put("needYolocrop", Boolean.toString(params.getNeedYolocrop()));
        request.params.put("needPriceRange", Boolean.toString(params.getNeedPriceRange()));
        request.params.put("snAppAb", params.getSnAppAb());
        request.params.put("isScreenShot", params.isScreenShot());
        request.params.put("screenShotApp", params.getScreenShotApp());
        request.params.put("useDX", params.getUseDX());
        request.params.put("pageLifecycleId", params.getPageLifecycleId());
        request.params.put("quantityBegin", params.getQuantityBegin());
        request.params.put("sortType",params.getSortType());
        request.params.put("sortField",params.getSortField());
        request.params.put("filterId",params.getFilterId());
        request.params.put("requestId",params.getRequestId());
        request.params.put("imageKeyWords",params.getImageKeyWords());
        request.params.put("priceStart",params.getPriceStart());
        request.params.put("priceEnd",params.getPriceEnd());
        request.params.put("sourceRequestId",params.getSourceRequestId());
        request.params.put("sourceQuery",params.getSourceQuery());
        request.params.put("subChannel",params.getSubChannel());

        request.params.put("zuHuoTitle",params.getZuHuoTitle());
        request.params.put("regionList",params.getRegionList());

        request.params.put("withoutAd",params.getWithoutAd());
        request.params.put("extendParam",params.getExtendParam());

        request.params.put("captureType",params.getCaptureType());

        request.params.put("imageSessionId", params.getImageSessionId());
        request.params.put("useLLM", params.getUseLLM());

        // Merged after the fixed keys, so a same-named entry wins; an interaction map holding
        // "pageSize" replaces the value stored above.
        if (params.getInteractionParam() != null) {
            request.params.putAll(params.getInteractionParam());
        }

        // Written after the merge, so "from" always comes from getFrom even when the interaction
        // map also has that key.
        request.params.put("from", params.getFrom());
        return request;
    }
}
