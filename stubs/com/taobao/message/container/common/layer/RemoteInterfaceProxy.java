// Stand-in for the message SDK class com.taobao.message.container.common.layer.RemoteInterfaceProxy (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.layer;

public class RemoteInterfaceProxy<K, V> {
    private volatile K target;

    public static void handleError(Throwable p0) { }
    public String method2Event(String p0) { return null; }

    // The SDK sends each call as the event method2Event names to the subscribed component;
    // here the call goes to that component directly.
    public io.reactivex.disposables.Disposable subscribe(K component) {
        target = component;
        return io.reactivex.disposables.Disposables.fromAction(() -> { if (target == component) target = null; });
    }

    @SuppressWarnings("unchecked")
    public V newProxy(Class<V> iface) {
        return (V) java.lang.reflect.Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) return m.invoke(this, args);
            method2Event(m.getName());
            K t = target;
            if (t == null) return null;
            try { return m.invoke(t, args); } catch (java.lang.reflect.InvocationTargetException e) { handleError(e.getCause()); return null; }
        });
    }
}
