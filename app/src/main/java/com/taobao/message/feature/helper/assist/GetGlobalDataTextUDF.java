/*
 * Provides a SQLite custom function that maps a setting key to its text value. Each answer is
 * cached in a static map shared by all instances until clearCache removes that key.
 */
package com.taobao.message.feature.helper.assist;

import com.taobao.message.chat.config.usersetting.UserSettingSwitch;
import com.taobao.message.sqlite.CustomFunction;
import com.taobao.message.sqlite.FunctionResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GetGlobalDataTextUDF implements CustomFunction {

  private static Map<String, String> mCache = new ConcurrentHashMap<>(2);

  /**
   * Expects at least one argument: input[0] is the key, and an optional input[1] is the default
   * for plain user settings. The two assistant keys are computed as "1" or "0" from AssistSwitch
   * instead.
   */
  @Override
  public FunctionResult callback(String[] input) {
    String key = input[0];
    String defaultV = input.length >= 2 ? input[1] : "";
    String cached = mCache.get(key);
    if(cached != null) {
      return new FunctionResult(cached);
    }else {
      String result = null;
      if("imbaAssistant".equals(key)) {
        result = AssistSwitch.isEnableIMBA() ? "1":"0";
      }else if("groupAssistant".equals(key)) {
        result = AssistSwitch.isEnableGroup() ? "1":"0";
      }else {
        result = UserSettingSwitch.read(key, defaultV);
      }
      mCache.put(key, result);
      return new FunctionResult(result);
    }
  }

  public static void clearCache(String key) {
    mCache.remove(key);
  }

  public static String getCache(String key) {
    return mCache.get(key);
  }
}
