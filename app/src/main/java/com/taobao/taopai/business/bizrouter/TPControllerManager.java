/*
 * Drives a page-to-page workflow for the capture flow. A shared manager parses workflow
 * definitions from JSON files under the assets dsl folder into a WorkflowRepo, picks the workflow
 * for the scene read from the launching intent, and keeps a cursor on the current node. Pages call
 * next to move the cursor forward and open the following page for result, or to end the flow by
 * writing a result and popping all pages. The inner stack queues pop transactions that its
 * callback replays as results return to earlier activities, stepping the cursor back when the
 * returning activity matches the previous node, and tears the shared instance down once the
 * entrance activity is reached again.
 */
package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.bizrouter.interceptor.InterceptorEngine;
import com.taobao.taopai.business.bizrouter.linkList.TPLinkedList;
import com.taobao.taopai.business.bizrouter.linkList.Workflow;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowNode;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowParser;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowRepo;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class TPControllerManager {

    /**
     * Only assets under the dsl folder whose names start with this prefix are read as workflow
     * definitions.
     */
    public static final String WORKFLOW_DSL_PREFIX = "taopai_workflow_";
    public static final String WORKFLOW_DSL_DIR_NAME = "dsl";
    private Activity activity;
    private WorkflowRepo workflowRepo;
    private BizRouterActivityStack stack;
    private WorkflowParser workflowParser;
    private InterceptorEngine interceptorEngine;
    /**
     * Shared instance, created by getInstance, getEntrance or getEntranceInternal and cleared by
     * destroySelf.
     */
    private static TPControllerManager instance;
    private TPConfiguration tpConfiguration;
    /**
     * Current workflow node. It is null until next resolves it from the workflow start, and
     * destroySelf resets it to null.
     */
    private TPLinkedList.Link<WorkflowNode> cursor = null;
    private TaopaiParams mTaopaiParams;

    public static final String TAG = "TPControllerManager";
    private static ConcurrentHashMap<String, TPControllerManager> instanceMap = new ConcurrentHashMap<>();

    /**
     * True before any instance exists and after destroySelf. Each creation of a new shared
     * instance sets it to false.
     */
    private static volatile boolean isDestroyed = true;

    public static boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * Lazily creates the stack if absent. The returned callback acts on this manager's cursor and
     * transaction queue.
     */
    public IControllerCallback getControllerCallback() {
        if (stack == null) {
            stack = new BizRouterActivityStack();
        }
        return stack.getCtrlCallback();
    }

    /**
     * Without a scene, or with a scene that has no loaded workflow, the activity is compared with
     * the default record pages. Otherwise it is compared with the page URL built from the workflow
     * start node's page name.
     */
    public boolean isEntranceActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (mTaopaiParams == null || TextUtils.isEmpty(mTaopaiParams.scene)) {
            return isDefaultEntrance(activity);
        } else {
            // Falls back to the default entrance check for the given activity.
            Workflow workflow = workflowRepo.getWorkflow(mTaopaiParams.scene);
            if (workflow == null) {
                return isDefaultEntrance(activity);
            }
            WorkflowNode workflowNode = workflow.getStartNode();
            return isUrlCombineWithActivity(WorkflowParser.page2Url(workflowNode.pageName),
                    activity);
        }

    }

    /**
     * True only if the activity is the one that one of the four record page URLs resolves to.
     */
    public boolean isDefaultEntrance(Activity activity) {
        if (activity == null) {
            return false;
        }
        Log.e(TAG, "go default: " + activity.getClass().getName());
        if (isUrlCombineWithActivity(PageUrlConstants.VIDEO_RECORD_PAGE_URL, activity) ||
                isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL, activity) ||
                isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL_V1, activity) ||
        isUrlCombineWithActivity(PageUrlConstants.SOCIAL_VIDEO_RECORD_REFACTOR_PAGE_URL, activity)) {
            return true;
        }
        return false;
    }

    /**
     * Resolves the URL as a VIEW intent limited to this app's package, then checks whether the
     * resolved activity class is exactly this activity's class. A URL that resolves to nothing
     * gives false.
     */
    public boolean isUrlCombineWithActivity(String pageUrl, Activity activity) {
        if (TextUtils.isEmpty(pageUrl) || activity == null) {
            return false;
        }
        Uri uri = Uri.parse(pageUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(activity.getPackageName());
        intent.setData(uri);
        ResolveInfo info = activity.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            return false;
        }
        if (activity.getClass().getName().equals(info.activityInfo.name)) {
            return true;
        }
        return false;
    }

    /**
     * Double-checked creation of the shared instance. Only the creating call reads TaopaiParams
     * from its intent data; later calls ignore their activity's intent. Every call rebinds the
     * current activity and records it as the stack's last activity.
     */
    public static TPControllerManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (TPControllerManager.class){
                if (instance == null) {
                    instance = new TPControllerManager(activity);
                    Intent intent = activity.getIntent();
                    instance.initParams(intent);
                    isDestroyed = false;
                }
            }
        }
        instance.activity = activity;
        instance.stack.setLastActivity(activity);
        return instance;
    }

    /**
     * Returns the first node's URL of the workflow stored under scene concatenated with debugInfo;
     * for example, scene "a" and debugInfo "b" look up key "ab". A remote switch can return the
     * launcher page first. Otherwise the shared instance is destroyed before returning, dropping
     * any running flow's cursor, and no match gives an empty string.
     */
    public static String getEntrance(Activity activity, String scene, String debugInfo) {
        if (OrangeUtil.useLauncherPage()) {
            return PageUrlConstants.LAUNCHER_PAGE_URL;
        }

        if (instance == null) {
            synchronized (TPControllerManager.class){
                if (instance == null) {
                    instance = new TPControllerManager(activity);
                    isDestroyed = false;
                }
            }
        }

        Workflow workflow = instance.workflowRepo.getWorkflow(scene + debugInfo);

        if (workflow != null) {
            TPLinkedList.Link<WorkflowNode> node = workflow.peekLink();
            if (node != null) {
                instance.destroySelf();
                return node.data.pageUrl;
            }
        }

        instance.destroySelf();
        return "";
    }

    /**
     * Same lookup as getEntrance, but keyed by scene alone and without the launcher switch. It
     * also destroys the shared instance before returning.
     */
    public static String getEntranceInternal(Activity activity, String scene) {

        if (instance == null) {
            synchronized (TPControllerManager.class){
                if (instance == null) {
                    instance = new TPControllerManager(activity);
                    isDestroyed = false;
                }
            }
        }

        Workflow workflow = instance.workflowRepo.getWorkflow(scene);

        if (workflow != null) {
            TPLinkedList.Link<WorkflowNode> node = workflow.peekLink();
            if (node != null) {
                instance.destroySelf();
                return node.data.pageUrl;
            }
        }

        instance.destroySelf();
        return "";
    }

    /**
     * Params stay unset when the intent or its data is null; next then fails and hasScene returns
     * false.
     */
    public void initParams(Intent intent){
        if (intent == null) return;
        if (intent.getData() != null) {
            mTaopaiParams = TaopaiParams.from(intent.getData());
        }
    }

    /**
     * Precondition: cursor is non-null, or this throws. The result may be null, which next checks
     * for.
     */
    public void moveCursorToNext(){
        cursor = cursor.next();
    }

    private static String getInstanceKey(Activity activity) {
        if (activity == null) {
            return "";
        }

        return activity.getClass().getSimpleName() + activity.hashCode();
    }

    public static void destroy(Activity activity) {
        if (activity == null) {
            return;
        }
        TPControllerManager manager = TPControllerManager.instanceMap.remove(getInstanceKey(activity));
        if (manager != null) {
            manager.destroySelf();
        }
    }

    /**
     * Clears the stack's last activity and the shared instance's cursor and activity, then drops
     * the shared reference. The next getInstance therefore builds a fresh manager and parses the
     * DSL files again.
     */
    public void destroySelf() {
        if (stack != null) {
            stack.destroy();
        }
        if (TPControllerManager.instance != null) {
            TPControllerManager.instance.cursor = null;
            TPControllerManager.instance.activity = null;
            TPControllerManager.instance = null;
            isDestroyed = true;
        }
    }


    /**
     * Merges the bundle into the current activity's own launch intent and sets it as the RESULT_OK
     * result. Unless includeSerializable is set, extras holding TixelDocument, ShareVideoInfo or
     * TaopaiParams are removed first. Requires mTaopaiParams to be non-null, and returns null when
     * no activity is bound.
     */
    public Intent addResult(Bundle bundle) {
        Intent intent = null;
        if (activity != null) {
            intent = activity.getIntent();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            if (!mTaopaiParams.includeSerializable){
                for (String key : intent.getExtras().keySet()) {
                    if (intent.getExtras().get(key) instanceof TixelDocument
                            || intent.getExtras().get(key) instanceof ShareVideoInfo 
                            || intent.getExtras().get(key) instanceof TaopaiParams){
                        intent.removeExtra(key);
                    }
                }
            } 
            SessionResult.sanitizeResult(intent, MediaModuleTracker.TRACKER);
            activity.setResult(Activity.RESULT_OK, intent);
        }
        return intent;
    }

    /**
     * Does nothing when no stack or activity is bound.
     */
    public void pop(int count) {
        if (stack != null && activity != null) {
            stack.pop(activity, count);
        }
    }

    public void popAll(Intent intent) {
        if (stack != null && activity != null) {
            stack.popAll(activity, intent);
        }
    }


    /**
     * Ending the flow is a full pop that hands the intent back as the result.
     */
    public void exit(Intent intent) {
        popAll(intent);
    }

    private TPControllerManager(Activity activity) {
        init(activity);
    }

    /**
     * The repo and parser are created before parsing, because parse fills workflowRepo. The
     * configuration is fetched last.
     */
    private void init(Activity activity) {
        interceptorEngine = new InterceptorEngine();
        stack = new BizRouterActivityStack();
        workflowRepo = new WorkflowRepo();
        workflowParser = new WorkflowParser();

        OrangeUtil.getWorkFlowDsl();

        ///动态读取dsl文件数据
        ArrayList<String> workflowJsonNames = scanWorkflowJson(activity);
        // A file that cannot be read is skipped so the other workflows still load.
        for (String jsonName : workflowJsonNames) {
            String json;
            try {
                json = AssetUtil.getString(activity.getAssets(), WORKFLOW_DSL_DIR_NAME + "/" + jsonName);
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            }
            // An empty file is skipped.
            if (TextUtils.isEmpty(json)) {
                continue;
            }
            workflowParser.parse(workflowRepo, json);
        }

        tpConfiguration = new TPConfiguration();
        tpConfiguration.fetchConfig();
    }


    /**
     * Lists assets/dsl and keeps only names that start with the workflow prefix. If the listing
     * fails, the list is empty and the repo stays empty.
     */
    private ArrayList<String> scanWorkflowJson(Context context) {
        ArrayList<String> workflowDslNames = new ArrayList<>(8);
        String[] fileNames = null;
        try {
            fileNames = context.getAssets().list(WORKFLOW_DSL_DIR_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileNames == null) {
            return workflowDslNames;
        }
        for (String fileName : fileNames) {
            if (!TextUtils.isEmpty(fileName) && fileName.startsWith(WORKFLOW_DSL_PREFIX)) {
                workflowDslNames.add(fileName);
            }
        }
        return workflowDslNames;
    }

    /**
     * True only when a non-empty scene was read from the intent and a workflow was loaded for it.
     */
    public boolean hasScene() {
        if (workflowRepo != null && mTaopaiParams!=null && !TextUtils.isEmpty(mTaopaiParams.scene)) {
            return workflowRepo.getWorkflow(mTaopaiParams.scene) != null;
        } else
            return false;
    }

    public JSONObject getBizConfig(String bizName) {
        return tpConfiguration.getConfig(bizName);
    }

    /**
     * Opens the page for result with the forward request code. Navigation errors are printed and
     * swallowed, so the caller gets no failure signal.
     */
    public void nextTo(String pageUrl, Bundle bundle) {
        try {
            NavSupport.navigation(activity)
                    .forResult(RouterConstants.BIZ_ROUTER_FORWARD_REQUEST_CODE)
                    .putExtra(bundle)
                    .start(pageUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as the two-argument form, but adds each intent flag before starting. A null flags array
     * throws inside the try and is swallowed.
     */
    public void nextTo(String pageUrl, Bundle bundle, int[] flags) {
        try {
            ITPNavAdapter adapter = NavSupport.navigation(activity)
                    .forResult(RouterConstants.BIZ_ROUTER_FORWARD_REQUEST_CODE)
                    .putExtra(bundle);
            for (int flag :
                    flags) {
                adapter.addFlags(flag);
            }
            adapter.start(pageUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Goes through the given fragment with a request code chosen by the caller, instead of the
     * forward request code.
     */
    public void nextTo(Fragment fragment, String pageUrl, Bundle bundle, int requestCode) {
        try {
            NavSupport.navigation(activity)
                    .withFragment(fragment)
                    .forResult(requestCode)
                    .putExtra(bundle)
                    .start(pageUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void nextTo(String pageUrl, Bundle bundle, int requestCode) {
        try {
            NavSupport.navigation(activity)
                    .forResult(requestCode)
                    .putExtra(bundle)
                    .start(pageUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean next() {
        return next(null);
    }

    /**
     * Moves the cursor one node forward in the scene's workflow and opens that node's page.
     * Returns true when navigation started, the flow ended, or an interceptor handled the step,
     * and false on any failure.
     */
    public boolean next(Bundle bundle) {
        if (workflowRepo == null) {
            Log.e(TAG, "run to next fail: 1");
            return false;
        }
        if (mTaopaiParams == null) {
            Log.e(TAG, "run to next fail: 2");
            return false;
        }
        Workflow workflow = workflowRepo.getWorkflow(mTaopaiParams.scene);
        // On the first call, starts from the workflow head and walks forward until a node's page
        // resolves to the current activity, so a flow entered mid-way still lines up.
        if (cursor == null) {
            if (workflow != null) {
                cursor = workflow.peekLink();
            }
            if (cursor == null) {
                Log.e(TAG, "run to next fail: 3");
                return false;
            }
            // 当前页面不满足cursor节点时循环向后找100个
            int count = 100;

            // If the head node's pageUrl is empty, the matching walk is skipped and that node is
            // taken as current.
            if (stack != null && !TextUtils.isEmpty(cursor.data.pageUrl)) {
                while (!stack.isActivityMatchName(cursor.data.pageUrl, activity)) {
                    if (--count == 0) {
                        Log.e(TAG, "run to next fail: 4");
                        return false;
                    }
                    cursor = cursor.next();
                    // Reaching the end marker means no node matched this activity.
                    if (RouterConstants.WORKFLOW_END_FLAG.equals(cursor.data.pageUrl)) {
                        Log.e(TAG, "run to next fail: 5");
                        return false;
                    }
                }
            }
        }
        // Checked after the walk because a cursor left over from an earlier call can be non-null
        // even when the scene has no workflow.
        if (workflow == null) {
            Log.e(TAG, "run to next fail: 6");
            return false;
        }
        try {
            String curPageName = cursor.data.pageName;
            TPLinkedList.Link<WorkflowNode> cursorTemp = cursor.next();

            // There is no step past the last link.
            if (cursorTemp == null || cursor == workflow.getLastLink()) {
                Log.e(TAG, "run to next fail: 7");
                return false;
            }
            String nextPageUrl = cursorTemp.data.pageUrl;
            String nextPageName = cursorTemp.data.pageName;

            // A true result means an interceptor took over this step. The cursor stays put and
            // true is returned without navigating.
            if (interceptorEngine.check(activity, bundle, curPageName, nextPageName)) {
                Log.e(TAG, "run to next fail: 8");
                return true;
            }

            if (TextUtils.isEmpty(nextPageUrl)) {
                Log.e(TAG, "run to next fail: 9");
                return false;
            }
            // The cursor moves only after the interceptor and URL checks pass, so a failed step
            // leaves it on the current node.
            cursor = cursorTemp;
            Log.e(TAG, "run to next: " + cursor.data.pageName);

            // The end marker is not a page. The result is written to the current activity and all
            // pages are popped.
            if (RouterConstants.WORKFLOW_END_FLAG.equals(cursor.data.pageUrl)) {
                Intent intent = addResult(bundle);
                if (intent != null) {
                    exit(intent);
                }
                return true;
            }
            if (bundle == null) {
                // 2001 equals BIZ_ROUTER_FORWARD_REQUEST_CODE, the same code the default nextTo
                // forms use.
                NavSupport.navigation(activity).forResult(2001)
                        .start(nextPageUrl);
            } else {
                NavSupport.navigation(activity)
                        .forResult(2001)
                        .putExtra(bundle)
                        .start(nextPageUrl);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "run to next fail: 10: " + e.toString());
            return false;
        }
    }

    /**
     * Returns a clone rather than the held params, or null if none were read or cloning fails.
     */
    public TaopaiParams getTaopaiParams() {
        if (mTaopaiParams == null) {
            return null;
        }
        try {
            return (TaopaiParams) mTaopaiParams.clone();
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "clone TaopaiParams failed", e);
        }
        return null;
    }

    /**
     * A non-static inner class, so its callback reads and moves the enclosing manager's cursor and
     * can destroy the manager. Pop requests are queued as transactions and replayed as results
     * reach the activities below.
     */
    public class BizRouterActivityStack {
        private Activity lastActivity = null;
        private ConcurrentLinkedQueue<RouterTransaction> transactionQueue;
        private IControllerCallback ctrlCallback;

        {
            transactionQueue = new ConcurrentLinkedQueue<>();
            ctrlCallback = new IControllerCallback() {

                @Override
                public void onOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
                    realExec(requestCode, resultCode, data, activity);
                }

                @Override
                public void onOnNewIntent(Intent intent, Activity activity) {
                    // A new intent is handled as an OK result with request code 0.
                    realExec(0, Activity.RESULT_OK, intent, activity);
                }

                // Runs for each result or new intent passed to the callback. If the receiving
                // activity is the previous node's page, the cursor steps back one node, so the
                // next call to next resumes from there.
                private void realExec(int requestCode, int resultCode, Intent data, Activity activity) {
                    if (cursor != null) {
                        TPLinkedList.Link<WorkflowNode> previous = cursor.previous();
                        if (previous != null &&
                                previous.data != null &&
                                !TextUtils.isEmpty(previous.data.pageUrl) &&
                                isActivityMatchName(previous.data.pageUrl, activity)) {

                            cursor = cursor.previous();
                            if (cursor.data != null && cursor.data.pageName != null) {
                                Log.e(TAG, "back to previous: " + cursor.data.pageName);
                            }
                        }
                    }
                    // Only the head transaction runs, and it stays queued until it reports
                    // finished, so one pop can span several returns.
                    if (transactionQueue.isEmpty()) {
                        Log.e(TAG, "transactionQueue empty" +
                                ", TPControllerManager: " + TPControllerManager.this.toString() +
                                "Stack: " + TPControllerManager.this.toString());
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

                    // Back at the entrance page, the whole manager is torn down; otherwise this
                    // activity is remembered as the last one.
                    if (isEntranceActivity(activity)) {
                        Log.e(TAG, "is entrance activity, destroy");
                        destroySelf();
                    } else {
                        lastActivity = activity;
                    }
                }
            };
        }

        public IControllerCallback getCtrlCallback() {
            return ctrlCallback;
        }

        /**
         * Same resolution as isUrlCombineWithActivity but without null or empty checks, so pageUrl
         * and activity must be non-null.
         */
        public boolean isActivityMatchName(String pageUrl, Activity activity) {
            Uri uri = Uri.parse(pageUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(activity.getPackageName());
            intent.setData(uri);
            ResolveInfo info = activity.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return false;
            }
            if (activity.getClass().getName().equals(info.activityInfo.name)) {
                return true;
            }
            return false;
        }

        /**
         * The calling activity finishes itself here, so the queued transaction gets count - 1; for
         * example, pop(3) finishes this page and queues a transaction with 2.
         */
        public void pop(Activity activity, int count) {
            if (!isAtStackTop(activity)) {
                return;
            }
            PopRouterTransaction transaction = new PopRouterTransaction(count - 1);
            transactionQueue.add(transaction);
            activity.finish();
        }

        /**
         * Queues a pop-all transaction, then finishes with the intent as the RESULT_OK data.
         */
        public void popAll(Activity activity, Intent intent) {
            if (!isAtStackTop(activity)) {
                return;
            }
            Log.e(TAG, "pop all, current activity: " + activity.getClass().getName());
            PopAllRouterTransaction transaction = new PopAllRouterTransaction();
            transactionQueue.add(transaction);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

        public void destroy() {
            lastActivity = null;
        }

        public void setLastActivity(Activity activity) {
            lastActivity = activity;
        }

        private boolean isAtStackTop(Activity activity) {
            return true;
        }
    }
}
