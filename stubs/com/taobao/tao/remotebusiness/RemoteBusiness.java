// Stand-in for the remote-business class com.taobao.tao.remotebusiness.RemoteBusiness: the older form of
// MtopBusiness (registeListener, build without an Mtop instance, which then uses the "INNER" instance).
package com.taobao.tao.remotebusiness;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopPrefetch;

public class RemoteBusiness extends MtopBusiness {

    protected RemoteBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    protected RemoteBusiness(Mtop mtop, IMTOPDataObject request, String ttid) {
        super(mtop, request, ttid);
    }

    /** Sets up the "INNER" instance with the app's context and app key. */
    public static void init(Context context, String appKey) {
        Mtop mtop = Mtop.instance(Mtop.Id.INNER, context);
        if (appKey != null) {
            mtop.getMtopConfig().appKey = appKey;
        }
    }

    public static RemoteBusiness build(MtopRequest request) {
        return new RemoteBusiness(null, request, null);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(null, request, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject request) {
        return new RemoteBusiness(null, request, null);
    }

    public static RemoteBusiness build(IMTOPDataObject request, String ttid) {
        return new RemoteBusiness(null, request, ttid);
    }

    public static RemoteBusiness build(Context context, MtopRequest request, String ttid) {
        return new RemoteBusiness(Mtop.instance(Mtop.Id.INNER, context), request, ttid);
    }

    public static RemoteBusiness build(Context context, IMTOPDataObject request, String ttid) {
        return new RemoteBusiness(Mtop.instance(Mtop.Id.INNER, context), request, ttid);
    }

    public RemoteBusiness registeListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RemoteBusiness registerListener(MtopListener listener) {
        super.registerListener(listener);
        return this;
    }

    @Override
    public RemoteBusiness addListener(MtopListener listener) {
        super.addListener(listener);
        return this;
    }

    @Override
    public RemoteBusiness showLoginUI(boolean show) {
        super.showLoginUI(show);
        return this;
    }

    @Override
    public RemoteBusiness setBizId(String bizId) {
        super.setBizId(bizId);
        return this;
    }

    @Override
    public RemoteBusiness setOpenBiz(String openBiz) {
        super.setOpenBiz(openBiz);
        return this;
    }

    @Override
    public RemoteBusiness setPageName(String pageName) {
        super.setPageName(pageName);
        return this;
    }

    @Override
    public RemoteBusiness setPageUrl(String pageUrl) {
        super.setPageUrl(pageUrl);
        return this;
    }

    @Override
    public RemoteBusiness setMiniAppKey(String miniAppKey) {
        super.setMiniAppKey(miniAppKey);
        return this;
    }

    @Override
    public RemoteBusiness addOpenApiParams(String appKey, String accessToken) {
        super.addOpenApiParams(appKey, accessToken);
        return this;
    }

    @Override
    public RemoteBusiness setOpenTracingContext(Map<String, String> context) {
        super.setOpenTracingContext(context);
        return this;
    }

    @Override
    public RemoteBusiness upstreamCompress(boolean compress) {
        super.upstreamCompress(compress);
        return this;
    }

    @Override
    public RemoteBusiness prefetch(long expireTime, List<String> whiteListParams, MtopPrefetch.IPrefetchCallback callback) {
        super.prefetch(expireTime, whiteListParams, callback);
        return this;
    }

    @Override
    public RemoteBusiness setSocketTimeoutMilliSecond(int timeout, int streamTimeout) {
        super.setSocketTimeoutMilliSecond(timeout, streamTimeout);
        return this;
    }

    @Override
    public RemoteBusiness reqContext(Object reqContext) {
        super.reqContext(reqContext);
        return this;
    }

    @Override
    public RemoteBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public RemoteBusiness headers(Map<String, String> headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public RemoteBusiness addHttpQueryParameter(String key, String value) {
        super.addHttpQueryParameter(key, value);
        return this;
    }

    @Override
    public RemoteBusiness ttid(String ttid) {
        super.ttid(ttid);
        return this;
    }

    @Override
    public RemoteBusiness protocol(ProtocolEnum protocol) {
        super.protocol(protocol);
        return this;
    }

    @Override
    public RemoteBusiness setJsonType(JsonTypeEnum jsonType) {
        super.setJsonType(jsonType);
        return this;
    }

    @Override
    public RemoteBusiness useWua() {
        super.useWua();
        return this;
    }

    @Override
    public RemoteBusiness useWua(int flag) {
        super.useWua(flag);
        return this;
    }

    @Override
    public RemoteBusiness useCache() {
        super.useCache();
        return this;
    }

    @Override
    public RemoteBusiness setConnectionTimeoutMilliSecond(int timeout) {
        super.setConnectionTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public RemoteBusiness setSocketTimeoutMilliSecond(int timeout) {
        super.setSocketTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public RemoteBusiness setBizId(int bizId) {
        super.setBizId(bizId);
        return this;
    }

    @Override
    public RemoteBusiness setUserInfo(String userInfo) {
        super.setUserInfo(userInfo);
        return this;
    }

    @Override
    public RemoteBusiness setCustomDomain(String online, String pre, String daily) {
        super.setCustomDomain(online, pre, daily);
        return this;
    }

    @Override
    public RemoteBusiness streamMode(boolean streamMode) {
        super.streamMode(streamMode);
        return this;
    }

    @Override
    public RemoteBusiness handler(Handler handler) {
        super.handler(handler);
        return this;
    }

    @Override
    public RemoteBusiness retryTime(int retryTimes) {
        super.retryTime(retryTimes);
        return this;
    }

    @Override
    public RemoteBusiness prefetch(long expireTime, MtopPrefetch.IPrefetchCallback callback) {
        super.prefetch(expireTime, callback);
        return this;
    }
}
