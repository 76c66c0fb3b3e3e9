// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.JSContext. The engine itself is not here.
package com.alibaba.jsi.standard;

public class JSContext {
    public void dispose() { }
    public com.alibaba.jsi.standard.js.JSValue executeJS(String p0, String p1) { return null; }
    public com.alibaba.jsi.standard.js.JSValue getGlobal(String p0) { return null; }
    private static final java.util.concurrent.atomic.AtomicLong NEXT_ID = new java.util.concurrent.atomic.AtomicLong();
    private final long id = NEXT_ID.incrementAndGet();
    private JSEngine engine;

    /** This context's id, unique among the contexts made in this process. */
    public long getId() { return id; }
    private Events eventListener;

    /** The engine this context belongs to. */
    public JSEngine getJSEngine() { return engine; }

    /** The listener told of this context's events (such as a reload). */
    public void setEventListener(Events listener) { eventListener = listener; }

    public Events getEventListener() { return eventListener; }
    public <T> T getTitle() { return null; }
    public com.alibaba.jsi.standard.js.JSObject globalObject() { return null; }
    public boolean isDisposed() { return false; }
    /** Whether the last script run here left an exception: no script runs without the engine, so none. */
    public boolean hasException() { return false; }
    /** The exception the last script run left, if any (see hasException). */
    public com.alibaba.jsi.standard.js.JSException getException() { return null; }
    public void throwException(com.alibaba.jsi.standard.js.JSException p0) { }
}
