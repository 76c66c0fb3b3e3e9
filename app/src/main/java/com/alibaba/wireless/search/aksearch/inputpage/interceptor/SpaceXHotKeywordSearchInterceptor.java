/*
 * Sends a search to a configured link when its keyword matches a hot-keyword entry from a Spacex
 * config group. onInit reads the current config once and registers a listener that re-parses it on
 * each change. The list field is therefore shared by the initial load, later updates and onSearch.
 * onDestroy unregisters the listener and drops the list, and until onInit has parsed data, no
 * search can match.
 */
package com.alibaba.wireless.search.aksearch.inputpage.interceptor;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;
import com.alibaba.wireless.search.aksearch.inputpage.model.SpaceXHotKeywordModel;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.CollectionUtil;

import java.util.List;

/**
 * 关键词命中 SpaceX 配置的热词时，跳转到配置的链接
 */
public class SpaceXHotKeywordSearchInterceptor extends AbstractSearchInterceptor {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Group and key name the hot-keyword list, and the same pair is used to read, register and
     * unregister, so both must change together.
     */
    private static final String BIZ_GROUP_NAME = "com.alibaba.mobile.common.configcenter.1216marketing";
    private static final String DATA_KEY = "search_pwd";
    /**
     * Null until a successful parse and again after clear; each update replaces it wholesale.
     */
    private List<SpaceXHotKeywordModel> spaceXHotKeywordModelList;

    @Override
    public void onInit() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        // Runs first so the rest of the chain still initialises if the config read fails.
        super.onInit();
        JSON dataObj = null;
        // A failed read is only logged; the listener is still registered, so later data can fill
        // the list.
        try {
            dataObj = SpacexServiceSupport.instance().getData(BIZ_GROUP_NAME, DATA_KEY);
        } catch (Exception e){
            e.printStackTrace();
        }
        if (dataObj != null){
            parseData(dataObj);
        }
        SpacexServiceSupport.instance().registBizGroupListener(BIZ_GROUP_NAME, DATA_KEY, new SpacexBizGroupListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataChange(JSON json) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,json});
                    return;
                }
                parseData(json);
            }
        });
    }

    @Override
    public boolean onSearch(SearchModel searchModel) {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("2",new Object[]{this,searchModel});
        }
        if (TextUtils.isEmpty(searchModel.getKeyWord())){
            return false;
        }
        if (TextUtils.isEmpty(searchModel.getKeyWord()) || CollectionUtil.isEmpty(spaceXHotKeywordModelList)) {
            return false;
        }
        // The first entry whose equals accepts the keyword wins: its url is opened and, if the
        // context is an Activity, that screen is finished.
        for (SpaceXHotKeywordModel spaceXHotKeywordModel : spaceXHotKeywordModelList) {
            if (spaceXHotKeywordModel.equals(searchModel.getKeyWord())) {
                Nav.from(null).to(Uri.parse(spaceXHotKeywordModel.url));
                if (searchModel.getContext() instanceof Activity){
                    ((Activity) searchModel.getContext()).finish();
                }
                return true;
            }
        }
        // With no match, the next link handles the search.
        return false;
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        super.onDestroy();
        clear();
    }

    private void parseData(JSON json) {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,json});
            return;
        }
        if (json != null) {
            // If parsing fails, the previous list stays in place and is not cleared.
            try {
                spaceXHotKeywordModelList = JSON.parseArray(json.toString(), SpaceXHotKeywordModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void clear() {
        if (InstrumentAPI.support($surgeonFlag,"5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
            return;
        }
        SpacexServiceSupport.instance().unRegistBizGroupListener(BIZ_GROUP_NAME, DATA_KEY);
        // A non-empty list is emptied and the field set to null; an empty list is left as it is.
        if (!CollectionUtil.isEmpty(spaceXHotKeywordModelList)) {
            spaceXHotKeywordModelList.clear();
            spaceXHotKeywordModelList = null;
        }
    }
}
