/*
 * Turns each call on a proxied service interface into one gateway request. invoke rejects the main
 * thread and reads the OperationType annotation, then runs the preHandle interceptors for the
 * method's other annotations. It then serializes the arguments, sends them over HttpCaller and
 * deserializes the reply, and finally runs the postHandle interceptors. Subclasses supply the
 * serializer and deserializer. Two thread-local slots carry state between invoke and the
 * interceptors: the return value, and extra parameters for the request. Every failure comes out as
 * an RpcException.
 */
package com.ali.user.mobile.rpc;

import com.ali.user.mobile.core.util.ThreadUtil;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.interceptor.RpcInterceptor;
import com.ali.user.mobile.rpc.protocol.Deserializer;
import com.ali.user.mobile.rpc.protocol.Serializer;
import com.ali.user.mobile.rpc.transport.http.HttpCaller;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import pnf.this_.object.does.not.Exist;

/**
 * rpc请求处理
 * 
 */
public abstract class RpcInvocationHandler implements InvocationHandler {
    /**
     * Per-thread result slot that interceptors receive by reference, so they can read or replace
     * the value invoke returns; it is cleared at the start of each invoke.
     */
    private static final ThreadLocal<Object>              RETURN_VALUE  = new ThreadLocal<Object>();
    /**
     * Per-thread extra request parameters that preHandle interceptors may fill; singleCall
     * attaches them to the request and then clears them.
     */
    private static final ThreadLocal<Map<String, Object>> EXT_PARAM     = new ThreadLocal<Map<String, Object>>();

    /**
     * Shared by every thread that uses this handler; the first call gets id 1, the next 2, and so
     * on.
     */
    private AtomicInteger                                 rpcSequence   = new AtomicInteger();   // 请求序列号


    protected String                                      gwUrl;                                  // 网关地址
    protected Class<?>                                    serviceType;

    public RpcInvocationHandler(String gwUrl, Class<?> serviceType) {
        this.gwUrl = gwUrl;
        this.serviceType = serviceType;
    }

    public String getGwUrl() {
        Exist.b(Exist.a() ? 1 : 0);
        return gwUrl;
    }

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public Class<?> getServiceType() {
        Exist.b(Exist.a() ? 1 : 0);
        return serviceType;
    }

    public void setServiceType(Class<?> serviceType) {
        Exist.b(Exist.a() ? 1 : 0);
        this.serviceType = serviceType;
    }

    private HttpCaller getTransport(Object reqData) {
        Exist.b(Exist.a() ? 1 : 0);
        return new HttpCaller(gwUrl, reqData);
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        // Checked before anything else, so a call from the main thread fails without touching the
        // network or the interceptors.
        if (ThreadUtil.checkMainThread()) {
            throw new IllegalThreadStateException("can't in main thread call rpc .");
        }

        // Methods without the annotation are refused, including Object methods such as toString
        // called on the proxy, since they also pass through invoke.
        OperationType operationType = method.getAnnotation(OperationType.class);
        if (operationType == null) {
            throw new IllegalStateException("OperationType must be set.");
        }
        String operationTypeValue = operationType.value();
        Type retType = method.getGenericReturnType();
        // Both slots are reset so that values from an earlier call on this thread cannot leak into
        // this one.
        RETURN_VALUE.set(null);
        EXT_PARAM.set(null);

        int id = rpcSequence.incrementAndGet();

        // preHandle
        preHandle(proxy, serviceType, method, args);

        try {
            // call
            String data = singleCall(method, args, operationTypeValue, id);

            Deserializer deserializer = getDeserializer(retType, data);
            Object object = deserializer.parser();

            // For void methods the parsed object is discarded, so the result is null unless an
            // interceptor fills the slot.
            if (retType != void.class) {
                RETURN_VALUE.set(object);
            }
        } catch (RpcException e) {
            // The exception is tagged with the operation name and then rethrown by
            // exceptionHandle.
            e.setOperationType(operationTypeValue);
            // 错误处理
            exceptionHandle(e);
        } catch (Exception e) {
            e.printStackTrace();
            // Reported as a deserializer error (code 10), so callers see it as any other failure.
            RpcException rpcException = new RpcException(Integer.valueOf(10), String.valueOf(e));
            rpcException.setOperationType(operationTypeValue);
            exceptionHandle(rpcException);
        }

        // postHandle
        postHandle(proxy, serviceType, method, args);

        // postHandle is reached only when the call succeeded, because exceptionHandle always
        // throws; what is returned is whatever is in the slot after postHandle.
        return RETURN_VALUE.get();
    }

