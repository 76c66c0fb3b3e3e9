/*
 * Mutable record for one page: a finished flag, a start time, JSON blocks for errors, performance
 * and other info, an item list, the page URL and config. flags starts with isSSR and
 * solneTecOccured set to false, and attributes starts empty.
 */
package pagedata;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class PageData {
  public boolean finished = false;

  public long startTime = 0;

  @NonNull public final JSONObject flags = new JSONObject();

  @Nullable public JSONObject errorInfo;

  @Nullable public JSONObject perfInfo;

  @Nullable public JSONObject dpmInfo;

  @Nullable public JSONArray items;

  @NonNull public final JSONObject attributes;

  @Nullable public String pageUrl;

  @Nullable public JSONObject config;

  @Nullable public JSONObject resourceInfo;

  @Nullable public JSONObject extraInfo;

  public PageData() {
    flags.put("isSSR", false);
    flags.put("solneTecOccured", false);
    attributes = new JSONObject();
  }

  /**
   * Pairs with a null or empty key or value are dropped; writes lock on attributes, so concurrent
   * callers of this method do not interleave.
   */
  public final void putAttribute(String key, String value) {
    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
      synchronized (attributes) {
        attributes.put(key, value);
      }
    }
  }
}
