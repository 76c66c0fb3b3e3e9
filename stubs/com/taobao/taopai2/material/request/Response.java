// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.request.Response: an mtop answer whose
// payload is its data field (the app's response classes extend it with their data type).
package com.taobao.taopai2.material.request;

public class Response<T> extends mtopsdk.mtop.domain.BaseOutDo {
    public T data;

    public Response() { }

    @Override
    public T getData() { return data; }

    public void setData(T data) { this.data = data; }

    /** Copies the response metadata (api, version, ret) of other; data is left as it is. */
    public void from(Response<?> other) {
        setApi(other.getApi());
        setV(other.getV());
        setRet(other.getRet());
    }
}
