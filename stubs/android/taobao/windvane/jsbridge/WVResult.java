package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for the WindVane class WVResult: the "ret" code of a bridge call and the data it
// returns, given to the page as one JSON object.
public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String RET_SUCCESS = SUCCESS;
    public static final String RET_PARAM_ERR = "HY_PARAM_ERR";
    public static final String NO_PERMISSION = "HY_NO_PERMISSION";

    private String ret = FAIL;
    private JSONObject data = new JSONObject();

    public WVResult() {
    }

    public WVResult(String ret) {
        this.ret = ret;
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public void setSuccess() {
        this.ret = SUCCESS;
    }

    public void setData(JSONObject data) {
        if (data != null) {
            this.data = data;
        }
    }

    public void addData(String key, Object value) {
        try {
            if (value instanceof com.alibaba.fastjson.JSONObject) {
                value = new JSONObject(((com.alibaba.fastjson.JSONObject) value).toJSONString());
            }
            data.put(key, value);
        } catch (JSONException e) {
            // a key that JSON refuses (null) is left out
        }
    }

    public void addData(String key, String value) { addData(key, (Object) value); }

    public void addData(String key, boolean value) { addData(key, (Object) value); }

    public void addData(String key, int value) { addData(key, (Object) value); }

    public void addData(String key, long value) { addData(key, (Object) value); }

    /** The data value of the key, as the type the caller expects; the default when absent. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object v = data.opt(key);
        return v != null ? (T) v : defaultValue;
    }

    public String toJsonString() {
        try {
            JSONObject out = new JSONObject(data.toString());
            out.put("ret", ret);
            return out.toString();
        } catch (JSONException e) {
            return "{\"ret\":\"" + ret + "\"}";
        }
    }
}
