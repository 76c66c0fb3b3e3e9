package com.alibaba.wireless.msg.broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.msg.IMsg;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public class MessageBroadcasts {

    private static final String TAG = "MessageBroadcasts";

    /**
     * register a receiver for unread count messages
     *
     * @param receiver broadcast receiver
     */
    public static void registerUnReadCountMsgBroadcast(BroadcastReceiver receiver) {

        IntentFilter filter = new IntentFilter();
        filter.addAction(IMsg.PUSH_MESSAGE_COMING);

        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(receiver, filter);
    }

    /**
     * send unread count broadcast
     *
     * @param channelId give the channel id and notify the channel view update unread msg count
     */
    public static void sendUnReadCountMsgBroadcast(final String channelId) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent();
                intent.setAction(IMsg.PUSH_MESSAGE_COMING);
                intent.putExtra(IMsg.KEY_MESSAGE_UNREAD_POINT, 0);
                intent.putExtra(IMsg.KEY_MESSAGE_UNREAD_NUMBER, 0);
                intent.putExtra(IMsg.KEY_MESSAGE_TYPE, channelId);

                LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);

            }
        });
    }
}
