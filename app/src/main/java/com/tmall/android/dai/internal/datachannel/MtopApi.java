/*
 * Holds the settings for one Mtop call: API name and version, session and ecode needs, parameters,
 * HTTP method, login UI, Wua and the class that the response is parsed into. An instance is filled
 * by setters or built from another MtopApi, from an MtopRequest, or from a data object that
 * MtopConvert turns into a request. DataUploadMgr reads these values to configure RemoteBusiness,
 * and getMtopMethod translates the local HttpMethod into the SDK's MethodEnum.
 */
package com.tmall.android.dai.internal.datachannel;

import com.alibaba.wireless.belrevia.Dog;
import com.tmall.android.dai.internal.util.JsonUtil;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.MtopConvert;

/**
 * Mtop接口
 */

public class MtopApi {
    /**
     * 接口名
     */
    private String apiName;
    /**
     * 接口版本号
     */
    private String version;
    /**
     * 是否需要Session
     */
    private boolean needSession;
    /**
     * 是否需要Ecode
     */
    private boolean needEcode;

    /**
     * Request parameters; getParamsJsonString turns them into JSON.
     */
    private Map<String, String> params;
    /**
     * Http请求Method
     */
    private HttpMethod httpMethod = HttpMethod.GET;
    /**
     * 是否自动弹出登录UI
     */
    private boolean showLoginUI = true;
    /**
     * 是否使用Wua
     */
    private boolean useWua = false;

    /**
     * mtop返回数据结构
     */
    private Class<?> responseClass;

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public MtopApi() {

    }

    /**
     * Uses GET as the HTTP method.
     */
    public MtopApi(String apiName, String version, boolean needEcode, boolean needSession, Map<String, String> params, Class<?> responseClass) {
        this(apiName, version, needEcode, needSession, params, responseClass, HttpMethod.GET);
    }

    /**
     * Copies field by field; the params map is shared by reference, so a change made through
     * either object shows in both.
     */
    public MtopApi(MtopApi mtopApi) {
        this.apiName = mtopApi.apiName;
        this.version = mtopApi.version;
        this.needSession = mtopApi.needSession;
        this.needEcode = mtopApi.needEcode;
        this.params = mtopApi.params;
        this.httpMethod = mtopApi.httpMethod;
        this.showLoginUI = mtopApi.showLoginUI;
        this.useWua = mtopApi.useWua;
    }

    public MtopApi(String apiName, String version, boolean needEcode, boolean needSession, Map<String, String> params, Class<?> responseClass, HttpMethod httpMethod) {
        this.apiName = apiName;
        this.version = version;
        this.needEcode = needEcode;
        setNeedSession(needSession);
        this.params = params;
        this.responseClass = responseClass;
        this.httpMethod = httpMethod;
    }


    /**
     * Converts the data object to an MtopRequest and takes its fields; the response class stays
     * null.
     */
    public MtopApi(IMTOPDataObject object) {
        this(MtopConvert.inputDoToMtopRequest(object));
    }

    public MtopApi(MtopRequest mtopRequest) {
        // dataParams becomes params directly, the response class is null and the method is GET.
        this(mtopRequest.getApiName(), mtopRequest.getVersion(), mtopRequest.isNeedEcode(), mtopRequest.isNeedSession(), mtopRequest.dataParams, null);
    }


    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Returns null when params is null, not an empty JSON object.
     */
    public String getParamsJsonString() {
        String data = null;
        if (getParams() != null) {
            data = JsonUtil.toJson(getParams());
        }
        return data;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    /**
     * GET, POST, HEAD and PATCH map to the SDK constant of the same name; null and any other value
     * map to GET.
     */
    public MethodEnum getMtopMethod() {
        if (httpMethod == null) {
            return MethodEnum.GET;
        }
        switch (httpMethod) {
            case GET:
                return MethodEnum.GET;
            case POST:
                return MethodEnum.POST;
            case HEAD:
                return MethodEnum.HEAD;
            case PATCH:
                return MethodEnum.PATCH;
            default:
                return MethodEnum.GET;
        }
    }

    public boolean isShowLoginUI() {
        return showLoginUI;
    }

    public void setShowLoginUI(boolean showLoginUI) {
        this.showLoginUI = showLoginUI;
    }

    public boolean isUseWua() {
        return useWua;
    }

    public void setUseWua(boolean useWua) {
        this.useWua = useWua;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class<?> responseClass) {
        this.responseClass = responseClass;
    }
}
