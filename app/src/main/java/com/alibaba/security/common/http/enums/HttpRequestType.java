/*
 * Lists the two ways requests can be sent, each with a short type key returned by getType and a
 * description.
 */
package com.alibaba.security.common.http.enums;

public enum HttpRequestType {
    /**
     * 通过Mtop 请求网络
     */
    MTOP("mtop","通过mtop网关请求接口"),
    /**
     * 通过 OkHttp 请求网络
     */
    OKHTTP("okhttp", "通过okhttp请求接口");
    public String mType;
    public String mDesc;

    HttpRequestType(String type, String desc) {
        this.mType = type;
        this.mDesc = desc;
    }
    public String getType()
    {
        return this.mType;
    }
}
