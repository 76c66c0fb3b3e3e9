/*
 * Turns a Wing JSON request into a WingRequestDO and decodes the mtop response for it. The
 * constructor builds a product.ds key and finds the cached DSConfig. It merges config defaults,
 * typed map templates and postData into the parameters, then copies the API name, version and
 * flags onto the request. syncPaser later wraps the response data under the same key in a
 * ServiceResponse, or on failure starts a login or opens an error page. A thread-local flag marks
 * data-center requests, and syncPaser sees it only on the thread that built the request; elsewhere
 * it reads false.
 */
package com.alibaba.wireless.plugin.web.wing;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.wing.core.WingContainer;
import com.alibaba.android.wing.data.DSConfig;
import com.alibaba.android.wing.data.source.ServiceResponse;
import com.alibaba.android.wing.util.apibridge.LoginHelper;
import com.alibaba.android.wing.util.log.WingLOG;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.ResponseDataParser;
import com.alibaba.wireless.net.support.parser.NetResultHelper;
import mtopsdk.mtop.util.ErrorConstant;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

public class WingResponseDataParser implements ResponseDataParser {

    /**
     * 标示是否Wing请求
     */
    private static final ThreadLocal<Boolean> isWingRequest = new ThreadLocal<Boolean>();

    /**
     * Filled by buildRequest and returned to callers, who send it as the request.
     */
    private WingRequestDO wingRequestDO = new WingRequestDO();

    /**
     * The product.ds key from buildRequest: it both finds the cached DSConfig and names the data
     * inside the ServiceResponse.
     */
    private String protocol;

    public WingResponseDataParser(JSONObject jsonRequest) {
        buildRequest(jsonRequest);
    }

    public WingRequestDO getWingRequestDO() {
        return wingRequestDO;
    }

