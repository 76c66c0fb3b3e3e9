/*
 * Turns the "weexroc" action's api names into remote API requests. Each handler builds a DApi with
 * a fixed API name, version "1.0" and neither ecode nor session, adds its parameters, and passes
 * it to requestNetwork from DActionProcessor. The "page" handler does the most work: it merges the
 * URL's query parameters into a clone of the global params, builds a traceParam string from them,
 * and sets an MD5 cache key. The "rx" handler also builds its own NetRequest with an extra api
 * parameter. The remaining handlers send a single URL or no parameters at all.
 */
package com.alibaba.wireless.weex.data;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.api.DActionProcessor;
import com.alibaba.wireless.dcenter.api.DApi;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.OrigParamParser;
import com.alibaba.wireless.dcenter.api.anno.DActionAnno;
import com.alibaba.wireless.dcenter.api.anno.DApiAnno;
import com.alibaba.wireless.dcenter.api.anno.DParamAnno;
import com.alibaba.wireless.dcenter.api.anno.DParamParserAnno;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.util.security.MD5;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@DActionAnno(
        action = "weexroc"
)
public class WeexRocAction extends DActionProcessor{
    /**
     * Hands the DApiConfig to the base processor unchanged.
     */
    public WeexRocAction(DApiConfig DApiConfig) {
        super(DApiConfig);
    }

    /**
     * Handler for "page"; "url" is a required parameter and is sent both raw and broken into
     * params.
     */
    @DApiAnno(
            apiname = "page"
    )
    public void getPage(@DParamAnno(
            apiparam = "url",
            required = true
    ) String url){
        DApi dApi = new DApi();
        dApi.API_NAME = "mtop.ali.1688.smartui.geturlconfig";
        dApi.VERSION = "1.0";
        dApi.NEED_ECODE = false;
        dApi.NEED_SESSION = false;

        Uri uri = Uri.parse(url);

        // Cache key input: API name, version, debug flag and app version code, then the page id if
        // the URL carries "__pageId__". Pages without a page id add the full URL to the key
        // instead.
        StringBuffer sb = new StringBuffer();
        sb.append(dApi.API_NAME)
                .append(dApi.VERSION)
                .append(AliSettings.TAO_SDK_DEBUG)
                .append(AppUtil.getVersionCode());

        // Request-specific keys are put into this clone, not into the map that
        // GlobalParam.getParams() returns.
        Map params = (Map) GlobalParam.getParams().clone();
        Map<String,String> urlParams = new HashMap<>();
        String pageId = "";
        if (uri.getQueryParameterNames().size()>0){
            Iterator iterator = uri.getQueryParameterNames().iterator();
            while (iterator.hasNext()){
                String key = (String) iterator.next();
                String value = uri.getQueryParameter(key);
                // Absent or empty values become "", so null never reaches params, urlParams or
                // traceParam.
                if (TextUtils.isEmpty(value)){
                    value = "";
                }
                // Marker keys are renamed before they go into urlParams. For "?__pageId__=p1&a=b",
                // params gets pageId=p1, urlParams becomes {pageId:p1, a:b} and "p1" is added to
                // the cache key input.
                if ("__pageId__".equals(key)){
                    key = "pageId";
                    params.put("pageId",value);
                    sb.append(value);
                    pageId = value;
                }else if ("__positionId__".equals(key)){
                    key = "positionId";
                    params.put("positionId",value);
                }else if ("__rocSceneType__".equals(key)){
                    //rocSceneType 不单独放入params
                }else if ("__pageInstanceId__".equals(key)){
                    // Only params gets the renamed "pageInstanceId"; urlParams keeps the original
                    // "__pageInstanceId__" key.
                    params.put("pageInstanceId",value);
                }
                urlParams.put(key,value);
            }
        }
        // With a page id, URLs that differ only in other parameters share a cache key. Without
        // one, any difference in the URL gives a new key.
        if (TextUtils.isEmpty(pageId)){
            sb.append(url);
        }
        // Because it runs last, URL parameters overwrite global params that have the same name.
        params.putAll(urlParams);

        //用url参数拼装traceParam
        if (urlParams.size()>0){
            StringBuilder stringBuilder = new StringBuilder();
            for (Map.Entry<String,String> entry :urlParams.entrySet()){
                stringBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("&"));
            params.put("traceParam",stringBuilder.toString());
        }


        dApi.put("url",url);
        dApi.put("params",params);

        dApi.put("isGray",AliSettings.TAO_SDK_DEBUG);
        try {
            // If hashing throws, the exception is swallowed, cacheKey keeps its previous value and
            // the request is still sent.
            dApi.cacheKey = MD5.getNewMD5(sb.toString().getBytes());
            if (Global.isDebug()){
                Log.d("roc_service","pageID " + pageId + " cachekey : " + dApi.cacheKey);
            }
        }catch (Exception e){
        }
        requestNetwork(dApi);
    }