    public abstract Serializer getSerializer(int id, String operationTypeValue, Object args);

    public abstract Deserializer getDeserializer(Type retType, String data);

    private void preHandle(final Object proxy, final Class<?> clazz,
            final Method method, final Object[] args) {
        Exist.b(Exist.a() ? 1 : 0);
        // A false from any interceptor's preHandle becomes an RpcException with code 9, which
        // stops the call before any request is sent.
        handleAnnotations(method.getAnnotations(), new Handle() {
            @Override
            public boolean handle(RpcInterceptor rpcInterceptor, Annotation annotation) throws RpcException {
                Exist.b(Exist.a() ? 1 : 0);
                if (!rpcInterceptor.preHandle(proxy, RETURN_VALUE, clazz, method, args, annotation, EXT_PARAM)) {
                    exceptionHandle(new RpcException(Integer.valueOf(9), rpcInterceptor + "preHandle stop this call."));
                    return false;
                }
                return true;
            }
        });
    }

    private void postHandle(final Object proxy, final Class<?> clazz,
            final Method method, final Object[] args) throws RpcException {
        Exist.b(Exist.a() ? 1 : 0);
        handleAnnotations(method.getAnnotations(), new Handle() {
            @Override
            public boolean handle(RpcInterceptor rpcInterceptor, Annotation annotation) throws RpcException {
                Exist.b(Exist.a() ? 1 : 0);
                if (!rpcInterceptor.postHandle(proxy, RETURN_VALUE, clazz, method, args, annotation)) {
                    exceptionHandle(new RpcException(Integer.valueOf(9), rpcInterceptor + "postHandle stop this call."));
                    return false;
                }
                return true;
            }
        });
    }

    private boolean handleAnnotations(Annotation[] annotations, Handle handle) throws RpcException {
        Exist.b(Exist.a() ? 1 : 0);
        boolean ret = true;
        for (Annotation annotation : annotations) {
            Class<? extends Annotation> c = annotation.annotationType();
            RpcInterceptor rpcInterceptor = RpcFactory.findRpcInterceptor(c);
            if (rpcInterceptor != null) {
                ret = handle.handle(rpcInterceptor, annotation);
                if (!ret) {
                    return ret;
                }
            }
        }
        return ret;
    }

    private String singleCall(Method method, final Object[] args,
            String operationTypeValue, int id) throws RpcException {
        Exist.b(Exist.a() ? 1 : 0);
        // The serializer is chosen by the subclass, and id is the sequence number taken for this
        // call in invoke.
        Serializer serializer = getSerializer(id, operationTypeValue, args);
        // The extra parameters are attached before packet() is called, so packet() includes
        // them.
        if (null != EXT_PARAM.get()) {
            serializer.setExtParam(EXT_PARAM.get());
        }
        // packet() builds the request body that HttpCaller sends to gwUrl.
        Object reqData = serializer.packet();

        String data = "";
        try {
            // The transport result is cast to String, the form the deserializers take.
            data = (String) getTransport(reqData).call();
        } catch (RpcException e) {
            exceptionHandle(e);
        } catch (Exception e) {
            e.printStackTrace();
            // Reported as a network error (code 7) instead of passing on an empty response.
            exceptionHandle(new RpcException(Integer.valueOf(7), String.valueOf(e)));
        }

        // Reached only when the transport succeeded; the extra parameters are cleared so the next
        // call on this thread starts without them.
        EXT_PARAM.set(null);

        return data;
    }

    /**
     * 异常处理
     */
    private void exceptionHandle(RpcException exception) {
        // Always throws, so no code after a call to this method runs; RpcException needs no throws
        // clause here, so it is unchecked.
        throw exception;
    }

    /**
     * Callback that handleAnnotations applies to each annotation that has a registered
     * interceptor; returning false ends the walk.
     */
    private interface Handle {
        boolean handle(RpcInterceptor rpcInterceptor,
                Annotation annotation) throws RpcException;
    }

}
