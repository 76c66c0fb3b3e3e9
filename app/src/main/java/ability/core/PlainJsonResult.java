/*
 * Adds no behavior over JsonResult; the no-arg form holds an empty object.
 */
package ability.core;

import com.alibaba.fastjson.JSONObject;

public final class PlainJsonResult extends JsonResult {
  public PlainJsonResult() {
    super();
  }

  public PlainJsonResult(JSONObject result) {
    super(result);
  }
}
