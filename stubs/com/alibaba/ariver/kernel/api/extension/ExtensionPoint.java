// Stand-in for the mini-app container SDK (ariver) class com.alibaba.ariver.kernel.api.extension.ExtensionPoint: create()
// gives an object of the point's interface that calls each extension registered for that point (ExtensionManager) and
// answers the first result that is not null (or false/0/null when no extension answers). nullable() makes create()
// answer null when no extension is registered.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ExtensionPoint<T> {
    private final Class<T> point;
    private Node node;
    private boolean nullable;
    private ExtensionManager manager;

    private ExtensionPoint(Class<T> point) {
        this.point = point;
    }

    public static <T> ExtensionPoint<T> as(Class<T> point) {
        return new ExtensionPoint<T>(point);
    }

    public ExtensionPoint<T> node(Node node) {
        this.node = node;
        return this;
    }

    public ExtensionPoint<T> nullable() {
        this.nullable = true;
        return this;
    }

    public ExtensionPoint<T> extensionManager(ExtensionManager manager) {
        this.manager = manager;
        return this;
    }

    @SuppressWarnings("unchecked")
    public T create() {
        final ExtensionManager m = manager != null ? manager : ExtensionManager.shared();
        if (nullable && m.getExtensions(point).isEmpty()) return null;
        if (!point.isInterface()) return null;
        return (T) java.lang.reflect.Proxy.newProxyInstance(point.getClassLoader(), new Class<?>[]{point}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) return RVProxy.DEFAULTS.invoke(proxy, method, args);
                List<Object> exts = m.getExtensions(point);
                Object result = null;
                for (Object ext : exts) {
                    try {
                        Object r = method.invoke(ext, args);
                        if (result == null && r != null && !Boolean.FALSE.equals(r)) result = r;
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                return result != null ? result : RVProxy.defaultValue(method.getReturnType());
            }
        });
    }
}
