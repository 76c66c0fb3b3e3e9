/*
 * Records every message key in order and posts it to each registered DSL handler thread as a
 * Message whose obj is the key.
 */
package com.taobao.taopai.dsl.event;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class TPMessageManager {

    private List<String>          events = new ArrayList<>();
    private List<TPDSLHandlerThread> threads = new ArrayList<>();

    public void handEvent(String key) {
        //记录所有的事件消息
        events.add(key);

        // The switch has only a default branch, so every key follows the same path.
        switch (key.hashCode()) {
            default:

                for (int i = 0; i < threads.size(); i++) {
                    //更新消息树
                    Handler handler = new Handler(threads.get(i).getLooper(), threads.get(i));
                    Message message = new Message();
                    message.obj = key;
                    handler.sendMessage(message);
                }
                break;
        }
    }
}
