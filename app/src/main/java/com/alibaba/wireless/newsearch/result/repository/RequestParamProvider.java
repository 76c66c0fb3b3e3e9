/*
 * Builds a FilterModel search request from either a URL or an Intent. The URL route copies every
 * query parameter into a fresh Intent as a String extra, turning empty or literal "null" values
 * into null, and then reuses the Intent route. The Intent route reads each known key through
 * SearchIntentUtil and applies fallbacks and defaults. It normalises empty values to null, records
 * the logged-in member id and returns a new FilterModel on each call. All four methods first check
 * InstrumentAPI.support for their own key and, when that key is handled, defer to
 * $surgeonFlag.surgeon$dispatch instead.
 */
package com.alibaba.wireless.newsearch.result.repository;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.log.QLogger;
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager.FilterModel;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliSettings;

import java.util.Set;

public class RequestParamProvider {

    /**
     * Runs right after the FilterModel is created, so every request carries the current login's
     * member id, stored exactly as LoginStorage returns it.
     */
    private void initSysData(FilterModel filterModel) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, filterModel});
            return;
        }
        filterModel.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
    }


    /**
     * Returns null for a null or empty url. Otherwise it returns whatever the Intent overload
     * builds, and only the query part of the url is read.
     */
    public FilterModel getRequestParam(String url) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (FilterModel) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, url});
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent request = new Intent();
        Uri uri = Uri.parse(url);
        processUri(uri, request);
        return getRequestParam(request);
    }


    /**
     * Every query name becomes an extra, so a key that is present but empty is put as a null
     * String rather than left out. For example, ?keywords=shoes&city=null puts keywords "shoes"
     * and city null. For a repeated name, getQueryParameter yields only the first value.
     */
    private void processUri(Uri uri, Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, uri, intent});
            return;
        }
        Set<String> set = uri.getQueryParameterNames();
        if (set == null || set.isEmpty()) {
            return;
        }
        for (String key : set) {
            String value = uri.getQueryParameter(key);
            if (value == null || TextUtils.isEmpty(value) || "null".equals(value)) {
                value = null;
            }
            intent.putExtra(key, value);
        }
    }


    /**
     * A null intent yields null; any other intent yields a fully populated FilterModel, even when
     * keywords turn out empty, because that case is only logged.
     */
    public FilterModel getRequestParam(android.content.Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (FilterModel) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, intent});
        }
        if (intent == null) {
            return null;
        }
        FilterModel filterModel = new FilterModel();
        filterModel.newRenderEngine = true;

        initSysData(filterModel);

        String tabCode = SearchIntentUtil.getValueByIntent(intent, "tabCode");
        filterModel.tabCodeForParentViewModel = TextUtils.isEmpty(tabCode) ? "productTab" : tabCode;

        String keywords = SearchIntentUtil.getKey(intent);
        String extendKeywords = SearchIntentUtil.getValueByIntent(intent, "extendKeywords");

        String feature = SearchIntentUtil.getValueByIntent(intent, "feature"); // 结构化标
        String province = SearchIntentUtil.getValueByIntent(intent, "province");
        String city = SearchIntentUtil.getValueByIntent(intent, "city");
        String priceH = SearchIntentUtil.getValueByIntent(intent, "priceH");
        String priceL = SearchIntentUtil.getValueByIntent(intent, "priceL");
        String fromOfferId = SearchIntentUtil.getValueByIntent(intent, "fromOfferId"); // 来源offerId
        String category = SearchIntentUtil.getValueByIntent(intent, "category"); // 类目过滤
        if (TextUtils.isEmpty(category)) {
            category = SearchIntentUtil.getValueByIntent(intent, "categoryId"); // 类目过滤
        }
        String filtId = SearchIntentUtil.getValueByIntent(intent, "filtId");
        String commonFiltId = SearchIntentUtil.getValueByIntent(intent, "commonFiltId");
        String quickFiltId = SearchIntentUtil.getValueByIntent(intent, "quickFiltId");
        String trade = SearchIntentUtil.getValueByIntent(intent, "trade"); // 起批量
        String verticalProductFlag = SearchIntentUtil.getValueByIntent(intent, "verticalProductFlag");
        verticalProductFlag = TextUtils.isEmpty(verticalProductFlag) ? "wapmarket" : verticalProductFlag;

        String tags = SearchIntentUtil.getValueByIntent(intent, "tags"); // 结构化标签
        String filtOfferTags = SearchIntentUtil.getValueByIntent(intent, "filtOfferTags"); // 结构化标签
        String uniqfield = SearchIntentUtil.getValueByIntent(intent, "uniqfield"); // 全网比价版本标示
        String activityType = SearchIntentUtil.getValueByIntent(intent, "activityType");
        // Null ids become empty strings before they are joined, with no separator, so the joined
        // value never contains the text "null". For example, filtId a, commonFiltId absent and
        // quickFiltId b give "ab".
        filtId = filtId == null ? "" : filtId;
        commonFiltId = commonFiltId == null ? "" : commonFiltId;
        quickFiltId = quickFiltId == null ? "" : quickFiltId;
        filtId = filtId + commonFiltId + quickFiltId; //联合过滤项、公共过滤项和快捷过滤项

        String h5Params = SearchIntentUtil.getValueByIntent(intent, "h5Params");
        String operationTags = SearchIntentUtil.getValueByIntent(intent, "operationTags");
        String clickedRecoWord = SearchIntentUtil.getValueByIntent(intent, "clickedRecoWord");
        String secondStepType = SearchIntentUtil.getValueByIntent(intent, "secondStepType");
        String subVerticalProductFlag = SearchIntentUtil.getValueByIntent(intent, "subVerticalProductFlag");

        String fitId = ""; // 过滤项ID
        String quantityBegin = ""; // 起批量
        String priceStart = ""; // 最小价格
        String priceEnd = ""; // 最大价格
        String selectfilter = SearchIntentUtil.getValueByIntent(intent, "selectfilter");
        // If parsing or the cast fails, including when selectfilter is absent, all four values
        // stay empty strings. A field missing from otherwise valid JSON yields null, which the
        // later isEmpty checks treat the same as empty.
        try {
            // selectfilter={"filterId":"4418965","priceStart":"1.0","quantityBegin":"10","priceEnd":"2.0"}
            JSONObject jsonObject = (JSONObject) JSONObject.parse(selectfilter);
            fitId = jsonObject.getString("filterId");
            quantityBegin = jsonObject.getString("quantityBegin");
            priceStart = jsonObject.getString("priceStart");
            priceEnd = jsonObject.getString("priceEnd");
        } catch (Exception exp) {
            // 无效的 selectfilter 时忽略
        }

        String source = SearchIntentUtil.getValueByIntent(intent, "source");
        String subScene = SearchIntentUtil.getValueByIntent(intent, "subScene");

        // From here on, optional fields are stored as null when empty. Only verticalProductFlag,
        // the price bounds and quantityBegin get non-null defaults, and keywords is stored as
        // built.
        filterModel.source = TextUtils.isEmpty(source) ? null : source;
        filterModel.subScene = TextUtils.isEmpty(subScene) ? null : subScene;
        // extendKeywords is appended after one space, so "shoes" plus "red" gives "shoes red".
        keywords += !TextUtils.isEmpty(extendKeywords) ? (" " + extendKeywords) : "";
        filterModel.keywords = keywords;
        if (TextUtils.isEmpty(filterModel.keywords)) {
            QLogger.INSTANCE.requestParamsInvalid();
        }

        filterModel.h5Params = TextUtils.isEmpty(h5Params) ? null : h5Params;
        filterModel.operationTags = TextUtils.isEmpty(operationTags) ? null : operationTags;

        filterModel.featurePair = TextUtils.isEmpty(feature) ? null : feature;
        filterModel.province = TextUtils.isEmpty(province) ? null : province;
        filterModel.city = TextUtils.isEmpty(city) ? null : city;
        // Each price bound prefers the explicit priceL or priceH extra, then the selectfilter JSON
        // value, then "0". For example, with priceL absent and a JSON priceStart of 1.0,
        // priceStart is 1.0.
        priceL = TextUtils.isEmpty(priceL) ? (TextUtils.isEmpty(priceStart) ? "0" : priceStart) : priceL;
        filterModel.priceStart = priceL;
        filterModel.fromOfferId = TextUtils.isEmpty(fromOfferId) ? null : fromOfferId;
        priceH = TextUtils.isEmpty(priceH) ? (TextUtils.isEmpty(priceEnd) ? "0" : priceEnd) : priceH;
        filterModel.priceEnd = priceH;
        // The single category value, taken from category or else categoryId, is copied into all
        // three fields, or null goes into all three.
        filterModel.categoryId = TextUtils.isEmpty(category) ? null : category;
        filterModel.proCategoryIds = TextUtils.isEmpty(category) ? null : category;
        filterModel.proCategoryFilt = TextUtils.isEmpty(category) ? null : category;
        filterModel.filtId = TextUtils.isEmpty(filtId) ? null : filtId;
        filterModel.filterId = TextUtils.isEmpty(fitId) ? null : fitId;
        // The minimum quantity uses the same order as the prices: the trade extra first, then the
        // selectfilter quantityBegin, then "0".
        quantityBegin = TextUtils.isEmpty(trade) ? (TextUtils.isEmpty(quantityBegin) ? "0" : quantityBegin) : trade;
        filterModel.quantityBegin = quantityBegin;
        filterModel.verticalProductFlag = verticalProductFlag;
        filterModel.subVerticalProductFlag = TextUtils.isEmpty(subVerticalProductFlag) ? null : subVerticalProductFlag;
        filterModel.tags = TextUtils.isEmpty(tags) ? null : tags;
        filterModel.filtOfferTags = TextUtils.isEmpty(filtOfferTags) ? null : filtOfferTags;
        filterModel.uniqfield = TextUtils.isEmpty(uniqfield) ? null : uniqfield;
        filterModel.activityType = TextUtils.isEmpty(activityType) ? null : activityType;
        filterModel.action = AliSettings.isDebug() ? "debugPlatformEnable:true;" : null;
        filterModel.clickedRecoWord = TextUtils.isEmpty(clickedRecoWord) ? null : clickedRecoWord;
        filterModel.secondStepType = TextUtils.isEmpty(secondStepType) ? null : secondStepType;

        // passParams is assigned only when it is non-empty; otherwise the FilterModel keeps its
        // own default.
        String passParams = SearchIntentUtil.getValueByIntent(intent, "passParams");
        if (!TextUtils.isEmpty(passParams)) {
            filterModel.passParams = SearchIntentUtil.getValueByIntent(intent, "passParams");
        }

        // This applies only when no secondStepType was passed. clickedRecoWord must be exactly the
        // lowercase string "true" to mark the request operationSecond; any other value, such as
        // "TRUE", leaves it null.
        if (TextUtils.isEmpty(filterModel.secondStepType)) {
            // 未传 secondStepType 时，点击了推荐词则视为二次操作
            if ("true".equals(filterModel.clickedRecoWord)) {
                filterModel.secondStepType = "operationSecond";
            } else {
                filterModel.secondStepType = null;
            }
        }
        return filterModel;
    }


    /**
     * A static dispatcher consulted by all four methods before their own logic runs.
     */
    private transient static ISurgeon $surgeonFlag;
}
