package com.alibaba.wireless.im.init;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;

import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.im.notification.NotificationChannelMgr;
import com.alibaba.wireless.msg.messagev2.dispatcher.MessageDispatcher;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.taobao.message.kit.util.MsgLog;

/**
 * im SDK initialization entrance
 */
public class MsgInit {

    /**
     * Set once channelInit has queued its work; currentId is not read in this class.
     */
    private static boolean isChannelInited = false;

    private static String currentId;

    public static void register(IMessageListener listener){
        MessageDispatcher.pushMessageDispatchInstance().registerMessageListener(listener);
    }

    public static void registerTable(){
        MsgLog.i("WWImpl","registerDB"+DBProvider.DB_PROVIDER_AUTHORITY);
    }

    /**
     * Called once at startup (AccsInitTask): sets up notification channels, syncs channel defines
     * and unread counts in the background, and re-syncs the defines when the biz group's config is
     * pushed. An empty or null bizGroup keeps the default group.
     */
    public static void init(String bizGroup) {
        notifyChannelInit();
        channelInit();
        if (!TextUtils.isEmpty(bizGroup)) {
            CHANEL_DEFINE_BIZ_GROUP = bizGroup;
        }
        SpacexServiceSupport.instance().registBizGroupListener(CHANEL_DEFINE_BIZ_GROUP, null, new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON mixData) {
                ChannelDefineServiceImpl.getInstance().syncChannelDefines(true);
            }
        });
    }

    /**
     * Runs at most once: the flag is set before the background work is queued.
     */
    private static void channelInit() {
        if (isChannelInited) {
            return;
        }
        isChannelInited = true;
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                synchronized (MsgInit.class) {
                    ChannelDefineServiceImpl.getInstance().syncChannelDefines(false);
                    ChannelServiceImpl.getInstance().init();
                    ChannelServiceImpl.getInstance().syncGetAllUnreadCountFromRemote();
                }
            }
        });
    }

        /**
         * Notification channels exist only from Android O (API 26), so older versions skip this.
         */
        private static void notifyChannelInit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelMgr.getInstance().init();
        }
    }


    // 消息通道组id
    public static String CHANEL_DEFINE_BIZ_GROUP = "com.alibaba.mobile.common.configcenter.channelDefine";

}
