// Stand-in for the security client SDK (com.alibaba.security) class ApiResponse: only the members the app calls.
// The envelope of a service answer, read from its JSON: a status code ("200" when it went well), a message and the data.
package com.alibaba.security.common.http.model;

public class ApiResponse {

    public java.lang.String code;

    public java.lang.String message;

    public java.lang.Object data;
}
