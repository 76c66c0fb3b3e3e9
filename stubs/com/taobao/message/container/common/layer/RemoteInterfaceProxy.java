// Stand-in for the message SDK class com.taobao.message.container.common.layer.RemoteInterfaceProxy (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. A call (with no answer) made before the component
// subscribes waits for it, as the SDK's events wait for their component.
package com.taobao.message.container.common.layer;

public class RemoteInterfaceProxy<K, V> {
    private volatile K target;
    private final java.util.List<Object[]> waiting = new java.util.ArrayList<>();

    public static void handleError(Throwable p0) { }
    public String method2Event(String p0) { return null; }

    // The SDK sends each call as the event method2Event names to the subscribed component;
    // here the call goes to that component directly.
    public io.reactivex.disposables.Disposable subscribe(K component) {
        target = component;
        java.util.List<Object[]> calls;
        synchronized (waiting) {
            calls = new java.util.ArrayList<>(waiting);
            waiting.clear();
        }
        for (Object[] call : calls) {
            invoke(component, (java.lang.reflect.Method) call[0], (Object[]) call[1]);
        }
        return io.reactivex.disposables.Disposables.fromAction(() -> { if (target == component) target = null; });
    }

    @SuppressWarnings("unchecked")
    public V newProxy(Class<V> iface) {
        return (V) java.lang.reflect.Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) return m.invoke(this, args);
            method2Event(m.getName());
            K t = target;
            if (t == null) {
                if (m.getReturnType() == void.class) synchronized (waiting) { waiting.add(new Object[]{m, args}); }
                return null;
            }
            return invoke(t, m, args);
        });
    }

    private Object invoke(K t, java.lang.reflect.Method m, Object[] args) {
        try { return m.invoke(t, args); } catch (java.lang.reflect.InvocationTargetException e) { handleError(e.getCause()); return null; }
        catch (IllegalAccessException e) { handleError(e); return null; }
    }
}
