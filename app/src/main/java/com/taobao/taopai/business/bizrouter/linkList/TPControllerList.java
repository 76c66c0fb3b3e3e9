/*
 * Drives a page-to-page workflow: at construction it parses workflow definitions, either from a
 * config string or from asset JSON files, into a repository keyed by scene. A cursor then walks
 * the chosen scene's linked list of page nodes. next() finds the current activity's node, consults
 * the interceptor engine, then starts the following page for request code 2001, or on the end node
 * returns the result and pops every page. Going back runs through the inner stack: pop and popAll
 * queue a transaction and finish the top activity, and the callback fired on the lower activity
 * moves the cursor back, runs the transaction, and destroys the controller once the entrance
 * activity is reached.
 */
package com.taobao.taopai.business.bizrouter.linkList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.bizrouter.IControllerCallback;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPConfiguration;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.bizrouter.interceptor.InterceptorEngine;
import com.taobao.taopai.business.bizrouter.transaction.PopAllRouterTransaction;
import com.taobao.taopai.business.bizrouter.transaction.PopRouterTransaction;
import com.taobao.taopai.business.bizrouter.transaction.RouterTransaction;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.AssetUtil;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.common.ITPNavAdapter;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.TixelDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * 工作流状态管理器
 */

public class TPControllerList implements ITPControllerAdapter {


    /**
     * Current position in the active workflow's node list. It stays null until next() first
     * locates the current activity's node, and destroySelf resets it to null so the following call
     * searches again from the start node.
     */
    private TPLinkedList.Link<WorkflowNode> cursor = null;

    /**
     * Starts true and turns false only at the end of init, after every workflow has been parsed;
     * destroySelf sets it back. Volatile, so a read from another thread sees the latest write.
     */
    private volatile boolean isDestroyed = true;

    /**
     * Parsed from the launching intent's data URI by initParams; its scene selects the workflow
     * used by next, hasScene and isEntranceActivity.
     */
    private TaopaiParams mTaopaiParams;

    public static final String TAG = "TPControllerManager";

    /**
     * Only files in the dsl asset folder whose names start with this prefix are loaded, e.g.
     * taopai_workflow_a.json is read but a.json is not.
     */
    public static final String WORKFLOW_DSL_PREFIX = "taopai_workflow_";

    public static final String WORKFLOW_DSL_DIR_NAME = "dsl";

    /**
     * Activity that navigation starts from and that receives the final result; set by update and
     * cleared by destroySelf, so next and nextTo depend on update having been called.
     */
    private Activity activity;
    private WorkflowRepo workflowRepo;
    private BizRouterActivityStack stack;
    private InterceptorEngine interceptorEngine;
    private WorkflowParser workflowParser;
    private TPConfiguration tpConfiguration;


