// Stand-in for the UniAPI SDK class com.alibaba.uniapi.ApiResponse. The engine itself is not here.
package com.alibaba.uniapi;

public class ApiResponse {
    public static final String SUCCESS = "SUCCESS";
    public <T> T get() { return null; }
    public static class Error {
    }
    public static class NamedValue {
    }
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public ApiResponse() {
    }
    public ApiResponse(com.alibaba.fastjson.JSONObject p0) {
        this.args = new Object[] {p0};
    }
}
