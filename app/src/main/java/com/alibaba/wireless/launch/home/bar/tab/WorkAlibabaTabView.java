package com.alibaba.wireless.launch.home.bar.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.container.msgsync.MsgSyncManager;
import com.alibaba.wireless.container.msgsync.ViewModel;
import com.alibaba.wireless.container.msgsync.model.MessageData;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.workbench.util.HomeUtils;

/**
 * Tab view that drives its red dot from two sources: local broadcasts carrying the unread count,
 * and the "workbench-feeds" message-sync view model.
 */
public class WorkAlibabaTabView extends BaseTabViewV1 {

    private BroadcastReceiver unReadMyaliReceiver;

    private ViewModel myAliRedDotVM;
    private boolean showUpdateUnread;

    public WorkAlibabaTabView(Context context) {
        super(context);
    }

    /**
     * Falls back to the receiver-driven red dot only when the base class reports it did not set a
     * badge, and then returns true.
     */
    @Override
    public boolean setBadge() {
        if (!super.setBadge()) {
            getMyAliReceiverView();
            return true;
        }
        return false;
    }

    public boolean getMyAliReceiverView() {
        initRedDot();
        getMyAliReceiver();
        return true;
    }

    /**
     * Each call builds a new receiver and view model and registers both without unregistering
     * earlier ones, so the fields only ever hold the latest pair.
     */
    public void getMyAliReceiver() {
        showUpdateUnread = false;
        // The view model can only hide the orange point, never show it; showing happens in the
        // broadcast receiver.
        myAliRedDotVM = new ViewModel("workbench-feeds") {
            @Override
            public void update(MessageData messageData) {
                if (messageData.totalCount <= 0) {
                    redDot.setOrangePointVisable(View.GONE);
                }
            }

            @Override
            public void clear() {
                redDot.setOrangePointVisable(View.GONE);
            }
        };
        unReadMyaliReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 监听退出登录，未读消息
                try {
                    // A null or empty count extra is treated as 0. A non-numeric value makes
                    // parseInt throw, which falls through to the catch below.
                    if ("com.alibaba.wireless.workbench.KEY_UNREAD_COUNT".equals(intent.getAction())) {
                        String notReadCount = intent.getStringExtra("com.alibaba.wireless.workbench.KEY_UNREAD_COUNT");
                        int notedCount = 0;
                        if (!TextUtils.isEmpty(notReadCount)) {
                            notedCount = Integer.parseInt(notReadCount);
                        }
                        redDot.setNum(notedCount, false);

                        // The orange point shows only when there is no numeric count, so the two
                        // never appear together. showUpdateUnread is reset to false here and never
                        // set true, so this branch currently never shows it.
                        if (notedCount == 0) {
                            if (showUpdateUnread) {
                                redDot.setOrangePointVisable(View.VISIBLE);
                            }
                        } else {
                            if (redDot.getOrangePointVisable() == View.VISIBLE) {
                                redDot.setOrangePointVisable(View.GONE);
                            }
                        }
                        IWW iWW = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                        if (iWW != null) {
                            iWW.updateFixedNotification();
                        }
                    } else if ("com.alibaba.wireless.workbench.KEY_LOGOUT".equals(intent.getAction())){
                        // 退出登录时无需处理
                    } else if ("com.alibaba.wireless.workbench.KEY_AVATAR".equals(intent.getAction())) {
                        if (MyAliTools.isSeller()) {
                            int mark = HomeUtils.get(AppUtil.getApplication());
                            if (mark==-1) {
                                HomeUtils.set(AppUtil.getApplication(),1);
                            }
                        }

                    }
                }catch(Throwable e){
                    if (Global.isDebug()) {
                        throw e;
                    }
                    e.printStackTrace();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alibaba.wireless.workbench.KEY_LOGOUT");
        filter.addAction("com.alibaba.wireless.workbench.KEY_AVATAR");
        filter.addAction("com.alibaba.wireless.workbench.KEY_UNREAD_COUNT");
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(unReadMyaliReceiver, filter);

        MsgSyncManager.getInstance().registerViewModel(myAliRedDotVM);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    /**
     * Safe to call before registration, because both fields are null-checked.
     */
    public void unRegisterReceiver() {
        if (unReadMyaliReceiver != null) {
            LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(unReadMyaliReceiver);
        }
        if (myAliRedDotVM != null) {
            MsgSyncManager.getInstance().unregisterViewModel(myAliRedDotVM);
        }
    }

    /**
     * A leftover bageView means the base class used its own badge; switching to receiver mode
     * happens once, and clearing it stops a second registration.
     */
    @Override
    public void selectMode() {
        super.selectMode();
        if (bageView != null) {
            getMyAliReceiverView();
            bageView = null;
        }
    }
}
