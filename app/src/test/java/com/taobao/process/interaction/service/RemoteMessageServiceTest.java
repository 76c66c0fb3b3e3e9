package com.taobao.process.interaction.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.process.interaction.ServerMsgReceiver;
import com.taobao.process.interaction.data.IpcMessage;
import com.taobao.process.interaction.ipc.uniform.IIpcChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A message sent to the main process's message service reaches the handler of its business. */
@RunWith(RobolectricTestRunner.class)
public class RemoteMessageServiceTest {

    @Test
    public void aMessageReachesTheHandlerOfItsBusiness() throws Exception {
        final List<Integer> received = new ArrayList<>();
        ServerMsgReceiver.getInstance().registerBizHandler("order", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        });
        RemoteMessageService service = Robolectric.buildService(RemoteMessageService.class).create().get();
        IIpcChannel channel = IIpcChannel.Stub.asInterface(service.onBind(new Intent()));

        IpcMessage message = new IpcMessage();
        message.biz = "order";
        message.bizMsg = Message.obtain(null, 7);
        message.bizMsg.setData(new Bundle());
        channel.sendMessage(message);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(7, (int) received.get(0));
    }
}
