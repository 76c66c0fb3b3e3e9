/*
 * Builds an MtopApi from a JSON API description. It copies the name, version and method type, sets
 * the session and ecode flags, and adds the param object after key-path substitution from the
 * query params.
 */
package roc;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.util.KeyPathParserUtil;

import java.util.Map;

public final class MtopApiBuilder {
    public static MtopApi buildMtopApi(JSONObject jsonObject, Map<String, String> queryParams) {
        MtopApi mtopApi = new MtopApi();
        // A null or empty description yields a blank MtopApi with no name or flags set.
        if (jsonObject == null || jsonObject.size() == 0) {
            return mtopApi;
        }
        mtopApi.API_NAME = jsonObject.getString("apiName");
        mtopApi.VERSION = jsonObject.getString("apiVersion");
        mtopApi.put("methodType", (String) jsonObject.get("methodType"));
        // Only the string "true" sets a flag; a JSON boolean true fails equals. NEED_ECODE is set
        // when either flag is true. For example, needLogin "true" with needEcode absent makes both
        // NEED_SESSION and NEED_ECODE true.
        boolean needLogin = (jsonObject.containsKey("needLogin") && "true".equals(jsonObject.get("needLogin")));
        boolean needEcode = (jsonObject.containsKey("needEcode") && "true".equals(jsonObject.get("needEcode")));
        boolean needLogin2 = true;
        if (!needLogin && !needEcode) {
            needLogin2 = false;
        }
        mtopApi.NEED_SESSION = needLogin;
        mtopApi.NEED_ECODE = needLogin2;
        JSONObject apiParamJson = jsonObject.getJSONObject("param");
        if (apiParamJson != null && apiParamJson.size() > 0) {
            // getInnerMap returns the JSONObject's own backing map. The result of keyPathReplace
            // is discarded, so any substitution must land in apiParam itself before it is copied.
            Map<String, Object> apiParam = apiParamJson.getInnerMap();
            KeyPathParserUtil.keyPathReplace(apiParam, queryParams);
            mtopApi.putAll(apiParam);
        }
        return mtopApi;
    }
}
