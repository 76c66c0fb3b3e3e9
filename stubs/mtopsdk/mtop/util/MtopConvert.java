// Stand-in for the mtop SDK class mtopsdk.mtop.util.MtopConvert: request data objects to MtopRequest and
// response bodies to the app's output classes (JSON mapped through fastjson, as the SDK does).
package mtopsdk.mtop.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopConvert {
    private static final String TAG = "mtopsdk.MtopConvert";
    private static final Gson GSON = new Gson();

    /**
     * A request data object names its API in the fields API_NAME and VERSION and its flags in NEED_ECODE
     * and NEED_SESSION; its other instance fields are the call's data.
     */
    public static MtopRequest inputDoToMtopRequest(Object input) {
        if (input == null) {
            return null;
        }
        if (input instanceof MtopRequest) {
            return (MtopRequest) input;
        }
        MtopRequest request = new MtopRequest();
        JSONObject data = new JSONObject();
        // The fields of the app's own classes; those of platform classes a request extends (HashMap, ...) are not data.
        for (Class<?> c = input.getClass(); c != null && !isPlatformClass(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isSynthetic()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    String name = f.getName();
                    Object v = f.get(Modifier.isStatic(f.getModifiers()) ? null : input);
                    if ("API_NAME".equals(name)) {
                        if (request.getApiName() == null && v != null) request.setApiName(String.valueOf(v));
                    } else if ("VERSION".equals(name)) {
                        if (request.getVersion() == null && v != null) request.setVersion(String.valueOf(v));
                    } else if ("NEED_ECODE".equals(name)) {
                        if (v instanceof Boolean) request.setNeedEcode((Boolean) v);
                    } else if ("NEED_SESSION".equals(name)) {
                        if (v instanceof Boolean) request.setNeedSession((Boolean) v);
                    } else if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())
                            && v != null && !data.has(name)) {
                        data.put(name, dataValue(v));
                    }
                } catch (Exception e) {
                    Log.w(TAG, "inputDoToMtopRequest: field " + f.getName() + " skipped", e);
                }
            }
        }
        // A request that is itself a map (HashMap/JSONObject subclasses) carries its entries as data too.
        if (input instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) input).entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                String key = String.valueOf(e.getKey());
                try {
                    if (!data.has(key)) {
                        data.put(key, dataValue(e.getValue()));
                    }
                } catch (Exception ex) {
                    Log.w(TAG, "inputDoToMtopRequest: entry " + key + " skipped", ex);
                }
            }
        }
        request.setData(data.toString());
        return request;
    }

    private static boolean isPlatformClass(Class<?> c) {
        String n = c.getName();
        return c == Object.class || n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("android.")
                || n.startsWith("kotlin.") || n.startsWith("com.alibaba.fastjson.") || n.startsWith("org.json.");
    }

    /** Strings, numbers and booleans as they are; anything else as its JSON text. */
    private static Object dataValue(Object v) {
        return v instanceof CharSequence || v instanceof Number || v instanceof Boolean ? v : GSON.toJson(v);
    }

    /** The body mapped onto the class, or null when it does not parse. */
    public static <T> T convertJsonToOutputDO(byte[] json, Class<T> outClass) {
        if (json == null || outClass == null) {
            return null;
        }
        try {
            return JSON.parseObject(new String(json, StandardCharsets.UTF_8), outClass);
        } catch (Exception e) {
            Log.w(TAG, "convertJsonToOutputDO failed for " + outClass.getName(), e);
            return null;
        }
    }

    public static <T> T jsonToOutputDO(byte[] json, Class<T> outClass) {
        return convertJsonToOutputDO(json, outClass);
    }

    public static BaseOutDo mtopResponseToOutputDO(MtopResponse response, Class<?> outClass) {
        if (response == null || outClass == null || response.getBytedata() == null
                || !BaseOutDo.class.isAssignableFrom(outClass)) {
            return null;
        }
        return (BaseOutDo) convertJsonToOutputDO(response.getBytedata(), outClass);
    }
}
