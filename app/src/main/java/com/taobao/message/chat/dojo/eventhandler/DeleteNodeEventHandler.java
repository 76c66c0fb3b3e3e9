/*
 * Handles a delete-conversation event: takes the node id from the action's map data and submits a
 * tree task with code 10002 through TreeOpFacade for the user set by identifier(). The result is
 * observed on the main looper; success does nothing visible and failure shows a short toast.
 * identifier() needs to run before handle, because mIdentifier is passed as it stands.
 */
package com.taobao.message.chat.dojo.eventhandler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.CommandHandler;
import com.taobao.message.lab.comfrm.inner2.EventHandler;
import com.taobao.message.lab.comfrm.inner2.ServiceProvider;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.Task;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * 删除会话事件
 */
public class DeleteNodeEventHandler implements EventHandler, UserIdentifier {
    /**
     * Set by identifier(); selects which user's tree the task runs against.
     */
    private String mIdentifier;
    private static final String FAIL_MSG = "操作失败，请重试";

    @SuppressLint("CheckResult")
    @Override
    public void handle(Action action, ActionDispatcher actionDispatcher, CommandHandler commandHandler, ServiceProvider serviceProvider) {
        // Action data has to be a Map with a String "nodeId"; any other type throws
        // ClassCastException here or on the next line.
        Map map = (Map)action.getData();
        String nodeId = (String)map.get("nodeId");
        // With no nodeId the task is skipped and no toast appears.
        if(nodeId != null) {
            // Observing on a QuickHandlerScheduler over the main-looper Handler keeps the
            // callbacks on the UI thread, where Toast has to be shown.
            TreeOpFacade.identifier(mIdentifier).customTask(new Task<BaseTreeData>(10002, new BaseTreeData("1", nodeId)))
                    .observeOn(new QuickHandlerScheduler(new Handler(Looper.getMainLooper())))
                    .subscribe(new Consumer<Object>() {
                        // Success needs no UI work; the tree's own updates reach the list through
                        // the sources.
                        @Override
                        public void accept(Object o) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The application context is used, so the toast does not depend on any
                            // Activity.
                            Toast.makeText(Env.getApplication(), FAIL_MSG, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Stores the user identifier for every later handle call.
     */
    @Override
    public void identifier(String identifier) {
        mIdentifier = identifier;
    }
}
