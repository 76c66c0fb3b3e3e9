package ab;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

/**
 * Sets up a gateway request: the first key/value pair goes on the API itself (the gateway
 * service to call), the second starts the params object that is returned for the caller to fill
 * further and put on the API.
 */
public final class a_2 {

    private a_2() {
    }

    @SuppressWarnings("unchecked")
    public static JSONObject a(MtopApi api, String apiKey, Object apiValue, String paramKey, Object paramValue) {
        api.put(apiKey, apiValue);
        JSONObject params = new JSONObject();
        params.put(paramKey, paramValue);
        return params;
    }
}
