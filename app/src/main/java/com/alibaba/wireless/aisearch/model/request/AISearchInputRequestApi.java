/*
 * Turns the extras of a search intent into a search filter and starts an MTOP prefetch of the
 * recommendation stream for the page opened by openUri. Extras are read first, with defaults and
 * fallbacks applied, including values parsed from the selectfilter JSON. Empty strings become null
 * in the FilterModel. The finished filter is then serialized into a parameter map along with fixed
 * flags, and that map is wrapped as a JSON string inside the API params. Shared state is read from
 * UserManager, AppContextHolder scene params, LayoutStatusManager and GrayConfig. If a scene
 * prefetch URL is present, it is opened through Router before the main prefetch starts.
 */
package com.alibaba.wireless.aisearch.model.request;

import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.extra.uc.StringUtils;
import android.taobao.windvane.jsbridge.FilterIdBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.container.prefetch.model.PFMtopConfig;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.newsearch.result.repertoty.SearchLayoutProtocolRequestData;
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel;
import com.alibaba.wireless.user.UserManager;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.GrayConfig;
import com.alibaba.wireless.util.AliEnvUtil;

import collections.MapBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import navigation.IntentParams;

import com.alibaba.wireless.container.prefetch.PFMtop;

import router.Router;

import appcontext.AppContextHolder;

import com.alibaba.wireless.search.aksearch.util.LayoutStatusManager;
import searchutil.TraceIdGenerator;

import app.search.SearchInitializer;

public class AISearchInputRequestApi {

    /**
     * openUri must be non-null, because it is turned into a string for the parameter map and also
     * passed as the prefetch key. The method returns as soon as the prefetch is started and gives
     * no result to the caller.
     */
    public static void requestAISearchResult(Intent intent, Uri openUri, boolean useHewaEngine) {
        FilterModel filter = new FilterModel();
        filter.lastLoginMemberId = UserManager.getInstance().getMemberId();

        String feature = IntentParams.getString(intent, "feature");
        String province = IntentParams.getString(intent, "province");
        String city = IntentParams.getString(intent, "city");
        String sale = IntentParams.getString(intent, "sale");
        String priceL = IntentParams.getString(intent, "priceL");
        String priceH = IntentParams.getString(intent, "priceH");
        String fromOfferId = IntentParams.getString(intent, "fromOfferId");
        String categoryId = IntentParams.getString(intent, "category");
        // The "category" extra takes precedence, and "categoryId" is read only when "category" is
        // null or empty.
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = IntentParams.getString(intent, "categoryId");
        }

        String filtId = IntentParams.getString(intent, "filtId");
        String commonFiltId = IntentParams.getString(intent, "commonFiltId");
        String quickFiltId = IntentParams.getString(intent, "quickFiltId");

        String trade = IntentParams.getString(intent, "trade");
        String verticalProductFlag = IntentParams.getString(intent, "verticalProductFlag");
        if (TextUtils.isEmpty(verticalProductFlag)) {
            verticalProductFlag = "wapmarket";
        }
        String tabCode = IntentParams.getString(intent, "tabCode");
        if (TextUtils.isEmpty(tabCode)) {
            tabCode = "productTab";
        }

        String tags = IntentParams.getString(intent, "tags");
        String filtOfferTags = IntentParams.getString(intent, "filtOfferTags");
        String uniqfield = IntentParams.getString(intent, "uniqfield");
        String activityType = IntentParams.getString(intent, "activityType");
        String selectFilter = IntentParams.getString(intent, "selectfilter");

        // These start as empty strings, and the later fallbacks treat empty and null the same way.
        String filterId = "";
        String quantityBegin = "";
        String priceStart = "";
        String priceEnd = "";
        try {
            // A selectfilter that parses to something other than a JSON object fails this cast and
            // goes to the catch. A key missing from the object makes its getString return null.
            JSONObject filterData = (JSONObject) JSON.parse(selectFilter);
            filterId = filterData.getString("filterId");
            quantityBegin = filterData.getString("quantityBegin");
            priceStart = filterData.getString("priceStart");
            priceEnd = filterData.getString("priceEnd");
        } catch (Exception e) {
            // missing or malformed filter: keep the values read so far
        }

        // Null filter ids are replaced with empty strings before the three are combined.
        filtId = FilterIdBuilder.build(filtId == null ? "" : filtId,
                commonFiltId == null ? "" : commonFiltId,
                quickFiltId == null ? "" : quickFiltId);

