/*
 * Runs a list of action URLs one at a time until one succeeds. Each action becomes an
 * ActionResult, either from a VIEW intent built here or from a normalized URL handed to the
 * ActionBridge. The resulting intent is then launched or returned, and the outcome goes to one
 * callback. parseAction fills pipelineList, pipelineCallAction walks it, and mCallback is shared
 * state that each call overwrites and the broadcast receiver reads later. setContext is expected
 * before pipelineCallAction, because mContext resolves intents and the bridge context starts
 * activities. For results that want an activity result, ActionTransActivity is started with the
 * target intent and an "action_callback" broadcast carries the reply back.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.activity.ActionTransActivity;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PipelineActionExecutor {

    /**
     * Holds the actions of the latest call only, since parseAction clears it first, so one
     * executor serves one pipeline at a time.
     */
    private List<String> pipelineList = new ArrayList<String>();

    /**
     * Also used as a regular expression via matchPath, whose find() matches anywhere, so any
     * action containing this text takes the weixin branch.
     */
    public static  String OPEN_WEIXIN = "weixin://";

    public static  String OPEN_WXPUSH_SHOW = "wx://push\\?(.+)|wxtab://show\\?(.+)";

    /**
     * Set by each pipelineCallAction and read later by the receiver when a forwarded activity
     * reports back.
     */
    private IWXActionService.IActionCallback mCallback;

    private Context mContext;

    private ActionBridge actionBridge;

    private static final String TAG = "com.taobao.message.chat.component.messageflow.view.extend.wxaction.PipelineActionExecutor";

    /**
     * Registered just before ActionTransActivity starts, and delivers that activity's reply to the
     * pending callback.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_callback")) {
                // The payload may be an Intent or anything else; only an Intent is forwarded as
                // the result intent.
                Object result = intent.getExtras().get("callback_data");
                int errorCode = intent.getIntExtra("callback_code", 0);
                if (result != null && (result instanceof Intent)) {
                    Intent resultIntent = (Intent)result;
                    if (mCallback != null) {
                        mCallback.onSuccessResultIntent(errorCode,resultIntent);
                    }
                    // The callback is dropped only on the Intent path; the non-Intent path leaves
                    // it set.
                    mCallback = null;
                }else {
                    if (mCallback != null) {
                        mCallback.onSuccessResultIntent(errorCode,null);
                    }
                }
            }

            // Unregisters after the first broadcast it sees, so each registration handles exactly
            // one reply.
            if (getActionBridge().getContext() != null) {
                getActionBridge().getContext().unregisterReceiver(mBroadcastReceiver);
            }
        }
    };

    public PipelineActionExecutor(ActionBridge actionBridge) {
        setActionBridge(actionBridge);
    }

    /**
     * True when at least one activity resolves the intent, with no query flags.
     */
    public static boolean hasIntentHandler(Context context, Intent intent) {
        PackageManager mPackageManager = context.getPackageManager();
        List<ResolveInfo> mResolveInfo = mPackageManager.queryIntentActivities(intent, 0);

        return mResolveInfo.size() > 0;
    }

    /**
     * The pattern is compiled on every call, and find() makes this a substring match rather than a
     * whole-string match.
     */
    private boolean matchPath(String path, String pathRegex) {
        Pattern p = Pattern.compile(pathRegex);
        Matcher matcher = p.matcher(path);
        return matcher.find();
    }

    private boolean parseAction(String actionStr) {
        pipelineList.clear();
        try {
            JSONArray array = new JSONObject(actionStr).getJSONArray("action");
            for (int i = 0; i < array.length(); i++) {
                String json = array.getString(i);
                if (!TextUtils.isEmpty(json)) {
                    pipelineList.add(json);
                }
            }
            return true;
        } catch (Exception e) {
            // not a JSON action list: the whole string is a single action
            if (!TextUtils.isEmpty(actionStr)) {
                pipelineList.add(actionStr);
                return true;
            }
            return false;
        }
    }

    public void pipelineCallAction(String actionStr, IWXActionService.IActionCallback callback, ActionParam param) {
        // Kept in the field so the broadcast receiver can answer after this method has returned.
        mCallback = callback;
        ActionResult result = null;
        // After reporting error 101 the method returns, so it does not also reach the final block
        // and report 102.
        if(!parseAction(actionStr) || pipelineList.isEmpty()) {
            if (mCallback != null) {
                mCallback.onError(101,"action is null");
            }
            return;
        }
        // True only when the loop stopped on a successful result.
        boolean goNext = false;
        for(String action: pipelineList) {
            MessageLog.d(TAG, "callAction: " + action);
            if (!TextUtils.isEmpty(action) && action.startsWith("taobao://")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                result = new ActionResult();
                result.setIntent(intent);
                if (hasIntentHandler(mContext, intent)) {
                    result.setSuccess(true);
                }else {
                    result.setSuccess(false);
                }
            }
            else if (!TextUtils.isEmpty(action) && (action.startsWith("http://") || action.startsWith("https://"))){
                // Web links are first offered to the registered task receiver as custom data type
                // 4. A returned Intent counts as success without a resolution check; otherwise a
                // plain VIEW intent is tried.
                Object customObj = TaskReceiverMgr.getInstance().getCustomData(4, mContext,action);
                if (customObj != null && customObj instanceof Intent) {
                    Intent intent = (Intent)customObj;
                    result = new ActionResult();
                    result.setIntent(intent);
                    result.setSuccess(true);
                }else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
                    result = new ActionResult();
                    result.setIntent(intent);
                    if (hasIntentHandler(mContext, intent)) {
                        result.setSuccess(true);
                    } else {
                        result.setSuccess(false);
                    }
                }
            } else if(!TextUtils.isEmpty(action) && matchPath(action, OPEN_WXPUSH_SHOW)) {
                Uri uri = Uri.parse(action);
                if(TextUtils.isEmpty(uri.getPath())) {
                    uri = uri.buildUpon().appendPath("defaultmethod").build();
                }
                result = callAction(uri.toString(), param);
            } else if(!TextUtils.isEmpty(action) && matchPath(action, OPEN_WEIXIN)) {
                Uri uri = Uri.parse(action);
                if(TextUtils.isEmpty(uri.getAuthority())) {
                    uri = uri.buildUpon().authority("defaultclass").build();
                }
                if(TextUtils.isEmpty(uri.getPath())) {
                    uri = uri.buildUpon().appendPath("defaultmethod").build();
                }
                result = callAction(uri.toString(), param);
            }else {
                // Any other action goes to the bridge unchanged.
                result = callAction(action,param);
            }

            // The first success ends the loop. A null or failed result moves on, and result keeps
            // the last action's outcome for error reporting.
            if (result != null && result.isSuccess()) {
                // The target intent is wrapped in ActionTransActivity, whose result comes back
                // through the "action_callback" broadcast.
                if (result.isActivityForResult() && result.getIntent() != null){
                    if (getActionBridge().getContext() != null){
                        registerBoradcastReceiver();
                        Intent intent = new Intent(getActionBridge().getContext(),ActionTransActivity.class);
                        intent.putExtra("target_intent",result.getIntent());
                        if (getActionBridge().getContext() instanceof Application) {
                            // An Application context has no task of its own, so Android requires
                            // NEW_TASK to start an activity from it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        IntentPackageAdapter.startActivity(getActionBridge().getContext(), intent);
                    }else {
                        MessageLog.e(TAG, "actionBridge.getContext return null, cann't startActivity.");
                    }


                } else if (result.getIntent() != null && param.isReturnIntent()) {
                    if (mCallback != null) {
                        mCallback.onSuccessResultIntent(-1, result.getIntent());
                    }
                } else if (result.getIntent() != null && (param.isReturnIntent() == false)) {
                    Context context = getActionBridge().getContext();
                    Intent intent = result.getIntent();
                    if (context != null) {
                        if (context instanceof Application) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            );
                            StringBuilder builder = new StringBuilder();
                            builder.append("以Application方式启动Activity:");
                            builder.append(intent.getAction());
                            MessageLog.d(TAG, builder.toString());
                        }
                        IntentPackageAdapter.startActivity(getActionBridge().getContext(),intent);
                    }
                }
                // Set even when no context was available and nothing was started.
                goNext = true;
                break;
            }

        }
        // Error codes: 101 for an empty or unparseable action, 102 when no action succeeded, 103
        // for a null result, 104 for a failed result. The 102 message comes from the last result's
        // error info when present.
        if (mCallback != null) {
            if (goNext == false) {
                if (result != null && result.getErrorInfo() != null) {
                    String errorInf = result.getErrorInfo().getErrorInfo();
                    mCallback.onError(102, errorInf);
                } else {
                    mCallback.onError(102, "executor result error");
                }
            }
            else if(result != null) {
                if(result.isSuccess()) {
                    // This also runs after onSuccessResultIntent or an activity launch, so a
                    // caller may get both callbacks.
                    mCallback.onSuccess(result.getDataMap());
                } else {
                    String errorInf = "result is fail";
                    if(result.getErrorInfo() != null) {
                        errorInf = result.getErrorInfo().getErrorInfo();
                    }
                    mCallback.onError(104, errorInf);
                }
            } else {
                mCallback.onError(103,"result is null");
            }
        }

    }

    /**
     * On API 33 and above with a context, registration is not exported, so only broadcasts from
     * this app arrive. Otherwise registration goes through ReceiverAdapter.
     */
    public void registerBoradcastReceiver() {
        IntentFilter filter = new IntentFilter("action_callback");
        Context context = getActionBridge().getContext();
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ReceiverAdapter.registerReceiver(context, mBroadcastReceiver, filter);
        }
    }

    /**
     * mContext is used for intent resolution and custom-data lookup, and the bridge copy for
     * launching activities and the receiver.
     */
    public void setContext(Context context) {
        mContext = context;
        getActionBridge().setContext(context);
    }

    /**
     * All non-local actions go through the bridge, whose result decides success for that step.
     */
    private ActionResult callAction(String action,ActionParam param){
        return getActionBridge().callMethod(action,param);
    }

    public ActionBridge getActionBridge() {
        return actionBridge;
    }

    public void setActionBridge(ActionBridge actionBridge) {
        this.actionBridge = actionBridge;
    }
}
