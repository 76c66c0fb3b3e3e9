package params;

import com.alibaba.fastjson.JSONObject;

/** One strategy request to send: the API name and version, and the request body. */
public class RequestParams {
    private final String apiName;
    private final String version;
    private final JSONObject params;

    public RequestParams(String apiName, String version, JSONObject params) {
        this.apiName = apiName;
        this.version = version;
        this.params = params;
    }

    public String getApiName() {
        return apiName;
    }

    public String getVersion() {
        return version;
    }

    public JSONObject getParams() {
        return params;
    }
}
