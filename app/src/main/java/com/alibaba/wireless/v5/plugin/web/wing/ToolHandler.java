/*
 * Serves the "v5tool" bridge API by dispatching on args[0] to device, account, cache, contact,
 * shortcut and vibration helpers and writing answers into the result map. Most actions answer
 * synchronously through that map, and the result is always marked success. "isBuyer" instead posts
 * its answer as a HybridComponentCallbackMessage to the WingPluginActivity container, addressed by
 * the caller's callback and component IDs. System calls use WingContainer.mContext, not the bridge
 * context.
 */
package com.alibaba.wireless.v5.plugin.web.wing;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.core.WingContext;
import com.alibaba.android.wing.hybrid.eventbus.message.impl.HybridComponentCallbackMessage;
import com.alibaba.android.wing.jsbridge.JSBridgeContext;
import com.alibaba.android.wing.jsbridge.JSNativeInterface;
import com.alibaba.android.wing.jsbridge.JSNativeResult;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.plugin.web.WingPluginActivity;
import com.alibaba.wireless.zenlarex.util.ContactUtil;
import com.alibaba.wireless.user.security.DynamicSensitiveDataStore;
import com.alibaba.wireless.util.LauncherUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.v5.util.AliConfig;
import com.alibaba.wireless.v5.util.UIUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ToolHandler implements JSNativeInterface {
	private int componentId;
	private int callbackID;

	@Override
	public JSNativeResult handler(JSBridgeContext context, String... args) {
		// The container's context serves every action, including contacts, toasts and the
		// vibrator.
		Context mContext = WingContainer.mContext;
		JSNativeResult result = new JSNativeResult();
		Map<String, Object> rs = new HashMap<String, Object>();
		result.setData(rs);
		String action = args[0];
		if (action.equals("hasShortCut") && args[1] != null) {
			JSONObject params = JSONObject.parseObject(args[1]);
			if (params != null) {
				String title = params.getString("title");
				// Sent as the string "true" or "false", not a boolean; when params are null the
				// key is absent.
				rs.put("hasShortCut",Boolean.toString(LauncherUtil.hasShortcutNotToast(
						WingContainer.mContext, title)));
			}
		} else if (action.equals("createShortCut") && args[1] != null) {
			JSONObject params = JSONObject.parseObject(args[1]);
			String iconUrl = params.getString("icon");
			String title = params.getString("title");
			String toCompany = params.getString("companyurl");
			UIUtil.createShortCut(mContext, iconUrl, title, toCompany);
		} else if (action.equals("saveContactInfo") && args[1] != null) {
			JSONObject params = JSONObject.parseObject(args[1]);
			String name = params.getString("name");
			String telno = params.getString("telno");
			String mobileno = params.getString("mobileno");
			// A contact is inserted only when neither the phone number nor the mobile number
			// already exists.
			if (!ContactUtil.isPeopleExist(mContext, telno)
					&& !ContactUtil.isPeopleExist(mContext, mobileno)) {
				ContentValues values = new ContentValues();  
			    // The empty ContentValues insert a blank raw contact; the id parsed from its URI
			    // links the name and number rows written next.
			    Uri rawContactUri = mContext.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);  
			    long id = ContentUris.parseId(rawContactUri); 
				// Each field is written only when non-empty, so a contact may hold just a name.
				if(!TextUtils.isEmpty(name)){
					ContactUtil.saveContactName(mContext, name, id);
				}
				if(!TextUtils.isEmpty(telno)){
					ContactUtil.saveContactTelNumber(mContext, telno, id);
				}
				if(!TextUtils.isEmpty(mobileno)){
					ContactUtil.saveContactMobileNumber(mContext, mobileno, id);
				}
				// The outcome is shown to the user by a toast; nothing is put in the result map.
				Toast.makeText(mContext, "保存联系人成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "该号码已经存在", Toast.LENGTH_SHORT).show();
			}
		} else if (action.equals("getDeviceID")) {
			String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(mContext);
			rs.put("deviceid",deviceId);
		} else if (action.equals("getUserID")) {
			String userId = DynamicSensitiveDataStore.getInstance().getUserId();
			rs.put("userid",userId);
		} else if (action.equals("getAppVersion")) {
			String appVersion = AliBaseApplication.getInstance().getV5Version();
			// Prefixed so the page can tell the platform from the string, e.g. "X" becomes
			// "Android_X".
			rs.put("appversion", "Android_" + appVersion);
		} else if (action.equals("getPhoneType")) {
			String phoneType = AliConfig.getPhoneType();
			rs.put("phonetype", phoneType);
		} else if (action.equals("getServerTime")) {
			// Server time is sent as a decimal string.
			String servertime = String.valueOf(TimeStampManager.getServerTime());
			rs.put("servertime", servertime);
		} else if (action.equals("getImei")) {
			String imei = AliConfig.getOsImei();
			rs.put("imei", imei);
		} else if (action.equals("getCacheKey")) {
			// args[1] is the raw key here, not JSON.
			String key = args[1];
			String content = AliConfig.getCacheKeyContent(key);
			rs.put("content", content);
		} else if (action.equals("putCacheKey")) {
			JSONObject params = JSONObject.parseObject(args[1]);
			if (params == null) {
				rs.put("result", "fail");
			} else {
				// Every top-level key is stored with its value's string form; null params report
				// "fail".
				Set<String> keys = params.keySet();
				for (String key : keys) {
					AliConfig.putCacheKeyContent(key, params.getString(key));
				}
				rs.put("result", "success");
			}
		} else if (action.equals("shake")) {
			String time = args[1];
			// The default is 3000 ms. "500" gives 500 ms, while a non-numeric value is logged and
			// the default is kept.
			long triggeTime = 3000;
			if (!TextUtils.isEmpty(time)) {
				try {
					triggeTime = Long.parseLong(time);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Vibrator vib = (Vibrator) mContext
					.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates once for the given number of milliseconds.
			vib.vibrate(triggeTime);
		} else if (action.equals("isBuyer")) {
			boolean isBuyer = MyAliTools.isBuyer();
			HashMap map = new HashMap();
			if (isBuyer) {
				map.put("isbuyer",true);
			} else {
				map.put("isbuyer",false);
			}
			
			JSNativeResult ret = new JSNativeResult();
			ret.setSuccess(true);
			ret.data = map; 
			Context containerContext = WingContainer.mContext;
			// IDs are taken from this call because the answer goes through the event bus, leaving
			// the result map empty.
			callbackID = context.getCallbackID();
			componentId = context.getComponentId();
			// Delivered only when the container is a WingPluginActivity; otherwise the answer is
			// dropped.
			if (containerContext instanceof WingPluginActivity) {
				WingContext wingContext = ((WingPluginActivity) containerContext).getWingContext();
				wingContext.postEventBusMessage(new HybridComponentCallbackMessage(
						componentId, callbackID, new Object[] { ret }));
			} 
		}
		result.success = true;
		return result;
	}

	@Override
	public String getAPIName() {
		return "v5tool";
	}

}
