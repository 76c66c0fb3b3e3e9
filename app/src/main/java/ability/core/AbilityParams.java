/*
 * Wraps the arguments of one ability invocation as a fastjson event object whose "params" entry
 * holds the actual parameters. Typed getters read from that params object, either directly or
 * through JsonParamUtils, and params may be null.
 */
package ability.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import jsonutil.JsonParamUtils;

public final class AbilityParams {
  public final JSONObject event;
  public final JSONObject params;

  /**
   * Builds the event from scratch; capacity 2 fits exactly the "type" and "params" entries.
   */
  public AbilityParams(@NonNull String type,@Nullable JSONObject params){
    JSONObject event = new JSONObject(2);
    event.put("type",type);
    event.put("params",params);
    this.event = event;
    this.params = params;
  }

  /**
   * Takes an existing event and pulls its "params" object, which is null when that key is absent.
   */
  public AbilityParams(@NonNull JSONObject event) {
    this.event = event;
    this.params = event.getJSONObject("params");
  }

  /**
   * Returns null for an empty key, null params, a missing key, or any exception thrown while
   * reading.
   */
  public Object get(String key){
    if(TextUtils.isEmpty(key) || params == null){
      return null;
    }
    try {
      if(params.containsKey(key)){
        return params.get(key);
      }
    }catch (Throwable err){
      err.printStackTrace();
    }
    return null;
  }

  public final String getString(String key) {
    return JsonParamUtils.getString(params, key, null);
  }

  public final JSONObject getJSONObject(String key) {
    return JsonParamUtils.getJSONObject(params, key);
  }

  /**
   * Unlike the other helpers, false is passed ahead of the key rather than after it.
   */
  public final Boolean getBoolean(String key) {
    return JsonParamUtils.getBoolean(params, false, key);
  }

  public final JSONArray getJSONArray(String key) {
    return JsonParamUtils.get(JSONArray.class,params, key, null);
  }

}
