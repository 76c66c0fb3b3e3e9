package json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** Copies parsed JSON so that a change to the copy leaves the original as it was. */
public final class JsonCloner {
    private JsonCloner() {
    }

    /** A deep copy (written out and read back); null for null. */
    public static JSONObject deepCopy(JSONObject source) {
        if (source == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(source));
    }
}
