/*
 * Builds a search-results URI from the keyword and the input scene, opens it, and claims the
 * search whenever a scene is present. Bundle values go in first, scene fields override them when
 * non-empty, and then fixed fields and the spm are added. When the global placeholder flag is set,
 * a URL suffix is merged into the URI before navigation. Returning true keeps later links from
 * running.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.util.GlobalPlaceholderManager;
import com.alibaba.wireless.search.util.UriUtil;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class DefaultSearchInterceptor extends AbstractSearchInterceptor {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean onSearch(SearchModel searchModel) {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1",new Object[]{this,searchModel});
        }
        // Without a scene nothing is built, and false lets the next link try.
        if(searchModel.getSearchInputScene() == null){
            return false;
        }
        // Initial capacity only: up to thirteen distinct keys can be put, and the map grows as
        // needed.
        HashMap<String, String> queryMap = new HashMap<String, String>(7);
        String key = searchModel.getKeyWord();
        // UTF-8 form encoding, e.g. "a b" becomes "a+b"; if encoding fails, the raw keyword is
        // kept.
        try {
            key = URLEncoder.encode(searchModel.getKeyWord(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("SearchInputView", "UnsupportedEncodingException");
        }
        queryMap.put("key", key);

        // Bundle.getString yields null for absent keys, so these entries may hold null until a
        // non-empty scene value overwrites them.
        if(searchModel.getBundle() != null){
            queryMap.put("tags", searchModel.getBundle().getString("tags"));
            queryMap.put("filtOfferTags", searchModel.getBundle().getString("filtOfferTags"));
            queryMap.put("filtId", searchModel.getBundle().getString("filtId"));
            queryMap.put("categoryId", searchModel.getBundle().getString("categoryId"));
            queryMap.put("passParams", searchModel.getBundle().getString("passParams"));
        }

        // A scene value wins only when non-empty: bundle tags "x" with scene tags "" keeps "x",
        // while scene tags "y" replaces it. hiddenPhoto comes only from the scene.
        if(searchModel.getSearchInputScene() != null){
            if (!TextUtils.isEmpty(searchModel.getSearchInputScene().getTags())) {
                queryMap.put("tags", searchModel.getSearchInputScene().getTags());
            }
            if (!TextUtils.isEmpty(searchModel.getSearchInputScene().getFiltOfferTags())) {
                queryMap.put("filtOfferTags", searchModel.getSearchInputScene().getFiltOfferTags());
            }
            if (!TextUtils.isEmpty(searchModel.getSearchInputScene().getFiltId())) {
                queryMap.put("filtId", searchModel.getSearchInputScene().getFiltId());
            }
            if (!TextUtils.isEmpty(searchModel.getSearchInputScene().getCategory())) {
                queryMap.put("categoryId", searchModel.getSearchInputScene().getCategory());
            }
            if (!TextUtils.isEmpty(searchModel.getSearchInputScene().getPassParams())) {
                queryMap.put("passParams", searchModel.getSearchInputScene().getPassParams());
            }
            if (!TextUtils.isEmpty(searchModel.getSearchInputScene().getHiddenPhoto())) {
                queryMap.put("hiddenPhoto", searchModel.getSearchInputScene().getHiddenPhoto());
            }
        }


        // These scene fields have no bundle fallback and are added only when non-empty.
        if(!TextUtils.isEmpty(searchModel.getSearchInputScene().getSource())){
            queryMap.put("source", searchModel.getSearchInputScene().getSource());
        }
        if(!TextUtils.isEmpty(searchModel.getSearchInputScene().getSubScene())){
            queryMap.put("subScene", searchModel.getSearchInputScene().getSubScene());
        }

        if(!TextUtils.isEmpty(searchModel.getSearchInputScene().getTabCode())){
            queryMap.put("tabCode", searchModel.getSearchInputScene().getTabCode());
        }

        if(!TextUtils.isEmpty(searchModel.getSearchInputScene().getVerticalProductFlag())){
            queryMap.put("verticalProductFlag", searchModel.getSearchInputScene().getVerticalProductFlag());
        }

        queryMap.put("fromWhere", "from_input");
        queryMap.put("spm", SearchRequestConstants.getSpm());


        //替换search-url-suffix
        boolean placeholderChanged = GlobalPlaceholderManager.getInstance().getPlaceholderChanged();
        Uri uri = Tools.buildUri("http://search.m.market.example/index.htm", queryMap);
        if (placeholderChanged) {
            Uri mergedUri = UriUtil.mergeUriAndUrlSuffix(uri);
            if (mergedUri != null) {
                uri = mergedUri;
            }
        }

        Nav.from(searchModel.getContext()).to(uri);

        // Zero animation ids suppress the screen transition, which is possible only when the
        // context is an Activity.
        if (searchModel.getContext() instanceof Activity) {
            ((Activity) searchModel.getContext()).overridePendingTransition(0, 0);
        }
        return true;
    }
}
