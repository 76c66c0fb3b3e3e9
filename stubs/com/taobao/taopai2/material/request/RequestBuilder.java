// Stand-in for the Taopai short-video SDK class com.taobao.taopai2.material.request.RequestBuilder: builds one mtop
// request (API and version, HTTP method, session and ecode use) for the given parameters and answers it as a Single
// of the response type. There is no connection here: the Single fails with "no connection". The settings are kept.
package com.taobao.taopai2.material.request;

public class RequestBuilder<P, D, R extends Response<D>> {
    private final P mParams;
    private final Class<R> mResponseType;
    private String mApi;
    private String mVersion;
    private mtopsdk.mtop.domain.MethodEnum mMethod;
    private boolean mUseECode = true;
    private boolean mUseSession = true;

    public RequestBuilder(P params, Class<R> responseType) {
        this.mParams = params;
        this.mResponseType = responseType;
    }

    public RequestBuilder<P, D, R> setTarget(String api, String version) {
        this.mApi = api;
        this.mVersion = version;
        return this;
    }

    public RequestBuilder<P, D, R> useMethod(mtopsdk.mtop.domain.MethodEnum method) {
        this.mMethod = method;
        return this;
    }

    public RequestBuilder<P, D, R> withoutECode() { mUseECode = false; return this; }

    public RequestBuilder<P, D, R> withECode() { mUseECode = true; return this; }

    public RequestBuilder<P, D, R> withoutSession() { mUseSession = false; return this; }

    public RequestBuilder<P, D, R> withSession() { mUseSession = true; return this; }

    public P getParams() { return mParams; }
    public Class<R> getResponseType() { return mResponseType; }
    public String getApi() { return mApi; }
    public String getVersion() { return mVersion; }
    public mtopsdk.mtop.domain.MethodEnum getMethod() { return mMethod; }
    public boolean isUseECode() { return mUseECode; }
    public boolean isUseSession() { return mUseSession; }

    /** Sends nothing: there is no connection, so the answer is an error. */
    public io.reactivex.Single<R> toSingle() {
        return io.reactivex.Single.error(new java.io.IOException("no connection: " + mApi + " " + mVersion));
    }
}
