/*
 * Wires the flow-gateway components at launch. A block guarded by FlowHelper.initialized runs once
 * per process. It registers an experiment group, posts AppInitializer, schedules a delayed task
 * from a stored report time, and registers a config listener, a component and a renderer. The
 * setters after that block run on every call, installing new gateway, URL parser, tips, out-flow
 * and clipboard helpers before the ready flags are set.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.render.RendererFactory;
import com.alibaba.wireless.valrilor.outflow.OutFlowManager;
import com.alibaba.wireless.valrilor.tips.TipsManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.launcher.biz.task.LaunchTask;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;

import telmelin.AppInitializer;
import telmelin.FlowConfigListener;
import app.telmelin.ValriLor;
import app.telmelin.FlowHelper;
import telmelin.MarqueeAdapter2;
import telmelin.RecommendTabComponent;
import telmelin.UserGrowthRenderSupplier;
import gateway.GatewayDelegate;
import app.outflow.OutFlowConfigFetcher;
import url.UrlParser;
import tips.TipsFetcherImpl;
import clipboard.ClipBoardChecker;
import store.SnapshotStore;

public class InitValriLorTask extends LaunchTask {
    private static transient ISurgeon $surgeonFlag;

    public InitValriLorTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> config) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, config});
            return;
        } else {
            if (!FlowHelper.initialized) {
                ExperimentManager2.put(new DefaultVariationGroup("AB_", "202302141104_2044"));
                Handler_.obtain(false).post(new AppInitializer());
                try {
                    // The stored value is in seconds: "30" posts MarqueeAdapter2 after 30000 ms. A
                    // non-numeric string throws here, and the catch skips the delay without
                    // stopping the rest of the block.
                    String reportTime = SnapshotStore.getString(AppUtil.getApplication(), "reportActivityTime");
                    if (!TextUtils.isEmpty(reportTime)) {
                        int time = Integer.parseInt(reportTime);
                        Handler_.getDefault().postDelayed(new MarqueeAdapter2(reportTime), time * 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OrangeConfig.getInstance().registerListener(new String[]{"1688_flowgate_configs"}, new FlowConfigListener(), true);
                ComponentRegister.register("recommend_multi_tab", new RecommendTabComponent());
                RendererFactory.register("UserGrowthPageRender", new UserGrowthRenderSupplier());
                FlowHelper.app = application;
                // initialized is set last, so an exception earlier in the block leaves it false
                // and the block runs again on the next call.
                FlowHelper.initialized = true;
            }
            FlowHelper.valriLor = new GatewayDelegate();
            UrlParser urlParser = new UrlParser();
            ValriLor.getInstance().setUrlParser(urlParser);
            TipsFetcherImpl fetcher = new TipsFetcherImpl();
            TipsManager.getInstance().setFetcher(fetcher);
            OutFlowConfigFetcher configFetcher = new OutFlowConfigFetcher();
            OutFlowManager.getInstance().setConfigFetcher(configFetcher);
            ClipBoardChecker clipBoardChecker = new ClipBoardChecker();
            ValriLor.getInstance().setClipBoardChecker(clipBoardChecker);
            // pending and ready change only after every helper above has been set.
            FlowHelper.pending = false;
            FlowHelper.ready = true;
        }


    }
}