        String extendKeywords = IntentParams.getString(intent, "extendKeywords");


        String h5Params = IntentParams.getString(intent, "h5Params");

        String operationTags = IntentParams.getString(intent, "operationTags");

        String clickedRecoWord = IntentParams.getString(intent, "clickedRecoWord");
        String secondStepType = IntentParams.getString(intent, "secondStepType");

        String subVerticalProductFlag = IntentParams.getString(intent, "subVerticalProductFlag");

        filter.source = IntentParams.getString(intent, "source");
        filter.subScene = IntentParams.getString(intent, "subScene");
        // extendKeywords is added after the intent keywords only when it is non-empty. Otherwise
        // the keywords stay as read.
        filter.keywords = IntentParams.getKeywords(intent) + (TextUtils.isEmpty(extendKeywords) ? "" : StringUtils.concat(" ", extendKeywords));

        filter.h5Params = TextUtils.isEmpty(h5Params) ? null : h5Params;
        filter.operationTags = TextUtils.isEmpty(operationTags) ? null : operationTags;
        filter.featurePair = TextUtils.isEmpty(feature) ? null : feature;
        filter.province = TextUtils.isEmpty(province) ? null : province;
        filter.city = TextUtils.isEmpty(city) ? null : city;
        filter.activityType = TextUtils.isEmpty(sale) ? null : sale;
        // The price precedence is the priceL extra first, then priceStart from selectfilter, then
        // "0". For example, priceL empty and priceStart "10" gives "10", and both empty gives "0".
        // priceEnd below follows the same pattern.
        filter.priceStart = TextUtils.isEmpty(priceL) ? (TextUtils.isEmpty(priceStart) ? "0" : priceStart) : priceL;
        filter.priceEnd = TextUtils.isEmpty(priceH) ? (TextUtils.isEmpty(priceEnd) ? "0" : priceEnd) : priceH;

        filter.fromOfferId = TextUtils.isEmpty(fromOfferId) ? null : fromOfferId;
        filter.categoryId = TextUtils.isEmpty(categoryId) ? null : categoryId;
        // One category id fills three filter fields, so all three are null together or equal
        // together.
        filter.proCategoryIds = TextUtils.isEmpty(categoryId) ? null : categoryId;
        filter.proCategoryFilt = TextUtils.isEmpty(categoryId) ? null : categoryId;
        filter.filtId = TextUtils.isEmpty(filtId) ? null : filtId;
        // The "trade" extra wins over quantityBegin from selectfilter, which falls back to "0"
        // when empty.
        filter.quantityBegin = TextUtils.isEmpty(trade) ? (TextUtils.isEmpty(quantityBegin) ? "0" : quantityBegin) : trade;
        filter.filterId = TextUtils.isEmpty(filterId) ? null : filterId;
        filter.verticalProductFlag = verticalProductFlag;
        filter.subVerticalProductFlag  = TextUtils.isEmpty(subVerticalProductFlag) ? null : subVerticalProductFlag;


        filter.tags = TextUtils.isEmpty(tags) ? null : tags;
        filter.filtOfferTags = TextUtils.isEmpty(filtOfferTags) ? null : filtOfferTags;
        filter.uniqfield = TextUtils.isEmpty(uniqfield) ? null : uniqfield;
        // The layout status is looked up by tabCode, which is never empty here because it defaults
        // to "productTab".
        filter.pageDisplayType = LayoutStatusManager.getInstance().getLayoutStatus(tabCode);
        // A non-empty activityType overwrites the value set from "sale" above; an empty one keeps
        // it.
        filter.activityType = TextUtils.isEmpty(activityType) ? filter.activityType : activityType;
        filter.action = AliSettings.isDebug() ? ("debugPlatformEnable:true;") : null;

        filter.clickedRecoWord = TextUtils.isEmpty(clickedRecoWord) ? null : clickedRecoWord;
        filter.secondStepType = TextUtils.isEmpty(secondStepType) ? null : secondStepType;
        // When no secondStepType is given, it becomes "operationSecond" only if clickedRecoWord is
        // exactly "true". Otherwise it stays null.
        if (TextUtils.isEmpty(filter.secondStepType)) {
            filter.secondStepType =  "true".equals(filter.clickedRecoWord) ? "operationSecond" : null;
        }
        // An existing passParams is replaced only by a non-empty extra.
        if (!TextUtils.isEmpty(IntentParams.getString(intent, "passParams"))) {
            filter.passParams = IntentParams.getString(intent, "passParams");
        }


