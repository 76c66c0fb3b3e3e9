package com.ali.user.mobile.rpc.interceptor;

import com.ali.user.mobile.rpc.exception.RpcException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;

public interface RpcInterceptor {
    /**
     *
     * @param bean 被代理拦截的实例
     * @param threadLocal 涉及到实例的线程的信息
     * @param targetClazz 被代理拦截的类
     * @param method 被代理拦截的方法
     * @param args 被代理拦截方法的参数
     * @param annotation 该方法的注解
     * @param contextThreadLocal 上下文ThreadLocal map
     */
    public boolean preHandle(Object bean, ThreadLocal<Object> threadLocal, Class<?> targetClazz, Method method, Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> contextThreadLocal) throws RpcException;

    /**
     * 执行与代理方法之后
     * @throws com.ali.user.mobile.rpc.exception.RpcException
     */
    public boolean postHandle(Object bean, ThreadLocal<Object> threadLocal, Class<?> targetClazz, Method method, Object[] args, Annotation annotation) throws RpcException;

    /**
     * 发生异常之后
     * @throws RpcException
     */
    public boolean exceptionHandle(Object bean, ThreadLocal<Object> threadLocal, Class<?> targetClazz, Method method, Object[] args, RpcException e, Annotation annotation) throws RpcException;

}
