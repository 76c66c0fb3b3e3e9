/*
 * Entry point for running an action: callAction either starts a new thread or runs inline.
 * doAction applies the caller's Context, drops empty URIs and hands the URI, callback and
 * parameters to the pipeline executor, which wraps an ActionBridge over the shared rule manager.
 */
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActionProxy {

    /**
     * One rule manager for every proxy instance, so handlers bound to it are visible to all of
     * them.
     */
    private static ActionRuleManager ruleManager = ActionRuleManager.getInstance();


    private PipelineActionExecutor pipelineExecutor = new PipelineActionExecutor(
            new ActionBridge(ruleManager));

    static {
        ReportUtil.addClassCallTime(-2079229421);
    }

    public void setContext(Context context) {
        pipelineExecutor.getActionBridge().setContext(context);
    }

    private ActionProxy() {
    }

    /**
     * Each call builds a new proxy with its own executor and bridge; only the rule manager is
     * shared.
     */
    public synchronized static ActionProxy getInstance() {
        return new ActionProxy();
    }

    public void callAction(final ActionParam param) {
        callAction(param,null);
    }

    /**
     * 执行应用
     */
    public void callAction(final ActionParam param, final IActionCallback callback) {
        // In async mode every call gets its own thread, so doAction and the executor run off the
        // caller's thread.
        if (param.isAsync()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    doAction(param, callback);
                }
            }).start();
        } else {
            doAction(param, callback);
        }
    }

    private void doAction(ActionParam param, IActionCallback callback) {
        Context context = param.getContext();
        if (context != null) {
            pipelineExecutor.setContext(context);
        }
        String uri = param.getUri();
        if (TextUtils.isEmpty(uri)) {
            // An empty URI ends the call without touching the callback.
            return;
        } else {
            if (callback == null) { //不用返回
                param.setReturnIntent(false);
            }
        }
        pipelineExecutor.pipelineCallAction(uri, callback, param);

    }
}
