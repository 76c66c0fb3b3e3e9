/*
 * Obtains RPC proxies from the shared mPaaS RPC service and sends operation-type RPCs, turning an
 * RVRpcConfig into settings on each proxy's RpcInvokeContext. Every public path with a body calls
 * RpcServiceHolder.get() and asks that service for a proxy. It then fetches the proxy's invoke
 * context and hands it, with the config, to setRpcConfig before the proxy is returned or the call
 * is made. setRpcConfig applies the configured gateway, may replace it in a debuggable build from
 * the envIndex environment value, and then copies each non-null option. Failures are rethrown as
 * RVRpcException.
 */
package com.alibaba.triver.inside.impl;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcConfig;
import com.alibaba.ariver.kernel.common.rpc.RVRpcException;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.rpc.RVRpcResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.rpc.RpcServiceHolder;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于transport的rpc
 */
public class RpcProxyImpl implements RVRpcProxy {

    private static final String TAG = "NXRpcImpl";

    static {
        Dog.watch(2, "com.taobao.android:triver_inside");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * The one-argument overloads pass a null config, so setRpcConfig returns before copying any
     * option, and only a debug environment gateway can still change the context.
     */
    @Override
    public <T> T getRpcProxy(Class<T> rpcProxyClazz) throws RVRpcException {
        return getRpcProxy(rpcProxyClazz, null);
    }

    /**
     * Same null-config delegation as above, for the PB variant.
     */
    @Override
    public <T> T getPBRpcProxy(Class<T> rpcProxyClazz) throws RVRpcException {
        return getPBRpcProxy(rpcProxyClazz, null);
    }

    /**
     * Gets the proxy from the shared RPC service and applies the config to that proxy's invoke
     * context. An RpcException keeps its own code; any other Throwable becomes code -1. An
     * RpcException's cause is passed on; any other Throwable is passed on itself.
     */
    @Override
    public <T> T getRpcProxy(Class<T> rpcProxyClazz, RVRpcConfig rvRpcConfig) throws RVRpcException {
        // A null class is only logged and execution continues; anything thrown further on is
        // converted by the catch blocks below.
        if (rpcProxyClazz == null) {
            RVLogger.e(TAG, "getRpcProxy rpcProxyClazz is null");
        }
        try {
            MpaasRpcService mpaasRpcService = RpcServiceHolder.get();
            Object proxy = mpaasRpcService.getRpcProxy(rpcProxyClazz);
            RpcInvokeContext rpcInvokeContext = mpaasRpcService.getRpcInvokeContext(proxy);
            setRpcConfig(rpcInvokeContext, rvRpcConfig);
            // Unchecked cast: T comes from the caller's Class argument, so a mismatch would
            // surface only where the caller uses the result.
            return (T) proxy;
        } catch (RpcException e) {
            throw new RVRpcException(e.getCause(), e.getCode());
        } catch (Throwable e) {
            throw new RVRpcException(e, -1);
        }
    }

    /**
     * The body matches getRpcProxy step for step, with the same service call, the same config
     * handling and the same exception mapping.
     */
    @Override
    public <T> T getPBRpcProxy(Class<T> rpcProxyClazz, RVRpcConfig rvRpcConfig) throws RVRpcException {
        if (rpcProxyClazz == null) {
            RVLogger.e(TAG, "getPBRpcProxy rpcProxyClazz is null");
        }
        try {
            MpaasRpcService mpaasRpcService = RpcServiceHolder.get();
            Object proxy = mpaasRpcService.getRpcProxy(rpcProxyClazz);
            RpcInvokeContext rpcInvokeContext = mpaasRpcService.getRpcInvokeContext(proxy);
            setRpcConfig(rpcInvokeContext, rvRpcConfig);
            return (T) proxy;
        } catch (RpcException e) {
            throw new RVRpcException(e.getCause(), e.getCode());
        } catch (Throwable e) {
            throw new RVRpcException(e, -1);
        }
    }

    /**
     * Sends one RPC by operation type through the generic SimpleRpcService proxy rather than a
     * typed interface. Ext params are set on the context before setRpcConfig runs. isPb chooses
     * between a Base64 byte payload and a string payload. The result wraps three things: the
     * response headers read from the context after the call, the response data, and an empty
     * string.
     */
    @Override
    public RVRpcResponse sendSimpleRpc(@Nullable Node node, boolean isPb, String operationType, RVRpcConfig rpcConfig, Object requestDataObject, Map<String, String> responseHeaders) throws RVRpcException {
        // An empty or null operation type is only logged; the call still goes ahead.
        if (TextUtils.isEmpty(operationType)) {
            RVLogger.e(TAG, "sendSimpleRpc operationType is empty");
        }
        try {
            String responseData = null;
            MpaasRpcService mpaasRpcService = RpcServiceHolder.get();
            SimpleRpcService rpcProxyObj= mpaasRpcService.getRpcProxy(SimpleRpcService.class);
            RpcInvokeContext rpcInvokeContext = mpaasRpcService.getRpcInvokeContext(rpcProxyObj);
            Map<String, String> requestHeaders = new HashMap<>();
            // These two fixed entries are set as ext params on every simple RPC, whatever config
            // is passed.
            requestHeaders.put("OpenAuthLogin", "YES");
            requestHeaders.put("bizSource", "tinyapp");
            rpcInvokeContext.setExtParams(requestHeaders);
            setRpcConfig(rpcInvokeContext, rpcConfig);
            if (isPb) {
                // Base64.decode throws IllegalArgumentException on malformed input. That is
                // logged and rethrown, ending up as an RVRpcException with code -1.
                try {
                    // The request must be a Base64 String: it is decoded to bytes for executeRPC,
                    // and the byte response is encoded back with Base64.DEFAULT, which inserts
                    // line breaks. A non-String request fails the cast and maps to code -1.
                    responseData = Base64.encodeToString(rpcProxyObj.executeRPC(operationType, Base64.decode((String)requestDataObject, Base64.DEFAULT), null), Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    RVLogger.e(TAG, e);
                    throw e;
                }
            } else {
                // A null or empty body is replaced, so a null request is sent as "[{}]".
                if(TextUtils.isEmpty((String) requestDataObject)){
                    requestDataObject = "[{}]";
                }
                responseData = rpcProxyObj.executeRPC(operationType, (String)requestDataObject, null);
            }

            // The headers are taken from the invoke context only after executeRPC returns, and are
            // handed back inside the RVRpcResponse.
            responseHeaders = rpcInvokeContext.getResponseHeaders();
            return new RVRpcResponse(responseHeaders, responseData, "");
        } catch (RpcException e) {
            throw new RVRpcException(e.getCause(), e.getCode());
        } catch (Throwable e) {
            throw new RVRpcException(e, -1);
        }
    }

    /**
     * The null-config return comes after the debug block, so a debug gateway still applies when no
     * config is given. A null context makes the whole method a no-op.
     */
    private void setRpcConfig(RpcInvokeContext rpcInvokeContext, RVRpcConfig rvRpcConfig) {
        if (rpcInvokeContext == null){
            return;
        }
        // the configured gateway url is applied when set; a debug environment below overrides it
        if (rvRpcConfig != null && rvRpcConfig.getGwUrl() != null)
            rpcInvokeContext.setGwUrl(rvRpcConfig.getGwUrl());

        // envIndex matters only in a debuggable build. A value of "1" turns on the multiplexed
        // link and picks one of two pre-release gateways according to the appName value. A value
        // of "2" turns it on with a development gateway. Any other value, including null, leaves
        // the context unchanged.
        if(MiscUtils.isDebugger(TransportEnvUtil.getContext())) {
            String envIndex = RVProxy.get(IEnvProxy.class).getEnvValue("envIndex");
            LogCatUtil.debug(TAG, "envIndex:" + envIndex+",configGw:"+(rvRpcConfig != null ? rvRpcConfig.getGwUrl() : null));
            if(TextUtils.equals(envIndex, "1")){
                rpcInvokeContext.setUseMultiplexLink(true);
                String gwUrl = "QN".equals(RVProxy.get(IEnvProxy.class).getEnvValue("appName")) ?
                        "https://gateway-pre-a.example/mgw.htm" : "https://gateway-pre-b.example/mgw.htm";
                rpcInvokeContext.setGwUrl(gwUrl);
                LogCatUtil.debug(TAG, "taobao pre env,use pre gw");
            }else if(TextUtils.equals(envIndex, "2")){
                rpcInvokeContext.setUseMultiplexLink(true);
                rpcInvokeContext.setGwUrl("http://gateway-dev.example/mgw.htm");
            }
        }

        if(rvRpcConfig == null){
            return;
        }
        // A null or non-positive timeout keeps the context's own value: 0 or -1 is ignored, while
        // 15000 is set.
        if (rvRpcConfig.getTimeout() != null && rvRpcConfig.getTimeout() > 0) {
            rpcInvokeContext.setTimeout(rvRpcConfig.getTimeout());
        }
        // Each remaining option is copied only when non-null, so an unset Boolean keeps the
        // context's existing value instead of forcing false.
        if (rvRpcConfig.getAppId() != null) {
            rpcInvokeContext.setAppId(rvRpcConfig.getAppId());
        }
        if (rvRpcConfig.getRequestHeader() != null)
            rpcInvokeContext.setRequestHeaders(rvRpcConfig.getRequestHeader());
        if (rvRpcConfig.isCompress() != null)
            rpcInvokeContext.setCompress(rvRpcConfig.isCompress());
        if (rvRpcConfig.getAppKey() != null)
            rpcInvokeContext.setAppKey(rvRpcConfig.getAppKey());
        if (rvRpcConfig.isResetCookie() != null)
            rpcInvokeContext.setResetCookie(rvRpcConfig.isResetCookie());
        if (rvRpcConfig.isBgRpc() != null)
            rpcInvokeContext.setBgRpc(rvRpcConfig.isBgRpc());
        if (rvRpcConfig.isAllowRetry() != null)
            rpcInvokeContext.setAllowRetry(rvRpcConfig.isAllowRetry());
        if (rvRpcConfig.isUrgent() != null)
            rpcInvokeContext.setUrgent(rvRpcConfig.isUrgent());
        if (rvRpcConfig.isRpcV2() != null)
            rpcInvokeContext.setRpcV2(rvRpcConfig.isRpcV2());
        if (rvRpcConfig.isAllowBgLogin() != null)
            rpcInvokeContext.setAllowBgLogin(rvRpcConfig.isAllowBgLogin());
        if (rvRpcConfig.isAllowNonNet() != null)
            rpcInvokeContext.setAllowNonNet(rvRpcConfig.isAllowNonNet());
        if (rvRpcConfig.isSwitchUserLoginRpc() != null)
            rpcInvokeContext.setSwitchUserLoginRpc(rvRpcConfig.isSwitchUserLoginRpc());
        if (rvRpcConfig.isGetMethod() != null)
            rpcInvokeContext.setGetMethod(rvRpcConfig.isGetMethod());
        // Both encryption flags write the same setting, and the disable flag is applied second, so
        // it wins: enableEncrypt true together with disableEncrypt true ends as disabled.
        if (rvRpcConfig.isEnableEncrypt() != null)
            rpcInvokeContext.setDisableEncrypt(!rvRpcConfig.isEnableEncrypt());
        if (rvRpcConfig.isDisableEncrypt() != null)
            rpcInvokeContext.setDisableEncrypt(rvRpcConfig.isDisableEncrypt());
    }

    @Override
    public RVRpcResponse sendSimpleRpcJsapi(@Nullable Node node, boolean isPb, String operationType, RVRpcConfig rpcConfig, Object requestDataObject, Map<String, String> responseHeaders) throws RVRpcException {
        return null;
    }
}
