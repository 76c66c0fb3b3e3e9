/*
 * Loads a list of `HotwordModel` entries from a remote config group and, when a typed search word
 * matches one, opens that entry's URL and closes the calling activity. The constructor reads the
 * current config once and registers a listener, so later config changes replace the list.
 * `resetWithExit` unregisters that listener and drops the singleton, so the next `getInstance`
 * reloads the config and registers again.
 */
package com.alibaba.wireless.search.v5search.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.search.v5search.model.HotwordModel;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 活动词条直接跳转解析工具类,
 */
public class HotwordDirectTurnHelper {
    private static final String BIZ_GROUP_NAME = "com.alibaba.mobile.common.configcenter.1216marketing";
    private static final String DATA_KEY = "search_pwd";

    private static HotwordDirectTurnHelper instance;
    private List<HotwordModel> hotwordModelList;

    static {
        ReportUtil.addClassCallTime(786083951);
    }

    /**
     * The instance is created on the first call and reused until `resetWithExit` clears it.
     */
    public static HotwordDirectTurnHelper getInstance() {
        if (instance == null) {
            instance = new HotwordDirectTurnHelper();
        }
        return instance;
    }

    public HotwordDirectTurnHelper() {
        JSON json = null;
        try {
            // A failure while reading the config is printed and leaves the list unset until the
            // listener first delivers data.
            json = SpacexServiceSupport.instance().getData(BIZ_GROUP_NAME, DATA_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null) {
            parseData(json);
        }
        SpacexServiceSupport.instance().registBizGroupListener(BIZ_GROUP_NAME, DATA_KEY, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON json) {
                parseData(json);
            }
        });
    }

    /**
     * 解析数据
     *
     * @param json json数据
     */
    private void parseData(JSON json) {
        if (json != null) {
            try {
                // The config value is converted to text and parsed as an array. A parse failure
                // leaves the previous list in place.
                String jsonStr = String.valueOf(json);
                hotwordModelList = JSON.parseArray(jsonStr, HotwordModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     *  检测搜索词是否已定义快速跳转内容
     *
     * @param text 要检索的词语
     * @return 是否输入的词语定义了特殊页面
     */
    public boolean checkHotwordDirectTurn(Activity activity, String text) {
        // With empty text or no loaded entries the method returns false without navigating.
        if (!TextUtils.isEmpty(text) && !CollectionUtil.isEmpty(hotwordModelList)) {
            for (HotwordModel model : hotwordModelList) {
                // The match is decided by `HotwordModel`'s own `equals` applied to the search
                // string, and the first matching entry wins.
                if (model.equals(text)) {
                    // Navigation happens before the activity is finished, and returning true tells
                    // the caller that the search was handled.
                    Nav.from(null).to(Uri.parse(model.url));
                    activity.finish();
                    return true;
                }
            }
        }
        return false;
    }

    private void clear() {
        // Unregisters first, so that no later config change writes into the list being discarded.
        SpacexServiceSupport.instance().unRegistBizGroupListener(BIZ_GROUP_NAME, DATA_KEY);
        if(!CollectionUtil.isEmpty(hotwordModelList)) {
            hotwordModelList.clear();
            hotwordModelList = null;
        }
        // Clearing the static reference lets the next `getInstance` build a fresh helper.
        instance = null;
    }

    public static void resetWithExit() {
        if (instance != null) {
            instance.clear();
        }
    }

}