    @SuppressWarnings({ "unused", "rawtypes" })
    private void buildRequest(JSONObject jsonRequest) {
        // productName and ds must be present, since both are dereferenced without a check.
        String productName = jsonRequest.getString("productName");
        StringBuilder buf = new StringBuilder(productName);
        String ds = jsonRequest.getString("ds");
        // Slashes become dots, and a dot is added only if ds lacks one. Product "shop" with ds
        // "home/list" gives "shop.home.list", and ds ".home" gives "shop.home".
        if (ds.contains("/")) {
            ds = ds.replace('/', '.');
        }
        if (!ds.startsWith(".")) {
            buf.append('.');
        }
        buf.append(ds);
        this.protocol = buf.toString();
        // The product must exist, or this lookup throws. A missing config skips all building
        // below, leaving the WingRequestDO defaults and no parameters.
        DSConfig mtopConfig = WingContainer.getProductManager().getProductByName(productName).dsConfigCache
                .get(protocol);
        // Cleared on every build so a data-center flag from an earlier request on this thread does
        // not carry over.
        isWingRequest.set(false);
        if (mtopConfig != null) {
            JSONObject parameter = jsonRequest.getJSONObject("parameter");
            // 将配置中的默认值添加至parameter中
            if (parameter != null && mtopConfig.getParamMap() != null) {
                JSONObject newParamValue;
                String valueType;
                Object valueDefault;
                // Each config entry is merged in one of three ways. _isGrayTest_ is always
                // overwritten with 1 or 0 from Global.isGray(). A map template is expanded into
                // one JSON string. A plain default fills its key only when the caller did not send
                // it.
                for(Map.Entry<String,String> param:mtopConfig.getParamMap().entrySet()) {
                    String paramValue = param.getValue();
                    if (TextUtils.equals(param.getKey(), "_isGrayTest_")) {
                        parameter.put("_isGrayTest_", Global.isGray() ? 1 : 0);
                    } else if (paramValue != "NA_VALUE") {
                        // 独立适配map类型数据
                        // 如果是map 类型
                        if (paramValue.startsWith("{") && paramValue.endsWith("}")
                                && paramValue.contains("__map_config__")) {
                            // A template is a JSON object string that contains __map_config__;
                            // each other key in it holds a type and a default. With a field page
                            // of type integer and parameter page="3", the config key becomes
                            // "{"page":3}" and page is removed from the top level.
                            newParamValue = new JSONObject();
                            JSONObject map = JSON.parseObject(paramValue);
                            for (String key : map.keySet()) {
                                if (!key.equals("__map_config__")) {
                                    JSONObject valueTemplate = map.getJSONObject(key);
                                    valueType = valueTemplate.getString("type");
                                    valueDefault = valueTemplate.get("default");
                                    // 拼装第二层map的value
                                    if (parameter.containsKey(key)) {
                                        putValueToJsonWithType(newParamValue, key, parameter.getString(key), valueType);
                                        // remove一级
                                        parameter.remove(key);
                                    } else {
                                        // A field the caller did not send takes its template
                                        // default, and is left out when the template has none.
                                        if (valueDefault != null) {
                                            newParamValue.put(key, valueDefault);
                                        }
                                    }
                                }
                            }
                            parameter.put(param.getKey(), newParamValue.toJSONString());
                        } else {
                            if (!parameter.containsKey(param.getKey())) {
                                parameter.put(param.getKey(), paramValue);
                            }
                        }
                    }
                }
            }
            // postData is parsed as JSON, and its entries overwrite parameters with the same key.
            // A parse failure, or a null parameter object, is swallowed and the parameters stay as
            // merged above.
            String postData = jsonRequest.getString("postData");
            if (postData != null) {
                try {
                    parameter.putAll(JSON.parseObject(postData));
                    jsonRequest.put("parameter", parameter);
                } catch (Exception e) {
                }
            }
            // Runs before the login check, so the request carries API name and flags even when
            // building stops for login.
            parseUrlParams(wingRequestDO, mtopConfig, productName);
            // When Ecode is needed and the user is logged out, a login is started and building
            // returns early, so no parameters are added. WingContainer.mContext must then be an
            // Activity.
            if (mtopConfig.isNeedEcode()) {
                // 未登录
                LoginHelper loginHelper = (LoginHelper) WingContainer.getBean("loginHelper");
                if (loginHelper != null && !loginHelper.isLogin()) {
                    loginHelper.doLogin((Activity) WingContainer.mContext);
                    return;
                }
            }
            // 对接数据中心特殊处理
            if (mtopConfig instanceof WingDataCenterMtopConfig.WDCMtopConfig) {
                // A data-center request sends the entire original request, serialized, as one
                // param entry, and sets the thread flag so syncPaser builds the ServiceResponse
                // with true. Other configs send each merged parameter as its own entry.
                isWingRequest.set(true);
                JSONObject datas = new JSONObject();
                datas.put("param", jsonRequest.toJSONString());
                addDataParam(wingRequestDO, datas);
            } else {
                addDataParam(wingRequestDO, jsonRequest.getJSONObject("parameter"));
            }
        }

    }

    /**
     * 将子json的 value转换为特定类型的值并放入父json
     * 
     * @param jsonObj
     * @param key
     * @param value
     * @param type
     */
    private void putValueToJsonWithType(JSONObject jsonObj, String key, String value, String type) {
        // A type other than these four drops the key. Integer.valueOf and Double.valueOf throw
        // NumberFormatException on non-numeric text, such as "abc" with type integer.
        if ("string".equals(type)) {
            jsonObj.put(key, value);
        } else if ("boolean".equals(type)) {
            jsonObj.put(key, Boolean.valueOf(value));
        } else if ("integer".equals(type)) {
            jsonObj.put(key, Integer.valueOf(value));
        } else if ("number".equals(type)) {
            jsonObj.put(key, Double.valueOf(value));
        }

    }

    @SuppressWarnings("unchecked")
    private void addDataParam(WingRequestDO request, JSONObject datas) {
        Set<String> keys = datas.keySet();
        String value;
        for (String key : keys) {
            // getString stores every value as text, so the number 3 reaches the request as "3" and
            // nested objects as JSON strings.
            value = datas.getString(key);
            request.put(key, value);
        }
    }

