/*
 * Handles Huawei push broadcasts of two kinds: a registration token, which is reported to
 * monitoring and stored in the "push_sp" preferences keyed by the app key, and a JSON message,
 * from which qualifying payloads become a system notification via XPushMsgManager and
 * PushNotificationManager. The application context is registered with SysUtil first whenever it
 * has not yet been set.
 */
package com.alibaba.tcms.hwpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.tcms.XPushManager;
import com.alibaba.tcms.notice.PushMessage;
import com.alibaba.tcms.notice.PushNotificationManager;
import com.alibaba.tcms.utils.PushLog;
import com.alibaba.tcms.utils.XPushMsgManager;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HWBroadcastReceiver extends BroadcastReceiver{
	public static final String TAG ="HWBroadcastReceiver";

	static {
		ReportUtil.addClassCallTime(-961315116);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (SysUtil.sApp == null) {
			SysUtil.setApplication(context.getApplicationContext());	
			}
		if(intent != null){
			// The token and its bundle arrive as the "push_token" and "push_bundle" extras; the
			// bundle is handed to onToken, which does not read it.
			if("com.alibaba.hwpush.action_token".equals(intent.getAction())){
				Bundle bundle = intent.getBundleExtra("push_bundle");
				String token = intent.getStringExtra("push_token");
				onToken(context,token,bundle);
			}else if("com.alibaba.hwpush.action_msg".equals(intent.getAction())){
				String msg = intent.getStringExtra("push_msg");
				//弹出通知
				try {
					JSONObject js = new JSONObject(msg);
					if (js.has("data")){
						JSONObject data = js.getJSONObject("data");
						// Only a "data" object whose "type" is 1 and that carries a "data2" object
						// is shown, e.g. {"data":{"type":1,"data2":{...}}}; other types are
						// dropped silently, and a non-numeric type or bad JSON ends in the catch
						// below.
						if (data.has("type") && 1 == data.getInt("type") && data.has("data2")){
							onPushNotificationMessage(context,data.getJSONObject("data2"));
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	private void onPushPassThroughMessage(Context context, String string) {
		
	} 

	private void onToken(Context context, String token, Bundle extras) {
		
		final SharedPreferences sp = IMPrefsTools.getPreferences(context, "push_sp");
		final SharedPreferences.Editor spEditor = sp.edit();
		// Missing entries read as "", so the first non-empty token always counts as changed.
		String oldToken = sp.getString("push_token_key_" + XPushManager.appKey, "");
		
		// An empty or null token is reported as a registration failure with code "-1" but is still
		// compared and possibly stored below.
		if (!TextUtils.isEmpty(token)){
			AppMonitorWrapper.alarmCommitSuccess("HW_PUSH", "HW_PUSH_REG"); //华为注册成功稳定性上报
		} else {
			AppMonitorWrapper.alarmCommitFail("HW_PUSH", "HW_PUSH_REG", "-1", "华为Push Token注册失败"); //华为注册出错稳定性上报
		}
		// Writing only on change avoids needless disk writes; equals(null) is false, so a null
		// token is always written.
		if(!oldToken.equals(token)){
			spEditor.putString("push_token_key_" + XPushManager.appKey, token);
			spEditor.commit();		
		}
	}
	

	private void onPushNotificationMessage(Context context, JSONObject msg) {
		PushMessage pushMsg = XPushMsgManager.convertJSON2Notice(msg);
		// A null conversion result means the payload did not match the expected notice format; it
		// is logged and no notification is shown.
		if(pushMsg != null){
			PushNotificationManager.getInstance(context).showNotification(pushMsg);
		} else {
			PushLog.w(TAG, "onPushNotificationMessage meet with a wrong format message!");
		}
	}
	
}
