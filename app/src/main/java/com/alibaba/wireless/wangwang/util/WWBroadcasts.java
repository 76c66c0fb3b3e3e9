package com.alibaba.wireless.wangwang.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.helper.MessageCountHelper;

public class WWBroadcasts {
    private static final String TAG = "WXBroadcasts";

    public static void sendkeepOnlieBroadcast(boolean isBackground) {
        Intent intent = new Intent();
        intent.setPackage(AppUtil.getApplication().getPackageName());

        intent.setAction("com.alibaba.wireless.action.Keep_online_status");

        intent.putExtra("keepOnlineStatus", isBackground);
        AppUtil.getApplication().sendBroadcast(intent);
    }

    public static void registerLogInBroadcast(BroadcastReceiver receiver) {

        IntentFilter filter = new IntentFilter();

        filter.addAction("com.alibaba.wireless.action.login");
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(receiver,
                filter);
    }

    public static void sendLogInBroadcast() {
        Intent intent = new Intent();

        intent.setAction("com.alibaba.wireless.action.login");
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
    }

    public static void registerLogOutBroadcast(BroadcastReceiver receiver) {

        IntentFilter filter = new IntentFilter();

        filter.addAction("com.alibaba.wireless.action.logout");
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(receiver,
                filter);
    }

    public static void sendLogOutBroadcast() {
        Intent intent = new Intent();

        intent.setAction("com.alibaba.wireless.action.logout");
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
    }

    public static void registerForceLogOutBroadcast(BroadcastReceiver receiver) {

        IntentFilter filter = new IntentFilter();

        filter.addAction("com.alibaba.wireless.action.forceLogout");
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(receiver,
                filter);

    }

    public static void unregisterForceLogOutBroadcast(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(AppUtil.getApplication())
                .unregisterReceiver(receiver);
    }

    public static void sendForceLogOutBroadcast() {
        Intent intent = new Intent();

        intent.setAction("com.alibaba.wireless.action.forceLogout");

        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
    }

    public static void sendAddFriendMsgBroadcast(String userId) {
        Intent intent = new Intent();

        intent.setAction(com.alibaba.wireless.wangwang.constant.WXActions.ACTION_ADD_FRIEND_BROADCAST);
        intent.putExtra("userId", userId);
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
    }

    public static void registerUnReadCountMsgBroadcast(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.alibaba.wireless.action.WWAlibabaReceiver");
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(receiver,
                filter);

    }

    public static void sendUnReadCountMsgBroadcast() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();

                intent.setAction("com.alibaba.wireless.action.WWAlibabaReceiver");

                intent.putExtra("unReadPointMsg",
                        MessageCountHelper.getInstance().getWWPointUnreadMsgNum());
                intent.putExtra("unReadMsg",
                        MessageCountHelper.getInstance().getWWNormalUnreadMsgNum());

                // the friend count is always reported as 0
                if (WXAliContext.isLogin()) {
                    intent.putExtra("unReadFriend",
                            0);
                } else {
                    intent.putExtra("unReadFriend",
                            0);
                }
                LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
            }
        });
    }
}
