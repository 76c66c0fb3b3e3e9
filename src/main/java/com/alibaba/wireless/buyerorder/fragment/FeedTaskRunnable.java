package com.alibaba.wireless.buyerorder.fragment;

import com.alibaba.wireless.container.msgsync.MsgSyncManager;
import com.alibaba.wireless.home.v11.fragment.tab.CyberV2SubTabFragment;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.shop.ext.UtilsKt;

import app.behavior2.BehaviorDataSource;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of five tasks chosen by kind, and the target's type must match that kind. Any kind from
 * 4 up invokes a Function0.
 */
public final class FeedTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: OrderListSpecifySearchInputFragment.refreshInput((OrderListSpecifySearchInputFragment) this.target);
                return;
            case 1:
                // The same list backs all three data sources subscribed below, and each one gets
                // its own channel name.
                List list = (List) this.target;
                MsgSyncManager.getInstance().subscribe(new BehaviorDataSource("workbench-feeds", list));
                MsgSyncManager.getInstance().subscribe(new BehaviorDataSource("workbench-discount", list));
                MsgSyncManager.getInstance().subscribe(new BehaviorDataSource("workbench-tools", list));
                return;
            case 2: CyberV2SubTabFragment.runPendingRefresh((CyberV2SubTabFragment) this.target);
                return;
            case 3:
                // Same steps and order as kind 2 of LoginTaskRunnable.
                AliSSOLoginSupporter aliSSOLoginSupporter = (AliSSOLoginSupporter) this.target;
                AliSSOLoginSupporter aliSSOLoginSupporter2 = AliSSOLoginSupporter.instance;
                aliSSOLoginSupporter.syncUpdateSSOSupportInfo();
                aliSSOLoginSupporter.saveSpState("alipaySpState", aliSSOLoginSupporter.isAlipaySupportedCached());
                return;
            default: UtilsKt.invokeBlock((Function0) this.target);
        }
    }

    public FeedTaskRunnable(int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
    }
}
