/*
 * Sets up user tracking. execute first passes the app key, ttid and version to utInit, then
 * installs an ISpmConfig and an IDataConfig, then loads extension tracking. Each config method
 * re-reads the Spacex config group on every call instead of caching, so a config change shows up
 * on the next lookup. Missing keys yield an empty string, except getArgs, which yields null.
 */
package com.alibaba.wireless.common.init.application;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.ut.core.IDataConfig;
import com.alibaba.wireless.ut.core.ISpmConfig;
import com.alibaba.wireless.ut.extra.DataTrackExtraInit;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.pnf.dex2jar0;
import com.pnf.dex2jar2;

import java.util.HashMap;
import java.util.Map;

public class UserTrackInitTask extends BaseInitTask {

    /**
     * Group key shared by all five lookups: the SPM methods read it with a null data key, the
     * data-args methods with SPM_SPACEX_BIZ_DATA.
     */
    String SPM_SPACEX_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.SpmInfo";
    String SPM_SPACEX_BIZ_DATA = "viewTrackData";

    @Override
    public void execute(String from) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // The three keys utInit receives; their values are read from AliConfig and AppUtil at the
        // moment execute runs.
        HashMap<String, String> config = new HashMap<String, String>();
        config.put("appkey", AliConfig.getAppKey());
        config.put("ttid", AppUtil.getTTID());
        config.put("appversion", AppUtil.getVersionName());

        DataTrackInit.utInit(AppUtil.getApplication(), config, Global.isDebug());

        // 初始化spm配置信息
        DataTrackInit.configInit(new ISpmConfig() {

            @Override
            public String getSpmA() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(SPM_SPACEX_BIZ_GROUP,
                        null);
                // Expected shape: {"spma": ..., "spmb": {page: {"value": ..., "spmc": {view:
                // {"value": ...}}}}}; spma is read straight from the top level.
                if (jsonObject != null && jsonObject.containsKey("spma")) {
                    return jsonObject.getString("spma");
                }
                return "";
            }

            @Override
            public String getSpmB(String page) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(SPM_SPACEX_BIZ_GROUP,
                        null);
                if (jsonObject != null && jsonObject.containsKey("spmb")) {
                    JSONObject jsonPage = jsonObject.getJSONObject("spmb");
                    // A page missing from spmb gives null here and falls through to "". For
                    // example, with spmb {"Home": {"value": "b1"}}, page "Home" returns "b1" and
                    // page "Cart" returns "".
                    JSONObject jsonPath = jsonPage.getJSONObject(page);
                    if (jsonPath != null && jsonPath.containsKey("value")) {
                        return jsonPath.getString("value");
                    }
                }
                return "";
            }

            @Override
            public String getSpmC(String page, String view) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(SPM_SPACEX_BIZ_GROUP,
                        null);
                if (jsonObject != null && jsonObject.containsKey("spmb")) {
                    JSONObject jsonPage = jsonObject.getJSONObject("spmb");
                    JSONObject jsonPath = jsonPage.getJSONObject(page);
                    // spmc sits one level below the page entry, so the path is spmb, then page,
                    // then spmc, then view, then value.
                    if (jsonPath != null && jsonPath.containsKey("spmc")) {
                        JSONObject jsonSpmc = jsonPath.getJSONObject("spmc");
                        JSONObject jsonView = jsonSpmc.getJSONObject(view);
                        if (jsonView != null && jsonView.containsKey("value")) {
                            return jsonView.getString("value");
                        }
                    }
                }
                return "";
            }
        }, new IDataConfig() {

            @Override
            public Map<String, String> getArgs(String alias) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(SPM_SPACEX_BIZ_GROUP,
                        SPM_SPACEX_BIZ_DATA);
                if (jsonObject != null) {
                    // Args are keyed by the page PageUtil reports as current, not by a
                    // caller-supplied page, so the result depends on which page is showing when
                    // tracking fires.
                    String pageName = PageUtil.getPageName();
                    JSONObject jsonPage = jsonObject.getJSONObject(pageName);
                    if (jsonPage != null && jsonPage.containsKey("dataArgs")) {
                        JSONObject jsonArgs = jsonPage.getJSONObject("dataArgs");
                        JSONObject jsonPath = jsonArgs.getJSONObject(alias);
                        if (jsonPath != null && jsonPath.containsKey("args")) {
                            JSONObject argsJson = jsonPath.getJSONObject("args");
                            Map<String, String> params = new HashMap<String, String>();
                            // Each value is turned into a String with toString. For example,
                            // {"count": 3} becomes "count" mapped to "3".
                            for (Map.Entry<String, Object> item : argsJson.entrySet()) {
                                params.put(item.getKey(), item.getValue().toString());
                            }
                            return params;
                        }
                    }
                }
                // Null, not an empty map, tells the caller that this alias has no args on the
                // current page.
                return null;
            }

            @Override
            public String getAlias(String alias) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData(SPM_SPACEX_BIZ_GROUP,
                        SPM_SPACEX_BIZ_DATA);
                if (jsonObject != null) {
                    String pageName = PageUtil.getPageName();
                    JSONObject jsonPage = jsonObject.getJSONObject(pageName);
                    if (jsonPage != null && jsonPage.containsKey("dataArgs")) {
                        JSONObject jsonArgs = jsonPage.getJSONObject("dataArgs");
                        JSONObject jsonPath = jsonArgs.getJSONObject(alias);
                        // Follows the same page and alias path as getArgs but reads "alias",
                        // returning "" rather than null when it is absent.
                        if (jsonPath != null && jsonPath.containsKey("alias")) {
                            return jsonPath.getString("alias");
                        }
                    }
                }
                return "";
            }
        });

        // 加载扩展点埋点
        DataTrackExtraInit.init();
    }

    @Override
    public String getTaskName() {
        return "user_track";
    }
}
