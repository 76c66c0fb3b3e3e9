package com.alibaba.wireless.flow.model;

/**
 * The traffic one module has used, as FlowMonitoring stores it (as JSON): the module's name and
 * the bytes of its requests and of their responses, summed.
 */
public class FlowModel {

    private String api;

    private int requestInt;

    private int responseInt;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public int getRequestInt() {
        return requestInt;
    }

    public void setRequestInt(int requestInt) {
        this.requestInt = requestInt;
    }

    public int getResponseInt() {
        return responseInt;
    }

    public void setResponseInt(int responseInt) {
        this.responseInt = responseInt;
    }
}
