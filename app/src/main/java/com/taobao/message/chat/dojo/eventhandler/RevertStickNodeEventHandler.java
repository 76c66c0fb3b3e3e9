/*
 * Toggles a conversation's pinned (stick) state: reads nodeId and currentStick from the action's
 * map, derives the opposite state, and submits a tree task with code 10004 carrying StickData
 * through TreeOpFacade. Callbacks are observed on the main looper; success is silent and only a
 * failure shows a toast. identifier() has to be set first, since it picks the user's tree.
 */
package com.taobao.message.chat.dojo.eventhandler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.ServiceProvider;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.message.support.conversation.task.StickData;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.task.Task;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * 会话之前置顶消息事件处理
 */
public class RevertStickNodeEventHandler implements EventHandler, UserIdentifier {
    /**
     * Set by identifier() and passed to TreeOpFacade on each handle call.
     */
    private String mIdentifier;
    private static final String FAIL_MSG = "操作失败，请重试";
    @SuppressLint("CheckResult")
    @Override
    public void handle(Action action, ActionDispatcher actionDispatcher, CommandHandler commandHandler, ServiceProvider serviceProvider) {
        Map map = (Map) action.getData();
        String nodeId = (String)map.get("nodeId");
        int currentStick = ValueUtil.getInteger(map, "currentStick");//点击消息的stick
        // Example: currentStick 0 or negative gives stick = true (request pinning); currentStick 1
        // or more gives stick = false (request unpinning).
        boolean stick = currentStick <= 0;//点击之前未置顶
        // The task is submitted whatever nodeId holds, including null.
        TreeOpFacade.identifier(mIdentifier).customTask(new Task<StickData>(10004, new StickData("1", nodeId, stick)))
                .observeOn(new QuickHandlerScheduler(new Handler(Looper.getMainLooper())))
                .subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            // Failures surface only as this toast; nothing is dispatched back to the framework.
            @Override
            public void accept(Throwable throwable) throws Exception {
                Toast.makeText(Env.getApplication(), FAIL_MSG, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the user identifier for later handle calls.
     */
    @Override
    public void identifier(String identifier) {
        mIdentifier = identifier;
    }
}
