/*
 * Specializes the result wrapper for fastjson objects.
 */
package ability.core;

import com.alibaba.fastjson.JSONObject;

public class JsonResult extends ResultWrapper<JSONObject> {
  public JsonResult(JSONObject result) {
    super(result);
  }

  /**
   * Starts with a fresh empty object instead of null.
   */
  public JsonResult() {
    super(new JSONObject());
  }

}
