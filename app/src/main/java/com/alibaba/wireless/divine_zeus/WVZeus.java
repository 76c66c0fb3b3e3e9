/*
 * Exposes ZeusService to web pages as a WindVane bridge plugin. execute maps an action name to a
 * handler, which parses the JSON params string, validates it, calls ZeusService and answers
 * through the callback context. Bad or unparsable input is reported as HY_PARAM_ERR with an
 * errorMessage, and a successful call echoes what was applied. Unknown actions return false, while
 * every known action returns true even when it reports an error, because errors travel through the
 * callback. The plugin holds no state of its own: the mock switch, mock data and experiment keys
 * all live in ZeusService.
 */
package com.alibaba.wireless.divine_zeus;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WVZeus extends WVApiPlugin {

  @Override
  public boolean execute(String action, String params, WVCallBackContext callbackContext) {
    switch (action) {
      case "registerKey":
        registerKey(params, callbackContext);
        return true;

      case "setMockEnabled":
        setMockEnabled(params, callbackContext);
        return true;

      case "addMockData":
        addMockData(params, callbackContext);
        return true;

      case "getExperimentValue":
        getExperimentValue(params, callbackContext);
        return true;

      // Takes no params, so an empty or malformed params string cannot make this action fail.
      case "getMockEnabled":
        getMockEnabled(callbackContext);
        return true;

      case "removeMockData":
        removeMockData(params, callbackContext);
        return true;

      default:
        return false;
    }
  }

  /**
   * 注册key
   */
  private void registerKey(String paramsStr, WVCallBackContext callbackContext) {
    try {
      JSONObject params = new JSONObject(paramsStr);
      // The empty-string default makes an absent key look like an empty one, so the check below
      // rejects both.
      String key = params.optString("key", "");
      if (key.isEmpty()) {
        WVResult error = new WVResult("HY_PARAM_ERR");
        error.addData("errorMessage", "missing or invalid 'key'");
        callbackContext.error(error);
        return;
      }

      // persistent falls back to false when the field is absent.
      boolean persistent = params.optBoolean("persistent", false);
      ZeusService.registerKey(key, persistent);

      WVResult result = new WVResult();
      result.addData("key", key);
      result.addData("persistent", Boolean.valueOf(persistent));
      callbackContext.success(result);

    } catch (Exception e) {
      // Any exception, including malformed JSON from the JSONObject constructor, is reported with
      // the same HY_PARAM_ERR code and the exception's message; the other handlers follow the same
      // pattern.
      WVResult error = new WVResult("HY_PARAM_ERR");
      error.addData("errorMessage", e.getMessage());
      callbackContext.error(error);
    }
  }

  /**
   * 设置mock开关
   */
  private void setMockEnabled(String paramsStr, WVCallBackContext callbackContext) {
    try {
      JSONObject params = new JSONObject(paramsStr);
      // has() is checked first because optBoolean alone would turn a missing flag into false and
      // quietly switch mocking off.
      if (!params.has("enabled")) {
        WVResult error = new WVResult("HY_PARAM_ERR");
        error.addData("errorMessage", "missing 'enabled' parameter");
        callbackContext.error(error);
        return;
      }

      boolean enabled = params.optBoolean("enabled", false);
      ZeusService.setMockEnabled(enabled);

      WVResult result = new WVResult();
      // The state is read back from ZeusService rather than echoing the request, so the page sees
      // the value that actually took effect.
      result.addData("enabled", Boolean.valueOf(ZeusService.isMockEnabled()));
      callbackContext.success(result);

    } catch (Exception e) {
      WVResult error = new WVResult("HY_PARAM_ERR");
      error.addData("errorMessage", e.getMessage());
      callbackContext.error(error);
    }
  }

  /**
   * 批量添加mock数据
   */
  private void addMockData(String paramsStr, WVCallBackContext callbackContext) {
    try {
      JSONObject params = new JSONObject(paramsStr);
      JSONObject dataObj = params.optJSONObject("data");

      // An empty data object is rejected the same way as a missing or non-object one.
      if (dataObj == null || dataObj.length() == 0) {
        WVResult error = new WVResult("HY_PARAM_ERR");
        error.addData("errorMessage", "missing or invalid 'data' dictionary");
        callbackContext.error(error);
        return;
      }

      List<String> addedKeys = new ArrayList<>();
      Iterator<String> keys = dataObj.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        // Entries whose value is empty are skipped and left out of addedKeys; for example, data
        // {"a":"x","b":""} stores only a and replies addedKeys ["a"].
        String value = dataObj.optString(key);
        if (!value.isEmpty()) {
          // The argument order is value first, then key.
          ZeusService.putMockData(value, key);
          addedKeys.add(key);
        }
      }

      WVResult result = new WVResult();
      result.addData("addedKeys", new JSONArray(addedKeys));
      callbackContext.success(result);

    } catch (Exception e) {
      WVResult error = new WVResult("HY_PARAM_ERR");
      error.addData("errorMessage", e.getMessage());
      callbackContext.error(error);
    }
  }

  /**
   * 获取实验值
   */
  private void getExperimentValue(String paramsStr, WVCallBackContext callbackContext) {
    try {
      JSONObject params = new JSONObject(paramsStr);
      String key = params.optString("key", "");
      if (key.isEmpty()) {
        WVResult error = new WVResult("HY_PARAM_ERR");
        error.addData("errorMessage", "missing or invalid 'key'");
        callbackContext.error(error);
        return;
      }

      // A missing defaultValue is passed to ZeusService as the empty string.
      String defaultValue = params.optString("defaultValue", "");
      String value = ZeusService.getExperimentValue(key, defaultValue);

      WVResult result = new WVResult();
      result.addData("key", key);
      result.addData("value", value);
      callbackContext.success(result);

    } catch (Exception e) {
      WVResult error = new WVResult("HY_PARAM_ERR");
      error.addData("errorMessage", e.getMessage());
      callbackContext.error(error);
    }
  }

  /**
   * 获取当前 Mocker 开关状态
   */
  private void getMockEnabled(WVCallBackContext callbackContext) {
    boolean enabled = ZeusService.isMockEnabled();

    WVResult result = new WVResult();
    result.addData("enabled", Boolean.valueOf(enabled));
    callbackContext.success(result);
  }

  /**
   * 删除指定 mock 数据
   */
  private void removeMockData(String paramsStr, WVCallBackContext callbackContext) {
    try {
      JSONObject params = new JSONObject(paramsStr);
      JSONArray keysArray = params.optJSONArray("keys");

      // Rejects keys that are absent, not an array, or empty.
      if (keysArray == null || keysArray.length() == 0) {
        WVResult error = new WVResult("HY_PARAM_ERR");
        error.addData("errorMessage", "missing or invalid 'keys' array");
        callbackContext.error(error);
        return;
      }

      List<String> removedKeys = new ArrayList<>();
      for (int i = 0; i < keysArray.length(); i++) {
        String key = keysArray.optString(i, null);
        if (key != null) {
          // Keys are reported as removed without checking whether mock data existed for them.
          ZeusService.removeMockData(key);
          removedKeys.add(key);
        }
      }

      WVResult result = new WVResult();
      result.addData("removedKeys", new JSONArray(removedKeys));
      callbackContext.success(result);

    } catch (Exception e) {
      WVResult error = new WVResult("HY_PARAM_ERR");
      error.addData("errorMessage", e.getMessage());
      callbackContext.error(error);
    }
  }
}
