/*
 * Connects the diagnose library to app services at startup. execute installs a factory so that
 * image-view path tracing goes through DPathBrigeImpl, and it sends core Log output to HygeaLog.
 * It also gives SplitManager a PageInfoImpl that reads current page data from ActivityInfoManager.
 * Finally it sets a config whose upload-log switch is read from remote Spacex data each time it is
 * asked. None of these wrappers keep state beyond the object they wrap, and each call is forwarded
 * when it is made.
 */
package com.alibaba.wireless.launch.init.core;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine.support.config.HygeaConfigManager;
import com.alibaba.wireless.divine.support.config.IHygeaConfig;
import com.alibaba.wireless.divine.support.log.HygeaLog;
import com.alibaba.wireless.divine.support.split.IPageInfo;
import com.alibaba.wireless.divine.support.split.SplitManager;
import com.alibaba.wireless.image.fresco.view.DPathAdapter;
import com.alibaba.wireless.image.fresco.view.DPathBrige;
import com.alibaba.wireless.image.fresco.view.DPathBrigeFactory;
import com.alibaba.wireless.launch.ActivityInfoManager;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

/**
 * 诊断初始化
 */
public class DiagnoseInitTask extends BaseInitTask {

    /**
     * Spacex group and key under which the remote config JSON with the hygea2Settings section is
     * stored.
     */
    private static final String URL_SPACEX_BIZ_GROUP = "wireless_hygea_group";
    private static final String URL_SPACEX_DATA_KEY = "AndroidHygeaModuleConfiguration";

    @Override
    public void execute(String processName) {
        // Each bridge that DPathAdapter creates later gets a fresh DPath from DiagnoseService,
        // keyed by module, page and path id.
        DPathAdapter.initDPathBrigeFactory(new DPathBrigeFactory() {
            @Override
            public DPathBrige create(String moduleName, String pageId, String pathId) {
                return new DPathBrigeImpl(moduleName, pageId, pathId);
            }
        });
        Log.setLogAdapter(HygeaLog.getInstance());
        SplitManager.getInstance().setPageInfo(new PageInfoImpl());
        // isUploadLog reads the remote config on every call, with nothing cached, so a changed
        // switch is seen on the next call.
        HygeaConfigManager.getInstance().setConfig(new IHygeaConfig() {
            @Override
            public boolean isUploadLog() {
                // Returns openHygea2Switch only when the group data, the hygea2Settings object and
                // the key all exist. A missing piece gives false, and so does any exception caught
                // below, such as a failed cast or unboxing a null Boolean.
                try {
                    JSONObject map = (JSONObject) SpacexServiceSupport.instance().getData(URL_SPACEX_BIZ_GROUP, URL_SPACEX_DATA_KEY);
                    if (map != null && map.containsKey("hygea2Settings")) {
                        JSONObject monitorObj = map.getJSONObject("hygea2Settings");
                        if (monitorObj != null) {
                            if (monitorObj.containsKey("openHygea2Switch")) {
                                return monitorObj.getBoolean("openHygea2Switch");
                            }
                        }
                    }
                } catch (Exception e) {

                }
                return false;
            }
        });
    }

    @Override
    public String getTaskName() {
        return "hygea";
    }

    /**
     * Thin adapter that forwards each bridge call to the one DPath built in its constructor.
     */
    private class DPathBrigeImpl implements DPathBrige {

        private DPath dPath;

        public DPathBrigeImpl(String moduleName, String pageId, String pathId) {
            // The module, page and path chain is created once here, so all phases, details and the
            // finish or cancel reported through this bridge land on the same DPath.
            dPath = ((DiagnoseService) ServiceManager.get(DiagnoseService.class))
                    .createModule(moduleName).createPage(pageId).createPath(pathId);
        }

        @Override
        public void startPhase(String phase) {
            dPath.startPhase(phase);
        }

        @Override
        public void d(String phase, String desc) {
            dPath.d(phase, desc);
        }

        @Override
        public void finish(boolean success) {
            dPath.finish(success);
        }

        @Override
        public void cancel() {
            dPath.cancel();
        }
    }

    /**
     * Answers page queries from the ActivityInfoManager singleton captured at construction, so
     * each value reflects whatever that manager holds when it is asked.
     */
    private class PageInfoImpl implements IPageInfo {

        ActivityInfoManager activityInfoManager;

        public PageInfoImpl() {
            activityInfoManager = ActivityInfoManager.getInstance();
        }

        @Override
        public String getActivityName() {
            return activityInfoManager.getActivityName();
        }

        @Override
        public String getFragmentName() {
            return activityInfoManager.getFragmentName();
        }

        @Override
        public String getUrl() {
            return activityInfoManager.getUrl();
        }
    }
}