    /**
     * True only when a non-empty scene was parsed and the repository holds a workflow for it.
     */
    @Override
    public boolean hasScene() {
        if (workflowRepo == null || mTaopaiParams == null || TextUtils.isEmpty(mTaopaiParams.scene) || workflowRepo.getWorkflow(mTaopaiParams.scene) == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    public TPControllerList(Activity activity) {
        init(activity);
    }

    /**
     * Recreates the stack when it is null, so a callback is always returned; after init this is
     * the callback of the stack built there.
     */
    @Override
    public IControllerCallback getControllerCallback() {
        if (stack == null) {
            stack = new BizRouterActivityStack();
        }
        return stack.getCtrlCallback();
    }

    /**
     * With no scene, the activity is compared against the built-in record pages; otherwise the
     * start node's page name is turned into a URL and compared by intent resolution.
     */
    @Override
    public boolean isEntranceActivity(Activity activity) {

        if (activity == null) {
            return false;
        }
        if (mTaopaiParams ==null || TextUtils.isEmpty(mTaopaiParams.scene)){
            return isDefaultEntrance(activity);
        }else {
            // When a scene is set but has no workflow, the check falls back to the default
            // entrance pages, tested against the given activity.
            Workflow workflow = workflowRepo.getWorkflow(mTaopaiParams.scene);
            if (workflow == null) {
                return isDefaultEntrance(activity);
            } else {
                String entranceUrl = WorkflowParser.page2Url(workflow.getStartNode().pageName);
                return isUrlCombineWithActivity(entranceUrl, activity);
            }
        }
    }

    /**
     * Matches if any of the four record page URLs resolves to this activity's class.
     */
    public boolean isDefaultEntrance(Activity activity) {
        if (activity == null) {
            return false;
        }

        Log.e(TAG, "go default: " + activity.getClass().getName());

        return isUrlCombineWithActivity(PageUrlConstants.VIDEO_RECORD_PAGE_URL, activity)
                || isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL, activity)
                || isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL_V1, activity)
                || isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL, activity);
    }

    /**
     * Resolves an ACTION_VIEW intent for the URL, limited to the app's own package, and compares
     * the resolved class name with the activity's class name. A subclass instance therefore does
     * not match. An empty URL, a null activity or an unresolvable URL gives false.
     */
    public boolean isUrlCombineWithActivity(final String url, final Activity activity) {
        if (TextUtils.isEmpty(url) || activity == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(activity.getPackageName());
        intent.setData(uri);

        ResolveInfo info = activity.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            return false;
        }

        return activity.getClass().getName().equals(info.activityInfo.name);
    }

    /**
     * Looks up the workflow under prefix and scene concatenated, and returns the page URL of its
     * peeked link or an empty string. Unlike getEntranceInternal, it leaves the controller alive.
     */
    public String getEntrance(String prefix,String scene){
        Workflow workflow = workflowRepo.getWorkflow(prefix+scene);
        if (workflow == null) {
            return "";
        } else {
            TPLinkedList.Link workflowLink = workflow.peekLink();
            if (workflowLink == null) {
                return "";
            }else {
                WorkflowNode nodeData = (WorkflowNode) workflowLink.data;
                return nodeData.pageUrl;
            }

        }
    }


    @Override
    public void initParams(Intent intent) {
        // When the intent or its data is null the params are left as they were.
        if (intent != null && intent.getData() != null) {
            this.mTaopaiParams = TaopaiParams.from(intent.getData());
        }
    }

    /**
     * Must run for each activity that will call next or nextTo, because navigation starts from
     * this activity; it is also recorded as the stack's last activity.
     */
    @Override
    public void update(Activity activity) {
        this.activity = activity;
        this.stack.setLastActivity(activity);
    }


    /**
     * Advances one link without navigating or consulting interceptors; the cursor must already be
     * set.
     */
    public void moveCursorToNext() {
        cursor = cursor.next();
    }

    /**
     * Clears only per-session state: the workflow repository, params and configuration stay, so
     * hasScene can still report true afterwards.
     */
    @Override
    public void destroySelf() {

        if (stack != null) {
            stack.destroy();
        }

        if (cursor != null) {
            cursor = null;
        }

        if (activity != null) {
            activity = null;
        }

        isDestroyed = true;
    }

    /**
     * Builds the workflow result from the current activity's own launch intent, merged with the
     * bundle's extras, and sets it as RESULT_OK on that activity; returns null when no activity is
     * set.
     */
    public Intent addResult(Bundle bundle) {
        if(activity != null) {
            Intent intent = activity.getIntent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Unless the params ask for serializable payloads, extras holding a document, share
            // info or params object are removed from the result.
            if(!mTaopaiParams.includeSerializable){
                for (String e:intent.getExtras().keySet()) {
                    if(intent.getExtras().get(e) instanceof TixelDocument
                            || intent.getExtras().get(e) instanceof ShareVideoInfo
                            || intent.getExtras().get(e) instanceof TaopaiParams){
                        intent.removeExtra(e);
                    }
                }
            }
            SessionResult.sanitizeResult(intent, MediaModuleTracker.TRACKER);
            activity.setResult(Activity.RESULT_OK, intent);
            return intent;
        }
        return null;
    }


    /**
     * 回退指定页面
     *
     * @param index 回退到第index个页面, index从1开始
     */
    public void pop(int index) {

        if (stack == null || activity == null) {
            return;
        }

        // The stack subtracts one for the current activity, e.g. pop(3) queues a
        // PopRouterTransaction(2) and finishes the current activity.
        stack.pop(activity, index);

    }

    /**
     * 退出所有页面
     */
    @Override
    public void popAll(Intent intent) {


        if (stack == null || activity == null) {
            return;
        }

        stack.popAll(activity, intent);

    }

    public void exit(Intent intent) {
        this.popAll(intent);
    }


    /**
     * The sources are exclusive: a non-empty DSL string from OrangeUtil replaces all asset files.
     * Otherwise each matching asset is read and parsed into the same repository, and an unreadable
     * asset is skipped after printing its stack trace.
     */
    private void init(Activity activity) {
        this.interceptorEngine = new InterceptorEngine();
        this.stack = new BizRouterActivityStack();
        this.workflowRepo = new WorkflowRepo();
        this.workflowParser = new WorkflowParser();
        String dsl = OrangeUtil.getWorkFlowDsl();
        if (!TextUtils.isEmpty(dsl)) {
            workflowParser.parse(workflowRepo, dsl);
        } else {
            ArrayList<String> workflowAssets = scanWorkflowJson(activity);
            for (String jsonAsset : workflowAssets) {
                String json = null;
                try {
                    json = AssetUtil.getString(activity.getAssets(), WORKFLOW_DSL_DIR_NAME + "/" + jsonAsset);
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
                // An empty asset is skipped, and the remaining assets are still parsed.
                if (TextUtils.isEmpty(json)) {
                    continue;
                }
                workflowParser.parse(workflowRepo, json);
            }
        }

        isDestroyed = false;
        tpConfiguration = new TPConfiguration();
        tpConfiguration.fetchConfig();

    }

    /**
     * Returns an empty list when the dsl folder cannot be listed; otherwise only the prefixed
     * entries, in listing order.
     */
    private ArrayList<String> scanWorkflowJson(Context context) {
        ArrayList<String> assets = new ArrayList<>(8);
        String[] list = null;
        try {
            list = context.getAssets().list(WORKFLOW_DSL_DIR_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (list == null) {
            return assets;
        }

        for (String e : list) {
            if (!TextUtils.isEmpty(e) && e.startsWith(WORKFLOW_DSL_PREFIX)) {
                assets.add(e);
            }
        }

        return assets;
    }


    /**
     * Returns the scene's first page URL, or an empty string when the scene or its first link is
     * missing, and calls destroySelf on every path, so the controller is marked destroyed after
     * any call.
     */
    @Override
    public String getEntranceInternal(Activity activity, String scene) {

        Workflow workflow = workflowRepo.getWorkflow(scene);
        if (workflow == null) {
            destroySelf();
            return "";
        } else {
            TPLinkedList.Link workflowLink = workflow.peekLink();
            if (workflowLink == null) {
                destroySelf();
                return "";
            }else {
                WorkflowNode nodeData = (WorkflowNode) workflowLink.data;
                destroySelf();
                return nodeData.pageUrl;
            }

        }

    }



    public JSONObject getBizConfig(String key) {
        return tpConfiguration.getConfig(key);
    }


    /**
     * Back-navigation side of the controller: pop and popAll enqueue a transaction and finish the
     * top activity, and ctrlCallback, invoked from lifecycle events of the activity that becomes
     * visible, runs the transaction at the head of the queue.
     */
    public class BizRouterActivityStack {

        private Activity lastActivity = null;

        public IControllerCallback getCtrlCallback() {
            return ctrlCallback;
        }

        /**
         * Only the head transaction runs per callback, and it is removed only once it reports
         * finished, so a multi-page pop keeps executing on each following callback until done.
         */
        private ConcurrentLinkedQueue<RouterTransaction> transactionQueue = new ConcurrentLinkedQueue<>();


        /**
         * call back 一般由对应Activity的生命周期触发
         */
        private IControllerCallback ctrlCallback = new IControllerCallback() {

            @Override
            public void onOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
                realExec(requestCode, resultCode, data, activity);
            }


            @Override
            public void onOnNewIntent(Intent intent, Activity activity) {
                realExec(0, Activity.RESULT_OK, intent, activity);
            }

            // Steps the cursor back first, when the activity receiving the callback is the
            // previous node's page, so the cursor follows the visible page. It then runs the
            // queued transaction.
            private void realExec(int requestCode, int resultCode, Intent data, Activity activity) {
                if(cursor!=null) {
                    TPLinkedList.Link link = cursor.previous();
                    if (link != null && link.data != null && !TextUtils.isEmpty(((WorkflowNode) link.data).pageUrl)) {
                        if (isActivityMatchName(((WorkflowNode) link.data).pageUrl, activity)) {
                            cursor = cursor.previous();
                            if (cursor.data != null && cursor.data.pageName != null) {
                                Log.e(TAG, "back to previous: " + cursor.data.pageName);
                            }
                        }
                    }
                }


                if (transactionQueue.isEmpty()) {
                    Log.e(TAG, "transactionQueue empty, TPControllerManager: " + TPControllerList.this.toString() + "Stack: " + TPControllerList.this.toString());
                    return;
                }
                RouterTransaction transaction = transactionQueue.peek();
                if (transaction == null) {
                    return;
                }
                transaction.execute(requestCode, resultCode, data, activity);
                if (transaction.isFinished()) {
                    transactionQueue.poll();
                }

                // Arriving at the entrance page ends the workflow: the controller is destroyed and
                // the shared instance released; otherwise the activity is remembered as the last
                // one.
                if (TPControllerList.this.isEntranceActivity(activity)) {
                    Log.e(TAG, "is entrance activity, destroy");
                    TPControllerList.this.destroySelf();
                    TPControllerInstance.relase();
                } else {
                    lastActivity = activity;
                }
            }
        };


        /**
         * Maps a node's page URL to an activity the same way isUrlCombineWithActivity does;
         * realExec and next use it to find which node is on screen.
         */
        public boolean isActivityMatchName(final String url, final Activity activity) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(activity.getPackageName());
            intent.setData(uri);

            ResolveInfo info =
                    activity.getApplicationContext().getPackageManager().resolveActivity(intent, 0);

            if (activity.getClass().getName().equals(info.activityInfo.name)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * 从用户角度，pop回退到之前的几个
         */
        public void pop(Activity activityToPop, int number) {
            // number counts pages from the user's view, and one of them is the activity finished
            // here, hence number minus one in the transaction.
            if (isAtStackTop(activityToPop)) {
                PopRouterTransaction transaction = new PopRouterTransaction(number - 1);
                transactionQueue.add(transaction);
                activityToPop.finish();
            } else {
                return;
            }
        }

        public void popAll(Activity activityToPop, Intent intent) {

            if (!isAtStackTop(activityToPop)) {
                return;
            }

            Log.e(TAG, "pop all, current activity: " + activityToPop.getClass().getName());

            PopAllRouterTransaction transaction = new PopAllRouterTransaction();
            transactionQueue.add(transaction);
            // The result is set before finish, so the intent is delivered to the activity below.
            activityToPop.setResult(Activity.RESULT_OK, intent);
            activityToPop.finish();

        }

        public void destroy() {
            this.lastActivity = null;
        }

        public void setLastActivity(Activity lastActivity) {
            this.lastActivity = lastActivity;
        }


        /**
         * Returns true for every activity, so pop and popAll always proceed.
         */
        private boolean isAtStackTop(Activity activity) {
            return true;
        }

    }


    /**
     * Uses request code 2001, the same code next uses. Navigation exceptions are caught and
     * printed, so the caller gets no signal of failure.
     */
    @Override
    public void nextTo(String url, Bundle bundle) {
        try{
            NavSupport.navigation(activity).forResult(2001).putExtra(bundle).start(url);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The model argument is ignored; this behaves as the two-argument form.
     */
    @Override
    public void nextTo(String url, Bundle bundle, String model) {
        nextTo(url, bundle);
    }

    /**
     * Every flag is added to the same navigation before it starts, still with request code 2001.
     */
    @Override
    public void nextTo(String url, Bundle bundle, int[] flags) {
        try{
            ITPNavAdapter itpNavAdapter = NavSupport.navigation(activity).forResult(2001).putExtra(bundle);
            for (int e:flags) {
                itpNavAdapter.addFlags(e);
            }
            itpNavAdapter.start(url);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Like the URL form, but passes the fragment and the caller's request code to the navigation
     * builder.
     */
    @Override
    public void nextTo(Fragment fragment, String url, Bundle bundle, int code) {
        try{

            NavSupport.navigation(activity)
                    .withFragment(fragment)
                    .forResult(code)
                    .putExtra(bundle)
                    .start(url);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void nextTo(Fragment fragment, String url, Bundle bundle, int code, String model) {
        nextTo(fragment, url, bundle,  code);
    }


    @Override
    public void nextTo(String url, Bundle bundle, int code) {
        try{
            NavSupport.navigation(activity).forResult(code).putExtra(bundle).start(url);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void nextTo(String url, Bundle bundle, int code, String model) {
        nextTo(url, bundle, code);
    }


    /**
     * The model, code and fragment arguments of these overloads are dropped; all of them advance
     * through next(bundle) with request code 2001.
     */
    @Override
    public boolean next(Bundle bundle, String model) {
        return next(bundle);
    }

    @Override
    public boolean next(Bundle bundle, String model, int code) {
        return next(bundle);
    }

    @Override
    public boolean next(Bundle bundle, String model, int code, Fragment fragment) {
        return next(bundle);
    }

    public boolean next() {
        return next(null);
    }


    /**
     * Each failure returns false and is logged with a numbered reason. True means the next page
     * was started, the end node completed the workflow, or an interceptor took over.
     */
    @Override
    public boolean next(Bundle bundle) {

        if (workflowRepo == null) {
            Log.e(TAG, "run to next fail: 1");
            return false;
        }
        if (mTaopaiParams==null) {
            Log.e(TAG, "run to next fail: 2");
            return false;
        }
        Workflow workflow = workflowRepo.getWorkflow(mTaopaiParams.scene);

        // On first use, the cursor starts at the workflow's first link and walks forward until a
        // node's page resolves to the current activity, so next works even when the current page
        // is not the start node.
        if (cursor == null) {

            if (workflow != null) {
                cursor = workflow.peekLink();
            }

            if (cursor == null) {
                Log.e(TAG, "run to next fail: 3");
                return false;
            }

            // Bounds the search: count drops before each step and fails at zero, so at most 99
            // advances are made; reaching the end node also fails. If the first node has no page
            // URL the search is skipped and the cursor stays on it.
            int count = 100;
            if (stack != null && !TextUtils.isEmpty(cursor.data.pageUrl)) {
                while (!stack.isActivityMatchName(cursor.data.pageUrl, activity)) {
                    count--;
                    if (count == 0) {
                        Log.e(TAG, "run to next fail: 4");
                        return false;
                    }
                    cursor = cursor.next();
                    if ("end".equals(cursor.data.pageUrl)) {
                        Log.e(TAG, "run to next fail: 5");
                        return false;
                    }
                }
            }
        }


        if (workflow == null) {
            Log.e(TAG, "run to next fail: 6");
            return false;
        }

        try {
            String fromPage = cursor.data.pageName;
            TPLinkedList.Link<WorkflowNode> nextLink = cursor.next();
            // Fails when the cursor has no successor or already sits on the workflow's last link.
            if(nextLink == null || cursor == workflow.getLastLink()){
                Log.e(TAG, "run to next fail: 7");
                return false;
            }
            String toPageUrl = nextLink.data.pageUrl;
            String toPageName = nextLink.data.pageName;
            // A true check means an interceptor handled the transition; success is reported
            // without moving the cursor, so a later call starts from the same node again.
            if (interceptorEngine.check(activity, bundle, fromPage, toPageName)) {
                Log.e(TAG, "run to next fail: 8");
                return true;
            }

            if (!(TextUtils.isEmpty(toPageUrl))) {

                // The cursor moves before navigation starts, so realExec can step it back when the
                // user returns to this page.
                cursor = nextLink;
                Log.e(TAG, "run to next: " + cursor.data.pageName);

                // The end node is a marker, not a page: instead of navigating, the result intent
                // is built from the bundle and every page is popped with it.
                if ("end".equals(cursor.data.pageUrl)) {
                    Intent intent = addResult(bundle);
                    if (intent != null) {
                        exit(intent);
                    }
                } else {
                    if (bundle == null) {
                        NavSupport.navigation(activity).forResult(2001).start(toPageUrl);
                    } else {
                        NavSupport.navigation(activity).forResult(2001).putExtra(bundle).start(toPageUrl);
                    }
                }
                return true;
            }else {
                Log.e(TAG, "run to next fail: 9");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "run to next fail: 10: "+e.toString());
            return false;
        }
    }

    /**
     * Always returns null; the parsed params are reachable through getTaopaiParams.
     */
    @Override
    public TaopaiParams getParams() {
        return null;
    }

    @Override
    public void updateParams(TaopaiParams params) {

    }

    @Override
    public boolean isGrapStructure() {
        return false;
    }


    /**
     * Returns the result of clone on the stored params, or null when none were parsed or cloning
     * throws.
     */
    public TaopaiParams getTaopaiParams() {
        if (mTaopaiParams == null) {
            return null;
        }
        try {
            return (TaopaiParams) (mTaopaiParams.clone());
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "clone TaopaiParams failed", e);
        }
        return null;
    }
}
