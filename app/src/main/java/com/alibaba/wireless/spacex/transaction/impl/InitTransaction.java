/*
 * Registers a listener on the Orange config groups and schedules a fallback incremental pull, so
 * the configured spacex group is pulled when a push for it arrives or when the delayed timeout
 * transaction fires. The listener and the timeout path share pushArrived and timeOutTransaction,
 * which are touched only inside synchronized methods, so a push either cancels a pending timeout
 * pull or stops one from being scheduled.
 */
package com.alibaba.wireless.spacex.transaction.impl;

import android.text.TextUtils;

import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.transaction.BaseTransaction;
import com.alibaba.wireless.spacex.transaction.TransactionManager;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.HashMap;

/**
 * spacex init transaction
 * 注册orange监听，并启动超时监控
 */
public class InitTransaction extends BaseTransaction {

    private static final String TAG = "spacex.InitTransaction";

    /**
     * Pending delayed pull submitted by startOrangeTimeoutMonitor; set back to null once a push
     * cancels it.
     */
    private BaseTransaction timeOutTransaction;

    /**
     * Set by the first matching push and never reset.
     */
    private boolean pushArrived;

    public InitTransaction(HashMap<String, String> params) {
        super(params);
    }

    @Override
    protected long getLoopInterval() {
        return 10L; // 重试间隔
    }

    @Override
    public void beginTransaction() {
        super.beginTransaction();
    }

    @Override
    public boolean commitTransaction() {
        SpaceXMonitor.d(TAG, "spacex init orange!");
        // 注册orange变化监听
        OrangeConfig.getInstance().registerListener(SpacexConfig.getConfigGroupNames(), new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String groupName, boolean fromCache) {
                SpaceXMonitor.d(TAG, "onConfigUpdate " + groupName + "fromCache " + fromCache);
                if (TextUtils.equals(SpacexConfig.getOrangeConfigGroupName(), groupName)) {
                    stopOrangeTimeoutMonitor();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("nameSpace", groupName);
                    params.put("type", "push");
                    TransactionManager.getInstance().submitTransaction(new PullDiffTransaction(params));
                }
            }
        });
        // Runs after registration, so a push delivered during registration has already set
        // pushArrived and suppresses the fallback pull.
        startOrangeTimeoutMonitor();
        return true;
    }

    /**
     * 如果MBA端在超时前未修改orange将拉取一次增量更新
     */
    private synchronized void startOrangeTimeoutMonitor() {
        SpaceXMonitor.d(TAG, "startOrangeTimeoutMonitor");
        // A push that came first already pulled, so no timeout pull is scheduled.
        if (this.pushArrived) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("nameSpace", SpacexConfig.getOrangeConfigGroupName());
        params.put("type", "push_timeout_monitor");
        this.timeOutTransaction = new PullDiffTransaction(params);
        TransactionManager.getInstance().submitTransaction(this.timeOutTransaction, 300L);
    }

    private synchronized void stopOrangeTimeoutMonitor() {
        SpaceXMonitor.d(TAG, "stopOrangeTimeoutMonitor");
        // The flag is set before the cancel, so a monitor start that runs afterwards also stands
        // down.
        this.pushArrived = true;
        if (this.timeOutTransaction != null) {
            this.timeOutTransaction.cancelTransaction();
            this.timeOutTransaction = null;
        }
    }
}
