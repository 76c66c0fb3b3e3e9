/*
 * Keeps a lazily created singleton list of hotword entries parsed from a Spacex config group,
 * refreshed by a listener that the constructor registers. checkHotwordDirectTurn compares the
 * typed search text with each entry; on the first match it navigates to that entry's URL and
 * finishes the calling activity. resetWithExit unregisters the listener, drops the list and nulls
 * the singleton, so the next getInstance reads the config again.
 */
package com.alibaba.wireless.v5.search.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.v5.search.model.HotwordModel;

import java.util.List;

/**
 * 热词直接跳转管理类
 */
public class HotwordDirectTurnHelper {

    private static HotwordDirectTurnHelper instance;
    private static final String BIZ_GROUP_NAME = "com.alibaba.mobile.common.configcenter.1216marketing";
    private static final String DATA_KEY = "search_pwd";

    private List<HotwordModel> hotwordModelList;

    public static HotwordDirectTurnHelper getInstance() {

        // Built on the first call; later calls reuse it until clear() nulls the static field.
        if (instance == null) {
            instance = new HotwordDirectTurnHelper();
        }

        return instance;
    }


    public HotwordDirectTurnHelper() {
        // The current value is read before the listener is registered, so the list is filled even
        // if no change event ever arrives.
        JSON spacexData = SpacexServiceSupport.instance().getData(BIZ_GROUP_NAME, DATA_KEY);
        parseData(spacexData);
        SpacexServiceSupport.instance().registBizGroupListener(BIZ_GROUP_NAME, DATA_KEY, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON json) {
                parseData(json);
            }
        });
    }

    /**
     * A null payload keeps the previous list; a non-null one replaces it with the array parsed
     * from its JSON text.
     */
    private void parseData(JSON spacexData) {
        if (spacexData != null) {
            this.hotwordModelList = JSON.parseArray(spacexData.toString(), HotwordModel.class);
        }
    }

    public boolean checkHotwordDirectTurn(Activity activity, String insertWords) {
        // Empty text or an empty entry list means no redirect, and the caller goes on with its
        // normal search.
        if (TextUtils.isEmpty(insertWords) || CollectionUtil.isEmpty(hotwordModelList)) {
            return false;
        }

        for (HotwordModel hotwordModel : hotwordModelList) {
            // The match is decided by HotwordModel.equals given the raw string, and the loop stops
            // at the first entry it accepts.
            if (hotwordModel.equals(insertWords)) {
                //如果是需要直接跳转，则走这个分支
                Nav.from(null).to(Uri.parse(hotwordModel.url));
                activity.finish();
                return true;
            }
        }

        return false;
    }

    private void clear() {
        // The listener is removed first, so a late config event cannot refill the list of an
        // instance that is being discarded.
        SpacexServiceSupport.instance().unRegistBizGroupListener(BIZ_GROUP_NAME, DATA_KEY);
        if(!CollectionUtil.isEmpty(this.hotwordModelList)){
            this.hotwordModelList.clear();
            this.hotwordModelList = null;
        }
        // With the static field null, the next getInstance builds a new helper that re-reads the
        // config and registers again.
        instance = null;
    }

    public static void resetWithExit(){
        if(instance != null){
            instance.clear();
        }
    }

}
