/*
 * Wires diagnostics into startup. execute installs a factory that DPathAdapter uses to create path
 * bridges, routes the core Log through HygeaLog, and gives SplitManager a page-info source. Each
 * bridge obtains a module, page and path from DiagnoseService and forwards phase, detail, finish
 * and cancel calls to that path. The page info reads the current activity, fragment and URL from
 * ActivityInfoManager.
 */
package com.alibaba.wireless.common.init.core;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.divine.support.log.HygeaLog;
import com.alibaba.wireless.divine.support.split.IPageInfo;
import com.alibaba.wireless.divine.support.split.SplitManager;
import com.alibaba.wireless.image.fresco.view.DPathAdapter;
import com.alibaba.wireless.image.fresco.view.DPathBrige;
import com.alibaba.wireless.image.fresco.view.DPathBrigeFactory;
import com.alibaba.wireless.v5.ActivityInfoManager;
import com.pnf.dex2jar2;

/**
 * @desc 稳定性诊断初始化
 */
public class DiagnoseInitTask extends BaseInitTask {

    public void execute(String from) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        DPathAdapter.initDPathBrigeFactory(new DPathBrigeFactory() {

            @Override
            public DPathBrige create(String moduleName, String pageName, String pathName) {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                return new DPathBrigeImpl(moduleName, pageName, pathName);
            }
        });

        Log.setLogAdapter(HygeaLog.getInstance());

        SplitManager.getInstance().setPageInfo(new PageInfoImpl());
    }

    private class DPathBrigeImpl implements DPathBrige {

        private DPath dPath;

        /**
         * Every construction calls createModule, createPage and createPath with the given names.
         * The resulting path is the only state a bridge keeps.
         */
        public DPathBrigeImpl(String moduleName, String pageName, String pathName) {
            DiagnoseService service = (DiagnoseService) ServiceManager.get(DiagnoseService.class);
            DModule dModule = service.createModule(moduleName);
            DPage dPage = dModule.createPage(pageName);
            dPath = dPage.createPath(pathName);
        }

        @Override
        public void startPhase(String phaseName) {
            dPath.startPhase(phaseName);
        }

        @Override
        public void d(String key, String title) {
            dPath.d(key, title);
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

    private class PageInfoImpl implements IPageInfo {
        /**
         * The ActivityInfoManager instance is fetched once when PageInfoImpl is created and then
         * queried on every getter call.
         */
        ActivityInfoManager activityInfoManager = ActivityInfoManager.getInstance();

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
