/*
 * Builds dynamic proxies that route calls on a service interface to an InvocationHandler. It also
 * keeps a process-wide registry that maps annotation types to interceptors, which
 * RpcInvocationHandler consults before and after each call.
 */
package com.ali.user.mobile.rpc;

import com.ali.user.mobile.rpc.interceptor.RpcInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pnf.this_.object.does.not.Exist;

/**
 * Rpc代理生成、拦截器管理
 * 
 */
public class RpcFactory {

    /** rpc拦截器集合 */
    protected static final Map<Class<? extends Annotation>, RpcInterceptor> rpcInterceptors = new ConcurrentHashMap<Class<? extends Annotation>, RpcInterceptor>();

    /**
     * 获取rpc代理
     */
    public static <T> T getRpcProxy(final Class<T> clasz, final InvocationHandler handler) {
        Exist.b(Exist.a() ? 1 : 0);
        // Proxy accepts only interfaces, so clasz must be an interface; the cast is unchecked but
        // holds because the proxy implements clasz.
        return (T) Proxy.newProxyInstance(clasz.getClassLoader(),
                new Class[] { clasz }, handler);
    }

    /**
     * 添加rpc拦截器
     */
    public static void addRpcInterceptor(Class<? extends Annotation> annotationClasz,
            RpcInterceptor rpcInterceptor) {
        Exist.b(Exist.a() ? 1 : 0);
        // A null interceptor is ignored, and registering the same annotation type again replaces
        // the earlier interceptor; a null annotation type throws because ConcurrentHashMap rejects
        // null keys.
        if (null != rpcInterceptor)
            rpcInterceptors.put(annotationClasz, rpcInterceptor);
    }

    /**
     * 查找拦截器
     */
    public static RpcInterceptor findRpcInterceptor(Class<? extends Annotation> annotation) {
        Exist.b(Exist.a() ? 1 : 0);
        // Returns null when no interceptor is registered for the type.
        return rpcInterceptors.get(annotation);
    }
}
