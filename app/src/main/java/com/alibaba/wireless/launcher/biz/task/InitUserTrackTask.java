/*
 * Starts user tracking with six tags, then supplies SPM and view-tracking config to DataTrackInit
 * through two callback objects. Both callbacks read JSON from the SpacexServiceSupport group in
 * SPM_SPACEX_BIZ_GROUP. Each JSON is fetched the first time a callback asks for it and cached in a
 * field. Every lookup returns "" when any key along its path is missing, except getArgs, which
 * returns null. The task also registers seven page names with TrackerManager and finishes with
 * DataTrackExtraInit.init.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.ut.core.IDataConfig;
import com.alibaba.wireless.ut.core.ISpmConfig;
import com.alibaba.wireless.ut.extra.DataTrackExtraInit;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;
import java.util.Map;

import app.locale.GlobalLocaleConfig;

import app.tracker.TrackerManager;

import logging.GlobalFlags;

import config.ConfigProvider;

public class InitUserTrackTask extends LaunchTask {
    String SPM_SPACEX_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.SpmInfo";
    String SPM_SPACEX_BIZ_DATA = "viewTrackData";
    /**
     * Filled on first use by getSpmJson. It is the whole group, fetched with a null data key.
     */
    JSONObject mSpmJson = null;
    /**
     * Filled on first use by getViewTrackJson. It is the "viewTrackData" entry of the same group.
     */
    JSONObject mViewTrackJson = null;
    public InitUserTrackTask(String name) {
        super(name);
    }

    /**
     * Synchronized so concurrent callbacks fetch once. A null result is not cached, so getData is
     * asked again on the next call until it returns something.
     */
    private synchronized JSONObject getSpmJson() {
        if (mSpmJson == null) {
            mSpmJson = (JSONObject)SpacexServiceSupport.instance().getData(SPM_SPACEX_BIZ_GROUP, null);
        }

        return mSpmJson;
    }

    /**
     * Same lazy caching as getSpmJson, including refetching while the result is null.
     */
    private synchronized JSONObject getViewTrackJson() {
        if (mViewTrackJson == null) {
            mViewTrackJson = (JSONObject)SpacexServiceSupport.instance().getData(SPM_SPACEX_BIZ_GROUP, SPM_SPACEX_BIZ_DATA);
        }

        return mViewTrackJson;
    }

    @Override
    public void run(Application app, HashMap<String, Object> args) {
        HashMap<String, String> tags = new HashMap<String, String>();
        tags.put("appkey", AliConfigHolder.getAppKey());
        tags.put("ttid", AppUtil.getTTID());
        tags.put("appversion", AppUtil.getVersionName());
        tags.put("language_id", GlobalLocaleConfig.getLanguageCode());
        tags.put("region_id", GlobalLocaleConfig.getRegionCode());
        tags.put("preload_id", AppUtil.getPreloadId(app));

        // utInit runs before configInit, so tracking is started before the SPM and data callbacks
        // are installed.
        DataTrackInit.utInit(app, tags, GlobalFlags.isDebuggable());

        String trackUrl = (String) ConfigProvider.getValue(SPM_SPACEX_BIZ_GROUP, "spacex_ut_biz_group");

        DataTrackInit.configInit(new ISpmConfig() {
            @Override
            public String getSpmA() {
                // Reads the top-level "spma" string, or "" if the JSON or the key is absent.
                JSONObject json = getSpmJson();
                if (json != null && json.containsKey("spma")) {
                    return json.getString("spma");
                }

                return "";
            }

            // The path is spmb, then pageId, then value. For example, with
            // {"spmb":{"home":{"value":"b1"}}}, pageId "home" gives "b1" and any other pageId
            // gives "".
            @Override
            public String getSpmB(String pageId) {
                JSONObject json = getSpmJson();
                if (json == null || !json.containsKey("spmb")) {
                    return "";
                }

                JSONObject spmBJson = json.getJSONObject("spmb");
                JSONObject pageJson = spmBJson.getJSONObject(pageId);
                if (pageJson == null || !pageJson.containsKey("value")) {
                    return "";
                }

                return pageJson.getString("value");
            }

            // The path is spmb, then pageId, then spmc, then spmcKey, then value. With
            // {"spmb":{"home":{"spmc":{"btn":{"value":"c2"}}}}}, ("home","btn") gives "c2".
            @Override
            public String getSpmC(String pageId, String spmcKey) {
                JSONObject json = getSpmJson();
                if (json == null || !json.containsKey("spmb")) {
                    return "";
                }

                JSONObject spmBJson = json.getJSONObject("spmb");
                JSONObject pageJson = spmBJson.getJSONObject(pageId);
                if (pageJson == null || !pageJson.containsKey("spmc")) {
                    return "";
                }

                pageJson = pageJson.getJSONObject("spmc");
                JSONObject eventJson = pageJson.getJSONObject(spmcKey);
                if (eventJson == null || !eventJson.containsKey("value")) {
                    return "";
                }

                return eventJson.getString("value");
            }
        }, new IDataConfig() {
            @Override
            public String getAlias(String event) {
                JSONObject json = getViewTrackJson();
                if (json != null) {
                    JSONObject jsonStrategy = json.getJSONObject(PageUtil.getPageName());
                    if (jsonStrategy != null) {
                        if (jsonStrategy.containsKey("dataArgs")) {
                            JSONObject jsonDataArgs = jsonStrategy.getJSONObject("dataArgs");
                            JSONObject jsonEvent = jsonDataArgs.getJSONObject(event);
                            if (jsonEvent != null) {
                                if (jsonEvent.containsKey("alias")) {
                                    return jsonEvent.getString("alias");
                                }
                            }
                        }
                    }
                }
                return "";
            }

            @Override
            public Map<String, String> getArgs(String event) {
                JSONObject json = getViewTrackJson();
                if (json != null) {
                    JSONObject jsonStrategy = json.getJSONObject(PageUtil.getPageName());
                    if (jsonStrategy != null) {
                        if (jsonStrategy.containsKey("dataArgs")) {
                            JSONObject jsonDataArgs = jsonStrategy.getJSONObject("dataArgs");
                            JSONObject jsonEvent = jsonDataArgs.getJSONObject(event);
                            if (jsonEvent != null) {
                                if (jsonEvent.containsKey("args")) {
                                    JSONObject jsonArgs = jsonEvent.getJSONObject("args");
                                    Map mapArgs = new HashMap<String, String>();
                                    // Each value is turned into a string with toString. For
                                    // example, {"pos":1} becomes {"pos":"1"}.
                                    for (Object tmp : jsonArgs.entrySet()) {
                                        mapArgs.put(((Map.Entry)tmp).getKey(), ((Map.Entry)tmp).getValue().toString());
                                    }
                                    return mapArgs;
                                }
                            }
                        }
                    }
                }

                return null;
            }
        });

        // Registers seven fixed page names with TrackerManager, each in its own call.
        TrackerManager.getInstance().addTrackedView("Page_DingMsg");
        TrackerManager.getInstance().addTrackedView("Page_Messages");
        TrackerManager.getInstance().addTrackedView("Page_LiveListFollow");
        TrackerManager.getInstance().addTrackedView("Page_LiveHistory");
        TrackerManager.getInstance().addTrackedView("Page_LiveListReplay");
        TrackerManager.getInstance().addTrackedView("Page_LiveList");
        TrackerManager.getInstance().addTrackedView("Page_LiveListPre");

        DataTrackExtraInit.init();
    }
}
