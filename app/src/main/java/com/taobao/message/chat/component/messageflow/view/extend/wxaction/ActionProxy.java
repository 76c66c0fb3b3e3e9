/*
 * Entry point for running an action. callAction first asks InitUIService to initialise, when one
 * is registered in GlobalContainer. It then runs doAction either on a new CMThread or on the
 * caller's thread, according to actionParam.isAsync(). doAction feeds the param's Context to the
 * PipelineActionExecutor, rejects empty URIs, and hands the URI, callback and param to
 * pipelineCallAction. That executor is built over an ActionBridge using the shared
 * ActionRuleManager.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.message.kit.InitUIService;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;

public class ActionProxy {
    private static final String         TAG = "ActionProxy";
    private PipelineActionExecutor pipelineExecutor;
    /**
     * Shared by every ActionProxy; each proxy builds its own ActionBridge over it.
     */
    private static ActionRuleManager    ruleManager;
    static {
        ruleManager = ActionRuleManager.getInstance();
    }
    private ActionProxy() {
        pipelineExecutor = new PipelineActionExecutor(new ActionBridge(ruleManager));
    }

    /**
     * Creates a fresh proxy, with its own executor and bridge, on every call rather than returning
     * a single instance.
     */
    public synchronized static ActionProxy getInstance() {
        return new ActionProxy();
    }

    /**
     *  不带回调执行协议处理
     */
    public void callAction(ActionParam actionParam) {
        callAction(actionParam, null);
    }

    private void doAction(final ActionParam actionParam, final IWXActionService.IActionCallback actionCallback) {
        Context context = actionParam.getContext();
        // A null Context leaves the executor's earlier Context in place.
        if(null != context){
            pipelineExecutor.setContext(context);
        }
        String uri = actionParam.getUri();
        // An empty URI is only logged; the callback, if any, is never invoked.
        if (TextUtils.isEmpty(uri)) {
            MessageLog.e(TAG, "doAction with an empty uri!");
            return;
        }
        // This overrides any returnIntent the caller set, for example the returnIntent argument of
        // ActionUtils.callSingleAction.
        if(actionCallback == null) {
            //没有回调接口时不返回 intent
            actionParam.setReturnIntent(false);
        }
        pipelineExecutor.pipelineCallAction(uri, actionCallback, actionParam);
    }

    /** 执行协议处理，如果 actionParam.isAsync() 为 true 则在子线程中异步执行
     */
    public void callAction(final ActionParam actionParam, final IWXActionService.IActionCallback actionCallback) {
        InitUIService initUIService = GlobalContainer.getInstance().get(InitUIService.class);
        if(initUIService != null){
            initUIService.initWangx();
        }

        if(actionParam.isAsync()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    doAction(actionParam, actionCallback);
                }
            };
            // Each async call starts its own thread, so consecutive async actions may run
            // concurrently and finish in any order.
            CMThread thread = new CMThread(runnable, "wangx_async", "wangx_async");
            thread.start();
        } else {
            doAction(actionParam, actionCallback);
        }
    }

    public void setContext(Context context){
        pipelineExecutor.setContext(context);
    }
}