    private void parseUrlParams(WingRequestDO request, DSConfig mtopConfig, String productName) {
        String apiName = mtopConfig.getApiName();
        //wing增加数据中心
        if (mtopConfig instanceof WingDataCenterMtopConfig.WDCMtopConfig) {
            // For a data-center config, the product config's wdc entry is appended, so API name
            // "A" with wdc "shop" becomes "A.shop".
            JSONObject config = WingContainer.getProductManager().getProductByName(productName).config;
            if (config.containsKey("wdc")) {
                apiName = mtopConfig.getApiName() + "." + config.getString("wdc");
            }
        }
        request.setAPI_NAME(apiName);
        request.setVERSION(mtopConfig.getVersion());
        request.setNEED_ECODE(mtopConfig.isNeedEcode());
        request.setNEED_SESSION(mtopConfig.isNeedSession());
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Object syncPaser(byte[] all, Class ouputClass) {

        // Returns the ServiceResponse as a string when data is accepted, and null on an empty body
        // or any failure branch.
        try {

            // A body that is empty or only whitespace returns null with no navigation.
            String str = new String(all, "UTF-8");
            if (str == null || str.trim().length() == 0) {
                return null;
            }
            // The body goes through MtopDataParser, and its result is parsed again by
            // NetResultHelper to get the status and error fields checked below.
            MtopDataParser parser = new MtopDataParser(str);
            parser.parseData();
            NetResult response = NetResultHelper.parse(parser.getResult().getBytes());

            // 检查错误
            if (response.isApiSuccess() || isReturnCode(response)) {
                // Data is accepted when the API reports success, or when the failure is none of
                // the kinds listed in isReturnCode. Business error codes therefore still reach the
                // page along with their code and description.
                boolean iwr;
                // A null flag means no request was built on this thread, so it is treated as not a
                // data-center request.
                if (isWingRequest.get() == null) {
                    iwr = false;
                } else {
                    iwr = isWingRequest.get();
                }
                ServiceResponse result = new ServiceResponse(iwr);
                String data = parser.getDataWithoutKey();
                // Data with no '{' opens the no-data page but is still wrapped and returned below.
                if (data == null || data.indexOf('{') == -1) {
                    Nav.from(null).to(Uri.parse("http://error.m.marketplace.example/nodata?isfromwing=true"));
                }
                try {
                    // Code and description are joined with "::" into one message, so code E1 and
                    // description bad give "E1::bad".
                    result.putDataStr(this.protocol, data, new String[] { response.getErrCode() + "::" + response.getErrDescription() });
                } catch (IllegalArgumentException e) {
                    // If putDataStr rejects the data, the no-data page is shown and the result is
                    // still returned.
                    WingLOG.e("WingMtopConnectorHelper.syncPaser", "mtop request fail", e);
                    Nav.from(null).to(Uri.parse("http://error.m.marketplace.example/nodata?isfromwing=true"));
                }
                return result.toString();

            } else if (response.isSessionInvalid()) {
                // An invalid session starts a login only when a loginHelper bean exists; either
                // way the method then logs and returns null.
                LoginHelper loginHelper = (LoginHelper) WingContainer.getBean("loginHelper");
                if (loginHelper != null) {
                    loginHelper.doLogin((Activity) WingContainer.mContext);
                }
            } else if (ErrorConstant.isNetworkError(response.getErrCode()) && PhoneInfo.checkNetWork(AppUtil.getApplication())) {
                // A network-type error code opens the no-network page only when
                // PhoneInfo.checkNetWork also returns true; otherwise it falls to the generic
                // page.
                doNoNet();
            } else {
            	
            	Nav.from(null).to(Uri.parse("http://error.m.marketplace.example/other?isfromwing=true"));
            }
            // Every failure branch ends here, logging the code and description before returning
            // null.
            WingLOG.i("WingMtopConnectorHelper.syncPaser", "mtop request fail: " + response.getErrCode() + "; " + response.getErrDescription());
            return null;
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            WingLOG.i("WingMtopConnectorHelper.syncPaser", e.getMessage(), e);
        }
        return null;

    }

    /**
     * True when none of these failure kinds applies, which lets syncPaser pass business errors
     * through.
     */
    private boolean isReturnCode(NetResult response) {

        return !(response.isSystemError() || response.isNetworkError() || response.isExpiredRequest() || response.isSessionInvalid()
                || response.is41XResult() || response.isApiLockedResult() || response.isMtopSdkError());

    }

    /**
     * Opens the no-network error page with a null source, as the other error pages here do.
     */
    public void doNoNet() {
        Nav.from(null).to(Uri.parse("http://error.m.marketplace.example/nonet?isfromwing=true"));
    }

}
