/*
 * Adds no behavior over JsonResult; only the type differs.
 */
package ability.core;

import com.alibaba.fastjson.JSONObject;

public final class ParsedJsonResult extends JsonResult {
  public ParsedJsonResult(JSONObject result) {
    super(result);
  }
}
