// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.request.Response: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai2.material.request;

public class Response<T> {
    public Response() { }
}
