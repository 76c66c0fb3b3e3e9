package com.alibaba.mobileim.gingko.plugin.action;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.TaskReceiverMgr;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PipelineActionExecutor {
    private static final String TAG = PipelineActionExecutor.class.getName();
    public static String OPEN_WXPUSH_SHOW = "wx://push\\?(.+)|wxtab://show\\?(.+)";
    public static String OPEN_WEIXIN = "weixin://";
    private ActionBridge actionBridge;
    /**
     * Rebuilt from scratch by each parseAction call; pipelineCallAction iterates it right after
     * parsing.
     */
    private List<String> pipelineList = new ArrayList<>();
    /**
     * Null is allowed; every use of the callback checks for it first.
     */
    private IActionCallback mCallback;
    private Context mContext;

    static {
        ReportUtil.addClassCallTime(1813014864);
    }

    public PipelineActionExecutor(ActionBridge bridge) {
        setActionBridge(bridge);
    }

    /**
     * Must be called before pipelineCallAction: mContext is used for the activity lookup on taobao
     * and http items, and the bridge's context is used for every launch and for the receiver.
     */
    public void setContext(Context context) {
        this.mContext = context;;
        getActionBridge().setContext(context);
    }
    // 解析action字符串，支持action数组及单个action
    // parse action array or single action
    private boolean parseAction(String action) {
        pipelineList.clear();
        try {
            // getJSONArray throws when the "action" key is missing or not an array, so a JSON
            // object without it is also treated as one raw action by the catch block below.
            JSONObject actionObject = new JSONObject(action);
            JSONArray mActionJSONArray = actionObject.getJSONArray("action");
            for (int i = 0; i < mActionJSONArray.length(); ++i) {
                String item = mActionJSONArray.getString(i);
                if (!TextUtils.isEmpty(item)) {
                    pipelineList.add(item);
                }
            }
        } catch (Exception e) {
            if(!TextUtils.isEmpty(action)) {
                pipelineList.add(action);
                return true;
            }
            return false;
        }
        return true;
    }

    public void pipelineCallAction(String action, final IActionCallback callback, ActionParam actionParam) {
        this.mCallback = callback;
        // This reports error 101 and returns, so the callback does not also get error 102.
        if (!parseAction(action) || pipelineList.isEmpty()) {
            if (mCallback != null) {
                mCallback.onError(101, "action is null");
            }
            return;
        }
        // executeResult records whether any item succeeded; result keeps the last item's result,
        // which after the break is the winning one.
        boolean executeResult = false;
        ActionResult result = null;
        // Items run in list order; an item whose result is null or unsuccessful is skipped and the
        // next one tried, and the loop stops after the first success.
        for (final String item : pipelineList) {
            WxLog.d(TAG, "callAction: " + item);
            if (!TextUtils.isEmpty(item) && item.startsWith("taobao://")) {//支持跳转taobao://或者http的方式
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item));
                result = new ActionResult();
                result.setIntent(intent);
                // Success here only means some activity can handle the view intent; nothing is
                // launched until the dispatch after the branches.
                if (hasIntentHandler(mContext , intent)) {
                    result.setSuccess(true);
                }else {
                    result.setSuccess(false);
                }

            } else if (!TextUtils.isEmpty(item) && (item.startsWith("http://") || item.startsWith("https://"))) {//支持跳转taobao://或者http的方式
                Object object = TaskReceiverMgr.getInstance().getCustomData(4,mContext,item);
                if(object instanceof  Intent){
                    Intent intent = (Intent) object;
                    result = new ActionResult();
                    result.setIntent(intent);
                    result.setSuccess(true);
                }else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item));
                    result = new ActionResult();
                    result.setIntent(intent);
                    if (hasIntentHandler(mContext , intent)) {
                        result.setSuccess(true);
                    }else {
                        result.setSuccess(false);
                    }
                }
            } else if (!TextUtils.isEmpty(item) && matchPath(item, OPEN_WXPUSH_SHOW)) {// wx://push 或者 wxtab://show
                Uri uri = Uri.parse(item);
                if (TextUtils.isEmpty(uri.getPath())) {
                    uri = uri.buildUpon().appendPath("defaultmethod").build();
                }
                result = callAction(uri.toString(), actionParam);
            } else if (!TextUtils.isEmpty(item) && matchPath(item, OPEN_WEIXIN)) {// weixin://
                Uri uri = Uri.parse(item);
                if (TextUtils.isEmpty(uri.getAuthority())) {
                    uri = uri.buildUpon().authority("defaultclass").build();
                }
                if (TextUtils.isEmpty(uri.getPath())) {
                    uri = uri.buildUpon().appendPath("defaultmethod").build();
                }
                result = callAction(uri.toString(), actionParam);
            } else {// 其他action直接交给ActionBridge处理
                result = callAction(item, actionParam);
            }
            if (result != null && result.isSuccess()) {
                executeResult = true;
            }else {
                continue;
            }

            // For-result launches go through ActionTransActivity with the real intent in
            // "target_intent"; the receiver is registered before the start so the reply broadcast
            // is caught, and an Application context needs FLAG_ACTIVITY_NEW_TASK to start an
            // activity.
            if (result.isActivityForResult() && result.getIntent() != null) {
                if(getActionBridge().getContext()!=null){
                    registerBoradcastReceiver();
                    Intent transIntent = new Intent(getActionBridge().getContext(),
                            ActionTransActivity.class);
                    transIntent.putExtra("target_intent", result.getIntent());
                    if(getActionBridge().getContext() instanceof Application){
                        transIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    getActionBridge().getContext().startActivity(transIntent);
                }else{
                    WxLog.w(TAG,"actionBridge.getContext return null, cann't startActivity.");
                }
            } else if (result.getIntent() != null && actionParam.isReturnIntent()) {
                if (mCallback != null) {
                    mCallback.onSuccessResultIntent(-1,result.getIntent());
                }
            } else if (result.getIntent() != null && !actionParam.isReturnIntent()) {
                Context context = getActionBridge().getContext();
                Intent intent = result.getIntent();
                if(context != null){
                    // From an Application context the intent starts in a new task, and CLEAR_TOP
                    // with SINGLE_TOP brings an existing instance of the target forward instead of
                    // stacking a new one.
                    if(context instanceof Application){
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        WxLog.d(TAG,"以Application方式启动Activity:"+intent.getAction());
                    }
                    getActionBridge().getContext().startActivity(intent);
                }
            }
            break;
        }
        // onSuccess fires even after the intent was started or handed back via
        // onSuccessResultIntent, so a listener can get both; a for-result launch gets onSuccess
        // now and its reply later through the receiver, and when no item succeeded the code is
        // 102.
        if (mCallback != null) {
            if (!executeResult) {
                mCallback.onError(102, "executor result error");
            } else if (result != null){
                if (result.isSuccess()) {
                    mCallback.onSuccess(result.getDataMap());
                } else {
                    mCallback.onError(104, "result is fail");
                }
            } else {
                mCallback.onError(103, "result is null");
            }
            return;
        }
    }

    /**
     * Compiles the pattern on every call and uses find(), so a match anywhere in the candidate is
     * enough.
     */
    private boolean matchPath(String candidatePath, String patternPath) {
        Pattern p = Pattern.compile(patternPath);
        Matcher m = p.matcher(candidatePath);
        return m.find();
    }

    private ActionResult callAction(String action, ActionParam actionParam) {
        return getActionBridge().callMethod(action, actionParam);
    }

    /**
     * Registers on the bridge's context, the same one the receiver later unregisters from; the
     * receiver removes itself after its first broadcast, so each for-result launch registers it
     * again.
     */
    public void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_callback");
        getActionBridge().getContext().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Replies arrive as "action_callback" with the result code in "callback_code" (0 when
            // absent) and an optional Intent in "callback_data".
            if (intent.getAction().equals("action_callback")) {
                Object object = intent.getExtras().get("callback_data");
                int rsqCode = intent.getIntExtra("callback_code",0);
                if (object != null && object instanceof Intent) {
                    final Intent callbackIntent = (Intent) object;
                    if (mCallback != null) {
                        mCallback.onSuccessResultIntent(rsqCode,callbackIntent);
                    }
                    // Clearing the listener after an Intent reply stops later broadcasts from
                    // reaching it; a reply without an Intent leaves it in place.
                    mCallback = null;
                } else {
                    if (mCallback != null) {
                        mCallback.onSuccessResultIntent(rsqCode,null);
                    }
                }
            }
            // Unregistration runs for every broadcast received, whatever its action.
            if (getActionBridge().getContext() != null) {
                getActionBridge().getContext().unregisterReceiver(mBroadcastReceiver);
            }
        }

    };

    public ActionBridge getActionBridge() {
        return actionBridge;
    }

    public void setActionBridge(ActionBridge bridge) {
        this.actionBridge = bridge;
    }

    /**
     * True when at least one activity resolves the intent, queried with no flags.
     */
    public static boolean hasIntentHandler(Context context , Intent intent){
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent , 0);
        return list.size()>0;
    }
}
