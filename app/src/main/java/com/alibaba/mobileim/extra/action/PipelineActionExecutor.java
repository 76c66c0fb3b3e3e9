package com.alibaba.mobileim.extra.action;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.alibaba.mobileim.gingko.plugin.action.IActionCallback;

public class PipelineActionExecutor {
	private static final String TAG = PipelineActionExecutor.class.getName();
	private ActionBridge actionBridge;
	private IActionCallback mCallback;
	private Context mContext;
	private List<String> pipelineList = new ArrayList<String>();
	/**
	 * Handles the "action_callback" broadcast. An Intent in callback_data is passed to the
	 * callback with callback_code (default 0); anything else is reported with null data.
	 * Afterwards the receiver unregisters itself from the bridge context.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action_callback")) {
				Object obj = intent.getExtras().get("callback_data");
				int callbackCode = intent.getIntExtra("callback_code", 0);
				if (obj != null && obj instanceof Intent) {
					Intent callbackData = (Intent) obj;
					if (mCallback != null) {
						mCallback.onSuccessResultIntent(callbackCode, callbackData);
					}
					mCallback = null;
				} else {
					if (mCallback != null) {
						mCallback.onSuccessResultIntent(callbackCode, null);
					}
				}
			}
			if (getActionBridge().getContext() != null) {
				getActionBridge().getContext().unregisterReceiver(mBroadcastReceiver);
			}
		}
	};
	
	public PipelineActionExecutor(ActionBridge acionBridge) {
		setActionBridge(acionBridge);
	}
	
	public void setContext(Context context){
		this.mContext = context;
		getActionBridge().setContext(context);
	}
	
	private boolean parseAction(String action) {
		boolean result = true;
		pipelineList.clear();
		try {
			JSONObject object = new JSONObject(action);
			JSONArray array = object.getJSONArray("action");
			for (int i = 0; i < array.length(); i++) {
				String params = array.getString(i);
				if (!TextUtils.isEmpty(params)) {
					pipelineList.add(params);
				}
			}
		} catch (Exception e) {
			// Not a JSON action list: treat the raw string as a single action
			if (!TextUtils.isEmpty(action)) {
				pipelineList.add(action);
			} else {
				result = false;
			}
		}
		
		return result;
	}
	
	public void pipelineCallAction(final String actionParams, IActionCallback callback, boolean isStartActivityForResult, Object clickEvent) {
		mCallback = callback;
		// The isEmpty test catches valid JSON whose "action" array is empty or holds only blank
		// strings; parseAction returns true in that case but leaves nothing to run.
		if (!parseAction(actionParams) || pipelineList.isEmpty()) {
			if (mCallback != null) {
				mCallback.onError(101, "action is null");
			}
			return;
		}
		boolean executorResult = false;
		ActionResult result = null;
		for (String clickParam:pipelineList) {
			Log.i(TAG, "callAction: " + clickParam);
			if (!TextUtils.isEmpty(clickParam) && clickParam.startsWith("taobao://")) {
				Intent tbintent = new Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(clickParam));
				result = new ActionResult();
				result.setIntent(tbintent);
				// Success here only means some activity resolves the view intent against mContext;
				// nothing is launched until a success is found below.
				if (hasIntentHandler(mContext, tbintent)) {
					result.setSuccess(true);
				} else {
					result.setSuccess(false);
				}
				
			} else if (!TextUtils.isEmpty(clickParam) && clickParam.startsWith("http://")) {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(clickParam));
				result = new ActionResult();
				result.setIntent(intent);
				if (hasIntentHandler(mContext, intent)) {
					result.setSuccess(true);
				} else {
					result.setSuccess(false);
				}
			} else {
				result = callAction(clickParam, clickEvent);
			}
			// The first successful action ends the pipeline
			if (result != null && result.isSuccess()) {
				executorResult = true;
				// The receiver is registered before ActionTransActivity starts so its broadcast
				// cannot arrive unheard. The real intent travels in the "target_intent" extra, and
				// an Application context needs NEW_TASK to start an activity.
				if (result.isActivityForResult() && result.getIntent() != null) {
					if (getActionBridge().getContext() != null) {
						registerBoradcastReceiver();
						Intent intent = new Intent(getActionBridge().getContext(), ActionTransActivity.class);
						intent.putExtra("target_intent", result.getIntent());
						if (getActionBridge().getContext() instanceof Application) {
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}
						getActionBridge().getContext().startActivity(intent);
					} else {
						Log.w(TAG, "actionBridge.getContext return null, cann't startActivity.");
					}
				} else if (result.getIntent() != null && isStartActivityForResult) {
					if (mCallback != null) {
						mCallback.onSuccessResultIntent(-1, result.getIntent());
					}
	
				} else if (result.getIntent() != null && !isStartActivityForResult){
					Context ctx = getActionBridge().getContext();
					Intent it = result.getIntent();
					if(null != ctx){
						if (ctx instanceof Application){
							// A non-activity context needs a new task to start an activity
							it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							Log.w(TAG, "\u4ee5Application\u65b9\u5f0f\u542f\u52a8activity:" + it.getAction() );
						}
						getActionBridge().getContext().startActivity(it);		
					}
				}
				break;
			}
		}

		 // Reports error 102 when no entry succeeded, otherwise the winning result's data map.
		 // This also runs after the intent branches above, so a callback can receive both an
		 // intent and a success.
		 if (mCallback != null) {
			 if (!executorResult){
				 mCallback.onError(102, "executor result error");
			 }else if (result != null){
				 mCallback.onSuccess(result.getDataMap());
			 }else {
				 mCallback.onSuccess(null);
			 }
		 }
	}
	
	private ActionResult callAction(String actionUrl, Object object) {
		return getActionBridge().callMethod(actionUrl, object);
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("action_callback");
		getActionBridge().getContext().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public ActionBridge getActionBridge() {
		return actionBridge;
	}

	public void setActionBridge(ActionBridge actionBridge) {
		this.actionBridge = actionBridge;
	}
	
	
	/**
	 * Returns true when at least one activity matches the intent; passing flags 0 applies no extra
	 * matching filter.
	 */
	public static boolean hasIntentHandler(Context ctx, Intent intent) {  
	    final PackageManager pm = ctx.getPackageManager();  
	    List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
	  
	    return list.size() > 0;  
	}

}
