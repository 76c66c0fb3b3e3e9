// Stand-in for the security client SDK (com.alibaba.security) class ApiResponse: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.common.http.model;

public class ApiResponse {

    public java.lang.Object code;

    public java.lang.Object message;

    public java.lang.Object data;
}