        if (AppContextHolder.getInstance().sceneParams != null && !TextUtils.isEmpty(AppContextHolder.getInstance().sceneParams.getPrefetchUrl())) {
            // The ${keyword} placeholder is replaced with the URI-encoded keywords, which were
            // built above, so this must run after the keywords are set.
            String adUrl = AppContextHolder.getInstance().sceneParams.getPrefetchUrl().replace("${keyword}", Uri.encode(filter.keywords));
            Uri uri = Uri.parse(adUrl);
            Router.getInstance().open(uri);
        }

        filter.newRenderEngine = useHewaEngine;
        // tabId and newRenderEngine are set before the filter is serialized at the "request"
        // entry. Fields changed after that would not reach the request.
        filter.tabId = IntentParams.getString(intent, "tabId");
        HashMap<String, String> parameterMap = MapBuilder.of("sceneName", "search",
                "appName", "android");
        parameterMap.put("keywords", filter.keywords);
        parameterMap.put("tabCode", tabCode);
        // The whole filter is serialized into a JSON string at this point, so it is a snapshot of
        // the filter as it stands here.
        parameterMap.put("request", JSON.toJSONString(filter));
        parameterMap.put("initialRequest", "true");
        parameterMap.put("pageLayoutType", filter.pageDisplayType);
        parameterMap.put("enable_loadmore", "false");
        parameterMap.put("disable_refresh", "true");
        parameterMap.put("needSuperOrigin", "true");
        // A fresh id is generated on every call, so each request carries its own lifecycle id.
        parameterMap.put("pageLifecycleId", TraceIdGenerator.generate());
        parameterMap.put("isGray", String.valueOf(GrayConfig.grayEnabled));
        parameterMap.put("parentUrlFromIntent", openUri.toString());
        parameterMap.put("searchScene", "app");
        parameterMap.put("interfaceName", "searchMainInterface");

        // Only in environment 1 is the cached "search_pre_env" value read and sent as
        // cbuPrerelease. An empty or absent cached value adds nothing.
        if (AliEnvUtil.getEnv() == 1) {
            String pre = (String) new ContainerCache("ALIBABA_DEBUG")
                    .getAsObject("search_pre_env");
            if (!TextUtils.isEmpty(pre)) {
                parameterMap.put("cbuPrerelease", pre);
            }
        }

        SearchLayoutProtocolRequestData data = new SearchLayoutProtocolRequestData();
        // The parameter map is turned into one JSON string and then read back as the "params"
        // value. The filter therefore ends up as JSON nested inside JSON inside the API params.
        data.setParams(JSON.toJSONString(parameterMap));


        JSONObject apiParams = new JSONObject();
        apiParams.put("appId", "48541");
        apiParams.put("params", data.getParams());


        // Fourteen parameter names are listed, within the initial capacity of 15, and given to the
        // prefetch config as its white-list parameters.
        ArrayList<String> whiteList = new ArrayList<>(15);
        whiteList.add("local_utdid");
        whiteList.add("gray");
        whiteList.add("needSuperOrigin");
        whiteList.add("pageLayoutType");
        whiteList.add("parentUrlFromIntent");
        whiteList.add("disable_refresh");
        whiteList.add("newRenderEngine");
        whiteList.add("pageDisplayType");
        whiteList.add("tabCodeForParentViewModel");
        whiteList.add("searchBy");
        whiteList.add("tabId");
        whiteList.add("clickOfferKey");
        whiteList.add("lastExposedOfferKey");
        whiteList.add("seListPullRefresh");

        PFMtopConfig prefechConfig = new PFMtopConfig();
        prefechConfig.setApi("mtop.relationrecommend.wirelessrecommend.recommendstream");
        prefechConfig.setVersion("1.0");
        prefechConfig.setApiParams(apiParams);
        prefechConfig.setWhiteListParams(whiteList);

        // The prefetch is keyed by openUri. The callback ignores both of its arguments and only
        // records the prefetch end on the search tracker.
        PFMtop.getInstance().prefetchMtop(prefechConfig, openUri, true, new NetRequest
                .IPrefetchCallBack() {
            @Override
            public void onPrefetchCallBack(String s, HashMap<String, String> hashMap) {
                SearchInitializer.getInstance().getTracker().trackPreFetchEnd();
            }
        });
    }

}
