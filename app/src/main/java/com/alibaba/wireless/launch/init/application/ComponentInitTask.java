/*
 * Initializes app modules at startup. It sets up Cybertron with the application context and runs
 * the init of the search, live, pick, favorite and home modules. It then registers a Dinamic event
 * handler and the workbench components, and finally runs a DLog init task, all as plain calls in
 * this order.
 */
package com.alibaba.wireless.launch.init.application;

import android.util.Log;

import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.favorite.FavoriteInit;
import com.alibaba.wireless.home.HomeManager;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.RelationEventHandler;
import com.alibaba.wireless.launcher.biz.task.InitDLogTask;
import com.alibaba.wireless.live.LiveManager;
import com.alibaba.wireless.pick.PickManager;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

public class ComponentInitTask extends BaseInitTask {
    @Override
    public void execute(String processName) {
        Log.d("DLog", "ComponentInitTask");


        CybertronConfig.init(AppUtil.getApplication().getApplicationContext());

        SearchConfig.init();
        LiveManager.init();
        PickManager.init();
        FavoriteInit.init();
        HomeManager.init();


        registerDinamic();
        registerComponents();

        InitDLogTask initDLogTask = new InitDLogTask("DLog");
        // The DLog task runs directly with the application and a null second argument, after every
        // module above has been set up.
        initDLogTask.run(AppUtil.getApplication(), null);
    }

    private void registerDinamic() {
        try {
            // A DinamicException from registration is printed and swallowed, so the component
            // registration and DLog steps after it in execute still run.
            Dinamic.registerEventHandler("toutiao_relation", new RelationEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

    }

    public void registerComponents() {
        // The workbench service may be absent from the bundle context; in that case the
        // registration call is simply skipped.
        IWorkbench workbenchService = (IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class);
        if (workbenchService != null) {
            workbenchService.registerComponents();
        }
    }

    @Override
    public String getTaskName() {
        return "container_init_ct";
    }
}
