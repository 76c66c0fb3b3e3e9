/*
 * Carries a request object, the class the response should be read into, and two string maps of API
 * settings. The POST flag is kept as a string entry inside apiParams.
 */
package com.taobao.message.zhouyi.mvvm.support.net;

import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class NetRequest {
    public static final String REQUEST_METHOD = "RequestMethod";
    protected Object requestDO;
    private Class<?> outputClass;
    /**
     * Both maps start empty, and the getters return the live maps, so a caller's edits change this
     * request.
     */
    private HashMap<String, String> apiParams = new HashMap<>();
    private Map<String, String> apiExtraParams = new HashMap<>();

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public NetRequest(Object requestDO, Class<?> outputClass){
        this.requestDO = requestDO;
        this.outputClass = outputClass;
    }

    public void addApiProperty(String key, String value){
        apiParams.put(key, value);
    }

    public Class<?> getOutputClass() {
        return outputClass;
    }

    public Object getRequestDO() {
        return requestDO;
    }


    public HashMap<String,String> getApiParams() {
        return apiParams;
    }

    /**
     * Replacing the map drops any POST flag set earlier, since that flag lives inside it.
     */
    public void setApiParams(HashMap<String, String> apiParams) {
        this.apiParams = apiParams;
    }

    public Map<String, String> getApiExtraParams() {
        return apiExtraParams;
    }

    public void setApiExtraParams(Map<String, String> apiExtraParams) {
        this.apiExtraParams = apiExtraParams;
    }

    /**
     * Stores "true" or "false" under the RequestMethod key.
     */
    public  void setMethodPost(boolean isPost){
        apiParams.put(REQUEST_METHOD,String.valueOf(isPost));
    }

    public boolean isMethodPost(){
        // Only the exact string "true" counts; a missing key or "false" gives false.
        if( Boolean.TRUE.toString().equals(apiParams.get(REQUEST_METHOD)) ) {
            return true;
        }
        return  false;
    }

}
