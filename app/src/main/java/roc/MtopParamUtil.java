/*
 * Reads and merges request parameters on an MtopApi. Parameters may sit at top level or inside a
 * params entry held either as a Map or as a JSON string. getParam looks up a key, and
 * putExtraParam merges extra entries into the right extraParam location. mergeExtraParam keeps
 * each value in its original form: a map is changed in place, and a string is reparsed and
 * reserialized.
 */
package roc;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.Map;

public final class MtopParamUtil {

    @Nullable
    public static Object getParam(MtopApi mtopApi, String key) {
        // A top-level key wins. For example, params "{\"id\":3}" with key "id" gives 3. A missing
        // key with no params entry gives null.
        Object obj = null;
        if (mtopApi.containsKey(key)) {
            obj = mtopApi.get(key);
        } else if (mtopApi.containsKey("params")) {
            obj = mtopApi.get("params");
            if (obj instanceof Map) {
                obj = ((Map) obj).get(key);
            } else if (obj instanceof String) {
                obj = JSON.parseObject((String) obj).get(key);
            } else {
                obj = null;
            }
        }

        return obj;
    }

    public static Object mergeExtraParam(Object extraParamObj, JSONObject extraParam) {
        // A Map is changed and returned as the same object, and a String becomes a new JSON
        // string. Any other value, including null, is returned unchanged with nothing merged.
        if (extraParamObj instanceof Map) {
            ((Map) extraParamObj).putAll(extraParam);
        } else if (extraParamObj instanceof String) {
            JSONObject jsonObject = JSON.parseObject((String) extraParamObj);
            mergeExtraParam(jsonObject, extraParam);
            return jsonObject.toJSONString();
        }
        return extraParamObj;
    }

    public static void putExtraParam(MtopApi mtopApi, JSONObject extraParam) {
        // The order is a top-level extraParam, then extraParam nested in a params Map, then params
        // itself, and finally a new extraParam entry.
        if (mtopApi.containsKey("extraParam")) {
            Object customExtraParamObj = mtopApi.get("extraParam");
            mtopApi.put("extraParam", mergeExtraParam(customExtraParamObj, extraParam));
        } else {
            if (mtopApi.containsKey("params")) {
                Object paramsObj = mtopApi.get("params");
                // handle Map<String, Object> object
                if (paramsObj instanceof Map) {
                    Map paramsMap = (Map) paramsObj;
                    if (paramsMap.containsKey("extraParam")) {
                        Object customExtraParamsObj = paramsMap.get("extraParam");
                        paramsMap.put("extraParam", mergeExtraParam(customExtraParamsObj, extraParam));
                        return;
                    }
                }
                mtopApi.put("params", mergeExtraParam(paramsObj, extraParam));
            } else { // extraParam
                // With neither entry present, extraParam is stored as a JSON string, not as a map.
                JSONObject defaultExtraParam = new JSONObject();
                defaultExtraParam.putAll(extraParam);
                mtopApi.put("extraParam", defaultExtraParam.toJSONString());
            }
        }
    }
}
