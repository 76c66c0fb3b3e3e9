/*
 * Builds a FilterModel of search filters from an Android Intent's string extras, or from a URI by
 * first copying its query parameters into a fresh Intent and then running the same Intent parsing.
 * Every extra is read through ShareKeywordParser.getIntentExtra. Most empty values become null on
 * the model; a few fall back to defaults ("wapmarket", "0"), and a JSON "selectfilter" extra
 * supplies fallbacks for prices and quantity. The model is finally passed through
 * SearchActionBuilder.applySearchAction together with the search-action, keyword and extra-key
 * extras, and that call's result is returned.
 */
package com.alibaba.wireless.newsearch.result.repository;

import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.extra.uc.h;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import search.config2.AppConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import app.share.intent.ShareKeywordParser;
import keywordutil.KeywordListParser;
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel;
import com.alibaba.wireless.newsearch.result.view.filter.SearchAction;
import search.result.SearchActionBuilder;
import com.alibaba.wireless.user.UserInfoManager;

import java.util.Set;

public final class FilterModelParser {

    private static transient ISurgeon $surgeonFlag;

    public final FilterModel copy(@Nullable FilterModel model) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (FilterModel) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, model});
        }
        // Null in, null out; otherwise FilterModel's copy constructor builds the new object.
        return model == null? null : new FilterModel(model);
    }

    @Nullable
    public final FilterModel parseIntent(@Nullable Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (FilterModel) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, intent});
        }

        // A null intent yields null, not an empty model, so callers must handle null.
        if (intent == null) {
            return null;
        }
        FilterModel newModel = new FilterModel();
        // Records the member id current at parse time.
        newModel.lastLoginMemberId = UserInfoManager.getInstance().getMemberId();
        String feature = ShareKeywordParser.getIntentExtra(intent, "feature");
        String province = ShareKeywordParser.getIntentExtra(intent, "province");
        String city = ShareKeywordParser.getIntentExtra(intent, "city");
        String priceH = ShareKeywordParser.getIntentExtra(intent, "priceH");
        String priceL = ShareKeywordParser.getIntentExtra(intent, "priceL");
        String fromOfferId = ShareKeywordParser.getIntentExtra(intent, "fromOfferId");
        String category = ShareKeywordParser.getIntentExtra(intent, "category");
        // The "category" extra wins; "categoryId" is read only when it is empty or missing.
        if (TextUtils.isEmpty(category)) {
            category = ShareKeywordParser.getIntentExtra(intent, "categoryId");
        }
        String filtId = ShareKeywordParser.getIntentExtra(intent, "filtId");
        String commonFiltId = ShareKeywordParser.getIntentExtra(intent, "commonFiltId");
        String quickFiltId = ShareKeywordParser.getIntentExtra(intent, "quickFiltId");
        String trade = ShareKeywordParser.getIntentExtra(intent, "trade");
        String verticalProductFlag = ShareKeywordParser.getIntentExtra(intent, "verticalProductFlag");

        // Defaulted before use because the same value is stored on the model and also passed to
        // isAiSearchAllowed below.
        if (TextUtils.isEmpty(verticalProductFlag)) {
            verticalProductFlag = "wapmarket";
        }
        String tags = ShareKeywordParser.getIntentExtra(intent, "tags");
        String filtOfferTags = ShareKeywordParser.getIntentExtra(intent, "filtOfferTags");
        String uniqfield = ShareKeywordParser.getIntentExtra(intent, "uniqfield");
        String activityType = ShareKeywordParser.getIntentExtra(intent, "activityType");
        String selectfilterJson = ShareKeywordParser.getIntentExtra(intent, "selectfilter");

        // values read before a parse failure are kept, the rest stay empty
        String selectfilter = "";
        String quantityBegin = "";
        String priceStart = "";
        String priceEnd = "";
        try {
            // Any exception from parsing, the cast or a null parse result ends the block silently;
            // getString also returns null for absent keys, so these locals may end up null or "",
            // and the isEmpty checks below handle both.
            JSONObject parseObject = (JSONObject) JSON.parse(selectfilterJson);
            selectfilter = parseObject.getString("filterId");
            quantityBegin = parseObject.getString("quantityBegin");
            priceStart = parseObject.getString("priceStart");
            priceEnd = parseObject.getString("priceEnd");
        } catch (Exception e) {
            // ignore
        }

        // The three ids are turned from null into "" so that b_2.c always gets non-null arguments.
        if (filtId == null) {
            filtId = "";
        }
        if (commonFiltId == null) {
            commonFiltId = "";
        }
        if (quickFiltId == null) {
            quickFiltId = "";
        }
        String combinedFiltId = b_2.c(filtId, commonFiltId, quickFiltId);
        String extendKeywords = ShareKeywordParser.getIntentExtra(intent, "extendKeywords");
        String h5Params = ShareKeywordParser.getIntentExtra(intent, "h5Params");
        String operationTags = ShareKeywordParser.getIntentExtra(intent, "operationTags");
        String keyword = ShareKeywordParser.getKeywordFromIntent(intent);
        String clickedRecoWord = ShareKeywordParser.getIntentExtra(intent, "clickedRecoWord");
        String secondStepType = ShareKeywordParser.getIntentExtra(intent, "secondStepType");
        String subVerticalProductFlag = ShareKeywordParser.getIntentExtra(intent, "subVerticalProductFlag");
        String source = ShareKeywordParser.getIntentExtra(intent, "source");
        String subScene = ShareKeywordParser.getIntentExtra(intent, "subScene");
        newModel.source  = TextUtils.isEmpty( source )?null:source;
        newModel.subScene  = TextUtils.isEmpty( subScene )?null:subScene;
        // Extended keywords are added only when present: keyword "shoes" with no extendKeywords
        // stays "shoes"; otherwise the result of h.a(" ", extendKeywords) is appended.
        newModel.keywords = keyword + (TextUtils.isEmpty(extendKeywords) ? "" : h.a(" ", extendKeywords));
        newModel.h5Params = TextUtils.isEmpty(h5Params) ? null : h5Params;
        newModel.operationTags = TextUtils.isEmpty(operationTags) ? null : operationTags;
        newModel.featurePair = TextUtils.isEmpty(feature) ? null : feature;
        newModel.province = TextUtils.isEmpty(province) ? null : province;
        newModel.city = TextUtils.isEmpty(city) ? null : city;
        // Each price bound uses the priceL or priceH extra first, then the selectfilter value,
        // then "0"; e.g. priceL empty and selectfilter {"priceStart":"10"} gives "10", and with
        // both empty it is "0".
        newModel.priceStart = TextUtils.isEmpty(priceL) ? (TextUtils.isEmpty(priceStart) ? "0" : priceStart) : priceL;
        newModel.priceEnd = TextUtils.isEmpty(priceH) ? (TextUtils.isEmpty(priceEnd) ? "0" : priceEnd) : priceH;
        newModel.fromOfferId = TextUtils.isEmpty(fromOfferId) ? null : fromOfferId;
        newModel.categoryId = TextUtils.isEmpty(category) ? null : category;
        // One category value feeds three fields, so categoryId, proCategoryIds and proCategoryFilt
        // are either all null or all equal.
        newModel.proCategoryIds =TextUtils.isEmpty(category)?null:category;
        newModel.proCategoryFilt = TextUtils.isEmpty(category)?null:category;
        newModel.filtId = TextUtils.isEmpty(combinedFiltId) ? null : combinedFiltId;
        newModel.filterId = TextUtils.isEmpty(selectfilter) ? null : selectfilter;
        // Same precedence as the prices: the "trade" extra first, then selectfilter's
        // quantityBegin, then "0".
        newModel.quantityBegin = TextUtils.isEmpty(trade) ? (TextUtils.isEmpty(quantityBegin) ? "0" : quantityBegin) : trade;
        newModel.verticalProductFlag = verticalProductFlag;
        newModel.subVerticalProductFlag = TextUtils.isEmpty(subVerticalProductFlag) ? null : subVerticalProductFlag;
        newModel.tags = TextUtils.isEmpty(tags) ? null : tags;
        newModel.filtOfferTags = TextUtils.isEmpty(filtOfferTags) ? null : filtOfferTags;
        newModel.uniqfield = TextUtils.isEmpty(uniqfield) ? null : uniqfield;
        newModel.activityType = TextUtils.isEmpty(activityType) ? null : activityType;
        newModel.clickedRecoWord = TextUtils.isEmpty(clickedRecoWord) ? null : clickedRecoWord;
        newModel.secondStepType = TextUtils.isEmpty(secondStepType) ? null : secondStepType;
        // Overrides the line above when no secondStepType extra was given: a clickedRecoWord of
        // exactly "true" gives "operationSecond", and anything else gives null.
        if(TextUtils.isEmpty(secondStepType)){
            newModel.secondStepType= "true".equals(newModel.clickedRecoWord)?"operationSecond":null;
        }
        // Assigned only when non-empty, so otherwise the model keeps its constructor's value;
        // tabId below is copied as read, null or empty included.
        if (!TextUtils.isEmpty(ShareKeywordParser.getIntentExtra(intent, "passParams"))) {
            newModel.passParams = ShareKeywordParser.getIntentExtra(intent, "passParams");
        }
        newModel.tabId = ShareKeywordParser.getIntentExtra(intent, "tabId");


        // aiSearch is either Boolean.TRUE or null, never FALSE, as decided from the aiSearch extra
        // and the defaulted verticalProductFlag.
        newModel.aiSearch = AppConfig.INSTANCE.isAiSearchAllowed(ShareKeywordParser.getIntentExtra(intent, "aiSearch"), verticalProductFlag) ? Boolean.TRUE : null;

         
        // The result is whatever applySearchAction returns; the raw "keywords" extra passed here
        // is read separately from the keyword that getKeywordFromIntent gave newModel.keywords.
        return SearchActionBuilder.applySearchAction(SearchAction.fromValue(ShareKeywordParser.getIntentExtra(intent, "searchAction")), ShareKeywordParser.getIntentExtra(intent, "keywords"), KeywordListParser.parseKeywordList(ShareKeywordParser.getIntentExtra(intent, "extraKeys")), ShareKeywordParser.getIntentExtra(intent, "replaceKeyword"), newModel);
    }

    @Nullable
    public final FilterModel parseUri( @Nullable String uri) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (FilterModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, uri});
        }

        // Null or empty input returns null without building an Intent.
        if (TextUtils.isEmpty( uri )) {
            return null;
        }
        Intent intent = new Intent();
        Uri parsedUri = Uri.parse(uri);
        // A handler under "2" replaces the whole copying loop, but parseIntent still runs on the
        // Intent it was given.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, parsedUri, intent});
        } else {
            Set<String> queryParameterNames = parsedUri.getQueryParameterNames();
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                for (String name : queryParameterNames) {
                    // For a name repeated in the query, getQueryParameter gives only the first
                    // value, so later ones are dropped.
                    String queryParameter = parsedUri.getQueryParameter(name);
                    // Empty values and the literal text "null" are stored as a null extra, so the
                    // name is present on the Intent with no value instead of carrying the text
                    // "null".
                    if (queryParameter != null && !TextUtils.isEmpty(queryParameter) && !"null".equals(queryParameter)) {
                        intent.putExtra(name, queryParameter);
                    } else {
                        intent.putExtra(name, (String) null);
                    }
                }
            }
        }
        return parseIntent(intent);
    }
}
