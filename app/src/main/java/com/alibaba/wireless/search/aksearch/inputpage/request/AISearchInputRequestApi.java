/*
 * Builds the first search-result request from the Intent that opened the search input page and
 * starts prefetching it before the result page asks for it. requestAISearchResult reads many query
 * values through SearchIntentUtil, fills in defaults, turns empty values into null, and copies
 * them into a FilterModel. It may start a keyword-based prefetch for the current input scene. It
 * then serialises the model into a parameter map, wraps that map in an MTOP config for the
 * recommendstream API and hands it to PFMtop; the callback only reports that the prefetch has
 * ended.
 */
package com.alibaba.wireless.search.aksearch.inputpage.request;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.container.prefetch.PFMtop;
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig;
import com.alibaba.wireless.container.zenlarex.preload.CommonDataPrefetchHelper;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.newsearch.result.repertoty.SearchLayoutProtocolRequestData;
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.aksearch.util.LayoutStatusManager;
import com.alibaba.wireless.search.aksearch.util.PageLifecycleManager;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AliSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AISearchInputRequestApi {
    /**
     * Checked on entry of each method: when InstrumentAPI.support accepts this ISurgeon for key
     * "1", the call is forwarded to it and the normal body does not run.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The uri must be non-null, because its string form is sent as parentUrlFromIntent.
     * newRenderEngine is copied into the model before serialisation.
     */
    public static void requestAISearchResult(Intent intent, Uri uri, boolean newRenderEngine) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{intent, uri, newRenderEngine});
            return;
        }
        FilterManager.FilterModel filterModel = new FilterManager.FilterModel();
        // initSysData runs before any field is assigned, so every assignment below replaces
        // whatever it put in the same field. Fields left untouched here, such as passParams when
        // that value is missing, keep its values.
        FilterManager.getInstance().initSysData(filterModel);
        String feature = SearchIntentUtil.getValueByIntent(intent, "feature");
        String province = SearchIntentUtil.getValueByIntent(intent, "province");
        String city = SearchIntentUtil.getValueByIntent(intent, "city");
        String sale = SearchIntentUtil.getValueByIntent(intent, "sale");
        String priceH = SearchIntentUtil.getValueByIntent(intent, "priceH");
        String priceL = SearchIntentUtil.getValueByIntent(intent, "priceL");
        String fromOfferId = SearchIntentUtil.getValueByIntent(intent, "fromOfferId");
        String category = SearchIntentUtil.getValueByIntent(intent, "category");
        // categoryId is read only when category is missing or empty.
        if (TextUtils.isEmpty(category)) {
            category = SearchIntentUtil.getValueByIntent(intent, "categoryId");
        }
        String filtId = SearchIntentUtil.getValueByIntent(intent, "filtId");
        String commonFiltId = SearchIntentUtil.getValueByIntent(intent, "commonFiltId");
        String quickFiltId = SearchIntentUtil.getValueByIntent(intent, "quickFiltId");
        String trade = SearchIntentUtil.getValueByIntent(intent, "trade");
        String verticalProductFlag = SearchIntentUtil.getValueByIntent(intent, "verticalProductFlag");
        if (TextUtils.isEmpty(verticalProductFlag)) {
            verticalProductFlag = "wapmarket";
        }
        String tabCode = SearchIntentUtil.getValueByIntent(intent, "tabCode");
        if (TextUtils.isEmpty(tabCode)) {
            tabCode = "productTab";
        }
        String tags = SearchIntentUtil.getValueByIntent(intent, "tags");
        String filtOfferTags = SearchIntentUtil.getValueByIntent(intent, "filtOfferTags");
        String uniqfield = SearchIntentUtil.getValueByIntent(intent, "uniqfield");
        String activityType = SearchIntentUtil.getValueByIntent(intent, "activityType");
        String selectFilter = SearchIntentUtil.getValueByIntent(intent, "selectfilter");
        String filterId = "";
        String quantityBegin = "";
        String priceStart = "";
        String priceEnd = "";
        // selectfilter is optional JSON. A null or malformed value, or one that is not an object,
        // ends in the empty catch, so the four locals keep "" or whatever was read before the
        // failure. A missing key gives null, which the isEmpty checks below treat like "".
        try {
            JSONObject selectFilterJson = (JSONObject) JSONObject.parse(selectFilter);
            filterId = selectFilterJson.getString("filterId");
            quantityBegin = selectFilterJson.getString("quantityBegin");
            priceStart = selectFilterJson.getString("priceStart");
            priceEnd = selectFilterJson.getString("priceEnd");
        } catch (Exception e) {
        }
        // The three filter ids are joined with plain concatenation, so null is first replaced by
        // "" to keep the text "null" out of the result. For example, "a", null and "b" give "ab".
        if (filtId == null) {
            filtId = "";
        }
        if (commonFiltId == null) {
            commonFiltId = "";
        }
        if (quickFiltId == null) {
            quickFiltId = "";
        }
        String filtIdTotal = filtId + commonFiltId + quickFiltId;
        String extendKeywords = SearchIntentUtil.getValueByIntent(intent, "extendKeywords");
        String h5Params = SearchIntentUtil.getValueByIntent(intent, "h5Params");
        String operationTags = SearchIntentUtil.getValueByIntent(intent, "operationTags");
        String clickedRecoWord = SearchIntentUtil.getValueByIntent(intent, "clickedRecoWord");
        String secondStepType = SearchIntentUtil.getValueByIntent(intent, "secondStepType");
        String subVerticalProductFlag = SearchIntentUtil.getValueByIntent(intent, "subVerticalProductFlag");
        filterModel.source = SearchIntentUtil.getValueByIntent(intent, "source");
        filterModel.subScene = SearchIntentUtil.getValueByIntent(intent, "subScene");
        String searchKey = SearchIntentUtil.getKey(intent);
        // The extra keywords are joined to the search key with one space, e.g. "shoes" and "red"
        // give "shoes red". When they are empty, the key is used unchanged.
        if (TextUtils.isEmpty(extendKeywords)) {
            extendKeywords = "";
        } else {
            extendKeywords = " " + extendKeywords;
        }
        filterModel.keywords = searchKey + extendKeywords;
        String verticalProductFlag2 = verticalProductFlag;
        // Empty values become null here and below. JSON.toJSONString in fastjson leaves out null
        // fields by default, so absent values drop out of the request JSON instead of appearing as
        // empty strings.
        filterModel.h5Params = TextUtils.isEmpty(h5Params) ? null : h5Params;
        filterModel.operationTags = TextUtils.isEmpty(operationTags) ? null : operationTags;
        filterModel.featurePair = TextUtils.isEmpty(feature) ? null : feature;
        filterModel.province = TextUtils.isEmpty(province) ? null : province;
        filterModel.city = TextUtils.isEmpty(city) ? null : city;
        filterModel.activityType = TextUtils.isEmpty(sale) ? null : sale;
        // Price bounds fall back in order: the direct intent value, then the selectfilter value,
        // then "0". For example, no priceL with selectfilter {"priceStart":"10"} gives priceStart
        // "10".
        if (TextUtils.isEmpty(priceL)) {
            priceL = TextUtils.isEmpty(priceStart) ? "0" : priceStart;
        }
        filterModel.priceStart = priceL;
        if (TextUtils.isEmpty(priceH)) {
            priceH = TextUtils.isEmpty(priceEnd) ? "0" : priceEnd;
        }
        filterModel.priceEnd = priceH;
        if (TextUtils.isEmpty(fromOfferId)) {
            fromOfferId = null;
        }
        filterModel.fromOfferId = fromOfferId;
        if (TextUtils.isEmpty(category)) {
            category = null;
        }
        filterModel.categoryId = category;
        String proCategoryIds = TextUtils.isEmpty(category) ? null : category;
        filterModel.proCategoryIds = proCategoryIds;
        proCategoryIds = TextUtils.isEmpty(category) ? null : category;
        filterModel.proCategoryFilt = proCategoryIds;
        if (TextUtils.isEmpty(filtIdTotal)) {
            filtIdTotal = null;
        }
        filterModel.filtId = filtIdTotal;
        // The minimum quantity uses the same order of fallbacks: trade first, then selectfilter's
        // quantityBegin, then "0".
        String quantityBegin2 = TextUtils.isEmpty(trade) ? TextUtils.isEmpty(quantityBegin) ? "0" : quantityBegin : trade;
        filterModel.quantityBegin = quantityBegin2;
        if (TextUtils.isEmpty(filterId)) {
            filterId = null;
        }
        filterModel.filterId = filterId;
        filterModel.verticalProductFlag = verticalProductFlag2;
        if (TextUtils.isEmpty(subVerticalProductFlag)) {
            subVerticalProductFlag = null;
        }
        filterModel.subVerticalProductFlag = subVerticalProductFlag;
        if (TextUtils.isEmpty(tags)) {
            tags = null;
        }
        filterModel.tags = tags;
        String str2 = filtOfferTags;
        if (TextUtils.isEmpty(filtOfferTags)) {
            str2 = null;
        }
        filterModel.filtOfferTags = str2;
        str2 = uniqfield;
        if (TextUtils.isEmpty(uniqfield)) {
            str2 = null;
        }
        filterModel.uniqfield = str2;
        // The layout status is looked up by tabCode, which defaults to "productTab". The same
        // value is sent again as pageLayoutType.
        filterModel.pageDisplayType = LayoutStatusManager.getInstance().getLayoutStatus(tabCode);
        // activityType was first taken from "sale". An explicit non-empty activityType value
        // overrides it; otherwise the sale value stays.
        str2 = activityType;
        if (TextUtils.isEmpty(activityType)) {
            str2 = filterModel.activityType;
        }
        filterModel.activityType = str2;
        filterModel.action = AliSettings.isDebug() ? "debugPlatformEnable:true;" : null;
        str2 = clickedRecoWord;
        if (TextUtils.isEmpty(clickedRecoWord)) {
            str2 = null;
        }
        filterModel.clickedRecoWord = str2;
        str2 = secondStepType;
        if (TextUtils.isEmpty(secondStepType)) {
            str2 = null;
        }
        filterModel.secondStepType = str2;
        // When no secondStepType was given, a clickedRecoWord of exactly "true" selects
        // "operationSecond". Any other value leaves it null.
        if (TextUtils.isEmpty(filterModel.secondStepType)) {
            str2 = null;
            if ("true".equals(filterModel.clickedRecoWord)) {
                str2 = "operationSecond";
            }
            filterModel.secondStepType = str2;
        }
        if (!TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(intent, "passParams"))) {
            filterModel.passParams = SearchIntentUtil.getValueByIntent(intent, "passParams");
        }
        // This side prefetch runs only when the current input scene exists and has a non-empty
        // prefetch URL. Every ${keyword} in that URL is replaced with the URI-encoded keywords, so
        // "shoes red" becomes "shoes%20red".
        if (!(StaticSceneManager.getSearchInputSceneManager().getCurrentScene() == null || TextUtils.isEmpty(StaticSceneManager.getSearchInputSceneManager().getCurrentScene().getPrefetchUrl()))) {
            Uri prefetchCataOneUri = Uri.parse(StaticSceneManager.getSearchInputSceneManager().getCurrentScene().getPrefetchUrl().replace("${keyword}", Uri.encode(filterModel.keywords)));
            CommonDataPrefetchHelper.getInstance().startPrefetch(prefetchCataOneUri);
        }
        // These two fields are set here because the model is serialised into the "request" entry a
        // few lines below. Any field assigned after that point would not reach the request.
        filterModel.newRenderEngine = newRenderEngine;
        filterModel.tabId = SearchIntentUtil.getValueByIntent(intent, "tabId");
        // These are the page-level parameters. The whole FilterModel travels as one JSON string
        // under "request", next to flat copies of keywords, tabCode and the layout type.
        Map<String, String> params = new HashMap();
        params.put("sceneName", "search");
        params.put("appName", "android");
        params.put("keywords", filterModel.keywords);
        params.put("tabCode", tabCode);
        params.put("request", JSON.toJSONString(filterModel));
        params.put("initialRequest", "true");
        params.put("pageLayoutType", filterModel.pageDisplayType);
        params.put("enable_loadmore", "false");
        params.put("disable_refresh", "true");
        params.put("needSuperOrigin", "true");
        params.put("pageLifecycleId", PageLifecycleManager.getPageLifecycleId());
        params.put("isGray", String.valueOf(AliSettings.TAO_SDK_DEBUG));
        params.put("parentUrlFromIntent", uri.toString());
        params.put("searchScene", "app");
        params.put("interfaceName", "searchMainInterface");
        // The cbuPrerelease parameter is added only when the environment key equals 1 and a
        // non-empty value is cached under search_pre_env in the ALIBABA_DEBUG cache.
        if (AliConfig.getENV_KEY() == 1) {
            String prePageEnv = (String) new ContainerCache("ALIBABA_DEBUG").getAsObject("search_pre_env");
            if (!TextUtils.isEmpty(prePageEnv)) {
                params.put("cbuPrerelease", prePageEnv);
            }
        }
        // The map is turned into a JSON string and then nested as a string value under "params" of
        // the API arguments, so the request carries JSON inside JSON.
        SearchLayoutProtocolRequestData searchLayoutProtocolRequestData = new SearchLayoutProtocolRequestData();
        searchLayoutProtocolRequestData.setParams(JSONObject.toJSONString(params));
        JSONObject apiParams = new JSONObject();
        apiParams.put("appId", "48541");
        apiParams.put("params", searchLayoutProtocolRequestData.getParams());
        // These fourteen names are handed to the prefetch config as its white-list parameters. The
        // initial capacity of 15 leaves room for all of them.
        List<String> whiteParams = new ArrayList(15);
        whiteParams.add("local_utdid");
        whiteParams.add("gray");
        whiteParams.add("needSuperOrigin");
        whiteParams.add("pageLayoutType");
        whiteParams.add("parentUrlFromIntent");
        whiteParams.add("disable_refresh");
        whiteParams.add("newRenderEngine");
        whiteParams.add("pageDisplayType");
        whiteParams.add("tabCodeForParentViewModel");
        whiteParams.add("searchBy");
        whiteParams.add("tabId");
        whiteParams.add("clickOfferKey");
        whiteParams.add("lastExposedOfferKey");
        whiteParams.add("seListPullRefresh");
        PFMtopConfig pfmtopConfig = new PFMtopConfig();
        pfmtopConfig.setApi("mtop.relationrecommend.wirelessrecommend.recommendstream");
        pfmtopConfig.setVersion("1.0");
        pfmtopConfig.setApiParams(apiParams);
        pfmtopConfig.setWhiteListParams(whiteParams);
        // The Intent's uri is passed together with the config. The callback does not read the
        // response or headers; it only marks the end of the prefetch in the search monitor.
        PFMtop.getInstance().prefetchMtop(pfmtopConfig, uri, true, new NetRequest.IPrefetchCallBack() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onPrefetchCallBack(String response, HashMap<String, String> headers) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, response, headers});
                } else {
                    SearchConfig.getInstance().getSearchMonitorImp().trackPreFetchEnd();
                }
            }
        });
    }
}
