/*
 * Holds the API name, API version and parameter string of one asynchronous request. Only params
 * has a setter, so name and version keep their constructor values unless code in the same package
 * writes the fields directly.
 */
package com.alibaba.wireless.orderlist.network;

/**
 * Description:各个异步请求实体定义
 */
public class AsyncInfo {
    /**
     * API名称
     */
    String apiName;
    /**
     * API版本
     */
    String apiVersion;
    /**
     * apiBusiInfo参数
     */
    String params;

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getParams() {
        return params;
    }


    public void setParams(String params) {
        this.params = params;
    }

    public AsyncInfo(String apiName, String apiVersion, String params) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
        this.params = params;
    }

}
