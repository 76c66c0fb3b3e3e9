/*
 * Implements the RPC interceptor hooks as no-ops: before, after and on exception, each hook
 * ignores the bean, method, arguments and annotation it is given and returns false.
 */
package com.ali.user.mobile.rpc.interceptor;

import com.ali.user.mobile.rpc.exception.RpcException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

public class MyRpcInterceptor implements RpcInterceptor{
    @Override
    public boolean preHandle(Object bean, ThreadLocal<Object> threadLocal, Class<?> targetClazz, Method method, Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> contextThreadLocal) throws RpcException {
        return false;
    }

    @Override
    public boolean postHandle(Object bean, ThreadLocal<Object> threadLocal, Class<?> targetClazz, Method method, Object[] args, Annotation annotation) throws RpcException {
        return false;
    }

    @Override
    public boolean exceptionHandle(Object bean, ThreadLocal<Object> threadLocal, Class<?> targetClazz, Method method, Object[] args, RpcException e, Annotation annotation) throws RpcException {
        // The RpcException passed in is neither handled nor rethrown here; this hook only returns
        // false.
        return false;
    }
}
