/*
 * Records how expression trees are evaluated and sends each finished evaluation to a connected
 * devtools session as a JSON message. One shared instance receives hooks around whole-tree
 * execution and around each method evaluation. The before-tree hook builds a mirror tree of
 * DXExprNodeInfo objects and indexes every node by its AST node's hash code. The method hooks then
 * fill in arguments, order and results, and the after-tree hook serializes the root, sends it and
 * drops the tree from the index. Recording happens only while it is enabled, only for the activity
 * that was last resumed, and only for templates that pass the name filter.
 */
package com.taobao.android.dinamicx.devtools.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.IExprRecorderProtocol;
import com.taobao.android.dinamicx.devtools.jsonrpc.mapping.ObjectMapper;
import com.taobao.android.dinamicx.devtools.websocket.SimpleSession;
import com.taobao.android.dinamicx.expression.DXExprNode;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DXDevToolsExprRecorder implements IExprRecorderProtocol, Application.ActivityLifecycleCallbacks {
    /**
     * This field is volatile so that the double-checked locking in getInstance never hands out a
     * partly constructed instance.
     */
    private static volatile DXDevToolsExprRecorder instance;
    private boolean isEnable;
    private String templateFilter;
    private SimpleSession mSessionHolder;
    private ObjectMapper mObjectMapper = new ObjectMapper();
    /**
     * Maps an AST node's hash code, as a decimal string, to its mirror info; a tree's entries are
     * added when its execution starts and removed when it ends.
     */
    private HashMap<String, DXExprNodeInfo> astNodeExprNodeInfoDict = new HashMap<String, DXExprNodeInfo>();
    private Activity curActiveContext;
    /**
     * Counts started recordings; the value at send time becomes the record id, so the first
     * recorded execution is sent as id "1".
     */
    private int curRecordIdx = 0;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static DXDevToolsExprRecorder getInstance() {
        if (instance == null) {
            synchronized (DXDevToolsExprRecorder.class) {
                if (instance == null) {
                    instance = new DXDevToolsExprRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Every constructed instance registers itself for lifecycle callbacks, but only when the
     * engine's application context is an Application; otherwise nothing here ever sets
     * curActiveContext.
     */
    public DXDevToolsExprRecorder() {
        Context appCtx = PelriToEngine.getApplicationContext();
        if (appCtx instanceof Application) {
            Application application = (Application) appCtx;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Finished records are sent to this session, so it must be set before any recorded tree
     * finishes executing.
     */
    public void setupSession(SimpleSession session) {
        this.mSessionHolder = session;
    }

    /**
     * A null or empty filter records every template; any other value records only the template
     * whose name equals it exactly.
     */
    void enableExprRecorder(boolean b, String filter) {
        this.isEnable = b;
        this.templateFilter = filter;
    }

    boolean isExprRecorderEnable() {
        return this.isEnable;
    }

    /**
     * Requires that the context's Android context is the same object as the resumed activity, that
     * recording is on, and that a named template is attached; filter "cart" then passes template
     * "cart" but not "cart_v2".
     */
    boolean isExprRecorderEnableForContext(DXRuntimeContext ctx) {
        if (ctx.getContext() == this.curActiveContext) {
            if (isExprRecorderEnable() && ctx != null && ctx.getDxTemplateItem() != null && ctx.getDxTemplateItem().name != null) {
                if (this.templateFilter == null || templateFilter.length() == 0) {
                    return true;
                }
                if (templateFilter.equals(ctx.getDxTemplateItem().name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first walk that indexes each node by its hash-code key; a node without an id stops the
     * walk below it.
     */
    void setupExprNodeInfoForAllNodesOfRootNodeInfo(DXExprNodeInfo rootNodeInfo) {
        if (rootNodeInfo == null || rootNodeInfo.astNodeUniqueId == null) {
            return;
        }
        astNodeExprNodeInfoDict.put(rootNodeInfo.astNodeUniqueId, rootNodeInfo);
        if (rootNodeInfo.children == null){
            return;
        }
        for (DXExprNodeInfo child : rootNodeInfo.children) {
            setupExprNodeInfoForAllNodesOfRootNodeInfo(child);
        }
    }

    void removeExprNodeInfoForAllNodesOfRootNodeInfo(DXExprNodeInfo rootNodeInfo) {
        if (rootNodeInfo == null || rootNodeInfo.astNodeUniqueId == null) {
            return;
        }
        astNodeExprNodeInfoDict.remove(rootNodeInfo.astNodeUniqueId);
        if (rootNodeInfo.children == null){
            return;
        }
        for (DXExprNodeInfo child : rootNodeInfo.children) {
            removeExprNodeInfoForAllNodesOfRootNodeInfo(child);
        }
    }

    @Override
    public void doBeforeExecuteASTWithEventAndContext(DXExprNode ast, Object event, DXRuntimeContext ctx) {
        if (!isExprRecorderEnableForContext(ctx)) {
            return;
        }

        // The counter goes up before the tree is built, even when the root's type is unsupported
        // and nothing gets indexed.
        curRecordIdx++;
        DXExprNodeInfo nodeInfo = DXExprNodeInfo.nodeInfoWithASTNodeWithCtxAndIsRootNodeAndParentNodeInfoAndId(ast, ctx, true, null, "0");
        if (nodeInfo != null) {
            setupExprNodeInfoForAllNodesOfRootNodeInfo(nodeInfo);
        }
    }

    @Override
    public void doAfterExecuteASTWithEventAndContext(DXExprNode ast, Object event, DXRuntimeContext ctx) {
        if (!isExprRecorderEnableForContext(ctx)) {
            return;
        }

        String astHashCodeStr = String.format("%d", ast.hashCode());
        DXExprNodeInfo rootNodeInfo = astNodeExprNodeInfoDict.get(astHashCodeStr);
        if (rootNodeInfo != null) {
            DXWidgetNode widgetNode = ctx.getWidgetNode();
            HashMap execRecordInfoDict = new HashMap();
            execRecordInfoDict.put("id", String.format("%d", curRecordIdx));
            HashMap templateItemDict = new HashMap();
            templateItemDict.put("version", String.format("%d", ctx.getDxTemplateItem().version));
            templateItemDict.put("name", ctx.getDxTemplateItem().name != null ? ctx.getDxTemplateItem().name : "");
            execRecordInfoDict.put("templateItem", templateItemDict);
            String fullClsName = widgetNode.getClass().getName();
            // Keeps only the simple class name, so "a.b.FooWidgetNode" becomes "FooWidgetNode"; a
            // name with no dot is kept whole because -1 + 1 is 0.
            execRecordInfoDict.put("widgetType", fullClsName.substring(fullClsName.lastIndexOf('.') + 1));
            execRecordInfoDict.put("uniqueObjId", String.format("%d", widgetNode.hashCode()));
            HashMap contextDict = new HashMap();
            contextDict.put("data", ctx.getData() != null ? ctx.getData() : new HashMap<>());
            contextDict.put("subdata", ctx.getSubData() != null ? ctx.getSubData() : new HashMap<>());
            execRecordInfoDict.put("context", contextDict);
            execRecordInfoDict.put("rootNode", rootNodeInfo.toJSON());

            HashMap dict = new HashMap();
            dict.put("method", String.format("Expr.addExecRecord"));
            dict.put("params", execRecordInfoDict);
            mSessionHolder.sendText(JSON.toJSONString(dict));

            // The tree is removed only after sending, so no later hook can update a record that
            // has already gone out.
            removeExprNodeInfoForAllNodesOfRootNodeInfo(rootNodeInfo);
        }
    }

    @Override
    public void doBeforeEvaluateMethodWithDataOarserAndArgsAndContext(DXExprNode ast, IDXDataParser dataParser, Object[] args, DXRuntimeContext ctx) {
        if (!isExprRecorderEnableForContext(ctx)) {
            return;
        }

        String astHashCodeStr = String.format("%d", ast.hashCode());
        DXExprNodeInfo nodeInfo = astNodeExprNodeInfoDict.get(astHashCodeStr);
        if (nodeInfo == null) {
            return;
        }
        // Method nodes share one counter on their root, so within a run the first method evaluated
        // gets seq 0 and the next gets 1, following evaluation order rather than tree order.
        DXExprNodeInfo rootNode = nodeInfo.queryRootNodeInfo();
        nodeInfo.args = new ArrayList(Arrays.asList(args));
        nodeInfo.execSeq = rootNode.treeNodeExecIdx++;
    }

    @Override
    public void doAfterEvaluateMethodWithResult(DXExprNode ast, Object result, DXRuntimeContext ctx){
        if (!isExprRecorderEnableForContext(ctx)) {
            return;
        }

        String astHashCodeStr = String.format("%d", ast.hashCode());
        DXExprNodeInfo nodeInfo = astNodeExprNodeInfoDict.get(astHashCodeStr);
        if (nodeInfo == null) {
            return;
        }
        nodeInfo.result = result;
    }

    ///应用级别的监听
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.curActiveContext = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the tracked activity clears the field, so an activity that stops after a newer one
        // has resumed leaves the newer one tracked.
        if (activity == this.curActiveContext) {
            this.curActiveContext = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
