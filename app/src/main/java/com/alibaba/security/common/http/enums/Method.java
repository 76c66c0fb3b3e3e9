/*
 * HTTP verbs, each holding its uppercase name as a string.
 */
package com.alibaba.security.common.http.enums;

public enum Method {
    DELETE("DELETE"),
    PUT("PUT"),
    PATCH("PATCH"),
    POST("POST"),
    GET("GET");

    public String methodName;

    Method(String methodName) {
        this.methodName = methodName;
    }
}
