/*
 * Answers assorted device, account and contact requests from web pages through two bridge entry
 * points. execute serves only the isBuyer query over a callback and returns false for any other
 * name, leaving it unhandled. handler switches on the action name in args[0], reads its payload
 * from args[1] and fills a result map that is returned with success set, even for unknown actions.
 * Contact saving reports its outcome as a toast message posted to a handler on the main looper,
 * not through the result map.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge.forwing;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.ShortcutUtils;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import app.webview.WvResult;
import app.webview.ToastHandler;

import java.util.HashMap;
import java.util.Set;

import app.misc2.ContactUtil;

import device.DeviceIdProvider;

import role.SellerChecker;

public class ToolHandler extends AliWvApiPlugin implements AliWvJsInterface {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public boolean execute(String pName, String pArgs, WVCallBackContext callback) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon flag supports id "2", the call goes to it and the code below is
        // skipped.
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, pName, pArgs, callback})).booleanValue();
        }
        // Only isBuyer is handled here; any other name returns false.
        if (pName.equals("isBuyer")) {
            boolean isbuyer = SellerChecker.isBuyer();
            HashMap<String, Object> retData = new HashMap<>();
            if (isbuyer) {
                retData.put("isbuyer", true);
            } else {
                retData.put("isbuyer", false);
            }
            WvResult result = new WvResult();
            result.success = true;
            result.data = retData;
            callback.success(result.toString());
            return true;
        }
        return false;
    }

    @Override
    public WvResult handler(AliWvContext context, String... args) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Dispatch through the surgeon flag for id "1" replaces everything below.
        if (InstrumentAPI.support(iSurgeon, "1")) {
             return (WvResult) iSurgeon.surgeon$dispatch("1", new Object[]{this, context, args});
        }
        // args[0] names the action, and most actions read their payload from args[1].
        String type = args[0];
        JSONObject params;
        WvResult result = new WvResult();
        HashMap<String, Object> retData = new HashMap<>();
        result.data = retData;
        Context baseContext = context.getBaseContext();
        if (type.equals("hasShortcut") && args[1] != null) {
            params = JSON.parseObject(args[1]);
            if (params != null) {
                String title = params.getString("title");
                // The answer is stored as the text "true" or "false", not as a boolean.
                retData.put("hasShortCut", Boolean.toString(ShortcutUtils.hasFavoriteTitleCheck(context.getBaseContext(), title)));
            }

        } else if (type.equals("createShortcut") && args[1] != null) {
            params = JSON.parseObject(args[1]);
            String iconurl = params.getString("icon");
            String title = params.getString("title");
            String companyUrl = params.getString("companyurl");

		} else if (type.equals("saveContactInfo") && args[1] != null) {
			JSONObject params2 = JSON.parseObject(args[1]);
			String name = params2.getString("name");
			String telno = params2.getString("telno");
			String mobileno = params2.getString("mobileno");
			// A contact already holding either number stops the save: only a toast saying the
			// number already exists is posted, and the result map stays empty.
			if (ContactUtil.hasPhoneContact(baseContext, telno) || ContactUtil.hasPhoneContact(baseContext, mobileno)) {
				// ToastHandler is built on the main looper, so the message is handled on the UI
				// thread whatever thread this code runs on.
				Handler handler = new ToastHandler(baseContext.getMainLooper());
				try {
					Message msg = handler.obtainMessage();
					msg.obj = "该号码已经存在";
					msg.what = 0x1101;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ContentValues values = new ContentValues();
				ContentResolver resolver = baseContext.getContentResolver();
				// An empty raw contact is inserted first only to obtain the id that each later
				// data row refers to.
				Uri uri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, values);
				// 得到联系人ID
				long contactId = ContentUris.parseId(uri);
				if (!TextUtils.isEmpty(name)) {
					// 插入联系人姓名
					values.clear();
					values.put(ContactsContract.Data.RAW_CONTACT_ID, contactId);
					/*
					 * mimetype用于区分电话、姓名等
					 */
					values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
					// A fixed suffix is appended to the given name before it is saved.
					values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name + "(来自示例公司)");
					resolver.insert(ContactsContract.Data.CONTENT_URI, values);
				}

				if (!TextUtils.isEmpty(telno)) {
					// Landline and mobile numbers go through two different helpers, both keyed by
					// the same raw contact id.
					com.alibaba.wireless.zenlarex.util.ContactUtil.saveContactTelNumber(baseContext, telno, contactId);
				}

				if (!TextUtils.isEmpty(mobileno)) {
					ContactUtil.insertPhoneData(baseContext, contactId, mobileno);
				}

				Handler handler = new ToastHandler(baseContext.getMainLooper());
				try {
					Message msg = handler.obtainMessage();
					// The success toast is posted only after all inserts; the result map says
					// nothing about the save.
					msg.obj = "保存联系人成功";
					msg.what = 0x1101;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

        } else if (type.equals("getDeviceID")) {
            String deviceid = DeviceIdProvider.getInstance().getDeviceId(baseContext);
            retData.put("deviceid", deviceid);
        } else if (type.equals("getUserID")) {
        	String userID = UserInfoManager.getInstance().getUserId();
            retData.put("userid", userID);
        } else if (type.equals("getAppVersion")) {
            // The version value is prefixed with "Android_".
            String v = "Android_" + AliBaseApplication.getInstance().getV5Version();
            retData.put("appversion", v);
        } else if (type.equals("getPhoneType")) {
            retData.put("phonetype", AliConfigHolder.getPhoneModel());

        } else if (type.equals("getServerTime")) {
            // Server time is returned as a decimal string rather than a number.
            String serverTime = String.valueOf(TimeStampManager.getServerTime());
            retData.put("servertime", serverTime);

        } else if (type.equals("getImei")) {
            String imei = AliConfigHolder.getImei();
            retData.put("imei", imei);

        } else if (type.equals("getCacheKey")) {
            // args[1] is used directly as the cache key.
            String data = AliConfigHolder.getCacheKeyContent(args[1]);
            retData.put("content", data);

        } else if (type.equals("putCacheKey")) {
			JSONObject params2 = JSON.parseObject(args[1]);
			// A payload that parses to null reports result "fail" and stores nothing.
			if (params2 == null) {
				retData.put("result", "fail");
			} else {
				Set<String> keys = params2.keySet();
				// Each top-level key is stored separately with its value as text, so
				// {"a":"1","b":2} stores a as "1" and b as "2".
				for (String key : keys) {
					AliConfigHolder.putCacheKeyContent(key, params2.getString(key));
				}
				retData.put("result", "success");
			}
        } else if(type.equals("shake")){
            // Vibration lasts 3000 ms unless args[1] holds a parsable number: "500" gives 500 ms,
            // while "abc" keeps 3000.
            long shakeTime	= 3000;
            String time = args[1];
            if(!TextUtils.isEmpty(time)){
                try {
                    shakeTime = Long.parseLong(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Vibrator vibrator = (Vibrator) baseContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(shakeTime);
       }

        // Set for every action, including unknown ones and a failed putCacheKey, whose outcome
        // shows only in its result entry.
        result.success = true;
        return result;
    }
}
