/*
 * Routes a multi-page flow by walking the workflow graph chosen by the scene in the current
 * parameters. init parses a DSL JSON, remotely supplied or bundled in assets, into workflowRepo.
 * The next methods locate the node matching the current activity, consult the interceptor engine,
 * and then either launch the following page, finish back along the recorded path, or finish the
 * whole flow. Backward moves spanning several activities are queued as transactions that
 * ctrlCallback replays on each activity result while stepping the cursor back; reaching the
 * entrance activity ends the controller.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.bizrouter.IControllerCallback;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.bizrouter.dsl.WorkflowNode;
import com.taobao.taopai.business.bizrouter.interceptor.InterceptorEngine;
import com.taobao.taopai.business.bizrouter.transaction.PopAllRouterTransaction;
import com.taobao.taopai.business.bizrouter.transaction.PopRouterTransaction;
import com.taobao.taopai.business.bizrouter.transaction.RouterTransaction;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.AssetUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.common.ITPNavAdapter;
import com.taobao.taopai.embed.NavSupport;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TPControllerGraph implements ITPControllerAdapter {
    public static final String WORKFLOW_DSL = "workflow_graph_default.json";
    public static final String WORKFLOW_DSL_DIR_NAME = "dsl";
    public static final String TAG = "TPControllerGraph";
    /**
     * 当前所在节点
     */
    private Graph.Vertex<WorkflowNode> cursor = null;
    /**
     * 主要是用来管理pop事务而使用
     */
    private ConcurrentLinkedQueue<RouterTransaction> transactionQueue = new ConcurrentLinkedQueue<RouterTransaction>();
    /**
     * 对象是否被销毁
     */
    private volatile boolean isDestroyed = true;
    /**
     * 记录诞生的对象
     */
    private Activity activity;
    /**
     * 是否存活
     */
    private static volatile boolean isAlive = false;
    /**
     * 起始的参数列表
     */
    private TaopaiParams mWorkParams;
    /**
     * 拦截器列表
     */
    private InterceptorEngine interceptorEngine;
    /**
     * 解析workflow
     */
    private WorkflowParser workflowParser;
    /**
     * 工作流程
     */
    private WorkflowRepo workflowRepo;

    /**
     * Receives activity results from the hosting pages; onOnNewIntent does nothing.
     */
    private IControllerCallback ctrlCallback = new IControllerCallback() {
        @Override
        public void onOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
            realExec(requestCode, resultCode, data, activity);
        }

        @Override
        public void onOnNewIntent(Intent data, Activity activity) {

        }

        // Steps the cursor back one node, then feeds the result to the oldest queued transaction.
        // If a cursor exists but no previous node is found, it returns before any transaction
        // runs. A transaction stays at the head until isFinished reports true, so one multi-step
        // pop runs across several successive results.
        private void realExec(int requestCode, int resultCode, Intent data, Activity activity) {
            //1 使用当前光标往前驱，
            if (cursor != null) {
                Workflow workFlow = workflowRepo.getWorkflow(mWorkParams.scene);
                cursor = workFlow.getPrevious(cursor, activity);
                if (cursor == null) {
                    Log.e(TAG, "can not find previous cursor");
                    return;
                } else {
                    if (cursor.data != null && cursor.data.pageName != null) {
                        Log.e(TAG, "back to previous: " + cursor.data.pageName);
                    }
                }
            }
            if (transactionQueue.isEmpty()) {
                Log.e(TAG, "transactionQueue empty");
                return;
            }
            RouterTransaction pop = transactionQueue.peek();
            if (pop == null){ return;}
            pop.execute(requestCode, resultCode, data,activity);
            if (pop.isFinished()) {
                transactionQueue.poll();
            }
            // Reaching the entrance activity ends the flow: state is cleared and the shared
            // instance is released.
            if (isEntranceActivity(activity)) {
                Log.e(TAG, "is entrance activity, destroy");
                destroySelf();
                TPControllerInstance.relase();
            }
        }
    };

    public TPControllerGraph(Activity activity) {
        init(activity);
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public void destroySelf() {
        // workflowRepo is kept, but with params gone hasScene is false until new params arrive.
        if (null != transactionQueue) {
            transactionQueue.clear();
        }
        if (null != mWorkParams) {
            mWorkParams = null;
        }
        if (null != activity) {
            activity = null;
        }
        if (null != cursor) {
            cursor = null;
        }
        this.isDestroyed = true;
    }

    public void destroy() {
    }

    private void init(Activity activity) {
        interceptorEngine = new InterceptorEngine();
        workflowParser = new WorkflowParser();
        String json = null;
        // The remote DSL takes precedence; the bundled dsl/workflow_graph_default.json is read
        // only when it is empty, and a read failure leaves json null.
        json = OrangeUtil.getNewWorkFlowDsl();
        if (TextUtils.isEmpty(json)) {
            //新模版没有下发，拿assets中本地的配置文件
            try {
                json = AssetUtil.getString(activity.getAssets(), WORKFLOW_DSL_DIR_NAME + "/" + WORKFLOW_DSL);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(json)) {
            workflowRepo = workflowParser.parse(json);
        } else {
            return;
        }
        // isDestroyed becomes false only when a non-empty DSL was found and parsed; otherwise
        // workflowRepo stays null and next returns false.
        this.isDestroyed = false;
    }

    @Override
    public void initParams(Intent intent) {
        // Params are replaced only when the intent carries a data URI; otherwise the previous
        // params remain.
        if (intent != null) {
            if (intent.getData() != null) {
                mWorkParams = TaopaiParams.from(intent.getData());
            }
        }
    }

    /**
     * 更新参数并清空待处理事务
     *
     * @param params
     */
    @Override
    public void updateParams(TaopaiParams params) {
        // A null argument is ignored; new params discard any pending pop transactions.
        if (params != null) {
            this.mWorkParams = params;
            if (transactionQueue != null) {
                transactionQueue.clear();
            }
        }
    }

    @Override
    public TaopaiParams getParams() {
        return mWorkParams;
    }

    @Override
    public void update(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean hasScene() {
        // The branch-taking nextTo overloads use this to choose graph routing over the given URL.
        if (null != workflowRepo && null != mWorkParams && !TextUtils.isEmpty(mWorkParams.scene) && workflowRepo.getWorkflow(mWorkParams.scene) != null) {
            return true;
        }
        return false;
    }

    @Override
    public String getEntranceInternal(Activity activity, String scene) {
        // Requires workflowRepo to be non-null. Both outcomes call destroySelf, so afterwards this
        // controller has no params, activity or cursor; the result is the peekLink node's pageUrl
        // or an empty string.
        Workflow workflow = workflowRepo.getWorkflow(scene);
        if (workflow != null) {
            //第一条连线即为入口
            Graph.Vertex<WorkflowNode> entranceNode = workflow.peekLink();
            if (entranceNode != null) {
                destroySelf();
                return entranceNode.data.pageUrl;
            }
        }
        destroySelf();
        return "";
    }

    @Override
    public void nextTo(String url, Bundle bundle) {
        try {
            // Direct navigation with request code 2001, the same default next uses; navigation
            // errors are logged, not rethrown.
            NavSupport.navigation(activity).forResult(2001)
                    .putExtra(bundle)
                    .start(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(String url, Bundle bundle, String branch) {
        if (hasScene()) {
            next(bundle, branch);
        } else {
            nextTo(url, bundle);
        }
    }

    @Override
    public void nextTo(String url, Bundle bundle, int[] flags) {
        try {
            ITPNavAdapter navAdapter = NavSupport.navigation(activity).forResult(2001)
                    .putExtra(bundle);
            // Every flag is added to the same navigator before the single start call.
            for (int singleFlag : flags) {
                navAdapter.addFlags(singleFlag);
            }
            navAdapter.start(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(Fragment fragment, String url, Bundle bundle, int requestCode) {
        try {
            NavSupport.navigation(activity).withFragment(fragment).forResult(requestCode)
                    .putExtra(bundle)
                    .start(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(Fragment fragment, String url, Bundle bundle, int requestCode, String branch) {
        if (hasScene()) {
            next(bundle, branch, requestCode, fragment);
        } else {
            nextTo(fragment, url, bundle, requestCode);
        }
    }

    @Override
    public void nextTo(String url, Bundle bundle, int requestCode) {
        try {
            NavSupport.navigation(activity).forResult(requestCode)
                    .putExtra(bundle)
                    .start(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextTo(String url, Bundle bundle, int requestCode, String branch) {
        if (hasScene()) {
            next(bundle, branch, requestCode);
        } else {
            nextTo(url, bundle, requestCode);
        }
    }

    @Override
    public void popAll(Intent intent) {
        popAll(activity, intent);
    }

    /**
     * These convenience overloads default the bundle to null, the branch to empty (first edge) and
     * the request code to 2001.
     */
    public boolean next() {
        return this.next(null, "", 2001);
    }

    @Override
    public boolean next(Bundle bundle) {
        return this.next(bundle, "", 2001);
    }


    public boolean next(String name) {
        return this.next(null, name, 2001);
    }

    @Override
    public boolean next(Bundle bundle, String branchName) {
        return next(bundle, branchName, 2001);
    }


    public boolean next(String name, int requestCode) {
        return this.next(null, name, requestCode);
    }


    /**
     * 运行到下一条路线
     *
     * @param bundle 携带的参数
     * @param name   携带的名称
     * @return 是否存在
     */
    @Override
    public boolean next(Bundle bundle, String name, int requestCode) {
        return next(bundle, name, requestCode, null);
    }


    /**
     * 运行到下一条路线
     *
     * @return 是否存在
     */
    @Override
    public boolean next(Bundle bundle, String name, int requestCode, Fragment fragment) {
        //1 验证有效
        Log.e(TAG, "---------->new WorkFlow");
        // Each failed precondition returns false without navigating.
        if (workflowRepo == null) {
            Log.e(TAG, "run to next fail: workflowRepo");
            return false;
        }

        if (mWorkParams == null) {
            Log.e(TAG, "run to next fail: params ");
            return false;
        }

        //获取当前场景的workflow
        Workflow workflow = workflowRepo.getWorkflow(mWorkParams.scene);
        if (workflow == null) {
            Log.e(TAG, "run to next fail: workflow");
            return false;
        }
        // The cursor is re-located from the current activity on every call, so the cursor set at
        // the end of an earlier call is not the starting point.
        if (!initCursor(workflow)) {
            return false;
        }

        try {
            //2.往下执行
            String curPageUrlName = cursor.data.pageName;
            Graph.Vertex<WorkflowNode> next = workflow.getNext(cursor, name);
            if (next != null) {
                String url = next.data.pageUrl;

                //3.拦截返回，检查是否可以通过
                String toPageName = next.data.pageName;
                // A true check means the interceptor took over; true is returned and the cursor
                // stays put.
                if (interceptorEngine.check(activity, bundle, curPageUrlName, toPageName)) {
                    // 当前场景拦截，直接返回给业务方，本场景结束。
                    Log.e(TAG, "run to next fail: 8");
                    return true;
                }
                //4. 查找返回的
                if (TextUtils.isEmpty(url)) {
                    Log.e(TAG, "run to next fail: 9");
                    return false;
                } else if ("end".equals(next.data.pageUrl)) {
                    exit(bundle);
                } else {
                    // getFlag must return non-null for this pair. unWind finishes back to an
                    // earlier node by the distance from hasPath instead of opening a page; the
                    // cursor is then moved by ctrlCallback as results arrive.
                    String toClsName = workflow.getFlag(curPageUrlName, toPageName);
                    if (toClsName.equals("unWind")) {
                        int offset = workflow.hasPath(cursor, next);
                        pop(bundle, activity, offset);
                    } else {
                        //5.发起新的跳转
                        launchActivity(bundle, url, requestCode, fragment);
                        //6 移动当前节点的坐标线
                        cursor = next;
                        Log.e(TAG, "run to next: " + cursor.data.pageName);
                    }
                }
            } else {
                Log.e(TAG, "run to next fail: 7");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "run to next fail: 10: " + e.toString());
            return false;
        }
        return true;
    }


    /**
     * 定位与当前activity匹配的节点作为cursor
     */

    private boolean initCursor(Workflow workflow) {
        if (workflow != null) {
            // The search starts at peekLink and follows getNext(name). retry allows 100 checks:
            // the 100th mismatch reaches zero and fails, so at most 99 moves; running off the end
            // also fails.
            cursor = workflow.peekLink();
        }
        if (cursor == null) {
            Log.e(TAG, "run to next fail: 3");
            return false;
        }
        int retry = 100;
        while (true) {
            if (!WorkUtils.isActivityMatchName(cursor.data.pageUrl, activity)) {
                retry--;
                if (retry == 0) {
                    Log.e(TAG, "run to next fail: 4");
                    return false;
                }
                cursor = workflow.getNext(cursor.name);
                if (cursor == null) {
                    Log.e(TAG, "run to next fail: 5");
                    return false;
                }
            } else {
                break;
            }
        }
        //创建路线
        workflow.addPathNode(cursor);
        return true;
    }

    private void launchActivity(Bundle bundle, String url, int requestCode, Fragment fragment) {
        // pageFlag must be non-null. newFlag launches without requesting a result; any other value
        // passes requestCode so the result returns through ctrlCallback.
        if (cursor.data.pageFlag.equals("newFlag")) {
            NavSupport.navigation(activity)
                    .withFragment(fragment)
                    .putExtra(bundle)
                    .start(url);
        } else {
            NavSupport.navigation(activity)
                    .withFragment(fragment)
                    .forResult(requestCode)
                    .putExtra(bundle)
                    .start(url);
        }
    }

    public static boolean alived() {
        return isAlive;
    }

    @Override
    public IControllerCallback getControllerCallback() {
        return ctrlCallback;
    }

    //----------PRIVATE DISPLATCH FUNC---------------------

    private void exit(Bundle bundle) {
        // Does nothing without an activity; bundle extras are merged into the activity's own
        // intent before popAll.
        if (null != activity) {
            Intent intent = activity.getIntent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            popAll(activity, intent);
        }
    }

    public void pop(Bundle bundle, Activity activity, int offset) {
        // The current activity always finishes; for offset above 1 the remaining steps are queued.
        // Example: offset 3 finishes this page and queues a PopRouterTransaction built with 2,
        // replayed by ctrlCallback on the next results. Offset 1 or less queues nothing.
        if (offset > 1) {
            //加入待处理事务
            PopRouterTransaction pop = new PopRouterTransaction(offset - 1);
            transactionQueue.add(pop);
        }
        Intent intent = activity.getIntent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * 全部取出
     *
     * @param activity
     * @param intent
     */
    public void popAll(Activity activity, Intent intent) {
        // RESULT_OK is set before finishing so the previous page receives the intent. From the
        // entrance activity nothing is queued; elsewhere a PopAllRouterTransaction waits for
        // ctrlCallback.
        Log.e(TAG, "pop all, current activity: " + activity.getClass().getName());
        activity.setResult(Activity.RESULT_OK, intent);
        if (isEntranceActivity(activity)) {
            Log.e(TAG, "is entrance activity, destroy");
            destroy();
        } else {
            PopAllRouterTransaction popAll = new PopAllRouterTransaction();
            transactionQueue.add(popAll);
        }
        activity.finish();
    }

    @Override
    public boolean isEntranceActivity(Activity activity) {
        // Needs workflowRepo non-null once a scene is set. The entrance is the peekLink node,
        // whose pageName page2Url turns into a URL resolved against the activity.
        if (activity == null) {
            return false;
        }
        if (mWorkParams != null && !TextUtils.isEmpty(mWorkParams.scene)) {
            Workflow workflow = workflowRepo.getWorkflow(mWorkParams.scene);
            if (workflow == null) {
                return false;
            }
            //入口节点
            WorkflowNode node = (WorkflowNode) workflow.peekLink().data;
            return WorkUtils.isActivityMatchName(WorkflowParser.page2Url(node.pageName), activity);
        }
        return false;
    }

    @Override
    public boolean isGrapStructure() {
        return true;
    }
}
