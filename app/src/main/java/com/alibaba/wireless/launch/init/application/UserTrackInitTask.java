/*
 * Sets up user tracking at startup. execute first initializes the tracker with app key, TTID and
 * version. It then hands a Runnable to AliThreadPool.runNow that registers SPM and data-argument
 * providers, adds page names to the track config, excludes the shop render page from auto tracking
 * and runs the extra tracking init. The providers cache nothing: each call reads the SpmInfo group
 * from SpacexServiceSupport again, so answers follow the current config. A missing key anywhere on
 * a lookup path gives that getter's default value.
 */
package com.alibaba.wireless.launch.init.application;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.shop.activity.ShopRenderActivity;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrackInit;
import com.alibaba.wireless.ut.core.IDataConfig;
import com.alibaba.wireless.ut.core.ISpmConfig;
import com.alibaba.wireless.ut.extra.DataTrackExtraInit;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.viewtracker.api.TrackerManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UserTrackInitTask extends BaseInitTask {


    /**
     * Config group read by every provider below; SPM_SPACEX_BIZ_DATA is the key inside it that the
     * data-argument getters ask for, while the SPM getters pass null.
     */
    String SPM_SPACEX_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.SpmInfo";
    String SPM_SPACEX_BIZ_DATA = "viewTrackData";

    @Override
    public void execute(String processName) {

        HashMap<String, String> config = new HashMap<String, String>();
        config.put("appkey", AliConfig.getAppKey());
        config.put("ttid", AppUtil.getTTID());
        config.put("appversion", AppUtil.getVersionName());
        // utInit is called before the Runnable is handed off, so the tracker is initialized before
        // its SPM and data configs are registered.
        DataTrackInit.utInit(AppUtil.getApplication(), config, Global.isDebug());

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                DataTrackInit.configInit(new ISpmConfig() {
                    @Override
                    public String getSpmA() {
                        // The group data must be a JSONObject; the spma value is returned as is,
                        // and no data or no spma key gives an empty string.
                        Object object = SpacexServiceSupport.instance().getData(SPM_SPACEX_BIZ_GROUP, null);
                        if (object != null) {
                            JSONObject bizData = (JSONObject) object;
                            if (bizData.containsKey("spma")) {
                                return bizData.getString("spma");
                            }
                        }

                        return "";
                    }

                    @Override
                    public String getSpmB(String pageKey) {
                        Object object = SpacexServiceSupport.instance().getData(SPM_SPACEX_BIZ_GROUP, null);
                        if (object != null) {
                            JSONObject bizData = (JSONObject) object;
                            if (bizData.containsKey("spmb")) {
                                // The path is spmb, then pageKey, then value: for data
                                // {'spmb':{'home':{'value':'b1'}}} and pageKey home the result is
                                // b1, and an unknown page gives an empty string.
                                JSONObject spmbObj = bizData.getJSONObject("spmb");
                                JSONObject pageObj = spmbObj.getJSONObject(pageKey);
                                if (pageObj != null && pageObj.containsKey("value")) {
                                    return pageObj.getString("value");
                                }
                            }
                        }

                        return "";
                    }

                    @Override
                    public String getSpmC(String pageKey, String blockKey) {
                        Object object = SpacexServiceSupport.instance().getData(SPM_SPACEX_BIZ_GROUP, null);
                        if (object != null) {
                            JSONObject bizData = (JSONObject) object;
                            if (bizData.containsKey("spmb")) {
                                JSONObject spmbObj = bizData.getJSONObject("spmb");
                                JSONObject pageObj = spmbObj.getJSONObject(pageKey);
                                if (pageObj != null && pageObj.containsKey("spmc")) {
                                    // Goes one level deeper than getSpmB, through the page's spmc
                                    // object to blockKey and its value, e.g.
                                    // spmb.home.spmc.banner.value for page home and block banner.
                                    JSONObject spmcObj = pageObj.getJSONObject("spmc");
                                    JSONObject blockObj = spmcObj.getJSONObject(blockKey);
                                    if (blockObj != null && blockObj.containsKey("value")) {
                                        return blockObj.getString("value");
                                    }
                                }
                            }
                        }

                        return "";
                    }
                }, new IDataConfig() {
                    @Override
                    public Map<String, String> getArgs(String pageName) {
                        Object object = SpacexServiceSupport.instance().getData(SPM_SPACEX_BIZ_GROUP, SPM_SPACEX_BIZ_DATA);
                        if (object != null) {
                            JSONObject bizData = (JSONObject) object;
                            // The outer lookup uses the current page from PageUtil.getPageName(),
                            // not the pageName argument, which only selects the entry inside
                            // dataArgs; with current page P and pageName X the path is
                            // P.dataArgs.X.args.
                            JSONObject pageObj = bizData.getJSONObject(PageUtil.getPageName());
                            if (pageObj != null && pageObj.containsKey("dataArgs")) {
                                JSONObject dargObj = pageObj.getJSONObject("dataArgs");
                                JSONObject argObj = dargObj.getJSONObject(pageName);
                                if (argObj != null && argObj.containsKey("args")) {
                                    JSONObject args = argObj.getJSONObject("args");
                                    Map<String, String> map = new HashMap<>();
                                    Set<Map.Entry<String, Object>> set = args.entrySet();
                                    // Each value is turned into a String with toString, so args
                                    // {'count':2} yields a map from count to "2".
                                    for (Map.Entry<String, Object> entry : set) {
                                        map.put(entry.getKey(), entry.getValue().toString());
                                    }

                                    return map;
                                }
                            }
                        }

                        // Unlike the other getters, no match here returns null rather than an
                        // empty string.
                        return null;
                    }

                    @Override
                    public String getAlias(String pageName) {
                        Object object = SpacexServiceSupport.instance().getData(SPM_SPACEX_BIZ_GROUP, SPM_SPACEX_BIZ_DATA);
                        if (object != null) {
                            JSONObject bizData = (JSONObject) object;
                            JSONObject pageObj = bizData.getJSONObject(PageUtil.getPageName());
                            if (pageObj != null && pageObj.containsKey("dataArgs")) {
                                JSONObject dargObj = pageObj.getJSONObject("dataArgs");
                                JSONObject argObj = dargObj.getJSONObject(pageName);
                                // Follows the same current-page and dataArgs path as getArgs, but
                                // returns the alias string, or an empty string when it is absent.
                                if (argObj != null && argObj.containsKey("alias")) {
                                    return argObj.getString("alias");
                                }
                            }
                        }

                        return "";
                    }
                });

                // These seven page names are added to the view tracker's track config only after
                // the SPM and data configs are registered, within the same Runnable.
                TrackerManager.getInstance().addToTrackConfig("Page_DingMsg");
                TrackerManager.getInstance().addToTrackConfig("Page_Messages");
                TrackerManager.getInstance().addToTrackConfig("Page_LiveListFollow");
                TrackerManager.getInstance().addToTrackConfig("Page_LiveHistory");
                TrackerManager.getInstance().addToTrackConfig("Page_LiveListReplay");
                TrackerManager.getInstance().addToTrackConfig("Page_LiveList");
                TrackerManager.getInstance().addToTrackConfig("Page_LiveListPre");
                // The shop render page is excluded from auto tracking by its activity class's
                // simple name, so renaming that class changes the key.
                TrackerManager.getInstance().addAutoTrackBlackPage(ShopRenderActivity.class.getSimpleName());

                // The extra tracking init runs last, after all the tracker config above.
                DataTrackExtraInit.init();
            }
        });
    }

    @Override
    public String getTaskName() {
        return "user_track";
    }

}
