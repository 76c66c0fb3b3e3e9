package com.alibaba.wireless.im.init;

import android.os.Build;

import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.im.notification.NotificationChannelMgr;
import com.alibaba.wireless.msg.messagev2.dispatcher.MessageDispatcher;
import com.alibaba.wireless.msg.messagev2.interfaces.IMessageListener;
import com.taobao.message.kit.util.MsgLog;

/**
 * im SDK initialization entrance
 */
public class MsgInit {

    /**
     * Neither field is read in this class.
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
