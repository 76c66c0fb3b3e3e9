/*
 * Exposes SharedPreferences-backed key-value storage to plugin callers under the name "storage"
 * with global scope, through five actions that read, write, remove, clear and describe a group.
 * Every action first resolves the group's SharedPreferences through the shared LocalStorage helper
 * and reports a code 11 error when none comes back. Results reach the caller's IPluginCallback
 * through PluginMtopHelper, either directly or through a GetStorageCallback or SetStorageCallback
 * that picks the failure or success path by the response type. All actions are declared with
 * runOnUiThread false.
 */
package plugin.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mibezo.plugin.PluginScope;
import com.alibaba.mibezo.plugin.anno.Action;
import com.alibaba.mibezo.plugin.anno.CallbackParam;
import com.alibaba.mibezo.plugin.anno.ContextParam;
import com.alibaba.mibezo.plugin.anno.Param;
import com.alibaba.mibezo.plugin.domain.IPluginCallback;
import com.alibaba.mibezo.plugin.IPlugin;

import app.util2.CommonUtils;
import plugin.util.PluginMtopHelper;
import app.storage.LocalStorage;
import bridge.BridgeResponse;
import bridge.BridgeResponse.BridgeErrorResponse;
import bridge.BridgeResponse.DataResponse;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class AlphaPlugin implements IPlugin {
   public final LocalStorage helper = new LocalStorage();

   @Override
   public final String getPluginName() {
      return "storage";
   }

   @Override
   public final PluginScope getPluginScope() {
      return PluginScope.PLUGIN_SCOPE_GLOBAL;
   }

   @Override
   public final void onCreate() {
   }

   @Override
   public final void onDestroy() {
   }

   @Action(
      action = "removeStorage",
      runOnUiThread = false
   )
   public final void removeStorage(@ContextParam Context context, @Param("group") String group, @Param("key") String key, @CallbackParam IPluginCallback callback) {
      // An empty key fails with code 11, like a missing group. A key that is not stored still
      // reaches remove and reports success.
      SharedPreferences prefs = this.helper.getLocalStorage(context, group);
      if(prefs == null) {
         PluginMtopHelper.notifyFailed((new BridgeErrorResponse(11, "未找到该数据")).errorData, callback);
      } else if(TextUtils.isEmpty(key)) {
         PluginMtopHelper.notifyFailed((new BridgeErrorResponse(11, "未找到该数据")).errorData, callback);
      } else {
         // apply updates the in-memory preferences at once and writes to disk in the background,
         // so success is reported before the write finishes.
         prefs.edit().remove(key).apply();
         BridgeResponse response = BridgeResponse.success;
         if(response instanceof BridgeErrorResponse) {
            PluginMtopHelper.notifyFailed(((BridgeErrorResponse)response).errorData, callback);
         } else {
            PluginMtopHelper.notifySuccessWithData(callback, response.get());
         }
      }
   }

   @Action(
      action = "clearStorage",
      runOnUiThread = false
   )
   public final void clearStorage(@ContextParam Context context, @Param("group") String group, @CallbackParam IPluginCallback callback) {
      SharedPreferences prefs = this.helper.getLocalStorage(context, group);
      if(prefs != null) {
         // Removes every key in the group; an already empty group still reports success.
         prefs.edit().clear().apply();
         BridgeResponse response = BridgeResponse.success;
         if(response instanceof BridgeErrorResponse) {
            PluginMtopHelper.notifyFailed(((BridgeErrorResponse)response).errorData, callback);
         } else {
            PluginMtopHelper.notifySuccessWithData(callback, response.get());
         }
      } else {
         PluginMtopHelper.notifyFailed((new BridgeErrorResponse(11, "未找到该数据")).errorData, callback);
      }
   }

   @Action(
      action = "getStorageInfo",
      runOnUiThread = false
   )
   public final void getStorageInfo(@ContextParam Context context, @Param("group") String group, @CallbackParam IPluginCallback callback) {
      SharedPreferences prefs = this.helper.getLocalStorage(context, group);
      JSONObject obj = null;
      if(prefs != null) {
         JSONObject info = new JSONObject();
         Map all = prefs.getAll();
         double totalBytes = 0.0D;

         int entryBytes;
         Entry entry;
         // The size sums the UTF-8 byte lengths of each value and key, read as Strings. A key "ab"
         // holding "xyz" adds 2 + 3 = 5 bytes, reported as 5 / 1024 ≈ 0.0049 in currentSize.
         for(Iterator iterator = all.entrySet().iterator(); iterator.hasNext(); totalBytes += (double)entryBytes) {
            entry = (Entry)iterator.next();
            entryBytes = 0;

            try {
               entryBytes = 0 + ((String)entry.getValue()).getBytes("utf-8").length;
               entryBytes += ((String)entry.getKey()).getBytes("utf-8").length;
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }
         }

         info.put("keys", JSON.toJSON(all.keySet()));
         info.put("currentSize", Double.valueOf(totalBytes / 1024.0D));
         // limitSize is a fixed 5120 reported to the caller; nothing in this plugin checks writes
         // against it.
         info.put("limitSize", Long.valueOf(5120L));
         obj = info;
      }

      // obj is null only when no preferences were found, which here fails with code 1 rather than
      // the code 11 the other actions use.
      if(obj != null) {
         BridgeResponse response = new BridgeResponse(obj);
         PluginMtopHelper.notifySuccessWithData(callback, response.get());
      } else {
         String error = (new BridgeErrorResponse(1, "get sharedPreferences info error.")).errorData;
         PluginMtopHelper.notifyFailed(error, callback);
      }
   }

   @Action(
      action = "getStorage",
      runOnUiThread = false
   )
   public final void getStorage(@ContextParam Context context, @Param("group") String group,
           @Param("key") String key, @CallbackParam IPluginCallback callback) {
      GetStorageCallback responder = new GetStorageCallback(callback);
      new JSONObject();
      SharedPreferences prefs = this.helper.getLocalStorage(context, group);
      if(prefs == null) {
         responder.sendBridgeResponse(new BridgeErrorResponse(11, "未找到该数据"));
      } else if(TextUtils.isEmpty(key)) {
         responder.sendBridgeResponse(new BridgeErrorResponse(11, "未找到该数据"));
      } else if(prefs.contains(key)) {
         String value = prefs.getString(key, "");
         responder.sendBridgeResponse(new DataResponse(value));
      } else {
         responder.sendBridgeResponse(new BridgeErrorResponse(11, "未找到该数据"));
      }

   }

   @Action(
      action = "setStorage",
      runOnUiThread = false
   )
   public final void setStorage(@ContextParam Context context,
           @Param("group") String group,
           @Param("key") String key,
           @Param("data") String data,
           @CallbackParam IPluginCallback callback) {
      SetStorageCallback responder = new SetStorageCallback(callback);
      SharedPreferences prefs = this.helper.getLocalStorage(context, group);
      if(prefs == null) {
         responder.sendBridgeResponse(new BridgeErrorResponse(11, "未找到该数据"));
      } else if(TextUtils.isEmpty(key)) {
         // An empty key fails with code 2 here, unlike the code 11 the other actions return for
         // it.
         responder.sendBridgeResponse(new BridgeErrorResponse(2, "Key不能为空"));
      } else {
         String value;
         if(data instanceof String) {
            value = data;
         } else if((Object)data instanceof JSONObject) {
            JSONObject json = (JSONObject)(Object)data;
            value = json.toJSONString();
         } else {
            value = null;
         }

         boolean keyEmpty = TextUtils.isEmpty(key);
         boolean canSave = false;
         // Only a non-empty value is saved. Null or empty data fails with code 11, so an empty
         // string cannot be stored through this action.
         if(!keyEmpty && !TextUtils.isEmpty(value)) {
            canSave = true;
         }

         if(canSave) {
            // CommonUtils.saveString does the saving, and success is sent right after it returns.
            CommonUtils.saveString(prefs, key, value);
            BridgeResponse response = BridgeResponse.success;
            responder.sendBridgeResponse(response);
         } else {
            responder.sendBridgeResponse(new BridgeErrorResponse(11, "未找到该数据"));
         }
      }

   }
}
