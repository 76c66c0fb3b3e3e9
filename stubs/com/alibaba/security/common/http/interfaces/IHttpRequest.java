// Stand-in for the security client SDK (com.alibaba.security) interface IHttpRequest: the calls the app makes on it or implements; nothing behind it here.
package com.alibaba.security.common.http.interfaces;

public interface IHttpRequest {

    void request(java.lang.Object p0, java.lang.Object p1);

    void request(java.lang.Object p0, com.alibaba.security.common.http.interfaces.OnHttpCallBack p1);

    void request(com.alibaba.security.common.http.model.BaseHttpRequest httpRequest, com.alibaba.security.common.http.interfaces.OnHttpCallBack httpCallBack);
}
