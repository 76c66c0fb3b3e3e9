/*
 * Turns an MTOP data object into an MtopRequest. buildMtopRequest reads the API_NAME, VERSION,
 * NEED_ECODE and NEED_SESSION fields by reflection into request settings. buildParamMap then
 * gathers the object's other non-null fields, and its entries when it is a Map, into a string map:
 * strings are kept as they are and other values are written as JSON. Caller params are merged over
 * that map, a cached device utdid is added, and mapToJsonString renders the result as the
 * request's data string. The static cachedUtdid is shared by every call.
 */
package com.alibaba.wireless.net.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.util.AppUtil;
import com.ut.device.UTDevice;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.MtopRequest;

public final class MtopParamUtil {
    /**
     * Holds the device utdid once a usable one has been found; it stays empty otherwise, so each
     * build tries the lookup again.
     */
    public static String cachedUtdid = "";

    /**
     * Builds a flat JSON object by hand: each entry with a non-null key and value becomes a
     * JSON-quoted key and value followed by a comma. For {a=1} the body is "a":"1", and trimming
     * the final comma gives {"a":"1"}. A null or empty map, or one whose entries are all skipped,
     * gives {}.
     */
    public static String mapToJsonString(Map<String, String> map) {
        StringBuilder result = new StringBuilder("{");
        if (map != null && map.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!(key == null || value == null)) {
                    StringBuilder pair = new StringBuilder();
                    try {
                        pair.append(JSON.toJSONString(key));
                        pair.append(":");
                        pair.append(JSON.toJSONString(value));
                        pair.append(",");
                        sb.append(pair);
                    } catch (Exception e) {
                        TBSdkLog.e("mtopsdk.ReflectUtil", "[converMapToDataStr] convert key=" + key + ",value=" + value + " to dataStr error ---" + e.toString());
                    }
                }
            }
            String body = sb.toString();
            // Any written pair is at least six characters long, so this holds whenever one pair
            // was appended.
            if (body.length() > 1) {
                // drop the trailing comma
                result.append(sb.substring(0, body.length() - 1));
            }
        }
        result.append("}");
        return result.toString();
    }

    /**
     * Returns a bare MtopRequest with no API name, version or data when obj is null; the map
     * argument may be null.
     */
    public static MtopRequest buildMtopRequest(Object obj, Map<String, String> map) {
        MtopRequest mtopRequest = new MtopRequest();
        if (obj != null) {
            Object apiName = getFieldValue("API_NAME", obj);
            if (apiName != null) {
                mtopRequest.setApiName(apiName.toString());
            }
            Object version = getFieldValue("VERSION", obj);
            if (version != null) {
                mtopRequest.setVersion(version.toString());
            }
            Object needEcode = getFieldValue("NEED_ECODE", obj);
            if (needEcode != null && (Boolean) needEcode) {
                mtopRequest.setNeedEcode(true);
            }
            Object needSession = getFieldValue("NEED_SESSION", obj);
            if (needSession != null && (Boolean) needSession) {
                mtopRequest.setNeedSession(true);
            }
            // Caller params are applied after the reflected ones, so a caller key replaces a field
            // value with the same name.
            Map<String, String> buildParamMap = buildParamMap(obj);
            if (map != null) {
                buildParamMap.putAll(map);
            }
            // The utdid is looked up only while no usable value is cached; an empty result or the
            // all-'f' literal is not kept.
            if (TextUtils.isEmpty(cachedUtdid)) {
                String utdid = UTDevice.getUtdid(AppUtil.getApplication());
                if (!"ffffffffffffffffffffffff".equals(utdid) && !TextUtils.isEmpty(utdid)) {
                    cachedUtdid = utdid;
                } else {
                    cachedUtdid = "";
                }
            }
            // This is put after the merge, so local_utdid overrides any caller value under that
            // key.
            if (!TextUtils.isEmpty(cachedUtdid)) {
                buildParamMap.put("local_utdid", cachedUtdid);
            }
            mtopRequest.setData(mapToJsonString(buildParamMap));
            // The same map backs both dataParams and the JSON string, but the string was built
            // before this point and does not follow later changes to the map.
            mtopRequest.dataParams = buildParamMap;
        }
        return mtopRequest;
    }

    /**
     * Decides whether a field or map key stays out of the param map. It skips names containing
     * '$', the four request-control names in exact case, and serialVersionUID and ORIGINALJSON in
     * any case. When z is true, it also skips any name already in hashMap, so the value from the
     * earlier source is kept.
     */
    public static boolean shouldSkipParam(String str, HashMap<String, String> hashMap, boolean z) {
        if (str.indexOf("$") != -1) {
            return true;
        }
        if (!"API_NAME".equals(str) && !"VERSION".equals(str) && !"NEED_ECODE".equals(str) && !"NEED_SESSION".equals(str) && !"serialVersionUID".equalsIgnoreCase(str)) {
            if ("ORIGINALJSON".equalsIgnoreCase(str)) {
                return true;
            }
            if (z && hashMap.containsKey(str)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Collects params in priority order: fields declared on the runtime class of any visibility,
     * then public fields including inherited ones, then the entries of a Map. Each later stage
     * skips names that are already present, null values are left out, and a null obj gives an
     * empty map.
     */
    public static Map<String, String> buildParamMap(Object obj) {
        if (obj == null) {
            return new HashMap<>();
        }
        Class<?> cls = obj.getClass();
        HashMap<String, String> hashMap2 = new HashMap<>();
        collectFields(obj, cls.getDeclaredFields(), hashMap2, false);
        collectFields(obj, cls.getFields(), hashMap2, true);
        if (obj instanceof Map) {
            Map map = (Map) obj;
            for (Object obj2 : map.keySet()) {
                Object obj3 = map.get(obj2);
                if (obj3 != null && !shouldSkipParam(obj2.toString(), hashMap2, true)) {
                    try {
                        if (obj3 instanceof String) {
                            hashMap2.put(obj2.toString(), obj3.toString());
                        } else {
                            hashMap2.put(obj2.toString(), JSON.toJSONString(obj3));
                        }
                    } catch (Throwable th) {
                        TBSdkLog.e("mtopsdk.ReflectUtil", new StringBuilder("transform biz param to json string error.---").append(th.toString()).toString());
                    }
                }
            }
        }
        return hashMap2;
    }

    /**
     * Reads each field that shouldSkipParam lets through into hashMap under the field's name;
     * setAccessible allows private fields to be read. A field that cannot be read is logged and
     * skipped. A String value is stored as it is and anything else as JSON, so boolean false
     * becomes "false".
     */
    public static void collectFields(Object obj, Field[] fieldArr, HashMap<String, String> hashMap, boolean z) {
        if (fieldArr != null && fieldArr.length != 0) {
            String str = null;
            for (Field field : fieldArr) {
                Object obj2;
                try {
                    String name = field.getName();
                    str = name;
                    if (!shouldSkipParam(str, hashMap, z)) {
                        field.setAccessible(true);
                        obj2 = field.get(obj);
                    } else {
                        continue;
                    }
                } catch (Throwable th) {
                    TBSdkLog.e("mtopsdk.ReflectUtil", new StringBuilder("getRow biz param error through reflection.---").append(th.toString()).toString());
                    obj2 = null;
                }
                if (obj2 != null) {
                    try {
                        if (obj2 instanceof String) {
                            hashMap.put(str, obj2.toString());
                        } else {
                            hashMap.put(str, JSON.toJSONString(obj2));
                        }
                    } catch (Throwable th2) {
                        TBSdkLog.e("mtopsdk.ReflectUtil", new StringBuilder("transform biz param to json string error.---").append(th2.toString()).toString());
                    }
                }
            }
        }
    }

    /**
     * Searches only the runtime class's own declared fields, not those of superclasses, and
     * returns the first field with the exact name. Returns null when obj is null, the field is
     * absent, its value is null or reading it fails.
     */
    public static Object getFieldValue(String str, Object obj) {
        if (obj != null) {
            for (Field field : obj.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getName().equals(str)) {
                    try {
                        return field.get(obj);
                    } catch (IllegalArgumentException e) {
                        TBSdkLog.e("mtopsdk.ReflectUtil", e.toString());
                    } catch (IllegalAccessException e2) {
                        TBSdkLog.e("mtopsdk.ReflectUtil", e2.toString());
                    }
                }
            }
        }
        return null;
    }
}
