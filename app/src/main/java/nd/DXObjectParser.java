package nd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import java.util.Map;

/**
 * Template expression that reads its first argument as an object: an object stays as it is, a
 * JSON text is parsed. Anything else, or text that is no JSON object, gives null.
 */
public class DXObjectParser extends DXAbsDinamicDataParser {

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length == 0) {
            return null;
        }
        Object value = args[0];
        if (value instanceof JSONObject) {
            return value;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<String, Object>) value);
        }
        if (value instanceof String) {
            try {
                return JSON.parseObject((String) value);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }
}
