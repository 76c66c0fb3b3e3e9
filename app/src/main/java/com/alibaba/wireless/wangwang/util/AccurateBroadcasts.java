package com.alibaba.wireless.wangwang.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/*
 *
 *  便利店接收到未读消息的广播处理
 * */
public class AccurateBroadcasts {

    /**
     * 发送未读消息的事件
     */
    public static final String action_add_msg = "Accurate_add_msg";
    /**
     * 发送未读消息的key值
     */
    public static final String KEY = "supplierId";

    static {
        ReportUtil.addClassCallTime(1252194554);
    }

    /**
     * 接收通知
     */
    public static void registerUnReadCountMsgBroadcast(BroadcastReceiver receiver) {

        // Only intents whose action is action_add_msg reach the receiver; the caller must
        // unregister it with the same LocalBroadcastManager.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action_add_msg);
        // Local broadcasts stay inside this process, so other apps neither see nor can send this
        // event.
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(receiver,
                intentFilter);
    }

    /**
     * 发送未读消息通知
     */
    public static void sendUnReadCountMsgBroadcast(String id) {
        // The id travels under KEY; receivers read it back with getStringExtra(KEY), and a null id
        // is delivered as null.
        Intent intent = new Intent();
        intent.setAction(action_add_msg);
        intent.putExtra(KEY, id);
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
    }


}
