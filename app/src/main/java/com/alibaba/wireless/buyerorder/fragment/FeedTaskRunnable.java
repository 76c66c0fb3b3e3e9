package com.alibaba.wireless.buyerorder.fragment;

import com.alibaba.wireless.container.msgsync.MsgSyncManager;
import com.alibaba.wireless.login.AliSSOLoginSupporter;

import app.behavior2.BehaviorDataSource;

import java.util.List;

/**
 * Runs one of the tasks chosen by kind (AppInitializer selects 1), and the target's type must
 * match that kind.
 */
public final class FeedTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            // Kinds 0 (search input refresh) and 2 (sub-tab pending refresh) are dropped: no caller
            // selects them and their targets have no such handler (refreshInput/runPendingRefresh).
            case 1:
                // The same list backs all three data sources registered below, and each one gets
                // its own channel name.
                List list = (List) this.target;
                MsgSyncManager.getInstance().registerDataSource(new BehaviorDataSource("workbench-feeds", list));
                MsgSyncManager.getInstance().registerDataSource(new BehaviorDataSource("workbench-discount", list));
                MsgSyncManager.getInstance().registerDataSource(new BehaviorDataSource("workbench-tools", list));
                return;
            case 3:
                // Same steps and order as kind 2 of LoginTaskRunnable.
                AliSSOLoginSupporter aliSSOLoginSupporter = (AliSSOLoginSupporter) this.target;
                AliSSOLoginSupporter aliSSOLoginSupporter2 = AliSSOLoginSupporter.instance;
                aliSSOLoginSupporter.syncUpdateSSOSupportInfo();
                aliSSOLoginSupporter.saveSpState("alipaySpState", aliSSOLoginSupporter.isAlipaySupportedCached());
                return;
        }
    }

    public FeedTaskRunnable(int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
    }
}