    /**
     * Handler for "rx". OrigParamParser supplies "urls" as a list. JsModulesPrefetch calls it as
     * "weexroc.rx" with batches of cdn hashes.
     */
    @DApiAnno(
            apiname = "rx"
    )
    @DParamParserAnno(
            parse = OrigParamParser.class
    )
    public void getTemplate(@DParamAnno(
            apiparam = "urls",
            required = true
    ) List<String> urls){
        DApi dApi = new DApi();
        dApi.API_NAME = "mtop.ali.1688.smartui.geturlcontent";
        dApi.VERSION = "1.0";
        dApi.NEED_ECODE = false;
        dApi.NEED_SESSION = false;
        dApi.put("urls",urls);

        // A custom NetRequest lets the "RequestMethod" api parameter travel with the call, so the
        // requestNetwork overload that takes the request is used.
        NetRequest netRequest = new NetRequest(dApi,DResponse.class);
        HashMap<String,String> map = new HashMap<>();
        map.put("RequestMethod","true");
        netRequest.setApiParams(map);
        requestNetwork(dApi,netRequest);
    }

    /**
     * Handler for "fsdata": sends the URL together with the global params serialized as one JSON
     * string.
     */
    @DApiAnno(
            apiname = "fsdata"
    )
    public void getFsData(@DParamAnno(
            apiparam = "url",
            required = true
    ) String url){
        DApi dApi = new DApi();
        dApi.API_NAME = "mtop.ali.1688.smartui.geturldata";
        dApi.VERSION = "1.0";
        dApi.NEED_ECODE = false;
        dApi.NEED_SESSION = false;
        if (Global.isDebug()){
            Log.d("JSBundle","fsdata cachekey : " + dApi.cacheKey);
        }

        dApi.put("isGray",AliSettings.TAO_SDK_DEBUG);
        dApi.put("url",url);
        dApi.put("param", JSON.toJSONString(GlobalParam.getParams()));

        requestNetwork(dApi);
    }

    /**
     * Handler for "jspush"; takes no parameters and sends only the API name and version.
     */
    @DApiAnno(
            apiname = "jspush"
    )
    public void getJSBundlePushSettings(){
        DApi dApi = new DApi();
        dApi.API_NAME = "mtop.ali.1688.smartui.listcdnurl";
        dApi.VERSION = "1.0";
        dApi.NEED_ECODE = false;
        dApi.NEED_SESSION = false;

        requestNetwork(dApi);
    }

    /**
     * Handler for "jsservice"; parameterless, like "jspush".
     */
    @DApiAnno(
            apiname = "jsservice"
    )
    public void getJsServiceResource(){
        DApi dApi = new DApi();
        dApi.API_NAME = "mtop.alibaba.cbu.weex.getJsServiceResource";
        dApi.VERSION = "1.0";
        dApi.NEED_ECODE = false;
        dApi.NEED_SESSION = false;

        requestNetwork(dApi);
    }

    /**
     * Handler for "preloadjs"; parameterless, like "jspush".
     */
    @DApiAnno(
            apiname = "preloadjs"
    )
    public void preloadJsResource(){
        DApi dApi = new DApi();
        dApi.API_NAME = "mtop.alibaba.cbu.weex.preloadJsResource";
        dApi.VERSION = "1.0";
        dApi.NEED_ECODE = false;
        dApi.NEED_SESSION = false;

        requestNetwork(dApi);
    }

}
