// Stand-in for the LWP (long-link IM protocol) SDK class ServiceFactory: the caller of a service interface (SClient); each method call becomes a request over the link ("/r/<Service>/<method>", the arguments packed by the "p" cast), its handler told the decoded answer or the error.
package com.selrovel.idl.client;

import com.selrovel.idl.service.ResultError;
import com.selrovel.pack.common.Cast;
import com.selrovel.pack.common.CastFactory;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceFactory {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<Class<?>, Object>();

    private ServiceFactory() {}

    @SuppressWarnings("unchecked")
    public static <T> T get(final Class<T> service) {
        Object s = SERVICES.get(service);
        if (s == null) {
            s = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new Caller(service));
            SERVICES.put(service, s);
        }
        return (T) s;
    }

    private static final class Caller implements InvocationHandler {
        private final String path;

        Caller(Class<?> service) {
            String name = service.getSimpleName();
            if (name.endsWith("IService")) name = name.substring(0, name.length() - "IService".length());
            path = "/r/" + name + "/";
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            RequestHandler<Object> handler = null;
            Type answerType = Object.class;
            List<Object> params = new ArrayList<Object>();
            Type[] types = method.getGenericParameterTypes();
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] instanceof RequestHandler) {
                    handler = (RequestHandler<Object>) args[i];
                    if (types[i] instanceof ParameterizedType) {
                        answerType = ((ParameterizedType) types[i]).getActualTypeArguments()[0];
                    }
                } else {
                    params.add(args[i]);
                }
            }
            call(method.getName(), params, handler, answerType);
            return null;
        }

        private void call(String name, List<Object> params, final RequestHandler<Object> handler, final Type answerType) {
            final Cast cast = CastFactory.getCast("p");
            Request.Builder builder = Request.request(path + name);
            try {
                builder.payload(cast.cast(params, false));
            } catch (Exception e) {
                if (handler != null) handler.caught(null, e);
                return;
            }
            if (handler instanceof BaseRequestHandler) {
                BaseRequestHandler<?> base = (BaseRequestHandler<?>) handler;
                base.setRequestBuilder(builder);
                RequestContext context = new RequestContext(builder);
                for (RequestFilter filter : base.getBeforeFilters()) {
                    filter.filter(context);
                }
            }
            LWP.ask(builder.build(), new Reply<Response>() {
                @Override
                public void on(Response response) {
                    if (handler == null) return;
                    Constants.Status status = response.status();
                    if (status != Constants.Status.OK) {
                        handler.caught(new ResultError(String.valueOf(response.startLine()), status.name()), null);
                        return;
                    }
                    try {
                        handler.onSuccess(answerType == Void.class ? null : cast.cast(response.payload(), answerType));
                    } catch (Exception e) {
                        handler.caught(null, e);
                    }
                }
            });
        }
    }
}
