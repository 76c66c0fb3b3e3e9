/*
 * Declares the network entry points that take a NetRequest: blocking calls that return a
 * NetResult, callback-based asynchronous calls, streaming calls that return a handle, and a
 * LiveData enqueue. Each overload adds an optional ResponseDataParser or a use2Dot0Mtop flag. The
 * interface also inspects NetResults for session or network failure and exposes the device id and
 * a request's cache key.
 */
package com.alibaba.wireless.net;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.net.stream.NetStreamDataListener;
import com.alibaba.wireless.net.stream.NetStreamRequestHandle;
import com.alibaba.wireless.net.support.ResponseDataParser;

public interface NetService extends Service {
    //同步请求
    public NetResult syncConnect(final NetRequest netRequest);
    /**
     * The parser variant lets the caller supply its own ResponseDataParser for the response.
     */
    public NetResult syncConnect(final NetRequest netRequest, final ResponseDataParser parser);
    public NetResult syncConnect(final NetRequest netRequest, final ResponseDataParser parser, final boolean use2Dot0Mtop);
    //异步返回
    public void asynConnect(final NetRequest netRequest, final NetDataListener callback);
    public void asynConnect(final NetRequest netRequest, final NetDataListener callback, final boolean use2Dot0Mtop);
    public void asynConnect(final NetRequest netRequest, final NetDataListener callback, final ResponseDataParser parser);
    /**
     * The callback receives the result of the same work the sync variants return directly.
     */
    public void asynConnect(final NetRequest netRequest, final NetDataListener callback, final ResponseDataParser parser, final boolean use2Dot0Mtop);
    /**
     * 异步获取响应流
     */
    @Nullable
    NetStreamRequestHandle asyncStreamConnect(final NetRequest netRequest, final NetStreamDataListener callback);
    /**
     * May return null, so callers must check the handle before using it; version selects the
     * stream variant.
     */
    @Nullable
    NetStreamRequestHandle asyncStreamConnect(final NetRequest netRequest, final int version, final NetStreamDataListener callback);

    /**
     * Uses the given cacheKey instead of a key computed from the request.
     */
    void asyncConnect(NetRequest netRequest, String cacheKey, NetDataListener callback);
    /**
     * 判断是否为登陆失败
     */
    boolean isSessionInvalid(final NetResult response);

    /**
     * 判断是否网络失败
     */
    boolean isNetWorkError(final NetResult response);

    /**
     * 获取设备ID
     */
    String getNetDeviceId();

    /**
     * 获取请求的缓存KEY
     */
    String getRequestCacheKey(final NetRequest netRequest);

    /**
     * Delivers the NetResult through LiveData instead of a callback.
     */
    LiveData<NetResult> enqueue(final NetRequest netRequest);
}
